/*
 * Parses a JSON track manifest into an immutable library whose hash is the SHA-256 of the exact
 * payload bytes, so any change to those bytes gives a new identifier. Each track is checked for
 * naming patterns, no "..", a duration of 100 ms to 10 minutes, and unique event and resource
 * names.
 */
package cc.brilatix.minetown.music.common;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public record MusicLibrary(String id, String hash, Map<String, Clip> tracks) {

    public record Clip(String id, String sound, String resource, String sha256, int durationMs, boolean loop) {}

    public static MusicLibrary parse(byte[] payload) {
        if (payload.length > 65_536) throw new IllegalArgumentException("Library too large");
        // A missing key or a wrong JSON type fails with a Gson or null-pointer runtime exception,
        // not IllegalArgumentException.
        var root = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
        if (root.get("schema").getAsInt() != 1) throw new IllegalArgumentException("Invalid library schema");
        var id = root.get("id").getAsString();
        if (!id.matches("[a-z0-9_.-]{1,64}")) throw new IllegalArgumentException("Invalid library ID");
        var result = new LinkedHashMap<String, Clip>();
        var sounds = new HashSet<String>();
        var resources = new HashSet<String>();
        JsonObject values = root.getAsJsonObject("tracks");
        if (values.size() == 0 || values.size() > 64) throw new IllegalArgumentException("Invalid track count");
        for (var entry : values.entrySet()) {
            var track = entry.getValue().getAsJsonObject();
            var clipId = entry.getKey();
            var sound = track.get("event").getAsString();
            var resource = track.get("resource").getAsString();
            var hash = track.get("sha256").getAsString();
            var durationMs = track.get("durationMs").getAsInt();
            var loop = track.get("loop").getAsBoolean();
            // HashSet.add returns false on a repeat, so two tracks that share an event or a
            // resource abort the whole parse.
            if (!clipId.matches("[a-z0-9_]{1,48}")
                    || !sound.matches("[a-z0-9_.-]+:[a-z0-9_][a-z0-9_./-]{0,79}")
                    || sound.contains("..")
                    || !resource.matches("[a-z0-9_.-]+:sounds/[a-z0-9_./-]+\\.ogg")
                    || resource.contains("..")
                    || !hash.matches("[a-f0-9]{64}")
                    || durationMs < 100 || durationMs > 600_000
                    || !sounds.add(sound) || !resources.add(resource))
                throw new IllegalArgumentException("Invalid track " + clipId);
            result.put(clipId, new Clip(clipId, sound, resource, hash, durationMs, loop));
        }
        return new MusicLibrary(id, sha256(payload), Map.copyOf(result));
    }

    /**
     * Event names are unique within a library, so at most one clip matches. A null result means
     * the event is unknown.
     */
    public Clip sound(String event) {
        return tracks.values().stream().filter(clip -> clip.sound().equals(event)).findFirst().orElse(null);
    }

    public static String sha256(byte[] bytes) {
        try {
            // HexFormat.of() gives lowercase hex, 64 characters for a SHA-256 digest, which is the
            // form MusicFrame requires for its library field.
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }
}
