/*
 * Shows each found device's name in the tv_ssid text of the item_ap_device row layout, with no
 * click handling of its own.
 */
package com.sybelio.monitor.ui.adpter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.BlSearchDevBean;

public class BlSearchListAdapter extends BaseQuickAdapter<BlSearchDevBean,BaseViewHolder> {
    public BlSearchListAdapter() {
        super(R.layout.item_ap_device);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BlSearchDevBean blSearchDevBean) {
      TextView tv_ssid = baseViewHolder.getView(R.id.tv_ssid);
      tv_ssid.setText(blSearchDevBean.getDevName());
    }
}
