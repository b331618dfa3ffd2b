package com.sybelio.monitor.av_module;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.scaleview.BaseScaleView;
import com.sybelio.monitor.ui.views.scaleview.VerticalScaleScrollView;
import com.sybelio.monitor.utils.CameraUtil;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall
        , NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback, Camera.recvAudioCallback
        , LightChangeListener, WifiUtilCallback, WifiChangeCallback {


    /**
     * 清晰度
     */
    @BindView(R.id.iv_dpi)
    BaseTxtImageview ivDpi;
    @BindView(R.id.iv_rtcDpi)
    BaseTxtImageview iv_rtcDpi;
    @BindView(R.id.line_dpi)
    View line_dpi;
    @BindView(R.id.vertica_Scale)
    VerticalScaleScrollView vertica_Scale;
    @BindView(R.id.tv_curMultiple)
    TextView tv_curMultiple;
    @BindView(R.id.tv_zoomScale)
    TextView tv_zoomScale;
    @BindView(R.id.iv_lanVideoCall)
    BaseTxtImageview iv_lanVideoCall;

    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;

    @BindView(R.id.directionView)
    DirectionView directionView;

    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;

    @BindView(R.id.view)
    View view;

    @BindView(R.id.ll_adv)
    LinearLayout llAdv;

    @BindView(R.id.tv_retry)
    TextView tvRetry;

    @BindView(R.id.videoCallView)
    View videoCallView;

    @BindView(R.id.rl_videoCall)
    RelativeLayout rl_videoCall;

    private int chage; // 充电状态

    private CameraWrapper cameraWrapper;
    private String UID;

    private boolean isLand;

    private boolean canScroll;
    private boolean isAdmin;
    private String deviceRemark;
    private boolean isShowLowBatteryDialog = false;

    private long currentTimeMillis;

    public void receiveVideoNotice() {
        DebugUtils.debug("成功接受视频");
        stopDelayWithoutDrawing();
        // A frame arrived, so the counter of updates without data starts again from zero.
        noDataTimes = 0;
        showNetSpeed();
        triggerTips(2);
        iv_takePhoto2.setEnabled(true);
        if (isRealThreeCamera) {
            iv_rtcDpi.setEnabled(true);
        } else {
            ivDpi.setEnabled(true);
        }
        if (voiceOn) {
            checkAudio(true);
        }

        // A null charge field is treated as 0. Without an entity the previous value is kept.
        if (deviceEntity != null) {
            if (deviceEntity.getCharge() == null) {
                chage = 0;
            } else {
                chage = deviceEntity.getCharge().intValue();
            }
        }
        // Marks the session connected. The long-time dialog's continue button and the other
        // notices read this flag.
        connectSuccess.set(true);

        // Each device type seen in AP mode is appended once to a comma-separated list. For
        // example, "8" followed by type 12 becomes "8,12".
        if (isApModule) {  // AP模式下把设备类型存到本地
            String offlineType = SharedPreferencesUtil.getString(App.context, "offline_type", "");
            DebugUtils.debug("存储的设备类型：" + offlineType);
            String devcieType = String.valueOf(cameraWrapper.getmCamera().getDevcieType()); // 获取设备类型
            if (CommonUtil.isNull(offlineType)) {
                SharedPreferencesUtil.setString(App.context, "offline_type", devcieType);
            } else {
                if (!offlineType.contains(devcieType)) {
                    String newOfflneType = offlineType + "," + devcieType;
                    SharedPreferencesUtil.setString(App.context, "offline_type", newOfflneType);
                }
            }
        }

        tvRetry.setVisibility(View.GONE);

        if (loadingView.isShown()) {
            loadingView.hide();
        }
        enableButtons(true);
        // 检测 有没有升级的操作

        if (!isApModule && isAdmin) {
            // Any exception here is only printed, so the rest of the connection setup below still
            // runs.
            try {
                long currentTimeStamp = System.currentTimeMillis();
                // The key is per device UID, so each device keeps its own 24-hour prompt timer.
                long lastTipsNewTime = SharedPreferencesUtil.getLong(App.context, "firmwareUp_tips_time" + cameraWrapper.getUid(), 0l);
                // 1000 * 3600 * 24 is 86,400,000 ms, which still fits in an int. The prompt is
                // shown only when more than a full day has passed since the last one. A stored
                // time of 0 (never prompted) always passes.
                if ((currentTimeStamp - lastTipsNewTime) > 1000 * 3600 * 24) {  // 距上次提示超过 24 小时 再次提示
                    DebugUtils.debug("Orin", "不是同一天，再次提示");
                    // The timestamp is saved before the upgrade check runs. If
                    // mandatoryUpgradeOrNot throws, the prompt is still suppressed for the next 24
                    // hours.
                    SharedPreferencesUtil.setLong(App.context, "firmwareUp_tips_time" + cameraWrapper.getUid(), currentTimeStamp);
                    mandatoryUpgradeOrNot();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 连接成功后 控制方向View 和 灯 的显示
         */
        if (cameraWrapper.getmCamera() == null) {
            MainToastUtil.showIconHToast(mContext, getString(R.string.programOpenItAgain), MainToastUtil.TOAST_TYPE.FAILURE);
            finish();
            return;
        }

        int deviceType = cameraWrapper.getmCamera().getDevcieType();
        if (deviceType == 8
                || deviceType == 12
                || deviceType == 14
                || deviceType == 18
                || deviceType == 19
                || deviceType == 32
                || deviceType == 46
                || deviceType == 48
                || deviceType == 49
                || deviceType == 50
                || deviceType == 51
                || deviceType == 53
                || deviceType == 54
                || deviceType == 16
                || deviceType == 17
                || deviceType == 22
                || deviceType == 23
                || (deviceType > 50 && cameraWrapper.getDevCap(CameraWrapper.Capability.WHITE_LIGHT) && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption))) {
            isLight = true;
            getLightView().setVisibility(View.VISIBLE);
        } else {
            isLight = false;
            getLightView().setVisibility(View.GONE);
        }

        // This check runs after the light list above and overrides it. These types never show the
        // light, even when the capability clause matched them.
        if (deviceType == 131 || deviceType == 132 || deviceType == 133 || deviceType == 134 || deviceType == 137 || deviceType == 138 || deviceType == 139) {
            isLight = false;
            getLightView().setVisibility(View.GONE);
        }

        // The direction view is only re-evaluated in portrait. In landscape canScroll and the view
        // keep their previous state.
        if (!isLand) {   // 竖屏时 根据云台能力决定是否显示方向View
            int ptz = cameraWrapper.getDeviceEntity().getPtz();
            boolean hasPTZ;
            // Types above 300 read PTZ from the capability flags. Older types rely on the stored
            // entity field being 1.
            if (deviceType > 300) {
                hasPTZ = cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ);
            } else {
                hasPTZ = ptz == 1;
            }
            // Admins need PTZ, AP mode always scrolls, and a non-admin needs both remark "1" and
            // PTZ.
            if ((isAdmin && hasPTZ) || isApModule || (!isAdmin && deviceRemark.equals("1") && hasPTZ)) {
                canScroll = true;
                directionView.setVisibility(View.VISIBLE);
            } else {
                canScroll = false;
                directionView.setVisibility(View.GONE);
            }
        }

        twoWayVideo = cameraWrapper.getDevCap(CameraWrapper.Capability.TwoWayVideo);
        newPlayBackDev = cameraWrapper.getDevCap(CameraWrapper.Capability.NewPlayBack);
        isBallCamera = cameraWrapper.getDevCap(CameraWrapper.Capability.BALL);
        DebugUtils.debug("是否是新回放:" + newPlayBackDev);

        if (isAdmin) {
            // The video-call entry needs admin rights, a non-AP connection, the two-way-video
            // capability and live view. Landscape uses a single icon, portrait a pair of views.
            if (!isApModule && twoWayVideo && !isPlayback.get()) {
                if (isLand) {
                    iv_lanVideoCall.setVisibility(View.VISIBLE);
                } else {
                    rl_videoCall.setVisibility(View.VISIBLE);
                    videoCallView.setVisibility(View.VISIBLE);
                }
            } else {
                if (isLand) {
                    iv_lanVideoCall.setVisibility(View.GONE);
                } else {
                    rl_videoCall.setVisibility(View.GONE);
                    videoCallView.setVisibility(View.GONE);
                }
            }
        }

        // In AP mode these two types hide the direction view, overriding the AP-mode rule above
        // that always shows it.
        if (isApModule && cameraWrapper.getmCamera() != null && (cameraWrapper.getmCamera().getDevcieType() == 29
                || cameraWrapper.getmCamera().getDevcieType() == 37)) {
            directionView.setVisibility(View.GONE);
        }
        // This check runs last. A status of "1" shows the light again, even for the types hidden
        // just above, unless the device reports low power consumption.
        String deviceStatus = cameraWrapper.getDeviceEntity().getDeviceStatus();  // 设备状态为 1 时显示灯
        if (!TextUtils.isEmpty(deviceStatus) && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
            if (deviceStatus.equals("1")) {
                isLight = true;
                getLightView().setVisibility(View.VISIBLE);
            }
        }

        if (llAdv != null) {
            // The ad bar shows only for admins in portrait live view on non-4G devices, and only
            // while showAdv is set.
            if (isAdmin && !isPlayback.get() && showAdv && !isLand && !is4GDev) {
                llAdv.setVisibility(View.VISIBLE);
            } else {
                llAdv.setVisibility(View.GONE);
            }
        }

        if (cameraWrapper.getDevCap(CameraWrapper.Capability.VideoZoom)) {
            vertica_Scale.setOnScrollListener(new BaseScaleView.OnScrollListener() {
                @Override
                public void onScaleScroll(int scrollDistance) {
                    // The scale scrolls in tenths. A distance of 25 shows "2.5X", and the label
                    // used depends on orientation.
                    String currentScale = String.valueOf((float) (scrollDistance / 10.0f));
                    if (isLand) {
                        tv_zoomScale.setText(currentScale + "X");
                    } else {
                        tv_curMultiple.setText(currentScale + "X");
                    }
                }

                @Override
                public void onScaleScrollEnd(int scrollDistance) {
                    // The value is rounded to one decimal before it is stored and sent. A distance
                    // of 37 sends 3.7.
                    String zoom = String.format("%.1f", (float) (scrollDistance / 10.0f));
                    zoomCurrent = Float.parseFloat(zoom);
                    cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setZoomProperty(Float.parseFloat(zoom)), WatchVideoActivity.this);
                }
            });

            // Command 100 asks the device for its current zoom after the scroll listener is in
            // place.
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getZoomProperty(), this);

            if (getCurSurface() != null) {
                getCurSurface().setOnScaleMoveListen(scale -> DebugUtils.debug("Tavi" + " scale = " + scale));
            }

        }

        setVideoDecodeDisplayMode();
        doubleCameraDevChangePSurfaceViewHeigt();  // 双目
        // 判断是否显示摄像头设置新手指南
        initNewbieGuide();

        if (isAdmin) {
            getCoupon();
        }
    }

    // 低电量无法连接时 显示低电量提示
    public void LowBatteryCannotConnect() {
        if (isRealThreeCamera) {
            iv_rtcDpi.setEnabled(false);
            iv_rtcDpi.setTxt(R.string.StandardDefinition);
        } else {
            ivDpi.setEnabled(false);
            ivDpi.setTxt(R.string.StandardDefinition);
        }
        connectSuccess.set(false);
        isRunning.set(false);
        enableButtons(false);
        // The video surface is hidden because the device cannot stream until it is charged.
        getCurSurface().setVisibility(View.GONE);
        // The flag makes the low-battery dialog appear at most once per activity instance, however
        // often this notice repeats.
        if (!isShowLowBatteryDialog) {
            isShowLowBatteryDialog = true;
            showLowBatteryDialog();
        }
        triggerTips(3);
        if (loadingView.isShown()) {
            loadingView.hide();
        }

    }

    public void connectFailueNotice(boolean isOffLine) {
        // Once the user has opened the Wi-Fi setting, the offline tip, state reset and button
        // changes are all skipped.
        if (isSetWIFI) {  // 点击了设置 离线的时候不再提示 除了密码错误
            return;
        }
        // && binds tighter than ||. SD-card playback always shows the retry tip; otherwise it
        // needs live view, no turn-on prompt and no long-idle dialog.
        if (isPlaySDcard || !isPlayback.get() && !isShowTvTurnOnCamera && !isLongTimeNotOperatedShowDialog()) {
            tvRetry.setVisibility(View.VISIBLE);
            tvRetry.setText(getString(isOffLine ? R.string.OfflineTip : R.string.BusyAndTryAgain));
        }

        // Only a busy (non-offline) failure checks the idle time and may show the long-time
        // dialog.
        if (!isOffLine) {
            if (isLongTimeNotOperatedShowDialog()) {   // 长时间未操作 弹框提示
                showLongTimeDialog();
            }
        }
        // Any recording in progress is closed before the state is marked as disconnected.
        closeRecordFile();
        connectSuccess.set(false);
        isRunning.set(false);
        enableButtons(false);
        if (loadingView.isShown()) {
            loadingView.hide();
        }
    }

    private void showBatteryBelow20Dialog() {
        // The current battery level is appended to the title, so a value of 15 gives "...15%".
        String lowBatteryBelow20Tip = getString(R.string.LowBatteryBelow20Tip) + curBatteryValue + "%";
        new IOSAlertDialog(mContext).init()
                .setTitle(lowBatteryBelow20Tip)
                .setMsg(getString(R.string.LowBatteryBelow20TipDes))
                .setPositiveButton(App.context.getString(R.string.commit), getRColor(R.color.color_F87), 17, QMUIDisplayHelper.dp2px(mContext, 54), view -> lastOnceOperateTime = System.currentTimeMillis())
                .setGravity(Gravity.CENTER)
                .setClickBlankCancellation(true)
                .show();
    }

    private void showLowBatteryDialog() {
        new IOSAlertDialog(mContext).init()
                .setTitle(getString(R.string.LowBatteryTips))
                .setMsg(getString(R.string.LowBatteryTipsDes))
                .setPositiveButton(App.context.getString(R.string.commit)
                        , getRColor(R.color.color_F87), 17, QMUIDisplayHelper.dp2px(mContext, 54),
                        view -> {
                            lastOnceOperateTime = System.currentTimeMillis();
                            finish();
                        }).setGravity(Gravity.CENTER)
                .setIosDialogDismissListen(() -> {  // 对话框关闭时 同样退出页面
                    lastOnceOperateTime = System.currentTimeMillis();
                    finish();
                })
                .setClickBlankCancellation(true)
                .show();
    }

    private void showLongTimeDialog() {
        new IOSAlertDialog(mContext).init()
                .setMsg(getString(R.string.LongTimeNoOperationDes), getRColor(R.color.color_999), 15, QMUIDisplayHelper.dp2px(mContext, 60))
                .setPositiveButton(App.context.getString(R.string.ContinueWatching)
                        , getRColor(R.color.color_F87), 17, QMUIDisplayHelper.dp2px(mContext, 54),
                        view -> {
                            lastOnceOperateTime = System.currentTimeMillis();
                            // Continuing only reconnects when the session is not already
                            // connected, so a live stream is not restarted.
                            if (!connectSuccess.get()) {
                                loadingView.smoothToShow();
                                cameraWrapper.connect();
                            }
                        }).setGravity(Gravity.CENTER)
                .show();
    }

    private IOSAlertDialog devicePwdErrorDialog;

    public void connectPwdErrorNotice() {
        // As in connectFailueNotice, SD-card playback always gets the tip; otherwise it needs live
        // view without the turn-on prompt.
        if (isPlaySDcard || !isPlayback.get() && !isShowTvTurnOnCamera) {
            tvRetry.setVisibility(View.VISIBLE);
            tvRetry.setText(getString(R.string.passwordError));
        }

        isRunning.set(false);
        connectSuccess.set(false);
        enableButtons(false);
        if (loadingView.isShown()) {
            loadingView.hide();
        }
        showPwdErrorDialog();
    }

    private void showPwdErrorDialog() {
        // Any visible password dialog is closed before a new one replaces it, so repeated errors
        // do not stack dialogs.
        if (devicePwdErrorDialog != null && devicePwdErrorDialog.isShow()) {
            devicePwdErrorDialog.dismissDialog();
        }
        // Admins can re-add the device with a new password. Shared users can only acknowledge and
        // leave.
        if (isAdmin) {
            devicePwdErrorDialog = new IOSAlertDialog(mContext).init()
                    .setTitle(App.context.getString(R.string.PwdErrorTips)).setMsg(getString(R.string.PwdErrorDes)).setPositiveButton(getString(R.string.AddAgain)
                            , view -> {
                                CameraUtil.getInstance().pwdErrorReconnect(this, mDisposable, UID);
                                showLoading(getString(R.string.deviceConnecting));
                            })
                    .setNegativeButton(getString(R.string.cancel), view -> {

                    });
        } else {
            devicePwdErrorDialog = new IOSAlertDialog(mContext).init()
                    .setTitle(App.context.getString(R.string.PwdErrorTips))
                    .setMsg(getString(R.string.ShardDevPwdError))
                    .setPositiveButton(getString(R.string.getIt), view -> {
                        finish();
                    });
        }
        // The reference has just been assigned in both branches; showing it reuses the same
        // instance that the next call may dismiss.
        if (devicePwdErrorDialog != null) {
            devicePwdErrorDialog.show();
        }
    }

    private boolean is4GDev;
    private boolean isSetWIFI;
    private boolean isPlaySDcard;
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private boolean isForeground;

    AtomicBoolean cameraClosed = new AtomicBoolean(false);

    private boolean isRealThreeCamera = false;

    private boolean voiceOn;
    private boolean isLight;

    private boolean twoWayVideo;
    private boolean fastReplay = false;

    private AtomicBoolean connectSuccess = new AtomicBoolean(false);

    private boolean isFirstPlayBack = true;
    private int noDataTimes; // 没有到数据 更新时间的次数
    private Disposable delayReconnectSubscrition;

    private DeviceEntity deviceEntity;
    private long lastOnceOperateTime = 0;
    private boolean isApModule;

    private boolean showAdv = true;

    private boolean isShowTvTurnOnCamera = false;

    private boolean isFormatSdCard = false;

    private glVideoDecodec2 videoDecodec;
    private int curBatteryValue = 0;

    /**
     * zoom 调节
     */
    private float zoomCurrent = 0.0f;
    /**
     * 是不是球机
     */
    private boolean isBallCamera = false;

    /**
     * 新回放设备
     */
    private boolean newPlayBackDev = false;

    /**
     * Refreshes capability flags and then either resumes live view or SD playback. Afterwards it
     * asks the device whether the camera is forced open.
     */
    private void checkIfDeviceTurnOn() {
        DebugUtils.debug("checkIfDeviceTurnOn");
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            fastReplay = cameraWrapper.getDevCap(CameraWrapper.Capability.FASTREPLAY);
            twoWayVideo = cameraWrapper.getDevCap(CameraWrapper.Capability.TwoWayVideo);
            if (videoDecodec != null) {
                // The decoder's sync mode follows the NewPlayBack capability.
                videoDecodec.setSync(cameraWrapper.getDevCap(CameraWrapper.Capability.NewPlayBack));
            }
            // Live video starts only outside playback and while the page is in the foreground.
            if (!isPlayback.get() && isForeground) {
                startVideo();
                if (isAdmin) {
                    if (!isApModule && twoWayVideo && !isPlayback.get()) {
                        rl_videoCall.setVisibility(View.VISIBLE);
                        videoCallView.setVisibility(View.VISIBLE);
                    } else {
                        rl_videoCall.setVisibility(View.GONE);
                        videoCallView.setVisibility(View.GONE);
                    }
                }
                int deviceType = cameraWrapper.getmCamera().getDevcieType();
                String deviceStatus = cameraWrapper.getDeviceEntity().getDeviceStatus();
                if (deviceType == 8
                        || deviceType == 12
                        || deviceType == 14
                        || deviceType == 18
                        || deviceType == 19
                        || deviceType == 32
                        || deviceType == 46
                        || deviceType == 48
                        || deviceType == 49
                        || deviceType == 50
                        || deviceType == 51
                        || deviceType == 53
                        || deviceType == 54
                        || deviceType == 16
                        || deviceType == 17
                        || deviceType == 22
                        || deviceType == 23
                        || (deviceType > 50 && cameraWrapper.getDevCap(CameraWrapper.Capability.WHITE_LIGHT) && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption))) {
                    isLight = true;
                    getLightView().setVisibility(View.VISIBLE);
                } else {
                    isLight = false;
                    getLightView().setVisibility(View.GONE);
                }

                if (deviceType == 131 || deviceType == 132 || deviceType == 133 || deviceType == 134 || deviceType == 137 || deviceType == 138 || deviceType == 139) {
                    isLight = false;
                    getLightView().setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(deviceStatus) && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                    if (deviceStatus.equals("1")) {
                        isLight = true;
                        getLightView().setVisibility(View.VISIBLE);
                    }
                }
            } else if (isPlaySDcard && !isFormatSdCard) {
                if (videoDecodec != null && !videoDecodec.getPause()) {
                    findPlaybackVideoFile(currentTimeMillis);
                }
            }

            // The result is moved to the main thread before any view is touched.
            cameraWrapper.getmCamera().getForceOpenCamera(result -> Observable.just(result).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                // Any result other than 1 means the camera is closed.
                if (integer != 1) {  // 摄像头已被关闭
                    // Any pending delayed reconnect is cancelled so it cannot restart the stream
                    // after the camera was closed.
                    if (delayReconnectSubscrition != null) {
                        delayReconnectSubscrition.dispose();
                        delayReconnectSubscrition = null;
                    }
                    cameraClosed.set(true);
                    cameraWrapper.stopReceiveAudio(); // 关闭音频流
                    cameraWrapper.stopReceiveVideo();
                    iv_takePhoto2.setEnabled(false);
                    ivDpi.setEnabled(false);
                    iv_rtcDpi.setEnabled(false);
                    triggerTips(1);
                    line_dpi.setVisibility(View.VISIBLE);
                    if (loadingView.isShown()) {
                        loadingView.hide();
                    }
                    // The next playback is handled as a first playback again.
                    isFirstPlayBack = true;
                }
            }));
        }
    }
}
