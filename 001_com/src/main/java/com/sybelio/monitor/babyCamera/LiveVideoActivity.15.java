package com.sybelio.monitor.babyCamera;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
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
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.utils.AnimatorUtil;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播页面
 */
public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback,
        LightChangeListener, Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback
        , CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent {

    public CameraWrapper cameraWrapper;
    private LiveViewUtil liveViewUtil;
    private WifiUtil2 wiFiUtil;
    private int noDataTimes;
    private boolean voiceOn;
    private RelativeLayout.LayoutParams liveLayoutParams;
    private int screenWidth;
    private boolean isLand;
    private KHJMediaPlayer khjMediaPlayer;

    private Disposable delayReconnectSubscrition;
    private boolean isPlaySDcard;

    private LiveVideoHandler liveVideoHandler;

    private glVideoDecodec2 videoDecodec;

    private String UID = "";

    /**
     * 是否播放回放, 连接成功, 是否直播, 是否正在录制视频
     */
    private AtomicBoolean isPlayback = new AtomicBoolean(false), connectSuccess = new AtomicBoolean(false), isLive = new AtomicBoolean(false), isRecordingMP4 = new AtomicBoolean(false)
            , isRecordingMP4WithAudio = new AtomicBoolean(false);


    private Muxing muxing;

    /**
     * 总共接收到的数据量-字节数
     */
    private AtomicInteger totalVideo = new AtomicInteger(0);

    private long initDifference, lastOnceOperateTime = 0;

    private boolean isReceiveSound = false;

    private boolean isAdmin, isStopRecvAudio = false, newPlayBackDev = false;
    private int currentPlayBackSpeed = 1;

    public boolean isAp;
    private String deviceRemark;

    private boolean isForeground;

    private boolean canScroll;
    private boolean isReceiveAudio = false;
    private boolean twoWayVideo = false;

    private DecimalFormat showFloatFormat = new DecimalFormat("0.00");


    private KhjAudio audio = null;


    private Disposable speedSub;

    @BindView(R.id.ll_liveDpi)
    LinearLayout ll_liveDpi;

    @BindView(R.id.rl_liveVideo)
    RelativeLayout rl_liveVideo;

    @BindView(R.id.view_ptz)
    View view_ptz;

    @BindView(R.id.video_loading)
    AVLoadingIndicatorView video_loading;

    @BindView(R.id.iv_ptz)
    BaseTxtImageview iv_ptz;

    @BindView(R.id.tv_curVideoSpeed)
    TextView tv_curVideoSpeed;

    @BindView(R.id.rl_networkInstabilityTips)
    RelativeLayout rl_networkInstabilityTips;

    @BindView(R.id.tv_operationTipsContent)
    TextView tv_operationTipsContent;

    private Disposable operationTipsDisposable;

    @BindView(R.id.directionView)
    DirectionView directionView;


    @Override
    public void recvVideo(byte[] bytes, long timestamp, int type) {
        // Bytes are counted here and in recvAudio, and updateViewData resets the count every 3
        // seconds. The speed shown therefore covers both audio and video.
        totalVideo.set(totalVideo.get() + bytes.length);
        // The timestamp is passed to the muxer only for devices with the NewPlayBack capability;
        // otherwise -1 is passed.
        if (isRecordingMP4.get() && muxing != null) {
            muxing.write(bytes, false, newPlayBackDev ? timestamp : -1);
        }

        if (isLive.get() || type != 1) { //直播已经显示
            if (isLive.get()) {
                if (type == 1) {
                    // This callback may run off the main thread, so the loading view and the
                    // pending reconnect timer are handled on the main thread.
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> {
                                if (video_loading.isShown()) {
                                    video_loading.hide();
                                }
                                if (delayReconnectSubscrition != null) {
                                    delayReconnectSubscrition.dispose();
                                    delayReconnectSubscrition = null;
                                }
                            });

                    // initDifference keeps the smallest gap seen so far. If a frame's gap exceeds
                    // it by more than 5000 ms, the audio and video buffers are dropped so that
                    // playback catches up. For example, a baseline of 200 and a gap of 5300
                    // flushes both buffers. The timestamp is compared with currentTimeMillis, so
                    // it is treated as milliseconds.
                    long difference = System.currentTimeMillis() - timestamp;
                    if (difference < initDifference) {
                        initDifference = difference;
                    } else if (difference > initDifference + 5000) { //超过5秒
                        cameraWrapper.getmCamera().cleanAudioBuf();
                        cameraWrapper.getmCamera().cleanVideoBuf();
                        DebugUtils.error(cameraWrapper.getUid() + "直播延迟超过5秒");
                    }
                }

                if (videoDecodec != null) {
                    videoDecodec.videoDecodec(bytes, timestamp);
                }
            }
        } else { //直播首次显示
            DebugUtils.warn(UID + "接收到第一针");
            // The first frame fixes the baseline gap between the phone clock and the frame
            // timestamp. This branch is reached only for a type 1 frame while not yet live, so
            // frames of other types that come before it are neither decoded nor shown.
            initDifference = System.currentTimeMillis() - Long.parseLong(timestamp + "");
            isLive.set(true);
            liveVideoHandler.sendEmptyMessage(1);
            if (videoDecodec != null) {
                videoDecodec.setPause(false);
                videoDecodec.videoDecodec(bytes, timestamp);
                if (isAdmin) {
                    liveViewUtil.queryAlarmSwitch(UID, mContext, cameraWrapper, this);
                }

                if (directionView != null) {
                    int deviceType = cameraWrapper.getmCamera().getDevcieType();
                    // For these device types, long presses on the direction control are turned
                    // off.
                    if (deviceType == 46 || deviceType == 8 || deviceType == 12 || deviceType == 50 || deviceType == 51 || deviceType == 135 || deviceType == 145 || deviceType == 136
                            || deviceType == 152 || deviceType == 153
                            || deviceType == 160) {
                        directionView.setIsAllowLong(false);
                    }
                }

            }
        }

        if (!connectSuccess.get()) {
            connectSuccess.set(true);
        }

        // This is checked on every received frame, so an idle timeout takes effect as soon as the
        // next frame arrives.
        if (isLongTimeNotOperated()) {
            cameraWrapper.disconnect();
            Offline(cameraWrapper.getmCamera());
        }
    }

    @Override
    public void recvAudio(byte[] bytes, long timestamp) {
        totalVideo.set(totalVideo.get() + bytes.length);
        // Audio is muxed only when recording with audio is also enabled.
        if (isRecordingMP4.get() && muxing != null && isRecordingMP4WithAudio.get()) {
            muxing.write(bytes, true, newPlayBackDev ? timestamp : -1);
        }

        // isStopRecvAudio is set by receiveAudio, so muting only stops decoding while the stream
        // keeps being counted and muxed.
        if (videoDecodec != null && !isStopRecvAudio) {
            videoDecodec.writeAudio(bytes, timestamp);
        }
    }


    public void receiveVideoNotice() {
        DebugUtils.debug("成功接受视频");
        stopDelayWithoutDrawing();
        noDataTimes = 0;

        showNetSpeed();
        triggerTips(2);
        ll_liveDpi.setEnabled(true);

        if (voiceOn) {
            checkAudio(true);
        }

        connectSuccess.set(true);

        if (isAp) {
            // offline_type keeps the device types seen on access point connections as a
            // comma-separated list. The current type is appended only when the stored text does
            // not already contain it.
            String type = SharedPreferencesUtil.getString(App.context, "offline_type", "");
            DebugUtils.debug("存储的设备类型：" + type);
            String curType = String.valueOf(cameraWrapper.getmCamera().getDevcieType());
            if (CommonUtil.isNull(type)) {
                SharedPreferencesUtil.setString(App.context, "offline_type", curType);
            } else if (!type.contains(curType)) {
                type = type + "," + curType;
                SharedPreferencesUtil.setString(App.context, "offline_type", type);
            }
        }

        changeCameraStatusView(-1);

        if (video_loading.isShown()) {
            video_loading.hide();
        }

        enableButtons(true);

        if (cameraWrapper.getmCamera() == null) {
            MainToastUtil.showIconHToast(mContext, getString(R.string.programOpenItAgain), MainToastUtil.TOAST_TYPE.FAILURE);
            finish();
            return;
        }

        int deviceType = cameraWrapper.getmCamera().getDevcieType();

        if (!isLand) {
            int ptz = cameraWrapper.getDeviceEntity().getPtz();
            boolean devHasPtz;
            // Device types above 300 report pan-tilt support through the capability set; older
            // types use the ptz field of the device entity, where 1 means supported.
            if (deviceType > 300) {
                devHasPtz = cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ);
            } else {
                devHasPtz = ptz == 1 ? true : false;
            }

            if ((isAdmin && devHasPtz) || isAp || (!isAdmin && deviceRemark.equals("1") && devHasPtz && !isPlayback.get())) {
                canScroll = true;
                view_ptz.setVisibility(View.VISIBLE);
                iv_ptz.setVisibility(View.VISIBLE);
            } else {
                canScroll = false;
                view_ptz.setVisibility(View.GONE);
                iv_ptz.setVisibility(View.GONE);
            }
        }

        twoWayVideo = cameraWrapper.getDevCap(CameraWrapper.Capability.TwoWayVideo);

        newPlayBackDev = cameraWrapper.getDevCap(CameraWrapper.Capability.NewPlayBack);

        // This runs after the decision above, so for types 29 and 37 on an access point live view,
        // the pan-tilt controls stay hidden even if they were just shown.
        if (isAp && cameraWrapper.getmCamera() != null && !isPlayback.get() && (cameraWrapper.getmCamera().getDevcieType() == 29 || cameraWrapper.getmCamera().getDevcieType() == 37)) {
            view_ptz.setVisibility(View.GONE);
            iv_ptz.setVisibility(View.GONE);
        }


        // These four requests all use command 100, and their replies come back through this
        // activity's buffer callback.
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getNightLight(), this);
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getTemperatureHumidity(), this);
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getSoothingMusic(), this);
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getCacheData(), this);

        surfaceViewChangeHeight();
    }

    private void surfaceViewChangeHeight() {
        // The height is left unchanged in landscape and for devices with two or three cameras.
        if (cameraWrapper == null || mContext == null || mContext.isFinishing() || isLand || cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev()) {
            return;
        }

        if (liveLayoutParams != null) {
            // Integer division applies before the multiplication. For example, a width of 1080
            // gives 1080 / 16 = 67, then 67 * 9 = 603.
            liveLayoutParams.height = screenWidth / 16 * 9; //宽高比例为16:9
            rl_liveVideo.setLayoutParams(liveLayoutParams);
        }

    }


    private void checkAudio() {
        // This toggles the sound state and updates the icon before the high-speed check. An early
        // return skips receiveAudio.
        isReceiveSound = !isReceiveSound;
        setSoundViewStatus(isReceiveSound ? 2 : 0);
        if (videoDecodec != null && isReceiveSound && isPlaySDcard && videoDecodec.getSpeed() > 1) {
            MainToastUtil.showTxtToast(mContext, R.string.HighMultiplePlayback, Toast.LENGTH_SHORT);
            return;
        }
        lastOnceOperateTime = System.currentTimeMillis();
        isReceiveAudio = isReceiveSound;
        receiveAudio(isReceiveSound);
    }

    private void checkAudio(boolean isReceiveSound) {
        // Turning sound on is refused during playback faster than 1x, and in that case the stored
        // state is not changed.
        if (isReceiveSound && isPlayback.get() && currentPlayBackSpeed > 1) {
            return;
        }
        this.isReceiveSound = isReceiveSound;
        setSoundViewStatus(isReceiveSound ? 2 : 0);
        if (videoDecodec != null && this.isReceiveSound && isPlaySDcard && videoDecodec.getSpeed() > 1) {
            MainToastUtil.showTxtToast(mContext, R.string.HighMultiplePlayback, Toast.LENGTH_SHORT);
            return;
        }
        lastOnceOperateTime = System.currentTimeMillis();
        isReceiveAudio = this.isReceiveSound;
        receiveAudio(isReceiveAudio);
    }

    /**
     * 接收音频
     */
    private void receiveAudio(boolean isReceive) {
        // In live view the audio stream is started or stopped on the device. In playback only the
        // player volume changes, between 100 and 0.
        if (isReceive && !isPlayback.get()) { //接收音频
            startReceiveAudio();
        }
        if (!isReceive && !isPlayback.get()) { //停止接收音频
            delayStopReceiveAudio();
        }
        isStopRecvAudio = !isReceive;
        if (audio != null) {
            if (isReceive) {
                audio.PlayStart();
            } else {
                audio.PlayStop();
            }
        }

        if (isPlayback.get()) {
            if (khjMediaPlayer != null) {
                if (isReceive) {
                    khjMediaPlayer.setVolume(100);
                } else {
                    khjMediaPlayer.setVolume(0);
                }
            }
        }
    }

    /**
     * 停止接收音频
     */
    private void delayStopReceiveAudio() {
        // The audio stream keeps running while an MP4 recording with audio is in progress.
        if (cameraWrapper != null && !isRecordingMP4WithAudio.get()) {
            cameraWrapper.stopReceiveAudio();
            if (videoDecodec != null) {
                videoDecodec.disableAudio();
            }
        }
    }




    private void showNetSpeed() {
        DebugUtils.debug("showNetSpeed");
        // Only one speed ticker runs at a time. stopShowNetSpeed disposes it without clearing the
        // reference, so the isDisposed check lets this start a new one. The first tick comes after
        // 3 s.
        if (speedSub == null || speedSub.isDisposed()) {
            tv_curVideoSpeed.setVisibility(View.VISIBLE);
            speedSub = Observable.interval(3, 3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        updateViewData();
                    });
            mDisposable.add(speedSub);
        }
    }

    public void stopShowNetSpeed() {

        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }

        DebugUtils.error("stopShowNetSpeed");
        if (speedSub != null) {
            speedSub.dispose();
            DebugUtils.error("stopShowNetSpeed");
        }
        if(tv_curVideoSpeed==null){
            return;
        }
        tv_curVideoSpeed.setVisibility(View.GONE);
    }

    public void updateViewData() {
        // Every 3 s window with no data increments noDataTimes. The check sees 2 on the third
        // empty window in a row, about 9 s, and after that the counter keeps growing, so a
        // reconnect fires once until data comes back.
        if (totalVideo.get() == 0) {//3秒内没收到视频数据
            if (noDataTimes == 2 && !isPlayback.get() && isForeground) {//视频播放时才去判断是否已断线
                cameraWrapper.reconnectTimes.set(3);
                Observable.just(1).subscribeOn(Schedulers.io())
                        .subscribe(integer -> {
                            // The reconnect happens only when the current Wi-Fi SSID contains this
                            // device's UID, meaning the phone is on the device's own access point.
                            // This runs on the io scheduler.
                            if (wiFiUtil != null && !TextUtils.isEmpty(wiFiUtil.getSSID()) && wiFiUtil.getSSID().contains(UID)) {//是连上这个设备的AP的
                                cameraWrapper.reconnect();
                                if (liveVideoHandler != null) {
                                    liveVideoHandler.sendEmptyMessage(10);
                                }

                            }
                        });
                DebugUtils.error("收不到视频断线啦！！！！");
            }

            noDataTimes++;
        } else {
            noDataTimes = 0;
        }

        // This is bytes per second over the 3 s window. For example, 3145728 bytes gives 1048576
        // per second, shown as "1.00MB/s".
        tv_curVideoSpeed.setText(getSpeed(totalVideo.get() / 3));
        totalVideo.set(0);
    }

    public void showLoadingView() {
        if (video_loading != null) {
            video_loading.show();
        }
    }

    /**
     * Values below 1048576 bytes per second are shown in KB/s, for example 512000 shows as
     * "500.00KB/s".
     */
    private String getSpeed(double size) {
        if (size >= 1024 * 1024) {
            return showFloatFormat.format(size / (1024 * 1024)) + "MB/s";
        }
        return showFloatFormat.format(size / (1024)) + "KB/s";
    }


    private void showOperationTips(String tipsContent, int delay) {
        AnimatorUtil.getInstance().fadeInView(rl_networkInstabilityTips, 300);
        // A tip that is already showing loses its pending fade-out, so the new tip stays visible
        // for the full delay, which is given in seconds.
        if (operationTipsDisposable != null && !operationTipsDisposable.isDisposed()) {
            operationTipsDisposable.dispose();
        }

        operationTipsDisposable = Observable.timer(delay, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mDisposable.add(disposable))
                .subscribe(aLong -> {
                    AnimatorUtil.getInstance().fadeOutView(rl_networkInstabilityTips, 300);
                });

        tv_operationTipsContent.setText(tipsContent);
    }

    private void hideOperationTips() {
        if (operationTipsDisposable != null && !operationTipsDisposable.isDisposed()) {
            operationTipsDisposable.dispose();
        }
        AnimatorUtil.getInstance().fadeOutView(rl_networkInstabilityTips, 300);
        if (tv_operationTipsContent != null) {
            tv_operationTipsContent.setText("");
        }
    }


    /**
     * Each element needs the keys startTime, duration and alarmType. On a JSONException, the
     * entries parsed before the failing element are returned. An empty array gives an empty list.
     */
    private List<QuerySdCardBean> parseFileTimeInfoList(final JSONArray array) {

        List<QuerySdCardBean> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                QuerySdCardBean sdCardBean = new QuerySdCardBean();
                JSONObject obj = array.getJSONObject(i);
                sdCardBean.startTime = obj.getLong("startTime");
                sdCardBean.duration = obj.getInt("duration");
                sdCardBean.alarmType = obj.getInt("alarmType");
                list.add(sdCardBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


}
