package com.quamenia.adcode;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 视图工具
 */
public class AdUtils2 {
    public static Drawable createRoundBackground(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** 视图排好后在主线程执行 */
    public static void runOnView(View view, Runnable task) {
        view.post(task);
    }
}
