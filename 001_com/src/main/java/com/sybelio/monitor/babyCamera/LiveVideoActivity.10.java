package com.sybelio.monitor.babyCamera;
import android.text.TextUtils;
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
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.glVideoDecodec2;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.bubble.BubbleUtils;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveVideoActivity extends BaseActivity implements
        CameraWrapper.ActivePushCallback, LightChangeListener, Camera.onOffLineCallback,
        Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback,
        CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent,
        WifiUtilCallback, LocationUtil.LocationEvent {

    public boolean isAp;
    private boolean isApFirst;
    private boolean isForeground;
    private boolean isLand;
    private boolean autoGetWeatherInfo;
    private boolean isAdmin;
    private String apCameraSSid;
    private WifiUtil2 wiFiUtil;
    private Surface mSurface;
    private ImageButton btnSetting;

    @BindView(R.id.tv_sendAudio)
    TextView tv_sendAudio;

    @BindView(R.id.cbx_turnOnCamera)
    MaskCheckBox cbxTurnOnCamera;

    @BindView(R.id.surfaceView)
    ScaleView surfaceView;

    @BindView(R.id.img_playbackSwitch)
    ImageView img_playbackSwitch;

    @BindView(R.id.directionView)
    DirectionView directionView;

    @BindView(R.id.img_animationIntercom)
    ImageView img_animationIntercom;

    @BindView(R.id.iv_ptz)
    BaseTxtImageview iv_ptz;

    @BindView(R.id.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;

    @BindView(R.id.iv_sound)
    BaseTxtImageview iv_sound;

    @BindView(R.id.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;

    @BindView(R.id.ll_history)
    LinearLayout ll_history;

    @BindView(R.id.ll_lanPlaybackSpeed)
    LinearLayout ll_lanPlaybackSpeed;

    @BindView(R.id.ll_liveDpi)
    LinearLayout ll_liveDpi;

    @BindView(R.id.ll_mode)
    LinearLayout ll_mode;

    @BindView(R.id.ll_nightLight)
    LinearLayout ll_nightLight;

    @BindView(R.id.ll_playbackEvent)
    LinearLayout ll_playbackEvent;

    @BindView(R.id.ll_verticalPlaybackSpeed)
    LinearLayout ll_verticalPlaybackSpeed;

    @BindView(R.id.rb_device)
    RadioButton rb_device;

    @BindView(R.id.rl_Intercom)
    RelativeLayout rl_Intercom;

    @BindView(R.id.rl_cloudDescription)
    RelativeLayout rl_cloudDescription;

    @BindView(R.id.rl_externalState)
    RelativeLayout rl_externalState;

    @BindView(R.id.rl_soothingMusic)
    RelativeLayout rl_soothingMusic;

    @BindView(R.id.rl_timeDiary)
    RelativeLayout rl_timeDiary;

    @BindView(R.id.rulerView)
    RulerView rulerView;

    @BindView(R.id.tv_calendar)
    TextView tv_calendar;

    @BindView(R.id.tv_verticalVideoSpeed)
    TextView tv_verticalVideoSpeed;

    @BindView(R.id.tv_videoLanSpeed)
    TextView tv_videoLanSpeed;

    @BindView(R.id.video_loading)
    AVLoadingIndicatorView video_loading;

    @BindView(R.id.view_ptz)
    View view_ptz;

    @BindView(R.id.view_voice)
    View view_voice;

    // 当前云文件列表
    private List<CloudFileBean> cloudFileBeanList;
    private List<String> sdCardSpeedList;
    private List<String> cloudSpeedList;
    public CameraWrapper cameraWrapper;
    private KHJMediaPlayer khjMediaPlayer;
    private glVideoDecodec2 videoDecodec;
    private long currentTimeMillis;
    private boolean isPlaySDcard;

    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    private AtomicBoolean isLive = new AtomicBoolean(false);
    private AtomicBoolean cameraClosed = new AtomicBoolean(false);

    // 是否正在录像
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);

    //是否允许收听云录像或sd卡录像的声音
    private boolean isReceiveSound = false;

    /**
     * -1 means no cloud clip is selected. currentPlayBackSpeed holds a level from 1 to 4, not a
     * multiplier.
     */
    private int currentCloudVideoIndex = -1;
    // 默认一倍速
    private int currentPlayBackSpeed = 1;

    // 是否跳转到云端报警录像
    private boolean gotoCloudAlarmRecord = false;
    private long gotoCloudAlarmRecordTime = 0;
    private Disposable delayReconnectSubscrition;
    private Disposable delayToQueryCloudSub;

    // 是否在运行的状态
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    private void showPlayBackVideoSpeed() {
        // 如果正在回放中
        if ((khjMediaPlayer != null && khjMediaPlayer.isPlaying()) || (isPlaySDcard && cameraWrapper.getDevCap(CameraWrapper.Capability.FASTREPLAY))) {
            List<Integer> auxSubscript = new ArrayList<>();
            int supportPlaySpeed;
            // currentPlayBackSpeed is a level, not a multiplier, and this maps it to its row in
            // the bubble list. SD card rows are [2x level 2, 1x level 1]; cloud rows are [8x level
            // 4, 4x level 3, 2x level 2, 1x level 1]. An unknown level gives -1 and an empty
            // auxSubscript.
            switch (currentPlayBackSpeed) {
                case 1:
                    supportPlaySpeed = isPlaySDcard ? 1 : 3;
                    break;
                case 2:
                    supportPlaySpeed = isPlaySDcard ? 0 : 2;
                    break;
                case 3:
                    supportPlaySpeed = 1;
                    break;
                case 4:
                    supportPlaySpeed = 0;
                    break;
                default:
                    supportPlaySpeed = -1;
                    break;
            }
            if (supportPlaySpeed > -1) {
                auxSubscript.add(supportPlaySpeed);
            }

            LinearLayout llRoot = ll_verticalPlaybackSpeed;
            int yOff = 80;
            if (isLand) {
                llRoot = ll_lanPlaybackSpeed;
                yOff = 48;
            }
            int arrayRes = isPlaySDcard ? R.array.sdCardVideoPlayBackSpeed : R.array.videoPlayBackSpeed8;
            BubbleUtils.getInstance().showBubbleList(mContext, llRoot, arrayRes, yOff, 5000, auxSubscript, position -> {
                int mSpeed = isPlaySDcard ? 2 : 4;
                // Picking index p means level mSpeed - p, so tapping the entry already in use
                // changes nothing; for cloud playback at level 3, p = 1 gives 4 - 1 = 3 and is
                // skipped.
                if (currentPlayBackSpeed != mSpeed - position) {
                    DebugUtils.debug("倍速切换到" + position);
                    if (cameraWrapper != null) {
                        // Any running MP4 recording is closed before the speed changes.
                        closeRecordFile();
                        List<String> speedList = isPlaySDcard ? sdCardSpeedList : cloudSpeedList;
                        int supportRePlaySpeed = position;
                        // The label is read by list position, so sdCardSpeedList and
                        // cloudSpeedList must be non-null and in the same order as the array
                        // resource chosen above.
                        tv_verticalVideoSpeed.setText(speedList.get(position));
                        tv_videoLanSpeed.setText(speedList.get(position));
                        if (isPlaySDcard) {
                            switch (supportRePlaySpeed) {
                                case 0:
                                    currentPlayBackSpeed = 2;
                                    setVideoSpeed(2);
                                    break;
                                case 1:
                                    currentPlayBackSpeed = 1;
                                    setVideoSpeed(1);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Cloud levels go to multipliers 1, 2, 4, 8, so level 4 sends
                            // setVideoSpeed(8) and not 4.
                            switch (supportRePlaySpeed) {
                                case 0:
                                    currentPlayBackSpeed = 4;
                                    setVideoSpeed(8);
                                    break;
                                case 1:
                                    currentPlayBackSpeed = 3;
                                    setVideoSpeed(4);
                                    break;
                                case 2:
                                    currentPlayBackSpeed = 2;
                                    setVideoSpeed(2);
                                    break;
                                case 3:
                                    currentPlayBackSpeed = 1;
                                    setVideoSpeed(1);
                                    break;
                                default:
                                    break;
                            }
                        }

                        // Above level 1, sound is turned off and its buttons are disabled. Going
                        // back to level 1 only enables the buttons again; isReceiveSound stays
                        // false until something sets it.
                        if (currentPlayBackSpeed > 1) {
                            isReceiveSound = false;
                            iv_sound.setEnabled(false);
                            iv_receiveAudio2.setEnabled(false);
                            setSoundViewStatus(1);
                        } else {
                            iv_sound.setEnabled(true);
                            iv_receiveAudio2.setEnabled(true);
                            setSoundViewStatus(0);
                        }
                    }
                }
                // The bubble is closed after any pick, including the current speed.
                BubbleUtils.getInstance().disableCurBubble();
            });
        } else {
            MainToastUtil.showIconHToast(mContext, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.INFO);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugUtils.debug("onResume");
        isForeground = true;
        // Cloud playback goes through khjMediaPlayer, which is bound to the current surface again
        // before it resumes. Volume is restored only if listening was allowed.
        if (isPlayback.get() && !isPlaySDcard) {
            if (khjMediaPlayer != null) {
                khjMediaPlayer.setSurface(mSurface);
                khjMediaPlayer.resume();
                if (isReceiveSound) {
                    khjMediaPlayer.setVolume(100);
                }
            }
        } else {
            // Live and SD card video go through videoDecodec. Its surface is destroyed, then
            // rebuilt only when mSurface exists.
            if (videoDecodec != null) {
                videoDecodec.videoDecodecDestorySurface();
                if (mSurface != null) {
                    DebugUtils.warn("onResume Surface");
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                }
            }
        }
        if (cameraWrapper != null) {
            // Each callback is registered only if it is not set yet, so repeated resumes do not
            // add it twice.
            if (!cameraWrapper.isSetOfflineCallback()) {
                cameraWrapper.setOnOffLineCallback(this, true);
            }
            if (!cameraWrapper.isSetPushCallback()) {
                cameraWrapper.setPushCallback(this);
            }
        }
        // This runs before isApFirst is set on the next line, so a resume that finds isApFirst
        // false skips the AP Wi-Fi handling.
        if (isAp && isApFirst && wiFiUtil != null && !TextUtils.isEmpty(apCameraSSid)) {
            apDisconnectWifiHandle();
        }
        isApFirst = true;
        // Live video is not started during playback or while a jump to a cloud alarm recording is
        // pending; that jump is handled at the end of this method.
        if (!isPlayback.get() && !gotoCloudAlarmRecord) {
            startVideo();
        }
        // Location starts once per request and waits while the GPS dialog is showing.
        if (autoGetWeatherInfo && !CommonUtil.gpsDialogIsShow()) {
            autoGetWeatherInfo = false;
            startLocation();
        }
        // The flag is cleared first so the jump runs once. gotoAlarmCloud sets isPlayback, which
        // stops later resumes from starting live video.
        if (gotoCloudAlarmRecord) {
            gotoCloudAlarmRecord = false;
            gotoAlarmCloud();
        }
    }

    private void gotoAlarmCloud() {
        // The mode flags are set first because the list callback below checks isPlayback and
        // isPlaySDcard.
        isLive.set(false);
        isPlayback.set(true);
        isPlaySDcard = false;
        surfaceView.setScale(1.0f);
        ll_liveDpi.setVisibility(View.GONE);
        // A pending reconnect is cancelled so it cannot restart live video after the switch to
        // cloud playback.
        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }
        checkTimeZone();
        if (isRecordingMP4.get()) {
            closeRecordFile();
        }
        if (isAdmin) {
            cbxTurnOnCamera.setVisibility(View.GONE);
        }
        // Cloud playback starts at the alarm time, and that same time picks the day whose file
        // list is requested.
        currentTimeMillis = gotoCloudAlarmRecordTime;
        view_voice.setVisibility(View.GONE);
        iv_ptz.setVisibility(View.GONE);
        view_ptz.setVisibility(View.GONE);
        img_animationIntercom.setVisibility(View.GONE);
        tv_sendAudio.setTextColor(getRColor(R.color.colorText666));
        rl_Intercom.setVisibility(View.GONE);
        ll_history.setVisibility(View.VISIBLE);
        rl_soothingMusic.setVisibility(View.GONE);
        ll_mode.setVisibility(View.GONE);
        rl_timeDiary.setVisibility(View.GONE);
        rl_externalState.setVisibility(View.GONE);
        btnSetting.setVisibility(View.GONE);
        ll_playbackEvent.setVisibility(View.VISIBLE);
        rl_cloudDescription.setVisibility(View.VISIBLE);
        ll_liveDpi.setEnabled(false);
        setSoundViewStatus(1);
        iv_sound.setEnabled(false);
        changeCameraStatusView(-1);
        iv_takePhoto.setEnabled(false);
        triggerTips(2);
        stopShowNetSpeed();
        // Live video, audio and intercom are stopped, and isRunning and connectSuccess are cleared
        // before cloud playback begins.
        cameraWrapper.stopReceiveVideo();
        cameraWrapper.stopReceiveAudio();
        closeSendAudio();
        isRunning.set(false);
        connectSuccess.set(false);
        if (cameraClosed.get()) {
            triggerTips(2);
            ll_liveDpi.setEnabled(true);
        }
        if (videoDecodec != null) {
            videoDecodec.disableAudio();
        }
        video_loading.show();
        directionView.setVisibility(View.GONE);
        // isPlaySDcard was cleared above but is read again from the device tab here. If that tab
        // is checked, the cloud list response below is cached but does not refresh the ruler or
        // start playback.
        isPlaySDcard = rb_device.isChecked();
        ll_nightLight.setVisibility(View.GONE);
        ll_liveDpi.setVisibility(View.GONE);
        img_playbackSwitch.setVisibility(View.VISIBLE);
        ll_verticalPlaybackSpeed.setVisibility(isShowPlayBackSpeed() ? View.VISIBLE : View.GONE);
        startCloud();
        // The request covers the whole day containing the alarm time, and the cache is keyed by
        // that day's start.
        long date = DateUtils.getTodayStart(gotoCloudAlarmRecordTime);
        long endDate = DateUtils.getTodayEnd(gotoCloudAlarmRecordTime);
        NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), date, endDate, new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(mContext) {
            @Override
            public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                List<CloudFileBean> cloudFileBeans = response.body().getData();
                DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(date));
                // Null data becomes an empty list so the cache and the size log below always get a
                // list.
                if (cloudFileBeans == null) {
                    cloudFileBeans = new ArrayList<>(0);
                }
                // The list is cached under the day-start key even when it is no longer shown, and
                // an empty list is stored as a result too.
                cameraWrapper.getCloudMap().put(date, cloudFileBeans);
                DebugUtils.error("当前云文件列表大小：" + cloudFileBeans.size());
                // 仍处于云回放时才刷新
                if (isPlayback.get() && !isPlaySDcard) {
                    cloudFileBeanList = cloudFileBeans;
                    drawRuler(cloudFileBeanList);
                    tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                    rulerView.setShowTimeTxt(false);
                    // An empty day shows a toast and resets the clip index to -1. No playback is
                    // started.
                    if (cloudFileBeanList == null || cloudFileBeanList.isEmpty()) {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                        currentCloudVideoIndex = -1;
                        return;
                    }
                    // currentTimeMillis is read when the timer fires, so any change made during
                    // the 500 ms delay is used. The subscription is kept in delayToQueryCloudSub.
                    delayToQueryCloudSub = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        rulerView.setShowTimeTxt(false);
                        playCloudVideo(currentTimeMillis, true);
                    });
                }
            }
        });
    }

}
