package com.sybelio.monitor.av_module;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.bubble.BubbleUtils;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.TxtUtils;
import com.sybelio.monitor.utils.WiFiUtil;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback, Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {
    @BindView(R.ViewIds.directionView)
    DirectionView directionView; // 方向控制盘
    @BindView(R.ViewIds.iv_dpi2)
    BaseTxtImageview iv_dpi2;
    @BindView(R.ViewIds.ll_adv)
    LinearLayout llAdv;
    @BindView(R.ViewIds.tv_name)
    TextView tvName;
    @BindView(R.ViewIds.tv_num)
    TextView tvNum;
    @BindView(R.ViewIds.tv_speed)
    TextView tvSpeed;
    private String UID;
    private File backgroundDir;
    private String backgroundDirAbsolutePath;
    private Button btnSpeed;
    private CameraWrapper cameraWrapper;
    private boolean canScroll;
    private File cloudCacheFolder;
    private Disposable delayReconnectSubscrition;
    private File deviceFolder;
    private String deviceInfoId;
    private String deviceName;
    private File devicePrivateFolder;
    private boolean is4GDev;
    private boolean isLand;
    private Surface mSurface;
    private WeakHandler mWeakHandler;
    private Disposable speedSub;
    private String userAccount;
    private int chage;
    private String deviceCapacity;
    private int currentDpi = -1;
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private boolean isHighDefinition = true;
    private boolean horizontalReverse;
    private boolean verticalReverse;
    private long lastOnceOperateTime = 0;
    private long currentMoveTime;
    private long lastMoveTime;
    private boolean fastReplay = false;
    private glVideoDecodec2 videoDecodec;
    private KHJMediaPlayer khjMediaPlayer;
    private boolean isPlaySDcard;  // 当前是否是播放SD卡视频
    private boolean isForeground;
    private DeviceEntity deviceEntity;
    private boolean isAdmin;
    private boolean isDoubleCameraDev = false;
    private boolean isReceiveSound = false;

    private boolean isApModule;
    private boolean isApFirst;
    private boolean isSetWIFI;
    private int curBatteryValue = 0;

    private boolean isShowRemainingBatteryDialog = false;
    private boolean isShowLowBatteryDialog = false;
    private boolean canMoveVideoViewScroller = true;
    private boolean gotoCloudAlarmRecord = false;

    /**
     * Only acts during playback. SD card playback through the decoder also drives the device;
     * other playback only changes the local player rate.
     */
    private void setVideoSpeed(int speed) {
        if (isPlayback.get()) {
            if (isPlaySDcard && videoDecodec != null) {
                // 是否是快放
                if (fastReplay) {
                    // In fast replay the device is asked for at most double speed while the local
                    // decoder gets the full value. Speed 4 sends 2 to the device and 4 to the
                    // decoder; speed 1 sends 1.
                    if (speed >= 2) {
                        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(2, false), this);
                    } else {
                        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
                    }
                }
                videoDecodec.setSpeed(speed);
                checkAudio(false);
            } else {
                if (khjMediaPlayer != null) {
                    khjMediaPlayer.setPlayRate(speed);
                }
            }
        }

    }

    private void showDpi2Dialog() {
        int selectTag = -1;
        // Maps the stored quality 5, 3, 1 to list positions 0, 1, 2. Any other value leaves the
        // list with no checked entry.
        if (currentDpi == 5) {
            selectTag = 0;
        } else if (currentDpi == 3) {
            selectTag = 1;
        } else if (currentDpi == 1) {
            selectTag = 2;
        }
        List<Integer> checkPos = new ArrayList<>();
        if (selectTag > -1) {
            checkPos.add(selectTag);
        }

        BubbleUtils.getInstance().showBubbleList(mContext, iv_dpi2, R.array.videoRecordQuality, Gravity.TOP, 5000, checkPos, (index) -> {
            int dpi;
            switch (index) {
                case 0:
                    dpi = 5;
                    break;
                case 1:
                    dpi = 3;
                    break;
                case 2:
                    dpi = 1;
                    break;
                // An index outside 0..2 stores dpi 0, but the switch below sends no quality
                // command for it.
                default:
                    dpi = 0;
                    break;
            }
            // Acts only on a real change and saves the choice per device under "DEV_DPI" plus the
            // UID.
            if (currentDpi != dpi) {
                currentDpi = dpi;
                SharedPreferencesUtil.setInt(mContext, "DEV_DPI" + UID, currentDpi);
                if (cameraWrapper != null) {
                    // The recording and the data prompt are stopped before the stream quality
                    // changes. Only the highest quality (1) shows the prompt again.
                    closeRecordFile();
                    stopRecharge5GData();
                    DebugUtils.debug("切换到" + index);
                    switch (index) {
                        case 0:
                            cameraWrapper.setQuality(5, this);
                            isHighDefinition = false;
                            iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_bq);
                            iv_dpi2.setTxt(R.string.StandardDefinition);
                            break;
                        case 1:
                            cameraWrapper.setQuality(3, this);
                            isHighDefinition = false;
                            iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_hd);
                            iv_dpi2.setTxt(R.string.HighDefinition);
                            break;
                        case 2:
                            cameraWrapper.setQuality(1, this);
                            isHighDefinition = true;
                            iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_uhd);
                            iv_dpi2.setTxt(R.string.UHDdpi);
                            showRecharge5GData();
                            break;
                        default:
                            break;

                    }
                    // Buffers are cleared after the quality command so frames queued at the old
                    // quality are not played.
                    cameraWrapper.getmCamera().cleanAudioBuf();
                    cameraWrapper.getmCamera().cleanVideoBuf();
                    DebugUtils.debug("清空缓存");
                }
            }
            BubbleUtils.getInstance().disableCurBubble();

        });
    }

    private void initCamera(String UID, boolean isApModule) throws Exception {
        this.UID = UID;
        this.isApModule = isApModule;

        String curSSID = WiFiUtil.getInstance(getApplicationContext()).getSSID();
        DebugUtils.debug("ssid:" + curSSID + "*" + UID);
        DebugUtils.error("进入观看界面ssid" + curSSID + "是否AP模式" + this.isApModule + UID);
        // AP mode reinitialises the camera library before taking the AP camera, and reconnects
        // unless its status is 0.
        if (this.isApModule) {
            Camera.deinit();
            cameraWrapper = CameraManager.getInstance().getApCamera(UID);
            if (cameraWrapper.getmCamera().getDevcieType() > 300) {
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ)) {
                    canScroll = true;
                } else {
                    canScroll = true;
                }
            } else {
                canScroll = true;
            }
            if (cameraWrapper.getStatus() != 0) {
                DebugUtils.debug("AP模式重连设备");
                cameraWrapper.reconnect();
            }
            // If the phone's SSID does not contain the UID, the user is sent to the Wi-Fi
            // settings.
            if (!curSSID.contains(UID))
                showDialogToSettingWifi();
            if (cameraWrapper != null && cameraWrapper.getDeviceEntity() != null)
                apCameraSSid = cameraWrapper.getDeviceEntity().getReserve1();
        } else {
            cameraWrapper = CameraManager.getInstance().getCameraWrapper(UID);
        }


        try {
            cameraWrapper.setPushCallback(this);
            cameraWrapper.setLightChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        deviceEntity = cameraWrapper.getDeviceEntity();
        deviceInfoId = deviceEntity.getDeviceInfoId();
        deviceName = deviceEntity.getDeviceName();
        chage = deviceEntity.getCharge() == null ? 0 : deviceEntity.getCharge();

        deviceCapacity = TxtUtils.getCap(deviceEntity.getCapacity());
        String iccid = deviceEntity.getIccid();
        // A non-empty ICCID or the FOURG capability marks a 4G device. 4G and AP devices both hide
        // the ad layout.
        if (iccid != null && !TextUtils.isEmpty(iccid) || cameraWrapper.getDevCap(CameraWrapper.Capability.FOURG)) {
            is4GDev = true;
            llAdv.setVisibility(View.GONE);
        } else {
            if (this.isApModule)
                llAdv.setVisibility(View.GONE);
        }


        // Only probed when a capacity string exists. A malformed number is logged and leaves the
        // flag false.
        try {
            if (!TextUtils.isEmpty(deviceCapacity)) {
                isDoubleCameraDev = cameraWrapper.isDoubleCameraDev();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        int status = cameraWrapper.getStatus();
        DebugUtils.error("status" + status);
        if (!this.isApModule) {
            // Status 0 or 1 is not trusted as is. A reconnect is scheduled for 2 seconds later,
            // and any capability reply before then cancels it. Every other status starts a fresh
            // connect at once.
            if (status != 0 && status != 1) {
                cameraWrapper.connect();
            } else {
                DebugUtils.error("开启倒计时");
                // Any earlier timer is disposed first so at most one delayed reconnect is pending.
                if (delayReconnectSubscrition != null) {
                    delayReconnectSubscrition.dispose();
                    delayReconnectSubscrition = null;
                }
                delayReconnectSubscrition = Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe((l) -> {
                    DebugUtils.error("连接设备倒计时后重连" + l);
                    DebugUtils.error(cameraWrapper.getUid());
                    cameraWrapper.reconnect();
                });
                cameraWrapper.getmCamera().getCapability((result) -> {
                    DebugUtils.debug("判断设备是否真实在线" + result);
                    if (delayReconnectSubscrition != null) {
                        delayReconnectSubscrition.dispose();
                        delayReconnectSubscrition = null;
                    }
                });
            }
        }
        DebugUtils.error("连接状态:" + status);
        userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        cameraWrapper.setOnOffLineCallback(this, true);

        deviceFolder = new File(MyConstans.KanHuJiaPath + userAccount);
        devicePrivateFolder = new File(MyConstans.KanHuJiaPrivatePath + userAccount);

        if (!deviceFolder.exists()) {
            deviceFolder.mkdirs();
        }
        if (!devicePrivateFolder.exists()) {
            devicePrivateFolder.mkdirs();
        }
        cloudCacheFolder = new File(MyConstans.KanHuJiaPrivatePath + userAccount + "/CloudCache");
        if (!cloudCacheFolder.exists()) {
            cloudCacheFolder.mkdirs();
        }
        // The cloud cache is emptied each time this screen sets up a camera.
        FileUtil.clearCloudCache(cloudCacheFolder);
        backgroundDir = new File(devicePrivateFolder, "background");
        if (!backgroundDir.exists()) {
            backgroundDir.mkdirs();
        }
        backgroundDirAbsolutePath = backgroundDir.getAbsolutePath();

        // Marked as watching only after callbacks, connection and folders are in place.
        cameraWrapper.setWatching(true);

    }

    private void showNetSpeed() {
        DebugUtils.debug("showNetSpeed");
        // A live ticker means the speed display is already running, so no second one is started.
        if (speedSub != null && !speedSub.isDisposed()) {
            DebugUtils.error("bbbbbbbbbbbbbbbbbbbbbbbb");
            return;
        }

        if (isLand) {
            btnSpeed.setVisibility(View.VISIBLE);
        }
        tvSpeed.setVisibility(View.VISIBLE);
        // Refreshes the view every 3 seconds on the main thread. It is added to mDisposable so it
        // ends with the activity's disposables.
        speedSub = Observable.interval(3, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((l) -> {
                    updateViewData();
                });
        mDisposable.add(speedSub);
    }

    /**
     * 关闭速度显示
     */
    public void stopShowNetSpeed() {
        // Stopping the speed display also cancels any pending delayed reconnect.
        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }
        DebugUtils.error("stopShowNetSpeed");
        if (speedSub != null) {
            speedSub.dispose();
            DebugUtils.error("stopShowNetSpeed");
        }
        // With no speed button there are no views to hide yet.
        if (btnSpeed == null)
            return;
        btnSpeed.setVisibility(View.GONE);
        tvSpeed.setVisibility(View.GONE);
        tvName.setVisibility(View.GONE);
        tvNum.setVisibility(View.GONE);
    }

    /**
     * 显示方向控制盘
     */
    private void showDirectionView() {
        if (!isApModule) {
            if ((!isLand && canScroll && !isPlayback.get()) || isApModule) { // 如果不是横屏并且是支持云台的设备并且不是在回放视频的时候
                directionView.setVisibility(View.VISIBLE);
            } else {  //横屏状态、不支持云台、播放视频时隐藏方向盘
                DebugUtils.debug("111112233111111"+isApModule);
                directionView.setVisibility(View.GONE);
            }
        } else {
            // In AP mode the control is shown except for device types 29 and 37.
            directionView.setVisibility(View.VISIBLE);
            if (cameraWrapper.getmCamera() != null) {
                int devType = cameraWrapper.getmCamera().getDevcieType();
                if (devType == 29 || devType == 37) {
                    directionView.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * 记录电量，电量过低时弹出提示
     */
    private void changeBatteryValue(String batteryValue) {
        // Ignored during non-SD-card playback, while finishing, or for an empty value. A
        // non-numeric value makes parseInt throw.
        if ((isPlayback.get() && !isPlaySDcard) || isFinishing() || TextUtils.isEmpty(batteryValue)) {
            return;
        }
        int value = Integer.parseInt(batteryValue);
        curBatteryValue = value;
        // 1 or less shows the low battery dialog; 2 to 20 shows the remaining battery dialog. Each
        // flag is only set here, so each dialog appears once per activity.
        if (value <= 1) {
            if (!isShowLowBatteryDialog) {
                isShowLowBatteryDialog = true;
                showLowBatteryDialog();
            }
        } else if (value <= 20) {
            if (!isShowRemainingBatteryDialog) {
                isShowRemainingBatteryDialog = true;
                showBatteryBelow20Dialog();
            }
        }
    }

    private void changeBatteryStatus() {
        String charge = cameraWrapper.getBatteryStatus();
        if (isPlayback.get() || isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(charge))
            return;

    }

    /**
     * 触摸滑动监控,接受一个滑动方向，进行移动摄像机的操作
     */
    private void setTouchToMoveListener() {
        getCurSurface().setIsCanTouch(true);
        getCurSurface().setMoveListener((direction) -> {
            // Every touch counts as an operation, even when the move is then ignored.
            lastOnceOperateTime = System.currentTimeMillis();
            if (!canMoveVideoViewScroller || isPlayback.get() || !canScroll) {
                return;
            }
            currentMoveTime = System.currentTimeMillis();
            // Throttle for pan commands: a command goes out only if more than 200 ms passed since
            // the previous move event, and lastMoveTime advances on every event, skipped or not.
            // Events at 0, 100 and 250 ms send only the first, because each gap is under 200 ms.
            if (currentMoveTime - lastMoveTime > 200) {
                cameraWrapper.getmCamera().setPtz(direction, 12);
                // Ball type devices get a stop 80 ms after each move so they do not keep turning.
                if (isDeviceTypeBall()) {
                    stopPzt(80L);
                }
            }
            lastMoveTime = currentMoveTime;
        }, verticalReverse, horizontalReverse);


    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugUtils.debug("onResume");
        isForeground = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isAdmin) {
            llAdv.setVisibility(View.GONE);
        }
        // Live view and SD card playback render through the decoder, whose surface is rebuilt on
        // resume. Other playback hands the surface back to the media player.
        if (!isPlayback.get() || isPlaySDcard) {
            if (videoDecodec != null) {
                videoDecodec.videoDecodecDestorySurface();
                if (mSurface != null) {
                    DebugUtils.warn("onResume Surface");
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                }
            }
        } else {
            if (khjMediaPlayer != null) {
                khjMediaPlayer.setSurface(mSurface);
                khjMediaPlayer.resume();
                if (isReceiveSound)
                    khjMediaPlayer.setVolume(100);
            }

        }


        // Callbacks lost while paused are registered again. A failure here is rethrown and ends
        // the app.
        try {
            if (cameraWrapper != null) {
                if (!cameraWrapper.isSetOfflineCallback()) {
                    cameraWrapper.setOnOffLineCallback(this, true);
                }
                if (!cameraWrapper.isSetPushCallback()) {
                    cameraWrapper.setPushCallback(this);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Ap 模式，如果发现当前wifi未连接设备wifi，显示设备已离线
        if (isApModule && isApFirst && wiFiUtil != null) {
            if (!TextUtils.isEmpty(apCameraSSid)) {
                apDisconnectWifiHandle();
            }
        }
        isApFirst = true;

        // Live video restarts only outside playback. A pending cloud alarm jump takes its place
        // and is consumed once.
        if (!isPlayback.get() && !gotoCloudAlarmRecord) {
            startVideo();
        }

        if (gotoCloudAlarmRecord) {
            gotoCloudAlarmRecord = false;
            gotoAlarmCloud();
        }


    }

    private String apCameraSSid;
    private WifiUtil2 wiFiUtil;

    /**
     * 处理 AP 模式
     */
    private void apDisconnectWifiHandle() {
        // 如果 wifi 和 model 断开
        String mSSID = wiFiUtil.getSSID();
        DebugUtils.debug("apDisconnectWifiHandle 当前ssid:" + mSSID);
        // The "unable" placeholder SSID means the SSID could not be read, so nothing is decided.
        if (!mSSID.equals(App.context.getString(R.string.UnableSsidTips))) {
            boolean isSetWIFI = false;
            if (mSSID.equals(apCameraSSid))
                isSetWIFI = true;
            // A phone not on the device hotspot marks the camera as status 2 and signals the
            // handler with message 0. The field is reset along with the local flag.
            if (!isSetWIFI) {
                DebugUtils.debug("Ap 模式，手机已断开热点，直接显示设备离线，重试按钮");
                this.isSetWIFI = false;
                if (cameraWrapper != null) {
                    cameraWrapper.setStatus(2);
                }
                mWeakHandler.sendEmptyMessage(0);
            }
        }
    }
}
