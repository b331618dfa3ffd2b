/*
 * Bottom-sheet dialog that lets the user pick a date range in one of two ways: one of three preset
 * spans in a horizontal list, or start and end days chosen in a date picker. Both paths write the
 * same two yyyy-MM-dd strings, and the preset index curRecentlySelPosition decides which path
 * wins. Picking a day clears the preset, and tapping a preset resets the date-row highlights. On
 * commit, a selected preset recomputes both strings before they go to OnDialogCalendarListener;
 * with no preset, the hand-picked strings are sent as they are. The dialog then closes whether or
 * not a listener is set.
 */
package com.sybelio.monitor.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.DataRecentlyBean;
import com.sybelio.monitor.ui.adpter.DataRecentlySelAdapter;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.ui.views.timeview.KhjTimePickerBuilder;
import com.sybelio.monitor.ui.views.timeview.KhjTimePickerView;
import com.sybelio.monitor.utils.TimeUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *时间区间选择器
 */
public class BabyTimeDiaryFilterDialog extends Dialog {
    public Context context;
    private ClickImageButton img_cancel;
    private TextView tv_commit;
    private RelativeLayout rl_startTimeRange, rl_endTimeRange;
    private TextView tv_startRangeTime, tv_endRangeTime;
    /**
     * Current range bounds as yyyy-MM-dd strings; they feed the row labels, the picker's initial
     * date, the start-not-after-end check and the listener.
     */
    private String startTimeRange, endTimeRange;
    private ArrayList<DataRecentlyBean> dataRecentlyBeanList;
    private DataRecentlySelAdapter dataRecentlySelAdapter;
    private RecentlySelLayoutManager manager;
    private RecyclerView recycler_recentlySel;
    /**
     * Kept so that a second tap on a row dismisses the previous picker before a new one is built.
     */
    private KhjTimePickerView khjTimePickerView;
    //当前选中的最近时间段下标，-1 表示未选中
    private int curRecentlySelPosition = -1;

    private OnDialogCalendarListener calendarListener;

    public void setOnDialogCalendarListener(OnDialogCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public interface OnDialogCalendarListener {

        /**
         * Receives the two yyyy-MM-dd strings, start first.
         */
        void onSelTimeRange(String starTime, String endTime);
    }

    public BabyTimeDiaryFilterDialog(Context context) {
        super(context, R.style.CourseTypeDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_baby_time_diary_filter_dialog, null);
        // Content fills the screen width and 47% of the screen height, e.g. a 2000 px tall screen
        // gives 940 px.
        setContentView(view, new ViewGroup.LayoutParams(QMUIDisplayHelper.getScreenWidth(context), (int) (QMUIDisplayHelper.getScreenHeight(context) * 0.47)));
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Together with the zero x/y offsets, this pins the dialog to the bottom edge.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }

        // Defaults come from DateUtils.getMidnightTimestamp with offsets 1 and 0; they show until
        // a preset or a picked day replaces them.
        startTimeRange = TimeUtil.long2String(DateUtils.getMidnightTimestamp(1), "yyyy-MM-dd");
        endTimeRange = TimeUtil.long2String(DateUtils.getMidnightTimestamp(0), "yyyy-MM-dd");

        tv_startRangeTime = findViewById(R.id.tv_startRangeTime);
        tv_endRangeTime = findViewById(R.id.tv_endRangeTime);
        recycler_recentlySel = findViewById(R.id.recycler_recentlySel);

        rl_startTimeRange = findViewById(R.id.rl_startTimeRange);
        rl_endTimeRange = findViewById(R.id.rl_endTimeRange);

        img_cancel = findViewById(R.id.img_cancel);

        tv_commit = findViewById(R.id.tv_commit);

        img_cancel.setOnClickListener(v -> dismiss());

        tv_commit.setOnClickListener(v -> {
            if (null != calendarListener) {
                // Indexes 0, 1 and 2 map to offsets 7, 30 and 90, which must stay in the same
                // order as the beans added in initRecyclerView; any other index leaves the start
                // untouched. Because initRecyclerView preselects index 0, committing without
                // touching anything sends the offset-7 start, not the default shown in the row.
                if (curRecentlySelPosition != -1) {
                    endTimeRange = TimeUtil.long2String(DateUtils.getMidnightTimestamp(0), "yyyy-MM-dd");

                    if (curRecentlySelPosition == 0) {
                        startTimeRange = TimeUtil.long2String(DateUtils.getMidnightTimestamp(7), "yyyy-MM-dd");
                    } else if (curRecentlySelPosition == 1) {
                        startTimeRange = TimeUtil.long2String(DateUtils.getMidnightTimestamp(30), "yyyy-MM-dd");
                    } else if (curRecentlySelPosition == 2) {
                        startTimeRange = TimeUtil.long2String(DateUtils.getMidnightTimestamp(90), "yyyy-MM-dd");
                    }
                }

                calendarListener.onSelTimeRange(startTimeRange, endTimeRange);
            }
            dismiss();
        });

        rl_startTimeRange.setOnClickListener(v -> {
            showRangeDialog(true);
        });

        rl_endTimeRange.setOnClickListener(v -> {
            showRangeDialog(false);
        });

        if (!TextUtils.isEmpty(startTimeRange))
            tv_startRangeTime.setText(startTimeRange);

        if (!TextUtils.isEmpty(endTimeRange))
            tv_endRangeTime.setText(endTimeRange);

        initRecyclerView();
    }

    /**
     * Builds a fresh picker each time, bounded from the date TimeUtil.getDateOneYearAgo gives up
     * to now, and opened on the current start or end string.
     */
    private void showRangeDialog(boolean isStartTime) {

        if (null != khjTimePickerView && khjTimePickerView.isShowing())
            khjTimePickerView.dismiss();

        int[] beginTime = TimeUtil.getDateOneYearAgo();

        Calendar selCalendar = Calendar.getInstance();
        selCalendar.setTimeInMillis(TimeUtil.String2long(isStartTime ? startTimeRange : endTimeRange));

        Calendar startDate = Calendar.getInstance();
        Calendar endDateCalendar = Calendar.getInstance();
        if (beginTime.length >= 3) {
            // The month element is lowered by one because Calendar months count from 0; if the
            // array has fewer than three elements, the lower bound stays at now.
            startDate.set(beginTime[0], beginTime[1] - 1, beginTime[2]);
        }
        // 时间选择器
        khjTimePickerView = new KhjTimePickerBuilder(context, (date, v) -> {
            // Formatting and reparsing drops the time of day, so the value compares with the
            // stored day strings on equal terms; an equal start and end is accepted.
            String timeStr = TimeUtil.Date2String(date, "yyyy-MM-dd");
            long startOrEndTime = TimeUtil.date2Long(timeStr, "yyyy-MM-dd");
            if (isStartTime) {
                if (startOrEndTime > TimeUtil.date2Long(endTimeRange, "yyyy-MM-dd")) {
                    MainToastUtil.showIconHToast(context, context.getString(R.string.StartTimeNoGreaterEndTime), MainToastUtil.TOAST_TYPE.FAILURE);
                    // Returning before dismissTimeDialog keeps the picker open so the user can
                    // choose again.
                    return;
                }
                startTimeRange = timeStr;
                tv_startRangeTime.setText(timeStr);
                // Highlights the start row and clears any preset, so commit sends the picked days.
                selectView(1);

            } else {
                if (startOrEndTime < TimeUtil.date2Long(startTimeRange, "yyyy-MM-dd")) {
                    MainToastUtil.showIconHToast(context, context.getString(R.string.EndTimeNoLessStartTime), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }

                endTimeRange = timeStr;
                tv_endRangeTime.setText(timeStr);
                selectView(2);
            }
            dismissTimeDialog();
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setDate(selCalendar)
                .setRangDate(startDate, endDateCalendar)
                .isDialog(true)
                .build();
        khjTimePickerView.setTitleText(context.getString(R.string.Timing));
        khjTimePickerView.setCommitText(context.getString(R.string.commit));
        khjTimePickerView.show();
    }


    /**
     * 关闭时间选择器
     */
    private void dismissTimeDialog() {
        // Null only before the first picker is built.
        if (null != khjTimePickerView) {
            khjTimePickerView.dismiss();
        }
    }

    /**
     * 最近时间段选择列表
     */
    private void initRecyclerView() {

        // The list and adapter are built from scratch; onCreate is the only caller.
        dataRecentlyBeanList = new ArrayList<>();

        manager = new RecentlySelLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        manager.setIscanScrollHorizontally(false);
        recycler_recentlySel.setLayoutManager(manager);

        dataRecentlySelAdapter = new DataRecentlySelAdapter();
        recycler_recentlySel.addItemDecoration(new RecentlySelItemDecoration(context, 15));
        recycler_recentlySel.setAdapter(dataRecentlySelAdapter);

        dataRecentlySelAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Ignores clicks whose position lies past the adapter data.
            if (position >= dataRecentlySelAdapter.getData().size()) {
                return;
            }

            // Only taps on the item's ll_parent child change the selection.
            if (view.getId() == R.id.ll_parent) {
                changeRecentlySelBean(position);
            }
        });

        DataRecentlyBean dataBeanOne = new DataRecentlyBean(7);
        dataBeanOne.isSel = true;
        dataRecentlyBeanList.add(dataBeanOne);

        DataRecentlyBean dataBeanSecond = new DataRecentlyBean(30);
        dataRecentlyBeanList.add(dataBeanSecond);

        DataRecentlyBean dataBeanTwo = new DataRecentlyBean(90);
        dataRecentlyBeanList.add(dataBeanTwo);

        dataRecentlySelAdapter.setNewData(dataRecentlyBeanList);
        // Matches dataBeanOne.isSel so that the first preset starts selected.
        curRecentlySelPosition = 0;
    }

    /**
     * Updates the stored strings and, once onCreate has found them, the labels; before that the
     * text views are null, hence the checks.
     */
    public void setTimeRange(String start, String end) {
        this.startTimeRange = start;
        this.endTimeRange = end;

        if (null != tv_startRangeTime)
            tv_startRangeTime.setText(start);
        if (null != tv_endRangeTime)
            tv_endRangeTime.setText(end);

    }

    /**
     * 改变最近时间段的选中状态
     */
    private void changeRecentlySelBean(int positoin) {
        // Tapping the already-selected preset toggles it off and sets the index to -1, so commit
        // then uses the picked strings. Tapping another preset selects only that one and resets
        // both row backgrounds through selectView(0). Example: with index 0 selected, tapping 0
        // gives -1 and tapping 2 gives 2.
        boolean isCut = curRecentlySelPosition == positoin;
        for (int i = 0; i < dataRecentlyBeanList.size(); i++) {
            DataRecentlyBean dataRecentlyBean = dataRecentlyBeanList.get(i);
            if (isCut)
                dataRecentlyBean.isSel = false;
            else
                dataRecentlyBean.isSel = i == positoin;
        }

        if (isCut) {
            curRecentlySelPosition = -1;
        } else {
            curRecentlySelPosition = positoin;
            selectView(0);
        }

        // Redraws every item, since the selection flag of each bean may have changed.
        dataRecentlySelAdapter.notifyDataSetChanged();
    }

    /**
     * 选中view
     */
    private void selectView(int position) {
        // 0 resets both date rows to the plain frame without touching the presets. 1 and 2 clear
        // every preset, set the index to -1 and highlight the start or end row; highlighting one
        // row leaves the other's background as it was.
        if (position == 0) {
            rl_startTimeRange.setBackgroundResource(R.drawable.white_frame_radiu8);
            rl_endTimeRange.setBackgroundResource(R.drawable.white_frame_radiu8);
        } else {
            for (int i = 0; i < dataRecentlyBeanList.size(); i++) {
                DataRecentlyBean dataRecentlyBean = dataRecentlyBeanList.get(i);
                dataRecentlyBean.isSel = false;
            }
            curRecentlySelPosition = -1;
            dataRecentlySelAdapter.notifyDataSetChanged();

            if (position == 1) {
                rl_startTimeRange.setBackgroundResource(R.drawable.data_oval_8_select_background);
            } else if (position == 2) {
                rl_endTimeRange.setBackgroundResource(R.drawable.data_oval_8_select_background);
            }
        }
    }
}
