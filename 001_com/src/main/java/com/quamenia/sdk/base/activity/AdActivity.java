package com.quamenia.sdk.base.activity;

import android.app.Activity;

/**
 * Screen that shows a full-screen AG ad.
 */
public class AdActivity extends Activity {
    public boolean rewarded;

    public void completeReward() {
        rewarded = true;
    }

    public void closeAd() {
        finish();
    }
}
