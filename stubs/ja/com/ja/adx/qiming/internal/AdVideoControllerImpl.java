// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.internal;

import android.content.Context;

public class AdVideoControllerImpl extends AdVideoController {
    public AdVideoControllerImpl(Context context) {
        super(context);
    }
}
