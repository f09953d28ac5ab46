package biz.drarenor.iwc.bossattraction.cache;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON conversion of cached values with one shared Gson.
 */
public class JsonUtil {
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

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return gson.fromJson(json, type);
    }
}
