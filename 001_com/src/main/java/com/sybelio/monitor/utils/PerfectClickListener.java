/*
 * Drops repeat clicks. A click on a different view than the last one always passes. A repeat on
 * the same view passes only after more than 1000 ms since the last accepted click, so clicks at 0,
 * 800 and 1200 ms fire at 0 and 1200.
 */
package com.sybelio.monitor.utils;

import android.view.View;

import java.util.Calendar;

public abstract class PerfectClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    private int id = -1;
/**
 *　用于防抖点击事件
 */

    @Override
    public void onClick(View v) {
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        int viewId = v.getId();
        if (this.id != viewId) {
            this.id = viewId;
            lastClickTime = curClickTime;
            onNoDoubleClick(v);
            return;
        }
        if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
