// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.internal;

import android.content.Context;

public abstract class AdVideoController extends VideoController {
    protected AdData adData;

    public AdVideoController(Context context) {
        super(context);
    }

    public void setAdVideoData(AdData adData) {
        this.adData = adData;
    }
}
