/*
 * Carries an empty client-to-server request to quickly unequip the sender's drive. The client
 * calls send. The server decodes the unit codec back into an instance, and handle defers the
 * unequip to the main server thread, where it runs against the sending player.
 */
package dev.zzz.timelimit;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DriveQuickUnequipPayload() implements CustomPacketPayload {
	public static final Type<DriveQuickUnequipPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("kamen_rider_zzz_time_limit", "drive_quick_unequip"));
	/**
	 * The record has no fields, so the unit codec writes no bytes and decoding always yields this
	 * single instance.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, DriveQuickUnequipPayload> STREAM_CODEC = StreamCodec.unit(new DriveQuickUnequipPayload());

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void send() {
		PacketDistributor.sendToServer(new DriveQuickUnequipPayload());
	}

	public static void handle(DriveQuickUnequipPayload payload, IPayloadContext context) {
		// The work is queued rather than run directly, so the player is changed on the game thread
		// instead of the network thread.
		context.enqueueWork(() -> ZzzTimeLimitMod.quickUnequipDrive(context.player()));
	}
}
