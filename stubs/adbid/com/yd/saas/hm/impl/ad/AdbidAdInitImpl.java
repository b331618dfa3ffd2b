// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.impl.ad;

import android.text.TextUtils;

import com.yd.saas.hm.media.AdbidAdInit;
import com.yd.saas.hm.media.AdbidError;
import com.yd.saas.hm.sdk.AdbidInitConfig;
import com.yd.saas.hm.sdk.AdbidSdkInfoCallback;
import com.yd.saas.hm.sdk.AdbidSdkInitListener;
import com.yd.saas.hm.sdk.BuildConfig;

/** Init succeeds for a config with an application id; there is no server to ask. */
public class AdbidAdInitImpl implements AdbidAdInit {
    /** Readies what init needs; the stand-in needs nothing. */
    public static void prepare() {
    }

    @Override
    public void getSdkInfo(String authKey, AdbidSdkInfoCallback callback) {
        if (callback != null) callback.onSdkInfo("adbid " + BuildConfig.VERSION_NAME);
    }

    @Override
    public void initAd(AdbidInitConfig config, AdbidSdkInitListener listener) {
        boolean ok = config != null && !TextUtils.isEmpty(config.getApplicationId());
        listener.onSdkInitCallback(ok, ok ? null : new AdbidError(-3, "no application id"));
    }
}
