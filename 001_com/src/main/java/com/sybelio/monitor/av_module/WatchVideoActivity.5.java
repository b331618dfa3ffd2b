package com.sybelio.monitor.av_module;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.pritarel.glVideoDecodec2;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall,
         NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback, Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {
    @BindView(R.id.cbx_turnOnCamera)
    MaskCheckBox cbxTurnOnCamera;

    @BindView(R.id.directionView)
    DirectionView directionView;
    @BindView(R.id.img_animationIntercom)
    ImageView img_animationIntercom;
    @BindView(R.id.rl_rtcIntercom)
    RelativeLayout rl_rtcIntercom;
    @BindView(R.id.rl_lanIntercom)
    RelativeLayout rl_lanIntercom;


    @BindView(R.id.rl_Intercom)
    RelativeLayout rl_Intercom;

    @BindView(R.id.rulerView)
    RulerView tRuler;
    @BindView(R.id.tv_videoSpeed)
    TextView tv_videoSpeed;
    @BindView(R.id.tv_calendar)
    TextView tvCalendar;

    @BindView(R.id.rl_playBackVideoController)
    RelativeLayout rl_playBackVideoController;
    @BindView(R.id.ll_adv)
    LinearLayout llAdv;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.line_dpi)
    View line_dpi;
    @BindView(R.id.frame_direction)
    PercentRelativeLayout prl_frame;
    @BindView(R.id.rl_cloudDescription)
    RelativeLayout rl_cloudDescription;
    @BindView(R.id.iv_receiveAudio)
    BaseTxtImageview iv_receiveAudio;
    @BindView(R.id.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;
    @BindView(R.id.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;
    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    @BindView(R.id.tv_sendAudio)
    TextView tv_sendAudio;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.iv_history)
    BaseTxtImageview ivHistory;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.iv_rtcLight)
    BaseTxtImageview iv_rtcLight;
    @BindView(R.id.iv_rtcSound)
    BaseTxtImageview iv_rtcSound;
    @BindView(R.id.iv_rtcScreenshot)
    BaseTxtImageview iv_rtcScreenshot;
    @BindView(R.id.videoCallView)
    View videoCallView;
    @BindView(R.id.rl_videoCall)
    RelativeLayout rl_videoCall;
    @BindView(R.id.iv_dpi)
    BaseTxtImageview ivDpi;


    private CameraWrapper cameraWrapper;

    private glVideoDecodec2 videoDecodec;



    private boolean isAdmin;


    private DirectionView.OnMultiClickListener dirOnMultiClickCallback;
    private DirectionView.OnMultiLongClickListener dirOnMultiLongClickCallback;
    private DirectionView.OnMultiLongClickEndListener dirOnMultiLongEndClickCallback;
    private AnimationDrawable drawable;

    /**
     * Turns only bit 0 of the device switch word, the light, on or off and keeps every other bit
     * as it was. For example, a status of 0x6 becomes 0x7 when checked, and 0x7 becomes 0x6 when
     * unchecked.
     */
    private void changeLightCheck(boolean isChecked) {
        int Switch = cameraWrapper.getSwitchStatus();
        int switchBefore = Switch;
        if (isChecked) {
            Switch |= 0x1;
        } else {
            Switch &= ~0x1;
        }
        DebugUtils.debug("switchBefore:" + switchBefore + "*After:" + Switch);
        final int finalSwitch = Switch;

       // The device reply arrives in a callback, and observeOn moves the result to the main thread
       // before any view is touched. With no camera the stream still emits false and completes, so
       // the failure path runs as well.
       Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            if (cameraWrapper.getmCamera() != null) {
                cameraWrapper.getmCamera().setSwitch(finalSwitch, ok -> {
                    e.onNext(ok);
                    e.onComplete();
                });
            } else {
                e.onNext(false);
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok->{
            // The cached switch status changes only after the device confirms the change. A failed
            // send leaves the cache matching the device.
            if (ok && null != cameraWrapper) {
                cameraWrapper.setSwitchStatus(finalSwitch);
                DebugUtils.debug("设置switch" + finalSwitch);
            }

            // The light tip replaces the result toast only on a successful switch-on while
            // "light_not_tips" is unset. Every other outcome shows the toast.
            if (ok&&isChecked && !SharedPreferencesUtil.getBoolean(mContext, "light_not_tips", false)) {
                ShowLightTip();
            }else {
                ToastUtil.showToast(App.context,ok);
            }

            // The light label and the three-camera light icon follow the new state only when the
            // device accepted it.
            if (ok) {
                changeLightTvCol(isChecked);
                if(isRealThreeCamera) iv_rtcLight.setSelect(isChecked);
            }

        });
    }

    private long lastOnceOperateTime = 0;

    private long currentTimeMillis;
    private long gotoCloudAlarmRecordTime = 0;

    /***跳转到云回放时间
     *
     */
    private void gotoAlarmCloud() {
        // This is set before the request goes out because the response handler draws the ruler
        // only while isPlayback is true and SD-card playback is off.
        isPlayback.set(true);
        isPlaySDcard = false;
        getCurSurface().setScale(1);
        ivDpi.setVisibility(View.GONE);
        line_dpi.setVisibility(View.GONE);
        // A pending live reconnect is cancelled so that it cannot restart the live stream once
        // cloud playback has begun.
        if (null != delayReconnectSubscrition) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }
        checkTimeZone();
        // Any MP4 recording is closed here, before the video and audio streams are stopped.
        if (isRecordingMP4.get()) {
            closeRecordFile();
        }
        ivHistory.setImageChildBackground(R.drawable.selector_iv_live);
        ivHistory.setTxt(R.string.BackLive);
        img_animationIntercom.setVisibility(View.GONE);
        tv_sendAudio.setTextColor(getRColor(R.color.color_999));
        rl_Intercom.setVisibility(View.GONE);
        rl_lanIntercom.setVisibility(View.GONE);
        rl_rtcIntercom.setVisibility(View.GONE);

        ivDpi.setEnabled(false);
        setSoundViewStatus(1);
        iv_receiveAudio.setEnabled(false);
        iv_receiveAudio2.setEnabled(false);
        iv_rtcSound.setEnabled(false);
        iv_takePhoto.setEnabled(false);
        iv_takePhoto2.setEnabled(false);
        iv_rtcScreenshot.setEnabled(false);
        // Playback starts at the alarm time, and the same value selects which day's file list is
        // fetched.
        currentTimeMillis = gotoCloudAlarmRecordTime;
        tvRetry.setVisibility(View.GONE);
        triggerTips(2);
        DebugUtils.error("onViewClicked2tv_history");
        stopShowNetSpeed();
        cameraWrapper.stopReceiveVideo();
        cameraWrapper.stopReceiveAudio();

        closeSendAudio();

        if (isAdmin) {
            cbxTurnOnCamera.setVisibility(View.GONE);
        }
        isRunning.set(false);
        connectSuccess.set(false);
        // The dpi button is enabled again only when the camera is closed.
        if (cameraClosed.get()) {
            triggerTips(2);
            ivDpi.setEnabled(true);
        }
        if (null != videoDecodec) videoDecodec.disableAudio();
        loadingView.hide();
        llHistory.setVisibility(View.VISIBLE);
        directionView.setVisibility(View.GONE);
        prl_frame.setVisibility(View.GONE);
        rl_videoCall.setVisibility(View.GONE);
        videoCallView.setVisibility(View.GONE);
        isPlaySDcard = false;
        //打开云录像界面
        DebugUtils.error("打开云录像");
        rl_playBackVideoController.setVisibility(View.VISIBLE);
        tv_videoSpeed.setVisibility(View.VISIBLE);
        rl_cloudDescription.setVisibility(View.VISIBLE);
        // The adv bar is hidden only for double- or three-camera devices whose recType is not -1.
        if(cameraWrapper.getDeviceEntity().getRecType() != -1&&
                (cameraWrapper.isDoubleCameraDev()||cameraWrapper.isThreeCameraDev())){
            llAdv.setVisibility(View.GONE);
        }
        doubleCameraDevChangePSurfaceViewHeigt();
        startCloud();
        // The query covers getTodayStart to getTodayEnd of the alarm time. The start value is also
        // the key under which the list is cached in the cloud map.
        long startTime = DateUtils.getTodayStart(gotoCloudAlarmRecordTime);
        NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), startTime, DateUtils.getTodayEnd(gotoCloudAlarmRecordTime), new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(mContext) {

            @Override
            public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                BaseBean<List<CloudFileBean>> body = response.body();
                List<CloudFileBean> cloudFileList = body.getData();
                DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(startTime));

                // A null data field is stored as an empty list, so the cache never holds null for
                // a day that was fetched.
                if (cloudFileList == null) {
                    cloudFileList = new ArrayList<>(0);
                }
                cameraWrapper.getCloudMap().put(startTime, cloudFileList);
                DebugUtils.error("当前云文件列表大小：" + cloudFileList.size());
                // The list is always cached. It is drawn and played only if the screen is still in
                // cloud playback, because the user may have gone back to live or to the SD card
                // while the request was pending.
                if (isPlayback.get() && !isPlaySDcard) {
                    cloudFileBeanList = cloudFileList;
                    drawRuler(cloudFileBeanList);
                    tvCalendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                    tRuler.setShowTimeTxt(false);
                    // With no files for the day, the index is set to -1 and nothing plays.
                    if (cloudFileBeanList == null || cloudFileBeanList.isEmpty()) {
                        MainToastUtil.showIconHToast(App.context,getString(R.string.noVideosToday),MainToastUtil.TOAST_TYPE.FAILURE);
                        currentCloudVideoIndex = -1;
                        return;
                    }

                    // Playback starts 500 ms after the ruler is drawn, from currentTimeMillis. The
                    // handle is kept so the pending start can be disposed.
                    delayToQueryCloudSub = Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(aLong -> {
                                        tRuler.setShowTimeTxt(false);
                                        playCloudVideo(currentTimeMillis, true);
                                        //开始localCouldVideo
                                    });
                }
            }
        });
    }

    private void initDirectionViewEvent() {
        // A tap sends a single pan/tilt step with speed 12. The direction codes are 6 for left, 3
        // for right, 1 for up and 2 for down. Ball devices also get stopPzt(80) after the step.
        dirOnMultiClickCallback = new DirectionView.OnMultiClickListener() {
            @Override
            public void onLeftClick() {
                // Every direction action records its time in lastOnceOperateTime.
                lastOnceOperateTime = System.currentTimeMillis();
                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                    cameraWrapper.getmCamera().setPtz(6, 12);
                    if (isDeviceTypeBall()) {
                        stopPzt(80);
                    }
                }
            }

            @Override
            public void onRightClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                    cameraWrapper.getmCamera().setPtz(3, 12);
                    if (isDeviceTypeBall()) {
                        stopPzt(80);
                    }
                }
            }

            @Override
            public void onUpClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DeviceType30NotUpDown();
                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                    cameraWrapper.getmCamera().setPtz(1, 12);
                    if (isDeviceTypeBall()) {
                        stopPzt(80);
                    }
                }
            }

            @Override
            public void onDownClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DeviceType30NotUpDown();
                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                    cameraWrapper.getmCamera().setPtz(2, 12);
                    if (isDeviceTypeBall()) {
                        stopPzt(80);
                    }
                }
            }
        };
        // On a long press, ball devices receive one setPtz with speed 0 and keep moving until
        // stopPzt(0) on release. Other devices receive a step of 12 every 50 ms until the matching
        // end callback disposes the timer.
        dirOnMultiLongClickCallback = new DirectionView.OnMultiLongClickListener() {
            @Override
            public void onLeftLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onLeftLongClick");
                if (isDeviceTypeBall()) {
                    if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                        cameraWrapper.getmCamera().setPtz(6, 0);
                    }
                } else {
                    // Observable.interval emits on RxJava's computation scheduler, so these
                    // repeated setPtz calls run off the main thread.
                    leftSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                                    cameraWrapper.getmCamera().setPtz(6, 12);
                                }
                            });
                }

            }

            @Override
            public void onRightLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onRightLongClick");
                if (isDeviceTypeBall()) {
                    if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                        cameraWrapper.getmCamera().setPtz(3, 0);
                    }
                } else {
                    rightSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                                    cameraWrapper.getmCamera().setPtz(3, 12);
                                }
                            });
                }
            }

            @Override
            public void onUpLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onUpLongClick");
                if (isDeviceTypeBall()) {
                    if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                        cameraWrapper.getmCamera().setPtz(1, 0);
                    }
                } else {
                    upSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                                    cameraWrapper.getmCamera().setPtz(1, 12);
                                }
                            });
                }
            }

            @Override
            public void onDownLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onDownLongClick");
                if (isDeviceTypeBall()) {
                    if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                        cameraWrapper.getmCamera().setPtz(2, 0);
                    }
                } else {
                    downSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                                    cameraWrapper.getmCamera().setPtz(2, 12);
                                }
                            });
                }
            }
        };

        // Each end callback must stop whatever its long-press callback started: stopPzt(0) for
        // ball devices, and disposing the per-direction interval for the rest.
        dirOnMultiLongEndClickCallback = new DirectionView.OnMultiLongClickEndListener() {
            @Override
            public void onLeftLongClickEnd() {
                if (isDeviceTypeBall()) {
                    stopPzt(0);
                } else {
                    if (null != leftSubscribe && !leftSubscribe.isDisposed()) {
                        leftSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onRightLongClickEnd() {
                if (isDeviceTypeBall()) {
                    stopPzt(0);
                } else {
                    if (null != rightSubscribe && !rightSubscribe.isDisposed()) {
                        rightSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onUpLongClickEnd() {
                DeviceType30NotUpDown();
                if (isDeviceTypeBall()) {
                    stopPzt(0);
                } else {
                    if (null != upSubscribe && !upSubscribe.isDisposed()) {
                        upSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onDownLongClickEnd() {
                DeviceType30NotUpDown();
                if (isDeviceTypeBall()) {
                    stopPzt(0);
                } else {
                    if (null != downSubscribe && !downSubscribe.isDisposed()) {
                        downSubscribe.dispose();
                    }
                }
            }
        };
    }



    /**
     * These hold the repeating long-press commands, one per direction, so each release stops only
     * its own direction.
     */
    private Disposable leftSubscribe;
    private Disposable rightSubscribe;
    private Disposable upSubscribe;
    private Disposable downSubscribe;

    private Disposable delayReconnectSubscrition;
    private Disposable delayToQueryCloudSub;

    private List<CloudFileBean> cloudFileBeanList;

    /**
     * These flags are atomic because camera and network callbacks also read and change them, not
     * only the main thread.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    AtomicBoolean cameraClosed = new AtomicBoolean(false);
    private boolean isRealThreeCamera = false;
    /**
     * -1 means no cloud file is selected. It is reset to this value when the day has no
     * recordings.
     */
    private int currentCloudVideoIndex = -1;
    private boolean isPlaySDcard;
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);

    private boolean isDoubleCameraDev = false;

    /**
     * For SD-card playback the speed control depends on the device's FASTREPLAY capability. Cloud
     * playback always shows it.
     */
    private boolean isShowPlayBackSpeed() {
        if (isPlaySDcard) {
            return cameraWrapper.getDevCap(CameraWrapper.Capability.FASTREPLAY);
        } else {
            return true;
        }
    }





}
