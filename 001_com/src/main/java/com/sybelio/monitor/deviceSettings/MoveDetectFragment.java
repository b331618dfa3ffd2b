/*
 * Builds the alarm settings screen for one camera. It shows only the detection rows that the
 * device's capability flags and type allow, reads each current setting from the device, mirrors it
 * into checkboxes and the sensitivity seek bar, and sends user changes back. Callback-based device
 * calls are wrapped in RxJava Observables whose subscribers run on the main thread. Raw buffer
 * replies for commands 7, 9 and 100 all arrive through call(). The shared ignore flag is raised
 * around every programmatic setChecked so listeners send commands only for user taps, and failed
 * writes flip the widget back. Alarm-receiver membership is kept on the server through NetModel,
 * and an AlarmReceiverEvent from EventBus refreshes it.
 */
package com.sybelio.monitor.deviceSettings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.miremex.baseview.DSeekBar.DiscreteSeekBar;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.IOSImageDialog;
import com.miremex.uitoast.MainToastUtil;
import com.heytap.msp.push.HeytapPushManager;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.FragmentVisibilityStatusCall;
import com.sybelio.monitor.base.PermissionRetCall;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.SharedAccountBean;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.eventbus.AlarmReceiverEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves both as the reply sink passed to every sendCommonBuffer call and as the visibility
 * listener registered at the end of initView. Through that listener, show() and hide() keep isShow
 * and the seek bar floater in step with what the user sees.
 */
public class MoveDetectFragment extends BaseDeviceSetFragment implements CameraSendCommandBufferCall, FragmentVisibilityStatusCall {

    @BindView(R.id.seekBar)
    DiscreteSeekBar seekBar;
    @BindView(R.id.cbx_moveDetect)
    CheckBox cbxMoveDetect;
    @BindView(R.id.cbx_faceDetect)
    CheckBox cbxFaceDetect;
    @BindView(R.id.cbx_peopleDetect)
    CheckBox cbxPeopleDetect;
    @BindView(R.id.cbx_voiceDetect)
    CheckBox cbxVoiceDetect;
    @BindView(R.id.cbx_objectDetect)
    CheckBox cbxObjectDetect;
    @BindView(R.id.cbx_cryDetect)
    CheckBox cbxCryDetect;
    @BindView(R.id.rl_RegionalInvasion)
    RelativeLayout rl_RegionalInvasion;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.rl_cryDetect)
    RelativeLayout rlCryDetect;
    @BindView(R.id.rl_faceDetect)
    RelativeLayout rlFaceDetect;
    @BindView(R.id.rl_peopleDetect)
    RelativeLayout rlPeopleDetect;
    @BindView(R.id.rl_voiceDetect)
    RelativeLayout rlVoiceDetect;
    @BindView(R.id.rl_objectDetect)
    RelativeLayout rlObjectDetect;
    @BindView(R.id.rl_moveDetect)
    RelativeLayout rlMoveDetect;
    @BindView(R.id.rl_pirDetect)
    RelativeLayout rl_pirDetect;
    @BindView(R.id.rl_flameSmokeDetect)
    RelativeLayout rl_flameSmokeDetect;
    @BindView(R.id.cbx_pirDetect)
    MaskCheckBox cbx_pirDetect;
    @BindView(R.id.cbx_flameSmokeDetect)
    CheckBox cbx_flameSmokeDetect;

    @BindView(R.id.tv_tip)
    TextView tvTip;

    @BindView(R.id.rl_alarm_account)
    RelativeLayout rlAlarmAccout;

    @BindView(R.id.tv_alarm_num)
    TextView tvAlarmNum;
    @BindView(R.id.cbx_receiveAlarm)
    CheckBox cbxReceiveAlarm;
    @BindView(R.id.rl_receiveAlarm)
    RelativeLayout rlReceiveAlarm;
    @BindView(R.id.rl_deviceSound)
    RelativeLayout rlDeviceSound;
    @BindView(R.id.cbx_deviceSound)
    CheckBox cbxDeviceSound;
    @BindView(R.id.ll_sensitivity)
    LinearLayout ll_sensitivity;

    @BindView(R.id.rl_alarm_interval)
    RelativeLayout rlAlarmInterval;
    @BindView(R.id.tv_alarm_interval)
    TextView tvAlarmInterval;

    @BindView(R.id.rl_email)
    RelativeLayout rlEmail;
    @BindView(R.id.tv_email)
    TextView tvEmail;

    @BindView(R.id.rl_alarm_ring)
    RelativeLayout rlAlarmRing;

    /**
     * Account of the logged-in user, read once in initData. queryAlarms compares receiver entries
     * against it, and addOrDeleteAlarmReceiver sends it to the server.
     */
    private String userAccount;
    /**
     * Replaced wholesale by each server response, never merged. Its size is the number shown in
     * tvAlarmNum.
     */
    private ArrayList<SharedAccountBean> alarmReceiverList = new ArrayList<>();
    /**
     * Guard shared by every checkbox and seek bar listener: while it is true, a setChecked call
     * only changes the UI and sends nothing to the device or server. Each programmatic change sets
     * it to true, changes the widget and sets it back to false, so no path may leave it true or
     * later user taps would be silently dropped.
     */
    private boolean ignore;

    /**
     * Labels shown in the interval dialog. They are parallel to array_time, where label i means
     * array_time[i] seconds, so both arrays must have the same length and order.
     */
    private String[] array_interval;
    private String[] array_time;

    @BindView(R.id.ll_checkLayout)
    LinearLayout ll_checkLayout;
    @BindView(R.id.cbx_alarmAllCheck)
    MaskCheckBox cbx_alarmAllCheck;

    /**
     * Last sensitivity level known to be on the device. It is used to put the seek bar back when
     * setMotionDetect reports failure.
     */
    private int currentSensitivity;
    /**
     * Device type number from the camera. initView compares it with 546 and queryStatus compares
     * it with 50 to choose layouts.
     */
    private int devcieType;

    /**
     * Set to true when a command 9 interval reply is applied to the screen.
     */
    private boolean supportIntervalSet;
    /**
     * Taken from the LowPowerConsumption capability in initView. When true, PIR switch and PIR
     * sensitivity requests carried as JSON over command 100 replace the motion-detect calls.
     */
    private boolean isLowPowerDevices = false;
    /**
     * True while the fragment is resumed or reported visible. showSeekFloater does nothing while
     * it is false, so the floater does not pop up over a page that is not on screen.
     */
    private boolean isShow;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_move_detect;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.alarmSetting));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Read once per creation, so every later callback compares against and sends the same
        // account.
        userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        // The resource array must line up index for index with array_time below, because
        // showIntervalDialog uses the selected index into both arrays.
        array_interval = getResources().getStringArray(R.array.AlarmInterval);
        //values：
        //1分钟、3分钟、10分钟、30分钟
        array_time = new String[]{"60", "180", "600", "1800"};
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Read before the capability checks and kept for queryStatus, which uses it to decide the
        // all-check layout.
        devcieType = cameraWrapper.getmCamera().getDevcieType();
        if (apMode) {
            //AP模式下不显示消息接收相关
            rlReceiveAlarm.setVisibility(View.GONE);
            rlAlarmAccout.setVisibility(View.GONE);
        }

        // These capability checks only ever make rows visible. When a capability is absent, the
        // row keeps whatever visibility the layout gives it.
        if (cameraWrapper.getDevCap(CameraWrapper.Capability.FD)) {
            rlFaceDetect.setVisibility(View.VISIBLE);
        }

        if (cameraWrapper.getDevCap(CameraWrapper.Capability.PD)) {
            rlPeopleDetect.setVisibility(View.VISIBLE);
        }

        if (cameraWrapper.getDevCap(CameraWrapper.Capability.FIGURE)) {
            rlObjectDetect.setVisibility(View.VISIBLE);
        }

        if (cameraWrapper.getDevCap(CameraWrapper.Capability.AreaDetection)) {
            rl_RegionalInvasion.setVisibility(View.VISIBLE);
        }

        if (cameraWrapper.getExtendDevCap(CameraWrapper.ExtendCapability.FlameSmokeAlarm)) {
            rl_flameSmokeDetect.setVisibility(View.VISIBLE);
        }

        // Above type 546 the VD capability decides the voice row in both directions. At or below
        // 546, only double-camera devices hide it, and any other device keeps the layout default.
        if (devcieType > 546) {
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.VD)) {
                rlVoiceDetect.setVisibility(View.VISIBLE);
            } else {
                rlVoiceDetect.setVisibility(View.GONE);
            }
        } else if (cameraWrapper.isDoubleCameraDev()) {
            // 双摄设备不显示声音侦测
            rlVoiceDetect.setVisibility(View.GONE);
        }

        // The low-power flag is applied after the voice branch above, so this block overrides any
        // voice-row visibility chosen there.
        isLowPowerDevices = cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption);

        //隐藏声音侦测开关
        if (isLowPowerDevices) {
            rlVoiceDetect.setVisibility(View.GONE);

            //不支持侦测动作面板
            rlMoveDetect.setVisibility(View.GONE);
            //显示pir面板
            rl_pirDetect.setVisibility(View.VISIBLE);

            tvTip.setText(getString(R.string.setPirSensitive));

            // The 1 to 5 range is for PIR sensitivity. Progress starts at 1 until the
            // getPirSensitivity reply reaches call(), where initSeekBar sets the real level.
            seekBar.setMax(5);
            seekBar.setMin(1);
            seekBar.setProgress(1);

            // A PIR toggle sends a command 100 JSON set request. call() then either confirms the
            // box from the echoed value or flips it back when retCode is nonzero.
            cbx_pirDetect.setOnCheckedChangeListener((buttonView, status) -> {
                if (!ignore) {
                    showLoading();
                    cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPirSwitch(status), this);
                }
            });
        }

        // The listener is attached even when the flame-smoke row is hidden. Its reply is matched
        // in call() by the property name flameSmokeAlarmCheck.
        cbx_flameSmokeDetect.setOnCheckedChangeListener((buttonView, status) -> {
            if (!ignore) {
                showLoading();
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setFlameSmokeAlarmCheck(status), this);
            }
        });

        // Called after the PIR and flame-smoke listeners exist but before the rest are attached.
        // The synchronous setChecked calls inside it and the later asynchronous results both
        // depend on ignore being raised to avoid sending commands back.
        queryStatus();

        cbxDeviceSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!ignore) {
                // Same pattern as the other device toggles: the device callback emits its result
                // once and completes, observeOn moves the subscriber to the main thread, and the
                // loading view is shown on subscribe and dismissed when the stream finishes or
                // fails.
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> camera.setAlarmVolume(isChecked, success -> {
                    emitter.onNext(success);
                    emitter.onComplete();
                })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::showLoading).doFinally(this::dismissLoading).subscribe(success -> {
                    // On failure the box is flipped back under ignore so the reversal sends
                    // nothing. For example, the user checks the box, the device answers false, and
                    // the box returns to unchecked.
                    if (!success) {
                        ignore = true;
                        cbxDeviceSound.setChecked(!isChecked);
                        ignore = false;
                    } else {
                        DebugUtils.error("切换音频检测成功");
                    }
                    // The toast reports success or failure in either case.
                    ToastUtil.showToast(success);
                });
            }
        });

        // Each sub-screen is pushed onto the fragment helper's stack before switching to it, the
        // same way as the other navigation rows here.
        rlAlarmAccout.setOnClickListener(v -> {
            AlarmPushAccoutFragment alarmPushAccoutFragment = new AlarmPushAccoutFragment();
            getFragmentHelper().addToStack(alarmPushAccoutFragment);
            getFragmentHelper().switchFragment(alarmPushAccoutFragment, true);
        });
        rl_RegionalInvasion.setOnClickListener(v -> {
            AreaIntrusionAlarmFragment_1 fragment = new AreaIntrusionAlarmFragment_1();
            getFragmentHelper().addToStack(fragment);
            getFragmentHelper().switchFragment(fragment, true, "AreaIntrusionAlarmFragment_1");
        });

        // The custom alarm-ring row works only when the device has the custom voice capability and
        // is not low power. In every other case the row is hidden.
        if (cameraWrapper.getDevCap(CameraWrapper.Capability.DEV_ABTY_CUSTOM_VOICE)
                && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
            rlAlarmRing.setOnClickListener(v -> {
                // The ring screen opens directly only if both permissions are already granted.
                // Otherwise they are requested, and openAlarmRingFragment runs from the grant
                // callback.
                if (XXPermissions.isGranted(mActivity, "android.permission.RECORD_AUDIO", "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    openAlarmRingFragment();
                } else {
                    mActivity.requestPermission(mActivity, this::openAlarmRingFragment,
                            getString(R.string.AlarmRingRejectPrompt), getString(R.string.AlarmRingPermissionDescription),
                            new String[]{"android.permission.RECORD_AUDIO", "android.permission.MANAGE_EXTERNAL_STORAGE"});
                }
            });
        } else {
            rlAlarmRing.setVisibility(View.GONE);
        }

        rlEmail.setOnClickListener(v -> {
            NewEmailSettingFragment newEmailSettingFragment = new NewEmailSettingFragment();
            getFragmentHelper().addToStack(newEmailSettingFragment);
            getFragmentHelper().switchFragment(newEmailSettingFragment, true);
        });

        rlAlarmInterval.setOnClickListener(v -> {
            String interval = tvAlarmInterval.getText().toString();
            // The dialog opens only when the camera status is 0 and an interval is shown. The
            // label is filled by the command 9 reply, so an empty label means no reply has arrived
            // yet, and the disconnected toast is shown instead.
            if (cameraWrapper.getStatus() != 0 || CommonUtil.isNull(interval)) {
                MainToastUtil.showTxtToast(App.context, R.string.disconnected, 0);
            } else {
                showIntervalDialog(interval);
            }
        });

        // User toggles go to openNotice with loadServer set to true, so the server receiver list
        // is updated. Programmatic changes stop at the ignore check.
        cbxReceiveAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (ignore) {
                return;
            }
            openNotice(isChecked, true);
        });

        // On success the sensitivity row, floater and tip follow the new state. The tvTip null
        // check and isAdded check skip all UI work if the view went away while the request was
        // running.
        cbxMoveDetect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!ignore)
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> camera.setAlarmSwitch(isChecked, success -> {
                    emitter.onNext(success);
                    emitter.onComplete();
                })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::showLoading).doFinally(this::dismissLoading).subscribe(success -> {
                    if (tvTip != null && isAdded()) {
                        if (!success) {
                            ignore = true;
                            cbxMoveDetect.setChecked(!isChecked);
                            ignore = false;
                        } else {
                            if (!isChecked) {
                                ll_sensitivity.setVisibility(View.GONE);
                                hideSeekFloater();
                                tvTip.setVisibility(View.GONE);
                            } else {
                                ll_sensitivity.setVisibility(View.VISIBLE);
                                showSeekFloater();
                                tvTip.setVisibility(View.VISIBLE);
                            }
                        }
                        ToastUtil.showToast(success);
                    }
                });
        });

        cbxVoiceDetect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!ignore)
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> camera.setSoundAlarm(isChecked, success -> {
                    emitter.onNext(success);
                    emitter.onComplete();
                })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::showLoading).doFinally(this::dismissLoading).subscribe(success -> {
                    if (!success) {
                        ignore = true;
                        cbxVoiceDetect.setChecked(!isChecked);
                        ignore = false;
                    } else {
                        DebugUtils.error("切换音频检测成功");
                    }
                    ToastUtil.showToast(success);
                });
        });

        // Cry detection is the bit with value 4 in the shared switch status word, and the other
        // bits are kept. For example, 9 checked becomes 9 | 4 = 13, and 13 unchecked becomes 13 &
        // ~4 = 9. The whole word is sent with setSwitch and saved back to cameraWrapper only on
        // success. On failure the cache is unchanged, but the box itself is not flipped back here.
        cbxCryDetect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!ignore) {
                int switchStatus = cameraWrapper.getSwitchStatus();
                int status = 0;
                if (isChecked) {
                    status = switchStatus | 4;
                } else {
                    status = switchStatus & ~4;
                }
                DebugUtils.debug("switchBefore:" + switchStatus + "*After:" + status);
                int finalStatus = status;
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    cameraWrapper.getmCamera().setSwitch(finalStatus, success -> {
                        emitter.onNext(success);
                        emitter.onComplete();
                    });
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(success -> {
                    ToastUtil.showToast(App.context, success);
                    if (success) {
                        cameraWrapper.setSwitchStatus(finalStatus);
                        DebugUtils.debug("设置switch" + finalStatus);
                    }
                });

            }
        });

        // Object detection is the bit with value 8 in the same word. For example, 4 checked
        // becomes 12, and 12 unchecked becomes 4. Both handlers read getSwitchStatus fresh each
        // time, so each keeps the other's bit as last saved.
        cbxObjectDetect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!ignore) {
                int switchStatus = cameraWrapper.getSwitchStatus();
                int status = 0;
                if (isChecked) {
                    status = switchStatus | 8;
                } else {
                    status = switchStatus & ~8;
                }
                DebugUtils.debug("switchBefore:" + switchStatus + "*After:" + status);
                int finalStatus = status;
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    cameraWrapper.getmCamera().setSwitch(finalStatus, success -> {
                        emitter.onNext(success);
                        emitter.onComplete();
                    });
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(success -> {
                    ToastUtil.showToast(App.context, success);
                    if (success) {
                        cameraWrapper.setSwitchStatus(finalStatus);
                        DebugUtils.debug("设置switch" + finalStatus);
                    }
                });
            }
        });

        // Face and people detection are kept exclusive on screen. When one is turned on
        // successfully while the other is checked, the other is unchecked under ignore. No command
        // is sent for that second box; only its display changes.
        cbxFaceDetect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!ignore)
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> cameraWrapper.getmCamera().setFtgAlarm(isChecked ? 1 : 0, success -> {
                    emitter.onNext(success);
                    emitter.onComplete();
                })).observeOn(AndroidSchedulers.mainThread()).subscribe(success -> {
                    ToastUtil.showToast(App.context, success);
                    if (cbxPeopleDetect != null && cbxPeopleDetect.isChecked() && isChecked) {
                        if (success) {
                            ignore = true;
                            cbxPeopleDetect.setChecked(false);
                            ignore = false;
                        }
                    }
                });
        });

        // Mirror of the face handler: a successful turn-on here unchecks face detection on screen
        // without sending anything for it.
        cbxPeopleDetect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!ignore)
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> cameraWrapper.getmCamera().setPdAlarm(isChecked ? 1 : 0, success -> {
                    emitter.onNext(success);
                    emitter.onComplete();
                })).observeOn(AndroidSchedulers.mainThread()).subscribe(success -> {
                    ToastUtil.showToast(App.context, success);
                    if (cbxFaceDetect != null && cbxFaceDetect.isChecked() && isChecked) {
                        if (success) {
                            ignore = true;
                            cbxFaceDetect.setChecked(false);
                            ignore = false;
                        }
                    }
                });
        });

        // The receiver list is fetched only outside AP mode, which matches the rows hidden for AP
        // mode above.
        if (!apMode) {
            //查询报警接收人列表
            queryAlarms();
        }

        // Sends command 7 with "1" or "0". The reply in call() shows or hides ll_checkLayout, or
        // flips this box back when the reply is not "OK".
        cbx_alarmAllCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!ignore) {
                showLoading();
                cameraWrapper.sendCommonBuffer(7, isChecked ? "1" : "0", this);
            }
        });
        // Registers for show and hide events, which drive isShow and the seek bar floater.
        setFragmentVisibilityStatusCall(this);
    }

    /**
     * Turning on requires notification permission first. loadServer false is used by queryAlarms
     * when the server already lists this user, so only the permission is ensured and nothing is
     * sent. If the permission is refused, the box is unchecked under ignore.
     */
    private void openNotice(boolean isChecked, boolean loadServer) {
        if (isChecked) {
            if (XXPermissions.isGranted(mActivity, "android.permission.POST_NOTIFICATIONS")) {
                if (loadServer)
                    hasPerOpenNotice(isChecked);
            } else {
                mActivity.requestPermission(mActivity, new PermissionRetCall() {
                    @Override
                    public void onAllow() {
                        if (loadServer)
                            hasPerOpenNotice(isChecked);
                    }

                    @Override
                    public void onRefuse(boolean forever) {
                        ignore = true;
                        cbxReceiveAlarm.setChecked(false);
                        ignore = false;
                    }
                }, getString(R.string.AlarmNotifPermissionRejectPrompt), getString(R.string.AlarmNotifPermissionDescription), "android.permission.POST_NOTIFICATIONS");
            }
        } else {
            // Turning off skips the permission check and always updates the server. loadServer is
            // not consulted in this branch.
            hasPerOpenNotice(isChecked);
        }
    }

    /**
     * 有权限才能请求开启消息接收
     */
    private void hasPerOpenNotice(boolean isChecked) {
        // Flag 1 adds this account as an alarm receiver for the device uid, and 0 removes it. The
        // server replies with the complete updated list.
        NetModel.getInstance().addOrDeleteAlarmReceiver(uid, userAccount, isChecked ? 1 : 0, new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.SettingSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                // If the view is gone, the success toast still shows, but the list, label and
                // device switch are not updated.
                if (tvAlarmNum != null) {
                    alarmReceiverList = (ArrayList<SharedAccountBean>) response.body().getData();
                    tvAlarmNum.setText(alarmReceiverList.size() + "");
                    // The device push switch is set to "1" only when at least one receiver remains
                    // and this change turned receiving on. For example, unchecking while two other
                    // receivers remain still sends "0".
                    String alarmSwitch = alarmReceiverList.size() > 0 && isChecked ? "1" : "0";
                    cameraWrapper.offOnAlarm(alarmSwitch, mActivity);
                    if (isChecked) {
                        OppoPushChunk();
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean<List<SharedAccountBean>>> response) {
                // On a server error the box is flipped back under ignore. The null check covers a
                // view destroyed while the request was pending.
                super.onError(response);
                ignore = true;
                if (cbxReceiveAlarm != null) {
                    cbxReceiveAlarm.setChecked(!isChecked);
                }
                ignore = false;
                ToastUtil.showToast(false);
            }
        });
    }

    private void openAlarmRingFragment() {
        AlarmRingFragment alarmRingFragment = new AlarmRingFragment();
        getFragmentHelper().addToStack(alarmRingFragment);
        getFragmentHelper().switchFragment(alarmRingFragment, true);
    }

    /**
     * The entry whose label equals the displayed text is preselected; if none matches, index 0 is.
     * For example, a command 9 reply of 120 displays "2" plus the minute label, and if the
     * resource array has no such label, the first item is checked.
     */
    private void showIntervalDialog(String current) {
        int currentIndex = 0;
        for (int i = 0; i < array_interval.length; i++) {
            if (array_interval[i].equals(current)) {
                currentIndex = i;
                break;
            }
        }
        QMUIDialog dialog = new QMUIDialog.CheckableDialogBuilder(mActivity).setTitle(R.string.alarmInterval).addItems(array_interval, (dialog1, which) -> {
            // The chosen index sends array_time[which] as command 8, so the second item sends
            // "180". A null reply emits nothing, so the subscriber never runs and only the loading
            // dismissal happens.
            Observable.create((ObservableOnSubscribe<String>) emitter -> camera.sendCommonBuffer((byte) 8, array_time[which], (id, cmd, reply) -> {
                if (reply != null) emitter.onNext(reply);
                emitter.onComplete();
            })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(d -> {
                mDisposable.add(d);
                showLoading();
            }).doFinally(this::dismissLoading).subscribe(result -> {
                DebugUtils.error("报警间隔设置:" + result);
                // Only the exact reply "OK" counts as success, and only then does the label change
                // to the chosen entry.
                if (tvAlarmInterval != null && result.equals("OK")) {
                    tvAlarmInterval.setText(array_interval[which]);
                    ToastUtil.showToast(App.context, true);
                } else {
                    ToastUtil.showToast(R.string.modifyFailure);
                }
            });
            // The dialog closes at once, and the device result is handled later by the subscriber
            // above.
            dialog1.dismiss();
        }).setCheckedIndex(currentIndex).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Low-power devices get two command 100 get requests whose replies are handled in call().
     * Other devices read the motion switch first and, inside flatMap, request the motion level, so
     * the sensitivity row is settled before the level is applied.
     */
    private void queryStatus() {
        if (isLowPowerDevices) {
            showLoading();
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getPirSwitch(), this);
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getPirSensitivity(), this);
        } else {
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> camera.getAlarmSwitch(ret -> {
                emitter.onNext(ret);
                DebugUtils.error("当前移动开关" + ret);
                emitter.onComplete();
            })).observeOn(AndroidSchedulers.mainThread()).flatMap((Function<Boolean, ObservableSource<Integer>>) ret -> {
                // This flatMap runs on the main thread because of the observeOn before it, so it
                // can touch the checkbox and rows directly.
                ignore = true;
                if (cbxMoveDetect == null) return null;
                cbxMoveDetect.setChecked(ret);
                if (!ret) {
                    ll_sensitivity.setVisibility(View.GONE);
                    hideSeekFloater();
                    tvTip.setVisibility(View.GONE);
                } else {
                    ll_sensitivity.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                    showSeekFloater();
                }
                ignore = false;
                return Observable.create(emitter -> camera.getMotionDetect(level -> {
                    emitter.onNext(level);
                    DebugUtils.error("当前侦测值" + level);
                    emitter.onComplete();
                }));
            }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::showLoading).doFinally(this::dismissLoading).subscribe(level -> {
                // initSeekBar runs under ignore and also installs the seek bar's change listener.
                ignore = true;
                initSeekBar(level);
                ignore = false;
            }, e -> {
                DebugUtils.error(e.getMessage());
            });

            // Voice alarm state is read from the device. Its subscription is added to mDisposable,
            // like the other plain reads.
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> camera.geteSoundAlarm(enabled -> {
                emitter.onNext(enabled);
                emitter.onComplete();
            })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(d -> mDisposable.add(d)).subscribe(enabled -> {
                if (cbxVoiceDetect != null) {
                    ignore = true;
                    cbxVoiceDetect.setChecked(enabled);
                    ignore = false;
                }
            });
        }

        // Face detection state is queried only when the FD capability is present. The device
        // reports 1 for on.
        if (cameraWrapper.getDevCap(CameraWrapper.Capability.FD)) {
            Observable.create((ObservableOnSubscribe<Integer>) emitter -> camera.getFtgAlarm(enabled -> {
                emitter.onNext(enabled);
                emitter.onComplete();
            })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(d -> mDisposable.add(d)).subscribe(enabled -> {
                if (cbxFaceDetect != null) {
                    ignore = true;
                    cbxFaceDetect.setChecked(enabled == 1);
                    ignore = false;
                }
            });
        }

        // Cry and object boxes come from the cached switch word, not from a device query: bit
        // value 4 controls cry and bit value 8 controls object. For example, 12 checks both boxes
        // and 8 checks only object.
        int switchStatus = cameraWrapper.getSwitchStatus();
        int status = switchStatus & 0x08;
        ignore = true;
        cbxCryDetect.setChecked((switchStatus & 4) == 4);
        cbxObjectDetect.setChecked(status == 8);
        ignore = false;

        // Command 9 with no payload asks for the alarm interval. call() fills the label from the
        // reply and then reveals the interval row.
        cameraWrapper.sendCommonBuffer(9, this);

        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> camera.getAlarmVolume(enabled -> {
            emitter.onNext(enabled);
            emitter.onComplete();
        })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(d -> mDisposable.add(d)).subscribe(enabled -> {
            if (cbxDeviceSound != null) {
                ignore = true;
                cbxDeviceSound.setChecked(enabled);
                ignore = false;
            }
        });

        if (cameraWrapper.getDevCap(CameraWrapper.Capability.PD)) {
            Observable.create((ObservableOnSubscribe<Integer>) emitter -> camera.getPdAlarm(enabled -> {
                emitter.onNext(enabled);
                emitter.onComplete();
            })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(d -> mDisposable.add(d)).subscribe(enabled -> {
                if (cbxPeopleDetect != null) {
                    ignore = true;
                    cbxPeopleDetect.setChecked(enabled == 1);
                    ignore = false;
                }
            });
        }

        if (cameraWrapper.getExtendDevCap(CameraWrapper.ExtendCapability.FlameSmokeAlarm)) {
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getFlameSmokeAlarmCheck(), this);
        }


        // Below type 50 the check layout is always shown and the all-check box is left as it is.
        // Otherwise both the box and the layout follow whether defenceStatus equals 1.
        ignore = true;
        if (devcieType < 50) {
            ll_checkLayout.setVisibility(View.VISIBLE);
        } else {
            cbx_alarmAllCheck.setChecked(cameraWrapper.defenceStatus == 1);
            ll_checkLayout.setVisibility(cameraWrapper.defenceStatus == 1 ? View.VISIBLE : View.GONE);
        }
        ignore = false;
    }

    /**
     * Loads receiver list type 1 for this device. If this user's account appears in it, the box is
     * checked, notification permission is ensured without a server write, and the Heytap
     * notification check runs. The loop does not break, so a duplicated entry repeats these steps.
     */
    private void queryAlarms() {
        NetModel.getInstance().getAlarmReceiverList(uid, 1, new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                if (response.body() != null) {
                    alarmReceiverList = (ArrayList<SharedAccountBean>) response.body().getData();
                    tvAlarmNum.setText(alarmReceiverList.size() + "");
                    DebugUtils.error(alarmReceiverList.size() + "----------------------");
                    for (SharedAccountBean alarmReceiver : alarmReceiverList) {
                        if (alarmReceiver != null && alarmReceiver.getUserAccount() != null) {
                            if (alarmReceiver.getUserAccount().equals(userAccount)) {
                                ignore = true;
                                cbxReceiveAlarm.setChecked(true);
                                openNotice(true, false);
                                OppoPushChunk();
                                ignore = false;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Each call replaces the listener. Only onStopTrackingTouch acts, so one drag sends a single
     * command with the final level.
     */
    private void initSeekBar(int level) {
        currentSensitivity = level;
        seekBar.setProgress(level);
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                int level = seekBar.getProgress();
                DebugUtils.error("getProgressOnActionUp" + level);
                // Low-power devices send setPirSensitivity over command 100. call() then sets
                // progress from the echoed propertyValue, and uses 2 if that value is absent.
                if (isLowPowerDevices) {
                    showLoading();
                    cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPirSensitivity(level), MoveDetectFragment.this);
                } else {
                    // Other devices call setMotionDetect. Success stores the new level, and
                    // failure moves the bar back to currentSensitivity. The subscription is kept
                    // in mDisposable.
                    Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> camera.setMotionDetect(level, success -> {
                        emitter.onNext(success);
                        emitter.onComplete();
                    })).observeOn(AndroidSchedulers.mainThread()).subscribe(success -> {
                        if (success) {
                            currentSensitivity = level;
                            MainToastUtil.showIconHToast(App.context, getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                        } else {
                            MainToastUtil.showIconHToast(App.context, getString(R.string.modifyFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                            ignore = true;
                            seekBar.setProgress(currentSensitivity);
                            ignore = false;
                        }
                    });
                    mDisposable.add(disposable);
                }
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. When the event changes the admin state, the box
     * is set under ignore and is checked only if the admin receives alarms and notification
     * permission is granted. Afterwards, at least one receiver plus a checked box turns the device
     * push switch on with "1"; otherwise nothing is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNumbers(AlarmReceiverEvent event) {
        tvAlarmNum.setText(event.getNumber() + "");
        if (event.isModifyAdmin()) {
            ignore = true;
            if (event.isAdminReceived() && XXPermissions.isGranted(mActivity, "android.permission.POST_NOTIFICATIONS")) {
                cbxReceiveAlarm.setChecked(event.isAdminReceived());
            } else {
                cbxReceiveAlarm.setChecked(false);
            }
            ignore = false;
        }
        if (event.getNumber() > 0 && cbxReceiveAlarm.isChecked()) {
            cameraWrapper.offOnAlarm("1", mActivity);
        }
    }

    /**
     * Any exception from the notification manager counts as notifications off, which makes
     * OppoPushChunk show the guide dialog.
     */
    private boolean isNotificationEnabled(Context context) {
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            return notificationManagerCompat.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 开启OPPO消息提醒
     */
    private void OppoPushChunk() {
        // Runs only when App.isOppoPush is set. It asks HeytapPushManager for notification
        // permission, then shows the guide dialog if system notifications are still off.
        if (App.isOppoPush) {
            HeytapPushManager.requestNotificationPermission();
            boolean notificationEnabled = isNotificationEnabled(mActivity);
            if (!notificationEnabled) {
                showOpenNotificationRingtoneDialog();
            }
        }
    }

    /**
     * 开启手机的消息提醒
     */
    private void showOpenNotificationRingtoneDialog() {
        // Showing a dialog on a missing or finishing activity is skipped.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        int[] images = {R.drawable.noticeinstructions_img_2};
        new IOSImageDialog(mActivity)
                .init()
                .setTitle(getString(R.string.SetBoot))
                .setMsg(getString(R.string.noticeinstructionsMsg))
                .setImgViewPager(images)
                .setPositiveButton(getString(R.string.commit), v -> {
                    // The confirm button opens notification settings through HeytapPushManager. A
                    // tap outside the dialog does not close it.
                    HeytapPushManager.openNotificationSettings();
                })
                .setClickBlankCancellation(false)
                .show();
    }


    @Override
    public void call(int sessionId, byte command, String reply) {
        DebugUtils.debug("Taylor", "b = " + command + "ret = " + reply);
        // Replies may arrive on any thread, so they are re-emitted and handled on the main thread.
        // A missing or finishing activity ends handling before any view is touched.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext(reply);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(str -> {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // The loading view is dismissed for every reply, whatever the command.
            dismissLoading();
            switch (command) {
                // An "OK" reply for command 7 keeps the all-check state and sets the layout
                // visibility from the box. The floater shows only when motion detection is also
                // checked. Any other reply flips the box back under ignore.
                case 7:
                    if (str.equals("OK")) {
                        ToastUtil.showToast(R.string.modifySuccess);
                        if (ll_checkLayout != null) {
                            ll_checkLayout.setVisibility(cbx_alarmAllCheck.isChecked() ? View.VISIBLE : View.GONE);
                            if (cbx_alarmAllCheck.isChecked()) {
                                if (cbxMoveDetect != null && cbxMoveDetect.isChecked()) {
                                    showSeekFloater();
                                }
                            } else {
                                hideSeekFloater();
                            }
                        }
                    } else {
                        ToastUtil.showToast(R.string.modifyFailure);
                        ignore = true;
                        cbx_alarmAllCheck.setChecked(!cbx_alarmAllCheck.isChecked());
                        ignore = false;
                    }
                    break;
                // The command 9 reply is a number of seconds, shown in whole minutes with 0 raised
                // to 1. For example, "180" becomes 3 and shows "3" plus the minute label, "30"
                // becomes 0 and shows "1", and a non-numeric reply parses as 0 and also shows "1".
                case 9:
                    if (tvAlarmInterval != null) {
                        DebugUtils.debug("报警间隔" + str);
                        int interval = 0;
                        try {
                            interval = Integer.parseInt(str);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        interval = interval / 60;
                        String intervalStr = "" + (interval == 0 ? 1 : interval);
                        intervalStr += App.context.getString(R.string.minute);

                        supportIntervalSet = true;
                        tvAlarmInterval.setText(intervalStr);
                        rlAlarmInterval.setVisibility(View.VISIBLE);
                    }
                    break;
                case 100:
                    if (TextUtils.isEmpty(str))
                        break;
                    JSONObject jsonObject = new JSONObject(str);
                    String methodName = jsonObject.optString("methodName", "");//判断请求方法是get还是set
                    String propertyName = jsonObject.getJSONObject("arg").optString("propertyName", "");//获取属性名字
                    // A reply without retCode defaults to 1 and is treated as a failure.
                    int retCode = jsonObject.optInt("retCode", 1);

                    if (retCode != 0) {//请求失败
                        DebugUtils.debug("sendCommendBuffer返回失败 retCode:" + retCode + " propertyName:" + propertyName);
                        // On failure only a PIR switch set is flipped back. Every other failed
                        // property just dismisses loading and returns.
                        if (methodName.equals("setProperty") && !TextUtils.isEmpty(propertyName) && propertyName.equals("pir_detection_switch")) {
                            ignore = true;
                            cbx_pirDetect.setChecked(!cbx_pirDetect.isChecked());
                            ignore = false;
                        }

                        dismissLoading();
                        return;
                    }

                    // Both get and set replies for the PIR switch come here. The sensitivity row
                    // and floater follow the reported value, and the box is set under ignore.
                    if (propertyName.equals("pir_detection_switch")) {  //pir开关，这里特殊处理
                        boolean status = jsonObject.getJSONObject("arg").optBoolean("propertyValue", false);
                        DebugUtils.debug("Pir开关打开状态:" + status);

                        if (status) {
                            ll_sensitivity.setVisibility(View.VISIBLE);
                            showSeekFloater();
                        } else {
                            ll_sensitivity.setVisibility(View.GONE);
                            hideSeekFloater();
                        }

                        ignore = true;
                        cbx_pirDetect.setChecked(status);
                        ignore = false;
                    }

                    if (methodName.equals("getProperty")) {
                        // A get reply for sensitivity goes through initSeekBar, which also
                        // installs the seek bar listener. A set reply below only moves the
                        // progress.
                        if (propertyName.equals("pir_detection_sensitivity")) {//灵敏度
                            int level = jsonObject.getJSONObject("arg").optInt("propertyValue", 2);
                            initSeekBar(level);
                        } else if (propertyName.equals("flameSmokeAlarmCheck")) {//火灾报警选中
                            int flameSmoke = jsonObject.getJSONObject("arg").optInt("propertyValue", 0);
                            ignore = true;
                            if (cbx_flameSmokeDetect != null) {
                                cbx_flameSmokeDetect.setChecked(flameSmoke == 1);
                            }
                            ignore = false;
                        }
                    } else if (methodName.equals("setProperty")) {

                        // The echoed level confirms the user's choice. It defaults to 2 when
                        // propertyValue is absent.
                        if (propertyName.equals("pir_detection_sensitivity")) {//灵敏度
                            int level = jsonObject.getJSONObject("arg").optInt("propertyValue", 2);
                            seekBar.setProgress(level);
                        } else if (propertyName.equals("flameSmokeAlarmCheck")) {//火灾报警选中
                            // A flame-smoke set reply sets the box from the echoed value and shows
                            // the success toast, which a get reply does not.
                            int flameSmoke = jsonObject.getJSONObject("arg").optInt("propertyValue", 0);
                            ignore = true;
                            if (cbx_flameSmokeDetect != null) {
                                cbx_flameSmokeDetect.setChecked(flameSmoke == 1);
                            }
                            ignore = false;
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                        }
                    }

                    dismissLoading();

                    break;
                default:
                    break;
            }
        });
    }

    /**
     * isShow is set together with the lifecycle so the floater only appears while the fragment is
     * resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    /**
     * The null check covers calls that arrive after the bound view has been released.
     */
    private void hideSeekFloater() {
        if (seekBar != null)
            seekBar.hideFloater();
    }

    /**
     * The floater appears 500 ms later, and only when the bar is visible and the page is shown.
     * The delayed task checks seekBar for null again before using it.
     */
    private void showSeekFloater() {
        if (seekBar.getVisibility() == View.VISIBLE && isShow && seekBar != null) {
            seekBar.postDelayed(() -> {
                if (seekBar != null)
                    seekBar.showFloater();
            }, 500);
        }
    }

    /**
     * Called on visibility events from the base fragment. Setting isShow before showSeekFloater
     * lets the floater appear.
     */
    @Override
    public void show() {
        isShow = true;
        showSeekFloater();
    }

    /**
     * isShow is cleared first so that a floater request still pending does nothing.
     */
    @Override
    public void hide() {
        isShow = false;
        hideSeekFloater();
    }

    /**
     * Answers true to the base fragment. refreshNumbers is the EventBus subscriber in this class.
     */
    @Override
    protected boolean userEventbus() {
        return true;
    }
}
