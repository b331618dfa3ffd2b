/*
 * Wraps one loaded TemplateAd as a feed item whose view is built lazily. getAdView creates a
 * full-width, wrap-content FrameLayout once and has the ad render into it; later calls return that
 * same container. destroy empties and drops the container, so the next getAdView builds a new one.
 */
package com.quamenia.adapter.st;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quamenia.st.mob.ad.TemplateAd;

public class FeedAdData extends com.quamenia.advert.FeedAdData
{
    private final Context mContext;
    private final TemplateAd mTemplateAd;
    private FrameLayout mContainer;

    public FeedAdData(Context context, TemplateAd ad)
    {
        mContext = context;
        mTemplateAd = ad;
    }

    public void destroy()
    {
        if (mContainer != null)
        {
            mContainer.removeAllViews();
            mContainer = null;
        }
    }

    @Override
    public View getAdView()
    {
        // Returns null when the context or the ad is missing.
        if (mContext != null && mContainer == null && mTemplateAd != null)
        {
            mContainer = new FrameLayout(mContext);
            mContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mTemplateAd.getAdControllerProxy().showAd(mContainer);
        }
        return mContainer;
    }

    @Override
    public void render()
    {

    }
}
