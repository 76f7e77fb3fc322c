/*
 * Gates the server-side skill press handler on transformation energy and charges the skill cost
 * only when the press actually put a skill on cooldown. The HEAD hook cancels the handler with an
 * action-bar message when energy is short; otherwise it snapshots the four cooldowns. The RETURN
 * hook takes that snapshot and compares it with the new values. The shared map links the two
 * hooks, so a press charges only if HEAD stored a snapshot for that player.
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

/**
 * Observes the four skill cooldown variables. The original packet does the
 * gameplay work; Time Limit adds an energy check before and a consume/no-op after.
 */
@Mixin(targets = "net.mcreator.kamenriderzzz.network.ZzzskillsMessage")
public abstract class EnergyAbilityMixin {
	/**
	 * Per-player snapshot of cooling1 to cooling4, stored at HEAD and removed at RETURN; a
	 * cancelled or exempt press stores nothing.
	 */
	private static final Map<UUID, double[]> BEFORE_COOLDOWNS = new ConcurrentHashMap<>();

	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true)
	private static void zzzTimeLimit$prepareSkillEnergy(Player player, int eventType, int pressedMs, CallbackInfo ci) {
		// Other event types and non-server players pass through and leave no snapshot, so the
		// RETURN hook charges nothing for them.
		if (eventType != 1 || !(player instanceof ServerPlayer serverPlayer)) return;
		KamenRiderZzzModVariables.PlayerVariables variables = player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
		// Untransformed players and players in the dream dimension skip the check and the
		// snapshot, so they use skills for free.
		if (!variables.henshin || player.level().dimension().location().equals(ResourceLocation.parse("kamen_rider_zzz:dream"))) {
			return;
		}
		int cost = ZzzTimeLimitConfig.SKILL_ENERGY_COST.getAsInt();
		// Example: cost 20 with 15 energy cancels the handler, so the skill never runs and nothing
		// is charged.
		if (TransformationEnergy.get(serverPlayer) < cost) {
			player.displayClientMessage(Component.translatable(
					"message.kamen_rider_zzz_time_limit.energy_insufficient", cost), true);
			ci.cancel();
			return;
		}
		BEFORE_COOLDOWNS.put(serverPlayer.getUUID(), new double[]{
				variables.cooling1, variables.cooling2, variables.cooling3, variables.cooling4});
	}

	@Inject(method = "pressAction", at = @At("RETURN"))
	private static void zzzTimeLimit$chargeOnlyOnSuccessfulSkill(Player player, int eventType, int pressedMs, CallbackInfo ci) {
		if (eventType != 1 || !(player instanceof ServerPlayer serverPlayer)) return;
		// Removing rather than reading keeps a stale snapshot from being charged by a later press.
		double[] before = BEFORE_COOLDOWNS.remove(serverPlayer.getUUID());
		if (before == null) return;
		KamenRiderZzzModVariables.PlayerVariables variables = player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
		// A skill counts as used when a slot went from not cooling (at or below 0) to cooling;
		// e.g. cooling2 from 0 to 100 charges, while 40 to 100 does not.
		boolean started = before[0] <= 0 && variables.cooling1 > 0
				|| before[1] <= 0 && variables.cooling2 > 0
				|| before[2] <= 0 && variables.cooling3 > 0
				|| before[3] <= 0 && variables.cooling4 > 0;
		if (started) {
			TransformationEnergy.consume(serverPlayer, ZzzTimeLimitConfig.SKILL_ENERGY_COST.getAsInt(),
					"message.kamen_rider_zzz_time_limit.energy_insufficient");
		}
	}
}
