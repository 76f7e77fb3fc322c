package net.minecraft.world.item;

/** Stand-in for Minecraft's items that the mod reacts to. */
public final class Items {
	public static final Item GOLDEN_APPLE = new Item("minecraft:golden_apple");
	public static final Item ENCHANTED_GOLDEN_APPLE = new Item("minecraft:enchanted_golden_apple");
}
