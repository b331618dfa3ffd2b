package com.sybelio.monitor.babyCamera;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.QuerySdCardBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveVideoActivity extends BaseActivity implements
        CameraWrapper.ActivePushCallback, LightChangeListener,
        Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent {

    public CameraWrapper cameraWrapper;
    private long currentTimeMillis;
    @BindView(R.ViewIds.iv_ptz)
    BaseTxtImageview iv_ptz;
    @BindView(R.ViewIds.rl_Intercom)
    RelativeLayout rl_Intercom;
    @BindView(R.ViewIds.rulerView)
    RulerView rulerView;
    private boolean playSdCardAutoPlay = false;
    private boolean fastReplay = false;
    private boolean isPlaySDcard;
    private KHJMediaPlayer khjMediaPlayer;
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private List<TimeSlot> timeSlots = new ArrayList<>();
    private List<QuerySdCardBean> fileTimeInfoArrayList = new ArrayList<>();
    private glVideoDecodec2 videoDecodec;

    private void queryRecordVideo(boolean showLoading, boolean autoPlay)
    {
        DebugUtils.error(DateUtils.getDateTime(currentTimeMillis) + "开始查询" + currentTimeMillis);
        //判断SD卡
        boolean hasSdcard = cameraWrapper.getDeviceInfo().hasSdcard;
        if (!hasSdcard) {
            changeCameraStatusView(2);
            return;
        }

        if(cameraWrapper.getStatus()== 9){
            return;
        }

        // Any running playback is closed before a new query so it does not keep playing over the
        // new day's results.
        if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
            khjMediaPlayer.close();

        }
        // Slots are rebuilt from scratch on every query. Both result paths only append to this
        // list.
        timeSlots.clear();
        rl_Intercom.setVisibility(View.GONE);
        iv_ptz.setVisibility(View.GONE);

        long todayStart = DateUtils.getTodayStart(System.currentTimeMillis());
        long queryDay = DateUtils.getTodayStart(currentTimeMillis);
        List<QuerySdCardBean> fileTimeInfos = cameraWrapper.getDeviceMap().get(queryDay);
        //不是当天.而且已经查过数据
        if (todayStart != queryDay && fileTimeInfos != null) {

            fileTimeInfoArrayList = fileTimeInfos;

            for (int i = 0; i < fileTimeInfos.size(); i++) {
                QuerySdCardBean fileTimeInfo = fileTimeInfos.get(i);
                long startTime = fileTimeInfo.startTime;
                int playbackTotalTime = fileTimeInfo.duration;

                // Gaps are filled only for continuous recording on a camera without the
                // LowPowerConsumption capability, and never after the last file, which has no
                // successor. Times here are in seconds.
                if (i < (fileTimeInfos.size() - 1) && cameraWrapper.isContinuousRecord() &&
                        !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                    // Gap between the end of this file and the start of the next. For example, a
                    // file starting at 1000 with a duration of 600 followed by one at 1900 gives a
                    // gap of 300.
                    long position = fileTimeInfos.get(i + 1).startTime - (startTime + playbackTotalTime);
                    DebugUtils.debug("全天录制，间隔时长为:" + position);
                    // A gap under 1200 seconds is merged into this slot so the ruler draws
                    // continuous footage. In the example above, the duration becomes 900.
                    if (position < 1200) {
                        DebugUtils.error("有间隔补齐" + TimeUtil.getCurrDateTime(startTime * 1000));
                        playbackTotalTime = playbackTotalTime + (int) position;
                    }
                }

                // Seconds are converted to milliseconds. The end is padded by 10 * 1500 = 15000
                // ms, which is 15 seconds past the recorded duration.
                TimeSlot timeSlot = new TimeSlot(DateUtils.getTodayStart(startTime * 1000L), startTime * 1000, startTime * 1000L + playbackTotalTime * 1000L + (10 * 1500), fileTimeInfo.alarmType);
                timeSlots.add(timeSlot);
            }
            rulerView.setVedioTimeSlot(timeSlots);
            if (autoPlay && !fileTimeInfoArrayList.isEmpty()) {
                QuerySdCardBean startBean = fileTimeInfoArrayList.get(0);
                playBack(0, startBean.startTime * 1000L);
            }
        } else {

            // On this path the file list does not come back here. It arrives asynchronously
            // through the CameraSendCommandBufferCall callback, which reads playSdCardAutoPlay to
            // decide on auto play.
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.NewSDCard)) {
                playSdCardAutoPlay = autoPlay;
                showLoading();
                // The query range is the whole day of currentTimeMillis, converted to seconds.
                cameraWrapper.sendCommonBuffer(100,
                        GetBufferJsonUtil.getInstance().getVideoRecord(DateUtils.getTodayStart(currentTimeMillis) / 1000, DateUtils.getTodayEnd(currentTimeMillis) / 1000), LiveVideoActivity.this);
            } else {
                // The camera callback reports success as code 0. Any other code is passed to
                // onError as the message text, so code 1 reaches the no-SD-card branch.
                Observable.create((ObservableOnSubscribe<ArrayList<Camera.fileTimeInfo>>) emitter -> cameraWrapper.getmCamera().getVideoFiletime(DateUtils.getTodayStart(currentTimeMillis) / 1000, (i, fileTimeInfo) -> {
                    DebugUtils.debug("queryRecordVideo**i" + i);
                    if (i == 0) {
                        DebugUtils.error(fileTimeInfo.size());
                        emitter.onNext(fileTimeInfo);
                        emitter.onComplete();
                    } else {
                        emitter.tryOnError(new Throwable("" + i));
                    }
                })).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            if (showLoading) {
                                showLoading(disposable);
                            }
                        })
                        .doFinally(LiveVideoActivity.this::dismissLoading)
                        .subscribe(new Observer<ArrayList<Camera.fileTimeInfo>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ArrayList<Camera.fileTimeInfo> fileTimeInfo) {
                                fileTimeInfoArrayList = fileTimeListConvertQuerySdCardBean(fileTimeInfo);
                                if (fileTimeInfo.isEmpty()) {

                                    // An empty result is cached too. A past day with no recordings
                                    // is then not queried again.
                                    cameraWrapper.getDeviceMap().put(queryDay, new ArrayList<>());
                                    ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
                                } else {

                                    for (int i = 0; i < fileTimeInfo.size(); i++) {
                                        Camera.fileTimeInfo playtback = fileTimeInfo.get(i);
                                        long videofiletime = playtback.videofiletime;
                                        int playtbackTotalTime = playtback.playbackTotalTime;
                                        //全天录制条件 持续 且 非低功耗摄像机
                                        if (i < (fileTimeInfo.size() - 1) && cameraWrapper.isContinuousRecord() && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                                            long position = fileTimeInfo.get(i + 1).videofiletime - (videofiletime + playtbackTotalTime);
                                            DebugUtils.debug("查询Sd卡录像间隔:" + position + cameraWrapper.isContinuousRecord());
                                            if (position < 1200) {
                                                DebugUtils.error("有间隔需要补齐" + TimeUtil.getCurrDateTime(videofiletime * 1000));
                                                playtbackTotalTime = playtbackTotalTime + (int) position;
                                            }
                                        }
                                        // Unlike the cached path, this slot is built without an
                                        // alarm type.
                                        TimeSlot timeSlot = new TimeSlot(DateUtils.getTodayStart(videofiletime * 1000), videofiletime * 1000, videofiletime * 1000 + playtbackTotalTime * 1000L + (10 * 1500));
                                        timeSlots.add(timeSlot);
                                    }
                                    rulerView.setVedioTimeSlot(timeSlots);
                                    //缓存数据
                                    cameraWrapper.getDeviceMap().put(queryDay, fileTimeInfoArrayList);
                                }
                            }


                            @Override
                            public void onError(Throwable e) {
                                DebugUtils.error("查询出错");
                                // 错误码 1: 无SD卡
                                if ("1".endsWith(e.getMessage())) {
                                    changeCameraStatusView(2);
                                } else {
                                    MainToastUtil.showIconHToast(App.context, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Auto play starts at the first file only after onNext has filled
                                // fileTimeInfoArrayList, and never on error.
                                if (autoPlay && !fileTimeInfoArrayList.isEmpty()) {
                                    QuerySdCardBean startBean = fileTimeInfoArrayList.get(0);
                                    playBack(0, startBean.startTime * 1000);
                                }
                            }
                        });
            }

        }

    }

    /**
     * 设置播放速度
     */
    private void setVideoSpeed(int intSpeed) {

        // Speed changes apply only while playback is active. Live view ignores them.
        if (!isPlayback.get()) {
            return;
        }

        //sd卡
        if (isPlaySDcard && videoDecodec != null) {
            // The device is asked for at most double speed, and any request of 2 or more is sent
            // as 2. The local decoder still receives the full requested speed.
            if (fastReplay) {
                if (intSpeed >= 2) {
                    cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(2,false), this);
                } else {
                    cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1,false), this);
                }
            }
            videoDecodec.setSpeed(intSpeed);
            // Audio is checked against the new speed after every SD-card speed change.
            checkAudio(false);

        } else if (khjMediaPlayer != null) {
            // Above double speed the player is muted. This method never restores the volume when
            // the speed drops again.
            if(intSpeed > 2){
                khjMediaPlayer.setVolume(0);
            }
            khjMediaPlayer.setPlayRate(intSpeed);
        }
    }

}
