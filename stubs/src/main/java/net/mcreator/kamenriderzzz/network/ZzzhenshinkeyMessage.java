package net.mcreator.kamenriderzzz.network;

import net.mcreator.kamenriderzzz.init.KamenRiderZzzModItems;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the base mod's henshin key message: a press transforms a player who wears the belt. */
public final class ZzzhenshinkeyMessage {
	public static void pressAction(Player player, int type, int pressedms) {
		KamenRiderZzzModVariables.PlayerVariables variables = player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
		if (type == 0 && !variables.henshin && player.getItemBySlot(EquipmentSlot.LEGS).is(KamenRiderZzzModItems.ZZZBELT_LEGGINGS.get())) {
			variables.henshin = true;
			System.out.println("[henshin] transformed");
		}
	}
}
