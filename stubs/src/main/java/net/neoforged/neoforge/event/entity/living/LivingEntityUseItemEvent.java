package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's item-use events: Finish is fired when an entity finishes using an item, e.g. eating. */
public abstract class LivingEntityUseItemEvent extends Event {
	private final Entity entity;
	private final ItemStack item;

	protected LivingEntityUseItemEvent(Entity entity, ItemStack item) {
		this.entity = entity;
		this.item = item;
	}

	public Entity getEntity() {
		return entity;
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
