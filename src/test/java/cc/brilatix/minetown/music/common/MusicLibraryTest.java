/*
 * Parses a JSON track library built in memory and checks its hash, its event lookup and its
 * refusals.
 */
package cc.brilatix.minetown.music.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class MusicLibraryTest {
    /**
     * Builds two tracks, day and night, each with an event, a resource, a 64-character sha256, a
     * duration and a loop flag; only the schema and the night event vary.
     */
    private static byte[] library(int schema, String secondEvent) {
        return ("{\"schema\":" + schema + ",\"id\":\"town\",\"tracks\":{"
                + "\"day\":{\"event\":\"minetown:music.day\",\"resource\":\"minetown:sounds/day.ogg\",\"sha256\":\"" + "a".repeat(64)
                + "\",\"durationMs\":60000,\"loop\":true},"
                + "\"night\":{\"event\":\"" + secondEvent + "\",\"resource\":\"minetown:sounds/night.ogg\",\"sha256\":\"" + "b".repeat(64)
                + "\",\"durationMs\":90000,\"loop\":false}}}").getBytes(StandardCharsets.UTF_8);
    }

    @Test
    void parsesAndFindsClipsByEvent() throws Exception {
        var bytes = library(1, "minetown:music.night");
        var parsed = MusicLibrary.parse(bytes);
        // The hash is the lowercase hex SHA-256 of the raw bytes, as HexFormat.of() formats it.
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes)), parsed.hash());
        assertEquals(2, parsed.tracks().size());
        assertEquals("night", parsed.sound("minetown:music.night").id());
        // An event no track plays gives null.
        assertNull(parsed.sound("minetown:music.rain"));

        // Two tracks sharing one event, or schema 2, are refused.
        assertThrows(IllegalArgumentException.class, () -> MusicLibrary.parse(library(1, "minetown:music.day")));
        assertThrows(IllegalArgumentException.class, () -> MusicLibrary.parse(library(2, "minetown:music.night")));
    }
}
