/*
 * Feeds a list view with rows that each show a device's name, taken from a list of DeviceEntity.
 * getView reuses recycled rows through a ViewHolder tag, and setmData swaps the whole list and
 * asks the view to redraw. getmData hands back the same list object the adapter reads from.
 */
package com.sybelio.monitor.ui.adpter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.database.entity.DeviceEntity;

import java.util.List;

public class AlarmMessageDeviceAdapter extends BaseAdapter {

    private List<DeviceEntity> mData;
    private onClickItem onClickItem;

    public AlarmMessageDeviceAdapter(List<DeviceEntity> mData) {
        this.mData = mData;
    }

    public void setmData(List<DeviceEntity> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The list is read directly, so it must not be null when the view first asks for a count.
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
        ViewHolder holder;
        if(convertView == null){
            // Passing the parent with attachToRoot false keeps the layout parameters from the XML
            // without adding the row twice.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_messagedevicename, parent, false);
            holder = new ViewHolder();
            holder.iv_DeviceIcon = (ImageView) convertView.findViewById(R.id.iv_deviceIcon);
            holder.tv_DeviceName = (TextView) convertView.findViewById(R.id.tv_deviceName);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        String deviceName = mData.get(position).getDeviceName();
        // A null or empty name is shown as an empty string, so a recycled row never keeps the
        // previous device's name.
        holder.tv_DeviceName.setText(TextUtils.isEmpty(deviceName) ? "" : deviceName);
        return convertView;
    }

    class ViewHolder{
        ImageView iv_DeviceIcon;
        TextView tv_DeviceName;

    }
    public interface onClickItem{
        void onClick(int p);
    }

    public List<DeviceEntity> getmData() {
        return mData;
    }
}
