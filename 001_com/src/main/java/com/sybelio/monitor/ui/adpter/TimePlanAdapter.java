/*
 * Lists time slots as start and end clock times in HH:mm, adding a next-day label to the end time
 * when the slot crosses midnight.
 */
package com.sybelio.monitor.ui.adpter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.utils.TimeUtil;

public class TimePlanAdapter extends BaseQuickAdapter<TimeSlot, BaseViewHolder> {

    public TimePlanAdapter() {
        super(R.layout.item_time_plan);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TimeSlot timeSlot) {
        // The start time is written to the tv_closeTime view and the end time to tv_openTime.
        TextView tvCloseTime = baseViewHolder.getView(R.id.tv_openTime);
        TextView tvOpenTime = baseViewHolder.getView(R.id.tv_closeTime);

        String startTime = TimeUtil.long2String(timeSlot.startTime, "HH:mm");
        tvOpenTime.setText(startTime);
        String endTime = TimeUtil.long2String(timeSlot.endTime, "HH:mm");

        String nextDayText = "";
        // Both strings are parsed with the same pattern, so only clock time is compared: 22:00 to
        // 06:00 shows 06:00 plus the next-day text, while equal times get no label.
        if (TimeUtil.date2Long(startTime, "HH:mm") > TimeUtil.date2Long(endTime, "HH:mm")) {
            nextDayText = App.context.getString(R.string.nextDay);
            tvCloseTime.setText(endTime + nextDayText);
        } else {
            tvCloseTime.setText(endTime);
        }

    }
}
