package com.quadalio;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * The owner of an {@link AdContainerView}: what the container shows around the ad (background,
 * corner marks, close button style) and where its close and click taps go.
 */
public interface AdMaterial2 {

    /** The background image shown below the ad, or null. */
    Drawable getBackgroundDrawable();

    /** Path of the logo corner mark; blank for the bundled one. */
    String getAdLogo();

    /** Path of the icon corner mark; blank for the bundled one. */
    String getAdIcon();

    /** 1 or 2 place the close button at the top right; 1 keeps only its right half as the close area. */
    int getCloseButtonStyle();

    void onCloseBtnClicked();

    /** A click on the ad at (x, y); extra and clickUrl may be null. */
    void handleClick(MotionEvent event, String extra, String clickUrl, float x, float y);
}
