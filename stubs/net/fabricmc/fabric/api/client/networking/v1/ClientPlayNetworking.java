// Stand-in for Fabric API's client play networking: payloads go to and come from the stand-in
// server as bytes, through the codecs registered in PayloadTypeRegistry.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	/**
	 * True while connected to a server that accepts the channel.
	 */
	public static boolean canSend(CustomPacketPayload.Type<?> type) {
		ClientPacketListener connection = Minecraft.getInstance().getConnection();
		return connection != null && connection.server().accepts(type.id());
	}

	public static void send(CustomPacketPayload payload) {
		// Also throws when the server lacks the channel; Fabric's send throws only when not in
		// game.
		if (!canSend(payload.type())) {
			throw new IllegalStateException("Cannot send " + payload.type().id());
		}
		Minecraft.getInstance().getConnection().server().receive(payload.type().id(), PayloadTypeRegistry.serverboundPlay().encode(payload));
	}

	/**
	 * The connection's entry for bytes the server sent on a channel.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(Identifier channel, byte[] bytes) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(channel);
		if (handler != null) {
			handler.receive((T) PayloadTypeRegistry.clientboundPlay().decode(channel, bytes), Minecraft::getInstance);
		}
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		Minecraft client();
	}
}
