/*
 * Stub backend (stand-in for the app's servers): what a handler answers.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP reply. The app's API replies come in the envelope its RetrofitApiResponse reads:
 * {"error": bool, "detail": text, "data": payload}. A failure the app should show is HTTP 200 with
 * error true ({@link #fail}); an error status carries the envelope too ({@link #error}), its detail
 * reaching the screens as the message (401 "invalid_token" ends the app's session). Google's and
 * other plain JSON replies go out as they are ({@link #json}).
 */
public final class Reply {

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200, error false, the given payload. */
    public static Reply ok(Object data) {
        return envelope(200, false, null, data);
    }

    /** 200, error false, the payload and a text the app shows. */
    public static Reply ok(Object data, String detail) {
        return envelope(200, false, detail, data);
    }

    /** 200, error true: a refusal the app shows as detail. */
    public static Reply fail(String detail) {
        return envelope(200, true, detail, null);
    }

    /** An error status with the envelope, detail as the message. */
    public static Reply error(int status, String detail) {
        return envelope(status, true, detail, null);
    }

    /** 200 with any value as plain JSON, no envelope. */
    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", write(value));
    }

    /** An HTML page (e.g. the card payment page a WebView loads). */
    public static Reply html(int status, String page) {
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply envelope(int status, boolean error, String detail, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("error", error);
        envelope.put("detail", detail);
        envelope.put("data", data);
        return new Reply(status, "application/json; charset=utf-8", write(envelope));
    }

    private static byte[] write(Object value) {
        try {
            return ApiRequest.JSON.writeValueAsString(value).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Thrown by handlers (and request helpers) to answer at once with the given reply. */
    public static final class Failure extends RuntimeException {
        final Reply reply;

        public Failure(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
