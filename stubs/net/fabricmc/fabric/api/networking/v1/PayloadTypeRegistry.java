// Stand-in for Fabric API's payload type registry: one codec a channel and direction.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
	private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();
	private final Map<Identifier, StreamCodec<RegistryFriendlyByteBuf, ? extends CustomPacketPayload>> codecs = new HashMap<>();

	public static PayloadTypeRegistry serverboundPlay() {
		return SERVERBOUND;
	}

	public static PayloadTypeRegistry clientboundPlay() {
		return CLIENTBOUND;
	}

	/**
	 * Returns nothing here; Fabric's register returns the type-and-codec pair.
	 */
	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
		if (codecs.putIfAbsent(type.id(), codec) != null) {
			throw new IllegalArgumentException("Already registered: " + type.id());
		}
	}

	@SuppressWarnings("unchecked")
	public byte[] encode(CustomPacketPayload payload) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
		((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codec(payload.type().id())).encode(buf, payload);
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		return bytes;
	}

	public CustomPacketPayload decode(Identifier channel, byte[] bytes) {
		return codec(channel).decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes)));
	}

	private StreamCodec<RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec(Identifier channel) {
		StreamCodec<RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec = codecs.get(channel);
		if (codec == null) {
			throw new IllegalArgumentException("Unregistered channel " + channel);
		}
		return codec;
	}
}
