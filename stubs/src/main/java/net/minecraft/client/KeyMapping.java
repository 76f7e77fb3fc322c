package net.minecraft.client;

/** Stand-in for Minecraft's KeyMapping: a named key that the game sets down or up. */
public class KeyMapping {
	public final String name;

	public KeyMapping(String name) {
		this.name = name;
	}

	public void setDown(boolean down) {
	}
}
