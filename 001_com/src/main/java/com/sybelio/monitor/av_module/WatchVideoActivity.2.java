package com.sybelio.monitor.av_module;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.pritarel.Camera;
import com.pritarel.KhjAudio;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.CameraMessageBean;
import com.sybelio.monitor.bean.QuerySdCardBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.newP2PUtil.bean.GetZoomTimesBean;
import com.sybelio.monitor.newP2PUtil.bean.GetZoomTimesValueBean;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.ui.views.scaleview.VerticalScaleScrollView;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.RandomPercentageUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看直播界面
 */
public class WatchVideoActivity extends BaseActivity implements
        Camera.successCallback,
        Camera.onOffLineCallback,
        Camera.recvVideoCallback,
        CameraSendCommandBufferCall,
        NetWorkBroadcastReceiver.NetWorkChangeEvent,
        CameraWrapper.ActivePushCallback,
        Camera.recvAudioCallback,
        LightChangeListener,
        WifiUtilCallback,
        WifiChangeCallback {

    private CameraWrapper cameraWrapper;
    private String UID;
    private boolean isApModule;

    private boolean isAdmin;
    private int screenWidth;
    private int screenHeight;
    private WeakHandler mWeakHandler;
    private long currentTimeMillis;
    private String currentAudienceNum;
    private boolean isLand;
    private float zoomCurrent = 0;
    private List<TimeSlot> timeSlots = new ArrayList<>();
    private long initDifference; //开始接收到数据时候的时间差
    private long lastPts; //视频接收最后一帧的pts
    private Disposable delayReconnectSubscrition;

    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;

    @BindView(R.id.tv_retry)
    TextView tvRetry;

    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.cbx_turnOnCamera)
    MaskCheckBox cbxTurnOnCamera;

    @BindView(R.id.tv_sendAudio)
    TextView tv_sendAudio;

    @BindView(R.id.iv_dpi)
    BaseTxtImageview ivDpi;

    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;

    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview ivRecordVideo;

    @BindView(R.id.rulerView)
    RulerView tRuler;

    @BindView(R.id.ll_multiple)
    LinearLayout ll_multiple;

    @BindView(R.id.tv_zoomScale)
    TextView tv_zoomScale;

    @BindView(R.id.tv_curMultiple)
    TextView tv_curMultiple;

    @BindView(R.id.vertica_Scale)
    VerticalScaleScrollView vertica_Scale;

    @BindView(R.id.iv_sendAudio)
    ImageView ivSendAudio;

    @BindView(R.id.img_animationIntercom)
    ImageView img_animationIntercom;

    @BindView(R.id.img_lanAnimationIntercom)
    ImageView img_lanAnimationIntercom;

    @BindView(R.id.tv_lanSendAudio)
    TextView tv_lanSendAudio;

    @BindView(R.id.iv_lanSendAudio)
    ImageView iv_lanSendAudio;

    @BindView(R.id.directionView)
    DirectionView directionView;

    @BindView(R.id.iv_rtcSendAudio)
    ImageView iv_rtcSendAudio;

    @BindView(R.id.tv_rtcSendAudio)
    TextView tv_rtcSendAudio;

    @BindView(R.id.img_rtcAnimationIntercom)
    ImageView img_rtcAnimationIntercom;

    @BindView(R.id.iv_rtcDpi)
    BaseTxtImageview iv_rtcDpi;

    @BindView(R.id.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo;

    @BindView(R.id.line_dpi)
    View line_dpi;

    private AnimationDrawable drawable;
    private AnimationDrawable lanDrawable;
    private int currentDpi = -1;  //-1默认
    private AtomicBoolean isRunning = new AtomicBoolean(false);//播放状态
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private glVideoDecodec2 videoDecodec;
    private List<QuerySdCardBean> fileTimeInfoArrayList = new ArrayList<>();

    AtomicBoolean cameraClosed = new AtomicBoolean(false);
    private Muxing muxing;

    private boolean isRealThreeCamera = false; //是否是3真摄像头

    private AtomicInteger totalVideo = new AtomicInteger(0);


    private AtomicBoolean connectSuccess = new AtomicBoolean(false);

    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);

    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    private boolean isShowTvTurnOnCamera = false;
    private int chage;
    private int chargeFrame;

    private boolean newPlayBackDev = false;

    private boolean playSdCardAutoPlay = false;

    private KhjAudio khjAudio = null;

    @Override
    protected void beforeInit() {
        screenWidth = QMUIDisplayHelper.getScreenWidth(mContext);
        screenHeight = QMUIDisplayHelper.getScreenHeight(mContext);
    }

    @Override
    public void recvVideo(byte[] data, long framePts, int frameType) {
        lastPts = framePts;
        totalVideo.set(totalVideo.get() + data.length);

        // Recording runs before the first-frame check, so frames are written even while playback
        // is still waiting for a keyframe.
        if (isRecordingMP4.get()) {  // 录制mp4
            if (muxing != null) {
                muxing.write(data, false, newPlayBackDev == true ? framePts : -1);
            }
        }

        // Decoding starts only on a keyframe (frameType 1). Frames that arrive before the first
        // keyframe are never decoded, though they still count toward totalVideo and, while
        // recording, go to the muxer.
        if (!isRunning.get() && frameType == 1) {
            DebugUtils.warn(UID + "接收到第一针");
            // Baseline offset between the phone clock and the device timestamp, taken at the first
            // keyframe. With now = 1,000,000 ms and pts = 990,000 it is 10,000 ms.
            initDifference = (System.currentTimeMillis() - Long.parseLong(framePts + ""));
            isRunning.set(true);

            mWeakHandler.sendEmptyMessage(1);

            if (videoDecodec != null) {
                videoDecodec.setPause(false);
                videoDecodec.videoDecodec(data, framePts);

                // The alarm switch is queried only for admins, and only when playback starts.
                if (isAdmin) {
                    queryAlarmSwiitch();
                }

                if (directionView != null ){
                    int type = cameraWrapper.getmCamera().getDevcieType();
                    // These device types turn off long press on the direction pad. The check runs
                    // only once, on the first keyframe.
                    if (type == 46 //15L云台
                            || type == 8 //K8系列
                            || type == 12 //P30W
                            || type == 50    //wifi机器人
                            || type == 51   //wifi 说话遥控
                            || type == 135    //15l-d
                            || type == 145   //Robot C20
                            || type == 136    // 动态ID 圆形遥控器 这是一个用来遥控的wifi设备
                            || type == 152   // C21 + 225 + S3
                            || type == 153  // C13S3
                            || type == 160 // 动态 DEV_Car_DIYTank
                    ) {
                        directionView.setIsAllowLong(false);
                    }
                }
            }
        } else if (isRunning.get()) {

            if (frameType == 1) {
                // View changes and the pending reconnect timer are handled on the main thread. Any
                // keyframe while running hides the spinner and cancels a delayed reconnect.
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            if (loadingView.isShown()) {
                                loadingView.hide();
                            }
                            if (delayReconnectSubscrition != null) {
                                delayReconnectSubscrition.dispose();
                                delayReconnectSubscrition = null;
                            }
                        });

                // Each later keyframe recomputes the offset. A smaller value means the baseline
                // already held some delay, so the minimum is kept. A value more than 5000 ms above
                // it means playback has fallen behind, and both buffers are flushed. With a
                // baseline of 10,000 and an offset of 15,500, the stream is 5,500 ms late and gets
                // flushed. Only keyframes are checked.
                long pts = System.currentTimeMillis() - framePts;
                if (pts < initDifference) {
                    initDifference = pts;
                } else if (pts > initDifference + 5000) {
                    cameraWrapper.getmCamera().cleanAudioBuf();
                    cameraWrapper.getmCamera().cleanVideoBuf();
                    DebugUtils.error(cameraWrapper.getUid() + "延迟超过5秒啦*********************************************************************\n***************");
                }
            }

            if (videoDecodec != null) {
                // 满足条件时，第一个关键帧之后的关键帧按30%概率解码
                if (chage == 1 && currentDpi == 1) {
                    if (frameType == 1) {
                        chargeFrame += 1;
                        if (chargeFrame > 1) {
                            if (RandomPercentageUtils.chance(30)) {
                                videoDecodec.videoDecodec(data, framePts);
                            }
                        } else {
                            videoDecodec.videoDecodec(data, framePts);
                        }
                    } else {
                        videoDecodec.videoDecodec(data, framePts);
                    }
                } else {
                    videoDecodec.videoDecodec(data, framePts);
                }
            }
        }

        if (!connectSuccess.get()) {
            connectSuccess.set(true);
        }

        // Checked on every received frame. When idle too long, the connection is closed and the
        // offline handling runs directly.
        if (isLongTimeNotOperated()) { //长时间没有操作，断开连接
            cameraWrapper.disconnect();

            Offline(cameraWrapper.getmCamera());
        }
    }

    @Override
    public void call(int handlerId, final byte type, final String jData) {
        // Only replies of this type are processed; all others are ignored.
        if (type != 0x64) {
            return;
        }
        // Parsing is moved to the main thread because every branch updates views or shows toasts.
        Observable.create(emitter -> {
            emitter.onNext(jData);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    GetBufferJsonUtil.getInstance().parseCommonBuffer(jData.toString(), (command, M, resultCode, result) -> {
                        dismissLoading();
                        if (command.equals("getVideoRecords")) {
                            // Result codes: -8 means the card is unusable, -7 or -6 mean no
                            // recordings today, and any other non-zero value is a query error.
                            // Each returns before the list is touched.
                            if (resultCode == -8) {
                                MainToastUtil.showIconHToast(mContext, getString(R.string.sdcardNotAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
                                return;
                            }
                            if (resultCode == -7 || resultCode == -6) {
                                MainToastUtil.showIconHToast(mContext, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                                return;
                            }
                            if (resultCode != 0) {
                                MainToastUtil.showIconHToast(mContext, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                                return;
                            }

                            if (!TextUtils.isEmpty(command) && command.equals("getVideoRecords")) {

                                JSONArray jsonArray = (JSONArray) result;
                                long todayStartTime = DateUtils.getTodayStart(currentTimeMillis);
                                this.fileTimeInfoArrayList = parseFileTimeInfoList(jsonArray);
                                // An empty result is still stored under today's start time, so the
                                // day is recorded as having no recordings.
                                if (fileTimeInfoArrayList.isEmpty()) {
                                    cameraWrapper.getDeviceMap().put(todayStartTime, new ArrayList<>());
                                    ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
                                } else {
                                    //处理一下时间槽里面的逻辑，假如有录像间隙较小，需要补齐
                                    for (int i = 0; i < fileTimeInfoArrayList.size(); i++) {
                                        QuerySdCardBean bean = fileTimeInfoArrayList.get(i);
                                        long startTime = bean.startTime;
                                        int curSlotDuration = bean.duration;
                                        // Gaps are filled only when all three hold: the slot is
                                        // not the last one, continuous recording is on, and the
                                        // device lacks the low-power capability.
                                        if (i < fileTimeInfoArrayList.size() - 1 && cameraWrapper.isContinuousRecord() && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {  //最后一个时间槽不用管，不是自动录像就不用管
                                            //计算当前时间槽和下一个时间槽的时间间隙
                                            long nextStartTime = fileTimeInfoArrayList.get(i + 1).startTime;
                                            // Times here are in seconds, and the gap is measured
                                            // from this slot's end to the next slot's start. Slot
                                            // at 1000 s lasting 600 s, next at 2500 s: the gap is
                                            // 900 s, under 1200, so the duration becomes 1500 s
                                            // and the slot reaches the next start. An overlap
                                            // gives a negative gap, which shortens the slot to end
                                            // at the next start.
                                            long space = nextStartTime - (startTime + curSlotDuration);
                                            DebugUtils.debug("录像间隔需要补齐的时间:" + space);
                                            if (space < 1200) {
                                                //间隔小于20分钟就补齐
                                                DebugUtils.error("有间隔需要补齐" + TimeUtil.getCurrDateTime(startTime * 1000L));
                                                curSlotDuration = (int) (curSlotDuration + space);
                                            }
                                        }
                                        // Converts seconds to milliseconds and pads the end by 15
                                        // s. Start 1000 s with duration 600 s gives 1,000,000 to
                                        // 1,615,000 ms.
                                        timeSlots.add(new TimeSlot(DateUtils.getTodayStart(startTime * 1000),
                                                startTime * 1000,
                                                startTime * 1000 + curSlotDuration * 1000 + 15 * 1000,
                                                bean.alarmType));
                                    }
                                    tRuler.setVedioTimeSlot(timeSlots);
                                    cameraWrapper.getDeviceMap().put(todayStartTime, fileTimeInfoArrayList);
                                    // Auto play happens once. The flag is cleared first, then
                                    // playback starts from the earliest returned recording.
                                    if (playSdCardAutoPlay) {
                                        playSdCardAutoPlay = false;
                                        playBack(0, fileTimeInfoArrayList.get(0).startTime * 1000L);
                                    }
                                }
                            }

                        } else if (M.equals("zoom_times") && cameraWrapper.getDevCap(CameraWrapper.Capability.VideoZoom)) {  //支持改变电子缩放指令的摄像头才进行请求

                            if (command.equals("getProperty")) {
                                GetZoomTimesBean getZoomTimesBean = new Gson().fromJson(result.toString(), GetZoomTimesBean.class);
                                GetZoomTimesValueBean zoomTimesInfo = getZoomTimesBean.propertyValue;
                                if (ll_multiple.getVisibility() == View.GONE) {
                                    ll_multiple.setVisibility(View.VISIBLE);
                                }
                                // The scale works in tenths of a zoom step, so max 4 and min 1
                                // become 40 and 10.
                                vertica_Scale.setSize((int) zoomTimesInfo.max * 10, (int) zoomTimesInfo.min * 10);
                                zoomCurrent = zoomTimesInfo.current;
                                tv_curMultiple.setText(zoomCurrent + "X");
                                tv_zoomScale.setText(zoomCurrent + "X");
                            } else if (command.equals("setProperty")) {
                                GetZoomTimesBean getZoomTimesBean = new Gson().fromJson(result.toString(), GetZoomTimesBean.class);
                                GetZoomTimesValueBean zoomTimesInfo = getZoomTimesBean.propertyValue;
                            }
                        }
                    });
                }, throwable -> {
                    MainToastUtil.showIconHToast(mContext, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                    dismissLoading();
                });
    }

    /**
     * Never returns null. Each entry needs startTime, duration and alarmType. If any entry is
     * missing a field, parsing stops there and the entries read so far are returned.
     */
    private List<QuerySdCardBean> parseFileTimeInfoList(JSONArray jsonArray) {
        List<QuerySdCardBean> fileTimeInfoList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                QuerySdCardBean fileTimeInfo = new QuerySdCardBean();
                JSONObject timeSlotJson = jsonArray.getJSONObject(i);
                fileTimeInfo.startTime = timeSlotJson.getLong("startTime");
                fileTimeInfo.duration = timeSlotJson.getInt("duration");
                fileTimeInfo.alarmType = timeSlotJson.getInt("alarmType");
                fileTimeInfoList.add(fileTimeInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileTimeInfoList;
    }


    @Override
    public void changeNetWorkStatus(boolean isWifiConnected) {
        // Network changes are ignored entirely in AP mode.
        if (isApModule) { //ap模块不会断网重连
            return;
        }

        if (!isWifiConnected) {
            DebugUtils.debug("看直播时断网");
            // Cleared here and set again by the next received frame.
            if (connectSuccess != null) {
                connectSuccess.set(false);
            }

            cameraWrapper.disconnect();

            //没关闭摄像头需要显示重试
            if (!isShowTvTurnOnCamera) {
                tvRetry.setVisibility(View.VISIBLE);
                tvRetry.setText(getString(R.string.BusyAndTryAgain));
            }
        } else {
            // When the network returns, the session reconnects and the spinner shows until the
            // first keyframe hides it.
            cameraWrapper.reconnect();
            tvRetry.setVisibility(View.GONE);
            loadingView.show();
        }
    }

    @Override
    public void onPush(CameraMessageBean pushMessageBean) {
        // Push types: 0 camera closed, 1 camera opened, 7 battery value, 15 battery status, 2 and
        // 3 device recording start and stop (logged only), 4 audience count. Other types are
        // ignored.
        switch (pushMessageBean.getType()) {
            case 0:
                DebugUtils.error("关闭摄像头/////////////////////////////////////////////");

                isRecordingMP4.get();

                if (drawable != null && drawable.isRunning()) {
                    drawable.stop();
                }

                if (lanDrawable != null && lanDrawable.isRunning()) {
                    lanDrawable.stop();
                }

                // While in playback, the live surface and its buttons are left as they are.
                if (!isPlayback.get()) {
                    getCurSurface().setVisibility(View.GONE);
                    triggerTips(1);
                    iv_takePhoto2.setEnabled(false);
                    if (isRealThreeCamera) {
                        iv_rtcDpi.setEnabled(false);
                        iv_rtcDpi.setVisibility(View.GONE);
                    } else {
                        ivDpi.setEnabled(false);
                        ivDpi.setVisibility(View.GONE);
                        line_dpi.setVisibility(View.GONE);
                    }
                }
                checkAudio(false);

                // An active recording is stopped by clicking the record button for the current
                // layout, so the normal stop path runs.
                cameraClosed.set(true);
                if (isRecordingMP4.get()) {
                    if (isRealThreeCamera) {
                        iv_rtcRecordVideo.performClick();
                    } else {
                        ivRecordVideo.performClick();
                    }
                }

                //如果在使用对讲的过程取消了相机，就要停止了
                if (lanDrawable != null && lanDrawable.isRunning()) {
                    lanDrawable.stop();
                }
                if (drawable != null && drawable.isRunning()) {
                    drawable.stop();

                    if (isRealThreeCamera) {
                        img_rtcAnimationIntercom.setVisibility(View.GONE);
                        tv_rtcSendAudio.setTextColor(getRColor(R.color.colorText666));
                        tv_rtcSendAudio.setText(getString(R.string.HoldToTalk));
                        iv_rtcSendAudio.setImageResource(R.drawable.intercom_nosel_icon);
                    } else {
                        img_animationIntercom.setVisibility(View.GONE);
                        img_lanAnimationIntercom.setVisibility(View.GONE);
                        tv_sendAudio.setTextColor(getRColor(R.color.color_999));
                        tv_sendAudio.setText(getString(R.string.HoldToTalk));
                        tv_lanSendAudio.setTextColor(getRColor(R.color.white));
                        tv_lanSendAudio.setText(getString(R.string.HoldToTalk));
                        ivSendAudio.setImageResource(R.drawable.intercom_nosel_icon);
                        iv_lanSendAudio.setImageResource(R.drawable.intercom_lan_nosel_icon);
                    }
                }
                // Audio sending, local recording and video reception all stop together so nothing
                // keeps streaming to or from a closed camera.
                if (cameraWrapper != null) {
                    cameraWrapper.stopSendAudio();
                    isRecordingAudio.set(false);
                    if (khjAudio != null) {
                        khjAudio.RecordStop();
                    }
                    cameraWrapper.stopReceiveVideo();
                }

                //管理员界面才有这个遮罩
                if (isAdmin) {
                    cbxTurnOnCamera.setChecked(false);
                }

                // With isRunning false, the next keyframe after the camera reopens goes through
                // first-frame setup again.
                loadingView.hide();
                connectSuccess.set(false);
                isRunning.set(false);
                enableButtons(false);
                break;
            case 1:
                DebugUtils.error("打开摄像头");

                cameraClosed.set(false);
                connectSuccess.set(true);
                triggerTips(2);
                iv_takePhoto2.setEnabled(true);
                if (isRealThreeCamera) {
                    iv_rtcDpi.setEnabled(true);
                    iv_rtcDpi.setVisibility(View.VISIBLE);
                } else {
                    ivDpi.setEnabled(true);
                    ivDpi.setVisibility(View.VISIBLE);
                }

                if (!isPlayback.get()) {
                    DebugUtils.error("开启视频1");

                    getCurSurface().setVisibility(View.VISIBLE);
                    // Resetting isRunning makes the next keyframe rebuild the baseline offset and
                    // resume the decoder.
                    isRunning.set(false);

                    // Video restarts only when this screen is on top. Otherwise the surface is
                    // shown but no stream is requested.
                    if (App.getTopActivity() instanceof WatchVideoActivity) {
                        startVideo();
                        DebugUtils.error("开启视频");
                    }
                }
                break;
            case 7:
                DebugUtils.debug("电池通知" + pushMessageBean.getData());
                changeBatteryValue(pushMessageBean.getData());
                break;
            case 15:
                DebugUtils.debug("电池状态通知" + pushMessageBean.getData());
                changeBatteryStatus();
                break;
            case 2:
                DebugUtils.error("设备端开始录制视频");
                break;
            case 3:
                DebugUtils.error("设备端停止录制视频");
                break;
            case 4:
                currentAudienceNum = pushMessageBean.getData();
                // In landscape the count is only stored, not shown.
                if (!isLand) {
                    tvNum.setText(currentAudienceNum);
                }
                break;
        }
    }


}
