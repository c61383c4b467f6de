/*
 * Stub backend (stand-in for the app's servers): the rider accounts and their session tokens.
 */
package stubserver;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Riders by id, seeded from riders.json, and the tokens issued to them. A token is valid from
 * {@link #issueToken} until {@link #endToken}; any other token is answered with "invalid_token".
 */
public final class Riders {

    /** The detail of the 401 reply to an unknown or ended token; the app ends its session on it. */
    public static final String INVALID_TOKEN = "invalid_token";

    private static final Map<Long, Rider> RIDERS = new LinkedHashMap<>();
    private static final Map<String, Long> TOKENS = new HashMap<>();
    private static long nextId;

    private Riders() {
    }

    /** An account; the seed file uses these keys. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Rider {
        public long id;
        public String fullName;
        public String email;
        public String countryCodeExt;
        public String phoneNo;
        public String password;
        public String countryCode;
        public String profilePicURL;
    }

    static synchronized void load(Path dataDir) throws IOException {
        RIDERS.clear();
        TOKENS.clear();
        nextId = 1;
        List<Rider> seed = ApiRequest.JSON.readValue(Files.readAllBytes(dataDir.resolve("riders.json")),
                new TypeReference<List<Rider>>() { });
        for (Rider rider : seed) {
            add(rider);
        }
    }

    /** Stores the rider under a new id (its own id when it has one) and returns it. */
    public static synchronized Rider add(Rider rider) {
        if (rider.id == 0) {
            rider.id = nextId;
        }
        nextId = Math.max(nextId, rider.id + 1);
        RIDERS.put(rider.id, rider);
        return rider;
    }

    /** The rider with this country code and mobile number, or null. */
    public static synchronized Rider find(String countryCodeExt, String phoneNo) {
        for (Rider rider : RIDERS.values()) {
            if (rider.phoneNo.equals(phoneNo) && rider.countryCodeExt.equals(countryCodeExt)) {
                return rider;
            }
        }
        return null;
    }

    /** The rider with this id, or null. */
    public static synchronized Rider byId(long id) {
        return RIDERS.get(id);
    }

    /** A new session token for the rider. */
    public static synchronized String issueToken(Rider rider) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, rider.id);
        return token;
    }

    /** The rider the token was issued to, or null when it is unknown or ended. */
    public static synchronized Rider byToken(String token) {
        Long id = TOKENS.get(token);
        return id == null ? null : RIDERS.get(id);
    }

    /** Ends the session: later calls with this token get "invalid_token". */
    public static synchronized void endToken(String token) {
        TOKENS.remove(token);
    }
}
