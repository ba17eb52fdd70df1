/*
 * Stand-in backend (our own code, not a library's): the in-memory state of the stand-in server.
 *
 * It is seeded from the one data file standin/seed.json (stubs/standin/seed.json on the class
 * path), which the chat stand-in also reads its channels from ("conversations"). Every answer of
 * the server is read from this state, and every change a call asks for is made to it. Sessions
 * (kiwifruit tokens) and gateway access tokens are issued here.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

final class State {

    static final String SEED_RESOURCE = "standin/seed.json";

    /** How long a gateway access token lasts. */
    static final long GATEWAY_TOKEN_SECONDS = 3600;

    private JsonObject data;
    /** kiwifruit session token to user id. */
    private final Map<String, String> sessions = new HashMap<>();
    /** gateway access token to user id and expiry (epoch seconds). */
    private final Map<String, String[]> gatewayTokens = new HashMap<>();
    /** Uploaded files by path under /files/. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    /** New ids start above the seed's and stay within an int, as the app keeps some (a photo's gallery id) in one. */
    private final AtomicLong ids = new AtomicLong(1_000_000);

    State() {
        reset();
    }

    /** Throws away every change and session and reads the seed file again. */
    synchronized void reset() {
        data = readSeed();
        sessions.clear();
        gatewayTokens.clear();
        files.clear();
        fileTypes.clear();
        JsonObject seededFiles = Js.object(data, "files");
        if (seededFiles != null) {
            for (Map.Entry<String, JsonElement> file : seededFiles.entrySet()) {
                JsonObject f = file.getValue().getAsJsonObject();
                files.put(file.getKey(), Base64.getDecoder().decode(Js.str(f, "base64")));
                fileTypes.put(file.getKey(), Js.str(f, "type"));
            }
        }
        for (JsonObject user : users()) {
            // Tokens the seed already issued stay valid, like sessions the app kept from before.
            for (JsonElement token : Js.array(user, "kiwifruitTokens")) {
                sessions.put(token.getAsString(), Js.str(user, "userId"));
            }
        }
    }

    private static JsonObject readSeed() {
        InputStream in = State.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
        if (in == null) {
            throw new IllegalStateException(SEED_RESOURCE + " is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + SEED_RESOURCE, e);
        }
    }

    JsonArray list(String name) {
        return Js.array(data, name);
    }

    JsonObject section(String name) {
        JsonObject o = Js.object(data, name);
        if (o == null) {
            o = new JsonObject();
            data.add(name, o);
        }
        return o;
    }

    List<JsonObject> users() {
        return Js.objects(list("users"));
    }

    List<JsonObject> leads() {
        return Js.objects(list("leads"));
    }

    List<JsonObject> conversations() {
        return Js.objects(list("conversations"));
    }

    JsonObject user(String userId) {
        return Js.find(users(), "userId", userId);
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String newUuid() {
        return UUID.randomUUID().toString();
    }

    // ---------------------------------------------------------------- sessions

    /** Starts a session for the user and returns its fresh kiwifruit token. */
    String login(JsonObject user) {
        String token = "kiwi-" + newUuid();
        sessions.put(token, Js.str(user, "userId"));
        return token;
    }

    /** The user of the session token, or null when there is no such session. */
    JsonObject sessionUser(String kiwifruit) {
        String userId = kiwifruit == null ? null : sessions.get(kiwifruit);
        return userId == null ? null : user(userId);
    }

    void logout(String kiwifruit) {
        sessions.remove(kiwifruit);
    }

    /** Issues a gateway access token for the user: {token, expiry}. */
    String[] issueGatewayToken(JsonObject user) {
        String token = "gw-" + newUuid();
        String expiry = String.valueOf(Js.nowSeconds() + GATEWAY_TOKEN_SECONDS);
        gatewayTokens.put(token, new String[] {Js.str(user, "userId"), expiry});
        return new String[] {token, expiry};
    }

    /** The user of a live gateway access token, or null. */
    JsonObject gatewayUser(String token) {
        String[] entry = token == null ? null : gatewayTokens.get(token);
        if (entry == null || Long.parseLong(entry[1]) < Js.nowSeconds()) {
            return null;
        }
        return user(entry[0]);
    }
}
