package net.mcreator.kamenriderzzz.network;

import net.minecraft.world.entity.player.Player;

/** Stand-in for the base mod's skills key message: a release while transformed uses a skill whose cooldown is over. */
public final class ZzzskillsMessage {
	public static void pressAction(Player player, int type, int pressedms) {
		KamenRiderZzzModVariables.PlayerVariables variables = player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
		if (type == 1 && variables.henshin && variables.cooling1 <= 0) {
			variables.cooling1 = 40;
			System.out.println("[skill] used");
		}
	}
}
