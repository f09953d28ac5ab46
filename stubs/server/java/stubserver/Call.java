// Stand-in for the app's own web service: one request as the handlers see it (method, path, the path's
// remaining segments, query, headers, body as text / JSON / form) and the signed-in user, if any.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Call {

    final String method;
    final String path;
    final String baseUrl;
    final byte[] bytes;
    final String body;
    final Map<String, String> query;
    private final HttpExchange exchange;
    /** The path's segments after the route's own path, e.g. ["2024", "3"] for /schema/menu/2024/3. */
    List<String> rest = new ArrayList<>();
    State.Account user;
    private JsonObject json;

    Call(HttpExchange exchange, String baseUrl, byte[] bytes) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.baseUrl = baseUrl;
        this.bytes = bytes;
        this.body = new String(bytes, StandardCharsets.UTF_8);
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
    }

    void setRest(String rest) {
        this.rest = new ArrayList<>();
        for (String part : rest.split("/")) {
            if (!part.isEmpty()) {
                this.rest.add(decode(part));
            }
        }
    }

    /** Segment i of the rest of the path, or null. */
    String seg(int i) {
        return i < rest.size() ? rest.get(i) : null;
    }

    int segInt(int i, int fallback) {
        try {
            return Integer.parseInt(seg(i));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The access token of "Authorization: Bearer ...", or null. */
    String bearer() {
        String auth = header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        return auth.substring("Bearer ".length()).trim();
    }

    /** The Group header: the group a request works in. */
    String group() {
        String group = header("Group");
        return group == null || group.isEmpty() || group.equals("null") ? null : group;
    }

    /** The body as a JSON object (an empty one when it is no object). */
    JsonObject json() {
        if (json == null) {
            try {
                JsonElement e = JsonParser.parseString(body);
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                json = new JsonObject();
            }
        }
        return json;
    }

    JsonElement jsonElement() {
        try {
            return JsonParser.parseString(body);
        } catch (RuntimeException e) {
            return null;
        }
    }

    String str(String key) {
        return str(json(), key);
    }

    int num(String key, int fallback) {
        return num(json(), key, fallback);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int fallback) {
        try {
            String s = str(o, key);
            return s == null ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return s != null && (s.equals("true") || s.equals("1"));
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                if (!item.isJsonNull()) {
                    out.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
                }
            }
        } else if (e != null && e.isJsonPrimitive()) {
            out.add(e.getAsString());
        }
        return out;
    }

    /** The body as an x-www-form-urlencoded form. */
    Map<String, String> form() {
        return parseForm(body);
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                out.put(decode(pair), "");
            } else {
                out.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return out;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** The signed-in user; a route that is not open only runs with one. */
    State.Account user() {
        if (user == null) {
            throw new Reply.Fail(Reply.error(401, "401"));
        }
        return user;
    }

    /** The first file of a multipart/form-data body (the app's UploadTask sends one), or the whole body. */
    byte[] uploadedFile() {
        String type = header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return bytes;
        }
        byte[] boundary = ("--" + type.substring(b + "boundary=".length()).trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(bytes, boundary, 0);
        int headEnd = start < 0 ? -1 : indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headEnd < 0) {
            return bytes;
        }
        int from = headEnd + 4;
        int end = indexOf(bytes, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), from);
        return java.util.Arrays.copyOfRange(bytes, from, end < 0 ? bytes.length : end);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
