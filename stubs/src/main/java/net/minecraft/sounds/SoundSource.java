package net.minecraft.sounds;

/** Stand-in for Minecraft's sound categories. */
public enum SoundSource {
	PLAYERS
}
