package com.sybelio.monitor.av_module;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.IOSAlertDialog;
import com.pritarel.Camera;
import com.pritarel.KhjAudio;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.DeviceSettingActivity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.ui.views.HorizontalScrollBar;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.VersionUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchVideoActivity extends BaseActivity implements Camera.successCallback,
        Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall,
        NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback,
        Camera.recvAudioCallback,
        LightChangeListener,//RTC 灯开关监听
        WifiUtilCallback,
        WifiChangeCallback
{
    private CameraWrapper cameraWrapper;
    private String UID;
    private String deviceName;

    private int displayMode = 0;

    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private boolean isRealThreeCamera = false;  //真假三目
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);

    private AtomicBoolean isRecordingMP4WithAudio = new AtomicBoolean(false);

    private boolean isStopRecvAudio = false;

    private boolean isShowWithoutDrawingDialog = true;
    private boolean isReceiveSound = false;
    private KhjAudio khjAudio = null;

    private Disposable tipsRecharge5GData;
    private NetWorkBroadcastReceiver netWorkReceiver;
    private boolean isForeground;


    private void showRecharge5GData(){
        // Only one reminder timer is pending at a time: an earlier one is disposed before a new
        // one starts.
        if (currentDpi == 1 && !isShowChage && chage == 1) {
            if (tipsRecharge5GData != null){
                tipsRecharge5GData.dispose();
                tipsRecharge5GData = null;
            }


            tipsRecharge5GData = Observable.timer(10,TimeUnit.SECONDS)
                    .doOnSubscribe(disposable -> {
                        // The subscription is also added to mDisposable, so it is cancelled
                        // together with the activity's other subscriptions.
                        mDisposable.add(disposable);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> {
                        DebugUtils.debug("showRecharge5GData");
                        // Conditions are checked again because the resolution or chage may have
                        // changed during the 10 seconds. isShowChage is set first, so the outer
                        // check blocks any further timer.
                        if (currentDpi == 1 && chage == 1) {
                            isShowChage = true;
                            new IOSAlertDialog(mContext).init().setTitle(App.context.getString(R.string.tips))
                                    .setMsg(App.context.getString(R.string.NetworkLagReminderDescriptor))
                                    .setPositiveButton(App.context.getString(R.string.upgradeNow), v -> {
                                        Intent intent = new Intent(mContext, ContainerActivity.class);
                                        intent.putExtra("FLAG", 3);
                                        intent.putExtra("UID", UID);
                                        mContext.startActivity(intent);
                                        // This screen closes after opening the container screen
                                        // with FLAG 3 for this UID.
                                        mContext.finish();
                                    })
                                    .setNegativeButton(App.context.getString(R.string.PuttingItAsideForNow), v -> {
                                    })
                                    .setClickBlankCancellation(false).show();
                        }
                    });
        }
    }

    private void stopRecharge5GData(){
        if (tipsRecharge5GData != null){
            tipsRecharge5GData.dispose();
            tipsRecharge5GData = null;
        }
    }

    private void startWithoutDrawingTimer(){
        // The prompt is offered at most once per screen, only at resolution 1, and not while
        // another operation tip is showing.
        if (isShowWithoutDrawingDialog && currentDpi == 1) {
            if (rl_operationTips.getVisibility() == View.VISIBLE){
                return;
            }
            if (delayWithoutDrawing != null){
                delayWithoutDrawing.dispose();
                delayWithoutDrawing = null;
            }

            delayWithoutDrawing = Observable.timer(5,TimeUnit.SECONDS)
                    .doOnSubscribe(disposable -> {
                        mDisposable.add(disposable);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> {
                        DebugUtils.debug("5秒后未出图，弹出提示框提示用户切换清晰度");
                        // No prompt during playback. A missing picture there does not mean the
                        // live resolution is too high.
                        if (isPlayback.get()){
                            return;
                        }
                        // Cleared before the prompt is shown, so later calls to
                        // startWithoutDrawingTimer do nothing.
                        isShowWithoutDrawingDialog = false;
                        showOperationTips(getString(R.string.WithoutDrawingTips), 5, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentDpi = 3;
                                changDpiLP();
                                hideOperationTips();
                                // Stored per device under "DEV_DPI" + UID, so this device opens at
                                // the new resolution next time.
                                SharedPreferencesUtil.setInt(mContext,  "DEV_DPI" + UID, currentDpi);
                            }
                        });
                    });
        }
    }

    private void stopDelayWithoutDrawing(){
        hideOperationTips();
        if (delayWithoutDrawing != null){
            delayWithoutDrawing.dispose();
            delayWithoutDrawing = null;
        }
    }
    private int screenWidth;
    private boolean is4GDev;
    private boolean isApModule;
    private boolean isAdmin;
    private boolean isLight;


    /**
     * The receiver is registered with this activity's context, so it must be unregistered within
     * the activity's lifecycle.
     */
    private void initNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netWorkReceiver = new NetWorkBroadcastReceiver(this, this);
        registerReceiver(netWorkReceiver, filter);
    }


    /**
     * 打开麦克风,发声给设备播放*/
    private void startSendAudio() {
        // Cancel a stop scheduled by delayStopSendAudio, so that starting again within its 3
        // seconds is not cut off by the earlier release.
        if (delayStopSendAudioSub != null){
            delayStopSendAudioSub.dispose();
            delayStopSendAudioSub = null;
        }


        isSendAudioOn = cameraWrapper.getmCamera().isSendAudioOn();
        DebugUtils.error("isSendAudioOn:" + isSendAudioOn);
        if (isSendAudioOn){
        } else {
           if (!khjAudio.RecordIsStarted()){
               khjAudio.RecordStart();
           }
            // The provider returns how many bytes it filled, up to 500. It returns 0 while the
            // activity is in the background or when Read reports an error, so no microphone data
            // is sent then.
            cameraWrapper.startSendAudio(buffer -> {
                int count = 0;
                if (khjAudio != null && isForeground){
                    count = khjAudio.Read(buffer, 500);
                    if (count < 0) {
                        count = 0;
                    }
                }
                return count;
            });

        }
    }

    /**
     * 开启接收设备声音并播放
     */
    private void startReceiveAudio() {
        // Returning early keeps repeated calls from registering the receive callback a second
        // time.
        if (cameraWrapper.getmCamera().isRecvAudioOn()) {
            return;
        }
        CommonUtil.setSpeakerphoneOn(App.context, true);
        // One KhjAudio instance is created here and shared by playback and the microphone path.
        if (khjAudio == null) {
            khjAudio = new KhjAudio(8000, 1);
        }
        if (isReceiveSound) {
            khjAudio.PlayStart();
        } else {
            khjAudio.PlayStop();
        }
        if (cameraWrapper != null) {
            DebugUtils.error("开启声音");
            if (videoDecodec != null) {
                // Decoded audio goes to the player only while isStopRecvAudio is false and a
                // player exists.
                videoDecodec.enableAudio(buffer -> {
                    if (!isStopRecvAudio && khjAudio != null) {
                        khjAudio.Write(buffer);
                    }
                });
            }
            cameraWrapper.startReceiveAudio(this);
        }
    }

    private Disposable delayStopSendAudioSub;
    private Disposable delayWithoutDrawing;
    /**
     * Sending stops 3 seconds after release. The handle is kept so startSendAudio can cancel it.
     * With no observeOn, stopSendAudio runs on the timer's background scheduler, not the main
     * thread.
     */
    private void delayStopSendAudio(){
        delayStopSendAudioSub = Observable.timer(3,TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    if (cameraWrapper != null){
                        cameraWrapper.stopSendAudio();
                    }
                });
    }



    /**
     * Stops at once, with no delay. It is skipped while an MP4 with audio is being recorded, so
     * the recording keeps its sound.
     */
    private void delayStopReceiveAudio(){
                    if (cameraWrapper != null && !isRecordingMP4WithAudio.get()){
                        cameraWrapper.stopReceiveAudio();
                        if (videoDecodec!= null){
                            videoDecodec.disableAudio();
                        }
                    }
    }


    private int currentDpi = -1;

    /**
     * In landscape, "off" is white. In portrait, real three-camera devices color the image
     * button's text instead of the text view.
     */
    private void changeLightTvCol(boolean isOn){

        if (isLand){
           tv_cbxLightStatus.setTextColor(isOn ? getRColor(R.color.color_F87): getRColor(R.color.white));
        } else {
            if (isRealThreeCamera){
                iv_rtcLight.setTxtCol(!isOn? R.color.colorText666: R.color.color_F87);
            } else {
                tv_cbxLightStatus.setTextColor(isOn ? getRColor(R.color.color_F87): getRColor(R.color.color_999));
            }
        }
    }

    private glVideoDecodec2 videoDecodec;
    private TextView topbarTextView;

    /**
     * displayMode 0, or any unlisted value, selects the orientation-based layout. 1 and 2 (and 3
     * for three-camera devices) enlarge one image. Other device types leave the decoder unchanged.
     */
    private void setVideoDecodeDisplayMode() {
        if (videoDecodec == null) {
            return;
        }
        if (cameraWrapper.isDoubleCameraDev()) {
            if (displayMode == 1){
                videoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_UPMAX);
                videoDecodec.setFull(true);
            } else if (displayMode == 2){
                videoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_DOWNMAX);
                videoDecodec.setFull(true);
            } else {
                videoDecodec.setDisplayMode(isLand ? glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_H : glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_V);
                // On double-camera devices only the portrait split fills the view. Three-camera
                // modes always fill.
                videoDecodec.setFull(!isLand);
            }
        } else if (cameraWrapper.isThreeCameraDev()){
            if (displayMode == 1){
                videoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_MAX1);
                videoDecodec.setFull(true);
            } else if (displayMode == 2){
                videoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_MAX2);
                videoDecodec.setFull(true);
            } else if (displayMode == 3){
                videoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_MAX3);
                videoDecodec.setFull(true);
            } else {
                videoDecodec.setDisplayMode(isLand ? glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_H : glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_V);
                videoDecodec.setFull(true);
            }
        }
    }


    private long currentTimeMillis;
    @BindView(R.ViewIds.topbar)
    MyTopBar topbar;
    @BindView(R.ViewIds.tv_cbxLightStatus)
    TextView tv_cbxLightStatus;
    @BindView(R.ViewIds.ll_control)
    LinearLayout llControl;
    @BindView(R.ViewIds.ll_handler)
    LinearLayout llHandler;
    @BindView(R.ViewIds.ll_history)
    LinearLayout llHistory;
    @BindView(R.ViewIds.ll_adv)
    LinearLayout llAdv;

    @BindView(R.ViewIds.view)
    View view;
    @BindView(R.ViewIds.rb_cloud)
    RadioButton rbCloud;
    @BindView(R.ViewIds.rb_device)
    RadioButton rbDevice;
    @BindView(R.ViewIds.tv_cloud_status)
    TextView tvCloudStatus; //云存储状态

    @BindView(R.ViewIds.frame_direction)
    PercentRelativeLayout prl_frame;
    @BindView(R.ViewIds.scroll_bar)
    HorizontalScrollBar scroll_bar;
    @BindView(R.ViewIds.scroller_bottomControl)
    HorizontalScrollView scrollView_controller;
    @BindView(R.ViewIds.rl_threeCamera)
    RelativeLayout rl_threeCamera; //三目的布局
    @BindView(R.ViewIds.scroll_threeCamera)
    ScrollView scroll_threeCamera;
    @BindView(R.ViewIds.surfaceThreeCamera)
    ScaleView surfaceThreeCamera;

    @BindView(R.ViewIds.surfaceView)
    ScaleView textureView;  //缩放视频区域
    @BindView(R.ViewIds.ll_rtcFullScreen)
    LinearLayout ll_rtcFullScreen;

    @BindView(R.ViewIds.line_position)
    View line_position;

    @BindView(R.ViewIds.iv_position)
    ImageView ivPosition;

    @BindView(R.ViewIds.line_history)
    View line_history;

    @BindView(R.ViewIds.iv_history)
    BaseTxtImageview ivHistory;
    @BindView(R.ViewIds.iv_rtcLight)
    BaseTxtImageview iv_rtcLight;
    @BindView(R.ViewIds.rl_operationTips)
    RelativeLayout rl_operationTips;

    private int chage;
    private boolean isShowChage;

    private boolean isLand;

    private boolean isSendAudioOn;
    // 回放
    private List<CloudFileBean> cloudFileBeanList;

    private String deviceRemark;

    private ImageButton btnSetting;
    private Button btnSpeed;
    private DeviceEntity deviceEntity;


    /**
     * 真三目布局按屏幕宽度设置尺寸
     */
    private void realThreeCameraSetViewSize() {
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) rl_threeCamera.getLayoutParams();
        containerParams.width = screenWidth;
        // Integer division runs first, so the height is always a multiple of 27: a 1080 px width
        // gives 1080 / 16 = 67, then 67 * 27 = 1809 rather than 1822.5. Keep the same formula on
        // all three views so they stay the same height.
        containerParams.height = screenWidth / 16 * 27;
        containerParams.gravity = 0;
        rl_threeCamera.setLayoutParams(containerParams);
        RelativeLayout.LayoutParams fullScreenParams = (RelativeLayout.LayoutParams) ll_rtcFullScreen.getLayoutParams();
        fullScreenParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        fullScreenParams.height = screenWidth / 16 * 27;
        ll_rtcFullScreen.setLayoutParams(fullScreenParams);
        RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) surfaceThreeCamera.getLayoutParams();
        surfaceParams.width = screenWidth;
        surfaceParams.height = screenWidth / 16 * 27;
        surfaceThreeCamera.setLayoutParams(surfaceParams);
    }


    /**
     * 摄像头状态更新数据 家具本地 云存储 更新
     * @throws Exception
     */
    private void freshViews() throws Exception {
        isRealThreeCamera = cameraWrapper.isRealThreeCamera();

        int storageTime = deviceEntity.getStorageTime();

        // A recording type of -1 skips the file query. Otherwise the list is reused, and today's
        // files from midnight up to now are loaded.
        if (deviceEntity.getRecType() != -1) {
            if (cloudFileBeanList != null) {
                cloudFileBeanList.clear();
            } else {
                cloudFileBeanList = new ArrayList<>();
            }
            currentTimeMillis = System.currentTimeMillis();
            long start = DateUtils.getTodayStart(currentTimeMillis);
            queryFileList(start, currentTimeMillis, false,false);
        }

        if (storageTime == 0) {
            tvCloudStatus.setTextColor(getResources().getColor(R.color.col_FF3B));
            tvCloudStatus.setText(getString(R.string.NotOpened));
        } else {
            tvCloudStatus.setTextColor(getResources().getColor(R.color.white));
            tvCloudStatus.setText(getString(R.string.Opened));
        }
        //添加标题
        topbarTextView = topbar.setTitle(deviceName);
        topbarTextView.setTextSize(14);

        // freshViews can run more than once. The null check adds the top bar buttons only on the
        // first call, while the click listener below is replaced each time.
        if (btnSetting == null) {
            btnSetting = topbar.addRightImageButton(isRealThreeCamera ? R.drawable.sz : R.drawable.shezhi, QMUIViewHelper.generateViewId());
            btnSpeed = topbar.addRightTextButton("", QMUIViewHelper.generateViewId());
            btnSpeed.setTextSize(10);
            btnSpeed.setVisibility(View.GONE);
        }


        if (isRealThreeCamera) {
            topbarTextView.setTextColor(getRColor(R.color.color_222));
            prl_frame.setVisibility(View.GONE);
            llHistory.setVisibility(View.GONE);
            llControl.setVisibility(View.GONE);
            llHandler.setVisibility(View.GONE);
            scroll_bar.setVisibility(View.VISIBLE);
            scrollView_controller.setVisibility(View.VISIBLE);
            scroll_bar.attachScrollView(scrollView_controller);
            textureView.setVisibility(View.GONE);
            ll_rtcFullScreen.setVisibility(View.VISIBLE);
            scroll_threeCamera.setVisibility(View.VISIBLE);
            realThreeCameraSetViewSize();
        }
        btnSetting.setOnClickListener(v-> {
            if (isAdmin) {
                if (!isLand && !isPlayback.get() && connectSuccess.get()){
                    // The screenshot is taken only in portrait live view with a connection. If it
                    // fails, settings still open.
                    try {
                        screenBackgroundPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                intent.putExtra("UID", UID);
                startActivity(intent);
            }
        });
        if (cameraWrapper == null) {
            finish();
            return;
        }

        // This local shadows the deviceEntity field, so everything below reads the wrapper's
        // entity, not the one used above for storage time and recording type.
        DeviceEntity deviceEntity = cameraWrapper.getDeviceEntity();
        if (deviceEntity == null) {
            finish();
            return;
        }

        isAdmin = deviceEntity.getIsAdmin();
        deviceRemark = deviceEntity.getDeviceRemark();

        DebugUtils.error("deviceRemark:" + deviceRemark);

        // The cloud option needs a non-AP device that is either not 4G or passes the version
        // check, and only admins see it. Everyone else is limited to device storage.
        if (!isApModule && (!is4GDev || VersionUtil.isVersion112(cameraWrapper.getDeviceInfo()))) {  //非AP直连
            if (isAdmin) {
                tvCloudStatus.setVisibility(View.VISIBLE);
                rbCloud.setVisibility(View.VISIBLE);
                rbDevice.setBackgroundResource(R.drawable.selector_cbx_right);
            } else {
                tvCloudStatus.setVisibility(View.GONE);
                rbDevice.setChecked(true);
                rbCloud.setVisibility(View.GONE);
                rbDevice.setBackgroundResource(R.drawable.rb_history_all_sel);
            }
        } else {
            rbCloud.setVisibility(View.GONE);
            rbDevice.setChecked(true);
            rbDevice.setBackgroundResource(R.drawable.rb_history_all_sel);
            tvCloudStatus.setVisibility(View.GONE);
            llAdv.setVisibility(View.GONE);
        }


        if (!isAdmin) { // 非ROOT
            btnSetting.setVisibility(View.GONE);
        } else { // 管理员
            btnSetting.setVisibility(View.VISIBLE);
            btnSetting.setImageResource(!isRealThreeCamera? R.drawable.shezhi: R.drawable.sz);
            // 获取预置点
            initPresetRecyclerview();

        }

        //非管理员且 deviceRemark 为 "0" 时隐藏历史入口
        if (!isAdmin && deviceRemark.equals("0")) {
            ivHistory.setVisibility(View.GONE);
            line_history.setVisibility(View.GONE);
            ivPosition.setVisibility(View.GONE);
            line_position.setVisibility(View.GONE);
            llHandler.getBackground().setAlpha(90);
        } else {
            ivHistory.setVisibility(View.VISIBLE);
            line_history.setVisibility(View.VISIBLE);
            ivPosition.setVisibility(View.GONE);
            line_position.setVisibility(View.GONE);
            llHandler.getBackground().setAlpha(90);
        }

        int devcieType = cameraWrapper.getmCamera().getDevcieType();

        String deviceStatus = cameraWrapper.getDeviceEntity().getDeviceStatus();


        // Types 51, 53 and 54 show the light unconditionally. Any other type above 50 needs the
        // white-light capability and must not be low-power.
        if (devcieType == 8 || devcieType == 12 || devcieType == 14 || devcieType == 22 || devcieType == 23 ||
                devcieType == 32 || devcieType == 46 || devcieType == 48 || devcieType == 49 || devcieType == 50   ||
                devcieType == 51  || devcieType == 53 || devcieType == 54 ||
                (devcieType > 50 && cameraWrapper.getDevCap(CameraWrapper.Capability.WHITE_LIGHT) && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption))){
            //白光设备
            isLight = true;
            getLightView().setVisibility(View.VISIBLE);
        } else {
            isLight = false;
            getLightView().setVisibility(View.GONE);
        }


        // These types never show the light. The check must stay after the list above so it
        // overrides a match there.
        if (devcieType == 131 || devcieType == 132 || devcieType == 133 || devcieType == 134 || devcieType == 137 || devcieType == 138 || devcieType == 139) {
            isLight = false;
            getLightView().setVisibility(View.GONE);
        }


        // 非低功耗设备且 deviceStatus 为 "1" 时显示灯控
        if (!TextUtils.isEmpty(deviceStatus)) {
            if (!cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                if (deviceStatus.equals("1")) {
                    isLight = true;
                    getLightView().setVisibility(View.VISIBLE);
                }
            }
        }

        // Controls start disabled on every refresh.
        enableButtons(false);

    }

}
