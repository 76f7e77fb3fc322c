/*
 * Checks how energy gates the base mod's skill, final and out-henshin keys. A cost is taken only
 * when the action actually starts. A player who is short is refused by the client before anything
 * is sent, and by the server when pressAction is called directly. The out-henshin key takes off
 * the belt of a player who is not transformed.
 */
package dev.zzz.timelimit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.kamenriderzzz.init.KamenRiderZzzModItems;
import net.mcreator.kamenriderzzz.network.ZzzfinalMessage;
import net.mcreator.kamenriderzzz.network.ZzzskillsMessage;
import net.minecraft.world.entity.EquipmentSlot;

import org.junit.jupiter.api.Test;

class KeysTest {
	@Test
	void skillCostsEnergyOnlyWhenASkillStarts() throws Exception {
		Play play = Play.transformed();
		play.act("press skills", "release skills");
		assertEquals(85, play.energy());
		// The second release falls inside the 40-tick skill cooldown, so no skill starts and
		// nothing is charged.
		play.act("press skills", "release skills");
		assertEquals(85, play.energy());
	}

	@Test
	void skillShortOfEnergyIsRefusedOnTheClientAndOnTheServer() throws Exception {
		Play play = Play.transformed();
		play.act("press final", "release final", "tick 200", "press final", "release final", "tick 200", "press final", "release final");
		// Three finals and the drains at ticks 200 and 400 give 100 - 30 - 1 - 30 - 1 - 30 = 8,
		// below the skill's 15.
		assertEquals(8, ZzzTimeLimitClient.getEnergy());
		String shown = play.act("press skills", "release skills");
		assertFalse(shown.contains("zzzskills pressed"));
		assertTrue(shown.contains("Not enough energy: 15% needed"));
		// A press that gets past the client is refused by the server itself.
		ZzzskillsMessage.pressAction(play.game.player, 1, 0);
		// The base skill sets cooling1 when it is used, so 0 shows the release never reached it.
		assertEquals(0.0, play.variables().cooling1);
		assertEquals(8, play.energy());
	}

	@Test
	void skillsAreFreeInTheDreamDimension() throws Exception {
		Play play = Play.transformed();
		play.act("dimension kamen_rider_zzz:dream", "press skills", "release skills");
		assertTrue(play.variables().cooling1 > 0);
		assertEquals(100, play.energy());
	}

	@Test
	void finalCostsEnergyOnlyWhenItStartsAndIsRefusedWhenShort() throws Exception {
		Play play = Play.transformed();
		play.act("press final", "release final", "press final", "release final");
		// The second final falls inside the 200-tick final cooldown, so only one 30 is taken.
		assertEquals(70, play.energy());
		play.act("tick 200", "press final", "release final", "tick 200", "press final", "release final", "tick 200");
		// Energy is now 70 - 1 - 30 - 1 - 30 - 1 = 7, with drains at ticks 200, 400 and 600.
		String shown = play.act("press final", "release final");
		assertFalse(shown.contains("zzzfinal pressed"));
		assertTrue(shown.contains("Not enough energy: 30% needed"));
		ZzzfinalMessage.pressAction(play.game.player, 1, 0);
		assertEquals(0.0, play.variables().finalcooling);
		assertEquals(7, play.energy());
	}

	@Test
	void outHenshinKeyUnequipsTheBeltAndSwallowsItsRelease() throws Exception {
		Play play = new Play();
		// The player wears the belt but is not transformed, and the press moves the belt to the
		// first free inventory slot.
		String shown = play.act("belt", "press outhenshin", "release outhenshin");
		assertTrue(play.game.player.getItemBySlot(EquipmentSlot.LEGS).isEmpty());
		assertTrue(play.game.player.getInventory().items[0].is(KamenRiderZzzModItems.ZZZBELT_LEGGINGS.get()));
		assertTrue(shown.contains("[payload to server] DriveQuickUnequipPayload[]") && shown.contains("Drive unequipped"));
		// Neither the press nor its release reaches the server as a key, but a later press, with
		// no belt worn, does.
		assertFalse(shown.contains("[key to server]"));
		assertTrue(play.act("press outhenshin", "release outhenshin").contains("zzzouthenshinkey pressed"));
	}

	@Test
	void withAFullInventoryTheBeltStaysOn() throws Exception {
		Play play = new Play();
		String shown = play.act("belt", "fill", "press outhenshin", "release outhenshin");
		assertTrue(play.game.player.getItemBySlot(EquipmentSlot.LEGS).is(KamenRiderZzzModItems.ZZZBELT_LEGGINGS.get()));
		assertTrue(shown.contains("Inventory full") && shown.contains("[sound] minecraft:entity.villager.no"));
	}
}
