package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

/** Stand-in for Minecraft's basic codecs. */
public final class ByteBufCodecs {
	/**
	 * Typed on RegistryFriendlyByteBuf here, whereas Minecraft's VAR_INT codec accepts any
	 * ByteBuf.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(RegistryFriendlyByteBuf::writeVarInt, RegistryFriendlyByteBuf::readVarInt);
}
