package com.quamenia.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.quamenia.sdk.base.models.AdgainAdUnit;

/**
 * View of one AG ad: display/hide follow the window's visibility, a click opens the unit's page.
 */
public abstract class BaseAdView extends FrameLayout {
    /** Units whose mis-click rate (percent) is above this lose the interaction mode. */
    public static int mcrThreshold = 100;
    public AdgainAdUnit adUnit;

    protected BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AdgainAdUnit ad) {
        super(context);
        this.adUnit = ad;
    }

    public AdgainAdUnit getAd() {
        return adUnit;
    }

    /** A click from the given portal (which part of the ad was tapped). */
    public abstract void handleClick(String portal);

    public abstract void releaseResources();

    public void handleViewClick(View view) {
        if (view != null) {
            view.performClick();
        }
    }

    /** Opens the unit's landing page. */
    public void handlePortalClick(String portal) {
        if (adUnit == null || TextUtils.isEmpty(adUnit.landingUrl)) {
            return;
        }
        Logger2.debug("open " + adUnit.landingUrl + " from portal " + portal);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUnit.landingUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            Logger2.error("open landing page", e);
        }
    }

    public void onDisplay() {
    }

    public void onHide() {
    }

    public void onDetach() {
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            onDisplay();
        } else {
            onHide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetach();
    }
}
