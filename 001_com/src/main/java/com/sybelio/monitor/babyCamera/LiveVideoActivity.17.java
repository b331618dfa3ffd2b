package com.sybelio.monitor.babyCamera;
import android.content.IntentFilter;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.lzy.okgo.OkGo;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.QuerySdCardBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.eventbus.SystemGcEvent;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.OnBarMoveListener;
import com.sybelio.monitor.ui.views.ruler.bean.OnSelectedTimeListener;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.BinarySearch;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for live video plus playback from the device SD card or from cloud files. isPlaySDcard
 * chooses the source: the glVideoDecodec2 path for SD card, khjMediaPlayer for cloud.
 */
public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener, Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent {
    public CameraWrapper cameraWrapper;

    public boolean isAp;

    private Surface mSurface;

    private glVideoDecodec2 videoDecodec;

    private Disposable sdPackSub;
    private Disposable playBackSubcrition;
    private Disposable delayReconnectSubscrition;
    private Disposable playSDSub;
    private KHJMediaPlayer khjMediaPlayer;

    private Muxing muxing;

    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    private AtomicBoolean decodeRelease = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);

    /**
     * Read and reset to zero by the SD card watchdog every 8 seconds, so it only counts what
     * arrived since the last tick.
     */
    private AtomicInteger totalVideo = new AtomicInteger(0);

    private NetWorkBroadcastReceiver netWorkReceiver;

    private List<TimeSlot> timeSlots = new ArrayList<>();
    private boolean pauseMoving;
    private boolean isFirstIn;
    /**
     * Counts consecutive watchdog ticks with no video. A tick that saw video sets it back to zero.
     */
    private int noDataTimes;
    private List<QuerySdCardBean> fileTimeInfoArrayList = new ArrayList<>();

    private boolean isStopRecvAudio = false;
    /**
     * -1 means no cloud file is selected. It is reset together with currentPosition whenever cloud
     * playback cannot start.
     */
    private int currentCloudVideoIndex = -1;

    private List<CloudFileBean> cloudFileBeanList;

    private Disposable delayToQueryCloudSub;
    private long currentTimeMillis;
    /**
     * Offset in milliseconds into the selected cloud file, or -1 when none is selected. onStart
     * only calls play() when it is not -1.
     */
    private long currentPosition = -1L;
    private int currentPlayBackSpeed = 1;
    private boolean isFirstPlayBack = true;

    private File cloudCacheFolder;
    @BindView(R.id.img_playbackSwitch)
    ImageView img_playbackSwitch;
    private boolean isForeground;
    private boolean isPlaySDcard;
    @BindView(R.id.rb_device)
    RadioButton rb_device;
    @BindView(R.id.rulerView)
    RulerView rulerView;
    @BindView(R.id.tv_calendar)
    TextView tv_calendar;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView video_loading;
    private boolean isShowTvTurnOnCamera = false;
    private long gotoCloudAlarmRecordTime = 0L;
    private long lastOnceOperateTime = 0L;
    private boolean isReceiveSound = false;
    private KhjAudio audio = null;

    private void initRulerView() {
        // A positive gotoCloudAlarmRecordTime opens the ruler at that moment. Otherwise the ruler
        // opens at the current time.
        currentTimeMillis = gotoCloudAlarmRecordTime > 0 ? gotoCloudAlarmRecordTime : System.currentTimeMillis();
        tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
        rulerView.setCurrentTimeMillis(currentTimeMillis);
        timeSlots.clear();
        rulerView.setOnSelectedTimeListener(new OnSelectedTimeListener() {
            @Override
            public void onDragging(long startTime, long endTime) {

            }

            @Override
            public void onMaxTime() {

            }

            @Override
            public void onMinTime() {

            }
        });
        rulerView.setOnBarMoveListener(new OnBarMoveListener() {
            @Override
            public void onDragBar(boolean up, long time) {
                currentTimeMillis = time;
            }

            @Override
            public void onBarMoving(long time) {
                DebugUtils.debug("onBarMoving");
                //更新当前时间，使得时间与刻度变化一致
                currentTimeMillis = time;
            }

            @Override
            public void onBarMoveFinish(long time) {// 刻度移动结束触发，返回Bar位置时间
                // Seeking starts here, so every earlier step must be stopped first: cloud
                // progress, SD playback, the previous SD subscription and any open MP4 recording.
                lastOnceOperateTime = System.currentTimeMillis();
                stopCloudProgress();
                DebugUtils.error("滚动结束*************************");
                pauseMoving = false;
                currentTimeMillis = time;
                enableButtons(false);
                if (isPlaySDcard) {
                    video_loading.show();
                    cameraWrapper.playBackVideoStop();
                    DebugUtils.warn("停止回放");
                    if (playSDSub != null) {
                        playSDSub.dispose();
                    }
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    // The speed reset is sent only on the first seek, and only to devices
                    // reporting the PRESET capability.
                    if (isFirstPlayBack) {
                        isFirstPlayBack = false;
                        if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), LiveVideoActivity.this);
                        }
                    }
                    // Kept in a field so onPressDown can cancel it. A new touch within 800 ms
                    // drops this seek and keeps the old one from starting.
                    playBackSubcrition = Observable.timer(800, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                DebugUtils.error("开始回放" + DateUtils.getDateTime(currentTimeMillis));
                                rulerView.setShowTimeTxt(false);
                                findPlaybackVideoFile(currentTimeMillis);
                               packSdCard();
                            });
                }else {
                    DebugUtils.error("结束去播放");
                    if (khjMediaPlayer != null) {
                       if (khjMediaPlayer.isPlaying()) {
                        khjMediaPlayer.close();
                       }
                    }
                    video_loading.show();
                    DebugUtils.error(" loadingView.show()" + video_loading.isShown());
                    // A recType of -1 means cloud playback is unavailable, so the cloud index and
                    // position are cleared instead of searching.
                    if (cameraWrapper.getDeviceEntity().getRecType() != -1) {
                        if (cloudFileBeanList != null && !cloudFileBeanList.isEmpty()) {
                            // Same cancelable delay as the SD path, but 500 ms. An empty cloud
                            // list ends the seek with a toast and no timer.
                            delayToQueryCloudSub = Observable.timer(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        rulerView.setShowTimeTxt(false);
                                        playCloudVideo(currentTimeMillis, false);
                                    });
                        } else {
                            MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                            currentCloudVideoIndex = -1;
                        }
                    } else {
                        currentCloudVideoIndex = -1;
                        currentPosition = -1;
                        MainToastUtil.showIconHToast(App.context, getString(R.string.notAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }
            }

            @Override
            public void onPressDown() {
                // Blocks automatic ruler movement while the finger is down. onPressUp or
                // onBarMoveFinish clears it.
                pauseMoving = true;
                if (playBackSubcrition != null) {
                    playBackSubcrition.dispose();
                    playBackSubcrition = null;
                }
                if (delayToQueryCloudSub != null) {
                    delayToQueryCloudSub.dispose();
                    delayToQueryCloudSub = null;
                }
                if (rulerView != null) {
                    rulerView.setShowTimeTxt(true);
                }
                DebugUtils.error("onPressDown" + pauseMoving);
            }

            @Override
            public void onPressUp() {
                int scrollState = rulerView.getScrollState();
                // While the scroll state is 1 or 2 the ruler is still moving. pauseMoving stays
                // true until onBarMoveFinish clears it.
                if (scrollState != 2 && scrollState != 1) {
                    pauseMoving = false;
                }
                if (rulerView != null) {
                    rulerView.setShowTimeTxt(false);
                }
            }

            @Override
            public void onMaxScale() {

            }

            @Override
            public void onMinScale() {

            }

            @Override
            public void onMoveExceedEndTime() {

            }

            @Override
            public void onMoveExceedStartTime() {

            }
        });
    }

    private void playCloudVideo(long time, boolean drawTime) {
        // Without a list, player state is only reset if a player exists. The toast is shown either
        // way.
        if (cloudFileBeanList == null) {
            if (khjMediaPlayer != null) {
                khjMediaPlayer.close();
                currentCloudVideoIndex = -1;
                currentPosition = -1;
                video_loading.hide();
            }
            DebugUtils.debug("没有找到云");
            dismissLoading();
            ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
            return;
        }
        changePlayBackEventIconStatus(-1);
        // With drawTime the search may return a nearby file. Otherwise binSearch must find the
        // exact file. -1 means nothing matched in both cases.
        int pos = drawTime ? BinarySearch.findArrayIndexOrNeedData(cloudFileBeanList, time) : BinarySearch.binSearch(cloudFileBeanList, time);
        DebugUtils.warn("cloud", pos + "*" + TimeUtil.getCurrDateTime(time) + "**" + cloudFileBeanList.size());
        if (pos != -1) {
            CloudFileBean bean = cloudFileBeanList.get(pos);
            String realUrl = bean.getRealUrl();
            currentCloudVideoIndex = pos;
            DebugUtils.debug(realUrl);
            if (khjMediaPlayer == null) {
                initBDPlayer();
            }
            long startTime = time;
            // getTimeLength() is in seconds. The 1000L makes the product a long in milliseconds.
            // With drawTime, a time past the file's end restarts at the file's start rather than
            // failing.
            if (drawTime && startTime - bean.getDrawTime() > (bean.getTimeLength() * 1000L)) {
                startTime = bean.getDrawTime();
            }
            try {
                // Example: drawTime 10:00:00 and time 10:00:20 give currentPosition 20000 ms. A
                // value above timeLength * 1000 means the time lies after this file, so nothing is
                // opened.
                currentPosition = startTime - bean.getDrawTime();
                if (currentPosition > (bean.getTimeLength() * 1000L)) {
                    DebugUtils.debug("noRecordedVideo:");
                    dismissLoading();
                    ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
                    video_loading.hide();
                } else {
                    DebugUtils.warn(khjMediaPlayer.getDuration() / 1000L + "***" + currentPosition / 1000L);
                    // Offsets above 57000 ms are set to 58000. For example, 59500 becomes 58000.
                    if (currentPosition > 57000) {
                        currentPosition = 58000;
                    }
                    img_playbackSwitch.setSelected(false);
                    DebugUtils.debug(realUrl);
                    DebugUtils.debug("云存储播放下一段倍速设置为:" + currentPlayBackSpeed);
                    // Speed is applied before open() so the new file plays at the current
                    // currentPlayBackSpeed.
                    setCloudVideoSpeed();
                    khjMediaPlayer.open(realUrl);
                }
                DebugUtils.error(khjMediaPlayer.getDuration() / 1000L + "***" + currentPosition / 1000L);
            } catch (Exception e) {
                video_loading.hide();
                dismissLoading();
                e.printStackTrace();
            }
        } else {
            currentCloudVideoIndex = -1;
            if (khjMediaPlayer != null) {
                khjMediaPlayer.close();
                currentPosition = -1;
                video_loading.hide();
            }
            DebugUtils.debug("没有找到云");
            dismissLoading();
            ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
        }
    }

    /**
     * 定时检查sd卡回放是否收到视频，收不到则重连
     */
    private void packSdCard() {
        DebugUtils.debug("sd卡回放断开重连监听 开启");
        if (video_loading != null) {
            if (!video_loading.isShown()) {
                video_loading.show();
            }
        }
        if (sdPackSub != null) {
            if (!sdPackSub.isDisposed()) {
                sdPackSub.dispose();
            }
        }
        // Only one watchdog runs: any earlier one is disposed first. noDataTimes is checked before
        // it is incremented, so reconnect fires on the third empty tick in a row, about 24 s. It
        // then passes 2 and does not fire again until a tick with video resets it.
        sdPackSub = Observable.interval(8, 8, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (totalVideo.get() == 0) {
                        //连续两次收不到视频，重连
                        if (noDataTimes == 2) {
                            if (isForeground) {
                                // reconnect() runs on an io thread. It is skipped while the
                                // activity is not in the foreground, but the counter still
                                // advances.
                                Observable.just(1)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(i -> {
                                            DebugUtils.debug("SD 卡回放断开连接，reconnect");
                                            cameraWrapper.reconnect();
                                        });
                                DebugUtils.error("收不到视频断线啦！！！！");
                            }
                        }
                        noDataTimes++;
                    } else {
                        noDataTimes = 0;
                    }
                    totalVideo.set(0);
                });
        mDisposable.add(sdPackSub);
    }

    private void findPlaybackVideoFile(long time) {
        // The decoder cache is cleared before the search, even when no file is found and only a
        // toast follows.
        if (videoDecodec != null) {
            videoDecodec.cleanCache();
        }
        int pos = BinarySearch.binSearchVideoRecord(fileTimeInfoArrayList, time);
        DebugUtils.debug("查找" + DateUtils.getDateTime2(time) + "*" + pos + "list大小：" + fileTimeInfoArrayList.size());
        if (pos != -1) {
            playBack(pos, time);
        } else {
            video_loading.hide();
            ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
        }
    }

    /**
     * 初始化监听wifi和网络断开的广播,当wifi节点断开网络是断开的，此时要监听wifi断开重连
     */
    private void initNetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netWorkReceiver = new NetWorkBroadcastReceiver(this, this);
        registerReceiver(netWorkReceiver, intentFilter);
    }

    /**
     * 改变网络状态
     *
     * @param isConnected 是否连接
     */
    @Override
    public void changeNetWorkStatus(boolean isConnected) {
        // Network changes are ignored when isAp is set.
        if (!isAp) {
            if (!isConnected) {
                DebugUtils.debug("看直播时断网");
                if (connectSuccess != null) {
                    // Cleared before disconnect() so the connection is not treated as up while it
                    // is being torn down.
                    connectSuccess.set(false);
                }
                cameraWrapper.disconnect();
                //不显示打开摄像机的情况下改变屏幕
                if (!isShowTvTurnOnCamera) {
                    changeCameraStatusView(4);
                }
            } else {
                cameraWrapper.reconnect();
                changeCameraStatusView(-1);
                video_loading.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        FileUtil.clearCloudCache(cloudCacheFolder);
        EventBus.getDefault().post(new SystemGcEvent());
        super.onDestroy();
        //销毁音频
        if (audio != null) {
            audio.PlayStop();
            audio.RecordStop();
            audio.Release();
            audio = null;
        }
        if (videoDecodec != null) {
            videoDecodec.setSpeed(1);
        }
        if (netWorkReceiver != null) {
            unregisterReceiver(netWorkReceiver);
        }
        if (cameraWrapper != null) {
            // The device speed is reset to 1 before playback is stopped, mirroring the first-seek
            // reset in onBarMoveFinish.
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), LiveVideoActivity.this);
            }
        }
        DebugUtils.error("watch onDestroy");
        if (isPlayback.get()) {
            // Playback is only stopped when a camera object still exists.
            if (cameraWrapper.getmCamera() != null) {
                cameraWrapper.playBackVideoStop();
            }
        }
        isFirstIn = true;
        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }

        if (isRecordingMP4.get()) {
            closeRecordFile();
        }
        if (video_loading != null) {
            if (video_loading.isShown()) {
                video_loading.hide();
            }
        }
        if (cameraWrapper != null) {
            // Disconnects only in AP mode. Otherwise only connectSuccess is cleared.
            if (cameraWrapper.isApMode()) {
                cameraWrapper.disconnect();
            }
            connectSuccess.set(false);
        }
        if (videoDecodec != null) {
            // Set before release() so any code checking decodeRelease treats the decoder as gone
            // while it is torn down.
            decodeRelease.set(true);
            // The decoder surface is only destroyed when a surface was attached.
            if (mSurface != null) {
                videoDecodec.videoDecodecDestorySurface();
            }
            videoDecodec.disableAudio();
            videoDecodec.release();
            videoDecodec = null;
            DebugUtils.error("onDestroy释放App.videoDecodec");
        }
        muxing = null;
        DebugUtils.debug("onDestroy*********************");
        if (khjMediaPlayer != null) {
            DebugUtils.error("播放器不空");
            if (khjMediaPlayer.isPlaying()) {
                khjMediaPlayer.close();
            }
            // The reference is dropped even if release() throws, so no later call can reach a
            // half-released player.
            try {
                khjMediaPlayer.release();
                khjMediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
                khjMediaPlayer = null;
            }
        }
        // cancelAll() cancels every pending OkGo request, not only those started here.
        OkGo.getInstance().cancelAll();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
        DebugUtils.error("------------onStart，onStart");
        // onDestroy nulls the decoder, so a new one is created when none exists.
        if (videoDecodec == null) {
            videoDecodec = new glVideoDecodec2();
        }
        // Audio resumes only if sound reception was on when the activity left the foreground.
        if (isReceiveSound) {
            isStopRecvAudio = false;
            if (audio != null) {
                audio.PlayStart();
            }
        }
        checkIfDeviceTurnOn();
        if (isPlayback.get()) {
            // The rb_device selection decides which playback path resumes: the decoder is
            // re-attached to the surface for SD card, the player for cloud.
            if (rb_device.isChecked()) {
                isPlaySDcard = true;
                if (mSurface != null) {
                    if (videoDecodec == null) {
                        videoDecodec = new glVideoDecodec2();
                    }
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                }
            } else {
                isPlaySDcard = false;
                // The cloud player is resumed only if both it and the surface still exist.
                if (khjMediaPlayer != null && mSurface != null) {
                    DebugUtils.warn("surface没有销毁，继续百度");
                    khjMediaPlayer.setSurface(mSurface);
                    khjMediaPlayer.resume();
                    if (currentPosition != -1) {
                        khjMediaPlayer.play();
                        DebugUtils.debug("onStart khjMediaPlayer.play();");
                    }
                }
            }
        }
    }
}
