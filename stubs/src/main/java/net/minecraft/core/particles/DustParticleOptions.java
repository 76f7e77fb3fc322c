package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Stand-in for Minecraft's coloured dust particle. */
public class DustParticleOptions extends ParticleOptions {
	public DustParticleOptions(Vector3f color, float scale) {
		super("minecraft:dust");
	}
}
