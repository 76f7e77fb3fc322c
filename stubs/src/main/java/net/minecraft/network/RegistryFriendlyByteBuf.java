package net.minecraft.network;

import java.io.ByteArrayOutputStream;

/** Stand-in for Minecraft's packet buffer: bytes written, then read back in order. */
public class RegistryFriendlyByteBuf {
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	private int read;

	public void writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			written.write(value & 0x7F | 0x80);
			value >>>= 7;
		}
		written.write(value);
	}

	/**
	 * Minecraft's reader throws on a VarInt longer than five bytes, but this one has no limit.
	 */
	public int readVarInt() {
		byte[] bytes = written.toByteArray();
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte b = bytes[read++];
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
	}
}
