/*
 * Lists alarm sound files by alias, marking the first row as current and registering child clicks
 * on the play icon and the row.
 */
package com.sybelio.monitor.ui.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritarel.Camera;
import com.sybelio.monitor.R;

public class AlarmRingListAdapter extends BaseQuickAdapter<Camera.audioFileInfo, BaseViewHolder> {
    public AlarmRingListAdapter() {
        super(R.layout.item_alarm_record);
    }


    @Override
    protected void convert(BaseViewHolder helper, Camera.audioFileInfo item) {
        TextView name = helper.getView(R.id.tv_name);
        ImageView imgCurTag = helper.getView(R.id.img_curTag);
        name.setText(item.sound_alias);

        // Only the item at adapter position 0 shows the current-sound marker, so the caller must
        // keep the active sound first in the list.
        if (helper.getAdapterPosition() == 0) {
            imgCurTag.setVisibility(View.VISIBLE);
        } else {
            imgCurTag.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_play);
        // Both the play icon and the whole row report through the child-click listener, and the
        // handler tells them apart by view id.
        helper.addOnClickListener(R.id.rl_parent);
    }
}
