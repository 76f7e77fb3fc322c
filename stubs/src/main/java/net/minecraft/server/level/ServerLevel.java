package net.minecraft.server.level;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ServerLevel: counts the particles sent to players, by type. */
public class ServerLevel extends Level {
	public final Map<String, Integer> particlesSent = new TreeMap<>();

	public ServerLevel(ResourceLocation dimension) {
		super(dimension);
	}

	public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
		particlesSent.merge(type.id, count, Integer::sum);
		// This always returns 1, whereas Minecraft returns how many players received the
		// particles.
		return 1;
	}
}
