package com.sybelio.monitor.ui.adpter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.database.entity.DeviceEntity;

import java.util.List;

/**
 * The album's device filter list: one row per device, showing its name, or its id when it has no
 * name. The first row of the caller's list stands for all devices.
 */
public class DeviceVideoFilterAdapter extends BaseAdapter {

    private final List<DeviceEntity> mData;

    public DeviceVideoFilterAdapter(List<DeviceEntity> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DeviceEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_messagedevicename, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_deviceName);
        DeviceEntity device = mData.get(position);
        name.setText(TextUtils.isEmpty(device.getDeviceName()) ? device.getDeviceInfoId() : device.getDeviceName());
        return convertView;
    }
}
