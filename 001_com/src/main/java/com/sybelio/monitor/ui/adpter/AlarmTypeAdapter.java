/*
 * Fills a list view from a string array, one title per row. The row's separate view with id view
 * is hidden for the first row. Rows are reused through a ViewHolder tag. setmData replaces the
 * array and triggers a redraw.
 */
package com.sybelio.monitor.ui.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.monitor.R;

public class AlarmTypeAdapter extends BaseAdapter {
    private AlarmMessageDeviceAdapter.onClickItem onClickItem;
    private String[] mData;


    public AlarmTypeAdapter(String[] mData) {
        this.mData = mData;
    }

    public void setmData(String[] mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The array is read directly, so a null array fails here, while an empty one yields no
        // rows.
        return mData.length;
    }

    @Override
    public String getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the XML layout parameters without
            // attaching the row twice.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.view = (View) convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(mData[position]);
        // The view with id view is hidden only at position 0. The else branch restores it because
        // a recycled row may come from the top.
        if (position == 0) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        View view;

    }

    public interface onClickItem {
        void onClick(int p);
    }

    public String[] getmData() {
        return mData;
    }
}
