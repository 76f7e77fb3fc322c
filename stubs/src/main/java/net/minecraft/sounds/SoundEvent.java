package net.minecraft.sounds;

/** Stand-in for Minecraft's SoundEvent: a sound by id. */
public record SoundEvent(String id) {
}
