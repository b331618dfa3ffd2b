package com.sybelio.monitor.ui.views;

import android.content.Context;

/** Layout manager of the "recently" choice row in the diary filter: fixed unless enabled. */
public class RecentlySelLayoutManager extends MyLinearLayoutManager {
    public RecentlySelLayoutManager(Context context) {
        super(context);
    }
}
