/*
 * Drives a camera's main settings screen. initView reads the camera wrapper's device type,
 * capability bits and AP mode to decide which rows show. It also wires the flip, guard and
 * mirror-reverse switches to asynchronous camera commands and starts a server firmware check,
 * while onStart, onResume and onHiddenChanged refresh the recording, night-mode and guard values
 * each time the screen returns. Camera callbacks arrive off the main thread, so each result passes
 * through an RxJava Observable that observes on the main thread before touching views. The ignore
 * flag and the upDownReverse and leftRightReverse flags stop checkbox changes made by code from
 * being sent back to the camera, and row clicks push child setting fragments or run the reboot,
 * unbind, record path, offline firmware upload, self-check and time-zone calibration flows.
 */
package com.sybelio.monitor.deviceSettings;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.DeviceInfo;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.deviceSettings.viewInterface.changeVisbility;
import com.sybelio.monitor.eventbus.ChangeVideoRecordModeEvent;
import com.sybelio.monitor.eventbus.FinishWatchEvent;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.shareDevice.ShareDeviceActivity;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.ui.fragments.DiscoveryFragment;
import com.sybelio.monitor.utils.CheckClick;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.SystemUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.VersionUtil;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the changeVisbility listener, whose show() re-reads the guard bit, and as the
 * CameraSendCommandBufferCall that receives replies to every sendCommonBuffer command sent with
 * this as callback, all handled in call().
 */
public class MainSettingFragment extends BaseDeviceSetFragment implements changeVisbility, CameraSendCommandBufferCall {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.btn_reboot)
    Button btnReboot;
    @BindView(R.id.btn_unbind)
    Button btnUnbind;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.tv_videoPath)
    TextView tvVideoPath;
    @BindView(R.id.cbx_reverse)
    CheckBox cbxReverse;
    @BindView(R.id.rl_vision)
    RelativeLayout rlVision;
    @BindView(R.id.cbx_vision)
    CheckBox cbxVision;
    @BindView(R.id.rl_cloudService)
    RelativeLayout rlCloudService;
    @BindView(R.id.tv_alarmStatus)
    TextView tv_alarmStatus;
    @BindView(R.id.tv_nightVision)
    TextView tvNight;
    @BindView(R.id.rl_nightMode)
    RelativeLayout rlNightMode;
    @BindView(R.id.rl_choosePath)
    RelativeLayout rlChoosePath;
    @BindView(R.id.rl_offlineUpdate)
    RelativeLayout rl_offlineUpdate;

    /**
     * Set true around each setChecked that code makes on cbxReverse, cbxVision and the mirror
     * boxes, so the flip and guard listeners skip sending a command; it must go back to false
     * right after, or real user taps would be dropped too.
     */
    private boolean ignore;

    /**
     * Record path labels loaded in setRecordInfo and indexed by DeviceEntity.getVideoPath();
     * showPathSelectDialog reuses this array, so it needs setRecordInfo to have run first.
     */
    private String[] pathArrays;
    /**
     * Device type read once in initView; it selects visible rows, the firmware folder name and the
     * offline-upgrade route.
     */
    private int devcieType;
    @BindView(R.id.rl_deviceInfo)
    RelativeLayout rlDeviceInfo;
    @BindView(R.id.qmloading_reverse)
    QMUILoadingView qmloading_reverse;

    /**
     * Entity cached by setRecordInfo; the path dialog and the unbind flow read it, so both depend
     * on onStart having run.
     */
    private DeviceEntity deviceEntity;

    /**
     * Created anew by showDownloadingDialog for each upload; the upload observer updates and
     * dismisses whichever instance is current.
     */
    private ProgressDialog progressDialog;
    /**
     * Folder scanned for offline firmware images, built as FirmwarePath plus the device type, e.g.
     * type 2 gives FirmwarePath + "/2/".
     */
    private String destFile;

    @BindView(R.id.qmloading_vision)
    QMUILoadingView qmloading_vision;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;

    @BindView(R.id.rl_AiSmartAlarm)
    RelativeLayout rl_AiSmartAlarm;
    @BindView(R.id.tv_AiSmartAlarmStatus)
    TextView tv_AiSmartAlarmStatus;

    /**
     * Cleared by queryAiSwitch once the AI switch state has been answered or defaulted.
     */
    public boolean isFirst = true;
    @BindView(R.id.iv_newTip)
    ImageView ivNewTip;
    @BindView(R.id.rl_onOff)
    RelativeLayout rl_onOff;
    @BindView(R.id.rl_selfCheck)
    RelativeLayout rl_selfCheck;
    @BindView(R.id.rl_sensor)
    RelativeLayout rl_sensor;
    @BindView(R.id.rl_nightVisionMode)
    RelativeLayout rl_nightVisionMode;
    @BindView(R.id.rl_networkflow)
    RelativeLayout rl_networkflow;
    @BindView(R.id.tv_traffic)
    TextView tv_traffic;
    @BindView(R.id.rl_upDownReverse)
    RelativeLayout rl_upDownReverse;
    @BindView(R.id.rl_leftRightReverse)
    RelativeLayout rl_leftRightReverse;
    @BindView(R.id.cbx_upDownReverse)
    CheckBox cbx_upDownReverse;
    @BindView(R.id.cbx_leftRightReverse)
    CheckBox cbx_leftRightReverse;
    @BindView(R.id.qmloading_upDownReverse)
    QMUILoadingView qmloading_upDownReverse;
    @BindView(R.id.qmloading_leftRightReverse)
    QMUILoadingView qmloading_leftRightReverse;
    @BindView(R.id.qmloading_deviceInfo)
    QMUILoadingView qmloading_deviceInfo;

    /**
     * True while a query or set command for the up-down mirror is pending; its checkbox listener
     * sends nothing while this is set, which also covers the setChecked that call() makes before
     * clearing it.
     */
    private AtomicBoolean upDownReverse = new AtomicBoolean(false);
    /**
     * Same pending guard for the left-right mirror switch.
     */
    private AtomicBoolean leftRightReverse = new AtomicBoolean(false);
    /**
     * Requested up-down state, true for "1", kept by offOn_Reverse so call() can show it on an
     * "ok" reply or its opposite on any other reply.
     */
    private AtomicBoolean upDownReverseType = new AtomicBoolean(false);
    /**
     * Requested left-right state, used by call() in the same way.
     */
    private AtomicBoolean leftRightReverseType = new AtomicBoolean(false);
    /**
     * Becomes true when the firmware check request ends, or at once in AP mode; until then the
     * device info row only shows a wait prompt.
     */
    private AtomicBoolean deviceInfoLoadingOver = new AtomicBoolean(false);
    @BindView(R.id.tv_nightmode)
    TextView tv_nightmode;


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_main_setting;
    }

    @Override
    protected void initTitle() {
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topbar.setTitle(getString(R.string.SettingStr));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        devcieType = camera.getDevcieType();
        destFile = MyConstans.FirmwarePath + "/" + devcieType + "/";

        // A status of "1" is one of the conditions that shows the guard row below; a null or empty
        // status never matches.
        String deviceStatus = cameraWrapper.getDeviceEntity().getDeviceStatus();
        // The guard row is shown only for cameras without the extended night-vision-mode
        // capability, and then only for the listed device types, types above 50 with the
        // white-light capability, entity status "1", or low-power cameras; otherwise it keeps its
        // layout visibility.
        if (!cameraWrapper.getExtendDevCap(CameraWrapper.ExtendCapability.NightVisionMode)) {
            if (devcieType == 8 ||
                    devcieType == 12 ||
                    devcieType == 14 ||
                    devcieType == 18 ||
                    devcieType == 19 ||
                    devcieType == 32 ||
                    devcieType == 46 ||
                    devcieType == 48 ||
                    devcieType == 49 ||
                    devcieType == 50 ||
                    devcieType == 51 ||
                    devcieType == 53 ||
                    devcieType == 54 ||
                    devcieType == 16 ||
                    devcieType == 17 ||
                    devcieType == 22 ||
                    devcieType == 23 ||
                    (devcieType > 50 && cameraWrapper.getDevCap(CameraWrapper.Capability.WHITE_LIGHT)) ||
                    (!TextUtils.isEmpty(deviceStatus) && deviceStatus.equals("1")) ||
                    cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                rlVision.setVisibility(View.VISIBLE);
            }

        }

        // AP mode has no server link, so unbinding and cloud rows are hidden, offline update is
        // offered, and device info counts as loaded at once because no firmware check is made;
        // otherwise checkFirmwareVersion sets that flag when its request ends.
        if (apMode) {
            btnUnbind.setVisibility(View.GONE);
            rlCloudService.setVisibility(View.GONE);
            rl_offlineUpdate.setVisibility(View.VISIBLE);
            if (qmloading_deviceInfo != null) {
                qmloading_deviceInfo.setVisibility(View.GONE);
            }
            deviceInfoLoadingOver.set(true);
        } else {
            checkFirmwareVersion();
        }

        // Device types above 300 report pan-tilt support through the capability bits; lower types
        // use the entity's ptz field, where 1 means supported.
        int ptz = cameraWrapper.getDeviceEntity().getPtz();
        boolean ptzSup = false;
        if (cameraWrapper.getmCamera().getDevcieType() > 300) {
            ptzSup = cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ);
        } else {
            ptzSup = ptz == 1;
        }
        if (ptzSup) {
            rl_selfCheck.setVisibility(View.VISIBLE);
        } else {
            rl_selfCheck.setVisibility(View.GONE);
        }
        // Low-power cameras hide the on-off row; the night-vision-mode row follows the extended
        // capability, the reverse of the guard row rule above.
        rl_onOff.setVisibility(cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption) ? View.GONE : View.VISIBLE);
        rl_nightVisionMode.setVisibility(cameraWrapper.getExtendDevCap(CameraWrapper.ExtendCapability.NightVisionMode) ? View.VISIBLE : View.GONE);

        // In AP mode the PTZ capability bit decides the self-check row, overriding the result
        // above.
        if (cameraWrapper.isApMode()) {
            boolean ptzApMode = cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ);
            if (ptzApMode) {
                rl_selfCheck.setVisibility(View.VISIBLE);
            } else {
                rl_selfCheck.setVisibility(View.GONE);
            }
        }

        // Reads the current flip state once; the camera answers on its own thread, so the value is
        // emitted and applied on the main thread.
        Disposable subscribe = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            cameraWrapper.getmCamera().getFlipping(b -> {
                emitter.onNext(b);
                emitter.onComplete();
            });
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
            // ignore is raised so this setChecked does not fire a setFlipping back to the camera.
            ignore = true;
            cbxReverse.setChecked(b);
            ignore = false;
            if (qmloading_reverse != null) {
                qmloading_reverse.setVisibility(View.GONE);
            }
            DebugUtils.error("当前翻转" + String.valueOf(b));
        });
        // Tracked in mDisposable so a pending read is disposed together with the fragment's other
        // subscriptions.
        mDisposable.add(subscribe);
        // A user toggle sends setFlipping with 1 for checked and 0 for unchecked; the spinner
        // stays until the camera answers.
        cbxReverse.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!ignore) {
                if (qmloading_reverse == null) {
                    return;
                }
                qmloading_reverse.setVisibility(View.VISIBLE);
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    // With no camera available the change is reported as failed, which reverts the
                    // box below.
                    if (cameraWrapper == null || cameraWrapper.getmCamera() == null) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    } else {
                        cameraWrapper.getmCamera().setFlipping(isChecked ? 1 : 0, b -> {
                            emitter.onNext(b);
                            emitter.onComplete();
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
                    if (qmloading_reverse != null) {
                        qmloading_reverse.setVisibility(View.GONE);
                    }
                    if (b) {
                        MainToastUtil.showIconHToast(mActivity, R.string.SettingSuccess, MainToastUtil.TOAST_TYPE.SUCCESS);
                    } else {
                        MainToastUtil.showIconHToast(mActivity, R.string.SettingFailed, MainToastUtil.TOAST_TYPE.FAILURE);
                        // On failure the box is set back to its previous state under ignore, so
                        // the revert itself is not sent.
                        ignore = true;
                        cbxReverse.setChecked(!isChecked);
                        ignore = false;
                    }
                });
            }
        });


        // Guard mode is bit 1 (value 2) of the switch status: checking sets it and unchecking
        // clears it, leaving the other bits alone. Example: status 5 checked gives 5 | 2 = 7, and
        // status 7 unchecked gives 7 & ~2 = 5.
        cbxVision.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!ignore) {
                qmloading_vision.setVisibility(View.VISIBLE);
                int switchStatus = cameraWrapper.getSwitchStatus();
                int switchAfter;
                if (isChecked) {
                    switchAfter = switchStatus | (1 << 1);
                } else {
                    switchAfter = switchStatus & (~(1 << 1));
                }
                DebugUtils.debug("switchBefore:" + switchStatus + "*After:" + switchAfter);
                // Copied into an effectively final local so the lambdas below can capture it.
                int statusToSave = switchAfter;
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    cameraWrapper.getmCamera().setSwitch(statusToSave, b -> {
                        // Only a successful turn-on also enables alarms and sends common buffer 7
                        // with "1"; call() has no case for type 7, so that reply is only logged.
                        if (isChecked && b) {
                            //自动开启报警
                            camera.setAlarmSwitch(true, b1 -> {
                            });
                            cameraWrapper.sendCommonBuffer(7, "1", this);
                        }

                        emitter.onNext(b);
                        emitter.onComplete();
                    });
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
                    if (qmloading_vision != null) {
                        qmloading_vision.setVisibility(View.GONE);
                    }
                    ToastUtil.showToast(App.context, b);
                    // The cached switch status changes only after the camera accepts the write, so
                    // a failure leaves the old bits for the next toggle.
                    if (b) {
                        cameraWrapper.setSwitchStatus(statusToSave);
                    } else {
                        // On failure the box is put back under ignore so no second command is
                        // sent.
                        ignore = true;
                        if (cbxVision != null) {
                            cbxVision.setChecked(!isChecked);
                        }

                        ignore = false;

                    }

                });
            }
        });
        // setRecordInfo, which runs later in onStart, decides this row again for SIM or 4G
        // devices.
        if (SystemUtil.isAbroad()) {
            rlCloudService.setVisibility(View.GONE);
        }
        // AP mode shows offline update and hides sharing; the AI alarm row appears only outside AP
        // mode and only with the CloudAi capability.
        if (apMode) {
            //share不显示
            rl_offlineUpdate.setVisibility(View.VISIBLE);
            rl_share.setVisibility(View.GONE);
        } else {
            boolean hasCloudAi = cameraWrapper.getDevCap(CameraWrapper.Capability.CloudAi);
            if (hasCloudAi) {
                rl_AiSmartAlarm.setVisibility(View.VISIBLE);
            }
        }
        // The sensor row appears only when the MCU433 capability bit is set.
        boolean hasMcu433 = cameraWrapper.getDevCap(CameraWrapper.Capability.MCU433);
        if (hasMcu433) {
            rl_sensor.setVisibility(View.VISIBLE);
        }

        // Mirror switches exist only for firmware accepted by VersionUtil.isVersion9364 on
        // pan-tilt cameras; Select_ReverseSwitch runs before the listeners are attached and raises
        // both pending flags, so the replies to its queries cannot trigger set commands.
        if (VersionUtil.isVersion9364(cameraWrapper.getDeviceInfo()) && cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ)) {
            Select_ReverseSwitch();
            rl_upDownReverse.setVisibility(View.VISIBLE);
            rl_leftRightReverse.setVisibility(View.VISIBLE);
            cbx_upDownReverse.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Ignored while a query or command is pending; otherwise the flag is raised until
                // call() handles the reply.
                if (!upDownReverse.get()) {
                    upDownReverse.set(true);
                    offOn_Reverse(isChecked ? "1" : "0", true);
                }
            });
            cbx_leftRightReverse.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!leftRightReverse.get()) {
                    leftRightReverse.set(true);
                    offOn_Reverse(isChecked ? "1" : "0", false);
                }
            });
        }


        // Registers this fragment so show() is called back to re-sync the guard checkbox.
        setChangeVisbility(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only types 29 and 30 show the night mode row and query it here; the guard checkbox is
        // re-read from the cached switch status on every resume.
        if (devcieType == 29 || devcieType == 30) {
            rlNightMode.setVisibility(View.VISIBLE);
            queryNightMode();
        }
        setNightSwitch();


    }

    private void uploadLog() {
        cameraWrapper.getmCamera().getHeartbeatService(new Camera.getHeartbeatServiceCallback() {
            @Override
            public void getHeartbeatService(String msg) {
                DebugUtils.warn("心跳包" + msg);
            }
        });
        cameraWrapper.getmCamera().setHeartbeatTime(0, new Camera.successCallbackI() {
            @Override
            public void success(int err) {
                DebugUtils.warn("设置心跳包" + err);
            }
        });
    }

    private void queryAiSwitch() {
        if (cameraWrapper.getDeviceEntity().getStatus() == 1) {
            NetModel.getInstance().getAiSwitch(uid, new BaseJsonCallBack<BaseBean<Integer>>(null) {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<BaseBean<Integer>> response) {
                    isFirst = false;
                    int data = response.body().getData();
                    tv_AiSmartAlarmStatus.setText(getString(data == 1 ? R.string.OpenedStr : R.string.UnopenedStr));
                    cameraWrapper.networkCloudAiSwitchStatus.set(data == 1);
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<BaseBean<Integer>> response) {
                    super.onError(response);
                    isFirst = false;
                    cameraWrapper.networkCloudAiSwitchStatus.set(false);
                }
            });
        } else {
            isFirst = false;
            cameraWrapper.networkCloudAiSwitchStatus.set(false);
            tv_AiSmartAlarmStatus.setText(getString(R.string.UnopenedStr));
        }

    }

    /**
     * 设置守灵状态
     */
    private void setNightSwitch() {
        // Bit 1 of the status decides the box: 6 & 2 = 2 checks it, 5 & 2 = 0 clears it.
        int switchStatus = this.cameraWrapper.getSwitchStatus();
        int andSwitchBefore = switchStatus & (1 << 1);
        // The change is made under ignore so the listener does not send it back to the camera.
        ignore = true;
        cbxVision.setChecked((andSwitchBefore == (1 << 1)));
        ignore = false;
        qmloading_vision.setVisibility(View.GONE);
        DebugUtils.debug("switchStatus" + switchStatus + "*" + andSwitchBefore);
    }

    private void setRecordInfo() {
        // Does nothing until the wrapper, its entity and the bound views exist; it also caches
        // deviceEntity and pathArrays, which the path dialog needs.
        if (cameraWrapper != null && cameraWrapper.getDeviceEntity() != null && tvDays != null) {
            deviceEntity = cameraWrapper.getDeviceEntity();
            int videoPath = deviceEntity.getVideoPath();
            pathArrays = App.context.getResources().getStringArray(R.array.path);
            // videoPath is used directly as an index into the path labels, so it must be below the
            // array's length.
            tvVideoPath.setText(pathArrays[videoPath]);
            int storageTime = deviceEntity.getStorageTime();
            // A storage time of 0 shows the not-opened text in the alert color; otherwise the
            // label joins days, the storage text and the record kind, e.g. 7 with recType 0 gives
            // "7" + storage text + "(" + alarm record text + ")".
            if (storageTime == 0) {
                tvDays.setText(R.string.NotOpened);
                tvDays.setTextColor(App.context.getResources().getColor(R.color.col_FF3B));
            } else {
                tvDays.setTextColor(App.context.getResources().getColor(R.color.colorText666));
                StringBuilder builder = new StringBuilder();
                builder.append(storageTime).
                        append(getString(R.string.storageTime)).
                        append("(");
                int recType = deviceEntity.getRecType();
                // recType 0 is shown as alarm recording; any other value is shown as full
                // recording.
                if (recType == 0) {
                    builder.append(getString(R.string.alarmRecord));
                } else {
                    builder.append(getString(R.string.allRecord));
                }
                builder.append(")");
                tvDays.setText(builder.toString());
            }
            String iccid = deviceEntity.getIccid();
            // Devices with an ICCID or the 4G capability show the traffic row; for them cloud
            // service appears only if VersionUtil.isVersion112 accepts the firmware.
            if ((iccid != null && !TextUtils.isEmpty(iccid)) || cameraWrapper.getDevCap(CameraWrapper.Capability.FOURG)) {
                rlCloudService.setVisibility(VersionUtil.isVersion112(cameraWrapper.getDeviceInfo()) ? View.VISIBLE : View.GONE);
                rl_networkflow.setVisibility(View.VISIBLE);

                // A null charge counts as 0; 1 selects the package label and any other value the
                // recharge label.
                int charge = deviceEntity.getCharge() != null ? deviceEntity.getCharge() : 0;
                tv_traffic.setText(charge == 1 ? R.string.UltraclearPackage : R.string.TrafficInquiryRecharge);
            }
            if (tv_alarmStatus != null) {
                // defenceStatus 1 shows guarding; any other value shows not alarmed.
                tv_alarmStatus.setText(getString(cameraWrapper.defenceStatus == 1 ? R.string.guarding : R.string.noAlarm));
            }
            // The AI alarm label is refreshed from the wrapper's cached check status only for
            // CloudAi devices.
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.CloudAi) && tv_AiSmartAlarmStatus != null) {
                tv_AiSmartAlarmStatus.setText(getString(cameraWrapper.getCloudAiCheckStatus() ? R.string.OpenedStr : R.string.UnopenedStr));
            }
        }
    }


    @OnClick({R.id.rl_alarm, R.id.rl_net, R.id.rl_timeSet, R.id.rl_media, R.id.rl_recordVideo,
            R.id.btn_unbind, R.id.btn_reboot, R.id.rl_choosePath,
            R.id.rl_cloudService, R.id.rl_nightMode, R.id.rl_deviceInfo,
            R.id.rl_offlineUpdate, R.id.rl_autoCruise, R.id.rl_onOff, R.id.rl_selfCheck,
            R.id.rl_sensor, R.id.rl_share, R.id.rl_AiSmartAlarm,R.id.rl_nightVisionMode,R.id.rl_networkflow
            ,R.id.rl_devTimeZoneCalibration
    })
    public void onViewClicked(View view) {
        // Clicks are handled only when CheckClick.isFastClick() returns true; otherwise the tap
        // does nothing.
        if (CheckClick.isFastClick()) {
            switch (view.getId()) {
                case R.id.rl_alarm:
                    // Child settings screens are pushed by adding them to the helper's stack and
                    // then switching to them; some also pass a tag so they can be looked up later.
                    MoveDetectFragment moveDetectFragment = new MoveDetectFragment();
                    getFragmentHelper().addToStack(moveDetectFragment);
                    getFragmentHelper().switchFragment(moveDetectFragment, true);

                    break;

                case R.id.rl_net:
                    WifiSettingFragment wifiSettingFragment = new WifiSettingFragment();
                    getFragmentHelper().addToStack(wifiSettingFragment);
                    getFragmentHelper().switchFragment(wifiSettingFragment, true);
                    break;

                case R.id.rl_timeSet:
                    TimeSettingFragment timeSettingFragment = new TimeSettingFragment();
                    getFragmentHelper().addToStack(timeSettingFragment);
                    getFragmentHelper().switchFragment(timeSettingFragment, true);
                    break;

                case R.id.rl_media:
                    MediaFragment mediaFragment = new MediaFragment();
                    getFragmentHelper().addToStack(mediaFragment);
                    getFragmentHelper().switchFragment(mediaFragment, true);
                    break;

                case R.id.rl_recordVideo:
                    RecordingSettingFragment recordingSettingFragment = new RecordingSettingFragment();
                    getFragmentHelper().addToStack(recordingSettingFragment);
                    getFragmentHelper().switchFragment(recordingSettingFragment, true, "RecordingSettingFragment");
                    break;

                case R.id.btn_reboot:
                    rebootDevice();
                    break;

                case R.id.btn_unbind:
                    unbindDevice();
                    break;

                case R.id.rl_choosePath:
                    showPathSelectDialog();
                    break;

                case R.id.rl_cloudService:
                    // Cloud and traffic pages open in ContainerActivity, which is told which page
                    // to show by the FLAG extra, with the device UID passed along.
                    Intent intent = new Intent(mActivity, ContainerActivity.class);
                    intent.putExtra("FLAG", ContainerActivity.FLAG_CLOUD);
                    intent.putExtra("UID", uid);
                    intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
                    startActivity(intent);
                    break;
                case R.id.rl_networkflow:
                    intent = new Intent(mActivity, ContainerActivity.class);
                    intent.putExtra("FLAG", ContainerActivity.FLAG_NETWORK);
                    intent.putExtra("UID", uid);
                    startActivity(intent);
                    break;
                case R.id.rl_nightMode:
                    NightVisionFragment nightVisionFragment = new NightVisionFragment();
                    getFragmentHelper().addToStack(nightVisionFragment);
                    getFragmentHelper().switchFragment(nightVisionFragment, true, "NightVisionFragment");

                    break;

                case R.id.rl_nightVisionMode:
                    // Needs wrapper status 0, the same value uploadFirmware treats as usable;
                    // otherwise a retry prompt is shown and nothing opens.
                    if (cameraWrapper != null && cameraWrapper.getStatus() != 0) {
                        MainToastUtil.showIconHToast(mActivity, mActivity.getString(R.string.DevNoContentTryAgain), MainToastUtil.TOAST_TYPE.INFO);
                        return;
                    }
                    NightVisionModeFragment nightModeFragment = new NightVisionModeFragment();
                    getFragmentHelper().addToStack(nightModeFragment);
                    getFragmentHelper().switchFragment(nightModeFragment, true);

                    break;

                case R.id.rl_deviceInfo:
                    // Device info opens only once deviceInfoLoadingOver is set, so it sees the
                    // result of the firmware check.
                    if (deviceInfoLoadingOver.get()) {
                        //查看设备信息
                        DeviceInfoFragment deviceInfoFragment = new DeviceInfoFragment();
                        getFragmentHelper().addToStack(deviceInfoFragment);
                        getFragmentHelper().switchFragment(deviceInfoFragment, true);
                    }else {
                        MainToastUtil.showIconHToast(mActivity, mActivity.getString(R.string.PleaseWaitForTheDeviceInformationToBeLoaded), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                    break;
                case R.id.rl_share:
                     // The share screen gets only the device UID.
                     intent = new Intent(mActivity, ShareDeviceActivity.class);
                    intent.putExtra("UID", uid);
                    startActivity(intent);
                    break;

                case R.id.rl_autoCruise:

                    AutoCruiseFragment autoCruiseFragment = new AutoCruiseFragment();
                    getFragmentHelper().addToStack(autoCruiseFragment);
                    getFragmentHelper().switchFragment(autoCruiseFragment, true, "AutoCruiseFragment");
                    break;
                case R.id.rl_AiSmartAlarm:

                    CloudAiDetectFragment fragment=new CloudAiDetectFragment();
                    getFragmentHelper().addToStack(fragment);
                    getFragmentHelper().switchFragment(fragment, true);
                    break;

                case R.id.rl_offlineUpdate:

                    // Offline upgrade needs all-files storage access; when it is missing,
                    // requestPermission is given hasPerOfflineUpgrade as the action to run, plus
                    // the rejection and explanation texts.
                    if (XXPermissions.isGranted(mActivity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                        hasPerOfflineUpgrade();
                    } else {
                        mActivity.requestPermission(mActivity, this::hasPerOfflineUpgrade,
                                getString(R.string.OfflineUpgradeFirmwareRejectPrompt),
                                getString(R.string.OfflineUpgradeFirmwarePermissionDescription),
                                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    }
                    break;
                case R.id.rl_onOff:
                    TurnOffFragment turnOffFragment = new TurnOffFragment();
                    getFragmentHelper().addToStack(turnOffFragment);
                    getFragmentHelper().switchFragment(turnOffFragment, true, "TurnOffFragment");

                    break;
                case R.id.rl_sensor:
                    SensorTypeSelectFragment sensorTypeSelectFragment = new SensorTypeSelectFragment();
                    getFragmentHelper().addToStack(sensorTypeSelectFragment);
                    getFragmentHelper().switchFragment(sensorTypeSelectFragment, true, "SensorTypeSelectFragment");

                    break;

                case R.id.rl_selfCheck:
                    showSelfCheckDialog();
                    break;
                case R.id.rl_devTimeZoneCalibration://设备时区校准
                    // Calibration also needs status 0; the confirm button starts
                    // devTimeZoneCalibration, and tapping outside closes the dialog.
                    if (cameraWrapper!=null&&cameraWrapper.getStatus()!=0){
                        MainToastUtil.showIconHToast(mActivity, mActivity.getString(R.string.DevNoContentTryAgain), MainToastUtil.TOAST_TYPE.INFO);
                        return;
                    }

                    new IOSAlertDialog(mActivity).init()
                            .setTitle(getString(R.string.tips))
                            .setMsg(getString(R.string.DeviceTimeZoneCalibrationTips))
                            .setPositiveButton(getString(R.string.Calibration), view1 -> {
                                devTimeZoneCalibration();
                            })
                            .setNegativeButton(getString(R.string.cancel), view1 -> {

                            })
                            .setClickBlankCancellation(true)
                            .show();
                    break;
            }
        }
    }

    private void hasPerOfflineUpgrade() {
        // Device type 2 first checks its UID against the duplicate list; every other type goes
        // straight to scanning the firmware folder.
        if (devcieType == 2) {
            checkDuplicateUid();
        } else {
            handleOfflineUpdate();
        }
    }

    /**
     * Reads the bundled duplicate.txt on an IO thread; if any line contains the UID as a
     * substring, gk7102x.img is copied into destFile before handleOfflineUpdate scans it, and
     * reading stops at that first match.
     */
    private void checkDuplicateUid() {
        // 使用RxJava处理文件读取和判断，避免阻塞主线程
        Observable.just(uid)
                .subscribeOn(Schedulers.io())
                .map(uidStr -> {
                    try (InputStream inputStream = App.context.getAssets().open("duplicate.txt");
                         BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (line.contains(uidStr)) {
                                DebugUtils.error("处理重复uid：找到匹配复制固件包" + uid);
                                FileUtil.copyAssetsSingleFile(App.context, destFile, "gk7102x.img");
                                return true;
                            }
                        }
                    }
                    // The boolean is not read by the subscriber; it only ends the map step.
                    return false;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        hasDuplicate -> {
                            // 无论是否找到重复uid，都继续执行后续操作
                            handleOfflineUpdate();
                        },
                        error -> {
                            // A read or copy error is only logged, and no upload is started.
                            DebugUtils.error(error.getMessage() + "离线升级失败");
                        }
                );
    }

    private void handleOfflineUpdate() {
        // A missing folder is created and the user is told to download firmware first; an existing
        // folder is searched for file names containing "ipc" or "gk".
        File file = new File(destFile);
        if (!file.exists()) {
            file.mkdirs();
            MainToastUtil.showIconHToast(mActivity, R.string.downFirmwareTip, MainToastUtil.TOAST_TYPE.INFO);
        } else {
            File[] files = file.listFiles((dir, name) -> name.contains("ipc") || name.contains("gk"));
            if (files != null && files.length > 0) {
                // When several images match, the first one listFiles returns is sent;
                // File.listFiles does not define that order.
                uploadFirmware(files[0]);
            } else {
                MainToastUtil.showIconHToast(mActivity, R.string.downFirmwareTip, MainToastUtil.TOAST_TYPE.INFO);
            }
        }
    }

    private void uploadFirmware(File firmware) {
        // Uploads only when status is 0; the progress dialog is shown before the transfer starts.
        int status = cameraWrapper.getStatus();
        //0可以
        if (status == 0) {
            showDownloadingDialog();
            Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                        cameraWrapper.getmCamera().upLoadFile(firmware.getAbsolutePath(), (i, totalSize, offset) -> {
                            DebugUtils.debug("total:" + totalSize + ",current:" + offset);
                            // Progress as a percentage of bytes sent: offset 512000 of totalSize
                            // 2048000 gives 25. Reaching or passing totalSize completes the stream
                            // instead of emitting a last value.
                            int percent = (int) (offset * 100 / totalSize);
                            if (offset >= totalSize) {

                                emitter.onComplete();
                            } else {
                                emitter.onNext(percent);
                            }
                        });
                    }
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Kept in mDisposable so the upload subscription is disposed with the
                    // fragment.
                    mDisposable.add(d);
                }

                @Override
                public void onNext(Integer integer) {
                    if (progressDialog != null) {
                        progressDialog.setProgress(integer);
                    }

                }

                // Error and completion both just close the dialog; no result message is shown
                // either way.
                @Override
                public void onError(Throwable e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onComplete() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            MainToastUtil.showIconHToast(mActivity, R.string.connectCamera, MainToastUtil.TOAST_TYPE.INFO);

        }
    }


    private void rebootDevice() {
        // The reboot result arrives on the camera's thread and is moved to the main thread for the
        // toast.
        camera.deviceReboot(b -> {
            Observable.just(b).observeOn(AndroidSchedulers.mainThread()).subscribe(bb -> {
                ToastUtil.showToast(App.context, bb);
            });
        });
    }

    private void showSelfCheckDialog() {
        // Skipped while the activity is finishing, since the dialog could not be shown then.
        if (!mActivity.isFinishing()) {
            new IOSAlertDialog(mActivity).init()
                    .setTitle(getString(R.string.positionCheck))
                    .setMsg(getString(R.string.checkTime))
                    .setPositiveButton(App.context.getString(R.string.commit), view -> {
                        //设备校正
                        cameraWrapper.getmCamera().setPtz(35, 0);
                    })
                    .setNegativeButton(App.context.getString(R.string.cancel), view -> {
                    })
                    .setTitleTextSize(20)
                    .setGravity(Gravity.CENTER)
                    .show();
        }
    }

    private void showPathSelectDialog() {
        // Relies on deviceEntity and pathArrays from setRecordInfo; the current path becomes the
        // checked item.
        int videoPath = deviceEntity.getVideoPath();

        new QMUIDialog.CheckableDialogBuilder(mActivity)
                .setTitle(R.string.recordPath)
                .addItems(pathArrays, (dialog, which) -> {
                    // Choosing the already checked path does nothing and leaves the dialog open.
                    boolean change = videoPath != which;
                    if (change) {
                        // The entity changes in memory at once and is written to the database on
                        // an IO thread; a ChangeVideoRecordModeEvent with the new index tells
                        // other screens.
                        deviceEntity.setVideoPath(which);
                        Observable.just(deviceEntity).subscribeOn(Schedulers.io())
                                .subscribe(deviceEntity1 -> {
                                    EntityManager.getInstance().getDeviceEntityDao()
                                            .update(deviceEntity1);
                                });
                        tvVideoPath.setText(pathArrays[which]);
                        dialog.dismiss();
                        EventBus.getDefault().post(new ChangeVideoRecordModeEvent(which));
                    }

                })
                .setCheckedIndex(videoPath)
                .show();
    }

    private void unbindDevice() {
        if (!mActivity.isFinishing()) {
            new IOSAlertDialog(mActivity).init()
                    .setTitle(getString(R.string.ensureUnbind))
                    .setMsg(getString(R.string.clearShare))
                    .setPositiveButton(getString(R.string.commit), view -> {
                        // On confirm, the factory reset and the server unbind start together; the
                        // reset result is stored in restoreSuc and checked 1.5 s after a
                        // successful unbind.
                        AtomicBoolean restoreSuc = new AtomicBoolean(false);
                        CameraManager manager = CameraManager.getInstance();
                        CameraWrapper cameraWrap = manager.getCameraWrapper(deviceEntity.getDeviceUid());
                        // With no wrapper for the UID no reset is sent and restoreSuc stays false,
                        // so the failure toast appears later.
                        if (cameraWrap != null) {
                            cameraWrap.getmCamera().restoreFactorySettings(b -> {
                                DebugUtils.debug("复位设备成功:" + b);
                                restoreSuc.set(b);
                            });
                        }

                        NetModel.getInstance().unbindDevice(uid, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                            @Override
                            public void onSuccess(Response<BaseBean<String>> response) {
                                // Local cleanup runs on an IO thread: delete the entity, delete
                                // this device's media files, drop the camera from CameraManager
                                // and reset the user's cached device list.
                                Observable.just(uid).map(s -> {
                                    CameraManager cameraManager = CameraManager.getInstance();
                                    CameraWrapper cameraWrapper = cameraManager.getCameraWrapper(uid);
                                    DeviceEntity deviceEntity = cameraWrapper.getDeviceEntity();
                                    EntityManager.getInstance().getDeviceEntityDao().delete(deviceEntity);
                                    FileUtil.getInstance(App.context).
                                            deleteAllMediaFiles(UserManager.getInstance(App.context).getMediaPath(), deviceEntity.getDeviceInfoId());
                                    cameraManager.removeMapCamera(uid);
                                    UserManager.getInstance(App.context).getUserEntity().resetDeviceEntityList();
                                    return s;
                                }).subscribeOn(Schedulers.io()).
                                        observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                                    // Back on the main thread, the discovery screen, if found
                                    // under its tag, is asked to reload, and events close the live
                                    // view and refresh the device list.
                                    DiscoveryFragment fragmentByTag = (DiscoveryFragment) getFragmentHelper().findFragmentByTag("DiscoveryFragment");
                                    if (fragmentByTag!=null){
                                        fragmentByTag.requestReadImgPer();
                                    }
                                    EventBus.getDefault().post(new FinishWatchEvent());
                                    EventBus.getDefault().post(new RefreshDeviceListEvent());
                                    // The wrapper is released 1.5 s later on an IO thread, after
                                    // the events above have been posted.
                                    Observable.timer(1500, TimeUnit.MILLISECONDS).
                                            observeOn(Schedulers.io()).doOnSubscribe(d ->
                                            mDisposable.add(d)).subscribe(timer -> {
                                        if (cameraWrap != null) {
                                            cameraWrap.release();
                                        }
                                    });
                                    Observable.timer(1500, TimeUnit.MILLISECONDS).
                                            observeOn(AndroidSchedulers.mainThread()).
                                            subscribe(l -> {
                                                // If the reset has not reported success within those
                                                // 1.5 s a reset-failure toast is shown; the screen
                                                // closes either way.
                                                if (!restoreSuc.get() && mActivity != null) {
                                                    MainToastUtil.showIconHToast(mActivity, mActivity.getString(R.string.resetDevFailure), MainToastUtil.TOAST_TYPE.INFO);

                                                }
                                                finish();
                                            });

                                }, e -> {
                                    DebugUtils.error(e.getMessage());
                                });
                            }

                            @Override
                            public void onError(Response<BaseBean<String>> response) {
                                super.onError(response);
                                // A failed unbind request leaves all local data in place and only
                                // shows a network error.
                                MainToastUtil.showIconHToast(App.context, getString(R.string.netError), MainToastUtil.TOAST_TYPE.FAILURE);

                            }

                        });
                    })
                    .setNegativeButton(App.context.getString(R.string.cancel), view -> {

                    })
                    .setClickBlankCancellation(false)
                    .show();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the record, cloud, traffic and alarm labels each time the fragment starts, so
        // values changed while away are shown.
        setRecordInfo();

    }

    private void queryNightMode() {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // Maps the camera's reply to an index into the nightMode labels: flag 0 gives 0, flag
            // 1 gives 1 when ircutMode is 0 and 2 otherwise, flag 2 gives 3, and any other flag
            // falls back to 0.
            camera.getIrcutMode((flag, ircutMode, brightness) -> {
                int mode = 0;
                switch (flag) {
                    case 0:
                        break;
                    case 1:
                        mode = ircutMode == 0 ? 1 : 2;
                        break;
                    case 2:
                        mode = 3;
                        break;
                }
                emitter.onNext(mode);
                emitter.onComplete();
            });
        }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(d -> {
            mDisposable.add(d);
        }).subscribe(integer -> {
            // The views may be unbound by the time the reply arrives; the result is then dropped.
            if (tvNight == null) {
                return;
            }
            String[] arrays = App.context.getResources().getStringArray(R.array.nightMode);
            tvNight.setText(arrays[integer]);
        }, e -> {
            DebugUtils.error("设置夜视模式出错" + e.getMessage());
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again the record labels are refreshed; here only type 29 re-queries night
        // mode, while onResume covers types 29 and 30.
        if (!hidden) {
            DebugUtils.error("hiddenhiddenhidden");

            setRecordInfo();
            if (camera.getDevcieType() == 29) {
                queryNightMode();
            }
        }
    }

    /**
     * 显示下载固件提示框
     */
    private void showDownloadingDialog() {
        // A horizontal bar with max 100 matches the percentages from uploadFirmware; back press
        // and outside taps cannot close it, so the Cancel button is how a user stops the upload.
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMax(100);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
                getString(R.string.cancel), (dialog, which) -> {
                    DebugUtils.error("取消了啊");
                    dialog.dismiss();
                    // Dismisses the dialog and asks the camera to stop the upload.
                    camera.cancelUpLoadFile();
                });
        progressDialog.setTitle(getString(R.string.loading));
        progressDialog.setOnCancelListener(dialog -> {
            DebugUtils.error("取消了啊");
            dialog.dismiss();
            camera.cancelUpLoadFile();
        });
        progressDialog.show();
    }

    private void offOn_Reverse(String type, boolean isUpDown) {
        DebugUtils.debug("Jerry", "offOnReverse Type = " + type);
        // Shows the spinner for the chosen axis and stores the requested state so call() can
        // confirm or revert it.
        if (isUpDown) {
            qmloading_upDownReverse.setVisibility(View.VISIBLE);
            upDownReverseType.set(type.equals("1"));
        } else {
            qmloading_leftRightReverse.setVisibility(View.VISIBLE);
            leftRightReverseType.set(type.equals("1"));
        }
        // 0x21 is sent for up-down and 0x23 for left-right; call() matches the replies by the same
        // values.
        byte command = isUpDown ? (byte) 0x21 : (byte) 0x23;
        // The reply is delivered to call() through a method reference to this fragment.
        cameraWrapper.getmCamera().sendCommonBuffer(command, type, (this::call));
    }

    private void Select_ReverseSwitch() {
        // Both pending flags are raised before queries 0x20 and 0x22 go out and are cleared in
        // call() after each reply is shown, so the listeners stay quiet in between.
        upDownReverse.set(true);
        leftRightReverse.set(true);
        cameraWrapper.sendCommonBuffer(0x20, this);
        cameraWrapper.sendCommonBuffer(0x22, this);
    }

    private void checkFirmwareVersion() {
        // A null or empty dealer id is sent as an empty string.
        String dealerId = "";
        if (!TextUtils.isEmpty(cameraWrapper.getDeviceEntity().getDealerId())) {
            dealerId = cameraWrapper.getDeviceEntity().getDealerId();
        }
        // Clears the previous result before the request, so a failed or empty reply leaves no
        // stale upgrade flag.
        cameraWrapper.setHasNewVersion(false);
        cameraWrapper.notShowDialogUpgrade.set(false);
        NetModel.getInstance().forceUpgrade(cameraWrapper.getmCamera().getDevcieType(), cameraWrapper.getDeviceInfo().firmwareVersion,
                dealerId, new BaseJsonCallBack<BaseBean<String>>(null) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        DeviceInfo info = cameraWrapper.getDeviceInfo();
                        if (response != null && info != null) {
                            DebugUtils.debug(response.body());
                            // The data is comma separated, with body[0] a code and body[1] the
                            // offered version, e.g. "3,1.2.5"; a reply without a comma leaves
                            // hasNewVersion false.
                            String bodyStr = response.body().getData();
                            //3,不显示升级弹框
                            String[] body = bodyStr.split(",");
                            if (body.length > 1) {
                                //包含可以升级的信息
                                String[] def = "1.1.30".split("\\.");
                                String[] newVersion = body[1].split("\\.");
                                String[] oldVersion = info.firmwareVersion.split("\\.");
                                boolean check = false;
                                int devcieType = cameraWrapper.getmCamera().getDevcieType();
                                // For the listed device types the offered version is compared only
                                // when VersionUtil.comparisonVersion(def, oldVersion) returns
                                // false against the 1.1.30 baseline; other types always compare
                                // new with old.
                                if (devcieType == 8 || devcieType == 12 ||
                                        2 == devcieType || 38 == devcieType || 48 == devcieType ||
                                        49 == devcieType || 50 == devcieType || 51 == devcieType) {
                                    if (!VersionUtil.comparisonVersion(def, oldVersion)) {
                                        check = VersionUtil.comparisonVersion(newVersion, oldVersion);
                                    }
                                } else {
                                    //不是则 保持原有判断
                                    check = VersionUtil.comparisonVersion(newVersion, oldVersion);
                                }
                                // On a newer version the wrapper stores it, and
                                // notShowDialogUpgrade is set only for code "3"; e.g. "3,1.2.5"
                                // stores 1.2.5 with the dialog suppressed.
                                if (check) {
                                    cameraWrapper.setHasNewVersion(true);
                                    cameraWrapper.notShowDialogUpgrade.set(body[0].equals("3"));
                                    cameraWrapper.newestVersion = body[1];
                                }
                            }
                        }

                        // The new-version dot follows the wrapper flag; the view may already be
                        // unbound.
                        if (ivNewTip != null) {
                            if (cameraWrapper.isHasNewVersion()) {
                                ivNewTip.setVisibility(View.VISIBLE);
                            } else {
                                ivNewTip.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Set in onFinish so the device info row unlocks and its spinner hides
                        // whether the request succeeded or failed.
                        deviceInfoLoadingOver.set(true);
                        if (qmloading_deviceInfo != null) {
                            qmloading_deviceInfo.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Called through changeVisbility to re-read bit 1 of the switch status into the guard box.
     */
    @Override
    public void show() {
        setNightSwitch();

    }

    @Override
    public void call(int sessionId, byte type, String ret) {
        DebugUtils.debug("Jerry", "b = " + type + "ret = " + ret);
        // Replies come on the camera's thread; the string is emitted to the main thread before any
        // view changes.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext(ret);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            // 0x20 and 0x22 are query replies that show the reported state, "1" meaning checked;
            // 0x21 and 0x23 are replies to set commands from offOn_Reverse.
            switch (type) {
                case 22:
                case 0x20:
                    if (cbx_upDownReverse != null) {
                        qmloading_upDownReverse.setVisibility(View.GONE);
                        ignore = true;
                        // setChecked still fires the checkbox listener, but the pending flag is
                        // still true so no command goes out; the flag is cleared just after.
                        cbx_upDownReverse.setChecked(s.equals("1"));
                        ignore = false;
                        upDownReverse.set(false);
                    }
                    break;
                case 0x22:
                    if (cbx_leftRightReverse != null) {
                        qmloading_leftRightReverse.setVisibility(View.GONE);
                        ignore = true;
                        cbx_leftRightReverse.setChecked(s.equals("1"));
                        ignore = false;
                        leftRightReverse.set(false);
                    }
                    break;
                case 0x21:
                    if (qmloading_upDownReverse != null) {
                        qmloading_upDownReverse.setVisibility(View.GONE);
                        ignore = true;
                        // "ok" in any letter case keeps the requested state; any other reply sets
                        // the opposite, e.g. requesting "1" and getting an error unchecks the box.
                        if (s.equalsIgnoreCase("ok")) {
                            cbx_upDownReverse.setChecked(upDownReverseType.get());
                            MainToastUtil.showIconHToast(mActivity, R.string.SettingSuccess, MainToastUtil.TOAST_TYPE.SUCCESS);
                        } else {
                            cbx_upDownReverse.setChecked(!upDownReverseType.get());
                            MainToastUtil.showIconHToast(mActivity, R.string.OpenFailureCheckFirmwareVersion, MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                        ignore = false;
                        upDownReverse.set(false);
                    }
                    break;
                case 0x23:
                    // Same handling for the left-right switch, using leftRightReverseType.
                    if (qmloading_leftRightReverse != null) {
                        qmloading_leftRightReverse.setVisibility(View.GONE);
                        ignore = true;
                        if (s.equalsIgnoreCase("ok")) {
                            cbx_leftRightReverse.setChecked(leftRightReverseType.get());
                            MainToastUtil.showIconHToast(mActivity, R.string.SettingSuccess, MainToastUtil.TOAST_TYPE.SUCCESS);
                        } else {
                            cbx_leftRightReverse.setChecked(!leftRightReverseType.get());
                            MainToastUtil.showIconHToast(mActivity, R.string.OpenFailureCheckFirmwareVersion, MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                        ignore = false;
                        leftRightReverse.set(false);
                    }
                    break;
            }
        }, e -> {
            DebugUtils.debug("Jerry", e.getMessage());
        });
    }

    /**
      设备时区校准
     */
    private void devTimeZoneCalibration() {
        // The timeout handler hides the loading view and shows a no-response error if the camera
        // has not answered; a reply cancels it first.
        startTimeOut(20, () -> {
            dismissLoading();

            MainToastUtil.showIconHToast(mActivity, getString(R.string.EquipmentTimeoutWithouTresponse), MainToastUtil.TOAST_TYPE.FAILURE);
        });



        showLoading(getString(R.string.Calibrationing));

        // Sends the phone's standard-time offset in minutes: a raw offset of 28800000 ms gives
        // 480, and -18000000 ms gives -300; getRawOffset leaves daylight saving out.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            //获取默认时区的偏移毫秒数 3600000ms=1个小时
            int rawOffset = TimeZone.getDefault().getRawOffset();
            //把ms转成分钟
            int rawOffsetMinute=rawOffset/ (60*1000);
            camera.setTimezone(rawOffsetMinute, s1s -> {
                emitter.onNext(s1s);
                emitter.onComplete();
            });
        }).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            mDisposable.add(disposable);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
            cancelTimeOut();
            dismissLoading();
            MainToastUtil.showIconHToast(mActivity, getString(b ? R.string.CalibrationSuccess : R.string.CalibrationFailure), b ? MainToastUtil.TOAST_TYPE.SUCCESS : MainToastUtil.TOAST_TYPE.FAILURE);

        });
    }
}
