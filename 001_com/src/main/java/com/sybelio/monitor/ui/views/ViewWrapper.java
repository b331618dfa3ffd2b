package com.sybelio.monitor.ui.views;

import android.view.View;

/**
 * Exposes a view's layout height as a "height" property, so an ObjectAnimator can open and close
 * it.
 */
public class ViewWrapper {
    private final View mTarget;

    public ViewWrapper(View target) {
        mTarget = target;
    }

    public int getHeight() {
        return mTarget.getLayoutParams().height;
    }

    public void setHeight(int height) {
        mTarget.getLayoutParams().height = height;
        mTarget.requestLayout();
    }
}
