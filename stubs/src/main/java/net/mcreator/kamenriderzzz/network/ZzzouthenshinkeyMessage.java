package net.mcreator.kamenriderzzz.network;

import net.mcreator.kamenriderzzz.procedures.ZzzouthenshinkeyProcedure;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the base mod's out-henshin key message: a press ends the transformation. */
public final class ZzzouthenshinkeyMessage {
	public static void pressAction(Player player, int type, int pressedms) {
		if (type == 0) {
			ZzzouthenshinkeyProcedure.execute(player);
		}
	}
}
