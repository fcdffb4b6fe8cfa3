/*
 * Round-trips a STATE frame and a HELLO control frame through encode and decode, then checks that
 * MusicFrame refuses damaged bytes and bad constructor values.
 */
package cc.brilatix.minetown.music.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MusicFrameTest {
    /**
     * 64 hex characters, the length of a SHA-256 hex digest.
     */
    private static final String LIBRARY = "ab".repeat(32);

    @Test
    void framesSurviveTheWireAndBadInputIsRefused() {
        var state = new MusicFrame(MusicFrame.STATE, 7L, 3, LIBRARY, "town/square", "minetown:music.town", true, 0.5F, 200, 5000);
        assertEquals(state, MusicFrame.decode(state.encode()));
        var hello = MusicFrame.control(MusicFrame.HELLO, 7L, 0, LIBRARY, "");
        assertEquals(hello, MusicFrame.decode(hello.encode()));

        // A wrong first byte, one extra trailing byte and a frame cut to 20 bytes are all refused.
        var badMagic = state.encode();
        badMagic[0] = 0;
        assertThrows(IllegalArgumentException.class, () -> MusicFrame.decode(badMagic));
        var trailing = Arrays.copyOf(state.encode(), state.encode().length + 1);
        assertThrows(IllegalArgumentException.class, () -> MusicFrame.decode(trailing));
        assertThrows(IllegalArgumentException.class, () -> MusicFrame.decode(Arrays.copyOf(state.encode(), 20)));
        // The scope's length prefix, after the 16-byte header and the library string.
        var overlong = state.encode();
        // 16 + 2 + 64 = 82, counting the library's 2-byte length and its 64 characters; 193 does
        // not match the 11-byte scope.
        overlong[82] = 0;
        overlong[83] = (byte) 193;
        assertThrows(IllegalArgumentException.class, () -> MusicFrame.decode(overlong));
        // 999 in the last field is refused where 5000 passed, and so is this CLEAR frame.
        assertThrows(IllegalArgumentException.class,
                () -> new MusicFrame(MusicFrame.STATE, 7L, 3, LIBRARY, "town", "minetown:music.town", true, 0.5F, 200, 999));
        assertThrows(IllegalArgumentException.class,
                () -> new MusicFrame(MusicFrame.CLEAR, 7L, 3, LIBRARY, "town", "minetown:music.town", false, 0, 0, 0));
    }
}
