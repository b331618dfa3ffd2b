/*
 * Lists IotBean2 sensors by name in item_sensor rows. The delete and rename icons are registered
 * as child click targets, so the host's item-child click listener decides what each does.
 */
package com.sybelio.monitor.ui.adpter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.IotBean2;

public class IotDeviceAdapter extends BaseQuickAdapter<IotBean2, BaseViewHolder> {
    public IotDeviceAdapter() {
        super(R.layout.item_sensor);
    }

    @Override
    protected void convert(BaseViewHolder helper, IotBean2 item) {
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_rename);
    }

}
