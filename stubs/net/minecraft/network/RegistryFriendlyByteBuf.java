// Stand-in for Minecraft's packet buffer, handing on to a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a netty buffer and needs no registry access, unlike Minecraft's, which extends ByteBuf.
 */
public class RegistryFriendlyByteBuf {
	private final ByteBuf source;

	public RegistryFriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public int readableBytes() {
		return source.readableBytes();
	}

	public short readUnsignedByte() {
		return source.readUnsignedByte();
	}

	public int readInt() {
		return source.readInt();
	}

	public long readLong() {
		return source.readLong();
	}

	public void readBytes(byte[] bytes) {
		source.readBytes(bytes);
	}

	public void writeByte(int value) {
		source.writeByte(value);
	}

	public void writeInt(int value) {
		source.writeInt(value);
	}

	public void writeLong(long value) {
		source.writeLong(value);
	}

	public void writeBytes(byte[] bytes) {
		source.writeBytes(bytes);
	}
}
