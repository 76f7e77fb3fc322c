/*
 * Client-side guard on the skill key's setDown that cancels a press, with an action-bar message,
 * when the local player is transformed outside the dream dimension and the client's energy is
 * below the skill cost. Releases, a missing player, untransformed players and the dream dimension
 * let the key through unchanged.
 */
package dev.zzz.timelimit.mixin;

import dev.zzz.timelimit.ZzzTimeLimitClient;
import dev.zzz.timelimit.ZzzTimeLimitConfig;

import net.mcreator.kamenriderzzz.network.KamenRiderZzzModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.kamenriderzzz.init.KamenRiderZzzModKeyMappings$4")
public abstract class EnergySkillKeyMixin {
	@Inject(method = "setDown", at = @At("HEAD"), cancellable = true)
	private void zzzTimeLimit$blockSkillWithoutEnergy(boolean down, CallbackInfo ci) {
		if (!down) return;
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null) return;
		KamenRiderZzzModVariables.PlayerVariables variables =
				mc.player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
		if (!variables.henshin) return;
		// With no level loaded the dimension test is skipped and the energy check still applies.
		if (mc.level != null && mc.level.dimension().location().equals(ResourceLocation.parse("kamen_rider_zzz:dream"))) {
			return;
		}
		// Compares the client's energy copy; EnergyAbilityMixin checks the server's value again
		// before any skill runs.
		if (ZzzTimeLimitClient.getEnergy() < ZzzTimeLimitConfig.SKILL_ENERGY_COST.get()) {
			mc.player.displayClientMessage(Component.translatable(
					"message.kamen_rider_zzz_time_limit.energy_insufficient",
					ZzzTimeLimitConfig.SKILL_ENERGY_COST.get()), true);
			ci.cancel();
		}
	}
}
