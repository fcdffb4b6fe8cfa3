/*
 * Carries one fixed-size MapScrollFrame in both directions. Its encoding and validation are left
 * to MapScrollFrame.encode and decode.
 */
package cc.brilatix.minetown.input;

import cc.brilatix.minetown.mapinput.MapScrollFrame;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record MapScrollPayload(MapScrollFrame frame) implements CustomPacketPayload {
	public static final Type<MapScrollPayload> TYPE =
		new Type<>(Identifier.fromNamespaceAndPath("minetown", "map_scroll"));
	public static final StreamCodec<RegistryFriendlyByteBuf, MapScrollPayload> CODEC = StreamCodec.of(
		(buf, payload) -> buf.writeBytes(payload.frame.encode()),
		buf -> {
			// Any size other than MapScrollFrame.SIZE is rejected before reading. decode therefore
			// always sees a full frame with no trailing bytes.
			if (buf.readableBytes() != MapScrollFrame.SIZE) {
				throw new IllegalArgumentException("Invalid map input size");
			}
			byte[] bytes = new byte[MapScrollFrame.SIZE];
			buf.readBytes(bytes);
			return new MapScrollPayload(MapScrollFrame.decode(bytes));
		}
	);

	@Override
	public Type<MapScrollPayload> type() {
		return TYPE;
	}
}
