/*
 * Binds time-range choices into a horizontal row of selectable cells. Each item's type is mapped
 * to a label from the TimeDiaryRangeArr string array, its isSel flag drives the cell's selected
 * state, and each cell's width is set so three fit across the screen.
 */
package com.sybelio.monitor.ui.adpter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.DataRecentlyBean;
import com.sybelio.monitor.utils.UiUtil;

public class DataRecentlySelAdapter extends BaseQuickAdapter<DataRecentlyBean, BaseViewHolder> {
    public String[] bodyScaleHistoryIntervalArr;

    public DataRecentlySelAdapter() {
        super(R.layout.data_recently_item);
        // The labels are loaded once here, so getShowTimeStr can index them without a resource
        // lookup on every bind.
        bodyScaleHistoryIntervalArr = App.context.getResources().getStringArray(R.array.TimeDiaryRangeArr);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataRecentlyBean item) {
        RelativeLayout rl_parent = helper.getView(R.id.ll_parent);
        TextView tv_time = helper.getView(R.id.tv_time);
        tv_time.setText(getShowTimeStr(item.type));

        // The selected state follows the item's isSel flag, so the caller changes the highlight by
        // updating that flag and refreshing.
        rl_parent.setSelected(item.isSel);

        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // The screen width minus UiUtil.dip2px(App.context, 60) is split into three. If the width
        // is 1080 px and dip2px returns 180, each cell gets 300 px.
        layoutParams.width = (UiUtil.getScreenWidthInPx(App.context) - UiUtil.dip2px(App.context,60)) / 3 ;
        helper.itemView.setLayoutParams(layoutParams);

        helper.addOnClickListener(R.id.ll_parent);
    }

    /**
     * Only the types 7, 30 and 90 map to labels, at array entries 0, 1 and 2. Any other type gives
     * an empty string.
     */
    public String getShowTimeStr(int type) {
        if (type == 7)
            return bodyScaleHistoryIntervalArr[0];
        if (type == 30)
            return bodyScaleHistoryIntervalArr[1];
        if (type == 90)
            return bodyScaleHistoryIntervalArr[2];
        return "";
    }
}
