package com.sybelio.monitor.ui.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scrolling can be switched off per direction, so a list can be moved
 * only by code.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    private boolean iscanScrollHorizontally = true;
    private boolean isCanScrollVertically = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setIscanScrollHorizontally(boolean iscanScrollHorizontally) {
        this.iscanScrollHorizontally = iscanScrollHorizontally;
    }

    public void setIsCanScrollVertically(boolean isCanScrollVertically) {
        this.isCanScrollVertically = isCanScrollVertically;
    }

    @Override
    public boolean canScrollHorizontally() {
        return iscanScrollHorizontally && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return isCanScrollVertically && super.canScrollVertically();
    }
}
