package net.minecraft.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's client: the local player, its level and the open screen (none). */
public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public Player player;
	public Level level;
	public Object screen;

	public static Minecraft getInstance() {
		return INSTANCE;
	}
}
