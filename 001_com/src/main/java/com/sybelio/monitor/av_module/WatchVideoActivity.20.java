package com.sybelio.monitor.av_module;

import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.views.MarqueeView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Live and cloud playback screen for one camera; it takes camera, network, Wi-Fi and brightness
 * callbacks, and shows decoded frames through the KHJ media player and decoder.
 */
public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback
        , Camera.recvVideoCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback
        , Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {
    @BindView(R.ViewIds.video_loading)
    AVLoadingIndicatorView loadingView;
    private Button btnSpeed;

    @BindView(R.ViewIds.tv_speed)
    TextView tvSpeed;

    private boolean isLand;

    @BindView(R.ViewIds.marqueeView)
    MarqueeView marqueeView;

    @BindView(R.ViewIds.iv_moveDetect)
    ImageView ivMoveDetect;

    @BindView(R.ViewIds.iv_voiceDetect)
    ImageView ivVoiceDetect;

    @BindView(R.ViewIds.img_videoSwitch)
    ImageView img_videoSwitch;

    @BindView(R.ViewIds.iv_recordVideo)
    BaseTxtImageview ivRecordVideo;

    @BindView(R.ViewIds.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo;

    @BindView(R.ViewIds.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    @BindView(R.ViewIds.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;

    @BindView(R.ViewIds.iv_rtcScreenshot)
    BaseTxtImageview iv_rtcScreenshot;

    @BindView(R.ViewIds.iv_pir)
    ImageView iv_pir;
    @BindView(R.ViewIds.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;

    @BindView(R.ViewIds.iv_sendAudio)
    ImageView ivSendAudio;

    @BindView(R.ViewIds.iv_lanSendAudio)
    ImageView iv_lanSendAudio;

    @BindView(R.ViewIds.iv_rtcSendAudio)
    ImageView iv_rtcSendAudio;

    private CameraWrapper cameraWrapper;

    private String UID;
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private WifiUtil2 wiFiUtil;
    private DecimalFormat showFloatFormat = new DecimalFormat("0.00");
    private AtomicInteger totalVideo = new AtomicInteger(0);
    private long todayEnd;
    private boolean isCheckNextDay;
    private CloudFileBean cloudFileBean;
    private File cloudCacheFolder;

    private Disposable playBackSubcrition;
    private KHJMediaPlayer khjMediaPlayer;
    private glVideoDecodec2 videoDecodec;

    private List<CloudFileBean> cloudFileBeanList;
    private int currentCloudVideoIndex = -1;
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);

    private long currentPosition = -1;
    private long seekTo = -1;
    private Disposable delayToPlaySdSub;
    private boolean isForeground;


    private boolean isReceiveSound = false;
    private KhjAudio khjAudio = null;


    private Surface mSurface;

    /**
     * Stops everything tied to visibility. After this, isForeground and isRunning are false, so
     * later callbacks can see that the screen is in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        DebugUtils.debug("WatchVideo On Stop");
        isForeground = false;
        if (marqueeView != null) {
            marqueeView.stopRoll();
        }
        stopShowNetSpeed();
        isStopRecvAudio = true;

        // Subscriptions are disposed and set to null, so the null checks elsewhere tell whether
        // one is still pending.
        if (delayToPlaySdSub != null) {
            delayToPlaySdSub.dispose();
            delayToPlaySdSub = null;
        }

        if (playBackSubcrition != null) {
            playBackSubcrition.dispose();
            playBackSubcrition = null;
        }


        // Device-side playback is stopped only when a camera object exists.
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            cameraWrapper.playBackVideoStop();
        }

        isRecordingAudio.set(false);

        DebugUtils.error("停止接收视频");

        // The player is stopped and suspended only in playback mode while it is actually playing;
        // a paused or idle player is left as it is.
        if (isPlayback.get() && khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
            khjMediaPlayer.stop();
            khjMediaPlayer.suspend();
        }


        isRunning.set(false);

        stopShowNetSpeed();

        if (khjAudio != null) {
            khjAudio.PlayStop();
            khjAudio.RecordStop();
        }

        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
            videoDecodec.disableAudio();
        }
    }

    private int noDataTimes;

    /**
     * Reports the bytes counted since the last call, then resets the counter. After three calls in
     * a row with no data (noDataTimes at 0, 1, then 2), a reconnect runs once; later empty calls
     * do nothing until data arrives and resets the count.
     */
    public void updateViewData() {

        if (totalVideo.get() == 0) {
            // The reconnect happens only for live view in the foreground, and only when the
            // current SSID contains the UID. The SSID check and reconnect run on the io scheduler,
            // not the caller's thread.
            if (noDataTimes == 2 && !isPlayback.get() && isForeground) {
                cameraWrapper.reconnectTimes.set(3);
                Observable.just(1).subscribeOn(Schedulers.io()).subscribe(integer -> {
                    if (wiFiUtil != null && !TextUtils.isEmpty(wiFiUtil.getSSID()) && wiFiUtil.getSSID().contains(UID)) {
                        cameraWrapper.reconnect();
                    }
                });

                DebugUtils.error("收不到视频断线");
            }
            noDataTimes++;
        } else {
            noDataTimes = 0;
        }


        // Integer division: a count of 3,145,728 gives 1,048,576, shown as "1.00MB/s"; a count of
        // 5 gives 1.
        btnSpeed.setText(getSpeed(totalVideo.get() / 3));
        tvSpeed.setText(getSpeed(totalVideo.get() / 3));
        totalVideo.set(0);

    }

    /**
     * Threshold is 1,048,576: below it the value is shown in KB/s (1536 gives "1.50KB/s"),
     * otherwise in MB/s, always with two decimals.
     */
    private String getSpeed(double value) {
        if (value >= 1024 * 1024) {
            return showFloatFormat.format(value / (1024 * 1024)) + "MB/s";
        } else {
            return showFloatFormat.format(value / 1024) + "KB/s";
        }
    }

    private int currentPlayBackSpeed = 1;
    private List<String> previousCloudVideoPathList;

    /**
     * Creates the cloud player. The three-camera display mode follows the orientation at creation
     * time; other devices keep the player's default mode.
     */
    private void initBDPlayer() {
        previousCloudVideoPathList = new ArrayList<>();
        khjMediaPlayer = new KHJMediaPlayer();
        if (cameraWrapper.isThreeCameraDev()) {
            if (isLand) {
                khjMediaPlayer.setDisplayMode(KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_H);
            } else {
                khjMediaPlayer.setDisplayMode(KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_V);
            }
        }
        khjMediaPlayer.setFull(true);
        khjMediaPlayer.setEventListener((player, event, arg1, arg2) -> {
            switch (event) {
                // the opened video is ready to play
                case 2: {
                    videoDecodec.setLive(false);
                    // With no cloud list position selected, only live mode is turned off: no
                    // volume, seek, caching or UI changes follow.
                    if (currentCloudVideoIndex == -1) {
                        return;
                    }

                    if (!isReceiveSound) {
                        player.setVolume(0);
                    } else {
                        player.setVolume(100);
                    }

                    // currentPosition is -1 unless a resume point was set; it is reset before each
                    // new clip opens, so a new clip does not start at the old offset.
                    if (currentPosition != -1) {
                        player.seek(currentPosition);
                    }

                    // Once more than three cached clip paths have built up (four or more), all of
                    // those files are deleted and the list starts again.
                    if (previousCloudVideoPathList != null && previousCloudVideoPathList.size() > 3) {
                        for (String path : previousCloudVideoPathList) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        previousCloudVideoPathList.clear();
                    }


                    if (cloudFileBeanList != null && currentCloudVideoIndex < cloudFileBeanList.size() - 1) {
                        DebugUtils.error("ready 后开始下载下一条视频" + currentCloudVideoIndex);
                        // peek at the next entry to cache it in advance
                        CloudFileBean bean = cloudFileBeanList.get(++currentCloudVideoIndex);
                        currentCloudVideoIndex--;
                        try {
                            downloadCacheCloudVideo(bean.getRealUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugUtils.error(e.getMessage());

                        }
                    }

                    if (isLongTimeNotOperated()) {
                        cameraWrapper.disconnect();
                    }

                    DebugUtils.debug("云存储播放下一段倍速设置为:" + currentPlayBackSpeed);
                    // The chosen rate is applied again to each new clip, so the playback speed
                    // carries over from clip to clip.
                    player.setPlayRate(currentPlayBackSpeed);
                    player.play();

                    // View changes are moved to the main thread through observeOn below.
                    Consumer<Integer> call = (x) -> {
                        if (loadingView.isShown()) {
                            DebugUtils.debug("loadingView.smoothToHide()");
                            loadingView.hide();
                        } else {
                            DebugUtils.debug("loadingView.已经隐藏了");
                        }

                        if (isReceiveSound) {
                            checkAudio(true);
                        }

                        img_videoSwitch.setSelected(false);
                        changeLanVideoSwitchTxt(false);
                        iv_takePhoto.setEnabled(true);
                        iv_takePhoto2.setEnabled(true);
                        iv_rtcScreenshot.setEnabled(true);
                        iv_receiveAudio2.setEnabled(true);
                        ivSendAudio.setEnabled(true);
                        iv_lanSendAudio.setEnabled(true);
                        iv_rtcSendAudio.setEnabled(true);
                        enableButtons(true);

                        // Recording stays disabled during cloud playback, while snapshots and
                        // audio are enabled.
                        ivRecordVideo.setEnabled(false);
                        iv_rtcRecordVideo.setEnabled(false);

                        stopCloudProgress();



                        if (currentCloudVideoIndex != -1 && cloudFileBeanList != null && currentCloudVideoIndex <= cloudFileBeanList.size() - 1) {
                            cloudFileBean = cloudFileBeanList.get(currentCloudVideoIndex);
                            DebugUtils.debug("cloudFileBean.getAlarmType() = " + cloudFileBean.getAlarmType());
                            int alarmType = cloudFileBean.getAlarmType();
                            // The first matching branch wins, so only one icon group is shown.
                            // Type 6 is tested before the isAlarm checks and shows both the motion
                            // and the voice icon.
                            if (alarmType == 6) {
                                ivMoveDetect.setVisibility(View.VISIBLE);
                                ivVoiceDetect.setVisibility(View.VISIBLE);
                            } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.vehicle, alarmType)
                                    || CameraWrapper.isAlarm(CameraWrapper.ALARM.pets, alarmType)
                                    || CameraWrapper.isAlarm(CameraWrapper.ALARM.nonMotorizedVehicle, alarmType)) {
                                iv_aiDetect.setVisibility(View.VISIBLE);
                            } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.humanoid, alarmType)) {
                                iv_humanoid.setVisibility(View.VISIBLE);
                            } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.move, alarmType)
                                    || CameraWrapper.isAlarm(CameraWrapper.ALARM.area, alarmType)) {
                                ivMoveDetect.setVisibility(View.VISIBLE);
                            } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.voice, alarmType)) {
                                ivVoiceDetect.setVisibility(View.VISIBLE);
                            } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.pirAlarm, alarmType)) {
                                iv_pir.setVisibility(View.VISIBLE);
                            }

                            DebugUtils.debug(cloudFileBean.getRealUrl());
                            long startTime = cloudFileBean.getDrawTime();
                            // Times are in milliseconds. For example, a clip drawn 10 s before
                            // midnight and 20 s long ends 10 s after midnight, which is past
                            // todayEnd (midnight minus 5 s), so the next day has to be checked.
                            todayEnd = DateUtils.getTodayEnd(startTime) - 5000;
                            // The long literal keeps the seconds-to-milliseconds product from
                            // overflowing int.
                            long endTime = startTime + (cloudFileBean.getTimeLength() * 1000l);
                            if (endTime > todayEnd) {
                                isCheckNextDay = true;
                                DebugUtils.error("需要检测跨天***********");
                            }
                            // If the clip ends within the last 15 s of its day, the next day's
                            // list is queried: from todayEnd + 1 s to todayEnd + 86,400,000 ms.
                            if (endTime > DateUtils.getTodayEnd(startTime) - (15 * 1000l)) {
                                queryFileList(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000, DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + (1000 * 60 * 60 * 24l), false, false);
                            }
                            openCloudProgress();
                        }
                    };


                    // On error, only the loading view is hidden; buttons and icons keep their
                    // previous state.
                    Consumer<Throwable> exception = (e) -> {
                        if (loadingView.isShown()) {
                            DebugUtils.debug("loadingView.smoothToHide()");
                            loadingView.hide();
                        }
                    };


                    Observable.just(event).observeOn(AndroidSchedulers.mainThread()).subscribe(call, exception);
                }
                break;
                // the current video has finished, move on to the next one
                case 1: {
                    Consumer<Integer> call = (x) -> {
                        ivMoveDetect.setVisibility(View.GONE);
                        ivVoiceDetect.setVisibility(View.GONE);
                        iv_humanoid.setVisibility(View.GONE);
                        iv_aiDetect.setVisibility(View.GONE);
                        iv_pir.setVisibility(View.GONE);
                        img_videoSwitch.setSelected(true);
                        changeLanVideoSwitchTxt(true);
                        enableButtons(false);
                        seekTo = 0;
                        stopCloudProgress();

                        // Moves on only when a clip has already been shown (cloudFileBean is set)
                        // and a later entry exists; after the last entry, playback simply ends.
                        if (cloudFileBeanList != null && currentCloudVideoIndex < cloudFileBeanList.size() - 1 && cloudFileBean != null) {
                            DebugUtils.error("当前data条目" + currentCloudVideoIndex);
                            CloudFileBean bean = cloudFileBeanList.get(++currentCloudVideoIndex);
                            try {
                                String[] split = bean.getRealUrl().split("/");
                                // The file name is the last path segment up to "?":
                                // ".../x/clip.mp4?k=1" gives "clip.mp4". A URL without "?" makes
                                // substring throw; the catch logs it and no next clip is opened.
                                String videoName = split[split.length - 1].substring(0, split[split.length - 1].indexOf("?"));
                                String filePath = cloudCacheFolder.getAbsolutePath() + "/" + videoName;
                                if (FileUtil.isExist(cloudCacheFolder.getAbsolutePath(), videoName)) {
                                    player.close();
                                    currentPosition = -1;
                                    player.open(filePath);
                                    // Only locally cached files are recorded for later deletion;
                                    // streamed URLs are not.
                                    previousCloudVideoPathList.add(filePath);
                                    DebugUtils.debug("缓存云存储视频存在 播放本地缓存视频:" + videoName);
                                } else {
                                    player.close();
                                    currentPosition = -1;
                                    player.open(bean.getRealUrl());
                                    DebugUtils.debug("缓存云存储不存在 播放Url视频:" + videoName);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DebugUtils.error(e.getMessage());

                            }
                        }
                    };

                    Observable.just(event).observeOn(AndroidSchedulers.mainThread()).subscribe(call);

                }
                break;
            }
        });
        // Attaches the surface now if it already exists.
        if (mSurface != null) {
            khjMediaPlayer.setSurface(mSurface);
        }
    }


    @BindView(R.ViewIds.iv_aiDetect)
    ImageView iv_aiDetect;

    @BindView(R.ViewIds.iv_humanoid)
    ImageView iv_humanoid;

    private boolean isStopRecvAudio = false;


}
