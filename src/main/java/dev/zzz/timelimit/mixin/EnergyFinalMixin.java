/*
 * Gates the server-side final-attack press handler on transformation energy and charges the final
 * cost only when the press put the final on cooldown. The HEAD hook cancels the handler when
 * energy is below the cost; otherwise it records finalcooling for that player. The RETURN hook
 * removes that record and charges only if the cooldown was not running before and is running now.
 */
package dev.zzz.timelimit.mixin;

import dev.zzz.timelimit.TransformationEnergy;
import dev.zzz.timelimit.ZzzTimeLimitConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.kamenriderzzz.network.KamenRiderZzzModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.kamenriderzzz.network.ZzzfinalMessage")
public abstract class EnergyFinalMixin {
	/**
	 * Holds finalcooling from HEAD until RETURN for one press; a cancelled or exempt press stores
	 * nothing, so nothing is charged.
	 */
	private static final Map<UUID, Double> BEFORE_COOLDOWN = new ConcurrentHashMap<>();

	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true)
	private static void zzzTimeLimit$prepareFinalEnergy(Player player, int eventType, int pressedMs, CallbackInfo ci) {
		// Only event type 1 on a server player is gated; every other case runs the handler
		// untouched.
		if (eventType != 1 || !(player instanceof ServerPlayer serverPlayer)) return;
		KamenRiderZzzModVariables.PlayerVariables variables = player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
		// Untransformed players and the dream dimension are exempt and stored nothing, so the
		// RETURN hook skips them.
		if (!variables.henshin || player.level().dimension().location().equals(ResourceLocation.parse("kamen_rider_zzz:dream"))) {
			return;
		}
		int cost = ZzzTimeLimitConfig.FINAL_ENERGY_COST.getAsInt();
		// Example: cost 50 with 49 energy cancels the handler, so the final neither runs nor
		// starts its cooldown.
		if (TransformationEnergy.get(serverPlayer) < cost) {
			player.displayClientMessage(Component.translatable(
					"message.kamen_rider_zzz_time_limit.energy_insufficient", cost), true);
			ci.cancel();
			return;
		}
		BEFORE_COOLDOWN.put(serverPlayer.getUUID(), variables.finalcooling);
	}

	@Inject(method = "pressAction", at = @At("RETURN"))
	private static void zzzTimeLimit$chargeOnlyOnSuccessfulFinal(Player player, int eventType, int pressedMs, CallbackInfo ci) {
		if (eventType != 1 || !(player instanceof ServerPlayer serverPlayer)) return;
		// Removing the entry means each stored value is compared at most once.
		Double before = BEFORE_COOLDOWN.remove(serverPlayer.getUUID());
		if (before == null) return;
		KamenRiderZzzModVariables.PlayerVariables variables = player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
		// Example: before 0, after 200 charges the cost; before 30 (still cooling), or after 0
		// (nothing happened), charges nothing.
		if (before <= 0 && variables.finalcooling > 0) {
			TransformationEnergy.consume(serverPlayer, ZzzTimeLimitConfig.FINAL_ENERGY_COST.getAsInt(),
					"message.kamen_rider_zzz_time_limit.energy_insufficient");
		}
	}
}
