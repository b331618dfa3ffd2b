package com.sybelio.monitor.ui.adpter;

import android.net.wifi.ScanResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;

/** Lists Wi-Fi access points found by a scan, by SSID; cameras' hotspots are "camera_..." ones. */
public class ApDeviceAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {
    public ApDeviceAdapter() {
        super(R.layout.item_ap_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanResult item) {
        helper.setText(R.id.tv_ssid, item.SSID);
    }
}
