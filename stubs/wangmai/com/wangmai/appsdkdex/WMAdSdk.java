// Stand-in for the Wangmai ad SDK: called members only; ads are stubs.adnet placeholders.
package com.wangmai.appsdkdex;

import android.content.Context;

public class WMAdSdk {
    private static String token;
    private static Context appContext;
    private final String appToken;

    private WMAdSdk(Context context, String appToken) {
        appContext = context.getApplicationContext();
        this.appToken = appToken;
    }

    /** The context the SDK was built with: express views are made in it. */
    public static Context getContext() {
        return appContext;
    }

    public interface IInitCallback {
        void onSuccess();

        void onFail(String error);
    }

    /** Answers at once: an empty token fails. */
    public void init(IInitCallback callback) {
        if (appToken == null || appToken.isEmpty()) {
            callback.onFail("empty token");
            return;
        }
        token = appToken;
        callback.onSuccess();
    }

    public static boolean isInitialised() {
        return token != null;
    }

    public static class Builder {
        private String token;

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setkey(String key) {
            return this;
        }

        public WMAdSdk build(Context context) {
            return new WMAdSdk(context, token);
        }
    }
}
