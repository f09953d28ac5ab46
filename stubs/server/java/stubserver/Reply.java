// Stand-in for the app's own web service: one answer (status, body, headers) and the JSON helpers the
// handlers build their answers with.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String body;
    final byte[] raw;
    String contentType = "application/json; charset=utf-8";
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String body, byte[] raw) {
        this.status = status;
        this.body = body;
        this.raw = raw;
    }

    /** 200 with the object as JSON (maps, lists, numbers, strings, POJOs). */
    static Reply json(Object value) {
        return new Reply(200, GSON.toJson(value), null);
    }

    /** 200 with plain text (requests that hand the raw body to their callback). */
    static Reply text(String text) {
        Reply reply = new Reply(200, text, null);
        reply.contentType = "text/plain; charset=utf-8";
        return reply;
    }

    /** 200 with an empty JSON object, for requests whose callback only needs success. */
    static Reply ok() {
        return json(new LinkedHashMap<>());
    }

    /** 204 with no body: the service's "nothing saved yet". */
    static Reply noContent() {
        return new Reply(204, "", null);
    }

    static Reply bytes(byte[] data, String contentType) {
        Reply reply = new Reply(200, null, data);
        reply.contentType = contentType;
        return reply;
    }

    static Reply redirect(String location) {
        Reply reply = new Reply(302, "", null);
        reply.headers.put("Location", location);
        return reply;
    }

    /**
     * An error status with the body {"errorCode": "..."} that LoginManager and the presenters read
     * (ErrorMapper maps the status itself).
     */
    static Reply error(int status, String code) {
        return new Reply(status, GSON.toJson(obj("errorCode", code, "status", status)), null);
    }

    static Reply status(int status, Object body) {
        return new Reply(status, GSON.toJson(body), null);
    }

    /** Thrown by a handler to end the request with this answer. */
    static final class Fail extends RuntimeException {
        final Reply reply;

        Fail(Reply reply) {
            super("HTTP " + reply.status, null, false, false);
            this.reply = reply;
        }
    }

    static Fail fail(int status) {
        return new Fail(error(status, String.valueOf(status)));
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return map;
    }
}
