package com.quamenia.advert;

import android.view.View;

/**
 * One loaded feed ad: its view, rendered on demand.
 */
public abstract class FeedAdData {

    public abstract View getAdView();

    public abstract void render();
}
