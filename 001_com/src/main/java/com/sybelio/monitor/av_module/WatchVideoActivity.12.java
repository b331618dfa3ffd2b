package com.sybelio.monitor.av_module;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.pritarel.KhjAudio;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.QuerySdCardBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class WatchVideoActivity extends BaseActivity implements Camera.successCallback,
        Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall,
        NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback,
        Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {

    private Disposable playSDSub;
    private glVideoDecodec2 videoDecodec;

    private int currentPlayBackSpeed = 1;

    private CameraWrapper cameraWrapper;
    @BindView(R.id.rulerView)
    RulerView tRuler;
    @BindView(R.id.tv_calendar)
    TextView tvCalendar;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.img_videoSwitch)
    ImageView img_videoSwitch;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;

    private Muxing muxing;
    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    @BindView(R.id.iv_rtcScreenshot)
    BaseTxtImageview iv_rtcScreenshot;

    /**
     * 播放控制
     */
    private AtomicBoolean isPlayback = new AtomicBoolean(false);

    private List<QuerySdCardBean> fileTimeInfoArrayList = new ArrayList<>();
    /**
     * 接收到的数据长度
     */
    private AtomicInteger totalVideo = new AtomicInteger(0);
    /**
     * 是否连做成功
     */
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    /**
     * 录像中
     */
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);

    /***
     * 暂停滑动
     */
    private boolean pauseMoving;
    /**
     * 快进状态
     */
    private boolean fastReplay = false;

    private boolean isReceiveSound = false;
    private boolean isStopRecvAudio = false;
    /**
     * 为true时录像写入使用回放帧的时间戳
     */
    private boolean newPlayBackDev = false;
    private boolean isPlaySDcard;
    private boolean isForeground;
    private KhjAudio khjAudio = null;
    private AtomicInteger ptsConts = new AtomicInteger(0);
    private int temFrameCount;
    private long tmpPts = 0;
    private long delayMillisecond = 0;
    private Disposable delayToPlaySdSub;
    //当前回放位置的时间（毫秒）
    private long currentTimeMillis;
    /**
     * Starts playback of the file at sdBeanIndex from curTimeMillis and chains into the next file
     * or the next day when it ends. The index must be valid for fileTimeInfoArrayList. startTime
     * and duration are in seconds, so both are multiplied by 1000.
     */
    private void playBack(int sdBeanIndex, long curTimeMillis) {
        if (videoDecodec == null) {
            initVideoDecode();
        }
        QuerySdCardBean querySdCardBean = fileTimeInfoArrayList.get(sdBeanIndex);
        final long sdCardDuration = querySdCardBean.duration * 1000L;
        DebugUtils.debug("duration", querySdCardBean.duration);
        final long renderPtsFirst = querySdCardBean.startTime * 1000L;
        final String fileName = DateUtils.getDateTime2(renderPtsFirst) + ".mp4";
        DebugUtils.error("开始回放" + fileName + DateUtils.getDateTime2(curTimeMillis));
        pauseMoving = false;
        //默认扬声器模式
        CommonUtil.setSpeakerphoneOn(App.context, true);
        img_videoSwitch.setSelected(false);
        changeLanVideoSwitchTxt(false);
        // The device is only sent x2 or x1. x3 and x4 are sent as x2, and the higher speed is
        // applied on the decoder side.
        if (fastReplay) { // 如果设备支持快进回放功能，按当前倍速设置回放速度（x2或x1）
            //一进来判断快进时才发送 一次倍速
            if (currentPlayBackSpeed >= 2) {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(2, false), this);
            } else {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
            }
        }
        videoDecodec.setLive(false);
        if (videoDecodec != null) {
            videoDecodec.enableAudio(data -> {
                if (khjAudio != null && isForeground) {
                    // Audio is played only while not paused and at speeds below x2.
                    if (videoDecodec != null && !videoDecodec.getPause() && videoDecodec.getSpeed() < 2) { // 语音回放不支持快进
                        khjAudio.Write(data);
                    }
                }
            });
        }
        Observable.create((ObservableEmitter<Long> emitter) -> {
            long initTime = querySdCardBean.startTime * 1000L;
            // This is the offset in milliseconds from the start of the file where the device
            // should begin streaming.
            int offset = (int) (curTimeMillis - initTime);
            DebugUtils.debug("offset初始", (float) ((offset * 100) / sdCardDuration));
            videoDecodec.cleanCache();
            ptsConts.set(0);
            videoDecodec.setRenderPts(tmpPts -> {
                //如果是暂停状态下不计数
                if (WatchVideoActivity.this.tmpPts == tmpPts && videoDecodec.getPause()) {
                    return;
                }
                WatchVideoActivity.this.tmpPts = tmpPts;
                // Rendering with nothing received drives the counter negative. It is reset at -50
                // so a long run of renders cannot build up credit that would let the receive side
                // skip the 50-frame limit.
                if (ptsConts.getAndDecrement() <= -50) {
                    ptsConts.set(0);
                }
                // After a long time without user input, the connection is closed and the offline
                // handling runs.
                if (WatchVideoActivity.this.isLongTimeNotOperated()) {
                    cameraWrapper.disconnect();
                    WatchVideoActivity.this.Offline(cameraWrapper.getmCamera());
                }
            });
            //请求回放视频流
            cameraWrapper.getmCamera().playBackVideoStart(fileName, offset, (success, data, total, current, fileName1) -> {
                if (0 == success) { //回放成功
                    if (videoDecodec != null && isPlayback.get() && isPlaySDcard) {
                        // Receiving increments ptsConts and rendering decrements it, so it counts
                        // frames waiting to render. From 50 upward this callback thread sleeps,
                        // blocking further data, until the renderer catches up. Higher speeds wait
                        // less: x4 sleeps 200 ms per check, x1 sleeps 900 ms.
                        while (ptsConts.getAndIncrement() >= 50) {
                            try {
                                // 待渲染帧过多时按倍速等待
                                Thread.sleep((currentPlayBackSpeed == 4) ? 200 : (currentPlayBackSpeed == 3) ? 300 : (currentPlayBackSpeed == 2) ? 500 : 900);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The byte progress through the file is mapped onto its duration to get a
                        // render time. For example, a 60 s file (60000 ms) with current 30 and
                        // total 60 gives 30001 ms after renderPtsFirst. A total of 0 gives 0 ms.
                        long renderPts = (total > 0) ? current * sdCardDuration / total + 1 : 0;
                        videoDecodec.videoDecodec(data, renderPtsFirst + renderPts);
                        videoDecodec.setSpeed(currentPlayBackSpeed);
                        totalVideo.set(totalVideo.get() + data.length);
                    }
                    if (isRecordingMP4.get() && muxing != null) {
                        // When newPlayBackDev is set, the recording uses the frame's own
                        // timestamp. Otherwise -1 is passed.
                        muxing.write(data, false, newPlayBackDev ? current : -1);
                    }
                    if (WatchVideoActivity.this.isLongTimeNotOperated()) {
                        cameraWrapper.disconnect();
                    }
                    long age = (current * sdCardDuration / total + 1);
                    temFrameCount++;
                    // The position goes to the main thread only every 10 frames, which limits how
                    // often the ruler is redrawn.
                    if (temFrameCount % 10 == 0) {
                        emitter.onNext(age);
                        temFrameCount = 0;
                    }
                    // At the end of the file, the wait before the next file is the gap between
                    // this file's end time and the last rendered pts. A gap under 1000 ms or over
                    // 5000 ms is replaced with 1500 ms. For example, a 2000 ms gap is kept, but
                    // 300 ms becomes 1500 ms.
                    if (current >= total) {
                        long nextFirstRenderPts = renderPtsFirst + age;
                        if (tmpPts > 0) {
                            delayMillisecond = nextFirstRenderPts - tmpPts;
                            if (delayMillisecond < 1000 || delayMillisecond > 5000) {
                                delayMillisecond = 1500;
                            }
                        }
                        DebugUtils.debug("回放下一个文件，延迟:" + delayMillisecond);
                        emitter.onComplete();
                    }
                } else {
                    DebugUtils.error("回放错误代码" + success);
                    emitter.tryOnError(new Throwable(App.context.getString(R.string.playbackError)));
                }
            }, (data, pts) -> {
                if (isForeground) {
                    if (videoDecodec != null && !videoDecodec.getPause() && videoDecodec.getSpeed() < 2) {
                        if (!isStopRecvAudio) {
                            videoDecodec.writeAudio(data, pts);
                        }
                    }
                    if (isRecordingMP4.get() && muxing != null) {
                        muxing.write(data, true, (newPlayBackDev) ? pts : -1);
                    }
                }
            });
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((Disposable disposable) -> {
                    WatchVideoActivity.this.connectingNotice();
                })
                .doFinally(() -> dismissLoading())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The subscription is kept in playSDSub and also added to mDisposable.
                        playSDSub = disposable;
                        mDisposable.add(disposable);
                        videoDecodec.setPause(false);
                        img_videoSwitch.setSelected(false);
                        changeLanVideoSwitchTxt(false);
                        enableButtons(true);
                    }

                    @Override
                    public void onNext(Long currentRenderTime) {
                        if (!isForeground) {
                            return;
                        }
                        connectSuccess.set(true);
                        if (khjAudio != null) {
                            if (isReceiveSound) {
                                khjAudio.PlayStart();
                            } else {
                                khjAudio.PlayStop();
                            }
                        }
                        //按是否接收声音停止或恢复回放音频
                        isStopRecvAudio = !isReceiveSound;
                        if (loadingView.isShown()) loadingView.hide();
                        getCurSurface().setVisibility(View.VISIBLE);
                        temFrameCount++;
                        // The position never goes past the end of the day the file starts in. Past
                        // that point the ruler is not moved.
                        if (renderPtsFirst + currentRenderTime > DateUtils.getTodayEnd(renderPtsFirst)) {
                            currentTimeMillis = DateUtils.getTodayEnd(renderPtsFirst);
                        } else {
                            currentTimeMillis = renderPtsFirst + currentRenderTime;
                            if (!pauseMoving && isPlayback.get() && isPlaySDcard) {
                                tRuler.setCurrentTimeMillis(currentTimeMillis);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                            cameraWrapper.playBackVideoStop();
                        }
                        img_videoSwitch.setSelected(true);
                        changeLanVideoSwitchTxt(true);
                        MainToastUtil.showIconHToast(App.context, getString(R.string.playbackError), MainToastUtil.TOAST_TYPE.FAILURE);
                    }

                    @Override
                    public void onComplete() {
                        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                            cameraWrapper.playBackVideoStop();
                        }

                        img_videoSwitch.setSelected(true);
                        changeLanVideoSwitchTxt(true);

                        iv_takePhoto.setEnabled(false);
                        iv_takePhoto2.setEnabled(false);
                        iv_rtcScreenshot.setEnabled(false);
                        // Capture buttons stay disabled during the wait between files. The delay
                        // comes from the end-of-file calculation above.
                        delayToPlaySdSub = Observable.timer(delayMillisecond, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    // After the last file of a day before today, playback moves to
                                    // the following day instead of the next file.
                                    if (sdBeanIndex == fileTimeInfoArrayList.size() - 1 && isPlayback.get() && isPlaySDcard && DateUtils.getTodayStart(currentTimeMillis) < DateUtils.getTodayStart(System.currentTimeMillis())) {
                                        enableButtons(false);
                                        stopCloudProgress();
                                        // Adds one day (86,400,000 ms), but never goes beyond the
                                        // present time.
                                        currentTimeMillis += (24 * 60 * 60 * 1000);
                                        if (currentTimeMillis > System.currentTimeMillis()) {
                                            currentTimeMillis = System.currentTimeMillis();
                                        }
                                        tvCalendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                                        // The ruler is cleared so the new day's records are drawn
                                        // from scratch.
                                        tRuler.clear();//清除绘制的数据（重新绘制新一天的数据）
                                        tRuler.setCurrentTimeMillis(currentTimeMillis);
                                        if (isRecordingMP4.get()) {
                                            closeRecordFile();
                                        }
                                        cameraWrapper.playBackVideoStop();
                                        DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                                        DebugUtils.warn("后一天" + DateUtils.getDateTime(currentTimeMillis));
                                        queryRecordVideo(true, true);
                                        // If the new day is still before today, the next button
                                        // stays visible. Once today is reached it is hidden.
                                        if (currentTimeMillis <= DateUtils.getTodayStart(System.currentTimeMillis())) {
                                            return;
                                        } else {
                                            tv_next.setVisibility(View.GONE);
                                        }
                                        return;
                                    }
                                    // If the index is not the last one, the next file is played
                                    // from its own start time, as long as playback is still
                                    // active.
                                    int nextSdPosition = sdBeanIndex + 1;
                                    if (nextSdPosition <= fileTimeInfoArrayList.size() - 1 && isPlayback.get() && isPlaySDcard) {
                                        playBack(nextSdPosition, fileTimeInfoArrayList.get(nextSdPosition).startTime * 1000L);
                                        DebugUtils.error("jdoe", "查找下一个$$$$$$$$$$$$$$$$$$$$$$$ 录像" + DateUtils.getDateTime2(fileTimeInfoArrayList.get(sdBeanIndex + 1).startTime * 1000L));
                                    }
                                });
                    }
                });
    }

}
