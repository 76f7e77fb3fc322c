package net.minecraft.core;

/** Stand-in for Minecraft's registry Holder. */
public interface Holder<T> {
	T value();
}
