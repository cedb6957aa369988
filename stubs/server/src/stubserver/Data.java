// Stand-in server data: the seed loaded from seed.json plus sessions, all in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The server's in-memory state: the seed (community, members, categories, posts) plus sessions and tokens. */
final class Data {
    static final long SESSION_SECONDS = 24 * 3600;

    /** A signed-in session, reached by its bearer token. */
    record Session(JsonObject member, String deviceId, Instant expires) {}

    /** A refresh or long token; login/token swaps it for a new session on the same device. */
    record Grant(JsonObject member, String deviceId) {}

    final JsonObject community;
    final JsonArray members, categories, posts;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Grant> grants = new HashMap<>();
    /** Password resets asked for: member email to reset code. */
    final Map<String, String> resets = new HashMap<>();

    Data(Path seed) throws IOException {
        JsonObject s = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        community = s.getAsJsonObject("community");
        members = s.getAsJsonArray("members");
        categories = s.getAsJsonArray("categories");
        posts = s.getAsJsonArray("posts");
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The community as DsApiAuthGetSphere JSON. */
    JsonObject sphere() {
        JsonObject o = community.deepCopy();
        o.remove("emailDomains");
        return o;
    }

    /** True when term is the community code, or an email address whose domain is one of the community's. */
    boolean matches(String term) {
        int at = term.lastIndexOf('@');
        if (at < 0) return term.equalsIgnoreCase(str(community, "code"));
        String domain = term.substring(at + 1);
        for (JsonElement d : community.getAsJsonArray("emailDomains"))
            if (d.getAsString().equalsIgnoreCase(domain)) return true;
        return false;
    }

    /** The member matching every given (non-null) email and handle, ignoring case; null if none. */
    JsonObject findMember(String email, String handle) {
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            if ((email == null || email.equalsIgnoreCase(str(m, "email")))
                    && (handle == null || handle.equalsIgnoreCase(str(m, "handle")))) return m;
        }
        return null;
    }

    JsonObject memberById(String id) {
        for (JsonElement e : members)
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** A member as DsApiUser JSON (everything but the password). */
    static JsonObject user(JsonObject member) {
        JsonObject o = member.deepCopy();
        o.remove("password");
        return o;
    }

    /** The live session for token, dropping it if expired; null if none. */
    Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s != null && s.expires().isBefore(Instant.now())) {
            sessions.remove(token);
            return null;
        }
        return s;
    }

    /**
     * Opens a session for member and returns it as DsApiLogin JSON. deviceId null means a new device;
     * refreshToken null means none is handed out, "" means a new one is made.
     */
    JsonObject login(JsonObject member, String deviceId, String refreshToken) {
        if (deviceId == null) deviceId = newToken();
        String token = newToken();
        Instant expires = Instant.now().plusSeconds(SESSION_SECONDS).truncatedTo(ChronoUnit.SECONDS);
        sessions.put(token, new Session(member, deviceId, expires));
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("expiration", expires.toString());
        if (refreshToken != null) {
            if (refreshToken.isEmpty()) {
                refreshToken = newToken();
                grants.put(refreshToken, new Grant(member, deviceId));
            }
            o.addProperty("refreshToken", refreshToken);
        }
        o.addProperty("deviceId", deviceId);
        o.add("profileCompleted", member.get("profileCompleted"));
        o.add("user", user(member));
        return o;
    }
}
