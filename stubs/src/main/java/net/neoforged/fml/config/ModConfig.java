package net.neoforged.fml.config;

/** Stand-in for FML's ModConfig: only its types. */
public final class ModConfig {
	public enum Type {
		COMMON
	}
}
