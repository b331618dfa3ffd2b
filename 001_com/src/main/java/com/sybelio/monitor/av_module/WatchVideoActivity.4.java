package com.sybelio.monitor.av_module;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.uitoast.MainToastUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.SystemUtil;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Live view and playback screen for one camera. It switches between the live stream, SD-card
 * playback and cloud playback on a single TextureView. It also drives talkback, snapshots,
 * recording, PTZ control and light control.
 */
public class WatchVideoActivity extends BaseActivity implements Camera.successCallback,
        Camera.onOffLineCallback, Camera.recvVideoCallback,
        CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback,
        Camera.recvAudioCallback, LightChangeListener,
        WifiUtilCallback, WifiChangeCallback {

    @BindView(R.id.img_doubleCamSurface1)
    BaseTxtImageview img_doubleCamSurface1;
    @BindView(R.id.img_doubleCamSurface2)
    BaseTxtImageview img_doubleCamSurface2;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.frame_direction)
    PercentRelativeLayout prl_frame;
    @BindView(R.id.rl_cloudDescription)
    RelativeLayout rl_cloudDescription;
    @BindView(R.id.directionView)
    DirectionView directionView;
    @BindView(R.id.ll_dpi)
    LinearLayout ll_dpi;
    @BindView(R.id.iv_rtcDpi)
    BaseTxtImageview iv_rtcDpi;
    @BindView(R.id.rb_device)
    RadioButton rbDevice;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;
    @BindView(R.id.img_videoSwitch)
    ImageView img_videoSwitch;
    @BindView(R.id.relative_scaleView)
    RelativeLayout frameLayout;
    @BindView(R.id.iv_receiveAudio)
    BaseTxtImageview iv_receiveAudio;
    @BindView(R.id.rl_Intercom)
    RelativeLayout rl_Intercom;
    @BindView(R.id.img_animationIntercom)
    ImageView img_animationIntercom;
    @BindView(R.id.rtc_directionView)
    DirectionView rtc_directionView;
    @BindView(R.id.iv_rtcScreenshot)
    BaseTxtImageview iv_rtcScreenshot;
    @BindView(R.id.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo;
    @BindView(R.id.iv_rtcSound)
    BaseTxtImageview iv_rtcSound;
    @BindView(R.id.iv_rtcLight)
    BaseTxtImageview iv_rtcLight;
    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview ivRecordVideo;
    @BindView(R.id.iv_dpi)
    BaseTxtImageview ivDpi;
    @BindView(R.id.ll_adv)
    LinearLayout llAdv;
    @BindView(R.id.rl_rtcIntercom)
    RelativeLayout rl_rtcIntercom;
    @BindView(R.id.cbx_light)
    CheckBox cbxLight;
    @BindView(R.id.cbx_turnOnCamera)
    MaskCheckBox cbxTurnOnCamera;
    @BindView(R.id.rl_lanIntercom)
    RelativeLayout rl_lanIntercom;
    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    @BindView(R.id.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;
    @BindView(R.id.img_lanAnimationIntercom)
    ImageView img_lanAnimationIntercom;
    @BindView(R.id.img_rtcAnimationIntercom)
    ImageView img_rtcAnimationIntercom;
    @BindView(R.id.rl_playBackVideoController)
    RelativeLayout rl_playBackVideoController;
    @BindView(R.id.iv_rtcFullScreen1)
    BaseTxtImageview iv_rtcFullScreen1;
    @BindView(R.id.iv_rtcFullScreen2)
    BaseTxtImageview iv_rtcFullScreen2;
    @BindView(R.id.iv_rtcFullScreen3)
    BaseTxtImageview iv_rtcFullScreen3;
    private List<String> cloudSpeedList, sdCardSpeedList;
    private WeakHandler mWeakHandler;
    private DirectionView.OnMultiClickListener dirOnMultiClickCallback;
    private DirectionView.OnMultiLongClickListener dirOnMultiLongClickCallback;
    private DirectionView.OnMultiLongClickEndListener dirOnMultiLongEndClickCallback;
    /**
     * While true, control listeners skip their actions, so state can be changed from code without
     * triggering commands.
     */
    private boolean ignore;
    private KHJMediaPlayer khjMediaPlayer;
    /**
     * These flags are read from preferences on start and default to no flip.
     */
    private boolean horizontalReverse;  // 水平反转
    private boolean verticalReverse;  // 垂直反转
    private Surface mSurface;
    private String[] dpis, devicesType;
    private Disposable delayToPlaySdSub, delayToQueryCloudSub;
    private int definitionIndex;        //显示分辨率下标
    private AnimationDrawable drawable;
    private boolean isApModule;//是否是AP直连模式进入视频
    private CameraWrapper cameraWrapper;
    private long currentTimeMillis;
    private AnimationDrawable lanDrawable;
    private boolean isAdmin;
    private boolean isLand;
    /**
     * True while the device (SD card) source is selected, false for cloud. It selects the decoder
     * or the media player in the surface callbacks.
     */
    private boolean isPlaySDcard;           //当前设置的设备还是sdcard流
    private Muxing muxing;
    private int realThreeCameraChangeLanPosition;
    private PercentRelativeLayout.LayoutParams surfaceViewLayoutParams;
    private PercentRelativeLayout.LayoutParams directionViewLayoutParams;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Every stored preference here defaults to false when it was never saved.
        voiceOn = SharedPreferencesUtil.getBoolean(mContext, "video_voice", false);
        horizontalReverse = SharedPreferencesUtil.getBoolean(App.context, "horizontal_reverse", false);
        verticalReverse = SharedPreferencesUtil.getBoolean(App.context, "vertical_reverse", false);
        dpis = getResources().getStringArray(R.array.videoRecordQuality);
        devicesType = getResources().getStringArray(R.array.devicesType);
        cloudSpeedList = Arrays.asList(getResources().getStringArray(R.array.videoPlayBackSpeed));
        sdCardSpeedList = Arrays.asList(getResources().getStringArray(R.array.sdCardVideoPlayBackSpeed));
        initVideoDecode();
        wiFiUtil = WifiUtil2.getInstance(App.context);
        muxing = new Muxing();
        mWeakHandler = new WeakHandler(this);
        videoSpeedArr = getResources().getStringArray(R.array.videoPlayBackSpeed);
        lastOnceOperateTime = System.currentTimeMillis();
        App.watchvideoChageChangeEvent = true;
        Bundle extras = getIntent().getExtras();
        // finish() does not end this method, so the return is needed. Without it, the lines below
        // would run with no UID.
        if (extras == null) {
            MainToastUtil.showIconHToast(App.context, "UID为空", MainToastUtil.TOAST_TYPE.FAILURE);
            finish();
            return;
        }
        final String uid = extras.getString("UID", "");
        final boolean isApMode = extras.getBoolean("AP", false);  //是否是AP直连模式
        gotoCloudAlarmRecord = extras.getBoolean("gotoCloudAlarmRecord", false);
        gotoCloudAlarmRecordTime = extras.getLong("gotoCloudAlarmRecordTime", 0);
        DebugUtils.debug("uid = " + uid);
        try {
            khjAudio = new KhjAudio(8000, 1);
            registerBroad();
            initCamera(uid, isApMode); //初始化相机
            freshViews();
            queryDeviceSurplusFlow();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // The cloud deadline is queried only for admins. It is skipped when the video was opened
        // in AP direct mode.
        if (isAdmin && !isApModule)
            queryCloudDeadline(uid);
        if (isRealThreeCamera) {
            topbarBack = topbar.addLeftImageButton(R.drawable.black_left_arrow, QMUIViewHelper.generateViewId());
            topbar.setBackgroundColor(getRColor(R.color.white));
        } else {
            topbarBack = topbar.addLeftBackImageButton();
        }
        topbarBack.setOnClickListener(view -> {
            // In landscape, back only returns to portrait. In portrait, a background snapshot is
            // taken only for a connected live view. A failed snapshot does not stop the activity
            // from closing.
            if (!isLand) {
                if (!isPlayback.get() && connectSuccess.get()) {
                    try {
                        screenBackgroundPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finish();
            } else
                changeToPortrait();
        });
        initRulerView();
        surfaceViewLayoutParams = (PercentRelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        directionViewLayoutParams = (PercentRelativeLayout.LayoutParams) prl_frame.getLayoutParams();
        setScaleViewHeight();
        // The surface listener is attached to whichever view getCurSurface() returns at this
        // point.
        getCurSurface().setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A new Surface is wrapped around each texture the view hands over.
                mSurface = new Surface(surface);
                DebugUtils.error("onSurfaceTextureAvailable" + isPlayback.get() + isPlaySDcard);
                // There are three cases. Live view draws through videoDecodec. SD-card playback
                // also decodes into videoDecodec. Cloud playback instead hands the surface to
                // khjMediaPlayer and resumes it.
                if (!isPlayback.get() && !gotoCloudAlarmRecord) {
                    if (videoDecodec == null)
                        videoDecodec = new glVideoDecodec2();
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                    // The first time a surface appears, the stream is not started here. Every
                    // later time, for example when the texture is recreated, live video is
                    // restarted with startVideo().
                    if (isFirstIn)
                        isFirstIn = false;
                    else
                        startVideo();
                } else if (isPlaySDcard) {
                    if (videoDecodec == null)
                        videoDecodec = new glVideoDecodec2();
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                } else {
                    DebugUtils.warn("百度" + currentPosition);
                    if (khjMediaPlayer != null) {
                        khjMediaPlayer.setSurface(mSurface);
                        khjMediaPlayer.resume();
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                // On a resize during cloud playback, only the player is rebound. In every other
                // mode the decoder surface is recreated and switched.
                if (khjMediaPlayer != null && isPlayback.get() && !isPlaySDcard)
                    khjMediaPlayer.setSurface(mSurface);
                else if (videoDecodec != null) {
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                }
                DebugUtils.error("android surface screen w = " + width + " h = " + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (isPlayback.get()) {
                    if (isPlaySDcard) {
                        if (cameraWrapper != null && cameraWrapper.getmCamera() != null)
                            cameraWrapper.playBackVideoStop();
                        if (videoDecodec != null && mSurface != null)
                            videoDecodec.videoDecodecDestorySurface();
                    } else if (khjMediaPlayer != null) {
                        // The cloud player's position is saved before suspending. The else branch
                        // in onSurfaceTextureAvailable can then resume the same player on the new
                        // surface.
                        currentPosition = khjMediaPlayer.getCurrentDuration();
                        khjMediaPlayer.suspend();
                    }
                }
                mSurface = null;
                DebugUtils.error("onSurfaceTextureDestroyed");
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                // mSurface is still cleared below, so later callbacks see no surface until the
                // texture becomes available again.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // The LAN talkback animation is always taken from its own view. The other animation
        // depends on the camera layout.
        lanDrawable = (AnimationDrawable) img_lanAnimationIntercom.getDrawable();
        if (isRealThreeCamera) {
            drawable = (AnimationDrawable) img_rtcAnimationIntercom.getDrawable();
            // A tap that throws while sending audio still returns true, so the touch stream stays
            // with this view.
            rl_rtcIntercom.setOnTouchListener((v, event) -> {
                try {
                    lastOnceOperateTime = System.currentTimeMillis();
                    return sendAudio(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            });
            // throttleFirst passes a tap and drops the others for one second. For taps at 0.0 s,
            // 0.4 s and 1.2 s, only the first and third act.
            RxView.clicks(iv_rtcScreenshot).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> taskPhoto());
            RxView.clicks(iv_rtcRecordVideo).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> requestPerRecordVideo());
            RxView.clicks(iv_rtcSound).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (!ignore && iv_rtcSound.isEnabled())
                    checkAudio();
            });
            RxView.clicks(iv_rtcDpi).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                // While the camera status is anything other than 0, the definition cannot be
                // changed. A toast is shown instead.
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                    return;
                }
                lastOnceOperateTime = System.currentTimeMillis();
                showDpiBottomDialog();
            });
            RxView.clicks(iv_rtcLight).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                lastOnceOperateTime = System.currentTimeMillis();
                if (!ignore) {
                    changeLightCheck(!iv_rtcLight.isSelect());
                }
            });
            //广角设备全屏显示1镜头
            RxView.clicks(iv_rtcFullScreen1).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                    return;
                }
                // The lens index is set before changeToLand(), which takes no argument. It must be
                // in place first: 0, 1 and 2 select the first, second and third lens.
                realThreeCameraChangeLanPosition = 0;
                changeToLand();
            });
            //广角设备全屏显示2镜头
            RxView.clicks(iv_rtcFullScreen2).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                    return;
                }
                realThreeCameraChangeLanPosition = 1;
                changeToLand();
            });
            //广角设备全屏显示3镜头
            RxView.clicks(iv_rtcFullScreen3).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                    return;
                }
                realThreeCameraChangeLanPosition = 2;
                changeToLand();
            });
        } else {
            // Non-wide-angle layouts use these controls in place of the rtc_ set above.
            drawable = (AnimationDrawable) img_animationIntercom.getDrawable();
            RxView.clicks(iv_receiveAudio).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (!ignore && iv_receiveAudio.isEnabled())
                    checkAudio();
            });
            rl_Intercom.setOnTouchListener((v, event) -> {
                try {
                    lastOnceOperateTime = System.currentTimeMillis();
                    return sendAudio(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            });
            RxView.clicks(iv_takePhoto).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> taskPhoto());
            ivRecordVideo.setOnClickListener(v -> requestPerRecordVideo());
            RxView.clicks(ivDpi).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                    return;
                }
                lastOnceOperateTime = System.currentTimeMillis();
                showDpiDialig();
            });
        }
        cbxLight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            lastOnceOperateTime = System.currentTimeMillis();
            if (!ignore)
                changeLightCheck(isChecked);
        });

        // The LAN talkback area is wired in both layouts, using the same touch handling as the
        // others.
        rl_lanIntercom.setOnTouchListener((v, event) -> {
            try {
                lastOnceOperateTime = System.currentTimeMillis();
                return sendAudio(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });
        RxView.clicks(iv_takePhoto2).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> taskPhoto());
        RxView.clicks(iv_receiveAudio2).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (!ignore && iv_receiveAudio2.isEnabled())
                checkAudio();
        });
        // The device name is read when the button is tapped, not when the screen opens.
        RxView.clicks(tvCloudStatus).throttleFirst(1, TimeUnit.SECONDS).subscribe(onClickConsumer -> {
            lastOnceOperateTime = System.currentTimeMillis();
            Intent intent = new Intent(mContext, ContainerActivity.class);
            intent.putExtra("FLAG", 2);
            intent.putExtra("UID", uid);
            intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
            startActivity(intent);
        });
        RxView.clicks(ll_dpi).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (cameraWrapper.getStatus() != 0) {
                MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                return;
            }
            lastOnceOperateTime = System.currentTimeMillis();
            showDpi2Dialog();
        });

        // Only checking the box sends the force-open request; unchecking does nothing here. The
        // reply is moved to the main thread before touching views. The view field is checked
        // because the reply may come after the views are gone.
        cbxTurnOnCamera.setOnCheckedChangeListener((buttonView, isChecked) -> {
            lastOnceOperateTime = System.currentTimeMillis();
            if (isChecked)
                cameraWrapper.getmCamera().forceOpenCamera(isChecked, variable ->
                        Observable.just(variable).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
                            if (b && cbxTurnOnCamera != null) {
                                triggerTips(2);
                                loadingView.show();
                                // hasTurnOff is cleared before startVideo() so the device is
                                // treated as on when the stream starts.
                                cameraWrapper.getDeviceInfo().hasTurnOff = false;
                                startVideo();
                            }
                        }));
        });
        // The direction callbacks are built first, then given to whichever direction view the
        // layout uses.
        initDirectionViewEvent();
        if (isRealThreeCamera) {
            rtc_directionView.setOnMultiClickListener(dirOnMultiClickCallback);
            rtc_directionView.setOnMultiLongClickListener(dirOnMultiLongClickCallback);
            rtc_directionView.setOnMultiLongClickEndListener(dirOnMultiLongEndClickCallback);
        } else {
            directionView.setOnMultiClickListener(dirOnMultiClickCallback);
            directionView.setOnMultiLongClickListener(dirOnMultiLongClickCallback);
            directionView.setOnMultiLongClickEndListener(dirOnMultiLongEndClickCallback);
        }
        setTouchToMoveListener();
        // This is checked before the radio group listener is attached on the next lines. The
        // source-switch logic therefore does not run for this initial selection.
        if (SystemUtil.isAbroad())
            rbDevice.setChecked(true);


        // While ignore is set, programmatic checks are dropped. Snapshot and audio buttons are
        // disabled on every switch, so none of them can act on the source being left.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (ignore)
                return;
            iv_takePhoto.setEnabled(false);
            iv_takePhoto2.setEnabled(false);
            iv_rtcScreenshot.setEnabled(false);
            // 切换播放源后将声音按钮状态恢复
            setSoundViewStatus(1);
            iv_receiveAudio2.setEnabled(false);
            tRuler.clear();
            switch (checkedId) {
                case R.id.rb_cloud://云端播放模式
                    lastOnceOperateTime = System.currentTimeMillis();
                    // Recording is stopped through the same click handler that started it, rather
                    // than by a separate call.
                    if (isRecordingMP4.get()) {//点击云时如果在录制视频则停止视屏录像
                        if (isRealThreeCamera)
                            iv_rtcRecordVideo.performClick();
                        else
                            ivRecordVideo.performClick();
                    }
                    isPlaySDcard = false;
                    // A pending delayed SD-card task is cancelled so it cannot fire after the
                    // switch to cloud.
                    if (delayToPlaySdSub != null) {
                        delayToPlaySdSub.dispose();
                        delayToPlaySdSub = null;
                    }
                    if (cameraWrapper.isDoubleCameraDev()) {
                        img_doubleCamSurface1.setVisibility(View.GONE);
                        img_doubleCamSurface2.setVisibility(View.GONE);
                    }
                    if (cameraWrapper.getDeviceEntity().getRecType() != -1 && (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev())) {
                        llAdv.setVisibility(View.GONE);
                    }

                    ivRecordVideo.setEnabled(false);
                    iv_rtcRecordVideo.setEnabled(false);
                    rl_cloudDescription.setVisibility(View.VISIBLE);
                    // SD-card playback on the camera is stopped before cloud playback starts.
                    cameraWrapper.playBackVideoStop();
                    isFirstPlayBack = true;
                    startCloud();
                    stopSdPack();
                    break;
                case R.id.rb_device://设备端播放模式
                    lastOnceOperateTime = System.currentTimeMillis();
                    isPlaySDcard = true;
                    rl_Intercom.setVisibility(View.GONE);
                    rl_lanIntercom.setVisibility(View.GONE);
                    rl_rtcIntercom.setVisibility(View.GONE);
                    rl_cloudDescription.setVisibility(cameraWrapper.getDevCap(CameraWrapper.Capability.NewSDCard) ? View.VISIBLE : View.GONE);
                    // Speed is reset to 1 and paired with index 3 of videoPlayBackSpeed for both
                    // speed labels. If that array is reordered, the label and the speed no longer
                    // match.
                    currentPlayBackSpeed = 1;
                    tv_videoSpeed.setText(videoSpeedArr[3]);
                    tv_videoLanSpeed.setText(videoSpeedArr[3]);
                    img_videoSwitch.setSelected(false);
                    changeLanVideoSwitchTxt(false);
                    if (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev()) {
                        llAdv.setVisibility(View.GONE);
                    }
                    if (cameraWrapper.isDoubleCameraDev() && isLand) {
                        img_doubleCamSurface1.setVisibility(View.VISIBLE);
                        img_doubleCamSurface2.setVisibility(View.VISIBLE);
                    }
                    rl_playBackVideoController.setVisibility(View.VISIBLE);

                    tv_videoSpeed.setVisibility(isShowPlayBackSpeed() ? View.VISIBLE : View.GONE);
                    // A pending delayed cloud query is cancelled so it cannot fire after the
                    // switch to SD card.
                    if (delayToQueryCloudSub != null) {
                        delayToQueryCloudSub.dispose();
                        delayToQueryCloudSub = null;
                    }
                    // The cloud player is closed and reset before the decoder takes the surface
                    // for SD-card playback.
                    if (khjMediaPlayer != null) {
                        stopCloudProgress();
                        khjMediaPlayer.close();
                        khjMediaPlayer.reset();
                    }
                    if (videoDecodec == null) {
                        videoDecodec = new glVideoDecodec2();
                        DebugUtils.warn("解码器空。重新初始化");
                    }
                    isFirstPlayBack = true;
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                    queryRecordVideo(true, false);
                    break;
                default:
                    break;
            }
        });
        tv_flowSignalValue.setVisibility(View.GONE);
        // The stored definition index defaults to 0 when none was saved.
        definitionIndex = SharedPreferencesUtil.getInt(mContext, "video_definition", 0);
        DebugUtils.debug("dev_user", "definitionIndex = " + definitionIndex + "currentDpi = " + currentDpi);

        initNetReceiver();

        // Touches on the direction area only refresh the last-operation time. Returning false
        // leaves the event for other handlers.
        prl_frame.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                DebugUtils.debug("滑动了键盘空白区域");
                lastOnceOperateTime = System.currentTimeMillis();
            }
            return false;
        });
        // For a 4G device that returns this status, the flow purchase dialog is shown at most
        // once, guarded by isShowDialog.
        if (cameraWrapper != null && cameraWrapper.Sel4GDevMandatoryRechargeReturnStatus()) {
            DebugUtils.warn("4G设备 4G连接方式没充值流量不打开视频流;");
            if (!isShowDialog) {
                showRequireShopFlow(cameraWrapper.getUid(), mContext);
                isShowDialog = true;
            }
        }
    }


}
