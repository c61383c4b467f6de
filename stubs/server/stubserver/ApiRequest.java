/*
 * Stub backend (stand-in for the app's servers): one incoming request as a handler sees it.
 */
package stubserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.Headers;

import java.util.Map;

/**
 * Query and path parameters, headers and the JSON body of a request; for "auth" routes also the
 * signed-in rider and the token it came with. Missing or malformed parameters answer 400 with the
 * envelope through {@link Reply.Failure}.
 */
public final class ApiRequest {

    static final ObjectMapper JSON = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> pathParams;
    public final Headers headers;
    public final byte[] body;

    /** Set for "auth" routes only. */
    public Riders.Rider rider;
    public String token;

    ApiRequest(String method, String path, Map<String, String> query, Map<String, String> pathParams,
               Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.pathParams = pathParams;
        this.headers = headers;
        this.body = body;
    }

    /** The token of an "Authorization: bearer <token>" header, or null. */
    public String bearerToken() {
        String authorization = headers.getFirst("Authorization");
        if (authorization == null || !authorization.regionMatches(true, 0, "bearer ", 0, 7)) {
            return null;
        }
        String token = authorization.substring(7).trim();
        return token.isEmpty() ? null : token;
    }

    public String queryString(String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new Reply.Failure(Reply.error(400, "Missing parameter: " + name));
        }
        return value;
    }

    public int queryInt(String name) {
        return (int) toLong(name, queryString(name));
    }

    /** A number in the path; anything else is answered with 400. */
    public long pathLong(String name) {
        return toLong(name, pathParams.get(name));
    }

    /** The body as a JSON tree. */
    public JsonNode json() {
        try {
            return JSON.readTree(body);
        } catch (Exception e) {
            throw new Reply.Failure(Reply.error(400, "Body is not JSON"));
        }
    }

    private static long toLong(String name, String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Reply.Failure(Reply.error(400, "Not a number: " + name + "=" + value));
        }
    }
}
