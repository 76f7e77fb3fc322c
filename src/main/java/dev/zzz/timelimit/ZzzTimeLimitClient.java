/*
 * Holds the client-side copy of transformation energy and the henshin recharge deadline received
 * from the server payloads. It answers whether quick unequip or henshin is allowed and draws a
 * segmented energy bar after the GUI renders. setEnergy starts a short white flash whenever energy
 * falls, and each render call counts it down.
 */
package dev.zzz.timelimit;

import net.mcreator.kamenriderzzz.init.KamenRiderZzzModItems;
import net.mcreator.kamenriderzzz.network.KamenRiderZzzModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.EquipmentSlot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "kamen_rider_zzz_time_limit", value = Dist.CLIENT)
public final class ZzzTimeLimitClient {
	/**
	 * Wall-clock deadline in milliseconds. The initial 0 is always in the past, so henshin starts
	 * unblocked.
	 */
	private static long blockedUntilMillis = 0L;
	private static int energy = 0;
	private static int previousEnergy = 0;
	/**
	 * The flash is counted in render calls, not ticks, so its on-screen length depends on the
	 * frame rate.
	 */
	private static int flashFrames = 0;

	private ZzzTimeLimitClient() {
	}

	public static void setRechargeTicks(int ticks) {
		blockedUntilMillis = System.currentTimeMillis() + ticks * 50L;
	}

	public static void setEnergy(int value) {
		int next = Math.max(0, Math.min(100, value));
		if (next < energy) {
			flashFrames = 5;
		}
		previousEnergy = energy;
		energy = next;
	}

	public static int getEnergy() {
		return energy;
	}

	/**
	 * True only with a player present who is not using an item, is not transformed, and wears the
	 * ZZZ belt leggings in the legs slot.
	 */
	public static boolean shouldQuickUnequipDrive() {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.player.isUsingItem()) {
			return false;
		}
		KamenRiderZzzModVariables.PlayerVariables variables = mc.player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
		if (variables.henshin) {
			return false;
		}
		return mc.player.getItemBySlot(EquipmentSlot.LEGS).is(KamenRiderZzzModItems.ZZZBELT_LEGGINGS.get());
	}

	public static boolean isHenshinBlocked() {
		Minecraft mc = Minecraft.getInstance();
		// Returns false when there is no player, even if a deadline is still pending.
		return mc.player != null && System.currentTimeMillis() < blockedUntilMillis;
	}

	@SubscribeEvent
	public static void renderEnergyBar(RenderGuiEvent.Post event) {
		if (!ZzzTimeLimitConfig.SHOW_ENERGY_HUD.get()) {
			return;
		}
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.level == null) {
			return;
		}
		KamenRiderZzzModVariables.PlayerVariables variables = mc.player.getData(KamenRiderZzzModVariables.PLAYER_VARIABLES);
		// Nothing is drawn unless the player is transformed and energy is above zero.
		if (!variables.henshin || energy <= 0) {
			return;
		}

		GuiGraphics gui = event.getGuiGraphics();
		int width = gui.guiWidth();
		int height = gui.guiHeight();
		int barWidth = 90;
		int barHeight = 10;
		int x = width / 2 + 10;
		int y = height - 54;
		// Jitter the bar sideways while energy is critical
		int shake = energy <= ZzzTimeLimitConfig.CRITICAL_ENERGY_PERCENT.get() ? (mc.player.tickCount / 2) % 3 - 1 : 0;
		// (tickCount / 2) % 3 - 1 steps through -1, -1, 0, 0, 1, 1, shifting the bar one pixel
		// each way.
		x += shake;

		gui.fill(x - 2, y - 2, x + barWidth + 2, y + barHeight + 2, 0xFF11131A);
		gui.fill(x - 1, y - 1, x + barWidth + 1, y + barHeight + 1, 0xFF4D5364);
		gui.fill(x, y, x + barWidth, y + barHeight, 0xFF1A1E28);

		int segments = 10;
		int gap = 1;
		// With 90 px and 9 one-pixel gaps, each segment gets (90 - 9) / 10 = 8 px, and 1 px stays
		// unused at the right edge.
		int segmentWidth = (barWidth - ((segments - 1) * gap)) / segments;
		// Energy 47 gives 4.7: four full segments and the fifth seven-tenths filled.
		double filled = energy / 10.0;
		// Above 60 the bar is cyan, 31 to 60 yellow, and 30 or below red.
		int color = energy > 60 ? 0xFF2DE7FF : energy > 30 ? 0xFFFFD34D : 0xFFFF334D;
		if (flashFrames > 0) {
			color = 0xFFFFFFFF;
			flashFrames--;
		}
		for (int i = 0; i < segments; i++) {
			int sx = x + i * (segmentWidth + gap);
			gui.fill(sx, y + 1, sx + segmentWidth, y + barHeight - 1, 0xFF242A36);
			double segmentFill = Math.max(0.0, Math.min(1.0, filled - i));
			if (segmentFill > 0.0) {
				// A 0.7 fill gives round(8 * 0.7) = 6 px. The minimum of 1 keeps a small fraction
				// visible.
				int fillWidth = Math.max(1, (int) Math.round(segmentWidth * segmentFill));
				gui.fill(sx, y + 1, sx + fillWidth, y + barHeight - 1, color);
			}
		}
		if (energy > 0) {
			// The one-pixel highlight spans the bar in proportion to energy, for example (int)(90
			// * 0.47) = 42 px at 47.
			int highlightWidth = Math.max(1, (int) (barWidth * (energy / 100.0)));
			gui.fill(x + 1, y + 1, x + highlightWidth, y + 2, 0x55FFFFFF);
		}
	}
}
