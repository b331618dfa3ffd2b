package com.sybelio.monitor.ui.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritarel.Camera;
import com.sybelio.monitor.R;

/** The Wi-Fi networks a camera sees: SSID, and signal in percent marked on the one it uses. */
public class DeviceWifiAdapter extends BaseQuickAdapter<Camera.wifiAp, BaseViewHolder> {
    public DeviceWifiAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Camera.wifiAp item) {
        helper.setText(R.id.tv_ssid, item.ssid);
        helper.setText(R.id.tv_mode, item.status == 1 ? "\u2713 " + item.signal + "%" : item.signal + "%");
    }
}
