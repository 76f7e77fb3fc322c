/*
 * Tells the client how many ticks must pass before henshin is allowed again. handle converts that
 * count into a wall-clock deadline inside ZzzTimeLimitClient, which isHenshinBlocked then checks.
 */
package dev.zzz.timelimit;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RechargeSyncPayload(int ticks) implements CustomPacketPayload {
	public static final Type<RechargeSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("kamen_rider_zzz_time_limit", "recharge_sync"));
	/**
	 * The tick count is encoded as a VAR_INT, so small counts cost few bytes.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, RechargeSyncPayload> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, RechargeSyncPayload::ticks, RechargeSyncPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(RechargeSyncPayload payload, IPayloadContext context) {
		// At 50 ms per tick, 2400 ticks become a deadline 120000 ms from now.
		context.enqueueWork(() -> ZzzTimeLimitClient.setRechargeTicks(payload.ticks()));
	}
}
