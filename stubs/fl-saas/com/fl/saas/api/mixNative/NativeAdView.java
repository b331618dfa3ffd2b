// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.api.mixNative;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
