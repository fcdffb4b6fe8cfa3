/*
 * Defines a validated, immutable message for the scene music channel and its binary form. The
 * compact constructor holds all field rules, and decode builds through it, so both paths reject
 * bad data with IllegalArgumentException. encode writes magic, version, kind, epoch, sequence,
 * three length-prefixed ASCII strings, loop, gain, fade and lease in fixed big-endian order, and
 * decode reads them back in the same order.
 */
package cc.brilatix.minetown.music.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public record MusicFrame(
        int kind,
        long epoch,
        int sequence,
        String library,
        String scope,
        String track,
        boolean loop,
        float gain,
        int fadeMs,
        int leaseMs) {

    public static final String CHANNEL = "minetown:scene_music";
    public static final int HELLO = 1;
    public static final int READY = 2;
    public static final int STATE = 3;
    public static final int CLEAR = 4;
    public static final int ERROR = 5;
    public static final int ACK = 6;
    public static final int MAX_BYTES = 2048;

    public MusicFrame {
        // Library must be a 64-character lowercase hex digest, the form MusicLibrary.sha256
        // produces. Epoch 0 is refused, and kind must fall in the HELLO..ACK range of 1 to 6.
        if (kind < HELLO || kind > ACK || epoch == 0 || sequence < 0 || library == null
                || !library.matches("[a-f0-9]{64}")) throw new IllegalArgumentException("Invalid music header");
        if (scope == null || !scope.matches("[a-zA-Z0-9_.:/-]{0,192}") || track == null
                || !(track.isEmpty() || track.matches("[a-z0-9_.-]+:[a-z0-9_][a-z0-9_./-]*"))
                || track.contains("..") || track.length() > 96 || !Float.isFinite(gain)
                || gain < 0 || gain > 1 || fadeMs < 0 || fadeMs > 5000 || leaseMs < 0 || leaseMs > 30_000)
            throw new IllegalArgumentException("Invalid music state");
        // A STATE frame must name a scope and a track, use a sequence above zero and hold a lease
        // of at least one second, so leaseMs 999 is refused.
        if (kind == STATE && (sequence == 0 || scope.isEmpty() || track.isEmpty() || leaseMs < 1000))
            throw new IllegalArgumentException("Incomplete music state");
        // Other kinds carry no playback data, so they need an empty track, loop false, zero gain
        // and zero lease. A scope and fadeMs are still allowed.
        if (kind != STATE && (!track.isEmpty() || loop || gain != 0 || leaseMs != 0))
            throw new IllegalArgumentException("Unexpected control state");
    }

    public static MusicFrame control(int kind, long epoch, int sequence, String library, String scope) {
        return new MusicFrame(kind, epoch, sequence, library, scope, "", false, 0, 0, 0);
    }

    public byte[] encode() {
        try {
            var bytes = new ByteArrayOutputStream();
            var out = new DataOutputStream(bytes);
            // "MS" magic followed by the format version
            out.writeShort(0x4d53);
            out.writeByte(1);
            out.writeByte(kind);
            out.writeLong(epoch);
            out.writeInt(sequence);
            string(out, library);
            string(out, scope);
            string(out, track);
            out.writeByte(loop ? 1 : 0);
            out.writeFloat(gain);
            out.writeInt(fadeMs);
            out.writeInt(leaseMs);
            out.flush();
            var encoded = bytes.toByteArray();
            if (encoded.length > MAX_BYTES) throw new IllegalArgumentException("Music frame too large");
            return encoded;
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    public static MusicFrame decode(byte[] payload) {
        if (payload == null || payload.length > MAX_BYTES) throw new IllegalArgumentException("Invalid music size");
        try {
            var in = new DataInputStream(new ByteArrayInputStream(payload));
            if (in.readUnsignedShort() != 0x4d53 || in.readUnsignedByte() != 1)
                throw new IllegalArgumentException("Invalid music version");
            var kind = in.readUnsignedByte();
            var epoch = in.readLong();
            var sequence = in.readInt();
            var library = string(in, 64);
            var scope = string(in, 192);
            var track = string(in, 96);
            var boolByte = in.readUnsignedByte();
            if (boolByte > 1) throw new IllegalArgumentException("Invalid boolean");
            // Java evaluates arguments left to right, so gain, fadeMs and leaseMs are read in the
            // order encode wrote them. The constructor then runs every field check.
            var frame = new MusicFrame(kind, epoch, sequence, library, scope, track,
                    boolByte == 1, in.readFloat(), in.readInt(), in.readInt());
            // Bytes left over after leaseMs mean the payload is malformed, so the frame is refused
            // rather than the extra bytes being ignored.
            if (in.available() != 0) throw new IllegalArgumentException("Trailing music bytes");
            return frame;
        } catch (IOException exception) {
            throw new IllegalArgumentException("Truncated music frame", exception);
        }
    }

    private static void string(DataOutputStream out, String value) throws IOException {
        var encoded = value.getBytes(StandardCharsets.US_ASCII);
        // The length prefix is an unsigned 16-bit byte count. The constructor regexes allow only
        // printable ASCII, so US_ASCII encoding loses nothing.
        out.writeShort(encoded.length);
        out.write(encoded);
    }

    private static String string(DataInputStream in, int maximum) throws IOException {
        var length = in.readUnsignedShort();
        // Comparing against the remaining bytes first makes a short payload fail here instead of
        // readNBytes silently returning fewer bytes.
        if (length > maximum || length > in.available()) throw new IllegalArgumentException("Invalid string length");
        var encoded = in.readNBytes(length);
        // Java bytes are signed, so values above 127 read as negative and fail the lower bound.
        for (var value : encoded) if (value < 32 || value > 126) throw new IllegalArgumentException("Invalid ASCII");
        return new String(encoded, StandardCharsets.US_ASCII);
    }
}
