/*
 * Wraps android.util.Log behind one switch: each level method writes only when Config.LOGGING or
 * the runtime flag from setLogEnable is true, and only for a non-empty message. Overloads taking a
 * Throwable append its message and stack frames through getMessage. methodLog sits outside that
 * switch and sends the caller's file, class, method and line to OblatixLog. A reflection helper
 * for method parameter types and a timing helper printLog, which numbers its lines with a shared
 * counter, complete the class.
 */
package com.oblatix.adsdk.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.oblatix.adsdk.constant.Config;
import com.oblatix.adsdk.data.model.LocalInfo;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.ezvizlog.MethodEvent;

import java.lang.reflect.Method;

public class LogUtil {

    public static final String TAG = "OblatixAdSdk";

    /**
     * Runtime switch, ORed with the constant Config.LOGGING; it is static, so it applies to every
     * caller in the process.
     */
    private static boolean gEnable = false;

    private final static String LOG_ENABLE = "LOG_ENABLE";

    /**
     * Incremented by each printLog line that is actually written, numbering the timing output.
     */
    private static int gCount = 0;

    public static void d(String tag, String msg) {
        debugLog( tag, msg );
    }

    public static void debugLog(String tag, String msg) {
        if ( isLoggable() ) {
            // Null or empty messages are dropped even when logging is on.
            if ( ! TextUtils.isEmpty( msg ) ) {
                Log.d( tag, msg );
            }
        }
    }

    public static void e(String tag, String msg) {
        errorLog( tag, msg );
    }

    public static void errorLog(String tag, String msg) {
        if ( isLoggable() ) {
            if ( ! TextUtils.isEmpty( msg ) ) {
                Log.e( tag, msg );
            }
        }
    }

    /**
     * Builds one line with no newlines: the message, then each frame prefixed by a tab and "at",
     * e.g. "boom\tat A.f(A.java:3)"; a null message appears as "null".
     */
    private static String getMessage(Throwable t) {
        StringBuffer sb = new StringBuffer();
        sb.append(t.getMessage());
        StackTraceElement[] elements = t.getStackTrace();
        for (int i = 0, count = elements.length; i < count; i++) {
            sb.append("\tat " + elements[i]);
        }
        return sb.toString();
    }

    /**
     * Returns the parameter types of the first public method, inherited ones included, with that
     * name in getMethods() order, so with overloads only one is seen; each type is looked up again
     * by name, and null means no method matched.
     */
    public static Class[] getMethodParamTypes(Object invoker, String methodName) throws ClassNotFoundException {
        Class cls = invoker.getClass();
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            if (!methodName.equals(method.getName()))
                continue;
            Class[] paramTypes = method.getParameterTypes();
            Class[] resolvedTypes = new Class[paramTypes.length];
            for (int j = 0; j < paramTypes.length; j++) {
                resolvedTypes[j] = Class.forName(paramTypes[j].getName());
            }
            return resolvedTypes;
        }
        return null;
    }


    /**
     * Unlike the level methods, this is not gated by isLoggable().
     */
    public static String getStackTraceString (Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public static void i(String tag, String msg) {
        infoLog( tag, msg );
    }

    public static void infoLog(String tag, String msg) {
        if ( isLoggable() ) {
            if ( ! TextUtils.isEmpty( msg ) ) {
                Log.i( tag, msg );
            }
        }
    }

    private static boolean isLoggable() {
        return Config.LOGGING || gEnable;
    }


    /**
     * e.g. LogUtil.class gives "Androidpn_LogUtil".
     */
    public static String makeLogTag(Class cls) {
        return "Androidpn_" + cls.getSimpleName();
    }

    /**
     * Not gated by isLoggable(). The event is sent whenever logging to OblatixLog succeeds, and any
     * exception is only printed.
     */
    public static void methodLog() {
        try {
            // The hardware code from LocalInfo identifies the device in the event.
            MethodEvent methodEvent = new MethodEvent( LocalInfo.getInstance().getHardwareCode() );
            // The Throwable is created here so that index 0 of its trace is methodLog itself.
            StackTraceElement[] elements = new Throwable().getStackTrace();
            if ( elements.length < 2 ) {
                return;
            }

            // element 1 is the caller of methodLog()
            StackTraceElement element = elements[ 1 ];

            methodEvent.setFileName( element.getFileName() );
            methodEvent.setClassName( element.getClassName() );
            methodEvent.setFuncName( element.getMethodName() );
            methodEvent.setLineNum( element.getLineNumber() );

            OblatixLog.log( methodEvent );

        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * time is a start timestamp in milliseconds; starting at 1000 and logging at 1250 with counter
     * 0 writes "0-----:load spend:250" under TAG.
     */
    public static void printLog(String funName, long time) {
        if ( isLoggable() ) {
            if ( ! TextUtils.isEmpty( funName ) ) {
                Log.i( TAG, gCount ++  + "-----:" + funName + " spend:" + ( System.currentTimeMillis() - time ) );
            }
        }
    }

    public static void v(String tag, String msg) {
        verboseLog( tag, msg );
    }

    public static void verboseLog(String tag, String msg) {
        if ( isLoggable() ) {
            if ( ! TextUtils.isEmpty( msg ) ) {
                Log.v( tag, msg );
            }
        }
    }

    public static void w(String tag, String msg) {
        warnLog( tag, msg );
    }

    public static void warnLog(String tag, String msg) {
        if ( isLoggable() ) {
            if ( ! TextUtils.isEmpty( msg ) ) {
                Log.w( tag, msg );
            }
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        debugLog( tag, msg, t );
    }

    public static void debugLog(String tag, String msg, Throwable t) {
        if ( isLoggable() ) {
            if ( ! TextUtils.isEmpty( msg ) ) {
                Log.d( tag, msg + ", " + getMessage( t ) );
            }
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        errorLog( tag, msg, t );
    }

    public static void errorLog(String tag, String msg, Throwable t) {
        if ( isLoggable() ) {
            if ( ! TextUtils.isEmpty( msg ) ) {
                Log.e( tag, msg + ", " + getMessage( t ) );
            }
        }
    }

    public static void w(String tag, Throwable t) {
        warnLog( tag, t );
    }


    public static void w(String tag, String msg, Throwable t) {
        warnLog( tag, msg, t );
    }

    public static void warnLog(String tag, String msg, Throwable t) {
        if ( isLoggable() ) {
            if ( ! TextUtils.isEmpty( msg ) ) {
                Log.w( tag, msg + ", " + getMessage( t ) );
            }
        }
    }

    /**
     * This variant has no message, so it is gated on a non-null Throwable instead.
     */
    public static void warnLog(String tag, Throwable t) {
        if ( isLoggable() && t != null ) {
            Log.w( tag, getMessage( t ) );
        }
    }


    /**
     * Reports only the runtime flag, so it can return false while Config.LOGGING still enables
     * output.
     */
    public static boolean getLogEnable(Application application) {
        return gEnable;
    }

    /**
     * Turning this on enables output even when Config.LOGGING is false, but turning it off cannot
     * silence logging while that constant is true.
     */
    public static void setLogEnable(boolean enable) {
        gEnable = enable;
    }
}
