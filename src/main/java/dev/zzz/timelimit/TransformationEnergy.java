/*
 * Tracks each server player's transformation energy as a 0 to 100 percentage in static maps keyed
 * by UUID, together with counters for passive and combat drain. start fills energy to the maximum.
 * tick, called per player tick, drains it over time, and consume spends it for abilities. Every
 * change is sent to the client as an EnergySyncPayload, and a drain that reaches zero calls
 * ZzzTimeLimitMod.forceEnergyDepletion. clear and remove both drop all four entries, but only
 * clear also sends zero to the client.
 */
package dev.zzz.timelimit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.network.PacketDistributor;

public final class TransformationEnergy {
	private static final int MAX_ENERGY = 100;
	private static final Map<UUID, Integer> ENERGY = new HashMap<>();
	private static final Map<UUID, Integer> PASSIVE_TICKS = new HashMap<>();
	private static final Map<UUID, Integer> COMBAT_TICKS = new HashMap<>();
	private static final Map<UUID, Integer> COMBAT_DRAIN_TICKS = new HashMap<>();

	private TransformationEnergy() {
	}

	public static int get(ServerPlayer player) {
		// A player with no entry reads as 0, so energy is empty until start is called.
		return Math.max(0, Math.min(MAX_ENERGY, ENERGY.getOrDefault(player.getUUID(), 0)));
	}

	public static void start(ServerPlayer player) {
		ENERGY.put(player.getUUID(), MAX_ENERGY);
		PASSIVE_TICKS.put(player.getUUID(), 0);
		COMBAT_TICKS.put(player.getUUID(), 0);
		COMBAT_DRAIN_TICKS.put(player.getUUID(), 0);
		sync(player);
	}

	public static void clear(ServerPlayer player) {
		UUID id = player.getUUID();
		ENERGY.remove(id);
		PASSIVE_TICKS.remove(id);
		COMBAT_TICKS.remove(id);
		COMBAT_DRAIN_TICKS.remove(id);
		sync(player, 0);
	}

	public static boolean hasEnough(ServerPlayer player, int cost) {
		return get(player) >= cost;
	}

	/**
	 * When energy is short, this returns false without changing it, shows reasonKey with amount as
	 * its argument on the action bar and plays a refusal sound. An amount of 0 always succeeds.
	 */
	public static boolean consume(ServerPlayer player, int amount, String reasonKey) {
		int current = get(player);
		if (current < amount) {
			player.displayClientMessage(Component.translatable(reasonKey, amount), true);
			player.playNotifySound(SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 0.55f, 1.0f);
			return false;
		}
		set(player, current - amount);
		return true;
	}

	public static void markCombat(ServerPlayer player) {
		// 60 ticks is three seconds at 20 ticks per second, and each call restarts the window
		// rather than adding to it.
		COMBAT_TICKS.put(player.getUUID(), 60);
	}

	public static void tick(ServerPlayer player) {
		UUID id = player.getUUID();
		int energy = get(player);
		// At zero energy tick returns before touching the counters, so depletion is not triggered
		// again each tick.
		if (energy <= 0) {
			return;
		}

		int passive = PASSIVE_TICKS.getOrDefault(id, 0) + 1;
		// The interval is configured in seconds and converted to ticks; with the default of 10 s,
		// one point is lost every 200 ticks.
		int passiveInterval = Math.max(1, ZzzTimeLimitConfig.PASSIVE_DRAIN_SECONDS.getAsInt() * 20);
		if (passive >= passiveInterval) {
			passive = 0;
			drain(player, 1);
			energy = get(player);
		}
		PASSIVE_TICKS.put(id, passive);

		// Extra drain applies only while the combat window from markCombat is still open
		int combat = Math.max(0, COMBAT_TICKS.getOrDefault(id, 0) - 1);
		COMBAT_TICKS.put(id, combat);
		// The combat counter only builds up while the window is open and resets when it closes.
		// With the default 5 s (100 ticks) interval and a 60-tick window, extra drain fires only
		// if markCombat keeps renewing the window.
		if (combat > 0 && energy > 0) {
			int combatDrain = COMBAT_DRAIN_TICKS.getOrDefault(id, 0) + 1;
			int interval = Math.max(1, ZzzTimeLimitConfig.COMBAT_DRAIN_SECONDS.getAsInt() * 20);
			if (combatDrain >= interval) {
				combatDrain = 0;
				drain(player, 1);
			}
			COMBAT_DRAIN_TICKS.put(id, combatDrain);
		} else {
			COMBAT_DRAIN_TICKS.put(id, 0);
		}
	}

	private static void drain(ServerPlayer player, int amount) {
		int before = get(player);
		int after = Math.max(0, before - amount);
		// No change means energy was already 0, so nothing is synced or announced.
		if (after == before) {
			return;
		}
		set(player, after);

		// The warning fires only on the drain that crosses the threshold, for example 21 to 20
		// with the default of 20, and not on every later drain.
		if (after <= ZzzTimeLimitConfig.CRITICAL_ENERGY_PERCENT.getAsInt() && before > ZzzTimeLimitConfig.CRITICAL_ENERGY_PERCENT.getAsInt()) {
			player.displayClientMessage(Component.translatable("message.kamen_rider_zzz_time_limit.energy_critical"), true);
		}
		if (after <= 0) {
			ZzzTimeLimitMod.forceEnergyDepletion(player);
		}
	}

	private static void set(ServerPlayer player, int value) {
		int clamped = Math.max(0, Math.min(MAX_ENERGY, value));
		ENERGY.put(player.getUUID(), clamped);
		sync(player, clamped);
	}

	public static void sync(ServerPlayer player) {
		sync(player, get(player));
	}

	private static void sync(ServerPlayer player, int energy) {
		PacketDistributor.sendToPlayer(player, new EnergySyncPayload(energy));
	}

	// Cooldown scales with the energy already spent
	public static int manualCooldownSeconds(ServerPlayer player) {
		int energy = get(player);
		int maxCooldown = ZzzTimeLimitConfig.RECHARGE_SECONDS.getAsInt();
		// For example, energy 40 with the default 120 s gives ceil(120 * 60 / 100) = 72 s. Full
		// energy gives 0 and empty energy gives the full 120.
		return (int) Math.ceil(maxCooldown * (MAX_ENERGY - energy) / (double) MAX_ENERGY);
	}

	public static void remove(ServerPlayer player) {
		UUID id = player.getUUID();
		ENERGY.remove(id);
		PASSIVE_TICKS.remove(id);
		COMBAT_TICKS.remove(id);
		COMBAT_DRAIN_TICKS.remove(id);
	}
}
