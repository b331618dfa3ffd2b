package com.quamenia.adcode;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * 圆角按钮：按宽高重建内容
 */
public class RoundButtonLayout extends FrameLayout {
    public RoundButtonLayout(Context context) {
        super(context);
    }

    public void bindAd(AdInfo info, int width, int height) {
        removeAllViews();
        initViews(width, height);
    }

    public void initViews(int width, int height) {
        setBackground(AdUtils2.createRoundBackground(height / 2, Color.parseColor("#88000000")));
    }
}
