/*
 * Lets the user pick a start and an end time, then deletes that device's cloud recordings between
 * them. initTitle reads the UID and builds the display format. It sets the start from
 * TimeUtil.getTimesmorning() and the end to the current time. Each time is stored twice: as
 * formatted text and as epoch milliseconds in the TextView's tag. delVedio reads the tags, checks
 * the range, calls delCloudVideo and, on success, clears the wrapper's cloud map.
 */
package com.sybelio.monitor.ui.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.TimeUtil;

import java.util.Calendar;
import java.util.Date;

public class DelVedioFragment extends BaseFragment {

    @BindView(R.id.topbar)
    MyTopBar topBar;
    @BindView(R.id.rl_openTime)
    RelativeLayout rl_openTime;
    @BindView(R.id.tv_openTime)
    TextView tv_openTime;
    @BindView(R.id.rl_closeTime)
    RelativeLayout rl_closeTime;
    @BindView(R.id.tv_closeTime)
    TextView tv_closeTime;
    @BindView(R.id.tv_delvedio)
    TextView tv_delvedio;

    private String uid;
    /**
     * Display pattern built in initTitle from the localized year, month and day strings followed
     * by " HH:mm"; it has no seconds.
     */
    private String timeFormat = "";

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_delcloudvedio;
    }

    @Override
    protected void initTitle() {
        if (getArguments() != null) {
            uid = getArguments().getString("UID");
        }
        timeFormat = "yyyy" + App.context.getString(R.string.pickerview_year) +
                "MM" + App.context.getString(R.string.pickerview_month) +
                "dd" + App.context.getString(R.string.pickerview_day) +
                " HH:mm";
        topBar.setTitle(getString(R.string.CleanCloudSpace));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        // The tags carry the millisecond values that the end-time check and delVedio read, so they
        // must be set together with the text. Each tag set in this class is a Long, which the
        // (long) casts in delVedio depend on.
        Long currentTimemornint = TimeUtil.getTimesmorning();
        tv_openTime.setText(TimeUtil.getToYdaymm(currentTimemornint, timeFormat));
        tv_openTime.setTag(currentTimemornint);
        tv_closeTime.setText(TimeUtil.getToYdaymm(timeFormat));
        tv_closeTime.setTag(Calendar.getInstance().getTimeInMillis());
    }

    @OnClick({R.id.rl_openTime, R.id.rl_closeTime, R.id.tv_delvedio})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_openTime://开始时间
                chooseDate(tv_openTime);
                break;
            case R.id.rl_closeTime://结束时间
                chooseDate(tv_closeTime);
                break;
            case R.id.tv_delvedio://删除

                // Confirming the dialog is the only path to delVedio; cancel does nothing.
                if (getActivity() != null) {
                    new IOSAlertDialog(getActivity()).init()
                            .setTitle(getString(R.string.tips))
                            .setMsg(getString(R.string.sureDelVedio))
                            .setPositiveButton(getString(R.string.delete), view1 -> delVedio())
                            .setNegativeButton(getString(R.string.cancel), view1 -> {})
                            .show();
                }

                break;
            default:
        }
    }


    /**
     * Returns early if the activity is gone. Otherwise it shows a picker for year to minute, since
     * the sixth flag turns off seconds. A start time only has to be no later than now. An end time
     * must be no earlier than the stored start and no later than now. Example: start tag 09:00,
     * picked end 08:30 gives the AsofDonotstart_time toast. Any rejected pick leaves both the text
     * and the tag unchanged.
     */
    private void chooseDate(TextView textView) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        OnTimeSelectListener listener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (textView.getId() == R.id.tv_openTime) {
                    if (date.getTime() > Calendar.getInstance().getTimeInMillis()) {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.not_can_select_current_time), MainToastUtil.TOAST_TYPE.FAILURE);
                    } else {
                        textView.setText(TimeUtil.Date2String(date, timeFormat));
                        textView.setTag(date.getTime());
                    }
                } else {
                    try {
                        // Picking a start later than the current end is not checked against the
                        // end here; delVedio rejects that range.
                        long openTime = Long.parseLong(String.valueOf(tv_openTime.getTag()));
                        if (date.getTime() < openTime) {
                            MainToastUtil.showIconHToast(App.context, getString(R.string.AsofDonotstart_time), MainToastUtil.TOAST_TYPE.FAILURE);
                        } else if (date.getTime() > Calendar.getInstance().getTimeInMillis()) { //判断结束时间不能再当前时间后
                            MainToastUtil.showIconHToast(App.context, getString(R.string.Donotstart_time), MainToastUtil.TOAST_TYPE.FAILURE);
                        } else {
                            textView.setText(TimeUtil.Date2String(date, timeFormat));
                            textView.setTag(date.getTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugUtils.debug("devuser", "chooseDate Exception = " + e.getMessage());
                    }
                }
            }
        };
        TimePickerView pvTime = new TimePickerBuilder(mActivity, listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        pvTime.show();
    }

    /**
     * 删除时间段内的视频录像
     */
    private void delVedio() {
        try {
            if (mActivity == null) {
                return;
            }
            if (!TextUtils.isEmpty(uid)) {
                if (mActivity.isFinishing()) {
                    return;
                }
                // First rejects a reversed or zero-length range (start >= end). The text
                // comparison then catches two times in the same minute: 10:15:05 and 10:15:40
                // differ in milliseconds but format the same.
                long stTime = (long) tv_openTime.getTag();
                long edTime = (long) tv_closeTime.getTag();
                if (stTime >= edTime) {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.AsofDonotstart_time), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                if (tv_openTime.getText().toString().equals(tv_closeTime.getText().toString())) {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.AsofEqualStart_time), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                NetModel.getInstance().delCloudVideo(uid, stTime, edTime, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        DebugUtils.debug("devuser", "CloudServerManage delVedio NetModel  = " + response.body().getCode());

                        // Code 1 means the recordings were deleted; any other code shows
                        // DeleteFailed. A missing wrapper or map only skips the clearing, and the
                        // success toast still shows.
                        if (response.body().getCode() == 1) {
                            //将删除的录像申请求改为空
                            CameraWrapper cameraWrapper = CameraManager.getInstance().getCameraWrapper(uid);
                            if (cameraWrapper != null && cameraWrapper.getCloudMap() != null) {
                                cameraWrapper.getCloudMap().clear();
                            }
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.delSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                        } else {
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.DeleteFailed), MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                    }
                });

            }
        } catch (Exception e) {
            // Any failure while building or sending the request is only logged, and the screen
            // stays as it was.
            e.printStackTrace();
            DebugUtils.debug("devuser", "CloudServerManage delVedio Exception = " + e.getMessage());
        }

    }
}
