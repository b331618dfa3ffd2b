// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.common.util;

import java.lang.reflect.Field;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    /** Follows the named fields from obj (each looked up in its class and superclasses); null when one is missing. */
    public static Object getFieldRecursionValue(Object obj, String... names) {
        Object value = obj;
        for (String name : names) {
            if (value == null) return null;
            Field field = null;
            for (Class<?> c = value.getClass(); c != null && field == null; c = c.getSuperclass()) {
                try {
                    field = c.getDeclaredField(name);
                } catch (NoSuchFieldException ignored) {
                }
            }
            if (field == null) return null;
            try {
                field.setAccessible(true);
                value = field.get(value);
            } catch (Exception e) {
                return null;
            }
        }
        return value;
    }
}
