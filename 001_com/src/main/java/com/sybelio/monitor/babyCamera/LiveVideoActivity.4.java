package com.sybelio.monitor.babyCamera;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.KhjNewAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.QuerySdCardBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.DeviceSettingActivity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.AdvertisementController;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @title 视频播放页面
 * @describe 视频播放页面
 */
public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener,
        Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback,
        CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent {

    public CameraWrapper cameraWrapper;
    @BindView(R.ViewIds.img_animationIntercom)
    ImageView img_animationIntercom;
    @BindView(R.ViewIds.img_playbackSwitch)
    ImageView img_playbackSwitch;
    private boolean isForeground;
    private boolean isLand;
    @BindView(R.ViewIds.iv_downloadCloudVideo)
    BaseTxtImageview iv_downloadCloudVideo;
    @BindView(R.ViewIds.iv_ptz)
    BaseTxtImageview iv_ptz;
    @BindView(R.ViewIds.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;
    @BindView(R.ViewIds.iv_recordVideo)
    BaseTxtImageview iv_recordVideo;
    @BindView(R.ViewIds.iv_sound)
    BaseTxtImageview iv_sound;
    @BindView(R.ViewIds.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;
    private KHJMediaPlayer khjMediaPlayer;
    @BindView(R.ViewIds.ll_liveDpi)
    LinearLayout ll_liveDpi;
    @BindView(R.ViewIds.ll_nightLight)
    LinearLayout ll_nightLight;
    @BindView(R.ViewIds.ll_verticalPlaybackSpeed)
    LinearLayout ll_verticalPlaybackSpeed;
    @BindView(R.ViewIds.ll_weatherSetting)
    LinearLayout ll_weatherSetting;
    private Muxing muxing;
    private boolean pauseMoving;
    @BindView(R.ViewIds.rl_Intercom)
    RelativeLayout rl_Intercom;
    @BindView(R.ViewIds.rulerView)
    RulerView rulerView;
    @BindView(R.ViewIds.tv_calendar)
    TextView tv_calendar;
    @BindView(R.ViewIds.tv_cloud_status)
    TextView tv_cloud_status;
    @BindView(R.ViewIds.tv_curLocation)
    TextView tv_curLocation;
    @BindView(R.ViewIds.tv_next)
    TextView tv_next;
    @BindView(R.ViewIds.tv_sendAudio)
    TextView tv_sendAudio;
    private glVideoDecodec2 videoDecodec;
    @BindView(R.ViewIds.video_loading)
    AVLoadingIndicatorView video_loading;
    @BindView(R.ViewIds.view_downloadCloud)
    View view_downloadCloud;
    @BindView(R.ViewIds.view_ptz)
    View view_ptz;
    @BindView(R.ViewIds.view_recordVideo)
    View view_recordVideo;
    @BindView(R.ViewIds.view_voice)
    View view_voice;
    private String UID = "";
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    private AtomicInteger totalVideo = new AtomicInteger(0);
    private boolean isStopRecvAudio = false;
    private int currentPlayBackSpeed = 1;
    private boolean fastReplay = false;
    private AtomicInteger ptsConts = new AtomicInteger(0);
    private long tmpPts = 0L;

    @BindView(R.ViewIds.surfaceView)
    ScaleView surfaceView;

    /**
     * 是否处于回放状态
     */
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private Surface mSurface;

    /**
     * 是否接收声音
     */
    private boolean isReceiveSound = false;

    /**
     * 缓存此时间控件请求到的录像文件集合，单位是秒
     */
    private List<QuerySdCardBean> fileTimeInfoArrayList = new ArrayList<QuerySdCardBean>();
    private KhjAudio audio = null;
    private int temFrameCount;

    /**
     * 标识新版的回放设备
     */
    private boolean newPlayBackDev = false;

    /**
     * 云存未开通提示弹窗
     */
    private void showPayCloudDialog() {
        // The dialog appears only when isShowAdHub returns non-zero for the current account.
        if (AdvertisementController.isShowAdHub(mContext, UserManager.getInstance(App.context).getUserEntity().getUserAccount()) != 0) {
            new KhjNewAlertDialog(mContext).init()
                    .setTitle(getString(R.string.tips))
                    .setMsg(getString(R.string.noCloudService))
                    .setPositiveButton(App.context.getString(R.string.openService), view -> {
                        Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                        // 告诉设备设置页面需要跳转到 充值云盘界面
                        intent.putExtra("Cloud", true);
                        intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
                        intent.putExtra("UID", UID);
                        startActivity(intent);
                    }).setNegativeButton(App.context.getString(R.string.cancel), view -> {
            }).setClickBlankCancellation(false).show();
        }
    }

    private boolean isPlaySDcard;

    /**
     * 云回放
     */
    private void startCloud() {
        // The decoder releases its surface before the media player is given mSurface, since both
        // render to the same view.
        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        if (null != mSurface && khjMediaPlayer != null) {
            khjMediaPlayer.setSurface(mSurface);
        }
        // A recType of -1 shows status view 3, and cloud playback is not started.
        if (cameraWrapper.getDeviceEntity().getRecType() == -1) {
            changeCameraStatusView(3);
            return;
        }
        stopShowNetSpeed();
        surfaceView.setVisibility(View.VISIBLE);
        if (!isLand) {
            ll_nightLight.setVisibility(View.GONE);
            ll_liveDpi.setVisibility(View.GONE);
            ll_verticalPlaybackSpeed.setVisibility(View.VISIBLE);
            img_playbackSwitch.setVisibility(View.VISIBLE);
        }
        img_animationIntercom.setVisibility(View.GONE);
        tv_sendAudio.setTextColor(getRColor(R.color.colorText666));
        iv_recordVideo.setEnabled(false);

        // Any running SD card playback and its progress subscription are stopped before cloud
        // playback takes the screen.
        if (playSDSub != null) {
            cameraWrapper.playBackVideoStop();
            playSDSub.dispose();
            DebugUtils.error("取消SD卡回放的进度显示");
        }

        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        if (khjMediaPlayer == null) {
            DebugUtils.error("重新初始化百度");
            initBDPlayer();
        }
        // Above speed 1, sound is forced off and the sound buttons are disabled.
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
        // 云存中不需要对讲
        rl_Intercom.setVisibility(View.GONE);

        /****************************底部栏处理****************************/
        iv_ptz.setVisibility(View.GONE);
        iv_recordVideo.setVisibility(View.GONE);
        view_ptz.setVisibility(View.GONE);
        tv_cloud_status.setVisibility(View.GONE);
        // 语音
        view_voice.setVisibility(View.GONE);
        // 录像
        view_recordVideo.setVisibility(View.GONE);
        iv_downloadCloudVideo.setVisibility(View.VISIBLE);
        view_downloadCloud.setVisibility(View.VISIBLE);

        /****************************底部栏处理****************************/

        // 先查询当前日期，再查询前一天
        long today = TimeUtil.date2Long(tv_calendar.getText().toString(), "yyyy-MM-dd");
        // The day comes from the calendar text. Today is [start, start + 86,400,000 ms). The flags
        // differ between the two queries, so only the first query is treated as the current day.
        queryFileList(today, today + 1000 * 60 * 60 * 24, true, true);
        queryFileList(DateUtils.getTodayStart(today - 1000 * 60 * 60 * 24), DateUtils.getTodayEnd(today - 1000 * 60 * 60 * 24), false, false);
    }


    /**
     * Plays file currentItem of the cached list from seekTimeMillis. File startTime and duration
     * are in seconds and are converted to ms here. The list must hold currentItem.
     */
    private void playBack(int currentItem, long seekTimeMillis) {
        if (videoDecodec == null) {
            initVideoDecode();
        }
        long duration = fileTimeInfoArrayList.get(currentItem).duration * 1000L;
        DebugUtils.debug("duration", fileTimeInfoArrayList.get(currentItem).duration);
        long fileTime = fileTimeInfoArrayList.get(currentItem).startTime * 1000L;
        String videoName = DateUtils.getDateTime2(fileTimeInfoArrayList.get(currentItem).startTime * 1000L) + ".mp4";
        DebugUtils.error("开始回放" + videoName + DateUtils.getDateTime2(seekTimeMillis));
        pauseMoving = false;
        // Playback audio is routed to the speakerphone.
        CommonUtil.setSpeakerphoneOn(App.context, true);
        img_playbackSwitch.setSelected(false);
        if (fastReplay) {
            // With fast replay, the device is told speed 2 for any local speed of 2 or more, and
            // speed 1 otherwise.
            if (currentPlayBackSpeed >= 2) {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(2, false), this);
            } else {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
            }
        }
        // 设置播放器为非直播
        videoDecodec.setLive(false);

        if (videoDecodec != null) {
            videoDecodec.enableAudio(d -> {
                if ((audio != null) && isForeground) {
                    if ((videoDecodec != null) && !videoDecodec.getPause() && videoDecodec.getSpeed() < 2) {
                        audio.Write(d);
                    }
                }
            });
        }
        changePlayBackEventIconStatus(fileTimeInfoArrayList.get(currentItem).alarmType);

        Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            DebugUtils.debug("offset初始", (float) ((int) (seekTimeMillis - fileTime) * 100) / duration);
            // 获取计算后的偏移量
            int offsetSec = (int) (seekTimeMillis - fileTime);
            // Leftover frames from the previous file are dropped and the pending count is zeroed,
            // so the speed control starts fresh for this file.
            videoDecodec.cleanCache();// 清除缓冲区剩余数据
            ptsConts.set(0);
            videoDecodec.setRenderPts(renderPos -> {
                // A paused decoder can report the same pts again. Skipping it keeps repeats from
                // lowering the pending-frame count.
                if (tmpPts == renderPos && videoDecodec.getPause()) {
                    return;
                }
                tmpPts = renderPos;
                // The render side lowers the pending-frame count. Once it reaches -50 it is reset
                // to 0, so rendering that runs ahead of delivery cannot push the count far
                // negative and disable the wait on the delivery side.
                if (ptsConts.getAndDecrement() <= -50) {
                    ptsConts.set(0);
                }
                // 长时间没有回放解码数据，则断开重连
                if (isLongTimeNotOperated()) {
                    cameraWrapper.disconnect();
                    Offline(cameraWrapper.getmCamera());
                }
            });
            cameraWrapper.getmCamera().playBackVideoStart(videoName, offsetSec,
                    (ret, bVideo, iLen, fLen, iType) -> {
                        if (ret == 0) {
                            // Frames reach the decoder only while in SD card playback mode.
                            // Otherwise they can still be written to an active recording below.
                            if ((videoDecodec != null) && isPlayback.get() && isPlaySDcard) {
                                /**************************************速度控制*************************************************/
                                // 待渲染的帧过多时，按回放速度等待
                                while (ptsConts.getAndIncrement() >= 50) {
                                    try {
                                        Thread.sleep(currentPlayBackSpeed == 4 ? 200 : (currentPlayBackSpeed == 3 ? 300 : (currentPlayBackSpeed == 2 ? 500 : 900)));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                long position = 0;
                                if (iLen > 0) {
                                    // fLen/iLen is the delivered fraction of the file, scaled to
                                    // its duration in ms. For example, iLen 1000, fLen 250 and
                                    // duration 60000 give 15001 ms. The iLen > 0 check guards the
                                    // division. The +1 keeps the position above zero.
                                    position = fLen * duration / iLen + 1;
                                }
                                // 视频解码 回调的偏移量加上时间戳，这就是 回调的 播放位置
                                videoDecodec.videoDecodec(bVideo, position + fileTime);
                                videoDecodec.setSpeed(currentPlayBackSpeed);
                                /**************************************速度控制*************************************************/
                                totalVideo.set(totalVideo.get() + bVideo.length);
                            }

                            if (isRecordingMP4.get()) {
                                if (muxing != null) {
                                    // Devices flagged newPlayBackDev pass fLen as the muxer
                                    // timestamp. The others pass -1.
                                    muxing.write(bVideo, false, newPlayBackDev ? fLen : -1);
                                }
                            }
                            // 长时间没有回放数据，则断开重连
                            if (isLongTimeNotOperated()) {
                                cameraWrapper.disconnect();
                            }
                            /************************************回放进度显示****************************************/
                            long currentPosition = fLen * duration / iLen + 1;
                            // Only every 10th frame emits a position, which limits how often the
                            // UI thread updates the ruler.
                            temFrameCount++;
                            if (temFrameCount % 10 == 0) {
                                emitter.onNext(currentPosition);
                                temFrameCount = 0;
                            }
                            // fLen reaching iLen means the whole file has been delivered. The gap
                            // before the next file is the file end time minus the last rendered
                            // pts. Gaps under 1000 ms or over 5000 ms become 1500 ms, so 2500
                            // stays 2500 and 300 becomes 1500.
                            if (fLen >= iLen) {
                                long time = fileTime + currentPosition;
                                if (tmpPts > 0) {                            // 两个视频之间最少有一小会儿不播放
                                    delayMillisecond = time - tmpPts;
                                    if (delayMillisecond < 1000 || delayMillisecond > 5000) {
                                        delayMillisecond = 1500;
                                    }
                                }
                                DebugUtils.debug("回放下一个文件，延迟:" + delayMillisecond);
                                emitter.onComplete();
                            }
                            /************************************回放进度显示****************************************/
                        } else {
                            DebugUtils.error("回放错误代码" + ret);
                            emitter.tryOnError(new Throwable(App.context.getString(R.string.playbackError)));
                        }
                    }, (bAudio, iTimeStamp) -> {
                        if (isForeground) {
                            // Audio is decoded only when not paused, below speed 2 and while sound
                            // reception is on. The recording still gets audio regardless.
                            if ((null != videoDecodec) && !videoDecodec.getPause() && videoDecodec.getSpeed() < 2 && !isStopRecvAudio) {
                                videoDecodec.writeAudio(bAudio, iTimeStamp);
                            }

                            if (isRecordingMP4.get()) {
                                if (muxing != null) {
                                    muxing.write(bAudio, true, newPlayBackDev ? iTimeStamp : -1);
                                }
                            }
                        }
                    });

        }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            // Shows the connecting state on subscribe. doFinally hides the loading view on
            // completion, error or disposal.
            connectingNotice();
        }).doFinally(() -> dismissLoading()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is kept so startCloud can stop SD playback before switching.
                playSDSub = d;
                mDisposable.add(d);
                videoDecodec.setPause(false);
                img_playbackSwitch.setSelected(false);
                enableButtons(true);
            }

            @Override
            public void onNext(Long currentPosition) {
                // Positions are ignored in the background, so audio and views are not touched
                // there.
                if (!isForeground) {
                    return;
                }
                connectSuccess.set(true);
                if (audio != null && iv_recordVideo != null) {
                    if (isReceiveSound) {
                        audio.PlayStart();
                    } else {
                        audio.PlayStop();
                    }
                }
                // Mirrors the sound toggle into the flag read by the playback audio callback.
                isStopRecvAudio = !isReceiveSound;
                if (video_loading.isShown()) {
                    video_loading.hide();
                }
                surfaceView.setVisibility(View.VISIBLE);
                temFrameCount++;

                // The position is capped at the end of the file's day. The ruler is updated only
                // inside that day, and only when not being dragged.
                if (fileTime + currentPosition > DateUtils.getTodayEnd(fileTime)) {
                    currentTimeMillis = DateUtils.getTodayEnd(fileTime);
                } else {
                    currentTimeMillis = fileTime + currentPosition;
                    if ((!pauseMoving) && isPlayback.get() && isPlaySDcard) {
                        rulerView.setCurrentTimeMillis(currentTimeMillis);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.playBackVideoStop();
                }
                // A selected switch marks playback as stopped, matching onComplete.
                img_playbackSwitch.setSelected(true);
                changePlayBackEventIconStatus(-1);

                MainToastUtil.showIconHToast(App.context, getString(R.string.playbackError), MainToastUtil.TOAST_TYPE.FAILURE);
            }

            @Override
            public void onComplete() {
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.playBackVideoStop();
                }
                changePlayBackEventIconStatus(-1);
                img_playbackSwitch.setSelected(true);
                // 没有画面不能截屏
                iv_takePhoto.setEnabled(false);
                // Waits the computed gap before moving on, so consecutive files do not join
                // without a pause.
                delayToPlaySdSub = Observable.timer(delayMillisecond, TimeUnit.MILLISECONDS).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    //查找后一天的录像
                    if (currentItem == fileTimeInfoArrayList.size() - 1 && isPlayback.get() && isPlaySDcard && DateUtils.getTodayStart(currentTimeMillis) < DateUtils.getTodayStart(System.currentTimeMillis())) {
                        enableButtons(false);
                        stopCloudProgress();
                        // Adds one day (86,400,000 ms) and never goes past the current time.
                        currentTimeMillis += 1000 * 60 * 60 * 24; // 加一天
                        if (currentTimeMillis > System.currentTimeMillis()) {
                            currentTimeMillis = System.currentTimeMillis();
                        }
                        tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));// 显示当前日期
                        rulerView.clear();
                        rulerView.setCurrentTimeMillis(currentTimeMillis);
                        if (isRecordingMP4.get()) {
                            closeRecordFile();
                        }
                        cameraWrapper.playBackVideoStop();// 先停止当前回放
                        DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                        DebugUtils.warn("后一天" + DateUtils.getDateTime(currentTimeMillis));
                        queryRecordVideo(true, true);
                        // Once the day reached is today, there is no next day to offer.
                        if (currentTimeMillis > DateUtils.getTodayStart(System.currentTimeMillis())) {
                            tv_next.setVisibility(View.GONE);
                        }
                    } else { // 播放后面的录像
                        // Continues with the next file of the same day only if one exists and SD
                        // playback is still active.
                        if (currentItem + 1 <= fileTimeInfoArrayList.size() - 1 && isPlayback.get() && isPlaySDcard) {
                            playBack(currentItem + 1, fileTimeInfoArrayList.get(currentItem + 1).startTime * 1000L);
                            DebugUtils.error("查找下一个录像" + DateUtils.getDateTime2(fileTimeInfoArrayList.get(currentItem + 1).startTime * 1000L));
                        }
                    }
                });

            }
        });

    }

    private long currentTimeMillis;
    private Disposable delayToPlaySdSub;
    private long delayMillisecond = 0;
    private Disposable playSDSub;


    private void initWeather() {
        String location = SharedPreferencesUtil.getString(mContext, "latitude_longitude", "");

        if (!TextUtils.isEmpty(location)) {
            // The stored value is split on "_" and parts 1 and 2 are parsed as the two
            // coordinates. Fewer than three parts throws ArrayIndexOutOfBoundsException, and
            // non-numeric parts throw NumberFormatException.
            String[] split = location.split("_");
            getNetworkWeatherByLongitudeLatitude(Double.parseDouble(split[1]), Double.parseDouble(split[2]));
            ll_weatherSetting.setVisibility(View.GONE);

        } else {
            ll_weatherSetting.setVisibility(View.VISIBLE);
            tv_curLocation.setText(getString(R.string.SeekFailed));

        }
    }


    /**
     * Copies start time and duration unchanged into beans and leaves other bean fields at their
     * defaults. An empty input gives an empty list.
     */
    private List<QuerySdCardBean> fileTimeListConvertQuerySdCardBean(List<Camera.fileTimeInfo> camera) {

        List<QuerySdCardBean> list = new ArrayList<>();
        for (int i = 0; i < camera.size(); i++) {
            QuerySdCardBean bean = new QuerySdCardBean();
            bean.startTime = camera.get(i).videofiletime;
            bean.duration = camera.get(i).playbackTotalTime;
            list.add(bean);
        }
        return list;
    }

    /**
     * 是否显示回放速度按钮
     */
    private boolean isShowPlayBackSpeed() {
        // SD card playback shows speed only when the device reports FASTREPLAY. Cloud playback
        // always shows it.
        if (isPlaySDcard) {
            return cameraWrapper.getDevCap(CameraWrapper.Capability.FASTREPLAY);
        } else {
            return true;// 表示在云回放中需要展示这个按钮
        }
    }

    private Disposable sdPackSub;

    private void stopSdPack() {
        // Disposes only a live subscription, so repeated calls do nothing.
        if (sdPackSub != null && !sdPackSub.isDisposed()) {
            DebugUtils.error("sd卡回放断开重连监听 关闭");
            sdPackSub.dispose();
        }
    }

}
