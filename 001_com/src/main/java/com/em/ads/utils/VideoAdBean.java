package com.em.ads.utils;

import android.app.Activity;

/**
 * A video ad that can be shrunk to a floating window after it is closed.
 */
public class VideoAdBean {

    /** Told when the closed video should shrink into the given activity. */
    public interface ZoomOutListener {
        void zoomOut(Activity activity);
    }
}
