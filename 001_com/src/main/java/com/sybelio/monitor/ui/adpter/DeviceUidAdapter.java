package com.sybelio.monitor.ui.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritarel.Camera;
import com.sybelio.monitor.R;

import java.util.List;

/** Popup rows of the cameras a LAN search found: UID and address. */
public class DeviceUidAdapter extends BaseAdapter {
    private final List<Camera.searchDeviceInfo> mData;

    public DeviceUidAdapter(List<Camera.searchDeviceInfo> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Camera.searchDeviceInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        }
        Camera.searchDeviceInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(info.UID + "  " + info.IP);
        return convertView;
    }
}
