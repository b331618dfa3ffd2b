package com.sybelio.monitor.babyCamera;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BabySoothingMusicBean;
import com.sybelio.monitor.bean.CameraMessageBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerAdapter;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.TxtUtils;
import com.sybelio.monitor.utils.VersionUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.wang.avi.AVLoadingIndicatorView;
import io.reactivex.disposables.Disposable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live view and playback screen for one camera. It takes device pushes, online and offline events
 * and video and audio callbacks, and keeps the controls in step with the flags below.
 */
public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener, Camera.onOffLineCallback,
        Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent,
        WifiUtilCallback, LocationUtil.LocationEvent {

    public CameraWrapper cameraWrapper;

    @BindView(R.id.cbx_turnOnCamera)
    MaskCheckBox cbxTurnOnCamera;
    @BindView(R.id.rl_cloudDescription)
    RelativeLayout rl_cloudDescription;
    private boolean canScroll;
    @BindView(R.id.tv_curIndoorHumidity)
    TextView tv_curIndoorHumidity;
    private AtomicBoolean isPlayback = new AtomicBoolean(false);//是否正在回放
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    private AtomicBoolean isLive = new AtomicBoolean(false);
    private ImageButton btnSetting;

    @BindView(R.id.rl_liveBottom)
    RelativeLayout rl_liveBottom;

    @BindView(R.id.rl_scaleTop)
    RelativeLayout rl_scaleTop;

    private int screenWidth;

    @BindView(R.id.rl_bootomController)
    RelativeLayout rl_bootomController;
    @BindView(R.id.rl_externalState)
    RelativeLayout rl_externalState;
    @BindView(R.id.surfaceView)
    ScaleView surfaceView;
    @BindView(R.id.iv_ptz)
    BaseTxtImageview iv_ptz;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView video_loading;// loading控件
    @BindView(R.id.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;

    @BindView(R.id.iv_dpi2)
    BaseTxtImageview iv_dpi2;

    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview iv_recordVideo;
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    private AtomicBoolean cameraClosed = new AtomicBoolean(false);

    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    @BindView(R.id.rulerView)
    RulerView rulerView;
    @BindView(R.id.view_ptz)
    View view_ptz;
    @BindView(R.id.rl_lanIntercom)
    RelativeLayout rl_lanIntercom;

    @BindView(R.id.iv_lanVideoSwitch)
    BaseTxtImageview iv_lanVideoSwitch;
    @BindView(R.id.rl_Intercom)
    RelativeLayout rl_Intercom;
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    @BindView(R.id.ll_control2)
    LinearLayout ll_control2;
    @BindView(R.id.iv_nightLight)
    BaseTxtImageview iv_nightLight;
    @BindView(R.id.tv_sendAudio)
    TextView tv_sendAudio;

    private boolean sendAudioStatus = false;
    private List<String> sdCardSpeedList;
    private List<String> cloudSpeedList;
    @BindView(R.id.tv_videoLanSpeed)
    TextView tv_videoLanSpeed;
    @BindView(R.id.tv_verticalVideoSpeed)
    TextView tv_verticalVideoSpeed;
    @BindView(R.id.ll_lanPlaybackSpeed)
    LinearLayout ll_lanPlaybackSpeed;
    @BindView(R.id.ll_verticalPlaybackSpeed)
    LinearLayout ll_verticalPlaybackSpeed;

    private int currentPlayBackSpeed = 1;

    private boolean isLand;
    @BindView(R.id.img_lanAnimationIntercom)
    ImageView img_lanAnimationIntercom;
    @BindView(R.id.img_animationIntercom)
    ImageView img_animationIntercom;
    private AnimationDrawable drawable;
    @BindView(R.id.tv_lanSendAudio)
    TextView tv_lanSendAudio;
    @BindView(R.id.iv_sendAudio)
    ImageView iv_sendAudio;
    @BindView(R.id.img_curDpi)
    ImageView img_curDpi;
    @BindView(R.id.tv_curLiveDpi)
    TextView tv_curLiveDpi;
    @BindView(R.id.ll_liveDpi)
    LinearLayout ll_liveDpi;

    private boolean isPlaySDcard;

    private boolean isReceiveAudio = false;
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private boolean is4GDev;
    private KhjAudio audio = null;
    private boolean isAdmin;
    public boolean isAp;
    private boolean gotoApWifi;
    private long currentTimeMillis;
    private KHJMediaPlayer khjMediaPlayer;
    private glVideoDecodec2 videoDecodec;

    @BindView(R.id.tv_curVideoSpeed)
    TextView tv_curVideoSpeed;

    @BindView(R.id.progress_curMusicSchedule)
    ProgressBar progress_curMusicSchedule;
    @BindView(R.id.tv_cloud_status)
    TextView tv_cloud_status;
    private BabySoothingMusicBean curPlayMusicBean;
    @BindView(R.id.topbar)
    MyTopBar topbar;

    /**
     * Lays the screen out for portrait. It also moves shared views (speed label, ruler, cloud
     * description) back into their portrait parents, so it can run after a landscape layout
     * without duplicating them.
     */
    private void changeToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isLand = false;
        tv_curVideoSpeed.setVisibility(isPlayback.get() ? View.GONE : View.VISIBLE);
        rl_liveBottom.setVisibility(View.VISIBLE);
        rl_bootomController.setVisibility(View.VISIBLE);
        ll_control2.setVisibility(View.GONE);
        iv_lanVideoSwitch.setVisibility(View.GONE);
        queryDpi(false);
        DebugUtils.error("changeToPortrait");
        if (isAdmin && !isPlayback.get()) {
            btnSetting.setVisibility(View.VISIBLE);
        }
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) ll_control2.getLayoutParams();
        // An anchor of 0 removes the ABOVE rule instead of setting one, so ll_control2 is no
        // longer pinned above another view.
        layoutParams.addRule(RelativeLayout.ABOVE, 0);
        ll_control2.setLayoutParams(layoutParams);

        // A view can have only one parent, so the label is detached before it is added to
        // rl_scaleTop. Adding it while still attached would throw IllegalStateException.
        if (tv_curVideoSpeed.getParent() != null) {
            ((ViewGroup) tv_curVideoSpeed.getParent()).removeView(tv_curVideoSpeed);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which switches these parent-relative rules on.
            lp.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            lp.rightMargin = QMUIDisplayHelper.dp2px(mContext, 15);
            tv_curVideoSpeed.setLayoutParams(lp);
            rl_scaleTop.addView(tv_curVideoSpeed);
        }
        surfaceView.setInitScale();
        topbar.setBackgroundAlpha(255);
        topbar.setVisibility(View.VISIBLE);
        changeTopbarHeight();
        changDpiLP();
        // While the camera is closed, the resolution label is reset to high definition.
        if (cameraClosed.get()) {
            img_curDpi.setBackground(getRDrawable(R.drawable.selector_btn_hd));
            tv_curLiveDpi.setText(getString(R.string.HighDefinition));
        }
        queryDpi(isLand);
        // Received audio is kept only below 2x speed. At 2x or faster it is always switched off.
        if (videoDecodec.getSpeed() < 2) {
            checkAudio(isReceiveAudio);
        } else {
            checkAudio(false);
        }
        surfaceViewChangeHeight();
        if (cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
            changeSendAudioViewStatus(sendAudioStatus);
        }
        if (isPlayback.get()) {
            DebugUtils.error("正在回放切换");
            ll_history.setVisibility(View.VISIBLE);
            // The ruler is detached from whatever holds it before going into ll_history, for the
            // same single-parent reason.
            ViewParent parent = rulerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rulerView);
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(mContext, 86));
            lp.topMargin = QMUIDisplayHelper.dp2px(mContext, 20);
            rulerView.setLayoutParams(lp);
            ll_history.addView(rulerView);

            ViewParent rl_cloudDescription1 = rl_cloudDescription.getParent();
            // The cloud description is moved only when it currently has a ViewGroup parent.
            // Otherwise it stays out of ll_history.
            if (rl_cloudDescription1 instanceof ViewGroup) {
                ((ViewGroup) rl_cloudDescription1).removeView(rl_cloudDescription);
                ll_history.addView(rl_cloudDescription);
            }
            btnSetting.setVisibility(View.GONE);
            rulerView.setVisibility(View.VISIBLE);
            rl_scaleTop.setVisibility(View.VISIBLE);
            if (isShowPlayBackSpeed()) {
                ll_lanPlaybackSpeed.setVisibility(View.GONE);
                ll_verticalPlaybackSpeed.setVisibility(View.VISIBLE);
                List<String> speedList = cloudSpeedList;
                if (isPlaySDcard) {
                    speedList = sdCardSpeedList;
                }
                // Speed 1 maps to the last list entry, which the check below skips. For example,
                // with 4 entries, speed 1 gives index 3 and nothing is shown, while speed 2 gives
                // index 2 and that text is shown.
                int index = speedList.size() - currentPlayBackSpeed;
                if (index < speedList.size() - 1) {//排除最慢的速度不需要显示
                    tv_videoLanSpeed.setText(speedList.get(index));
                    tv_verticalVideoSpeed.setText(speedList.get(index));
                }
            }
            rulerView.setmScreenWidth(screenWidth);
            ((RulerAdapter) rulerView.getAdapter()).setWidth(screenWidth);
            rulerView.getAdapter().notifyDataSetChanged();
            DebugUtils.error("横屏" + DateUtils.getDateTime(currentTimeMillis));
            rulerView.setCurrentTimeMillis(currentTimeMillis);

            img_animationIntercom.setVisibility(View.GONE);
            img_lanAnimationIntercom.setVisibility(View.GONE);
            tv_sendAudio.setTextColor(getRColor(R.color.color_999));
            tv_lanSendAudio.setTextColor(getRColor(R.color.white));
            rl_Intercom.setVisibility(View.GONE);
            rl_lanIntercom.setVisibility(View.GONE);

            iv_nightLight.setVisibility(View.GONE);
            iv_dpi2.setVisibility(View.GONE);
            if (isPlaySDcard) {
                iv_recordVideo.setVisibility(View.VISIBLE);
            }
            // Full mode is set on the media player only for cloud playback, not SD card playback.
            if (!isPlaySDcard) {
                if (khjMediaPlayer != null) {
                    khjMediaPlayer.setFull(true);
                }
            }
            rl_externalState.setVisibility(View.GONE);
        } else {
            if (canScroll || isAp) {
                iv_ptz.setVisibility(View.VISIBLE);
                view_ptz.setVisibility(View.VISIBLE);
            }

            rl_Intercom.setVisibility(View.VISIBLE);
            rl_externalState.setVisibility(View.VISIBLE);
        }
        if (!isAp && (!is4GDev || VersionUtil.isVersion112(cameraWrapper.getDeviceInfo()))) {//ap屏蔽4g设备连接,4g设备低于1.1.2版本屏蔽
            if (isAdmin) {
                tv_cloud_status.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onPush(CameraMessageBean bean) {
        switch (bean.getType()) {
            case 0://关闭摄像头
                DebugUtils.error("关闭摄像头");
                if (drawable != null && drawable.isRunning()) {
                    drawable.stop();
                }
                if (!isPlayback.get()) {
                    surfaceView.setVisibility(View.GONE);
                    triggerTips(1);
                    ll_liveDpi.setEnabled(false);
                    ll_liveDpi.setVisibility(View.GONE);
                }
                checkAudio(false);
                cameraClosed.set(true);
                // Stopping goes through the record button's own click handler, so an active MP4
                // recording ends the same way as a user tap.
                if (isRecordingMP4.get()) {
                    iv_recordVideo.performClick();
                }
                if (drawable != null && drawable.isRunning()) {
                    drawable.stop();
                    img_animationIntercom.setVisibility(View.GONE);
                    tv_sendAudio.setTextColor(getRColor(R.color.colorText666));
                    iv_sendAudio.setImageResource(R.drawable.intercom_nosel_icon);
                }

                // Sending audio is stopped and isRecordingAudio cleared before the local recorder
                // stops, so the flag never reports an active intercom on a closed camera.
                if (cameraWrapper != null) {
                    cameraWrapper.stopSendAudio();
                    isRecordingAudio.set(false);
                    if (audio != null) {
                        audio.RecordStop();
                    }
                    cameraWrapper.stopReceiveVideo();
                }
                if (isAdmin) {
                    cbxTurnOnCamera.setChecked(false);
                }
                video_loading.hide();
                // Both flags are cleared so a later type 1 push starts video again from scratch.
                connectSuccess.set(false);
                isLive.set(false);
                enableButtons(false);
                break;

            case 1://打开摄像头
                DebugUtils.error("打开摄像头");
                cameraClosed.set(false);
                connectSuccess.set(true);
                triggerTips(2);
                iv_takePhoto.setEnabled(true);
                ll_liveDpi.setEnabled(true);
                ll_liveDpi.setVisibility(View.VISIBLE);
                if (!isPlayback.get()) {//如果不是回放则开启视频
                    DebugUtils.error("开启视频1");
                    surfaceView.setVisibility(View.VISIBLE);
                    // isLive is reset before startVideo. Video starts only while this activity is
                    // on top, so a push arriving behind another screen updates the flags but
                    // starts no video.
                    isLive.set(false);
                    if (App.getTopActivity() instanceof LiveVideoActivity) {
                        startVideo();
                        DebugUtils.error("开启视频");
                    }
                }
                break;

            case 2://开始录制视频
                DebugUtils.error("设备端开始录制视频");
                break;

            case 3:
                DebugUtils.error("设备端停止录制视频");
                break;

            case 4:
                DebugUtils.error("有" + bean.getData() + "人正在观看");
                break;

            case 17:
                if (!TextUtils.isEmpty(bean.getData())) {
                    try {
                        JSONObject object = new JSONObject(bean.getData());
                        // getDouble throws JSONException when a key is missing or not numeric. The
                        // exception is caught and the labels keep their old values.
                        changeTemperatureHumidity(object.getDouble("temperature") + "", object.getDouble("humidity") + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 18:
                if (!TextUtils.isEmpty(bean.getData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(bean.getData());
                        // Missing fields fall back to an empty name, a duration of 0 and a status
                        // of playing.
                        String musicname = jsonObject.optString("musicname", "");
                        int duration = jsonObject.optInt("duration", 0);
                        int current_duration = jsonObject.optInt("current_duration", 0);
                        boolean play_status = jsonObject.optBoolean("play_status", true);
                        // The message is dropped when no music is being tracked.
                        if (curPlayMusicBean != null && progress_curMusicSchedule != null) {
                            if (!curPlayMusicBean.musicName.equals(musicname)) {
                                curPlayMusicBean.musicName = musicname;
                            }
                            // Reaching or passing the end resets the status to 0 and empties the
                            // progress bar. A duration of 0 with a position of 0 lands here too.
                            if (current_duration >= duration) {
                                curPlayMusicBean.status = 0;
                                progress_curMusicSchedule.setProgress(0);
                                changeCurMusicView();
                            } else {
                                // This branch runs only when current_duration < duration. For
                                // example, 30 of 120 seconds gives 25 percent.
                                progress_curMusicSchedule.setProgress((int) ((((float) current_duration) / (duration)) * 100));
                                if (!play_status && curPlayMusicBean.status == GetBufferJsonUtil.PlaySoundMusic.PLAY.ordinal()) {//当前播放状态是播放，但接收到的状态是暂停
                                    curPlayMusicBean.status = GetBufferJsonUtil.PlaySoundMusic.PAUSE.ordinal();
                                    changeCurMusicView();
                                } else if (play_status && curPlayMusicBean.status != GetBufferJsonUtil.PlaySoundMusic.PLAY.ordinal()) {
                                    curPlayMusicBean.status = GetBufferJsonUtil.PlaySoundMusic.PLAY.ordinal();
                                    changeCurMusicView();
                                }
                                // When the device reports music playing, an active intercom send
                                // is closed. The flag is cleared first.
                                if (play_status && sendAudioStatus) {
                                    sendAudioStatus = false;
                                    closeSendAudio();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }


    /**
     * Shows temperature and humidity with their units. It does nothing when either value is empty
     * or either label is null.
     */
    private void changeTemperatureHumidity(String temperature, String humidity) {
        if (TextUtils.isEmpty(temperature) || TextUtils.isEmpty(humidity)) {
            return;
        }
        if (tv_curIndoorTemperature != null && tv_curIndoorHumidity != null) {
            tv_curIndoorTemperature.setText(TxtUtils.getFloatZero(temperature) + "°C");
            tv_curIndoorHumidity.setText(TxtUtils.getFloatZero(humidity) + "%");
        }

    }

    @Override
    public void lightChange() {
        // lightChange only posts message 9. The handler does the work on its own thread.
        if (liveVideoHandler != null) {
            liveVideoHandler.sendEmptyMessage(9);
        }
    }


    @Override
    public void Online(Camera camera, int timeout) {
        // A device coming online clears the pending AP Wi-Fi switch, records the time as the last
        // operation and posts message 0 to refresh the view.
        DebugUtils.debug(UID + "Online观看画面收到消息*****************" + timeout);
        gotoApWifi = false;
        lastOnceOperateTime = System.currentTimeMillis();
        liveVideoHandler.sendEmptyMessage(0);
    }

    @Override
    public void Offline(Camera camera) {
        DebugUtils.debug(UID + "直播界面回调offline 设备离线");
        // Streams and SD playback are torn down only when no reconnect is needed. Otherwise they
        // are left running for the reconnect.
        if (!isNeedReconnect()) {
            DebugUtils.debug(UID + "4G设备并且不需要重连 最后一次操作时间:" + lastOnceOperateTime);
            if (speedSub != null && !speedSub.isDisposed()) {
                speedSub.dispose();
            }
            if (isPlaySDcard) {
                stopSdPack();
                // playBackVideoStop is called only when the wrapper has a camera object.
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.playBackVideoStop();
                }
            }
            if (cameraWrapper != null) {
                cameraWrapper.stopReceiveAudio();
                cameraWrapper.stopReceiveVideo();
            }
        }
        // These steps run on every offline event, whether or not a reconnect follows.
        connectSuccess.set(false);
        cameraWrapper.setStatus(4);
        liveVideoHandler.sendEmptyMessage(0);
        isRunning.set(false);
        if (delayReconnectSubscrition != null) {
            // The pending delayed reconnect is cancelled and the field nulled, so later code can
            // tell by null that none is scheduled.
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }
    }

}
