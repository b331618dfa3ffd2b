/*
 * A ViewPager page transformer for a carousel look. A page one or more positions away from centre
 * gets the side scale, is shifted toward the centre by SIDE_TRANSLATION_X (178 dp in px) and sits
 * behind at Z -1. In between, scale and shift are blended by position.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sybelio.monitor.utils.UiUtil;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private float CENTER_SCALE_X = 0.85f;
    private float CENTER_SCALE_Y = 0.95f;
    private float SIDE_SCALE_X = 0.78f;
    private float SIDE_SCALE_Y = 0.85f;
    private int SIDE_TRANSLATION_X = 0;
    private final int screenWidth;

    public ZoomOutPageTransformer(Context context) {
        this.screenWidth = UiUtil.getScreenWidthInPx(context);
        // The dp value is turned into pixels once, here, for the current display.
        this.SIDE_TRANSLATION_X = UiUtil.dip2px(context, 178f);
    }

    public void transformPage(View view, float position) {
        if (position <= -1) { // (-Infinity,-1]
            view.setScaleX(SIDE_SCALE_X);
            view.setScaleY(SIDE_SCALE_Y);
            view.setTranslationX(SIDE_TRANSLATION_X);
            view.setTranslationZ(-1);
        } else if (position >= 1) { // [1,+Infinity)
            view.setScaleX(SIDE_SCALE_X);
            view.setScaleY(SIDE_SCALE_Y);
            view.setTranslationX(-SIDE_TRANSLATION_X);
            view.setTranslationZ(-1);
        } else {
            float f = 1 - Math.abs(position);
            // Since 1 - f equals |position|, this is 1 - position². Example: position 0.5 gives
            // 0.75, so scaleX = 0.78 + 0.07 * 0.75 = 0.8325.
            float scalefactor = 1 - (1 - f) * (1 - f);
            float scaleX = SIDE_SCALE_X + (CENTER_SCALE_X - SIDE_SCALE_X) * scalefactor;
            float scaleY = SIDE_SCALE_Y + (CENTER_SCALE_Y - SIDE_SCALE_Y) * scalefactor;
            // Pages to the left (negative position) shift right and pages to the right shift left.
            // This matches the fixed offsets used at -1 and 1.
            float posx = -position * (float) SIDE_TRANSLATION_X;
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
            view.setTranslationX(posx);
            // Z drops as the page moves away from centre, so the centred page draws on top.
            view.setTranslationZ(-Math.abs(position));
        }
    }
}
