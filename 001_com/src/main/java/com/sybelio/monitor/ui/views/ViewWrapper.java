package com.sybelio.monitor.ui.views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view an animatable "height" property (ObjectAnimator.ofInt(wrapper, "height", px)).
 */
public class ViewWrapper {
    private final View target;

    public ViewWrapper(View target) {
        this.target = target;
    }

    public int getHeight() {
        return target.getLayoutParams().height;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = height;
        target.setLayoutParams(params);
    }
}
