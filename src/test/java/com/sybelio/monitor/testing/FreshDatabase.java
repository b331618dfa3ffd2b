package com.sybelio.monitor.testing;

import java.lang.reflect.Field;

/**
 * Robolectric closes every SQLite connection after a test while the app's database singletons
 * (DaoManager, EntityManager, UserManager) live on in static fields; forget them so the next
 * test opens its own database.
 */
public final class FreshDatabase {
    private FreshDatabase() {
    }

    public static void forgetSingletons() {
        try {
            Field field = Class.forName("com.sybelio.monitor.database.DaoManager").getDeclaredField("daoManager");
            field.setAccessible(true);
            Object manager = field.get(null);
            if (manager != null) {
                ((com.sybelio.monitor.database.DaoManager) manager).getSession().getDatabase().close();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        clear("com.sybelio.monitor.database.DaoManager", "daoManager");
        clear("com.sybelio.monitor.database.EntityManager", "entityManager");
        clear("com.sybelio.monitor.manager.UserManager", "instance");
    }

    static void clear(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + fieldName, e);
        }
    }
}
