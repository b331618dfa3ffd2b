// Stand-in for the Domob ad SDK: called members only; ads are stubs.adnet placeholders.
package com.domob.sdk.platform;

import android.content.Context;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.domob.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.domob.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;

import stubs.adnet.AdNet;

/** Loads answer on the main thread: a template ad, or a failure for an empty code id. */
public class DMAdSdk {
    private static final DMAdSdk INSTANCE = new DMAdSdk();
    private DMConfig config;

    public static DMAdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DMConfig config) {
        this.config = config;
    }

    public void loadBannerAdTemplate(Context context, DMAdConfig adConfig, DMLoadTemplateAdListener listener) {
        loadTemplate(context, adConfig, listener);
    }

    public void loadInteractionAdTemplate(Context context, DMAdConfig adConfig, DMLoadTemplateAdListener listener) {
        loadTemplate(context, adConfig, listener);
    }

    private void loadTemplate(Context context, DMAdConfig adConfig, DMLoadTemplateAdListener listener) {
        String slotId = adConfig.getCodeId();
        AdNet.event("domob", "load", slotId);
        AdNet.post(() -> {
            if (AdNet.error(slotId) != null) listener.onFailed(-1, AdNet.error(slotId));
            else listener.onSuccess(new DMTemplateAd(context, slotId, null));
        });
    }

    public void loadRewardVideoAdTemplate(Context context, DMAdConfig adConfig, DMRewardAdListener listener) {
        String slotId = adConfig.getCodeId();
        AdNet.event("domob", "load", slotId);
        AdNet.post(() -> {
            if (AdNet.error(slotId) != null) listener.onLoadFail(-1, AdNet.error(slotId));
            else listener.onLoadSuccess(new DMTemplateAd(context, slotId, listener));
        });
    }

    public void loadSplashAdTemplate(Context context, DMAdConfig adConfig, DMSplashAdListener listener) {
        String slotId = adConfig.getCodeId();
        AdNet.event("domob", "load", slotId);
        AdNet.post(() -> {
            if (AdNet.error(slotId) != null) listener.onLoadFail(-1, AdNet.error(slotId));
            else listener.onLoadSuccess(new DMTemplateAd(context, slotId, listener));
        });
    }
}
