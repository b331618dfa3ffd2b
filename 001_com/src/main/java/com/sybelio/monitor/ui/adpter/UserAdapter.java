/*
 * Backs a list of stored user accounts. Each row shows the user's phone number, or the email when
 * CommonUtil.isNull says the phone is empty, next to a delete icon. Deleting removes the entity
 * through the database DAO and from the held list, then refreshes the rows. The held list is the
 * one the caller passed in or set, so removals also show in the list getmData returns.
 */
package com.sybelio.monitor.ui.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.utils.CommonUtil;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    private List<UserEntity> mData;

    public void setmData(List<UserEntity> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public UserAdapter(List<UserEntity> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public UserEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift after a delete.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation happens only for a new row; a recycled view reuses the holder stored in its
        // tag, which avoids findViewById on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_iv, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv = convertView.findViewById(R.id.tv_name);
            viewHolder.iv = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String userPhone = mData.get(position).getUserPhone();
        String userEmail = mData.get(position).getUserEmail();
        viewHolder.tv.setText(CommonUtil.isNull(userPhone) ? userEmail : userPhone);
        // The listener captures this bind's position; the refresh after removal rebinds the
        // visible rows, so each delete icon picks up its new index.
        viewHolder.iv.setOnClickListener(view -> {
            // The database delete runs inside the click handler, on the UI thread, before the
            // in-memory removal.
            EntityManager.getInstance().getUserEntityDao()
                    .delete(mData.get(position));
            mData.remove(position);
            notifyDataSetChanged();
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        ImageView iv;
    }

    public List<UserEntity> getmData() {
        return mData;
    }
}
