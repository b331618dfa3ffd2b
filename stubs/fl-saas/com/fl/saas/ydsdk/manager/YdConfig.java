// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.ydsdk.manager;

import android.content.Context;

public class YdConfig {
    private static final YdConfig INSTANCE = new YdConfig();
    private volatile String appId;

    public static YdConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String channel, YdParamConfig config, boolean debug) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setPersonalizedState(boolean b) { }

    public void setEnableCollectAppInstallStatus(boolean b) { }
}
