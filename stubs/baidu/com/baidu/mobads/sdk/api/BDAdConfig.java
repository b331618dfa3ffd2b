// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import stubs.adnet.AdNet;

public class BDAdConfig {
    private String appsid;
    private BDAdInitListener listener;

    public interface BDAdInitListener {
        default void success() { }

        default void fail() { }
    }

    public void init() {
        final BDAdInitListener l = listener;
        final boolean ok = appsid != null && !appsid.isEmpty();
        if (l != null) AdNet.post(() -> { if (ok) l.success(); else l.fail(); });
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppsid(String appsid) { config.appsid = appsid; return this; }
        public Builder setAppName(String name) { return this; }
        public Builder setDebug(boolean debug) { return this; }
        public Builder setSplashLog(boolean log) { return this; }
        public Builder setHttps(boolean https) { return this; }
        public Builder setDialogParams(BDDialogParams params) { return this; }
        public Builder setWXAppid(String id) { return this; }
        public Builder setBDAdInitListener(BDAdInitListener l) { config.listener = l; return this; }
        public BDAdConfig build(Context context) { return config; }
    }
}
