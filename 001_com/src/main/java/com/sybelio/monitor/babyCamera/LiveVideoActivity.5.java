package com.sybelio.monitor.babyCamera;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.IosSingleImageDialog;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 直播播放页面
 */
public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener, Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent {

    public CameraWrapper cameraWrapper;



    private KHJMediaPlayer khjMediaPlayer;


    private Surface mSurface;
    private glVideoDecodec2 videoDecodec;


    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview iv_recordVideo;

    @BindView(R.id.tv_calendar)
    TextView tv_calendar;

    @BindView(R.id.tv_next)
    TextView tv_next;


    @BindView(R.id.rulerView)
    RulerView rulerView;

    @BindView(R.id.img_playbackSwitch)
    ImageView img_playbackSwitch;

    @BindView(R.id.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;

    @BindView(R.id.iv_sound)
    BaseTxtImageview iv_sound;

    @BindView(R.id.iv_sendAudio)
    ImageView iv_sendAudio;

    @BindView(R.id.video_loading)
    AVLoadingIndicatorView video_loading;

    @BindView(R.id.iv_frameEvent)
    ImageView iv_frameEvent;

    @BindView(R.id.iv_soundEvent)
    ImageView iv_soundEvent;
    @BindView(R.id.iv_fenceEvent)
    ImageView iv_fenceEvent;

    @BindView(R.id.iv_cryEvent)
    ImageView iv_cryEvent;

    @BindView(R.id.iv_humanoidEvent)
    ImageView iv_humanoidEvent;

    @BindView(R.id.iv_faceEvent)
    ImageView iv_faceEvent;

    @BindView(R.id.iv_maskFaceEvent)
    ImageView iv_maskFaceEvent;

    private Disposable cloudPlayStatusSub;
    private boolean allowRecordAudio = false;
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);  //是否正在录音/发送语音中
    private Disposable audioSub;
    private AtomicBoolean isReplayAudio = new AtomicBoolean(false);
    private boolean isReceiveSound = false;
    private boolean sendAudioStatus = false; //讲话状态记录
    private long currentPosition = -1;//回放的播放进度
    private List<CloudFileBean> cloudFileBeanList;  //云在线回放视频地址缓存集合
    private List<String> previousCloudVideoPathList;  //已播放的云在线回放视频地址缓存集合,用来删除之前播放过的本地URL视频
    private Disposable cloudProgressSub;
    private Disposable delayStopSendAudioSub; //延迟结束发送声音

    private boolean isStopRecvAudio = false; //发送语音时是否暂停了接收声音

    private int currentCloudVideoIndex = -1;
    private int currentPlayBackSpeed = 1; //播放云回放速度
    private long currentTimeMillis;//当前时间戳
    private CloudFileBean cloudFileBean;

    private boolean isLand;

    private KhjAudio audio = null;
    private boolean isCheckNextDay;  //检查下一天数据
    private long todayEnd;  //今天结束的时间戳
    private boolean pauseMoving;  //暂停滑动
    private File cloudCacheFolder;  //云存储视频缓存文件夹
    private String cacheCloudPath;  //本地缓存云存储的视频路径
    private long seekTo = -1;


    /**
     * Creates the cloud playback player and its event handler. The three-camera display mode
     * follows isLand at creation time, and the surface is attached only if one already exists.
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
        // Event 2 means the player is ready and event 1 means the current clip has finished, as
        // the case comments state. View work in both cases is moved to the main thread through
        // Observable.just(...).observeOn.
        khjMediaPlayer.setEventListener((mp, what, arg1, arg2) -> {
            switch (what) {
                // 播放器就绪
                case 2: {
                    // The decoder is set to non-live before the index check, so it is switched
                    // even when no cloud clip is tracked.
                    videoDecodec.setLive(false);
                    //没有正在播放的云存储视频时不处理
                    if (currentCloudVideoIndex == -1) {
                        return;
                    }
                    if (!isReceiveSound) {
                        mp.setVolume(0);
                    } else {
                        mp.setVolume(100);
                    }

                    // Resumes from the last polled position. Event 1 resets currentPosition to -1
                    // before opening the next clip, so a new clip starts at its beginning.
                    if (currentPosition != -1) {
                        mp.seek(currentPosition);
                    }
                    // Played cache files are deleted only once more than three have built up, and
                    // the list is then emptied. Files still being played are never in the list,
                    // because only clips just opened from cache are added.
                    if (previousCloudVideoPathList != null && previousCloudVideoPathList.size() > 3) {
                        for (String previousVideoPath : previousCloudVideoPathList) {
                            File file = new File(previousVideoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        previousCloudVideoPathList.clear();
                    }

                    //ready 后开始下载下一条视频
                    if (cloudFileBeanList != null && currentCloudVideoIndex < cloudFileBeanList.size() - 1) {
                        DebugUtils.error("ready 后开始下载下一条视频" + currentCloudVideoIndex);
                        // The pre-increment reads the next entry, and the decrement that follows
                        // restores the index. Only the following clip is prefetched, and the
                        // current index does not change.
                        CloudFileBean cloudFileBean = cloudFileBeanList.get(++currentCloudVideoIndex);
                        try {
                            currentCloudVideoIndex -= 1;
                            downloadCacheCloudVideo(cloudFileBean.getRealUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugUtils.error(e.getMessage());
                        }

                    }

                    //长时间未操作则断开连接
                    if(isLongTimeNotOperated()){
                        cameraWrapper.disconnect();
                    }

                    DebugUtils.debug("云存储播放下一段倍速设置为:" + currentPlayBackSpeed);
                    setCloudVideoSpeed();
                    mp.play();

                    Observable.just(what).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {

                        if (video_loading.isShown()) {
                            DebugUtils.debug("loadingView.hide()");
                            video_loading.hide();
                        } else {
                            DebugUtils.debug("loadingView.已经隐藏了");
                        }
                        if (isReceiveSound) {
                            checkAudio(true);
                        }
                        // Cancels the pending one-second "paused" switch set by event 1, so a clip
                        // that becomes ready within that second never shows the paused state.
                        if (cloudPlayStatusSub != null && !cloudPlayStatusSub.isDisposed()) {
                            cloudPlayStatusSub.dispose();
                        }
                        img_playbackSwitch.setSelected(false);
                        iv_takePhoto.setEnabled(true);
                        iv_sendAudio.setEnabled(true);
                        enableButtons(true);
                        // Local recording stays disabled during cloud playback, while photo and
                        // talk stay enabled.
                        iv_recordVideo.setEnabled(false);
                        stopCloudProgress();
                        if (currentCloudVideoIndex != -1 && cloudFileBeanList != null && currentCloudVideoIndex <= cloudFileBeanList.size() - 1) {
                            cloudFileBean = cloudFileBeanList.get(currentCloudVideoIndex);
                            DebugUtils.debug("cloudFileBean.getAlarmType() = " + cloudFileBean.getAlarmType());
                            changePlayBackEventIconStatus(cloudFileBean.getAlarmType());
                            DebugUtils.debug(cloudFileBean.getRealUrl());
                            long startTime = cloudFileBean.getDrawTime();
                            // todayEnd is 5 s before the end of the clip's start day. The 15 s
                            // margin below is wider, so the next day's list is fetched before the
                            // day-change check can fire.
                            todayEnd = DateUtils.getTodayEnd(startTime) - 5000;

                            // The length is in seconds. Multiplying by 1000L keeps the result a
                            // long. Example: drawTime 23:59:50 plus 30 s gives 00:00:20, which is
                            // past todayEnd, so isCheckNextDay is set and the next day is queried.
                            long endTime = startTime + cloudFileBean.getTimeLength() * 1000L;

                            //需要检测跨天
                            if (endTime > todayEnd) {
                                isCheckNextDay = true;
                                DebugUtils.error("需要检测跨天***********");
                            }
                            if (endTime > DateUtils.getTodayEnd(startTime) - 15000) {
                                // The query window runs from 1 s after the day's end to one full
                                // day later.
                                queryFileList(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000, DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 24 * 60 * 60 * 1000, false, false);
                            }
                            openCloudProgress();

                        }

                    }, throwable -> {
                        if (video_loading.isShown()) {
                            DebugUtils.debug("loadingView.hide()");
                            video_loading.hide();
                        }
                    });
                }
                break;

                // 当前片段播放结束，切换到下一条云存储视频
                case 1: {
                    Observable.just(what).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                        changePlayBackEventIconStatus(-1);

                        if (cloudPlayStatusSub != null && !cloudPlayStatusSub.isDisposed()) {
                            cloudPlayStatusSub.dispose();
                        }
                        // The paused look appears only if no ready event cancels this timer within
                        // one second.
                        cloudPlayStatusSub = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(time -> {
                            img_playbackSwitch.setSelected(true);

                            enableButtons(false);
                        });
                        // Clears any pending seek, because the next clip starts from zero.
                        seekTo = 0;
                        stopCloudProgress();
                        // cloudFileBean is set only by a ready event, so playback never moves on
                        // before at least one clip has started.
                        if (cloudFileBeanList != null && currentCloudVideoIndex < cloudFileBeanList.size() - 1 && cloudFileBean != null) {
                            DebugUtils.error("当前data条目" + currentCloudVideoIndex);
                            CloudFileBean cloudFileBean = cloudFileBeanList.get(++currentCloudVideoIndex);
                            try {
                                String realUrl = cloudFileBean.getRealUrl();
                                String[] split = realUrl.split("/");
                                String realName = split[split.length - 1];
                                int indexOf = realName.indexOf("?");
                                // The URL must have a query string. Without '?', indexOf returns
                                // -1 and substring throws, and the surrounding catch absorbs it.
                                realName = realName.substring(0, indexOf);
                                String cacheVideoPath = cloudCacheFolder.getAbsolutePath() + "/" + realName;

                                //本地有缓存优先播放本地
                                if (FileUtil.isExist(cloudCacheFolder.getAbsolutePath(), realName)) {
                                    mp.close();
                                    currentPosition = -1;
                                    mp.open(cacheVideoPath);
                                    previousCloudVideoPathList.add(cacheVideoPath);
                                    DebugUtils.debug("缓存云存储视频存在 播放本地缓存视频:" + realName);
                                } else {
                                    //播放url视频
                                    mp.close();
                                    currentPosition = -1;
                                    String path = cloudFileBean.getRealUrl();
                                    mp.open(path);

                                    DebugUtils.debug("缓存云存储不存在 播放Url视频:" + realName);
                                }
                            } catch (Exception throwable) {
                                throwable.printStackTrace();
                                DebugUtils.error(throwable.getMessage());
                            }


                        }
                    });
                }
                break;
            }
        });
        if (mSurface != null) {
            khjMediaPlayer.setSurface(mSurface);
        }
    }


    /**
     * 设置云存储的回放速度
     */
    private void setCloudVideoSpeed() {
        // Maps the selected speed to a player rate: 1→1, 2→2, 3→4, 4→8, and anything above 4
        // becomes 0.
        int speed = currentPlayBackSpeed;
        if (currentPlayBackSpeed == 3) {
            speed = 4;
        } else if (currentPlayBackSpeed == 4) {
            speed = 8;
        } else if (currentPlayBackSpeed > 4) {
            speed = 0;
        }
        khjMediaPlayer.setPlayRate(speed);
    }


    /**
     * 设置云回放事件icon状态
     */
    private void changePlayBackEventIconStatus(int cloudEventType) {
        DebugUtils.debug("云回放事件类型:" + cloudEventType);
        // Both -1 (clip ended) and 0 clear every event icon.
        if (cloudEventType == -1 || cloudEventType == 0) {
            iv_fenceEvent.setSelected(false);
            iv_frameEvent.setSelected(false);
            iv_soundEvent.setSelected(false);
            iv_cryEvent.setSelected(false);
            iv_humanoidEvent.setSelected(false);
            iv_faceEvent.setSelected(false);
            iv_maskFaceEvent.setSelected(false);
        } else {
            iv_fenceEvent.setSelected(false);
            iv_frameEvent.setSelected(false);
            iv_soundEvent.setSelected(false);
            iv_cryEvent.setSelected(false);
            iv_humanoidEvent.setSelected(false);
            iv_faceEvent.setSelected(false);
            iv_maskFaceEvent.setSelected(false);
            // Type 6 lights both the motion and the sound icons. Every other type is tested
            // against each alarm kind in turn, so one type can select more than one icon.
            if (cloudEventType == 6) {
                iv_frameEvent.setSelected(true);
                iv_soundEvent.setSelected(true);
            } else {
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.maskFace, cloudEventType)) {
                    iv_maskFaceEvent.setSelected(true);
                }
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.area, cloudEventType)) {
                    iv_fenceEvent.setSelected(true);
                }
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.crying, cloudEventType)) {
                    iv_cryEvent.setSelected(true);
                }
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.face, cloudEventType)) {
                    iv_faceEvent.setSelected(true);
                }
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.humanoid, cloudEventType)) {
                    iv_humanoidEvent.setSelected(true);
                }
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.voice, cloudEventType)) {
                    iv_soundEvent.setSelected(true);
                }
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.move, cloudEventType)) {
                    iv_frameEvent.setSelected(true);
                }

            }
        }
    }


    /**
     * 开启云存储进度
     */
    private void openCloudProgress() {
        // Stops any earlier ticker first, so only one ticker ever runs.
        stopCloudProgress();
        long cloundProgressDelay = 800;
        // At speed 4 (rate 8) the ticker polls every 100 ms. Otherwise it polls every 800 ms, and
        // the first tick comes after the same delay.
        if (currentPlayBackSpeed == 4) {
            cloundProgressDelay = 100;
        }
        cloudProgressSub = Observable.interval(cloundProgressDelay, currentPlayBackSpeed == 4 ? 100 : 800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(time -> {
            currentPosition = khjMediaPlayer.getCurrentDuration();
            // A position of 0 keeps the last timestamp, and also skips the ruler update further
            // down.
            if (currentPosition != 0) {
                currentTimeMillis = cloudFileBean.getDrawTime() + currentPosition;
            }

            String dateByCurrentTiem = DateUtils.getDateByCurrentTiem(currentTimeMillis);
            if (!TextUtils.isEmpty(dateByCurrentTiem) && !dateByCurrentTiem.contentEquals(tv_calendar.getText().toString())) {
                tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                // The "next" control is hidden once the shown date reaches the device's current
                // day.
                if (currentTimeMillis >= DateUtils.getTodayStart(System.currentTimeMillis())) {
                    tv_next.setVisibility(View.GONE);
                }
            }
            //判断需要播放下一天视频
            if (isCheckNextDay && currentTimeMillis / 1000 >= todayEnd / 1000 + 1) {
                DebugUtils.debug("播放到当前的最后一秒，跳转到下一天播放到当前的最后一秒，跳转到下一天");
                if (currentTimeMillis > DateUtils.getTodayStart(System.currentTimeMillis())) {
                    tv_next.setVisibility(View.GONE);
                }
                queryFileList(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000, DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 24 * 60 * 60 * 1000, false, true);
                // With the index at -1, the ready handler ignores events until the next-day list
                // is loaded.
                currentCloudVideoIndex = -1;
                isCheckNextDay = false;
            }

            // pauseMoving keeps the ruler still. The date label and the next-day check still run.
            if (pauseMoving || currentPosition == 0) return;
            rulerView.setCurrentTimeMillis(cloudFileBean.getDrawTime() + currentPosition);
        });
        mDisposable.add(cloudProgressSub);

    }


    /**
     * 关闭云存储进度
     */
    private void stopCloudProgress() {

        if (cloudProgressSub != null) {
            cloudProgressSub.dispose();
            cloudProgressSub = null;
        }
    }

    /**
     * 下载云存储回放的视频，缓存到本地
     */
    private void downloadCacheCloudVideo(String cloudPath) {
        // Prefetches one clip into cloudCacheFolder, named after the last path segment without its
        // query. An existing file is never downloaded again. cacheCloudPath always holds the most
        // recent target.
        List<String> list = new ArrayList<>();
        list.add(cloudPath);
        String[] split = cloudPath.split("/");
        String realName = split[split.length - 1];
        int indexOf = realName.indexOf("?");
        realName = realName.substring(0, indexOf);
        cacheCloudPath = cloudCacheFolder.getAbsolutePath() + "/" + realName;
        DebugUtils.debug("cacheCloudPath:" + cacheCloudPath);
        if (FileUtil.isExist(cloudCacheFolder.getAbsolutePath(), realName)) { //文件存在
            DebugUtils.debug("缓存云存储视频存在:" + realName);
            return;
        }
        DebugUtils.debug("开始下载云存储");
        NetModel.getInstance().downloadFile(cloudPath, cacheCloudPath, value -> {
            // A value of 0 means success. A failure is only logged, and later playback falls back
            // to the URL.
            if (value == 0) {
                DebugUtils.debug("云存储下载完成:" + Thread.currentThread());
            } else {
                DebugUtils.debug("云存储下载失败");
            }
        });
    }

    /**
     * Always returns true, so the touch event is consumed.
     */
    private boolean sendAudio(MotionEvent event) {
        //回放中不检查录音权限
        if (isPlayback.get()) {
            return hasPerSendAudio(event);
        }
        if (!allowRecordAudio && !XXPermissions.isGranted(mContext, Permission.RECORD_AUDIO)) {
            // The event is consumed while the request is pending. Once permission is granted, the
            // same stored event is replayed into hasPerSendAudio.
            requestPermission(mContext, () -> {
                allowRecordAudio = true;
                hasPerSendAudio(event);

            }, getString(R.string.RecordAudioPermissionRejectPrompt), getString(R.string.RecordAudioPermissionDescription), Permission.RECORD_AUDIO);
            return true;
        }
        allowRecordAudio = true;
        return hasPerSendAudio(event);
    }

    /**
     * 麦克风啸叫提示
     */
    private boolean showMicrophoneHowlingDialog() {

        // Returns true only while the tip has not been acknowledged. The button and any dismissal
        // both clear the flag, so the dialog shows at most once per install.
        boolean tips = SharedPreferencesUtil.getBoolean(this, "Microphone_Howling_Tips", true);
        if (tips) {
            new IosSingleImageDialog(LiveVideoActivity.this).init().setTitleTextSize(21).setTitle(getString(R.string.DeviceHowlingReminder)).setMsg(getString(R.string.DeviceHowlingReminderContent)).setImgSrc(getRDrawable(R.drawable.microphone_howling_dialog_icon)).setPositiveButton(getString(R.string.getIt), v -> {

                SharedPreferencesUtil.setBoolean(this, "Microphone_Howling_Tips", false);
            }).setClickBlankCancellation(false).setIosDialogDismissListen(() -> {
                SharedPreferencesUtil.setBoolean(this, "Microphone_Howling_Tips", false);
            }).show();
        }
        return tips;
    }

    private boolean hasPerSendAudio(MotionEvent v) {
        switch (v.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //不支持对讲时按住说话，松开结束
                if (!cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
                    if (isReplayAudio.get()) {
                        if (!audioSub.isDisposed()) {
                            audioSub.dispose();
                        }
                    }
                    isRecordingAudio.set(true);
                    startSendAudio();
                    changeSendAudioViewStatus(true);
                    isStopRecvAudio = true;
                    if (isReceiveSound) {
                        if (audio != null) {
                            audio.PlayStop();
                            DebugUtils.warn("暂停播放");
                        }
                    }
                    showMicrophoneHowlingDialog();
                    break;
                }
                //支持对讲时点击切换讲话状态
                if (showMicrophoneHowlingDialog()) break;
                if (sendAudioStatus) {
                    closeSendAudio();
                } else {
                    isRecordingAudio.set(true);
                    // In intercom mode, incoming sound is turned on when the sound button is
                    // enabled, so both directions are open at once.
                    if (iv_sound.isEnabled() && !isReceiveSound) {
                        checkAudio(true);
                    }
                    startSendAudio();
                    changeSendAudioViewStatus(true);
                }

                // Flipped after the branch, so sendAudioStatus reflects the state the tap has just
                // produced.
                sendAudioStatus = !sendAudioStatus;
                break;
            }
            // In intercom mode, releasing does nothing, because the tap alone toggles talking.
            case MotionEvent.ACTION_UP: {
                //不支持对讲时松开结束讲话
                if (!cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {

                    isRecordingAudio.set(false);
                    cameraWrapper.getmCamera().cleanAudioBuf();
                    changeSendAudioViewStatus(false);
                    if (isReceiveSound) {
                        if (audio != null) {
                            replayAudio();
                        }
                    }
                    // The camera's send stop and the recorder stop run 3 s after release, not
                    // immediately.
                    delayStopSendAudio();
                    isStopRecvAudio = false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                //不支持对讲时取消按住即结束讲话
                if (!cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {

                    isRecordingAudio.set(false);
                    changeSendAudioViewStatus(false);
                    if (isReceiveSound) {
                        if (audio != null) {
                            replayAudio();
                        }
                    }
                    delayStopSendAudio();
                    isStopRecvAudio = false;
                }
                break;
            }
            default:
                break;
        }
        return true;

    }

    private void delayStopSendAudio() {
        // Observable.timer without observeOn runs this on RxJava's computation scheduler, not the
        // main thread.
        delayStopSendAudioSub = Observable.timer(3, TimeUnit.SECONDS).subscribe(aLong -> {
            cameraWrapper.getmCamera().stopSendAudio();
            if (audio != null && audio.RecordIsStarted()) {
                audio.RecordStop();
            }
        });
    }
}
