package biz.drarenor.iwc.core.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON conversion of request bodies and responses with one shared Gson.
 */
public class JsonUtils {
    /**
     * Gson is thread-safe, so one shared instance serves every caller.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    /**
     * Returns null for empty text, as well as for the JSON literal null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    /**
     * For generic types, such as the Type of a Gson TypeToken for a list of items.
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return gson.fromJson(json, type);
    }
}
