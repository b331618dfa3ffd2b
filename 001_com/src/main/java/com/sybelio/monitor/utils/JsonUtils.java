package com.sybelio.monitor.utils;

import com.google.gson.Gson;

/**
 * JSON by Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** The object read from JSON, or null when the text is not such JSON. */
    public static <T> T parseByGson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
