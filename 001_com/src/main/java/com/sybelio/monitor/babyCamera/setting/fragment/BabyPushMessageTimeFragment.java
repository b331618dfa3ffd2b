/*
 * Lets the user choose when push alerts are sent: all day, daytime only, or a custom range. Three
 * checkboxes act as a radio group; checking one sends the matching range with uid, account and
 * interval through NetModel. On success the range becomes pushTimeRange and the custom row is
 * shown or hidden; on failure the previous selection returns. The ignore flag is raised around
 * each programmatic check change so the shared listener skips it. The custom row opens
 * BabySetPushMessageTimeRangeFragment, which reports the picked range back through
 * changeTimeRange.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.MaskCheckBox;
import com.miremex.uitoast.MainToastUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.babyCamera.setting.AlarmTimeRangePushCallback;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 推送时间段
 */
public class BabyPushMessageTimeFragment extends BaseDeviceSetFragment implements AlarmTimeRangePushCallback {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    /**
     * Exact strings matched against pushTimeRange in checkTrue; any other value counts as a custom
     * range.
     */
    private final String allDayRange = "00:00-24:00";
    private final String onlyWhiteDay = "08:00-20:00";
    // 自定义时间段的默认设置
    private final String defaultCustomizeRange = "08:00-07:59";

    @BindView(R.id.cbx_onlyWhiteDay)
    MaskCheckBox cbx_onlyWhiteDay; // 仅白天
    @BindView(R.id.cbx_allDay)
    MaskCheckBox cbx_allDay; // 全天候
    @BindView(R.id.cbx_customTimeDetection)
    MaskCheckBox cbx_customTimeDetection; // 自定义推送时间段

    // 自定义推送时间
    @BindView(R.id.rl_CustomizePushTime)
    RelativeLayout rl_CustomizePushTime;
    @BindView(R.id.tv_CustomizePushTimeStatus)
    TextView tv_CustomizePushTimeStatus;

    private String userAccount;

    /**
     * Range currently in force; read from the arguments and replaced after a successful save or a
     * pick in the range picker.
     */
    private String pushTimeRange;

    /**
     * Passed unchanged into each save request and to the picker.
     */
    private String intervalTime;

    /**
     * Order defines the radio group that setOtherFalse and checkTrue walk.
     */
    private List<MaskCheckBox> cbxList = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.push_message_time_fragment;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.PushTimePeriod));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Account sent with uid in each setAlarmTimeRange request.
        userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Without arguments no checkbox is preselected and pushTimeRange stays null.
        if (getArguments() != null) {
            pushTimeRange = getArguments().getString("pushTimeRange");
            intervalTime = getArguments().getString("intervalTime");
            // 让其中的一个checkbox 选中，根据时段的不同

            checkTrue();
        }

        cbxList.add(cbx_onlyWhiteDay);
        cbxList.add(cbx_allDay);
        cbxList.add(cbx_customTimeDetection);

        for (MaskCheckBox maskCheckBox : cbxList) {
            if (maskCheckBox != null) {

                    maskCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        // Changes made while ignore is set come from code, not the user, and are
                        // skipped.
                        if (!ignore) {
                            if (isChecked) {
                                boolean customizePushType = false;
                                // 切换其中的1个checkbox，将其余的设置为False
                                int id = buttonView.getId();
                                // 设置其他checkbox 为false
                                setOtherFalse(id);
                                // 根据id，选择相应的时段

                                String timeStr = customizeTimePeriod.equals(defaultCustomizeRange) ? defaultCustomizeRange : customizeTimePeriod;

                                // For the custom box timeStr stays customizeTimePeriod, which
                                // holds the loaded or last picked range or the 08:00-07:59
                                // default, so reselecting custom resends that range.
                                if (id == R.id.cbx_onlyWhiteDay) {
                                    // 仅白天 对应08:00-20:00
                                    timeStr = onlyWhiteDay;

                                } else if (id == R.id.cbx_allDay) {
                                    // 全天 对应00:00-24:00
                                    timeStr = allDayRange;
                                } else {
                                    // 是自定义推送时段
                                    customizePushType = true;

                                }
                                DebugUtils.debug("设置时间段:" + timeStr);
                                // An empty customizeTimePeriod sends no request.
                                if (!TextUtils.isEmpty(timeStr)) {
                                    setAlarmRange(timeStr, customizePushType);
                                }
                            } else {
                                // 取消选择，保留原来的选择(不影响实际值)
                                ignore = true;
                                // Unchecking the selected box is undone at once, so the user
                                // cannot leave all three unchecked, and no request is sent.
                                maskCheckBox.setChecked(true);
                                ignore = false;
                            }

                        }
                    });

            }
        }

        // 点击位于自定义推送时段的item，进行推送时段的选择
        RxView.clicks(rl_CustomizePushTime).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // throttleFirst passes the first click and drops any in the following second, so a
            // double tap opens the picker once; the picker gets the current range and interval and
            // reports back to this fragment.
            Bundle bundle = new Bundle();
            bundle.putString("pushTimeRange", pushTimeRange);
            bundle.putString("intervalTime", intervalTime + "");
            BabySetPushMessageTimeRangeFragment fragment = new BabySetPushMessageTimeRangeFragment();
            fragment.setArguments(bundle);
            fragment.setAlarmTimeRangePushCallback(BabyPushMessageTimeFragment.this);
            getFragmentHelper().addToStack(fragment);
            getFragmentHelper().switchFragment(fragment, true, "BabyPushMessageTimeFragment");
        });

    }

    /**
     * Optional parent listener; null unless setAlarmTimeRangePushCallback was called.
     */
    private AlarmTimeRangePushCallback alarmTimeRangePushCallback;
    private boolean ignore;

    /**
     * Checks the box that matches pushTimeRange while listeners are muted. A non-preset range is
     * copied into customizeTimePeriod and shown in the custom row; a preset leaves
     * customizeTimePeriod at the 08:00-07:59 default.
     */
    private void checkTrue() {
        ignore = true;
        for (MaskCheckBox maskCheckBox : cbxList) {
            maskCheckBox.setChecked(false);
        }

        MaskCheckBox checkBox = cbx_customTimeDetection; // 默认为第3个
        customizeTimePeriod = defaultCustomizeRange;

        // 比较时间段
        if (pushTimeRange.equals(allDayRange)) {
            checkBox = cbx_allDay;
        } else if (pushTimeRange.equals(onlyWhiteDay)) {
            checkBox = cbx_onlyWhiteDay;
        } else {
            customizeTimePeriod = pushTimeRange;
            // 显示推送时间段
            rl_CustomizePushTime.setVisibility(View.VISIBLE);
            setCustomizePushTime(customizeTimePeriod);
        }
        checkBox.setChecked(true);
        ignore = false;
    }

    private String customizeTimePeriod = "";

    /**
     * Unchecks every box except the one with this id; ignore keeps those changes from reaching the
     * re-check branch.
     */
    private void setOtherFalse(int id) {
        ignore = true;
        for (MaskCheckBox maskCheckBox : cbxList) {
            if (maskCheckBox != null &&
                    maskCheckBox.getId() != id) {
                maskCheckBox.setChecked(false);
            }
        }
        ignore = false;

    }

    /**
     * customizeTimePeriod is updated before the request and restored if the request fails.
     * uid comes from the base fragment.
     */
    private void setAlarmRange(final String timeRange, boolean isCustomize) {

        final String previousPeriod = customizeTimePeriod;
        if (isCustomize) {
                customizeTimePeriod = timeRange;
        }

        NetModel.getInstance().setAlarmTimeRange(uid, userAccount, timeRange,
                intervalTime, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                        pushTimeRange = timeRange;
                        // For a custom save customizeTimePeriod already equals timeRange here, so
                        // the row shows the range just sent.
                        if (isCustomize) {
                            setCustomizePushTime(customizeTimePeriod);
                            rl_CustomizePushTime.setVisibility(View.VISIBLE);
                        } else {
                            // 不展示自定义时间段
                            rl_CustomizePushTime.setVisibility(View.GONE);
                        }
                        if (alarmTimeRangePushCallback != null) {
                            alarmTimeRangePushCallback.changeTimeRange(timeRange);
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<String>> response) {
                        super.onError(response);
                        // Re-selects the box for the last confirmed range, undoing the user's
                        // click without sending another request.
                        if (pushTimeRange != null) {
                            checkTrue();
                        }
                        customizeTimePeriod = previousPeriod;
                    }
                });

    }
    /**
     * Formats "start-end" for the custom row and appends the next-day label when the end is not
     * after the start, comparing the times as HH:mm. "08:00-07:59" shows with the label, while
     * "09:00-17:00" shows as is. Text without a dash, or a null text view, leaves the row
     * unchanged.
     */
    private void setCustomizePushTime(String timeRange) {
        if (!TextUtils.isEmpty(timeRange) &&
                timeRange.contains("-")) {
            if (tv_CustomizePushTimeStatus != null) {
                String[] times = timeRange.split("-");
                String startTime = times[0];
                String endTime = times[1];

                String toTime = startTime + "";

                if (TimeUtil.date2Long(startTime, "HH:mm")
                        >= TimeUtil.date2Long(endTime, "HH:mm")) {
                    toTime += "-" + endTime + App.context.getString(R.string.nextDay);
                } else {
                    toTime += "-" + endTime;
                }

                tv_CustomizePushTimeStatus.setText(toTime);
                // The raw range, not the formatted text, goes to the parent callback.
                if (alarmTimeRangePushCallback != null) {
                    alarmTimeRangePushCallback.changeTimeRange(timeRange);
                }
            }
        }
    }

    /**
     * Called by the picker. It updates the shown text, customizeTimePeriod and pushTimeRange and
     * forwards the range; it sends no request.
     */
    @Override
    public void changeTimeRange(String timeRange) {
        customizeTimePeriod = timeRange;
        pushTimeRange = timeRange;
        setCustomizePushTime(timeRange);
    }

    public void setAlarmTimeRangePushCallback(AlarmTimeRangePushCallback alarmTimeRangePushCallback) {
        this.alarmTimeRangePushCallback = alarmTimeRangePushCallback;
    }


}
