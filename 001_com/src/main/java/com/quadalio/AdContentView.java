package com.quadalio;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The view of an express (template) ad: its title; a tap goes to the ad's handler with the point
 * touched.
 */
public class AdContentView extends GrayscaleLayout {
    public final NativeAdHandler handler;
    public final TextView titleView;

    public AdContentView(Context context, Bundle bundle, NativeAdHandler handler) {
        super(context);
        this.handler = handler;
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundColor(Color.LTGRAY);
        String title = handler == null ? null : handler.getAdTitle();
        titleView.setText(title == null ? "KY" : title);
        addView(titleView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && this.handler != null) {
                AdData bean = this.handler.getAdsBean();
                this.handler.handleAdTouch(event, bean == null ? null : bean.getAd(), bean == null ? null : bean.getClickUrl(), event.getX(), event.getY());
                v.performClick();
            }
            return true;
        });
    }
}
