package net.minecraft.core.particles;

/** Stand-in for Minecraft's particle types that the mod sends. */
public final class ParticleTypes {
	public static final ParticleOptions CAMPFIRE_COSY_SMOKE = new ParticleOptions("minecraft:campfire_cosy_smoke");
	public static final ParticleOptions ASH = new ParticleOptions("minecraft:ash");
	public static final ParticleOptions WHITE_ASH = new ParticleOptions("minecraft:white_ash");
}
