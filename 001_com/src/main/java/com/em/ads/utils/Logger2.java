package com.em.ads.utils;

import android.content.Context;
import android.util.Log;

/**
 * SDK log. Debug, info and verbose lines are written only when the config set by init asks for
 * debug output; warnings and errors always are.
 */
public class Logger2 {
    private static final String DEFAULT_TAG = "EmAds";
    private static volatile boolean debug = false;

    public static void init(LogConfig config) {
        if (config != null) {
            debug = config.debug;
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debug) Log.d(tag, String.valueOf(msg), t);
    }

    public static void log(String msg) {
        debug(DEFAULT_TAG, msg, null);
    }

    public static void i(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        info(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable t) {
        if (debug) Log.i(tag, String.valueOf(msg), t);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable t) {
        verbose(tag, msg, t);
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        if (debug) Log.v(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        warn(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logThrowable(String msg, Throwable t) {
        error(DEFAULT_TAG, msg, t);
    }

    public static class LogConfig {
        private final boolean debug;

        private LogConfig(boolean debug) {
            this.debug = debug;
        }

        public static Builder builder(Context context) {
            return new Builder();
        }

        public static class Builder {
            private boolean debug;

            public Builder debug(boolean debug) {
                this.debug = debug;
                return this;
            }

            public LogConfig build() {
                return new LogConfig(debug);
            }
        }
    }
}
