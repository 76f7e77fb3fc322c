package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.EntityEvent;

/** Stand-in for NeoForge's item-use events: Finish is fired when an entity finishes using an item, e.g. eating. */
public abstract class LivingEntityUseItemEvent extends EntityEvent {
	private final ItemStack item;

	protected LivingEntityUseItemEvent(Entity entity, ItemStack item) {
		super(entity);
		this.item = item;
	}

	public ItemStack getItem() {
		return item;
	}

	public static class Finish extends LivingEntityUseItemEvent {
		public Finish(Entity entity, ItemStack item) {
			super(entity, item);
		}
	}
}
