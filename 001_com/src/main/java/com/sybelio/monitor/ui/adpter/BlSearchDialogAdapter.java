/*
 * Shows each found device's name and lets its add icon report taps through the adapter's
 * child-click listener.
 */
package com.sybelio.monitor.ui.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.BlSearchDevBean;

public class BlSearchDialogAdapter extends BaseQuickAdapter<BlSearchDevBean, BaseViewHolder> {
    public BlSearchDialogAdapter() {
        super(R.layout.bl_search_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlSearchDevBean item) {
        helper.setText(R.id.tv_devName, item.getDevName());
        helper.addOnClickListener(R.id.img_addBlDev);
    }
}
