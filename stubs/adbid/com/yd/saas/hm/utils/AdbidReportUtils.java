// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.utils;

import android.util.Log;

import com.yd.saas.hm.media.AdbidAdInfo;
import com.yd.saas.hm.media.AdbidError;

import java.util.Map;

/** The SDK's reports; the stand-in logs them. */
public final class AdbidReportUtils {
    private static final String TAG = "AdbidReport";

    private AdbidReportUtils() {
    }

    /** Opens the report store; reports are only logged here. */
    public static void initSQL() {
    }

    public static void init(Map<String, Object> report, AdbidError error) {
        Log.i(TAG, "init " + report + (error == null ? "" : " error " + error.getCode()));
    }

    public static void adDisplayed(AdbidAdInfo info, Map<String, Object> logExtra, Map<String, Object> extra) {
        Log.i(TAG, "displayed " + info);
    }

    public static void adClick(AdbidAdInfo info, Map<String, Object> logExtra) {
        Log.i(TAG, "click " + info);
    }
}
