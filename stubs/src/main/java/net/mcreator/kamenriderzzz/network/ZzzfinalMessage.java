package net.mcreator.kamenriderzzz.network;

import net.minecraft.world.entity.player.Player;

/** Stand-in for the base mod's final key message: a release while transformed uses the final attack when its cooldown is over. */
public final class ZzzfinalMessage {
	public static void pressAction(Player player, int type, int pressedms) {
		KamenRiderZzzModVariables.PlayerVariables variables = player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
		if (type == 1 && variables.henshin && variables.finalcooling <= 0) {
			variables.finalcooling = 200;
			System.out.println("[final] used");
		}
	}
}
