/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not served from Maven
 * Central. Only the members the app calls. No payment is ever made: every order answers as
 * cancelled by the user (resultStatus "6001"), so nothing paid is turned on.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_STATUS_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** Answers unpaid for any order string. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "payment is not available in this build");
        return result;
    }
}
