package com.sybelio.monitor.ui.views.ruler.utils;

import android.content.res.Resources;

/** Unit conversion for the ruler views. */
public class CUtils {
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
