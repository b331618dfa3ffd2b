// Stands in for SmartRefreshLayout 1.x's RefreshFooter (com.scwang.smartrefresh.layout.api): the
// view shown under the content while more is loading.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Called when loading starts (true) and ends (false). */
    void onLoading(boolean loading);
}
