// Stands in for KLog's BaseLog (com.socks.library.klog): prints one line at a Log priority
// (1 verbose ... 6 assert, as KLog numbers them).
package com.socks.library.klog;

import android.util.Log;

public final class BaseLog {
    private BaseLog() {
    }

    public static void printDefault(int type, String tag, String msg) {
        int priority;
        switch (type) {
            case 1: priority = Log.VERBOSE; break;
            case 2: priority = Log.DEBUG; break;
            case 3: priority = Log.INFO; break;
            case 4: priority = Log.WARN; break;
            case 5: priority = Log.ERROR; break;
            default: priority = Log.ASSERT; break;
        }
        Log.println(priority, tag, msg);
    }
}
