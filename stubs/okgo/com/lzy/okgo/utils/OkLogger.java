// Stands in for OkGo 3.x com.lzy.okgo.utils.OkLogger: the library's log.
package com.lzy.okgo.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OkLogger {
    private static final Logger LOG = Logger.getLogger("OkGo");

    public static void d(String message) {
        LOG.fine(message);
    }

    public static void e(String message) {
        LOG.warning(message);
    }

    public static void printStackTrace(Throwable t) {
        if (t != null) LOG.log(Level.WARNING, String.valueOf(t.getMessage()), t);
    }
}
