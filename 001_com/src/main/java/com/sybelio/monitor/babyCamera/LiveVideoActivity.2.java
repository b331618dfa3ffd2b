package com.sybelio.monitor.babyCamera;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.uitoast.MainToastUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.babyCamera.setting.BabySettingActivity;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BabySoothingMusicBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.ui.views.BannerViewPager;
import com.sybelio.monitor.ui.views.ClickView;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener, Camera.onOffLineCallback, Camera.recvVideoCallback,
        Camera.successCallback, Camera.recvAudioCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent {

    /**
     * Playback, live and MP4 recording flags are atomic; taking a photo or recording is refused
     * unless isLive or isPlayback is set.
     */
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private AtomicBoolean isLive = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    /**
     * 当次操作时间戳
     */
    private long lastOnceOperateTime = 0;
    /**
     * Stays -1 until the surface is destroyed during cloud playback, when the player's position is
     * saved here.
     */
    private long currentPosition = -1;
    private long currentTimeMillis;
    private RelativeLayout.LayoutParams liveLayoutParams;
    public CameraWrapper cameraWrapper;
    private KHJMediaPlayer khjMediaPlayer;
    private glVideoDecodec2 videoDecodec;
    private AnimationDrawable drawable;
    private AnimationDrawable lanDrawable;
    private String deviceRemark;
    private String userAccount;
    private String[] videoSpeedArr;
    private LinkedList<BabySoothingMusicBean> babySoothingMusicBeanLinkedList;
    private LinkedList<ViewGroup> statusList;
    private Disposable delayToPlaySdSub;
    private Disposable delayToQueryCloudSub;
    private boolean horizontalReverse;
    private boolean verticalReverse;
    private boolean ignore;
    private boolean isPlaySDcard;
    private Surface mSurface;
    private LiveViewUtil liveViewUtil;
    private boolean timeDiaryHasData;//有数据
    /**
     * While true, the first onSurfaceTextureAvailable only binds the decoder and skips startVideo;
     * later callbacks restart the stream.
     */
    private boolean isFirstIn;//surfaceTexture首次回调时忽略,不调用startVideo
    /**
     * 是否管理员账号,此账号关系到云存,时记等
     */
    private boolean isAdmin;
    private boolean recordMp4Enable = true;
    private boolean gotoCloudAlarmRecord = false;
    private long gotoCloudAlarmRecordTime = 0;
    private String UID = "";
    public boolean isAp;

    @BindView(R.ViewIds.cbx_turnOnCamera)
    MaskCheckBox cbxTurnOnCamera;
    @BindView(R.ViewIds.click_ptzClose)
    ClickView click_ptzClose;
    @BindView(R.ViewIds.img_animationIntercom)
    ImageView img_animationIntercom;
    @BindView(R.ViewIds.img_lanAnimationIntercom)
    ImageView img_lanAnimationIntercom;
    @BindView(R.ViewIds.img_playbackSwitch)
    ImageView img_playbackSwitch;
    @BindView(R.ViewIds.iv_downloadCloudVideo)
    BaseTxtImageview iv_downloadCloudVideo;
    @BindView(R.ViewIds.iv_dpi2)
    BaseTxtImageview iv_dpi2;
    @BindView(R.ViewIds.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;
    @BindView(R.ViewIds.iv_recordVideo)
    BaseTxtImageview iv_recordVideo;
    @BindView(R.ViewIds.iv_sound)
    BaseTxtImageview iv_sound;
    @BindView(R.ViewIds.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;
    @BindView(R.ViewIds.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    @BindView(R.ViewIds.ll_NoOpenCloudStorage)
    LinearLayout ll_NoOpenCloudStorage;
    @BindView(R.ViewIds.ll_NoSDCard)
    LinearLayout ll_NoSDCard;
    @BindView(R.ViewIds.ll_connectFail)
    LinearLayout ll_connectFail;
    @BindView(R.ViewIds.ll_devClose)
    LinearLayout ll_devClose;
    @BindView(R.ViewIds.ll_devOffline)
    LinearLayout ll_devOffline;
    @BindView(R.ViewIds.ll_liveDpi)
    LinearLayout ll_liveDpi;
    @BindView(R.ViewIds.ll_nightLight)
    LinearLayout ll_nightLight;
    @BindView(R.ViewIds.ll_noOpenCloudGoIt)
    LinearLayout ll_noOpenCloudGoIt;
    @BindView(R.ViewIds.ll_verticalPlaybackSpeed)
    LinearLayout ll_verticalPlaybackSpeed;
    @BindView(R.ViewIds.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.ViewIds.rb_cloud)
    RadioButton rb_cloud;
    @BindView(R.ViewIds.rb_device)
    RadioButton rb_device;
    @BindView(R.ViewIds.rl_Intercom)
    RelativeLayout rl_Intercom;
    @BindView(R.ViewIds.rl_cloudDescription)
    RelativeLayout rl_cloudDescription;
    @BindView(R.ViewIds.rl_lanIntercom)
    RelativeLayout rl_lanIntercom;
    @BindView(R.ViewIds.rl_liveVideo)
    RelativeLayout rl_liveVideo;
    @BindView(R.ViewIds.rulerView)
    RulerView rulerView;
    @BindView(R.ViewIds.surfaceView)
    ScaleView surfaceView;
    @BindView(R.ViewIds.timeDiaryBanner)
    BannerViewPager timeDiaryBanner;
    @BindView(R.ViewIds.tv_verticalVideoSpeed)
    TextView tv_verticalVideoSpeed;
    @BindView(R.ViewIds.video_loading)
    AVLoadingIndicatorView video_loading;
    @BindView(R.ViewIds.view_downloadCloud)
    View view_downloadCloud;
    @BindView(R.ViewIds.view_recordVideo)
    View view_recordVideo;


    /**
     * Views, variables and the decoder are prepared before the extras are read; without extras the
     * activity finishes before any camera or listener is set up.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        liveViewUtil = new LiveViewUtil();
        initTopBar();
        initVar();
        initVideoDecode();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            MainToastUtil.showIconHToast(App.context, "UID为空", MainToastUtil.TOAST_TYPE.FAILURE);
            finish();
            return;
        }
        // Missing keys fall back to an empty UID and non-AP mode.
        UID = bundle.getString("UID", "");
        isAp = bundle.getBoolean("AP", false);
        horizontalReverse = SharedPreferencesUtil.getBoolean(App.context, "horizontal_reverse", false);
        verticalReverse = SharedPreferencesUtil.getBoolean(App.context, "vertical_reverse", false);
        gotoCloudAlarmRecord = bundle.getBoolean("gotoCloudAlarmRecord", false);
        gotoCloudAlarmRecordTime = bundle.getLong("gotoCloudAlarmRecordTime", 0);
        DebugUtils.debug("开启直播设备UID:" + UID);
        statusList = new LinkedList<>();
        statusList.add(ll_devOffline);
        statusList.add(ll_devClose);
        statusList.add(ll_NoSDCard);
        statusList.add(ll_NoOpenCloudStorage);
        statusList.add(ll_connectFail);
        babySoothingMusicBeanLinkedList = new LinkedList<>();
        // A failure while creating audio, the camera or the views finishes the activity.
        try {
            audio = new KhjAudio(8000, 1);
            initCamera(UID, isAp);
            freshViews();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        //管理员账号查询云存到期时间
        if (isAdmin && !isAp) {
            queryCloudDeadline();
        }
        initRulerView();
        // The cast requires rl_liveVideo to sit inside a RelativeLayout, otherwise a
        // ClassCastException is thrown.
        liveLayoutParams = (RelativeLayout.LayoutParams) rl_liveVideo.getLayoutParams();
        surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A new Surface wraps the texture on every callback, so mSurface always holds the
                // latest one.
                mSurface = new Surface(surface);
                DebugUtils.error("onSurfaceTextureAvailable" + isPlayback.get() + isPlaySDcard);
                //直播和sd卡回放由解码器渲染,云存回放由khjMediaPlayer渲染
                if (!isPlayback.get() && !gotoCloudAlarmRecord) {
                    if (videoDecodec == null) {
                        videoDecodec = new glVideoDecodec2();
                    }
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                    if (isFirstIn) {
                        isFirstIn = false;
                    } else {
                        startVideo();
                    }
                } else if (isPlaySDcard) {
                    if (videoDecodec == null) {
                        videoDecodec = new glVideoDecodec2();
                    }
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                } else {
                    if (khjMediaPlayer != null) {
                        khjMediaPlayer.setSurface(mSurface);
                        khjMediaPlayer.resume();
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // Only cloud playback hands the new surface to the player; live and SD playback
                // rebind the decoder.
                mSurface = new Surface(surface);
                if (khjMediaPlayer != null && isPlayback.get() && !isPlaySDcard) {
                    khjMediaPlayer.setSurface(mSurface);
                } else {
                    if (videoDecodec != null) {
                        videoDecodec.videoDecodecCreateSurface(mSurface);
                        videoDecodec.videoDecodecChangeSurface();
                    }
                }
                DebugUtils.error("android surface screen w = " + width + " h = " + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Live view needs no teardown here; only playback is stopped or suspended.
                if (isPlayback.get()) {
                    if (isPlaySDcard) {
                        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                            cameraWrapper.playBackVideoStop();
                        }
                        if (videoDecodec != null && mSurface != null) {
                            videoDecodec.videoDecodecDestorySurface();
                        }
                    } else {
                        if (khjMediaPlayer != null) {
                            // The position is read before suspend so it is kept once the player is
                            // suspended.
                            currentPosition = khjMediaPlayer.getCurrentDuration();
                            khjMediaPlayer.suspend();
                        }
                    }
                }
                mSurface = null;
                DebugUtils.error("onSurfaceTextureDestroyed");
                // Returning true lets the TextureView release the SurfaceTexture; nothing may
                // render into it after this call, so mSurface is cleared.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        click_ptzClose.setClickListener(view -> changeVisPtzRl());
        // The intercom images must hold AnimationDrawable resources, or these casts throw.
        drawable = (AnimationDrawable) img_animationIntercom.getDrawable();
        lanDrawable = (AnimationDrawable) img_lanAnimationIntercom.getDrawable();
        userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        setTouchToMoveListener();
        // throttleFirst handles only the first click in each one-second window; further taps in
        // that window are dropped.
        RxView.clicks(ll_liveDpi)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //设备状态非0时不允许切换分辨率
                    if (cameraWrapper.getStatus() != 0) {
                        MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                        return;
                    }
                    // Every user action refreshes lastOnceOperateTime.
                    lastOnceOperateTime = System.currentTimeMillis();
                    showDpiPopup();
                });
        RxView.clicks(iv_dpi2)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //设备状态非0时不允许切换分辨率
                    if (cameraWrapper.getStatus() != 0) {
                        MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                        return;
                    }
                    lastOnceOperateTime = System.currentTimeMillis();
                    showDpiPopup();
                });
        RxView.clicks(iv_takePhoto)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (!isLive.get() && !isPlayback.get()) {
                        MainToastUtil.showTxtToast(mContext, R.string.PleaseWaitDevDisplayScreenAfterOperate, 0);
                        return;
                    }
                    taskPhoto();
                });
        RxView.clicks(ll_noOpenCloudGoIt)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> openCloud());
        RxView.clicks(iv_recordVideo)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Recording is refused silently while recordMp4Enable is false, before the
                    // live/playback check.
                    if (!recordMp4Enable) {
                        return;
                    }
                    if (!isLive.get() && !isPlayback.get()) {
                        MainToastUtil.showTxtToast(mContext, R.string.PleaseWaitDevDisplayScreenAfterOperate, 0);
                        return;
                    }
                    requestPerRecordVideo();
                });
        RxView.clicks(iv_sound)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Audio toggles do nothing while ignore is set or the button is disabled.
                    if (ignore) return;
                    if (!iv_sound.isEnabled()) return;
                    checkAudio();
                });
        RxView.clicks(iv_receiveAudio2)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (ignore) return;
                    if (!iv_receiveAudio2.isEnabled()) return;
                    checkAudio();
                });
        RxView.clicks(iv_takePhoto2)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (!isLive.get() && !isPlayback.get()) {
                        MainToastUtil.showTxtToast(mContext, R.string.PleaseWaitDevDisplayScreenAfterOperate, 0);
                        return;
                    }
                    taskPhoto();
                });
        timeDiaryBanner.setClickListener(view -> {
            // Clicks open the time diary page (Index 4) only once data has been found.
            if (timeDiaryHasData) {
                Intent intent = new Intent(mContext, BabySettingActivity.class);
                intent.putExtra("Index", 4);
                intent.putExtra("UID", UID);
                startActivity(intent);
            }
        });
        rl_Intercom.setOnTouchListener((view, event) -> {
            try {
                lastOnceOperateTime = System.currentTimeMillis();
                // An exception in sendAudio is logged and the touch still counts as consumed, so
                // the gesture keeps coming to this view.
                return sendAudio(event);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return true;
        });
        rl_lanIntercom.setOnTouchListener((view, event) -> {
            try {
                lastOnceOperateTime = System.currentTimeMillis();
                return sendAudio(event);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return true;
        });
        cbxTurnOnCamera.setOnCheckedChangeListener((buttonView, isChecked) -> {
            lastOnceOperateTime = System.currentTimeMillis();
            // Only turning the camera on is handled; unchecking does nothing here.
            if(isChecked){
                // The result is observed on the main thread before any view is touched, and the
                // null check skips the UI work once the checkbox is gone.
                cameraWrapper.getmCamera().forceOpenCamera(isChecked,b0 -> Observable.just(b0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(b1 -> {
                    if (b1 && cbxTurnOnCamera != null) {
                        triggerTips(2);
                        video_loading.show();
                        // The device info is marked as turned on before the stream restarts.
                        cameraWrapper.getDeviceInfo().hasTurnOff = false;
                        startVideo();
                    }
                }));
            }
        });
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (ignore) return;
            iv_takePhoto.setEnabled(false);
            setSoundViewStatus(1);
            rulerView.clear();
            switch (checkedId) {
                case R.ViewIds.rb_device:
                    lastOnceOperateTime = System.currentTimeMillis();
                    changeCameraStatusView(-1);
                    isPlaySDcard = true;
                    rl_Intercom.setVisibility(View.GONE);
                    rl_cloudDescription.setVisibility(cameraWrapper.getDevCap(CameraWrapper.Capability.NewSDCard) ? View.VISIBLE : View.GONE);
                    // Speed resets to 1 with the label taken from videoSpeedArr[3]; keep the two
                    // in step if the array changes.
                    currentPlayBackSpeed = 1;
                    tv_verticalVideoSpeed.setText(videoSpeedArr[3]);
                    img_playbackSwitch.setSelected(false);
                    view_downloadCloud.setVisibility(View.GONE);
                    iv_downloadCloudVideo.setVisibility(View.GONE);
                    ll_nightLight.setVisibility(View.GONE);
                    ll_liveDpi.setVisibility(View.GONE);
                    view_recordVideo.setVisibility(View.VISIBLE);
                    iv_recordVideo.setVisibility(View.VISIBLE);
                    img_playbackSwitch.setVisibility(View.VISIBLE);
                    ll_verticalPlaybackSpeed.setVisibility(isShowPlayBackSpeed() ? View.VISIBLE : View.GONE);
                    changeCameraStatusView(-1);
                    // A pending cloud query is cancelled and the cloud player closed before the
                    // decoder takes the surface.
                    if (delayToQueryCloudSub != null) {
                        delayToQueryCloudSub.dispose();
                        delayToQueryCloudSub = null;
                    }
                    if (khjMediaPlayer != null) {
                        stopCloudProgress();
                        khjMediaPlayer.close();
                        khjMediaPlayer.reset();
                    }
                    if (videoDecodec == null) {
                        videoDecodec = new glVideoDecodec2();
                        DebugUtils.warn("解码器空。重新初始化");
                    }
                    // isFirstPlayBack is set before the record list is queried.
                    isFirstPlayBack = true;
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                    queryRecordVideo(true, false);//查询录像记录列表
                    break;
                case R.ViewIds.rb_cloud:
                    lastOnceOperateTime = System.currentTimeMillis();
                    changeCameraStatusView(-1);
                    // An MP4 recording started during SD playback is closed before switching to
                    // cloud.
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    isPlaySDcard = false;
                    if (delayToPlaySdSub != null) {
                        delayToPlaySdSub.dispose();
                        delayToPlaySdSub = null;
                    }
                    iv_recordVideo.setEnabled(false);
                    rl_cloudDescription.setVisibility(View.VISIBLE);
                    // Device playback is stopped before cloud playback starts.
                    cameraWrapper.playBackVideoStop();
                    //初始化播放参数
                    isFirstPlayBack = true;
                    startCloud();
                    stopSdPack();
                    break;

            }

        });
        initNetReceiver();
        handleDirectionViewTouchEvent();
        initWeather();
        initAnim();
        getAlarmType();
        // The time diary loads only for admins or when deviceRemark is exactly "1".
        if (isAdmin || (!TextUtils.isEmpty(deviceRemark) && deviceRemark.equals("1"))) {
            loadTimeDiary();
        }
    }

    /**
     * 初始化动画
     */
    private void initAnim() {
        // Pivot at the view centre; 360° over 6000 ms with a linear interpolator is a steady 60°
        // per second, repeating forever.
        musicImageAnim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        musicImageAnim.setDuration(6000);
        musicImageAnim.setRepeatCount(Animation.INFINITE);
        musicImageAnim.setRepeatMode(Animation.RESTART);
        musicImageAnim.setInterpolator(new LinearInterpolator());
    }



}
