/*
 * Immutable message for the map scroll channel, carrying a session nonce, window id, sequence
 * number, action and row. The constructor enforces the value rules, so frames built locally and
 * frames decoded from bytes pass the same checks. Decode reads back the fixed layout that encode
 * writes, rejecting a wrong length or version byte.
 */
package cc.brilatix.minetown.mapinput;

import java.nio.ByteBuffer;

public record MapScrollFrame(long nonce, int window, int sequence, int action, int row) {
    public static final String CHANNEL = "minetown:map_scroll";
    /**
     * 1 + 8 + 4 * 2 + 1 * 2 = 19 bytes.
     */
    public static final int SIZE = Byte.BYTES + Long.BYTES + Integer.BYTES * 2 + Byte.BYTES * 2;
    public static final int START = 0;
    public static final int SCROLL = 1;
    public static final int STOP = 2;

    public MapScrollFrame {
        if (nonce == 0L || window < 1 || sequence < 0 || action < START || action > STOP
                || row < 0 || row > 1 || action == SCROLL && sequence < 1) {
            throw new IllegalArgumentException("Invalid map scroll values");
        }
    }

    // Layout: version byte, nonce, window, sequence, action byte, row byte.
    public byte[] encode() {
        return ByteBuffer.allocate(SIZE)
                .put((byte) 1)
                .putLong(nonce)
                .putInt(window)
                .putInt(sequence)
                .put((byte) action)
                .put((byte) row)
                .array();
    }

    public static MapScrollFrame decode(byte[] bytes) {
        if (bytes == null || bytes.length != SIZE) {
            throw new IllegalArgumentException("Invalid map scroll size");
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        if (buffer.get() != 1) {
            throw new IllegalArgumentException("Invalid map scroll version");
        }
        // Masking reads action and row as unsigned, so a stray byte such as 0xFF becomes 255 and
        // the constructor rejects it.
        return new MapScrollFrame(buffer.getLong(), buffer.getInt(), buffer.getInt(), buffer.get() & 0xFF, buffer.get() & 0xFF);
    }
}
