package net.mcreator.kamenriderzzz.procedures;

import net.mcreator.kamenriderzzz.network.KamenRiderZzzModVariables;
import net.minecraft.world.entity.Entity;

/** Stand-in for the base mod's procedure that ends the transformation. */
public final class ZzzouthenshinkeyProcedure {
	public static void execute(Entity entity) {
		KamenRiderZzzModVariables.PlayerVariables variables = entity.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
		if (variables.henshin) {
			variables.henshin = false;
			System.out.println("[henshin] ended");
		}
	}
}
