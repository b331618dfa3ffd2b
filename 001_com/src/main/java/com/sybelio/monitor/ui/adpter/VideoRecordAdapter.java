/*
 * Lists camera recording entries, each row showing the file's start time and its playback length.
 */
package com.sybelio.monitor.ui.adpter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;

public class VideoRecordAdapter extends BaseQuickAdapter<Camera.fileTimeInfo, BaseViewHolder> {
    /**
     * The layout passed in must contain the tv_name and tv_duration views that convert looks up.
     */
    public VideoRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, Camera.fileTimeInfo fileTimeInfo) {
        // Both values are scaled by 1000 before formatting; the start time uses a long multiplier,
        // so large values stay in long range.
        String time = DateUtils.getTime(fileTimeInfo.videofiletime * 1000L);
        String minuteTime = DateUtils.getMinuteTime(fileTimeInfo.playbackTotalTime * 1000);
        TextView tvTitle = baseViewHolder.getView(R.id.tv_name);
        TextView tvDuration = baseViewHolder.getView(R.id.tv_duration);
        tvTitle.setText(time);
        tvDuration.setText(minuteTime);

    }
}
