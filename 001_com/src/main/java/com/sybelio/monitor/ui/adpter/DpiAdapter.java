package com.sybelio.monitor.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.monitor.R;

/**
 * Rows of the video quality popup, in the order of R.array.videoRecordQuality; row i is the
 * index the callers map to a camera quality.
 */
public class DpiAdapter extends BaseAdapter {
    private final Context mContext;
    private final String[] mDpis;

    public DpiAdapter(Context context) {
        mContext = context;
        mDpis = context.getResources().getStringArray(R.array.videoRecordQuality);
    }

    @Override
    public int getCount() {
        return mDpis.length;
    }

    @Override
    public String getItem(int position) {
        return mDpis[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(mDpis[position]);
        return convertView;
    }
}
