/*
 * Shows each recording TimeSlot as an HH:mm start-end range. When the end time falls on the
 * following day, a next-day suffix is appended.
 */
package com.sybelio.monitor.ui.adpter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.utils.TimeUtil;

public class RecordPlanAdapter extends BaseQuickAdapter<TimeSlot, BaseViewHolder> {
    public RecordPlanAdapter() {
        super(R.layout.item_record_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeSlot item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        String begin = TimeUtil.long2String(item.startTime, "HH:mm");
        String end = TimeUtil.long2String(item.endTime, "HH:mm");
        boolean needShowNextDay;
        // The formatted times are parsed back and compared. For 22:00 to 06:00, begin is later
        // than end, so the text becomes "22:00－06:00" plus the next-day string. Equal times get no
        // suffix.
        needShowNextDay = TimeUtil.date2Long(begin, "HH:mm") > TimeUtil.date2Long(end, "HH:mm");
        tvTime.setText(begin + "－" + (needShowNextDay ? end + App.context.getResources().getString(R.string.nextDay) : end));

    }
}
