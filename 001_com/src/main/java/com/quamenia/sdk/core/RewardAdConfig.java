package com.quamenia.sdk.core;

import android.app.Activity;

import com.quamenia.sdk.base.models.AdgainAdUnit;
import com.quamenia.sdk.base.view.PrivacyDialog;

/**
 * Display settings of a reward ad and its privacy dialog.
 */
public class RewardAdConfig {
    /** The skip label shows from this many seconds left. */
    public int skipSeconds = 5;
    /** 1 shows the guide line under the call-to-action. */
    public int ctaGuide;
    /** 0 is the plain mode without interaction. */
    public int mode = 1;
    private PrivacyDialog privacyDialog;

    public int getCtaGuide() {
        return ctaGuide;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void createPrivacyDialog(Activity activity, AdgainAdUnit unit, PrivacyDialog.Listener listener) {
        privacyDialog = new PrivacyDialog(activity, unit.getPrivacyMap(), listener);
    }

    public void showPrivacyDialog() {
        if (privacyDialog != null) {
            privacyDialog.show();
        }
    }
}
