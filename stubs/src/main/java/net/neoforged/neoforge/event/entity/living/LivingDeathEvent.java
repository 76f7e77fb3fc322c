package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.EntityEvent;

/** Stand-in for NeoForge's death event; cancelling it keeps the entity alive. */
public class LivingDeathEvent extends EntityEvent implements ICancellableEvent {
	private final DamageSource source;

	/**
	 * Takes any Entity, where NeoForge's event takes a LivingEntity.
	 */
	public LivingDeathEvent(Entity entity, DamageSource source) {
		super(entity);
		this.source = source;
	}

	public DamageSource getSource() {
		return source;
	}
}
