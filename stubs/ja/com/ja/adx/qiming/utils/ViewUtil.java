// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.utils;

import android.widget.RelativeLayout;

public class ViewUtil {
    /** Centred horizontally at the bottom, bottomMargin above it. */
    public static RelativeLayout.LayoutParams getCustomInterstitialLayoutParams(int width, int height, int bottomMargin) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = bottomMargin;
        return lp;
    }
}
