/*
 * Abstract BaseAdapter base that adds an item-select callback interface.
 */
package com.sybelio.monitor.ui.adpter;

import android.widget.BaseAdapter;

public abstract class BaseAdapter2 extends BaseAdapter {
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }
}
