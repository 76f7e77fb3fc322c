package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;

/** Stand-in for Minecraft's Entity: id, level, ticks, health, fire, and NeoForge's data attachments. */
public class Entity {
	protected UUID uuid = UUID.randomUUID();
	protected Map<AttachmentType<?>, Object> data = new HashMap<>();
	private Level level;
	private float health = 20.0F;
	private int remainingFireTicks;
	public int tickCount;

	public Entity(Level level) {
		this.level = level;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	/**
	 * Position is fixed at 0, 64, 0 here, whereas in Minecraft it follows the entity.
	 */
	public double getX() {
		return 0.0D;
	}

	public double getY() {
		return 64.0D;
	}

	public double getZ() {
		return 0.0D;
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = health;
	}

	public int getRemainingFireTicks() {
		return remainingFireTicks;
	}

	public void setRemainingFireTicks(int ticks) {
		remainingFireTicks = ticks;
	}

	public void clearFire() {
		remainingFireTicks = 0;
	}

	@SuppressWarnings("unchecked")
	public <T> T getData(AttachmentType<T> type) {
		return (T) data.computeIfAbsent(type, AttachmentType::create);
	}
}
