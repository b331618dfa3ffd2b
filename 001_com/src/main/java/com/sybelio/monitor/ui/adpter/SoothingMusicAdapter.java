/*
 * Lists soothing-music tracks. Each row shows a tag when the track is the selected one and a play
 * icon reflecting whether it is playing. Both the icon and the row are child click targets for the
 * host.
 */
package com.sybelio.monitor.ui.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.BabySoothingMusicBean;

import java.util.LinkedList;

public class SoothingMusicAdapter extends BaseQuickAdapter<BabySoothingMusicBean, BaseViewHolder> {
    /**
     * The caller's list is passed as the adapter's initial data.
     */
    public SoothingMusicAdapter(LinkedList<BabySoothingMusicBean> musicBeans) {
        super(R.layout.soothing_music_item, musicBeans);

    }

    @Override
    protected void convert(BaseViewHolder helper, BabySoothingMusicBean item) {
        TextView favoriteTag = helper.getView(R.id.tv_AlreadySetTag);
        TextView musicName = helper.getView(R.id.tv_musicName);
        ImageView playIndicator = helper.getView(R.id.img_playStatus);
        musicName.setText(item.musicName);
        // selected controls the tag's visibility. playing sets the icon's selected state, which
        // drives the drawable shown.
        favoriteTag.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        playIndicator.setSelected(item.playing);
        // Both the play icon and the whole row are registered, so the host can tell a play toggle
        // from a row tap.
        helper.addOnClickListener(R.id.img_playStatus);
        helper.addOnClickListener(R.id.rl_musicParent);
    }
}
