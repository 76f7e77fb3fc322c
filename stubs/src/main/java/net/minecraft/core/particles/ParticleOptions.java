package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleOptions: a particle type by id. */
public class ParticleOptions {
	public final String id;

	public ParticleOptions(String id) {
		this.id = id;
	}
}
