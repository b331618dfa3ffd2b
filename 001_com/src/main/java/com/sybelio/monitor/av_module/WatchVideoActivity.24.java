package com.sybelio.monitor.av_module;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.Muxing;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.CouponShowBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.WifiReceive;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.eventbus.CloudServiceOpenSuccessEvent;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.dialog.KhjCouponDialog;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.utils.AnimatorUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.VersionUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for watching one camera's live view and recording it, and for its related prompts; it
 * receives the camera, network and Wi-Fi callbacks itself.
 */
public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback, Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {

    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview ivRecordVideo;//录像
    @BindView(R.id.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo;//录像
    @BindView(R.id.iv_rtcLight)
    BaseTxtImageview iv_rtcLight;//补光灯
    @BindView(R.id.surfaceView)
    ScaleView textureView;
    @BindView(R.id.surfaceThreeCamera)
    ScaleView surfaceThreeCamera;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.rl_light)
    RelativeLayout rl_light;
    @BindView(R.id.tv_cloud_status)
    TextView tvCloudStatus;
    @BindView(R.id.rl_operationTips)
    RelativeLayout rl_operationTips;
    @BindView(R.id.tv_operationTipsContent)
    TextView tv_operationTipsContent;
    @BindView(R.id.tv_commitContent)
    TextView tv_commitContent;
    private CameraWrapper cameraWrapper;
    private KHJMediaPlayer khjMediaPlayer;
    private String UID, userAccount;
    private String deviceName;
    private String deviceInfoId;//视频文件名称的拼接
    /**
     * These flags are atomics because callbacks may read and write them off the main thread.
     */
    private AtomicBoolean isPlayback = new AtomicBoolean(false);//是否为回放通道
    private boolean isApModule = false;
    private File deviceFolder;
    //录像合成器
    private Muxing muxing;
    private String mp4Path;//录像生成的视频地址
    private boolean isRealThreeCamera = false;
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);//是否连接成功识别 record采用
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);//是否正在录像
    private AtomicBoolean isRecordingMP4WithAudio = new AtomicBoolean(false);
    private boolean isShowDialog = false;//是否显示了提示框
    private long lastOnceOperateTime = 0L;//上一次操作的时间
    private boolean isReceiveSound = false;//记录当前是否接收到声音了
    private Disposable operationTipsDisposable;
    private WifiReceive wifiReceiver;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_watch_video;
    }

    //弹出提示框  AP配网下直接跳转流量购买界面的提示框

    public void showRequireShopFlow(final String uid, final Activity mContext) {
        // No dialog is shown on a missing or finishing activity.
        if (mContext != null && !mContext.isFinishing()) {
            new IOSAlertDialog(mContext).init().setTitle(App.context.getString(R.string.tips))
                    .setMsg(App.context.getString(R.string.requireShopFlow))
                    .setPositiveButton(App.context.getString(R.string.commit), v -> {
                        // Confirming and dismissing do the same thing. The user always leaves this
                        // screen for ContainerActivity with FLAG 3, and tapping outside cannot
                        // close the dialog.
                        isShowDialog = false;
                        Intent intent = new Intent(mContext, ContainerActivity.class);
                        intent.putExtra("FLAG", 3);
                        intent.putExtra("UID", uid);
                        mContext.startActivity(intent);
                        mContext.finish();
                    })
                    .setIosDialogDismissListen(() -> {
                        isShowDialog = false;
                        Intent intent = new Intent(mContext, ContainerActivity.class);
                        intent.putExtra("FLAG", 3);
                        intent.putExtra("UID", uid);
                        mContext.startActivity(intent);
                        mContext.finish();
                    })
                    .setClickBlankCancellation(false)
                    .show();
        }
    }

    /**
     * wifi更新
     */
    private void registerBroad() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED"); // 监听wifi是开关变化的状态
        filter.addAction("android.net.wifi.SCAN_RESULTS"); // 监听wifi列表变化，开启一个热点或者关闭一个热点触发
        filter.addAction("android.net.wifi.STATE_CHANGE"); // 监听wifi连接状态广播,是否连接了一个有效路由触发
        wifiReceiver = new WifiReceive();
        wifiReceiver.setWifiChangeCallback(this);
        registerReceiver(wifiReceiver, filter);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void cloudServiceOpenSuccess(CloudServiceOpenSuccessEvent event) {
        //体验成功开通服务
        if (event != null) {
            // The sticky event is removed once handled, so it is not delivered again the next time
            // this screen registers.
            EventBus.getDefault().removeStickyEvent(event);
        }
        //更新云服务状态显示
        if (tvCloudStatus != null && !mContext.isFinishing()) {
            tvCloudStatus.setTextColor(getResources().getColor(R.color.white));
            tvCloudStatus.setText(getString(R.string.Opened));
        }
    }

    @Override
    protected boolean useEventbus() {
        return true;
    }

    @Override
    protected int statusShowType() {
        return 1;
    }

    /**
     * 开始或停止录像
     */
    public void requestPerRecordVideo() {
        // If the permission is already granted, recording toggles at once. Otherwise it toggles
        // only after the user grants it.
        if (XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            hasPerRecordVideo();
        } else {
            requestPermission(mContext,
                    this::hasPerRecordVideo,
                    getString(R.string.DownloadCloudVideoPermissionRejectPrompt),
                    getString(R.string.RecordVideoPermissionDescription),
                    "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }

    private void hasPerRecordVideo() {
        // The time is stamped on every tap, including taps that end in an error toast.
        lastOnceOperateTime = System.currentTimeMillis();
        // The same entry point stops a running recording and starts a new one.
        if (isRecordingMP4.get()) {
            closeRecordFile();
        } else {
            // A recording can start only when the camera is connected or the local player is
            // playing. A player that exists but is not playing gets its own message.
            if (!connectSuccess.get() && (khjMediaPlayer == null || !khjMediaPlayer.isPlaying())) {
                if (khjMediaPlayer != null && !khjMediaPlayer.isPlaying()) {
                    MainToastUtil.showIconHToast(mContext, R.string.cannotRecordBefore2, MainToastUtil.TOAST_TYPE.FAILURE);
                } else {
                    MainToastUtil.showIconHToast(mContext, R.string.cannotRecordBefore, MainToastUtil.TOAST_TYPE.FAILURE);
                }
                return;
            }
            //发送关键帧尝试
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                String buffer = GetBufferJsonUtil.getInstance().forceKeyframe();
                cameraWrapper.sendCommonBuffer(100, buffer, this);
            }
            // The button is disabled to absorb repeat taps. The timer below re-enables it after
            // one second.
            if (isRealThreeCamera) {
                iv_rtcRecordVideo.setEnabled(false);
                iv_rtcRecordVideo.setImageChildBackground(R.drawable.icon_record_sel, R.color.color_F87);
            } else {
                ivRecordVideo.setEnabled(false);
                ivRecordVideo.setImageChildBackground(R.drawable.icon_record_sel, R.color.color_F87);
            }
            // The name is the current date-time followed by deviceInfoId; for example, with
            // deviceInfoId "abc" it ends in "abc.mov". Three-camera devices get "abc_three.mov"
            // instead.
            mp4Path = deviceFolder.getAbsolutePath() + "/" + TimeUtil.getCurrDateTime() + deviceInfoId + ".mov";
            if (cameraWrapper.isThreeCameraDev()) {
                mp4Path = deviceFolder.getAbsolutePath() + "/" + TimeUtil.getCurrDateTime() + deviceInfoId + "_three.mov";
            }
            // Live recording carries audio only if sound has already arrived and audio reception
            // is on. Playback recording always asks for audio.
            if (isReceiveSound && cameraWrapper.getmCamera().isRecvAudioOn()) {
                isRecordingMP4WithAudio.set(true);
            } else {
                isRecordingMP4WithAudio.set(false);
            }
            if (isPlayback.get()) {
                isRecordingMP4WithAudio.set(true);
            }
            // The recording flag is raised only after the file is opened.
            muxing.open(mp4Path, isRecordingMP4WithAudio.get());
            showRecordingTime();
            isRecordingMP4.set(true);
            // The timer goes into mDisposable so it is dropped with the activity's other
            // subscriptions. The views are null-checked because they may be unbound by then.
            Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> mDisposable.add(disposable)).subscribe(aLong -> {
                if (ivRecordVideo != null) {
                    ivRecordVideo.setEnabled(true);
                }
                if (iv_rtcRecordVideo != null) {
                    iv_rtcRecordVideo.setEnabled(true);
                }

            });
        }
    }

    private void showOperationTips(String content, int secondsTime, View.OnClickListener onClickListener) {
        AnimatorUtil.getInstance().fadeInView(rl_operationTips, 300);
        // Any earlier hide timer is cancelled, so an old tip's timer cannot fade out the new tip
        // early.
        if (operationTipsDisposable != null && !operationTipsDisposable.isDisposed()) {
            operationTipsDisposable.dispose();
        }
        // secondsTime is in seconds; for example, 3 hides the tip 3 seconds after it is shown.
        operationTipsDisposable = Observable.timer(secondsTime, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> mDisposable.add(disposable)).subscribe(aLong -> {
            AnimatorUtil.getInstance().fadeOutView(rl_operationTips, 300);
        });
        tv_operationTipsContent.setText(content);
        tv_commitContent.setOnClickListener(onClickListener);
    }

    private void hideOperationTips() {
        if (operationTipsDisposable != null && !operationTipsDisposable.isDisposed()) {
            operationTipsDisposable.dispose();
        }
        AnimatorUtil.getInstance().fadeOutView(rl_operationTips, 300);
        // The null checks let this run after the views are unbound.
        if (tv_operationTipsContent != null) {
            tv_operationTipsContent.setText("");
        }
        if (tv_commitContent != null) {
            // The click listener is cleared, so a tip that is fading out no longer reacts to taps.
            tv_commitContent.setOnClickListener(null);
        }
    }

    public void getCoupon() {
        NetModel.getInstance().couponUnshown(userAccount, new BaseJsonCallBack<BaseBean<CouponShowBean>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<CouponShowBean>> response) {
                CouponShowBean couponShowBean = response.body().getData();
                if (couponShowBean != null && !TextUtils.isEmpty(couponShowBean.couponName)) {
                    // The coupon is reported as shown before the check below, so even a coupon
                    // that is skipped here is marked as shown.
                    clickedAlreadyCoupon("" + couponShowBean.couponId);
                    // On is4GDev2 devices, a useType 1 coupon is not offered when the firmware
                    // fails the isVersion112 check.
                    if (cameraWrapper != null && cameraWrapper.is4GDev2() && couponShowBean.useType == 1 && !VersionUtil.isVersion112(cameraWrapper.getDeviceInfo())) {
                        return;
                    }
                    KhjCouponDialog couponDialog = new KhjCouponDialog(mContext).init().setConfig(couponShowBean);
                    couponDialog.setClickBlankCancellation(false)
                            .setCouponClickListener((jumpUrl, useType, couponId) -> {
                                if (!TextUtils.isEmpty(jumpUrl)) {
                                    if (jumpUrl.endsWith("?")) {
                                        jumpUrl = jumpUrl + "?deviceUid=" + UID + "&deviceName=" + deviceName;
                                    } else {
                                        jumpUrl = jumpUrl + "&deviceUid=" + UID + "&deviceName=" + deviceName;
                                    }
                                    DebugUtils.debug("jumpUrl:" + jumpUrl);
                                    // useType 1 opens FLAG 2 and useType 2 opens FLAG 3. Any other
                                    // type does nothing when clicked.
                                    if (useType == 1 || useType == 2) {
                                        Intent intent = new Intent(mContext, ContainerActivity.class);
                                        intent.putExtra("FLAG", useType == 1 ? 2 : 3);
                                        intent.putExtra("UID", UID);
                                        intent.putExtra("deviceName", deviceName);
                                        intent.putExtra("jumpUrl", jumpUrl);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onError(Response<BaseBean<CouponShowBean>> response) {
                super.onError(response);
            }
        });
    }

    public void clickedAlreadyCoupon(String couponId) {
        // An empty id sends no request.
        if (!TextUtils.isEmpty(couponId)) {
            NetModel.getInstance().couponShowed(couponId, new BaseJsonCallBack<BaseBean<String>>(null) {
                @Override
                public void onError(Response<BaseBean<String>> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                }
            });
        }
    }

    //当前使用的画面
    private ScaleView getCurSurface() {
        // Three-camera mode draws on its own surface and uses its own light button. Both getters
        // must agree on isRealThreeCamera.
        if (isRealThreeCamera) {
            return surfaceThreeCamera;
        }
        return textureView;
    }

    //当前使用的补光灯按钮
    private View getLightView() {
        if (isRealThreeCamera) {
            return iv_rtcLight;
        }
        return rl_light;
    }

    private void loadNotificationAd(String content, int type) {
    }

    public void connectTerminate() {
    }

    public CameraWrapper getCameraWrapper() {
        return cameraWrapper;
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a closed screen alive.
     * Messages that arrive after the activity has been collected are dropped.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<Activity> mWeakReference;

        public WeakHandler(WatchVideoActivity mContext) {
            this.mWeakReference = new WeakReference<>(mContext);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The cast always holds, because the constructor only accepts a WatchVideoActivity.
            WatchVideoActivity mContext = ((WatchVideoActivity) mWeakReference.get());
            if (mContext != null) {
                if (message == null) {
                    return;
                }
                CameraWrapper cameraWrapper = mContext.getCameraWrapper();
                if (cameraWrapper == null) {
                    return;
                }
                DebugUtils.error("处理设备各种状态改变的ui watch:" + message.what);
                int statusResult;
                switch (message.what) {
                    case 0:
                        // For message 0, the status is read from the wrapper when the message is
                        // handled, not taken from the message itself.
                        statusResult = mContext.getCameraWrapper().getStatus();
                        DebugUtils.error("处理设备各种状态改变的ui" + statusResult);
                        switch (statusResult) {
                            case 0:
                                mContext.checkIfDeviceTurnOn();
                                break;
                            case 1: //连接中
                                mContext.connectingNotice();
                                break;
                            case 2:
                                mContext.connectFailueNotice(false);
                                break;
                            case 3:
                                // In AP mode, status 3 is shown as a plain connect failure instead
                                // of a password error.
                                if (mContext.isApModule) {
                                    mContext.connectFailueNotice(false);
                                    break;
                                }
                                mContext.connectPwdErrorNotice();
                                break;
                            case 4: //断开连接
                                DebugUtils.error(mContext.getCameraWrapper().getUid() + "断开连接");
                                mContext.connectTerminate();
                                mContext.connectFailueNotice(false);
                                break;
                            case 5:
                                // Only status 5 passes the wrapper's offline flag. Every other
                                // failure passes false.
                                mContext.connectFailueNotice(mContext.getCameraWrapper().getStatusOffline());
                                break;
                            case 6:
                                mContext.connectFailueNotice(false);
                                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.uidNotAvailableAndRetry), MainToastUtil.TOAST_TYPE.FAILURE);
                                break;
                            case 7:
                                mContext.connectFailueNotice(false);
                                break;
                            case 8:
                                mContext.connectFailueNotice(false);
                                break;
                            case 9:
                                //电量不足
                                mContext.LowBatteryCannotConnect();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        mContext.receiveVideoNotice();
                        break;
                    case 3:
                        MainToastUtil.showIconHToast(App.context, "已经达到连接数上限", MainToastUtil.TOAST_TYPE.FAILURE);
                        break;
                    case 6:
                        mContext.showDirectionView();
                        break;
                    case 9:
                        mContext.changeLightCheckState();
                        break;
                    default:
                        break;
                }

            }
        }
    }

    @Override
    public void wifiConnectFail() {

    }
}
