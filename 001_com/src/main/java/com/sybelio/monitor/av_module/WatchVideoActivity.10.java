package com.sybelio.monitor.av_module;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.PresetBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.adpter.PresetAdapter;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.ui.views.scaleview.VerticalScaleScrollView;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.List;

public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback, Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {

    private CameraWrapper cameraWrapper;
    @BindView(R.id.cbx_turnOnCamera)
    MaskCheckBox cbxTurnOnCamera;
    private List<CloudFileBean> cloudFileBeanList;
    /**
     * Time inside the day selected for playback, taken from the ruler and moved one day at a time
     * by the previous and next buttons.
     */
    private long currentTimeMillis;
    private Disposable delayReconnectSubscrition;
    private Disposable delayToPlaySdSub;
    private Disposable delayToQueryCloudSub;
    @BindView(R.id.directionView)
    DirectionView directionView;
    @BindView(R.id.img_animationIntercom)
    ImageView img_animationIntercom;
    @BindView(R.id.img_rtcAnimationIntercom)
    ImageView img_rtcAnimationIntercom;
    @BindView(R.id.img_videoSwitch)
    ImageView img_videoSwitch;
    private boolean is4GDev;
    private boolean isAdmin;
    private boolean isApModule;
    /**
     * True when playback reads from the device's SD card and false for cloud playback. It is set
     * each time playback is entered.
     */
    private boolean isPlaySDcard;
    @BindView(R.id.iv_dpi)
    BaseTxtImageview ivDpi;
    @BindView(R.id.iv_history)
    BaseTxtImageview ivHistory;
    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview ivRecordVideo;
    @BindView(R.id.iv_sendAudio)
    ImageView ivSendAudio;
    @BindView(R.id.iv_lanSendAudio)
    ImageView iv_lanSendAudio;
    @BindView(R.id.iv_receiveAudio)
    BaseTxtImageview iv_receiveAudio;
    @BindView(R.id.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;
    @BindView(R.id.iv_rtcPtz)
    BaseTxtImageview iv_rtcPtz;
    @BindView(R.id.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo;
    @BindView(R.id.iv_rtcScreenshot)
    BaseTxtImageview iv_rtcScreenshot;
    @BindView(R.id.iv_rtcSendAudio)
    ImageView iv_rtcSendAudio;
    @BindView(R.id.iv_rtcSound)
    BaseTxtImageview iv_rtcSound;
    @BindView(R.id.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;
    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    private KHJMediaPlayer khjMediaPlayer;
    @BindView(R.id.line_dpi)
    View line_dpi;
    @BindView(R.id.ll_adv)
    LinearLayout llAdv;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;
    private PresetAdapter presetAdapter;
    @BindView(R.id.frame_direction)
    PercentRelativeLayout prl_frame;
    @BindView(R.id.rb_device)
    RadioButton rbDevice;
    @BindView(R.id.rl_position)
    RelativeLayout rlPosition;
    @BindView(R.id.rl_Intercom)
    RelativeLayout rl_Intercom;
    @BindView(R.id.rl_cloudDescription)
    RelativeLayout rl_cloudDescription;
    @BindView(R.id.rl_lanIntercom)
    RelativeLayout rl_lanIntercom;
    @BindView(R.id.rl_playBackVideoController)
    RelativeLayout rl_playBackVideoController;
    @BindView(R.id.rl_rtcIntercom)
    RelativeLayout rl_rtcIntercom;
    @BindView(R.id.rl_videoCall)
    RelativeLayout rl_videoCall;
    @BindView(R.id.rl_zooming)
    RelativeLayout rl_zooming;
    @BindView(R.id.rulerView)
    RulerView tRuler;
    @BindView(R.id.tv_calendar)
    TextView tvCalendar;
    @BindView(R.id.tv_live_status)
    TextView tvLiveStatus;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_rtcSendAudio)
    TextView tv_rtcSendAudio;
    @BindView(R.id.tv_sendAudio)
    TextView tv_sendAudio;
    @BindView(R.id.tv_videoLanSpeed)
    TextView tv_videoLanSpeed;
    @BindView(R.id.tv_videoSpeed)
    TextView tv_videoSpeed;
    @BindView(R.id.vertica_Scale)
    VerticalScaleScrollView vertica_Scale;
    @BindView(R.id.videoCallView)
    View videoCallView;
    private glVideoDecodec2 videoDecodec;
    private String[] videoSpeedArr;
    private boolean voiceOn;
    /**
     * Playback speed factor; it starts at 1 and is reset to 1 on leaving playback.
     */
    private int currentPlayBackSpeed=1;


    /**
     * Dispatches on the clicked view's id. An id listed here without a matching case does nothing
     * apart from updating the last-operation time.
     */
    @OnClick({2131297434, 2131300133, 2131300296, 2131300277, 2131297470, 2131296834, 2131299421, 2131299479, 2131296840, 2131296835, 2131299344, 2131300415, 2131297346, 2131297307, 2131297308, 2131298394, 2131297450, 2131297310})
    public void onViewClicked2(View view) {
        // Every click routed here updates the last-operation time, including ids with no case
        // below.
        lastOnceOperateTime=System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.btn_download://下载视频
                // Download runs at once when the storage permission is granted. Otherwise it runs
                // as the callback after the permission request.
                if(XXPermissions.isGranted(mContext , "android.permission.MANAGE_EXTERNAL_STORAGE")){
                    downloadCloudVideo();
                }else {
                    requestPermission(mContext , this::downloadCloudVideo ,getString(R.string.DownloadCloudVideoPermissionRejectPrompt) , getString(R.string.DownloadCloudVideoPermissionDescription) , "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
                break;
            case R.id.btn_cancel:
                llDownload.setVisibility(View.GONE);
                break;
            // The first camera surface always hides the zoom controls when zoom is supported. The
            // second surface shows them only on devices that are not three-camera; the fourth
            // surface selects camera 3 and shows them only on three-camera devices.
            case R.id.img_doubleCamSurface1:
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.VideoZoom)) {
                    rl_zooming.setVisibility(View.GONE);
                    vertica_Scale.setVisibility(View.GONE);
                }
                clickMultipleCamera(1);
                break;
            case R.id.img_doubleCamSurface2:
                if (!cameraWrapper.isThreeCameraDev() && cameraWrapper.getDevCap(CameraWrapper.Capability.VideoZoom)) {
                    rl_zooming.setVisibility(View.VISIBLE);
                }

                clickMultipleCamera(2);
                break;
            case R.id.img_doubleCamSurface4:
                if (cameraWrapper.isThreeCameraDev() && cameraWrapper.getDevCap(CameraWrapper.Capability.VideoZoom)) {
                    rl_zooming.setVisibility(View.VISIBLE);
                }
                clickMultipleCamera(3);
                break;
            case R.id.img_videoSwitch:
            case R.id.iv_lanVideoSwitch:
                if (isPlayback.get()) {
                    // SD card playback, or cloud playback with no media player yet, is paused and
                    // resumed through the decoder. The audio player is switched first, opposite to
                    // the decoder's current state: a paused decoder restarts audio, a running one
                    // stops it. The flag, the button state and the decoder then all take the new
                    // paused value together.
                    if (isPlaySDcard || khjMediaPlayer == null) {
                        if (videoDecodec != null) {
                            boolean pause = videoDecodec.getPause();
                            if (khjAudio != null) {
                                if (pause) {
                                    khjAudio.PlayStart();
                                } else {
                                    khjAudio.PlayStop();
                                }
                            }
                            isStopRecvAudio = !pause;
                            img_videoSwitch.setSelected(!pause);
                            videoDecodec.setPause(!pause);
                            changeLanVideoSwitchTxt(!pause);
                        }
                    } else {
                        // A playing cloud video is stopped and its position kept in seekTo, so the
                        // next play can use it.
                        if (khjMediaPlayer.isPlaying()) {
                            stopCloudProgress();
                            khjMediaPlayer.stop();
                            seekTo = khjMediaPlayer.getCurrentDuration();
                            DebugUtils.debug("seekTo" + seekTo);
                            img_videoSwitch.setSelected(true);
                            changeLanVideoSwitchTxt(true);
                        } else {
                            if (seekTo == 0) {
                                khjMediaPlayer.seek(seekTo);
                            }
                            int res = khjMediaPlayer.play();
                            // A negative result from play() means playback did not start. Return
                            // before the progress timer and button change, so the UI still shows
                            // "stopped".
                            if (res < 0) {
                                MainToastUtil.showIconHToast(App.context, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.FAILURE);
                                return;
                            }
                            openCloudProgress();
                            DebugUtils.debug("playRes = " + res);
                            img_videoSwitch.setSelected(false);
                            changeLanVideoSwitchTxt(false);
                        }
                    }
                } else {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.FAILURE);
                }
                break;
            case R.id.iv_history:
                DebugUtils.error("huifang" + isPlayback.get());
                //clear video remaining before
                videoDecodec.cleanCache();
                getCurSurface().setInitScale();
                stopDelayWithoutDrawing();

                if (isPlayback.get()) {//leave playback, switch to live.
                    isStartVedio = true;
                    isPlayback.set(false);
                    getCurSurface().setScale(1);
                    // Stop an active MP4 recording by clicking the recording button the user sees,
                    // so its own handler runs. Three-camera devices use the rtc button.
                    if (isRecordingMP4.get()) {
                        if (isRealThreeCamera) {
                            iv_rtcRecordVideo.performClick();
                        } else {
                            ivRecordVideo.performClick();
                        }
                    }
                    if (videoDecodec != null) {
                        videoDecodec.setSpeed(1);
                    }
                    if (llDownload.getVisibility() == View.VISIBLE) {
                        llDownload.setVisibility(View.GONE);
                    }
                    // Pending delayed cloud-query and SD-play tasks are cancelled and cleared, so
                    // they cannot start playback after the switch back to live.
                    if (delayToQueryCloudSub != null) {
                        delayToQueryCloudSub.dispose();
                        delayToQueryCloudSub = null;
                    }
                    if (delayToPlaySdSub != null) {
                        delayToPlaySdSub.dispose();
                        delayToPlaySdSub = null;
                    }
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                        // The device's playback speed is reset only on devices that report the
                        // PRESET capability. The local speed is reset on every device.
                        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
                    }
                    currentPlayBackSpeed=1;
                    // Element 3 of videoSpeedArr is the label shown for speed 1, so the array
                    // needs at least four entries.
                    tv_videoSpeed.setText(videoSpeedArr[3]);
                    tv_videoLanSpeed.setText(videoSpeedArr[3]);
                    rl_playBackVideoController.setVisibility(View.GONE);
                    if (isRealThreeCamera) {
                        img_rtcAnimationIntercom.setVisibility(View.GONE);
                        iv_rtcSendAudio.setImageResource(R.drawable.intercom_nosel_icon);
                        tv_rtcSendAudio.setTextColor(getRColor(R.color.colorText666));
                        tv_rtcSendAudio.setText(getString(R.string.HoldToTalk));
                        rl_rtcIntercom.setVisibility(View.VISIBLE);
                    } else {
                        img_animationIntercom.setVisibility(View.GONE);
                        tv_sendAudio.setTextColor(getRColor(R.color.color_999));
                        rl_Intercom.setVisibility(View.VISIBLE);
                        rl_rtcIntercom.setVisibility(View.VISIBLE);
                        ivSendAudio.setImageResource(R.drawable.intercom_nosel_icon);
                        tv_sendAudio.setText(getString(R.string.HoldToTalk));
                        rl_lanIntercom.setVisibility(View.VISIBLE);
                        iv_lanSendAudio.setImageResource(R.drawable.intercom_lan_nosel_icon);
                    }
                    ivDpi.setVisibility(View.VISIBLE);
                    line_dpi.setVisibility(View.VISIBLE);
                    ivDpi.setEnabled(true);
                    checkAudio(voiceOn);
                    ivHistory.setImageChildBackground(R.drawable.selector_iv_playback);
                    ivHistory.setTxt(R.string.playbackStr);
                    // The video-call entry comes back only for admins on non-AP devices that
                    // report the TwoWayVideo capability.
                    if (!isApModule && isAdmin && cameraWrapper.getDevCap(CameraWrapper.Capability.TwoWayVideo)) {
                        rl_videoCall.setVisibility(View.VISIBLE);
                        videoCallView.setVisibility(View.VISIBLE);
                    }
                    stopCloudProgress();
                    // The media player is closed and then reset, not released, so it can be used
                    // again on the next entry into playback.
                    if (khjMediaPlayer != null) {
                        DebugUtils.debug("关闭khjMediaPlayer");
                        khjMediaPlayer.close();
                        khjMediaPlayer.reset();
                    }
                    llAdv.setVisibility(isAdmin && showAdv&&!is4GDev ? View.VISIBLE : View.GONE);
                    tvLiveStatus.setText(R.string.live);
                    // For SD playback the device-side playback is stopped before live video is
                    // requested again.
                    if (isPlaySDcard) {
                        cameraWrapper.playBackVideoStop();
                        stopSdPack();
                    }
                    // Live playback restarts only after all playback state and views have been
                    // reset above.
                    playLive(true);
                } else {
                    // Playback mode is set first, so the checks later in this branch see the new
                    // mode.
                    isPlayback.set(true);
                    stopRecharge5GData();
                    getCurSurface().setScale(1);
                    ivDpi.setVisibility(View.GONE);
                    line_dpi.setVisibility(View.GONE);
                    // A scheduled reconnect is cancelled so it cannot restart the live stream
                    // during playback.
                    if (delayReconnectSubscrition != null) {
                        delayReconnectSubscrition.dispose();
                        delayReconnectSubscrition = null;
                    }
                    checkTimeZone();
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    ivHistory.setImageChildBackground(R.drawable.selector_iv_live);
                    ivHistory.setTxt(R.string.BackLive);
                    img_animationIntercom.setVisibility(View.GONE);
                    tv_sendAudio.setTextColor(getRColor(R.color.color_999));
                    rl_Intercom.setVisibility(View.GONE);
                    rl_lanIntercom.setVisibility(View.GONE);
                    rl_rtcIntercom.setVisibility(View.GONE);
                    ivDpi.setEnabled(false);
                    setSoundViewStatus(1);
                    iv_receiveAudio.setEnabled(false);
                    iv_receiveAudio2.setEnabled(false);
                    iv_rtcSound.setEnabled(false);
                    iv_takePhoto.setEnabled(false);
                    iv_takePhoto2.setEnabled(false);
                    iv_rtcScreenshot.setEnabled(false);
                    // The selected day starts from the ruler's current time; the previous-day and
                    // next-day buttons step from this value.
                    currentTimeMillis = tRuler.getCurrentTimeMillis();
                    tvRetry.setVisibility(View.GONE);
                    triggerTips(2);
                    DebugUtils.error("onViewClicked2tv_history");

                    stopShowNetSpeed();
                    // Live video and audio reception stop, and outgoing talk audio closes, before
                    // the connection flags are cleared.
                    cameraWrapper.stopReceiveVideo();
                    cameraWrapper.stopReceiveAudio();
                    closeSendAudio();
                    if (isAdmin) {
                        cbxTurnOnCamera.setVisibility(View.GONE);
                    }

                    // Clearing the running and connected flags marks the live session as ended
                    // while playback is active.
                    isRunning.set(false);
                    connectSuccess.set(false);
                    if (cameraClosed.get()) {
                        triggerTips(2);
                        ivDpi.setEnabled(true);
                    }
                    if (videoDecodec != null) {
                        videoDecodec.disableAudio();
                    }
                    loadingView.hide();
                    llHistory.setVisibility(View.VISIBLE);
                    directionView.setVisibility(View.GONE);
                    iv_rtcPtz.setVisibility(View.GONE);
                    prl_frame.setVisibility(View.GONE);

                    rl_videoCall.setVisibility(View.GONE);
                    videoCallView.setVisibility(View.GONE);
                    // The playback source is fixed from the device radio button at the moment
                    // playback is entered. Day navigation keeps using this value until playback is
                    // entered again.
                    isPlaySDcard = rbDevice.isChecked();
                    if (isPlaySDcard) {
                        if (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev()) {
                            llAdv.setVisibility(View.GONE);
                        }
                        rl_playBackVideoController.setVisibility(View.VISIBLE);
                        tv_videoSpeed.setVisibility(isShowPlayBackSpeed()?View.VISIBLE:View.GONE);
                        rl_cloudDescription.setVisibility(cameraWrapper.getDevCap(CameraWrapper.Capability.NewSDCard) ? View.VISIBLE : View.GONE);
                        queryRecordVideo(true, false);
                        DebugUtils.error("SD录像");
                    } else {
                        DebugUtils.error("云录像");
                        rl_playBackVideoController.setVisibility(View.VISIBLE);
                        tv_videoSpeed.setVisibility(View.VISIBLE);
                        rl_cloudDescription.setVisibility(View.VISIBLE);
                        // On double- and three-camera devices, the banner is hidden for cloud
                        // playback only when the record type is not -1.
                        if (cameraWrapper.getDeviceEntity().getRecType() != -1 && (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev())) {
                            llAdv.setVisibility(View.GONE);
                        }
                        startCloud();
                    }
                }
                break;
            case R.id.iv_position://预置位
                rlPosition.setVisibility(View.VISIBLE);
                // Preset positions arrive through a camera callback and are parsed as a JSON list.
                // A null parse result emits no data and only completes. The loading indicator is
                // shown on subscribe and dismissed in doFinally on every path.
                Observable.create((ObservableOnSubscribe<List<PresetBean>>) emitter -> cameraWrapper.getmCamera().getPresetPosition(result -> {
                    DebugUtils.debug("获取预置位" + result);
                    List<PresetBean> presetPoslist = new Gson().fromJson(result, new TypeToken<List<PresetBean>>() {
                    }.getType());
                    if (presetPoslist != null) {
                        emitter.onNext(presetPoslist);
                    }
                    emitter.onComplete();

                })).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showLoading(disposable))
                        .doFinally(() -> dismissLoading())
                        .subscribe(data -> presetAdapter.setNewData((List<PresetBean>) data));
                break;
            case R.id.btn_back://关闭预置位列表
                rlPosition.setVisibility(View.GONE);
                break;
            case R.id.tv_calendar://选择日期
                chooseDate();
                break;
            case R.id.tv_pre:
                // 86,400,000 ms is one day (24 × 60 × 60 × 1000). The day is changed before the
                // ruler and calendar are updated, so both show the new date.
                currentTimeMillis -= 86400000L;
                tRuler.clear();
                enableButtons(false);
                stopCloudProgress();
                tRuler.setCurrentTimeMillis(currentTimeMillis);
                tvCalendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                if (isPlaySDcard) {
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    cameraWrapper.playBackVideoStop();
                    DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                    DebugUtils.warn("前一天" + DateUtils.getDateTime(currentTimeMillis));
                    queryRecordVideo(true, false);
                } else if (cameraWrapper.getDeviceEntity().getRecType() != -1) {
                    if (khjMediaPlayer != null) {
                        khjMediaPlayer.close();
                        // currentPosition is reset only when a media player exists.
                        currentPosition = -1;
                    }
                    currentCloudVideoIndex = -1;
                    cloudFileBeanList = null;
                    // Cloud files are queried only while the selected day is inside the device's
                    // storage window plus two days. For example, a storage time of 7 gives 9 ×
                    // 86,400,000 = 777,600,000 ms. The first query covers the selected day; the
                    // second, with both flags false, also fetches the day before it.
                    if (System.currentTimeMillis() - currentTimeMillis < (cameraWrapper.getDeviceEntity().getStorageTime() + 2) * 86400000L) {
                        queryFileList(DateUtils.getTodayStart(currentTimeMillis), DateUtils.getTodayEnd(currentTimeMillis), true, true);
                        long yesterDayTime = currentTimeMillis - 86400000L;
                        queryFileList(DateUtils.getTodayStart(yesterDayTime), DateUtils.getTodayEnd(yesterDayTime), false, false);
                    } else {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }
                // The "next day" button appears only once the selected time is before the start of
                // today.
                if (currentTimeMillis < DateUtils.getTodayStart(System.currentTimeMillis())) {
                    tv_next.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_next:
                enableButtons(false);
                stopCloudProgress();
                //查询下个一天的数据
                currentTimeMillis += 86400000L;
                // Clamp to now so that stepping forward from today never selects a time in the
                // future.
                if (currentTimeMillis > System.currentTimeMillis()) {
                    currentTimeMillis = System.currentTimeMillis();
                }
                tvCalendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                tRuler.clear();
                tRuler.setCurrentTimeMillis(currentTimeMillis);
                if (isPlaySDcard) {
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    cameraWrapper.playBackVideoStop();
                    DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                    DebugUtils.warn("后一天" + DateUtils.getDateTime(currentTimeMillis));
                    queryRecordVideo(true, false);
                } else {
                    if (khjMediaPlayer != null) {
                        khjMediaPlayer.close();
                    }
                    currentCloudVideoIndex = -1;
                    // Moving forward allows storage time plus one day, one day less than going
                    // back. With a storage time of 7 that is 8 × 86,400,000 = 691,200,000 ms. Only
                    // the selected day is queried.
                    if (System.currentTimeMillis() - currentTimeMillis < (cameraWrapper.getDeviceEntity().getStorageTime() + 1) * 86400000L) {
                        queryFileList(DateUtils.getTodayStart(currentTimeMillis), DateUtils.getTodayEnd(currentTimeMillis), true, true);
                    } else {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }
                // Hide "next day" again once the selected time has reached today, so the user
                // cannot step past the current day.
                if (currentTimeMillis >= DateUtils.getTodayStart(System.currentTimeMillis())) {
                    tv_next.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_duration:
                // Exceptions from the pickers are caught and printed so the click handler keeps
                // running. Only a NullPointerException is caught for the duration picker.
                try {
                    chooseDuration();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_startTime:
                try {
                    chooseStartTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_videoSpeed://播放速度
            case R.id.ll_lanPlaybackSpeed:
                showPlayBackVideoSpeed();
                break;
        }
    }

}
