package com.sybelio.monitor.babyCamera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.KhjNewAlertDialog;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.glVideoDecodec2;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerAdapter;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveVideoActivity extends BaseActivity implements
        CameraWrapper.ActivePushCallback,
        LightChangeListener,
        Camera.onOffLineCallback,
        Camera.recvVideoCallback,
        Camera.successCallback,
        Camera.recvAudioCallback,
        CameraSendCommandBufferCall,
        NetWorkBroadcastReceiver.NetWorkChangeEvent,
        WifiUtilCallback,
        LocationUtil.LocationEvent {

    private ImageButton btnSetting;

    @BindView(R.ViewIds.img_animationIntercom)
    ImageView img_animationIntercom;
    @BindView(R.ViewIds.img_lanAnimationIntercom)
    ImageView img_lanAnimationIntercom;

    public CameraWrapper cameraWrapper;

    private glVideoDecodec2 videoDecodec;
    private KHJMediaPlayer khjMediaPlayer;

    private int screenWidth, screenHeight;
    private boolean isLand;
    private boolean isSetWIFI;
    private long currentTimeMillis;
    private boolean isReceiveAudio = false;

    @BindView(R.ViewIds.topbar)
    MyTopBar topbar;

    @BindView(R.ViewIds.rl_rootView)
    RelativeLayout rl_rootView;
    @BindView(R.ViewIds.rl_scaleTop)
    RelativeLayout rl_scaleTop;
    @BindView(R.ViewIds.tv_curVideoSpeed)
    TextView tv_curVideoSpeed;
    @BindView(R.ViewIds.ll_liveDpi)
    LinearLayout ll_liveDpi;
    @BindView(R.ViewIds.iv_dpi2)
    BaseTxtImageview iv_dpi2;
    @BindView(R.ViewIds.iv_lanVideoSwitch)
    BaseTxtImageview iv_lanVideoSwitch;

    @BindView(R.ViewIds.ll_lanPlaybackSpeed)
    LinearLayout ll_lanPlaybackSpeed;
    @BindView(R.ViewIds.tv_videoLanSpeed)
    TextView tv_videoLanSpeed;
    @BindView(R.ViewIds.ll_verticalPlaybackSpeed)
    LinearLayout ll_verticalPlaybackSpeed;

    @BindView(R.ViewIds.ll_control2)
    LinearLayout ll_control2;
    @BindView(R.ViewIds.ll_history)
    LinearLayout ll_history;
    @BindView(R.ViewIds.rl_Intercom)
    RelativeLayout rl_Intercom;
    @BindView(R.ViewIds.rl_bootomController)
    RelativeLayout rl_bootomController;
    @BindView(R.ViewIds.rl_externalState)
    RelativeLayout rl_externalState;
    @BindView(R.ViewIds.rl_lanIntercom)
    RelativeLayout rl_lanIntercom;
    @BindView(R.ViewIds.rl_liveBottom)
    RelativeLayout rl_liveBottom;
    @BindView(R.ViewIds.rl_liveVideo)
    RelativeLayout rl_liveVideo;
    @BindView(R.ViewIds.rl_networkInstabilityTips)
    RelativeLayout rl_networkInstabilityTips;
    @BindView(R.ViewIds.iv_nightLight)
    BaseTxtImageview iv_nightLight;
    @BindView(R.ViewIds.iv_recordVideo)
    BaseTxtImageview iv_recordVideo;
    @BindView(R.ViewIds.tv_cloud_status)
    TextView tv_cloud_status;
    @BindView(R.ViewIds.tv_lanSendAudio)
    TextView tv_lanSendAudio;
    @BindView(R.ViewIds.tv_sendAudio)
    TextView tv_sendAudio;

    @BindView(R.ViewIds.rulerView)
    RulerView rulerView;

    private AtomicBoolean isPlayback = new AtomicBoolean(false);

    /**
     * Looks up the cloud recordings for the day containing queryFileStartTime and draws them on
     * the ruler when isAutoDrawRuler is set. Results are cached per day start in
     * cameraWrapper.getCloudMap(). Today's list is extended on each call; a past day is fetched at
     * most once.
     */
    private void queryFileList(long queryFileStartTime, long queryFileEndTime, boolean milDelayedRequest, boolean isAutoDrawRuler) {
        final long queryFileDay = DateUtils.getTodayStart(queryFileStartTime);
        DebugUtils.debug("queryFileList:" + TimeUtil.getCurrDateTime(queryFileStartTime) + "*" + TimeUtil.getCurrDateTime(queryFileEndTime));
        // A recording type of -1 means there is nothing to query, so the ruler is left as it is.
        if (cameraWrapper == null || cameraWrapper.getDeviceEntity().getRecType() == -1) {
            return;
        }
        long currentDayTime = DateUtils.getTodayStart(System.currentTimeMillis());
        List<CloudFileBean> cloudFileList = cameraWrapper.getCloudMap().get(queryFileDay);
        // Only today can gain new files, so only today's cache is extended. A cached past day is
        // redrawn without a network call.
        if (currentDayTime == queryFileDay) {
            // An empty cached list for today counts as missing, so the whole range is fetched
            // again rather than extended.
            if (cloudFileList == null || cloudFileList.isEmpty()) {
                /*第一查询*/
                NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), queryFileStartTime, queryFileEndTime, new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(milDelayedRequest ? mContext : null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        List<CloudFileBean> cloudFileBeanList = response.body().getData();
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(queryFileStartTime));
                        if (cloudFileBeanList == null) {
                            // An empty list is stored in place of null, so a day with no files is
                            // still cached.
                            cloudFileBeanList = new ArrayList<>(0);
                        }

                        cameraWrapper.getCloudMap().put(queryFileDay, cloudFileBeanList);
                        DebugUtils.error("当前云文件列表大小：" + cloudFileBeanList.size());
                        // The response arrives later, so the ruler is drawn only if the screen is
                        // still in cloud playback, not SD-card playback.
                        if (isAutoDrawRuler && isPlayback.get() && !isPlaySDcard) {
                            LiveVideoActivity.this.cloudFileBeanList = cloudFileBeanList;
                            drawRuler(LiveVideoActivity.this.cloudFileBeanList);
                        }
                    }
                });
            } else {
                /*第N查询*/
                long lastFileTime = cloudFileList.get(cloudFileList.size() - 1).getDrawTime();
                // The cached list is drawn at once, and the network result may extend it
                // afterwards.
                if (isAutoDrawRuler) {
                    /*优先绘制已经加载的缓存*/
                    this.cloudFileBeanList = cloudFileList;
                    drawRuler(this.cloudFileBeanList);
                }
                // The query starts at the draw time of the last cached file, so only newer files
                // are requested.
                NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), lastFileTime, queryFileEndTime, new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        List<CloudFileBean> cloudFileBeanList = response.body().getData();
                        if (cloudFileBeanList == null) {
                            cloudFileBeanList = new ArrayList<>(0);
                        }
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(queryFileStartTime));

                        // The new batch is appended only when its last file is later than the
                        // cached last file. cloudFileList is the list held in the cloud map, so
                        // addAll also updates the cache.
                        if (cloudFileList.size() > 0 && cloudFileBeanList.size() > 0) {
                            long lastTime = cloudFileBeanList.get(cloudFileBeanList.size() - 1).getDrawTime();
                            if (lastTime > cloudFileList.get(cloudFileList.size() - 1).getDrawTime()) {
                                cloudFileList.addAll(cloudFileBeanList);
                            }
                        }

                        DebugUtils.error("当前云文件列表大小：" + cloudFileList.size());
                        if (isAutoDrawRuler && isPlayback.get() && !isPlaySDcard) {
                            LiveVideoActivity.this.cloudFileBeanList = cloudFileList;
                            drawRuler(LiveVideoActivity.this.cloudFileBeanList);
                        }
                    }
                });
            }
        } else {
            /*非当天的绘制*/
            if (cloudFileList != null) {
                /*有缓存数据*/
                if (isAutoDrawRuler && isPlayback.get() && !isPlaySDcard) {
                    // A cached past day, even an empty one, is drawn without querying again.
                    DebugUtils.debug("云存储已有缓存数据");
                    this.cloudFileBeanList = cloudFileList;
                    drawRuler(this.cloudFileBeanList);
                }
            } else {
                /*历史数据无缓存查询*/
                NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), queryFileStartTime, queryFileEndTime, new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(milDelayedRequest ? mContext : null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        List<CloudFileBean> cloudFileBeanList = response.body().getData();
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(queryFileStartTime));
                        if (cloudFileBeanList == null) {
                            cloudFileBeanList = new ArrayList<>(0);
                        }
                        // The result is cached even when empty, so this day is not requested
                        // again.
                        cameraWrapper.getCloudMap().put(queryFileDay, cloudFileBeanList);
                        DebugUtils.error("当前云文件列表大小：" + cloudFileBeanList.size());
                        if (isAutoDrawRuler && isPlayback.get() && !isPlaySDcard) {
                            LiveVideoActivity.this.cloudFileBeanList = cloudFileBeanList;
                            drawRuler(LiveVideoActivity.this.cloudFileBeanList);
                        }
                    }
                });
            }
        }
    }

    /**
     * The list currently drawn on the ruler. It can be the same object as the entry in the cloud
     * map.
     */
    private List<CloudFileBean> cloudFileBeanList;
    private List<TimeSlot> timeSlots = new ArrayList<>();

    /**
     * Converts cloud files into ruler time slots, all anchored to the day start of the first file.
     * An empty or null list shows a toast and clears the ruler.
     */
    private void drawRuler(List<CloudFileBean> cloudFileBeanList) {
        if (timeSlots == null || rulerView == null) {
            return;
        }
        // timeSlots is reused, so it is cleared before every draw, including the empty case.
        timeSlots.clear();
        if (cloudFileBeanList == null || cloudFileBeanList.isEmpty()) {
            ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
            rulerView.clear();
            return;
        }

        long timeOfToady = DateUtils.getTodayStart(cloudFileBeanList.get(0).getDrawTime());
        for (CloudFileBean cloudFileBean : cloudFileBeanList) {
            long startTime = cloudFileBean.getDrawTime();
            long endTime;
            if (cameraWrapper.getDeviceEntity().getRecType() == 1) {
                // Durations are in seconds. With drawTime T and timeLength 60, the slot ends at T
                // + 60000 ms, or T + 68000 ms when the recording type is 1. The 1000L keeps the
                // product in long arithmetic.
                endTime = cloudFileBean.getDrawTime() + cloudFileBean.getTimeLength() * 1000L + 8000L;
            } else {
                endTime = cloudFileBean.getDrawTime() + cloudFileBean.getTimeLength() * 1000L;
            }
            timeSlots.add(new TimeSlot(timeOfToady, startTime, endTime, cloudFileBean.getAlarmType()));
        }
        rulerView.setVedioTimeSlot(timeSlots);
    }

    private void showDialogToSettingWifi(String uid) {
        // The dialog is not shown once the activity is finishing.
        if (!mContext.isFinishing()) {
            KhjNewAlertDialog udpError = new KhjNewAlertDialog(mContext).init().setTitle(getString(R.string.tips)).setMsg(getString(R.string.connectWifiManual) + "\n设备UID为：" + uid).setPositiveButton(getString(R.string.commit), view -> {
                // isSetWIFI is set before leaving for the system Wi-Fi settings.
                isSetWIFI = true;
                Intent intentWifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intentWifi);
            }).setClickBlankCancellation(false);
            udpError.show();
        }
    }

    private List<String> cloudSpeedList;
    private List<String> sdCardSpeedList;
    private int currentPlayBackSpeed = 1;
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    private AtomicBoolean cameraClosed = new AtomicBoolean(false);
    private boolean sendAudioStatus = false;
    private boolean isPlaySDcard;

    private RelativeLayout.LayoutParams surfaceViewLayoutParams;

    /**
     * Switches to full-screen landscape. It hides the portrait controls, moves overlays onto
     * rl_rootView and relayouts the video, ruler and playback controls.
     */
    private void changeToLand() {
        DebugUtils.error("changeToLand");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        LiveVideoActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isLand = true;
        tv_curVideoSpeed.setVisibility(isPlayback.get() ? View.GONE : View.VISIBLE);
        btnSetting.setVisibility(View.GONE);

        rl_liveBottom.setVisibility(View.GONE);
        rl_externalState.setVisibility(View.GONE);
        tv_cloud_status.setVisibility(View.GONE);
        rl_bootomController.setVisibility(View.GONE);

        changDpi2LP();

        surfaceViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceViewLayoutParams.removeRule(RelativeLayout.BELOW);
        rl_liveVideo.setLayoutParams(surfaceViewLayoutParams);

        // A view can have only one parent. The top bar is detached first and then re-added to
        // rl_rootView so it overlays the full-screen video.
        if(topbar.getParent()!=null){
            ((ViewGroup)topbar.getParent()).removeView(topbar);
            rl_rootView.addView(topbar);
        }

        topbar.setBackgroundAlpha(2);
        changeTopbarHeight();

        int regreeH = getLanBlackWid();

        // The speed label is moved onto the root the same way and pinned top-right, inset by
        // getLanBlackWid() and 20dp from the top.
        if(tv_curVideoSpeed.getParent()!=null){
            ((ViewGroup)tv_curVideoSpeed.getParent()).removeView(tv_curVideoSpeed);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            layoutParams.rightMargin = regreeH;
            layoutParams.topMargin = QMUIDisplayHelper.dp2px(mContext, 20);
            tv_curVideoSpeed.setLayoutParams(layoutParams);
            rl_rootView.addView(tv_curVideoSpeed);
        }

        DebugUtils.debug("UserScreenWidth = " + screenWidth + "16:9 = " + (screenHeight / 9 * 16));

        changeLanControllerEnManage(regreeH,false);

        changeSurfaceViewWH();

        ll_control2.setVisibility(View.VISIBLE);

        // Received audio is kept only while a decoder exists and its speed is below 2. Otherwise
        // audio is turned off.
        if (videoDecodec != null && videoDecodec.getSpeed() < 2) {
            checkAudio(isReceiveAudio);
        } else {
            /*解码器为空或视频播放速度不小于2*/
            checkAudio(false);
        }

        // Without the voice intercom capability, any recording state is reset and sending is
        // stopped.
        if (cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
            changeSendAudioViewStatus(sendAudioStatus);
        } else {
            isRecordingAudio.set(false);
            changeSendAudioViewStatus(false);
            delayStopSendAudio();
        }

        // The network tip is resized only while it is visible, to 290x30dp, bottom-centred with a
        // 30dp bottom margin.
        if (rl_networkInstabilityTips.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_networkInstabilityTips.getLayoutParams();
            layoutParams.width = QMUIDisplayHelper.dp2px(mContext, 290);
            layoutParams.height = QMUIDisplayHelper.dp2px(App.context, 30);
            layoutParams.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 30);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            rl_networkInstabilityTips.setLayoutParams(layoutParams);
        }

        queryDpi(isLand);

        // In playback the ruler is moved onto the root and docked at the bottom, with a height of
        // 18% of screenWidth.
        if (isPlayback.get()) {
            DebugUtils.error("正在回放切换");
            ll_history.setVisibility(View.GONE);
            ViewParent viewParent = rulerView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(rulerView);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth*0.18));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rulerView.setLayoutParams(layoutParams);
            rl_rootView.addView(rulerView);
            rulerView.setVisibility(View.VISIBLE);
            rl_scaleTop.setVisibility(View.GONE);
            if (isShowPlayBackSpeed()) {
                ll_lanPlaybackSpeed.setVisibility(View.VISIBLE);
                ll_verticalPlaybackSpeed.setVisibility(View.GONE);

                List<String> speedList = isPlaySDcard ? sdCardSpeedList : cloudSpeedList;

                // The label is set only when the index is below the last entry. With 4 speeds,
                // speed 1 gives index 3 and leaves the text unchanged; speed 2 gives index 2.
                int preIndex = speedList.size() - currentPlayBackSpeed;
                if (preIndex < speedList.size() - 1) {
                    tv_videoLanSpeed.setText(speedList.get(preIndex));
                }
            }
            iv_lanVideoSwitch.setVisibility(View.VISIBLE);

            DebugUtils.warn("screenWidth"+screenHeight );
            // The ruler and its adapter both receive screenHeight as their width, so the scale and
            // its items stay in step after rotation.
            rulerView.setmScreenWidth( screenHeight);

            ((RulerAdapter)rulerView.getAdapter()).setWidth(screenHeight);
            rulerView.getAdapter().notifyDataSetChanged();

            DebugUtils.error("横屏" + DateUtils.getDateTime(currentTimeMillis));
            // The time position is restored after the adapter refresh so the ruler stays on the
            // current playback time.
            rulerView.setCurrentTimeMillis(currentTimeMillis);

            rulerView.setBackgroundColor(getRColor(R.color.white));
            img_animationIntercom.setVisibility(View.GONE);
            img_lanAnimationIntercom.setVisibility(View.GONE);
            tv_sendAudio.setTextColor(getRColor(R.color.color_999));
            tv_lanSendAudio.setTextColor(getRColor(R.color.white));
            rl_Intercom.setVisibility(View.GONE);
            rl_lanIntercom.setVisibility(View.GONE);
            iv_recordVideo.setVisibility(View.GONE);
            iv_nightLight.setVisibility(View.GONE);
            iv_dpi2.setVisibility(View.GONE);
            // Display modes apply only to cloud playback. Double-camera devices switch full mode
            // back off after setting the horizontal mode.
            if (!isPlaySDcard && khjMediaPlayer != null) {
                khjMediaPlayer.setFull(true);
                if (cameraWrapper.isThreeCameraDev()) {
                    khjMediaPlayer.setDisplayMode(KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_H);
                } else if (cameraWrapper.isDoubleCameraDev()) {
                    khjMediaPlayer.setDisplayMode(KHJMediaPlayer.KHJMEDIAPLAYER_DISPLAY_H);
                    khjMediaPlayer.setFull(false);
                }
            }
        } else {
            iv_recordVideo.setVisibility(View.VISIBLE);
            rl_lanIntercom.setVisibility(View.VISIBLE);
            iv_dpi2.setVisibility(View.VISIBLE);
        }
        // The resolution control stays enabled only while the camera is not closed.
        ll_liveDpi.setEnabled(!cameraClosed.get());
    }
}
