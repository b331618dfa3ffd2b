/*
 * Shows each PresetBean's alias in item_preset. The apply text is registered as a child click
 * target, so the host's item-child click listener handles applying the preset.
 */
package com.sybelio.monitor.ui.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.PresetBean;

public class PresetAdapter extends BaseQuickAdapter<PresetBean, BaseViewHolder> {
    public PresetAdapter() {
        super(R.layout.item_preset);
    }

    @Override
    protected void convert(BaseViewHolder helper, PresetBean item) {
        helper.setText(R.id.tv_alias,item.getAlias());
        helper.addOnClickListener(R.id.tv_apply);
    }
}
