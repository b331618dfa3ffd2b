/*
 * A settings screen for one camera's alarm push notifications. Seven check boxes choose which
 * alarm types the current account is notified about, and two rows open the push time-range page
 * and an interval picker. When the view is created it loads the receiver list and the time range
 * from the server, and changeCheckStatus turns the stored annunciator mask into box states. A user
 * toggle is first checked against the notification permission, then folded into annunciator and
 * sent at once, and a failed request rolls the box back. The shared ignore flag is set around
 * every programmatic setChecked so the listener does not treat it as a user change.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.BottomSheetDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.babyCamera.setting.AlarmTimeRangePushCallback;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.SharedAccountBean;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.ToastUtil;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements AlarmTimeRangePushCallback so the time-range page opened from this screen can hand a
 * new range back through changeTimeRange.
 */
public class BabyNotificationManagerFragment extends BaseDeviceSetFragment implements AlarmTimeRangePushCallback {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.rl_PushTimePeriod)
    RelativeLayout rl_PushTimePeriod;
    @BindView(R.id.cbx_ChangesInTheScreen)
    MaskCheckBox cbx_ChangesInTheScreen;
    @BindView(R.id.cbx_CryingDetection)
    MaskCheckBox cbx_CryingDetection;
    @BindView(R.id.cbx_MaskDetection)
    MaskCheckBox cbx_MaskDetection;
    @BindView(R.id.cbx_VirtualFence)
    MaskCheckBox cbx_VirtualFence;
    @BindView(R.id.cbx_PeopleDetect)
    MaskCheckBox cbx_PeopleDetect;
    @BindView(R.id.cbx_FaceDetect)
    MaskCheckBox cbx_FaceDetect;
    @BindView(R.id.cbx_SoundDetection)
    MaskCheckBox cbx_SoundDetection;
    @BindView(R.id.rl_AlarmInterval)
    RelativeLayout rl_AlarmInterval;


    @BindView(R.id.tv_PushTimePeriodStatus)
    TextView tv_PushTimePeriodStatus;
    @BindView(R.id.tv_AlarmIntervalStatus)
    TextView tv_AlarmIntervalStatus;

    /**
     * Filled by queryAlarms; changeCheckStatus only reads the entry whose account equals
     * userAccount.
     */
    private List<SharedAccountBean> alarmReceiverList = new ArrayList<>();

    /**
     * Holds the seven boxes in the order added in initView; the listener setup, the permission
     * re-sync and changeCheckStatus all loop over it.
     */
    private List<MaskCheckBox> cbxList = new ArrayList<>();

    /**
     * While true, the check-box listener returns at once, so code-driven setChecked calls start no
     * permission request and no server write.
     */
    private boolean ignore = false;
    /**
     * The mask of enabled alarm types sent whole to addOrDeleteAlarmReceiver; exactly 1 is treated
     * as every type on, and getAllMsgJurisdiction expands it into per-type values.
     */
    private int annunciator = 0; //告警类型的位标记
    /**
     * Labels for the interval sheet, built in initView.
     */
    private LinkedList<String> timeArr;
    /**
     * The interval the server has confirmed; tempIntervalTime below holds a pending choice until
     * setAlarmTimeRange succeeds, so a failed request leaves this value and its label unchanged.
     */
    private int intervalTime = 1;  // 推送的时间间隔
    private int tempIntervalTime = 1;  // 推送的时间间隔
    /**
     * A range string such as "08:00-20:00", filled by getAlarmTimeRange or changeTimeRange and
     * resent with every interval change.
     */
    private String pushTimeRange = "";  // 推送的时间范围
    private String userAccount;  // 当前用户账户

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
        // Read once here; used to find this account in the receiver list and sent with every
        // request.
        userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.baby_notification_manager_fragment;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.PushManagement));
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            back();
        });

    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // push adds at the front, so pushing 10, 5, 3 and 1 leaves the labels in the order 1, 3,
        // 5, 10 minutes.
        timeArr = new LinkedList<>();
        timeArr.push(10 + getString(R.string.minute));
        timeArr.push(5 + getString(R.string.minute));
        timeArr.push(3 + getString(R.string.minute));
        timeArr.push(1 + getString(R.string.minute));

        cbxList.add(cbx_ChangesInTheScreen);
        cbxList.add(cbx_CryingDetection);
        cbxList.add(cbx_MaskDetection);
        cbxList.add(cbx_VirtualFence);
        cbxList.add(cbx_PeopleDetect);
        cbxList.add(cbx_FaceDetect);
        cbxList.add(cbx_SoundDetection);


        // 点了进入推送时间段设置界面
        RxView.clicks(rl_PushTimePeriod).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // throttleFirst lets one tap per second through, so a double tap does not open the
            // page twice. The current range and interval go in the arguments as strings, and this
            // fragment registers as the callback that receives the chosen range.
            Bundle bundle = new Bundle();
            bundle.putString("pushTimeRange", pushTimeRange);
            bundle.putString("intervalTime", intervalTime + "");
            BabyPushMessageTimeFragment babyPushMessageTimeFragment = new BabyPushMessageTimeFragment();
            babyPushMessageTimeFragment.setArguments(bundle);
            babyPushMessageTimeFragment.setAlarmTimeRangePushCallback(this);
            getFragmentHelper().addToStack(babyPushMessageTimeFragment);
            getFragmentHelper().switchFragment(babyPushMessageTimeFragment, true, "BabyPushMessageTimeFragment");

        });

        // 点了修改推送时间间隔
        RxView.clicks(rl_AlarmInterval).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // 弹出底部选择框
            new BottomSheetDialog(mActivity)
                    .init()
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(timeArr)
                    .setOnClick((whichBoottom) -> {
                        // Turns the sheet index into minutes: 2 becomes 3, 3 becomes 5 and 4
                        // becomes 10, and any other index is kept. Counting from 1 this matches
                        // the label order, so picking the first item gives 1 minute.
                        int whickPicker = whichBoottom;
                        if (whichBoottom == 2) {
                            whickPicker = 3;
                        } else if (whichBoottom == 3) {
                            whickPicker = 5;
                        } else if (whichBoottom == 4) {
                            whickPicker = 10;
                        }
                        // Picking the current interval sends nothing; otherwise the choice is
                        // staged in tempIntervalTime and sent together with the unchanged
                        // pushTimeRange.
                        if (whickPicker != intervalTime) {
                            tempIntervalTime = whickPicker;
                            setAlarmTimeRange();
                        }
                    })
                    .show();

        });

        for (MaskCheckBox cbx : cbxList) {
            if (cbx != null) {
                cbx.setOnCheckedChangeListener((compoundButton, check) -> {
                    // Set while code, not the user, changes a box.
                    if (ignore) {
                        return;
                    }

                    // Checked on every user toggle, so a permission revoked in system settings is
                    // noticed here.
                    boolean isNotificationEnabled = XXPermissions.isGranted(mActivity, "android.permission.POST_NOTIFICATIONS");
                    if (!isNotificationEnabled) {
                        // Without the permission the toggle is undone under ignore, so the revert
                        // does not come back through this listener. ignore is cleared when
                        // requestPermission returns. The grant callback then re-syncs every box
                        // from annunciator, which this path never changed.
                        ignore = true;
                        cbx.setChecked(!check);//选中后立即取消掉状态
                        mActivity.requestPermission(mActivity, () -> {
                            MainToastUtil.showIconHToast(
                                    mActivity,
                                    getString(R.string.NotificationPermissionSuccessfullyOpened),
                                    MainToastUtil.TOAST_TYPE.SUCCESS);
                            ignore = true;
                            // As in changeCheckStatus, 1 means every type on; any other value is
                            // split per type with isAlarm.
                            if (annunciator == 1) {
                                for (MaskCheckBox box : cbxList) {
                                    box.setChecked(true);
                                }
                            } else {
                                cbx_ChangesInTheScreen.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.move, annunciator));//画面有变化
                                cbx_SoundDetection.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.voice, annunciator));//声响侦测
                                cbx_CryingDetection.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.crying, annunciator));//哭声侦测
                                cbx_MaskDetection.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.maskFace, annunciator));//戴口罩侦测
                                cbx_VirtualFence.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.area, annunciator));//虚拟围栏侦测
                                cbx_PeopleDetect.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.humanoid, annunciator));//人型侦测
                                cbx_FaceDetect.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.face, annunciator));//人脸侦测
                            }
                            ignore = false;
                        }, getString(R.string.AlarmNotifPermissionRejectPrompt), getString(R.string.AlarmNotifPermissionDescription), "android.permission.POST_NOTIFICATIONS");
                        ignore = false;
                        return;
                    }

                    // BUTT stays only if the id matches none of the seven cases.
                    CameraWrapper.ALARM name = CameraWrapper.ALARM.BUTT;
                    switch (cbx.getId()) {
                        case R.id.cbx_ChangesInTheScreen:
                            name = CameraWrapper.ALARM.move;
                            break;
                        case R.id.cbx_CryingDetection:
                            name = CameraWrapper.ALARM.crying;
                            break;
                        case R.id.cbx_FaceDetect:
                            name = CameraWrapper.ALARM.face;
                            break;
                        case R.id.cbx_MaskDetection:
                            name = CameraWrapper.ALARM.maskFace;
                            break;
                        case R.id.cbx_PeopleDetect:
                            name = CameraWrapper.ALARM.humanoid;
                            break;
                        case R.id.cbx_SoundDetection:
                            name = CameraWrapper.ALARM.voice;
                            break;
                        case R.id.cbx_VirtualFence:
                            name = CameraWrapper.ALARM.area;
                            break;

                    }
                    // The mask is changed before the request so boxes and mask agree at once;
                    // changedAlarm keeps the type for the error callback.
                    annunciator = cameraWrapper.changeAlarmTypeCheck(name, annunciator, check);
                    final CameraWrapper.ALARM changedAlarm = name;
                    KLog.d("annunciator:" + annunciator);

                    // Sends the whole mask, not only the changed type.
                    NetModel.getInstance().addOrDeleteAlarmReceiver(uid, userAccount, annunciator, new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(mActivity) {
                        @Override
                        public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                        }

                        @Override
                        public void onError(Response<BaseBean<List<SharedAccountBean>>> response) {
                            super.onError(response);
                            // On failure the same type is applied with !check to restore the mask,
                            // and the box is reverted under ignore so the revert sends no new
                            // request.
                            annunciator = cameraWrapper.changeAlarmTypeCheck(changedAlarm, annunciator, !check);
                            ignore = true;
                            cbx.setChecked(!check);//选中后立即取消掉状态
                            ignore = false;
                        }
                    });
                });
            }
        }

        queryAlarms();

        //获取告警的时间段和间隔
        getAlarmTimeRange();

    }

    // 设置警报的时间段和要推送的间隔
    private void setAlarmTimeRange() {
        // Sends the current range with the staged interval; tempIntervalTime is not reset on
        // failure, only intervalTime stays as it was.
        NetModel.getInstance().setAlarmTimeRange(uid, userAccount, pushTimeRange, "" + tempIntervalTime, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                ToastUtil.showToast(true);
                // The interval is committed and shown only after the server accepts it.
                intervalTime = tempIntervalTime;
                tv_AlarmIntervalStatus.setText(intervalTime + getString(R.string.minute));
            }

            @Override
            public void onError(Response<BaseBean<String>> response) {
                super.onError(response);
                ToastUtil.showToast(false);
            }
        });
    }

    // 获取用户设置的警报的时间段和警报间隔
    private void getAlarmTimeRange() {
        // For data "08:00-20:00,5" this sets pushTimeRange to "08:00-20:00", intervalTime to 5 and
        // the labels to OnlyWhiteDay and 5 plus the minute text. Data without a comma is ignored.
        // A parse error is caught after pushTimeRange may already be set, leaving the interval and
        // both labels as they were.
        NetModel.getInstance().getAlarmTimeRange(uid, userAccount, new BaseJsonCallBack<BaseBean<String>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                // 数据格式：时间段,推送间隔
                String data = response.body().getData();
                if (!TextUtils.isEmpty(data) && data.contains(",")) {
                    try {
                        pushTimeRange = data.split(",")[0];
                        intervalTime = Integer.parseInt(data.split(",")[1]);

                        String timeName = getString(R.string.Customize);
                        // The two fixed ranges get their own names and anything else shows
                        // Customize, the same mapping as in changeTimeRange.
                        if (pushTimeRange.equals("00:00-24:00")) {
                            timeName = getString(R.string.AllDay);
                        } else if (pushTimeRange.equals("08:00-20:00")) {
                            timeName = getString(R.string.OnlyWhiteDay);
                        }
                        tv_PushTimePeriodStatus.setText(timeName);
                        tv_AlarmIntervalStatus.setText(intervalTime + getString(R.string.minute));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void queryAlarms() {
        // The result replaces alarmReceiverList only when the response has a body, and then the
        // box states are rebuilt.
        NetModel.getInstance().getAlarmReceiverList(uid, 1, new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                if (response.body() != null) {
                    alarmReceiverList = response.body().getData();
                    changeCheckStatus();
                }
            }
        });

    }

    /**
     * The last entry matching userAccount wins, and an empty or unparsable annunciator keeps the
     * previous mask. Then, under ignore, a mask of 1 makes every box follow the permission and
     * expands the mask. A found user gets boxes from the mask bits when the permission is granted,
     * or all boxes off when it is not. A missing user with any other mask leaves the boxes as they
     * are.
     */
    private void changeCheckStatus() {
        boolean isUserExist = false;
        for (SharedAccountBean bean : this.alarmReceiverList) {
            if (bean != null && bean.getUserAccount() != null) {
                if (bean.getUserAccount().equals(userAccount)) {
                    isUserExist = true;
                    if (!TextUtils.isEmpty(bean.getAnnunciator())) {
                        try {
                            annunciator = Integer.parseInt(bean.getAnnunciator());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        ignore = true;
        boolean isNotificationEnabled = XXPermissions.isGranted(mActivity, "android.permission.POST_NOTIFICATIONS");
        if (annunciator == 1) {
            for (MaskCheckBox cbx : cbxList) {
                cbx.setChecked(isNotificationEnabled);
            }
            // After this annunciator is no longer 1, so later toggles change single types.
            getAllMsgJurisdiction();
        } else if (isUserExist) {
            if (isNotificationEnabled) {
                cbx_ChangesInTheScreen.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.move, annunciator));//画面有变化
                cbx_SoundDetection.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.voice, annunciator));//声响侦测
                cbx_CryingDetection.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.crying, annunciator));//哭声侦测
                cbx_MaskDetection.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.maskFace, annunciator));//戴口罩侦测
                cbx_VirtualFence.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.area, annunciator));//虚拟围栏侦测
                cbx_PeopleDetect.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.humanoid, annunciator));//人型侦测
                cbx_FaceDetect.setChecked(CameraWrapper.isAlarm(CameraWrapper.ALARM.face, annunciator));//人脸侦测
            } else {
                for (MaskCheckBox cbx : cbxList) {
                    cbx.setChecked(false);
                }
            }
        }
        ignore = false;
    }

    //判断消息开关是否有开启的
    private boolean isAllCheckFalse() {

        // Returns true as soon as any non-null box is checked, and false when none is, including
        // an empty list.
        for (MaskCheckBox cbx : cbxList) {
            if (cbx != null) {
                if (cbx.isChecked()) {
                    return true;
                }
            }
        }

        return false;
    }

    private void getAllMsgJurisdiction() {
        // Starts at 1, sets each of the seven types through changeAlarmTypeCheck, then subtracts
        // the starting 1 again.
        annunciator = 1;
        annunciator = cameraWrapper.changeAlarmTypeCheck(CameraWrapper.ALARM.move, annunciator, true);//画面有变化
        annunciator = cameraWrapper.changeAlarmTypeCheck(CameraWrapper.ALARM.voice, annunciator, true);//声响侦测
        annunciator = cameraWrapper.changeAlarmTypeCheck(CameraWrapper.ALARM.crying, annunciator, true);//哭声侦测
        annunciator = cameraWrapper.changeAlarmTypeCheck(CameraWrapper.ALARM.maskFace, annunciator, true);//戴口罩侦测
        annunciator = cameraWrapper.changeAlarmTypeCheck(CameraWrapper.ALARM.area, annunciator, true);//虚拟围栏侦测
        annunciator = cameraWrapper.changeAlarmTypeCheck(CameraWrapper.ALARM.humanoid, annunciator, true);//人型侦测
        annunciator = cameraWrapper.changeAlarmTypeCheck(CameraWrapper.ALARM.face, annunciator, true);//人脸侦测
        annunciator = annunciator - 1;//全部打开
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes null to setFragmentVisibilityStatusCall as the view is torn down.
        setFragmentVisibilityStatusCall(null);
    }

    @Override
    public void changeTimeRange(String timeRange) {
        // The range is stored even when the view is gone, so the next interval change sends it;
        // the label changes only while the text view exists.
        this.pushTimeRange = timeRange;
        if (tv_PushTimePeriodStatus != null) {
            String timeName = getString(R.string.Customize);
            if (timeRange.equals("00:00-24:00")) {
                timeName = getString(R.string.AllDay);
            } else if (timeRange.equals("08:00-20:00")) {
                timeName = getString(R.string.OnlyWhiteDay);
            }
            tv_PushTimePeriodStatus.setText(timeName);
        }
    }
}
