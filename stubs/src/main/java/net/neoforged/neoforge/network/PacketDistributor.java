package net.neoforged.neoforge.network;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Stand-in for NeoForge's PacketDistributor: a payload is written with its registered codec, read
 * back, and handed to its registered handler for the player on the other side. Work that a handler
 * enqueues waits in WORK until the game thread runs it.
 */
public final class PacketDistributor {
	public static final Queue<Runnable> WORK = new ArrayDeque<>();

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		deliver(player.counterpart, payload);
	}

	public static void sendToServer(CustomPacketPayload payload) {
		deliver(Minecraft.getInstance().player.counterpart, payload);
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void deliver(Player receiver, T payload) {
		PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type());
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		registration.codec().encode(buffer, payload);
		T received = registration.codec().decode(buffer);
		System.out.println("[payload to " + (receiver instanceof ServerPlayer ? "server] " : "client] ") + received);
		registration.handler().handle(received, new IPayloadContext() {
			public Player player() {
				return receiver;
			}

			public CompletableFuture<Void> enqueueWork(Runnable task) {
				return CompletableFuture.runAsync(task, WORK::add);
			}
		});
	}
}
