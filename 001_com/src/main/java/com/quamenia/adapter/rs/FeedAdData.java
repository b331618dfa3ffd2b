/*
 * Holds one rendered feed ad view for the app's feed data type. On first request it places the
 * view in a full-width FrameLayout, which getAdView returns and destroy empties.
 */
package com.quamenia.adapter.rs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FeedAdData extends com.quamenia.advert.FeedAdData {

    private final View mAdView;
    private final Context mContext;

    private FrameLayout mContainer;

    public FeedAdData(Context context, View adView) {
        mContext = context;
        mAdView = adView;
    }

    /**
     * Detaches the ad view from the wrapper; a later getAdView call builds a new wrapper around
     * the same view.
     */
    public void destroy() {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer = null;
        }
    }

    @Override
    public View getAdView() {
        // Lazily wrap the ad view in its own container
        if (mContext != null && mContainer == null && mAdView != null) {
            mContainer = new FrameLayout(mContext);
            mContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mContainer.addView(mAdView);
        }
        // Returns null when the context or the ad view is null, because no wrapper is built in
        // that case.
        return mContainer;
    }

    @Override
    public void render() {
    }
}
