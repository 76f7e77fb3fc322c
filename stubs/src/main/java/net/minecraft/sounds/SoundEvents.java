package net.minecraft.sounds;

import net.minecraft.core.Holder;

/** Stand-in for Minecraft's sounds that the mod plays. */
public final class SoundEvents {
	public static final SoundEvent ANVIL_LAND = new SoundEvent("minecraft:block.anvil.land");
	public static final SoundEvent VILLAGER_NO = new SoundEvent("minecraft:entity.villager.no");
	/**
	 * This builds a new SoundEvent on each value() call, not one registered instance.
	 */
	public static final Holder<SoundEvent> NOTE_BLOCK_PLING = () -> new SoundEvent("minecraft:block.note_block.pling");
}
