package net.mcreator.kamenriderzzz.network;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** Stand-in for the base mod's player variables: the transformation and the skill cooldowns, counted down each tick. */
public final class KamenRiderZzzModVariables {
	/**
	 * Made with a plain constructor here, whereas NeoForge builds attachment types only through
	 * AttachmentType.builder.
	 */
	public static final AttachmentType<PlayerVariables> PLAYER_VARIABLES = new AttachmentType<>(PlayerVariables::new);

	public static class PlayerVariables {
		public boolean henshin;
		public double cooling1;
		public double cooling2;
		public double cooling3;
		public double cooling4;
		public double finalcooling;
	}

	@SubscribeEvent
	public static void countDownCooldowns(EntityTickEvent.Post event) {
		Entity entity = event.getEntity();
		PlayerVariables variables = entity.getData(PLAYER_VARIABLES);
		variables.cooling1 = Math.max(0, variables.cooling1 - 1);
		variables.cooling2 = Math.max(0, variables.cooling2 - 1);
		variables.cooling3 = Math.max(0, variables.cooling3 - 1);
		variables.cooling4 = Math.max(0, variables.cooling4 - 1);
		variables.finalcooling = Math.max(0, variables.finalcooling - 1);
	}
}
