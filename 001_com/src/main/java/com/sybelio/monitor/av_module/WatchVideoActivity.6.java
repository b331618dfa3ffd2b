package com.sybelio.monitor.av_module;

import android.content.Intent;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.CloudOrderBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.DeviceSettingActivity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.newguid.ArrowDirection;
import com.sybelio.monitor.ui.views.newguid.GuideController;
import com.sybelio.monitor.ui.views.newguid.GuidePage;
import com.sybelio.monitor.ui.views.newguid.HighLight;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.VersionUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

// This file is an excerpt of the WatchVideoActivity class. It covers the handling of
// receive and send audio, the layout adjustments for the camera view, the cloud
// deadline and guide dialogs, and the start-up sequence of the live video.
// Members used here but declared elsewhere in the class:
//   private void changeLightCheckState()
//   private void startWithoutDrawingTimer()
//   private void setVideoDecodeDisplayMode()
//   private void startSendAudio()
//   private void startReceiveAudio()
//   private void changDpiLP()
//   public void connectingNotice()
//   private void changeSendAudioViewStatus(boolean enabled)
//   private void closeSendAudio()
//   private void receviceAudio(boolean enable)
//   public void showRequireShopFlow(String uid, Activity activity)
//   private static class WeakHandler extends Handler
public class WatchVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, Camera.recvAudioCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.onOffLineCallback, NetWorkBroadcastReceiver.NetWorkChangeEvent, LightChangeListener, WifiUtilCallback, CameraSendCommandBufferCall, WifiChangeCallback {
    @BindView(R.ViewIds.rulerView)
    RulerView tRuler;

    private boolean isReceiveAudio = false;
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    private boolean sendAudioStatus = false;
    private boolean isReceiveSound = false;//是否接收声音

    @BindView(R.ViewIds.line_position)
    View line_position;

    @BindView(R.ViewIds.line_history)
    View line_history;

    @BindView(R.ViewIds.view)
    View view;

    private Disposable delayReconnectSubscrition;

    @BindView(R.ViewIds.ll_history)
    LinearLayout llHistory;

    @BindView(R.ViewIds.frame_direction)
    PercentRelativeLayout prl_frame;

    @BindView(R.ViewIds.iv_recordVideo)
    BaseTxtImageview ivRecordVideo;

    @BindView(R.ViewIds.iv_position)
    ImageView ivPosition;

    private float framePercentage;

    @BindView(R.ViewIds.iv_receiveAudio)
    BaseTxtImageview iv_receiveAudio;

    @BindView(R.ViewIds.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;

    @BindView(R.ViewIds.ll_handler)
    LinearLayout llHandler;

    @BindView(R.ViewIds.iv_history)
    BaseTxtImageview ivHistory;

    @BindView(R.ViewIds.iv_rtcSound)
    BaseTxtImageview iv_rtcSound;

    private boolean canScroll;

    private String UID;
    private ImageButton btnSetting;
    private CameraWrapper cameraWrapper;
    private long currentTimeMillis;
    private String deviceRemark;

    @BindView(R.ViewIds.directionView)
    DirectionView directionView;

    private PercentRelativeLayout.LayoutParams directionViewLayoutParams;

    @BindView(R.ViewIds.relative_scaleView)
    RelativeLayout frameLayout;

    private boolean is4GDev;
    private boolean isAdmin;
    private boolean isApModule;
    private boolean isLand;
    private boolean isPlaySDcard;
    private long lastStartTime;

    @BindView(R.ViewIds.ll_adv)
    LinearLayout llAdv;

    private Surface mSurface;
    private WeakHandler mWeakHandler;
    private int screenHeight;
    private int screenWidth;

    @BindView(R.ViewIds.surfaceThreeCamera)
    ScaleView surfaceThreeCamera;

    private PercentRelativeLayout.LayoutParams surfaceViewLayoutParams;
    private glVideoDecodec2 videoDecodec;
    private int currentDpi = -1;
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    AtomicBoolean cameraClosed = new AtomicBoolean(false);
    private boolean isRealThreeCamera = false;
    private boolean showAdv = true;
    private boolean isShowDialog = false;
    private long lastOnceOperateTime = 0L;

    private void checkAudio() {
        // The flag and the icon flip even when playback is faster than 1x. In that case only a
        // toast follows, isReceiveAudio keeps its previous value, and the audio state is left
        // unchanged.
        isReceiveSound = !isReceiveSound;//重新赋值
        setSoundViewStatus(isReceiveSound ? 2 : 0);

        if (null != videoDecodec && isReceiveSound && isPlaySDcard && videoDecodec.getSpeed() > 1) {//回放时倍率大于1则不能开声音
            MainToastUtil.showTxtToast(mContext, R.string.HighMultiplePlayback, 0);
        } else {
            // The operation time is recorded only when the audio change is actually applied.
            lastOnceOperateTime = System.currentTimeMillis();
            isReceiveAudio = isReceiveSound;
            receviceAudio(isReceiveAudio);
        }
    }

    private void checkAudio(boolean isReceiveSound) {
        // Sets an explicit state instead of toggling. The same rule applies: in fast playback,
        // only the icon changes.
        this.isReceiveSound = isReceiveSound;
        setSoundViewStatus(isReceiveSound ? 2 : 0);

        if (null != videoDecodec && this.isReceiveSound && isPlaySDcard && videoDecodec.getSpeed() > 1) {//回放时倍率大于1则不能开声音
            MainToastUtil.showTxtToast(mContext, R.string.HighMultiplePlayback, 0);
        } else {
            lastOnceOperateTime = System.currentTimeMillis();
            isReceiveAudio = this.isReceiveSound;
            receviceAudio(isReceiveAudio);
        }
    }

    /**
     * 0普通
     * 1禁用
     * 2选中状态
     */
    private void setSoundViewStatus(int visbleId) {
        // 0 is normal, 1 is disabled, 2 is selected. Any other value leaves the icons unchanged.
        // The real-three-camera layout has its own sound button.
        if (isRealThreeCamera) {
            if (visbleId == 0) {
                iv_rtcSound.setImageChildBackground(R.drawable.baby_icon_normal_sound, R.color.colorText666);
            } else if (visbleId == 1) {
                iv_rtcSound.setImageChildBackground(R.drawable.baby_icon_disable_sound, R.color.color_9797);
            } else if (visbleId == 2) {
                iv_rtcSound.setImageChildBackground(R.drawable.baby_icon_click_sound, R.color.color_F87);
            }
        } else {
            if (visbleId == 0) {
                iv_receiveAudio.setImageChildBackground(R.drawable.sound_normal, R.color.col_999);
            } else if (visbleId == 1) {
                iv_receiveAudio.setImageChildBackground(R.drawable.sound_dis, R.color.color_9797);
            } else if (visbleId == 2) {
                iv_receiveAudio.setImageChildBackground(R.drawable.sound_sel, R.color.color_F87);
            }
        }

        // In landscape, the second sound button is updated as well as the first.
        if (isLand) {
            if (visbleId == 0) {
                iv_receiveAudio2.setImageChildBackground(R.drawable.sound_lan_normal, R.color.white);
            } else if (visbleId == 1) {
                iv_receiveAudio2.setImageChildBackground(R.drawable.sound_lan_dis, R.color.color_9797);
            } else if (visbleId == 2) {
                iv_receiveAudio2.setImageChildBackground(R.drawable.sound_lan_sel, R.color.color_F87);
            }
        }

    }

    private void doubleCameraDevChangePSurfaceViewHeigt() {
        if (null != cameraWrapper && mContext != null && !mContext.isFinishing()) {
            // Only portrait is handled. In landscape this method changes nothing.
            if (!isLand) {
                if (isRealThreeCamera) {
                    surfaceThreeCamera.setIsCanTouch(false);
                    int height = screenHeight + statusBarHeight;
                    // screenWidth / 16 is integer division and truncates before the cast. For a
                    // width of 1080 that gives 67, not 67.5, so 67 * 27 = 1809. That is then
                    // divided by the screen height plus the status bar height, for example 1809 /
                    // 2400 = 0.754.
                    framePercentage = CommonUtil.getFloatAf3((float)(screenWidth / 16 * 27) / height);
                    DebugUtils.debug("framePercentage:" + framePercentage);
                    // Caps the frame height at 81% of the parent. For example, width 1440 gives 90
                    // * 27 = 2430, and 2430 / 2800 = 0.868, which is cut to 0.81.
                    if (framePercentage > 0.81f) {
                        framePercentage = 0.81f;
                    }
                    surfaceViewLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 48) + statusBarHeight;
                    // surfaceViewLayoutParams is used here without a null check. The percent info
                    // is changed in place, and setLayoutParams is what asks for a new layout.
                    PercentLayoutHelper.PercentLayoutInfo info = surfaceViewLayoutParams.getPercentLayoutInfo();
                    info.widthPercent = 1f;
                    info.heightPercent = framePercentage;
                    frameLayout.setLayoutParams(surfaceViewLayoutParams);
                } else {
                    // Double- and three-camera devices give the video half the parent height and
                    // the direction frame 32%.
                    if (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev()) {
                        try {
                            surfaceViewLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 48) + statusBarHeight;
                            PercentLayoutHelper.PercentLayoutInfo info = surfaceViewLayoutParams.getPercentLayoutInfo();
                            info.widthPercent = 1f;
                            info.heightPercent = 0.5f;
                            frameLayout.setLayoutParams(surfaceViewLayoutParams);

                            PercentLayoutHelper.PercentLayoutInfo info1 = directionViewLayoutParams.getPercentLayoutInfo();
                            info1.widthPercent = 1f;
                            info1.heightPercent = 0.32f;
                            prl_frame.setLayoutParams(directionViewLayoutParams);

                            // directionView is moved into prl_frame as a centred 150dp square. If
                            // it has no parent, it is not added at all.
                            if (null != directionView.getParent()) {
                                ((ViewGroup) directionView.getParent()).removeView(directionView);
                                PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 150), QMUIDisplayHelper.dp2px(mContext, 150));
                                // -1 is RelativeLayout.TRUE, which turns on the CENTER_IN_PARENT
                                // rule.
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                                layoutParams.topMargin= QMUIDisplayHelper.dp2px(mContext, 15);
                                directionView.setLayoutParams(layoutParams);
                                prl_frame.addView(directionView);
                            }

                            // The ad bar is placed 33dp high above ll_control only when ads are on
                            // and this is not playback. For 4G devices, the firmware must also
                            // pass the version check.
                            if (showAdv && !isPlayback.get() && (!is4GDev || VersionUtil.isVersion112(cameraWrapper.getDeviceInfo()))) {//4G设备版本大于1.1.2才显示
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(mContext, 33));
                                layoutParams.addRule(RelativeLayout.ABOVE, R.ViewIds.ll_control);
                                llAdv.setLayoutParams(layoutParams);
                            }

                            {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llHistory.getLayoutParams();
                                layoutParams.topMargin = QMUIDisplayHelper.dp2px(mContext, 5);
                                llHistory.setLayoutParams(layoutParams);
                            }

                            {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tRuler.getLayoutParams();
                                layoutParams.topMargin = QMUIDisplayHelper.dp2px(mContext, 5);
                                tRuler.setLayoutParams(layoutParams);
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    }else {
                        if (null != surfaceViewLayoutParams) {
                            surfaceViewLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 48) + statusBarHeight;
                            frameLayout.setLayoutParams(surfaceViewLayoutParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置视频窗口的上边距
     */
    private void setScaleViewHeight() {
        // Uses the same top margin as the other layout paths: 48dp plus the status bar height.
        if (null != surfaceViewLayoutParams) {
            surfaceViewLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 48) + statusBarHeight;
            frameLayout.setLayoutParams(surfaceViewLayoutParams);
        }
    }

    private void showPayCloudDialog() {
        new IOSAlertDialog(mContext).init()
                .setTitle(getString(R.string.tips))
                .setMsg(getString(R.string.noCloudService))
                .setPositiveButton(App.context.getString(R.string.openService), v -> {
                    Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                    // The settings screen is opened with the cloud flag set. The device name is
                    // read when the button is clicked, not when the dialog is built.
                    intent.putExtra("Cloud", true);
                    intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
                    intent.putExtra("UID", UID);
                    startActivity(intent);
                })
                .setNegativeButton(App.context.getString(R.string.cancel), v -> {
                }).setClickBlankCancellation(false)
                .show();
    }

    private void initNewbieGuide() {
        // Shown only to admins on layouts other than real-three-camera. The second page highlights
        // the direction pad only if canScroll is already true when this runs.
        if (!isRealThreeCamera && isAdmin) {
            GuidePage guidePage = GuidePage.newInstance()
                    .addHighLight(ivRecordVideo, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.RecordVideoGuideTips),
                            ArrowDirection.LEFT_BOTTOM)
                    .addHighLight(iv_receiveAudio, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.ReviceAudioGuideTips), ArrowDirection.RIGHT_TOP)
                    .addHighLight(ivHistory, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.PlaybackGuideTips), ArrowDirection.RIGHT_BOTTOM);
            GuidePage guidePage2 = GuidePage.newInstance()
                    .addHighLight(btnSetting, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.SettingGuideTips),
                            ArrowDirection.RIGHT_BOTTOM);
            if (canScroll) {
                guidePage2.addHighLight(directionView, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.DirectionGuideTips),
                        ArrowDirection.RIGHT_TOP);
            }
            GuideController.newInstance()
                    .addGuidePage(guidePage)
                    .addGuidePage(guidePage2)
                    .show(null, "watchvideo", this);
        }
    }

    private void queryCloudDeadline(String UIDAddBufferBegin) {
        // A storage time of 0 means nothing is checked and no dialog is shown.
        if (cameraWrapper.getDeviceEntity().getStorageTime() == 0) {
            return;
        }
        CloudOrderBean cloudServiceInfo = cameraWrapper.getCloudOrderBean();

        if (cloudServiceInfo != null) {//有返回值
            DebugUtils.error(cloudServiceInfo.toString());
            long overExpiredTime = cloudServiceInfo.getEndTime();
            long currentTimeMillis = System.currentTimeMillis();

            DebugUtils.error(TimeUtil.getCurrDateTime(overExpiredTime) + "云存储截止");

            if (null == mContext) {
                return;
            }

            // 604800000 ms is 7 * 24 * 3600 * 1000, which is seven days. The renewal reminder
            // appears only when the expiry is still in the future and less than seven days away.
            // Expired or longer services get no dialog.
            if (overExpiredTime > currentTimeMillis && overExpiredTime < currentTimeMillis + 604800000L) {//已开通，并剩余时间小于7天
                new IOSAlertDialog(mContext).init()
                        .setTitle(getString(R.string.cloudTip))
                        .setMsg(getString(R.string.renew))
                        .setPositiveButton(App.context.getString(R.string.commit), v -> {

                        }).setTitleTextSize(20f)
                        .setGravity(Gravity.CENTER)
                        .show();
            }
        }
    }

    private void startVideo() {
        DebugUtils.debug("startVideo");
        if (null == cameraWrapper) {
            return;
        }
        // Any status other than 0 stops here before anything is started.
        if (cameraWrapper.getStatus() != 0) {
            DebugUtils.warn("还没有连接成功");
            return;
        }
        long currTime = System.currentTimeMillis();
        // Debounce on a sliding window: a rejected call still moves lastStartTime, so calls at 0,
        // 400 and 800 ms are all rejected after the first. A call is only throttled while
        // isRunning is true.
        if (currTime - lastStartTime < 500 && isRunning.get()) {//两次启动视频时间间隔太短
            lastStartTime = currTime;
            DebugUtils.warn("两次启动视频时间间隔太短;");
            return;
        }

        connectingNotice();
        if (null != cameraWrapper && cameraWrapper.Sel4GDevMandatoryRechargeReturnStatus()) {//是4G设备 4G连接方式没充值流量不打开视频流
            DebugUtils.warn("4G设备 4G连接方式没充值流量不打开视频流;");
            if (!isShowDialog) { // 防止弹窗弹多次
                showRequireShopFlow(cameraWrapper.getUid(), mContext);
                isShowDialog = true;
            }

            return;
        }

        lastStartTime = currTime;
        if (null != cameraWrapper) {
            DebugUtils.error("startVideo:" + cameraWrapper.getStatus());
        }

        if (cameraWrapper.getStatus() == 0) {
            // Button visibility and handler background alpha are decided from pan-tilt support,
            // admin role, AP module and device remark.
            int devPTZ = cameraWrapper.getDeviceEntity().getPtz();
            boolean isPTZ = false;
            // Device types above 300 report pan-tilt through the capability set. Older types use
            // the ptz field of the device entity, where 1 means yes.
            if (cameraWrapper.getmCamera().getDevcieType() > 300) {//设备类型大于300时按能力集判断云台
                isPTZ = cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ);
            } else {
                if (devPTZ == 1) {
                    isPTZ = true;
                }
            }
            // When the user is neither admin nor on an AP module, deviceRemark is dereferenced and
            // must not be null.
            boolean isShowPTZCamera = (isAdmin && isPTZ) || isApModule || (!isAdmin && deviceRemark.equals("1") && isPTZ);
            if (isShowPTZCamera) {
                canScroll = true;
                ivPosition.setVisibility(View.GONE);
                line_position.setVisibility(View.GONE);
                llHandler.getBackground().setAlpha(90);
            } else if (isAdmin) {//管理员
                llHandler.getBackground().setAlpha(90);
            } else {
                if (cameraWrapper.getDeviceEntity().getDeviceRemark().equals("1")) {
                    ivHistory.setVisibility(View.VISIBLE);
                    line_history.setVisibility(View.VISIBLE);
                    llHandler.getBackground().setAlpha(90);
                } else {
                    canScroll = false;
                    ivPosition.setVisibility(View.GONE);
                    line_position.setVisibility(View.GONE);
                    llHandler.getBackground().setAlpha(90);
                }
            }

            // Intercom is restored only when the device supports it. isRecordingAudio is set
            // before recording starts.
            boolean sendAudio = cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom);//设备是否有对讲能力
            if (sendAudio) {
                if (sendAudioStatus) {//上次是否开启双向对讲
                    isRecordingAudio.set(true);
                    startSendAudio();
                    changeSendAudioViewStatus(true);
                } else {
                    closeSendAudio();
                }
            }

            mWeakHandler.sendEmptyMessage(6);
            changeLightCheckState();

            DebugUtils.error("连接成功" + cameraWrapper.getConnectStatusMessage());
            // Disposes the previous timer so that only one delayed reconnect is pending at a time.
            if (null != delayReconnectSubscrition) {
                delayReconnectSubscrition.dispose();
                delayReconnectSubscrition = null;
            }
            // Once armed, this reconnects after 8 seconds. isPlayback is checked when the timer
            // fires, not when it is armed. Observable.timer emits on the RxJava computation
            // scheduler, so the reconnect call runs off the main thread.
            delayReconnectSubscrition = Observable.timer(8, TimeUnit.SECONDS).

                    subscribe(aLong -> {
                        DebugUtils.error("连接设备倒计时后重连" + aLong);
                        DebugUtils.error(cameraWrapper.getUid());
                        if (!isPlayback.get())
                            cameraWrapper.reconnect();
                    });
            // The decoder is created once and reused on later starts. A surface is attached only
            // if one already exists.
            if (null == videoDecodec) {
                videoDecodec = new glVideoDecodec2();
            }
            if (null != mSurface) {
                videoDecodec.videoDecodecCreateSurface(mSurface);
                videoDecodec.videoDecodecChangeSurface();
                setVideoDecodeDisplayMode();
            }
            videoDecodec.setLive(true);

            // 相机已关闭时不再调用相关接口
            if (!cameraClosed.get()) {
                // The resolution is saved per device UID. It defaults to 3 when nothing is stored.
                currentDpi = SharedPreferencesUtil.getInt(mContext, "DEV_DPI" + UID, 3);
                changDpiLP();

                startWithoutDrawingTimer();

                cameraWrapper.startRecvVideo(this);
                DebugUtils.debug("开启视频发送");

                // Receive audio is started only if sound was on for this screen.
                if (this.isReceiveSound) {
                    DebugUtils.debug("开启音频发送");
                    startReceiveAudio();
                }
            }
        } else {
            cameraWrapper.reconnect();
        }

    }
}
