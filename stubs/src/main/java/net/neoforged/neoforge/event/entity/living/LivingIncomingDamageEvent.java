package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

/** Stand-in for NeoForge's event fired when an entity is about to take damage. */
public class LivingIncomingDamageEvent extends EntityEvent {
	private final DamageSource source;

	public LivingIncomingDamageEvent(Entity entity, DamageSource source) {
		super(entity);
		this.source = source;
	}

	public DamageSource getSource() {
		return source;
	}
}
