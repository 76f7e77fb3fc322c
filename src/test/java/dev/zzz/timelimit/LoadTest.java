/*
 * Checks what loading the mod sets up: its three payload types, and mixins merged into the base
 * mod's skill message and out-henshin key class. Then checks that a config file's values apply,
 * and that out-of-range or absent entries read as defaults.
 */
package dev.zzz.timelimit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.mcreator.kamenriderzzz.init.KamenRiderZzzModKeyMappings;
import net.mcreator.kamenriderzzz.network.ZzzskillsMessage;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
	@Test
	void loadingRegistersThePayloadsAndAppliesCommonAndClientMixins() throws Exception {
		new Play();
		assertTrue(PayloadRegistrar.REGISTERED.keySet().containsAll(List.of(EnergySyncPayload.TYPE, RechargeSyncPayload.TYPE, DriveQuickUnequipPayload.TYPE)));
		// Mixin renames injected handler methods with a prefix, so only the end of the name is
		// matched.
		assertTrue(Arrays.stream(ZzzskillsMessage.class.getDeclaredMethods()).anyMatch(method -> method.getName().endsWith("zzzTimeLimit$chargeOnlyOnSuccessfulSkill")));
		assertTrue(Arrays.stream(KamenRiderZzzModKeyMappings.ZZZOUTHENSHINKEY.getClass().getDeclaredFields()).anyMatch(field -> field.getName().equals("zzzTimeLimit$consumedQuickUnequipPress")));
	}

	@Test
	void configFileValuesApplyAndOutOfRangeOrAbsentOnesReadAsDefaults(@TempDir Path folder) throws Exception {
		Play play = Play.transformed();
		Path file = Files.createDirectories(folder.resolve("config")).resolve("kamen_rider_zzz_time_limit-common.toml");
		// One passive second means 20 ticks, and the tick from transformed plus the 19 below make
		// 20. The value 101 is out of range, so the skill cost reads its default of 15. Combat
		// drain is absent, so it reads 5, and the HUD is switched off.
		Files.writeString(file, "# energy\npassiveDrainSeconds = 1\nskillEnergyCost = 101\nshowEnergyHud = false\n");
		try {
			new ModContainer(ZzzTimeLimitMod.MOD_ID, folder).registerConfig(ModConfig.Type.COMMON, ZzzTimeLimitConfig.SPEC);
			assertEquals(15, ZzzTimeLimitConfig.SKILL_ENERGY_COST.getAsInt());
			assertEquals(5, ZzzTimeLimitConfig.COMBAT_DRAIN_SECONDS.getAsInt());
			play.act("tick 19");
			assertEquals(99, play.energy());
			assertEquals(0, play.hudPixel());
		} finally {
			Files.delete(file);
			// Registering again without the file puts the defaults back for later tests, as the
			// check after this block confirms.
			new ModContainer(ZzzTimeLimitMod.MOD_ID, folder).registerConfig(ModConfig.Type.COMMON, ZzzTimeLimitConfig.SPEC);
		}
		assertEquals(10, ZzzTimeLimitConfig.PASSIVE_DRAIN_SECONDS.getAsInt());
	}
}
