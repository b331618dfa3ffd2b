/*
 * Shows each shared account's name in a row and makes the delete icon clickable.
 */
package com.sybelio.monitor.ui.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.SharedAccountBean;

public class AlarmReceiverAdapter extends BaseQuickAdapter<SharedAccountBean, BaseViewHolder> {

    public AlarmReceiverAdapter() {
        super(R.layout.item_alarm_receiver);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharedAccountBean item) {
        helper.setText(R.id.tv_userAccount,item.getUserAccount());
        // Registers the delete icon so taps on it reach the adapter's child-click listener and not
        // the row click.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
