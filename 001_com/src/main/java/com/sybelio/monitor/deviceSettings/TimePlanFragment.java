/*
 * Lets the user create, edit or delete one time slot of the camera's timed plan held in
 * TimePlanManager's shared slot list. initData picks the mode: any arguments bundle means editing
 * the slot at INDEX, otherwise a new slot is added. initTitle and initView read that mode, so they
 * rely on initData having run first. Each time label keeps HH:mm text and its raw milliseconds in
 * its tag. saveTimerPlan reads the tags, brings the end within a day after the start, checks for
 * overlap, updates the list and sends the whole plan, undoing the list change if the send fails.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.pritarel.Camera;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Calendar;
import java.util.Date;

/**
 * 定时计划，开关机计划
 */
public class TimePlanFragment extends BaseDeviceSetFragment {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_closeTime)
    TextView tvCloseTime;
    @BindView(R.id.rl_closeTime)
    RelativeLayout rlCloseTime;
    @BindView(R.id.tv_openTime)
    TextView tvOpenTime;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.rl_openTime)
    RelativeLayout rlOpenTime;

    private TimeSlot timeSlot;
    private int index;  //列表中第几个
    private boolean ifAddNew = true; //是否是添加新计划，还是修改旧计划

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        final Bundle arguments = getArguments();
        cameraWrapper.queryDeviceInfo();
        if (arguments != null) {
            // getInt returns 0 when INDEX is absent, so a bundle without it edits the first slot.
            index = arguments.getInt("INDEX");
            ifAddNew = false;
        }
    }

    @Override
    protected void initTitle() {
        // In add mode the bottom button is relabelled save and saves; in edit mode it stays a
        // delete button, and saving moves to a top-bar button.
        if (ifAddNew) {
            btnDelete.setText(getString(R.string.save));
        }
        topbar.setTitle(getString(planTitle()));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
        if (!ifAddNew) {
            final Button rightTextBtn = topbar.addRightTextButton(getString(R.string.save), QMUIViewHelper.generateViewId());
            rightTextBtn.setTextColor(getRColor(R.color.color_F87));
            rightTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            rightTextBtn.setOnClickListener(v -> saveTimerPlan());
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (!ifAddNew) {
            // The slot is taken by position, so index must still be valid for the current list.
            timeSlot = TimePlanManager.getInstance().getSlotArrayList().get(index);
            final long startTime = timeSlot.startTime;
            final long endTime = timeSlot.endTime;
            final String strStartTime = TimeUtil.long2String(startTime, "HH:mm");
            final String strEndTime = TimeUtil.long2String(endTime, "HH:mm");
            tvCloseTime.setText(strStartTime);
            tvCloseTime.setTag(startTime);
            // Only the HH:mm parts are compared: an end earlier in the day than the start, such as
            // 23:00 to 07:00, is shown as 07:00 with the next-day label.
            if (TimeUtil.date2Long(strStartTime, "HH:mm") > TimeUtil.date2Long(strEndTime, "HH:mm")) {
                tvOpenTime.setText(strEndTime + App.context.getString(R.string.nextDay));
            } else {
                tvOpenTime.setText(strEndTime);
            }
            tvOpenTime.setTag(endTime);
        } else {
            // Both tags start at one day in milliseconds (86,400,000), so chooseDate and
            // saveTimerPlan always find a tag to cast.
            tvCloseTime.setTag(new Long(24 * 60 * 60 * 1000));
            tvOpenTime.setTag(new Long(24 * 60 * 60 * 1000));
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_time_plan;
    }

    @OnClick({R.id.rl_closeTime, R.id.rl_openTime, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // tvCloseTime holds the plan's start and tvOpenTime its end, as saveTimerPlan reads
            // them.
            case R.id.rl_closeTime:
                chooseDate(tvCloseTime, false);
                break;
            case R.id.rl_openTime:
                chooseDate(tvOpenTime, true);
                break;
            case R.id.btn_delete:
                if (ifAddNew) {  //添加新定时计划
                    saveTimerPlan();
                } else {
                    // The slot is removed and the plan is sent, but the toast and back() follow at
                    // once without waiting for the callback's result.
                    TimePlanManager.getInstance().deleteTimeSlot(timeSlot);
                    final String timePlanString = TimePlanManager.getInstance().toPlan();
                    sendPlan(timePlanString, success -> {
                        DebugUtils.debug("删除计划" + success);
                    });
                    MainToastUtil.showIconHToast(App.context, getString(R.string.delSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                    back();
                }
                break;
        }
    }

    private void saveTimerPlan() {
        final String openTimeStr = tvCloseTime.getText().toString().trim();
        final String closeTimeStr = tvOpenTime.getText().toString().trim();
        if (CommonUtil.isNull(openTimeStr) || CommonUtil.isNull(closeTimeStr)) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.slectStartAndEndTime), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        final long openTimeLong_temp = (long) tvCloseTime.getTag();
        long closeTimeLong_temp = (long) tvOpenTime.getTag();
        // An edited end may still carry the added day, so only the offset within one day is kept.
        closeTimeLong_temp = openTimeLong_temp + (closeTimeLong_temp - openTimeLong_temp) % (24 * 60 * 60 * 1000);
        // Example: a start of 72,000,000 and an end tag of 165,600,000 differ by 93,600,000, whose
        // remainder 7,200,000 sets the end to 79,200,000. A difference of whole days leaves the
        // end equal to the start, and that is rejected here.
        if (closeTimeLong_temp == openTimeLong_temp) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.planInvalid), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        final long openTimeLong;
        final long closeTimeLong;
        openTimeLong = openTimeLong_temp;
        // Java's % keeps the sign: a start of 72,000,000 and an end of 7,200,000 leave the end at
        // 7,200,000, so a day is added here to make 93,600,000.
        if (closeTimeLong_temp < openTimeLong_temp) {  //如果结束时间小于开始时间,末尾加一天
            closeTimeLong = closeTimeLong_temp + 24 * 60 * 60 * 1000;
        } else {
            closeTimeLong = closeTimeLong_temp;
        }
        final TimeSlot newTimeSlot = new TimeSlot(0, openTimeLong, closeTimeLong);
        // Add mode checks the new slot against the list; edit mode also passes index to the check.
        final boolean overlaps = ifAddNew ? TimePlanManager.getInstance().checkIfContained(newTimeSlot) : TimePlanManager.getInstance().checkIfContained(newTimeSlot, index);
        if (overlaps) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.planRepeated), MainToastUtil.TOAST_TYPE.FAILURE);
        } else {
            if (!ifAddNew) { //在修改旧计划，先删除旧计划
                // The old slot is removed before the new one is added, so the list never holds
                // both; timeSlot still keeps it so it can be restored on failure.
                TimePlanManager.getInstance().getSlotArrayList().remove(index);
            }
            TimePlanManager.getInstance().addTimeSlot(newTimeSlot);  //添加新计划
            final String timePlanString = TimePlanManager.getInstance().toPlan();
            showLoading();
            // The list changes before the camera answers, so the callback must roll it back if
            // sending fails.
            sendPlan(timePlanString, success -> {
                DebugUtils.debug("添加计划" + success);
                // The result is moved to the main thread before the loading dialog and toasts are
                // touched.
                Observable.just(success).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    dismissLoading();
                    if (result) {
                        MainToastUtil.showIconHToast(App.context, ifAddNew ? R.string.addSuccess : R.string.modifySuccess, MainToastUtil.TOAST_TYPE.SUCCESS);
                        back();
                    } else {
                        // Rollback removes the new slot by equality, then puts the old slot back
                        // at its original index.
                        TimePlanManager.getInstance().getSlotArrayList().remove(newTimeSlot);
                        if (!ifAddNew) {
                            TimePlanManager.getInstance().getSlotArrayList().add(index, timeSlot);
                        }
                        MainToastUtil.showIconHToast(App.context, R.string.modifyFailure, MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                });
            });
        }
    }

    /** The title of the plan screen; RecordPlanFragment shows the recording plan. */
    int planTitle() {
        return R.string.onOffPlan;
    }

    /** Sends the whole plan to the camera; RecordPlanFragment sends it as the recording plan. */
    void sendPlan(String plan, Camera.successCallback callback) {
        camera.addTimedCameraTask(plan, callback);
    }

    // 时间选择器
    void chooseDate(TextView tv, boolean openTimeFlag) {
        // After a pick, the label and tag take the chosen time. If the start tag is then later
        // than the end tag, only the end label gets the next-day suffix, and saveTimerPlan adds
        // the day.
        final TimePickerView timePickerView = new TimePickerBuilder(mActivity, (date, v1) -> {
            tv.setText(TimeUtil.Date2String(date, "HH:mm"));
            tv.setTag(date.getTime());
            if (tvCloseTime.getTag() != null && tvOpenTime.getTag() != null) {
                final long startTimeLong = (long) tvCloseTime.getTag();
                final long closeTimeLong = (long) tvOpenTime.getTag();
                if (startTimeLong > closeTimeLong) {
                    final String str = TimeUtil.long2String(closeTimeLong, "HH:mm") + App.context.getString(R.string.nextDay);
                    tvOpenTime.setText(str);
                }
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .build();
        final Calendar calendar = Calendar.getInstance();
        // When adding, the end picker opens at the start time.
        if (ifAddNew && tv == tvOpenTime) {
            calendar.setTime(new Date((long) tvCloseTime.getTag()));
        } else {
            calendar.setTime(new Date((long) tv.getTag()));
        }
        timePickerView.setDate(calendar);
        timePickerView.show();
    }

}
