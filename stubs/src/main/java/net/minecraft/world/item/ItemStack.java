package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemStack: one item, or none. */
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null);
	/**
	 * Holds no count, unlike Minecraft's ItemStack, which keeps one.
	 */
	private final Item item;

	public ItemStack(Item item) {
		this.item = item;
	}

	public boolean is(Item item) {
		return this.item == item;
	}

	public boolean isEmpty() {
		return item == null;
	}

	public ItemStack copy() {
		return new ItemStack(item);
	}

	@Override
	public String toString() {
		return isEmpty() ? "empty" : item.id();
	}
}
