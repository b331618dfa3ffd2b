/*
 * Configures the ad SDK with an app ID and key, turns on logging and personalized ads, and
 * initializes it on the application context. The init method of each adapter delegates here.
 */
package com.quamenia.adapter.rs;

import android.app.Application;
import android.content.Context;

import com.yd.saas.rs.base.util.init.VlionSdkConfig;
import com.yd.saas.rs.core.init.VlionSDk;

public class InitHelper {

    public static void init(Context context, String appID, String appKey) {
        VlionSdkConfig sdkConfig = new VlionSdkConfig.Builder()
                .setAppId(appID).setAppKey(appKey)
                .setEnableLog(true)
                .build();
        VlionSDk.setPersonalizedAdState(true);
        VlionSDk.init((Application) context.getApplicationContext(), sdkConfig);
    }
}
