// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming;

import android.content.Context;

import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.config.InitConfig;
import com.ja.adx.qiming.listener.InitListener;

import stubs.adnet.AdNet;

public class QiMingADXSDK {
    private static final QiMingADXSDK INSTANCE = new QiMingADXSDK();

    public static QiMingADXSDK getInstance() {
        return INSTANCE;
    }

    public static void setPersonalizedAds(boolean b) { }

    public void init(Context context, InitConfig config, InitListener listener) {
        final boolean ok = config != null && config.getAppId() != null && !config.getAppId().isEmpty();
        if (listener != null) AdNet.post(() -> { if (ok) listener.onInitFinished(); else listener.onInitFailed(new Error(-1, "empty app id")); });
    }
}
