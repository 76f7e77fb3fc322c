package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's player inventory: 36 slots. */
public class Inventory {
	public final ItemStack[] items = new ItemStack[36];

	public Inventory() {
		Arrays.fill(items, ItemStack.EMPTY);
	}

	public int getFreeSlot() {
		for (int i = 0; i < items.length; i++) {
			if (items[i].isEmpty()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Indices past 35 throw here, whereas Minecraft maps them to armour and offhand.
	 */
	public void setItem(int slot, ItemStack stack) {
		items[slot] = stack;
	}
}
