/*
 * Feeds a ListView with NotSdcardTableBean rows, each shown as three text columns from
 * item_notsdcard. Views are recycled through the convertView-and-tag holder pattern. setmData
 * swaps the backing list and refreshes the list, and getmData returns that same list.
 */
package com.sybelio.monitor.ui.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.NotSdcardTableBean;

import java.util.List;

public class NotSdcardTableAdapter extends BaseAdapter {
    private List<NotSdcardTableBean> mData;


    /**
     * The list is used directly and must not be null, since getCount calls size() on it.
     */
    public NotSdcardTableAdapter(List<NotSdcardTableBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no view to reuse. Its three TextViews are
        // cached in a holder stored as the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notsdcard, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_Row_1 = (TextView) convertView.findViewById(R.id.tv_Row_1);
            viewHolder.tv_Row_2 = (TextView) convertView.findViewById(R.id.tv_Row_2);
            viewHolder.tv_Row_3 = (TextView) convertView.findViewById(R.id.tv_Row_3);
            convertView.setTag(viewHolder);
        } else {
            // Reused rows fetch their cached holder, avoiding repeated findViewById calls.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_Row_1.setText(mData.get(position).getRow_1());
        viewHolder.tv_Row_2.setText(mData.get(position).getRow_2());
        viewHolder.tv_Row_3.setText(mData.get(position).getRow_3());

        return convertView;
    }

    /**
     * Keeps the caller's list by reference and refreshes the list view.
     */
    public void setmData(List<NotSdcardTableBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public List<NotSdcardTableBean> getmData() {
        return mData;
    }

    @Override
    public NotSdcardTableBean getItem(int position) {
        return mData.get(position);
    }


    /**
     * Plain holder for the three column TextViews of one row.
     */
    class ViewHolder {
        TextView tv_Row_1;
        TextView tv_Row_2;
        TextView tv_Row_3;
    }
}
