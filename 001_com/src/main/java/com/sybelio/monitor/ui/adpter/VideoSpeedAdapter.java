/*
 * Feeds a list of speed labels to an AdapterView, one text row per string, reusing the item_wifi
 * layout and its tv_ssid text view.
 */
package com.sybelio.monitor.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.monitor.R;

import java.util.List;

public class VideoSpeedAdapter extends BaseAdapter {

    private List<String> speed;
    private Context mContext;

    public VideoSpeedAdapter(Context context, List<String> list) {
        this.speed = list;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return speed.size();
    }

    @Override
    public Object getItem(int position) {
        return speed.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a fresh row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi, parent, false);
        TextView textView = view.findViewById(R.id.tv_ssid);
        textView.setText(speed.get(position));
        return view;
    }
}
