/*
 * Pushes the server's current transformation energy to the client. TransformationEnergy sends one
 * on every change, and handle passes the value into ZzzTimeLimitClient on the client main thread
 * for the HUD bar.
 */
package dev.zzz.timelimit;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record EnergySyncPayload(int energy) implements CustomPacketPayload {
	public static final Type<EnergySyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("kamen_rider_zzz_time_limit", "energy_sync"));
	/**
	 * VAR_INT keeps energy values 0 to 100 to a single byte on the wire.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, EnergySyncPayload> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, EnergySyncPayload::energy, EnergySyncPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(EnergySyncPayload payload, IPayloadContext context) {
		// setEnergy clamps the value again and starts the white flash when it is lower than the
		// last value.
		context.enqueueWork(() -> ZzzTimeLimitClient.setEnergy(payload.energy()));
	}
}
