// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.config.utils.json;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Writes an object's own non-null fields as a JSON object. */
public class Yson {
    public String toJson(Object bean) {
        JSONObject json = new JSONObject();
        if (bean == null) return json.toString();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                field.setAccessible(true);
                Object value = field.get(bean);
                if (value != null) json.put(field.getName(), value);
            } catch (Exception ignored) {
            }
        }
        return json.toString();
    }
}
