package com.quamenia.sdk.core;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON of plain maps.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static String toJson(Map<String, Object> map) {
        return map == null ? null : new JSONObject(map).toString();
    }
}
