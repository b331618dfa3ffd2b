package com.sybelio.monitor.statusbarutils;

import android.content.Context;

/**
 * Status bar measures.
 */
public class StatusBarLollipopCompact {

    /** The status bar's height in px: the system dimension, or 25 dp when it has none. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
