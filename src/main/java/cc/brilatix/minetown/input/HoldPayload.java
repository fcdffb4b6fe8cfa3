/*
 * Serverbound skill-hold frame carrying a session id, a sequence number and a button mask.
 */
package cc.brilatix.minetown.input;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record HoldPayload(long session, int sequence, int mask) implements CustomPacketPayload {
	private static final int MAX_MASK = 0b111;
	public static final Type<HoldPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("minetown", "skill_hold"));
	public static final StreamCodec<RegistryFriendlyByteBuf, HoldPayload> CODEC = StreamCodec.of(
		(buf, payload) -> {
			// Leading format byte. The decoder rejects any other value.
			buf.writeByte(1);
			buf.writeLong(payload.session);
			buf.writeInt(payload.sequence);
			buf.writeByte(payload.mask);
		},
		buf -> {
			// Exactly 14 bytes are accepted: 1 format, 8 session, 4 sequence and 1 mask. Trailing
			// or missing bytes are rejected.
			if (buf.readableBytes() != 14 || buf.readUnsignedByte() != 1) {
				throw new IllegalArgumentException("Invalid MineTown skill input frame");
			}
			long session = buf.readLong();
			int sequence = buf.readInt();
			int mask = buf.readUnsignedByte();
			// Session 0 means no session, and sequences start at 1. The mask may use only the low
			// three bits, which are attack, use and blocked.
			if (session == 0L || sequence < 1 || mask > MAX_MASK) {
				throw new IllegalArgumentException("Invalid skill input values");
			}
			return new HoldPayload(session, sequence, mask);
		}
	);

	@Override
	public Type<HoldPayload> type() {
		return TYPE;
	}
}
