package net.minecraft.client;

/** Stand-in for Minecraft's KeyMapping: a named key that is held down or not. */
public class KeyMapping {
	public final String name;
	private boolean down;

	public KeyMapping(String name) {
		this.name = name;
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	public boolean isDown() {
		return down;
	}
}
