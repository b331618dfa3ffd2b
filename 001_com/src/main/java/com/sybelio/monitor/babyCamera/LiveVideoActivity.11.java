package com.sybelio.monitor.babyCamera;

import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.KhjNewAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.VersionUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

// This file is an excerpt of a larger class. It covers the live and playback view switching,
// the device time zone check, live stream start-up, picture quality and audio send/receive handling.
// Members used here but declared elsewhere in the class:
//   private Disposable delayWithoutDrawing
//   private AnimationDrawable drawable
//   ImageView img_curDpi
//   ImageView img_lanAnimationIntercom
//   ImageView iv_lanSendAudio
//   private AnimationDrawable lanDrawable
//   LinearLayout ll_devClose
//   RelativeLayout rl_networkInstabilityTips
//   TextView tv_curLiveDpi
//   TextView tv_lanSendAudio
//   private boolean isShowTvTurnOnCamera
//   private AtomicBoolean isRecordingAudio
//   private int currentDpi
//   private boolean isShowWithoutDrawingDialog
//   private KhjAudio audio
//   private void queryRecordVideo(boolean z, boolean autoPlay)
//   private boolean isShowPlayBackSpeed()
//   private void stopSdPack()
//   private void startCloud()
//   private void stopCloudProgress()
//   private void startVideo()
//   public void enableButtons(boolean z)
//   private void setSoundViewStatus(int i)
//   private void checkAudio()
//   private void checkAudio(boolean isReceiveSound)
//   public void stopShowNetSpeed()
//   private void showOperationTips(String s, int i)
//   private void hideOperationTips()
//   private void closeRecordFile()
//   private void changeCameraStatusView(int curCameraStatus)
public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener, Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent {

    @BindView(R.id.tv_sendAudio)
    TextView tv_sendAudio;
    @BindView(R.id.img_animationIntercom)
    ImageView img_animationIntercom;
    @BindView(R.id.rl_scaleTop)
    RelativeLayout rl_scaleTop;

    @BindView(R.id.iv_sound)
    BaseTxtImageview iv_sound;


    @BindView(R.id.rl_Intercom)
    RelativeLayout rl_Intercom;


    @BindView(R.id.rl_externalState)
    RelativeLayout rl_externalState;
    @BindView(R.id.ll_playbackEvent)
    LinearLayout ll_playbackEvent;
    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    @BindView(R.id.ll_liveDpi)
    LinearLayout ll_liveDpi;
    @BindView(R.id.rulerView)
    RulerView rulerView;

    @BindView(R.id.rl_cloudDescription)
    RelativeLayout rl_cloudDescription;

    @BindView(R.id.tv_curVideoSpeed)
    TextView tv_curVideoSpeed;
    @BindView(R.id.tv_verticalVideoSpeed)
    TextView tv_verticalVideoSpeed;
    @BindView(R.id.img_playbackSwitch)
    ImageView img_playbackSwitch;
    @BindView(R.id.rb_device)
    RadioButton rb_device;
    @BindView(R.id.ll_download)
    LinearLayout ll_download;


    @BindView(R.id.ll_verticalPlaybackSpeed)
    LinearLayout ll_verticalPlaybackSpeed;

    @BindView(R.id.surfaceView)
    ScaleView surfaceView;
    @BindView(R.id.rl_liveBottom)
    RelativeLayout rl_liveBottom;

    @BindView(R.id.video_loading)
    AVLoadingIndicatorView video_loading;

    @BindView(R.id.cbx_turnOnCamera)
    MaskCheckBox cbxTurnOnCamera;


    @BindView(R.id.tv_cloud_status)
    TextView tv_cloud_status;

    @BindView(R.id.ll_mode)
    LinearLayout ll_mode;
    @BindView(R.id.rl_soothingMusic)
    RelativeLayout rl_soothingMusic;
    @BindView(R.id.rl_timeDiary)
    RelativeLayout rl_timeDiary;
    @BindView(R.id.ll_control2)
    LinearLayout ll_control2;
    @BindView(R.id.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;

    @BindView(R.id.view_voice)
    View view_voice;
    @BindView(R.id.view_ptz)
    View view_ptz;

    @BindView(R.id.iv_ptz)
    BaseTxtImageview iv_ptz;
    @BindView(R.id.rl_ptzCon)
    RelativeLayout rl_ptzCon;

    @BindView(R.id.view_downloadCloud)
    View view_downloadCloud;
    @BindView(R.id.view_recordVideo)
    View view_recordVideo;
    @BindView(R.id.iv_downloadCloudVideo)
    BaseTxtImageview iv_downloadCloudVideo;
    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview iv_recordVideo;
    private Surface mSurface;
    private boolean voiceOn, is4GDev, isLand, isPlaySDcard;
    public boolean isAp;
    private glVideoDecodec2 videoDecodec;
    private KHJMediaPlayer khjMediaPlayer;
    private boolean isAdmin;
    public CameraWrapper cameraWrapper;
    @BindView(R.id.ll_nightLight)
    LinearLayout ll_nightLight;
    @BindView(R.id.iv_sendAudio)
    ImageView iv_sendAudio;
    @BindView(R.id.directionView)
    DirectionView directionView;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    private AtomicBoolean isLive = new AtomicBoolean(false);
    private AtomicBoolean cameraClosed = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    private boolean isReceiveSound = false;
    private boolean isStopRecvAudio = false;
    private int currentPlayBackSpeed = 1;
    private long currentTimeMillis;
    private boolean isShowPtzRl = false;
    private Disposable delayReconnectSubscrition, delayToPlaySdSub, delayToQueryCloudSub;
    private ImageButton btnSetting;
    private boolean isFirstPlayBack = true;
    private String[] videoSpeedArr;
    private boolean isStartVideo = true;
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    private String deviceName;
    private String deviceRemark;

    private void changePlaybackView(boolean isPlaybackView) {
        ll_history.setVisibility(isPlaybackView ? View.VISIBLE : View.GONE);
        rl_soothingMusic.setVisibility(isPlaybackView ? View.GONE : View.VISIBLE);
        ll_mode.setVisibility(isPlaybackView ? View.GONE : View.VISIBLE);
        rl_timeDiary.setVisibility(isPlaybackView ? View.GONE : View.VISIBLE);
        rl_externalState.setVisibility(isPlaybackView ? View.GONE : View.VISIBLE);
        surfaceView.setInitScale();
        DebugUtils.debug("PlayBack" + isPlayback.get());
        // videoDecodec must already exist on entry: it is used here before the null check further
        // down.
        videoDecodec.cleanCache();//切换回放，清除缓存
        stopDelayWithoutDrawing();
        // The branch follows the current isPlayback state, not the parameter, so each call toggles
        // between live and playback. The parameter only sets the five views above.
        if (isPlayback.get()) {
            isStartVideo = true;
            isPlayback.set(false);
            if (isRecordingMP4.get()) {
                closeRecordFile();
            }
            if (videoDecodec != null) {
                videoDecodec.setSpeed(1);//正常播放
            }
            if (delayToQueryCloudSub != null) {
                delayToQueryCloudSub.dispose();
                delayToQueryCloudSub = null;
            }
            if (delayToPlaySdSub != null) {
                delayToPlaySdSub.dispose();
                delayToPlaySdSub = null;
            }
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                // The device is told to return to speed 1 only when it reports PRESET.
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
            }
            topbar.setTitle(deviceName);
            btnSetting.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            currentPlayBackSpeed = 1;
            // This label is set together with the reset to speed 1. videoSpeedArr needs at least
            // four entries.
            tv_verticalVideoSpeed.setText(videoSpeedArr[3]);
            ll_liveDpi.setVisibility(View.VISIBLE);
            ll_verticalPlaybackSpeed.setVisibility(View.GONE);
            img_playbackSwitch.setVisibility(View.GONE);
            iv_downloadCloudVideo.setVisibility(View.GONE);
            rl_externalState.setVisibility(View.VISIBLE);
            rl_Intercom.setVisibility(View.VISIBLE);
            iv_recordVideo.setVisibility(View.VISIBLE);
            view_voice.setVisibility(View.VISIBLE);
            tv_cloud_status.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            view_downloadCloud.setVisibility(View.GONE);
            directionView.setVisibility(View.VISIBLE);
            view_recordVideo.setVisibility(View.VISIBLE);
            ll_download.setVisibility(View.GONE);
            // Only a non-admin with deviceRemark "1" gets the PTZ views back. deviceRemark must
            // not be null here.
            if (!isAdmin && deviceRemark.equals("1")) {
                view_ptz.setVisibility(View.VISIBLE);
                iv_ptz.setVisibility(View.VISIBLE);
            }
            img_animationIntercom.setVisibility(View.GONE);
            tv_sendAudio.setTextColor(getRColor(R.color.colorText666));
            rl_Intercom.setVisibility(View.VISIBLE);
            iv_sendAudio.setImageResource(R.drawable.baby_icon_send_audio);
            ll_liveDpi.setEnabled(true);
            checkAudio(voiceOn);
            stopCloudProgress();
            if (khjMediaPlayer != null) {
                DebugUtils.debug("关闭khjMediaPlayer");
                khjMediaPlayer.close();
                khjMediaPlayer.reset();
            }
            // For SD playback, the device transfer is stopped before the local SD state is
            // cleared.
            if (isPlaySDcard) {
                cameraWrapper.playBackVideoStop();
                stopSdPack();
            }
            // With isDevice true, playLive sends playBackVideoStop as well and then starts live
            // video.
            playLive(true);
        } else {
            isLive.set(false);
            isPlayback.set(true);
            ll_liveDpi.setVisibility(View.GONE);
            // A pending reconnect is cancelled so it cannot restart live video during playback.
            if (delayReconnectSubscrition != null) {
                delayReconnectSubscrition.dispose();
                delayReconnectSubscrition = null;
            }
            // Playback times come from the device clock, so the device time zone is compared with
            // the phone's before records are queried.
            checkTimeZone();
            if (isRecordingMP4.get()) {
                closeRecordFile();
            }

            if (isAdmin) {
                cbxTurnOnCamera.setVisibility(View.GONE);
            }
            view_voice.setVisibility(View.GONE);
            iv_ptz.setVisibility(View.GONE);
            view_ptz.setVisibility(View.GONE);
            img_animationIntercom.setVisibility(View.GONE);
            tv_sendAudio.setTextColor(getRColor(R.color.colorText666));
            rl_Intercom.setVisibility(View.GONE);
            ll_playbackEvent.setVisibility(View.VISIBLE);
            ll_liveDpi.setEnabled(false);
            setSoundViewStatus(1);
            iv_sound.setEnabled(false);
            changeCameraStatusView(-1);
            topbar.setTitle(getString(R.string.ReplayVideoRecording));
            btnSetting.setVisibility(View.GONE);
            iv_takePhoto.setEnabled(false);
            // The ruler time is read after live video is stopped but before the SD or cloud query
            // starts below.
            currentTimeMillis = rulerView.getCurrentTimeMillis();
            triggerTips(2);
            stopShowNetSpeed();
            cameraWrapper.stopReceiveVideo();
            cameraWrapper.stopReceiveAudio();
            closeSendAudio();
            // isRunning and connectSuccess are cleared so that returning to live starts the stream
            // from a fresh state.
            isRunning.set(false);
            connectSuccess.set(false);
            // When the camera is closed, the quality control is enabled again. This overrides the
            // disable a few lines above.
            if (cameraClosed.get()) {
                triggerTips(2);
                ll_liveDpi.setEnabled(true);
            }
            if (videoDecodec != null) {
                videoDecodec.disableAudio();
            }
            video_loading.hide();
            directionView.setVisibility(View.GONE);
            // The SD-versus-cloud choice is fixed when playback starts. Leaving playback later
            // uses this saved value to decide whether to stop the SD transfer.
            isPlaySDcard = rb_device.isChecked();
            ll_nightLight.setVisibility(View.GONE);
            ll_liveDpi.setVisibility(View.GONE);
            img_playbackSwitch.setVisibility(View.VISIBLE);
            ll_verticalPlaybackSpeed.setVisibility(isShowPlayBackSpeed() ? View.VISIBLE : View.GONE);
            if (isPlaySDcard) {
                rl_cloudDescription.setVisibility(cameraWrapper.getDevCap(CameraWrapper.Capability.NewSDCard) ? View.VISIBLE : View.GONE);
                queryRecordVideo(true, false);
                DebugUtils.error("SD录像");
            } else {
                DebugUtils.error("云录像");
                rl_cloudDescription.setVisibility(View.VISIBLE);
                startCloud();
            }
        }
    }

    /**
     * 时区检测
     */
    private void checkTimeZone() {
        //比对设备时区和手机设置时区
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getRawOffset();
        // The raw offset is in milliseconds and leaves out daylight saving, so it is converted to
        // whole minutes. For example, UTC+8 gives 28,800,000 ms, which becomes 480. The device
        // value must be in the same minutes for the comparison to match.
        final int zoneOffset = offset / (60 * 1000);//手机时区
        // The device answers through a callback. observeOn moves the result to the main thread
        // before a dialog is built. The subscription goes into mDisposable so it ends with the
        // activity. If the device never answers, no dialog appears.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> cameraWrapper.getmCamera().getTimezone(value -> {
            emitter.onNext(value == zoneOffset);
            emitter.onComplete();
        })).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mDisposable.add(disposable))
                .subscribe(result -> {
                    // The dialog appears only on a mismatch. Errors are only logged.
                    if (!result) {
                        new KhjNewAlertDialog(mContext)
                                .init()
                                .setTitle(getString(R.string.tips))
                                .setMsg(getString(R.string.timeZoneError))
                                .setPositiveButton(App.context.getString(R.string.commit), v -> {
                                }).show();
                    }
                }, e -> DebugUtils.error(e.getMessage()));
    }

    private void playLive(boolean isDevice) {
        ll_playbackEvent.setVisibility(View.GONE);
        // The player is stopped and then reset, so it can be reused for the next playback.
        if (khjMediaPlayer != null) {
            khjMediaPlayer.stop();
            khjMediaPlayer.reset();
        }
        //直播
        if (videoDecodec == null) {
            videoDecodec = new glVideoDecodec2();
        }

        // With no surface yet, the decoder is left unattached. Only the log records it.
        if (mSurface == null) {
            DebugUtils.error("切换直播，surface是空的");
        } else {
            videoDecodec.videoDecodecCreateSurface(mSurface);
            videoDecodec.videoDecodecChangeSurface();
        }
        isRunning.set(false);
        isFirstPlayBack = true;
        ll_liveDpi.setVisibility(View.VISIBLE);
        enableButtons(false);
        // Device live stops any SD transfer. Otherwise the playback ruler is cleared.
        if (isDevice) {
            //断开sd卡数据传输
            cameraWrapper.playBackVideoStop();
        } else {
            rulerView.clear();
        }
        // A closed camera hides the picture, shows the closed tips and disables quality switching
        // instead of starting video.
        if (!cameraClosed.get()) {
            surfaceView.setVisibility(View.VISIBLE);
            if (isDevice) {
                video_loading.show();
                startVideo();
            }
        } else {
            surfaceView.setVisibility(View.GONE);
            triggerTips(1);
            ll_liveDpi.setEnabled(false);
        }
    }


    /**
     * 显示视角自检弹窗
     */
    private void showSelfCheckDialog() {
        // No dialog is shown on an activity that is finishing.
        if (!mContext.isFinishing()) {
            new KhjNewAlertDialog(mContext)
                    .init()
                    .setTitle(getString(R.string.positionCheck))
                    .setMsg(getString(R.string.checkTime))
                    .setPositiveButton(App.context.getString(R.string.commit), v -> {
                        cameraWrapper.getmCamera().setPtz(35, 0);
                        MainToastUtil.showTxtToast(mContext, getString(R.string.PositionCalibrationInProgress), 0);
                    })
                    .setNegativeButton(App.context.getString(R.string.cancel), v -> {

                    }).setTitleTextSize(20).setGravity(Gravity.CENTER).show();
        }
    }

    private void clickSurfaceChangeVisibility() {
        if (isLand) {
            boolean isVis = topbar.getVisibility() == View.VISIBLE;
            topbar.setVisibility(isVis ? View.GONE : View.VISIBLE);
            ll_control2.setVisibility(isVis ? View.GONE : View.VISIBLE);
            tv_curVideoSpeed.setVisibility(isVis ? View.GONE : View.VISIBLE);
            // The ruler is toggled only during playback, because live mode does not use it.
            if (isPlayback.get()) {
                rulerView.setVisibility(isVis ? View.GONE : View.VISIBLE);
            }
        } else {
            if (rl_liveBottom.getVisibility() == View.VISIBLE) {
                rl_liveBottom.setVisibility(View.GONE);
                rl_scaleTop.setVisibility(View.GONE);
                tv_cloud_status.setVisibility(View.GONE);
            } else {
                rl_liveBottom.setVisibility(View.VISIBLE);
                rl_scaleTop.setVisibility(View.VISIBLE);
                // Cloud status returns only for an admin in live mode on a non-AP device that is
                // either not 4G or passes isVersion112.
                if (!isAp && (!is4GDev || VersionUtil.isVersion112(cameraWrapper.getDeviceInfo())) && isAdmin && isPlayback.get() == false) {
                    tv_cloud_status.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void changeVisPtzRl() {
        if (!isShowPtzRl) {
            rl_ptzCon.setVisibility(View.VISIBLE);
            iv_ptz.setImageChildBackground(R.drawable.baby_icon_click_ptz,R.color.color_F87);
        } else {
            rl_ptzCon.setVisibility(View.GONE);
            iv_ptz.setImageChildBackground(R.drawable.baby_icon_normal_ptz,R.color.colorText666);
        }
        // The flag flips after the views change, so it always matches whether the PTZ panel is
        // visible.
        isShowPtzRl = !isShowPtzRl;
    }

    //接收声音
    private void startReceiveAudio() {
        // If receiving is already on, the method returns, so the audio path is never started
        // twice.
        if (cameraWrapper.getmCamera().isRecvAudioOn()) {
            return;
        }
        CommonUtil.setSpeakerphoneOn(App.context, true);
        //接收音频
        if (audio == null) {
            audio = new KhjAudio(8000, 1);
        }

        // isReceiveSound only decides whether the player is started or stopped. Decoded audio is
        // still passed in. Separately, isStopRecvAudio decides whether bytes are written at all.
        if (isReceiveSound) {
            audio.PlayStart();
        } else {
            audio.PlayStop();
        }

        if (cameraWrapper != null) {
            if (videoDecodec != null) {
                DebugUtils.error("开启声音：" + isStopRecvAudio);
                videoDecodec.enableAudio(bytes -> {
                    if (!isStopRecvAudio) {
                        if (audio != null) {
                            audio.Write(bytes);
                        }
                    }
                });
            }
            cameraWrapper.startReceiveAudio(this);
        }
    }

    private void changDpiLP() {
        if (cameraWrapper != null) {
            // Values other than 5, 3 and 1 change nothing. The icon and text update as soon as the
            // request is sent.
            switch (currentDpi) {
                case 5://标清
                    cameraWrapper.setQuality(5, this);
                    img_curDpi.setBackground(getRDrawable(R.drawable.selector_btn_bq));
                    tv_curLiveDpi.setText(R.string.StandardDefinition);
                    break;
                case 3://高清
                    cameraWrapper.setQuality(3, this);
                    img_curDpi.setBackground(getRDrawable(R.drawable.selector_btn_hd));
                    tv_curLiveDpi.setText(R.string.HighDefinition);
                    break;
                case 1://超清
                    cameraWrapper.setQuality(1, this);
                    img_curDpi.setBackground(getRDrawable(R.drawable.selector_lan_btn_uhd));
                    tv_curLiveDpi.setText(R.string.UHDdpi);
                    break;
            }
        }
    }



    private void changeSendAudioViewStatus(boolean isSendAudioing) {
        if (isSendAudioing) {
            // Only the set of views for the current orientation is updated. drawable or
            // lanDrawable must be non-null.
            if (isLand) {
                img_lanAnimationIntercom.setVisibility(View.VISIBLE);
                iv_lanSendAudio.setVisibility(View.GONE);
                tv_lanSendAudio.setTextColor(getRColor(R.color.color_F87));

                lanDrawable.start();
            } else {
                img_animationIntercom.setVisibility(View.VISIBLE);
                iv_sendAudio.setVisibility(View.GONE);
                tv_sendAudio.setTextColor(getRColor(R.color.color_F87));

                drawable.start();
            }
        } else {
            if (isLand) {
                img_lanAnimationIntercom.setVisibility(View.GONE);
                tv_lanSendAudio.setTextColor(getRColor(R.color.white));
                iv_lanSendAudio.setVisibility(View.VISIBLE);

                lanDrawable.stop();
            } else {
                img_animationIntercom.setVisibility(View.GONE);
                iv_sendAudio.setVisibility(View.VISIBLE);
                tv_sendAudio.setTextColor(getRColor(R.color.colorText666));

                drawable.stop();
            }
        }
    }

    //关闭对讲
    private void closeSendAudio() {
        // The flag is cleared first. Buffered audio is dropped before sending stops.
        isRecordingAudio.set(false);
        if (cameraWrapper != null) {
            if (cameraWrapper.getmCamera() != null) {
                cameraWrapper.getmCamera().cleanAudioBuf();
                cameraWrapper.stopSendAudio();
            }
        }
        // The intercom views are reset even when there is no camera.
        changeSendAudioViewStatus(false);
    }

    private void startWithoutDrawingTimer(){
        // The no-picture prompt is armed only at ultra-HD (currentDpi 1), only while
        // isShowWithoutDrawingDialog is true, and only when the network tips are not already
        // shown.
        if (isShowWithoutDrawingDialog && currentDpi == 1 && rl_networkInstabilityTips.getVisibility() != View.VISIBLE) {
            // Any earlier timer is cancelled first, so only one five-second countdown is ever
            // pending.
            if (delayWithoutDrawing != null) {
                delayWithoutDrawing.dispose();
                delayWithoutDrawing = null;
            }
            delayWithoutDrawing = Observable.timer(5, TimeUnit.SECONDS).doOnSubscribe(disposable -> mDisposable.add(disposable))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                        DebugUtils.debug("5秒后未出图，弹出提示框提示用户切换清晰度");
                        if (!isPlayback.get()) {
                            // The flag is cleared so the prompt shows once, until something else
                            // sets it again. It is skipped if playback started during the wait.
                            isShowWithoutDrawingDialog = false;
                            showOperationTips(getString(R.string.NetworkInstabilityPrompt), 5);
                        }
                    });
        }
    }

    private void stopDelayWithoutDrawing(){
        // The tips are hidden even when no timer is pending.
        hideOperationTips();
        if(delayWithoutDrawing != null){
            delayWithoutDrawing.dispose();
            delayWithoutDrawing = null;
        }
    }

    /**
     * 连接状态
     */
    public void connectingNotice() {
        connectSuccess.set(false);
        triggerTips(2);
        changeCameraStatusView(-1);
        // The spinner appears only in live mode, and only if no connection success arrived after
        // the reset above.
        if (!connectSuccess.get()) {
            if (video_loading != null) {
                if (!isPlayback.get()) {
                    video_loading.smoothToShow();
                }
            }
        }
    }

    /**
     * Mode 1 shows the camera-closed state and mode 2 clears it. Other values do nothing, and
     * nothing happens before ll_devClose is bound.
     */
    private void triggerTips(int mode) {
        if (ll_devClose != null) {
            if (mode == 1) {
                isShowTvTurnOnCamera = true;
                // Only an admin in live mode gets the turn-on-camera checkbox.
                if (isAdmin && !isPlayback.get()) {
                    cbxTurnOnCamera.setVisibility(View.VISIBLE);
                }
                changeCameraStatusView(1);
            } else if (mode == 2) {
                cbxTurnOnCamera.setVisibility(View.GONE);
                isShowTvTurnOnCamera = false;
                changeCameraStatusView(-1);
            }
        }
    }

}
