package net.minecraft.world.item;

/** Stand-in for Minecraft's Item: an item kind by id. */
public record Item(String id) {
}
