package com.oblatix.ezvizlog;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson in one place for the statistics library and the ad SDK.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
