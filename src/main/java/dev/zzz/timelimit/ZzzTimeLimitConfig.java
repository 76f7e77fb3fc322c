/*
 * Builds the NeoForge config spec for the drain rates, ability costs, critical threshold, recharge
 * cooldown and HUD toggle. The energy logic and the client HUD read these values. The spec clamps
 * each value to its range. The static fields initialize in order, so SPEC must stay after every
 * define call.
 */
package dev.zzz.timelimit;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ZzzTimeLimitConfig {
	private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
	public static final ModConfigSpec.IntValue PASSIVE_DRAIN_SECONDS = BUILDER
			.comment("How often 1% transformation energy is consumed while transformed and not in active combat.")
			.defineInRange("passiveDrainSeconds", 10, 1, 60);
	public static final ModConfigSpec.IntValue COMBAT_DRAIN_SECONDS = BUILDER
			.comment("How often an additional 1% transformation energy is consumed while in active combat.")
			.defineInRange("combatDrainSeconds", 5, 1, 60);
	public static final ModConfigSpec.IntValue SKILL_ENERGY_COST = BUILDER
			.comment("Energy percentage consumed when the ZZZ Skills key (G) successfully activates.")
			.defineInRange("skillEnergyCost", 15, 0, 100);
	public static final ModConfigSpec.IntValue FINAL_ENERGY_COST = BUILDER
			.comment("Energy percentage consumed when the ZZZ Final key (X) successfully activates.")
			.defineInRange("finalEnergyCost", 30, 0, 100);
	public static final ModConfigSpec.IntValue CRITICAL_ENERGY_PERCENT = BUILDER
			.comment("Energy percentage at which the critical warning is shown.")
			.defineInRange("criticalEnergyPercent", 20, 1, 50);
	public static final ModConfigSpec.IntValue RECHARGE_SECONDS = BUILDER
			.comment("Maximum cooldown after transformation energy reaches zero, in seconds. Manual destransformation uses a proportional cooldown.")
			.defineInRange("rechargeTimeSeconds", 120, 0, 86400);
	public static final ModConfigSpec.BooleanValue SHOW_ENERGY_HUD = BUILDER
			.comment("Show the transformation energy bar above the food bar while transformed.")
			.define("showEnergyHud", true);
	/**
	 * build must run after all values above are defined on BUILDER.
	 */
	public static final ModConfigSpec SPEC = BUILDER.build();

	private ZzzTimeLimitConfig() {
	}
}
