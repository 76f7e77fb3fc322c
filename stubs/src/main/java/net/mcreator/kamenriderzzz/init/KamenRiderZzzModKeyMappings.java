package net.mcreator.kamenriderzzz.init;

import net.mcreator.kamenriderzzz.network.ZzzfinalMessage;
import net.mcreator.kamenriderzzz.network.ZzzhenshinkeyMessage;
import net.mcreator.kamenriderzzz.network.ZzzouthenshinkeyMessage;
import net.mcreator.kamenriderzzz.network.ZzzskillsMessage;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for the base mod's key mappings: five anonymous KeyMapping classes, $1 to $5 in this
 * order. On each change a key sends its press (type 0) or release (type 1, with the ms held) to its
 * message's pressAction, which runs on the server's player; each one sent is shown.
 */
public final class KamenRiderZzzModKeyMappings {
	public static final KeyMapping ZZZHENSHINKEY = new KeyMapping("key.kamen_rider_zzz.zzzhenshinkey") {
		private boolean isDownOld;

		@Override
		public void setDown(boolean down) {
			// KeyMapping.setDown is empty in this stub, whereas Minecraft's records the key state.
			super.setDown(down);
			isDownOld = send(this, ZzzhenshinkeyMessage::pressAction, isDownOld, down);
		}
	};
	public static final KeyMapping ZZZFORMKEY = new KeyMapping("key.kamen_rider_zzz.zzzformkey") {
		private boolean isDownOld;

		@Override
		public void setDown(boolean down) {
			super.setDown(down);
			isDownOld = send(this, (player, type, pressedms) -> { }, isDownOld, down);
		}
	};
	public static final KeyMapping ZZZFINAL = new KeyMapping("key.kamen_rider_zzz.zzzfinal") {
		private boolean isDownOld;

		@Override
		public void setDown(boolean down) {
			super.setDown(down);
			isDownOld = send(this, ZzzfinalMessage::pressAction, isDownOld, down);
		}
	};
	public static final KeyMapping ZZZSKILLS = new KeyMapping("key.kamen_rider_zzz.zzzskills") {
		private boolean isDownOld;

		@Override
		public void setDown(boolean down) {
			super.setDown(down);
			isDownOld = send(this, ZzzskillsMessage::pressAction, isDownOld, down);
		}
	};
	public static final KeyMapping ZZZOUTHENSHINKEY = new KeyMapping("key.kamen_rider_zzz.zzzouthenshinkey") {
		private boolean isDownOld;

		@Override
		public void setDown(boolean down) {
			super.setDown(down);
			isDownOld = send(this, ZzzouthenshinkeyMessage::pressAction, isDownOld, down);
		}
	};
	private static long pressedAt;

	interface Message {
		void pressAction(Player player, int type, int pressedms);
	}

	private static boolean send(KeyMapping key, Message message, boolean wasDown, boolean down) {
		if (down != wasDown) {
			System.out.println("[key to server] " + key.name + (down ? " pressed" : " released"));
			long now = System.currentTimeMillis();
			if (down) {
				pressedAt = now;
			}
			// pressAction runs at once on the server's player object, whereas in the game a client
			// key message travels over the network.
			message.pressAction(Minecraft.getInstance().player.counterpart, down ? 0 : 1, down ? 0 : (int) (now - pressedAt));
		}
		return down;
	}
}
