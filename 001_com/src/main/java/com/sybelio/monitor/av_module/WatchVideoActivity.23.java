package com.sybelio.monitor.av_module;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.iosdialog.IosSingleImageDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.glVideoDecodec2;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.FlowCardInfoBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.eventbus.FlowSingnalValueEvent;
import com.sybelio.monitor.eventbus.FormatSdCardEvent;
import com.sybelio.monitor.eventbus.WatchvideoChageChangeEvent;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.JsonUtils;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放界面
 */
public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback,
        CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent,
        CameraWrapper.ActivePushCallback, Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {

    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.rulerView)
    RulerView tRuler;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.tv_flowSignalValue)
    TextView tv_flowSignalValue;
    @BindView(R.id.img_animationIntercom)
    ImageView img_animationIntercom;
    @BindView(R.id.iv_sendAudio)
    ImageView ivSendAudio;
    @BindView(R.id.tv_sendAudio)
    TextView tv_sendAudio;
    @BindView(R.id.tv_rtcSendAudio)
    TextView tv_rtcSendAudio;
    @BindView(R.id.tv_lanSendAudio)
    TextView tv_lanSendAudio;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_rtcSendAudio)
    ImageView iv_rtcSendAudio;
    @BindView(R.id.iv_lanSendAudio)
    ImageView iv_lanSendAudio;
    @BindView(R.id.img_rtcAnimationIntercom)
    ImageView img_rtcAnimationIntercom;
    @BindView(R.id.img_lanAnimationIntercom)
    ImageView img_lanAnimationIntercom;

    private boolean allowRecordAudio = false;//运行录音

    private List<TimeSlot> timeSlots = new ArrayList<>();

    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private boolean isRealThreeCamera = false;
    private boolean isLand;

    private String UID, deviceInfoId;
    private String backgroundDirAbsolutePath;
    private CameraWrapper cameraWrapper;
    private int currentCloudVideoIndex = -1;
    private List<CloudFileBean> cloudFileBeanList;
    private int chage;//记录主界面ChageChange调用是否回调
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);//是否录音

    private boolean isFormatSdCard = false;

    private boolean sendAudioStatus = false;
    private MediaPlayer mediaPlayer;//音频播放

    private AtomicBoolean isReplayAudio = new AtomicBoolean(false);

    private boolean isPlaySDcard;//是否播放SD卡视频

    private Disposable audioSub;
    private long lastOnceOperateTime = 0;//上次操作时间

    private File deviceFolder;
    private DeviceEntity deviceEntity;
    private AtomicBoolean decodeRelease = new AtomicBoolean(false);
    private boolean isApModule;
    private boolean isReceiveSound = false;//接收音频
    private boolean isStopRecvAudio = false;//是否暂停接收音频
    private KhjAudio khjAudio = null;
    private KHJMediaPlayer khjMediaPlayer;
    private glVideoDecodec2 videoDecodec;
    private AnimationDrawable drawable, lanDrawable;

    private void DeviceType30NotUpDown() {
        // Only deviceType 30 gets the notice. Other types pass through silently.
        if (cameraWrapper.getDeviceInfo().deviceType == 30) {
            MainToastUtil.showIconHToast(mContext, getString(R.string.NotSupportedForDeviceType), MainToastUtil.TOAST_TYPE.INFO);
        }
    }

    /**
     * 录音按钮
     */
    private boolean sendAudio(MotionEvent event) {
        // A tap-to-talk device needs the permission only in live preview; in playback the handler
        // just shows the download bar, so no microphone check is made there.
        if (!isPlayback.get()) {//视频预览
            if (allowRecordAudio || XXPermissions.isGranted(mContext, "android.permission.RECORD_AUDIO")) {
                allowRecordAudio = true;
                return hasPerSendAudio(event);
            } else {
                // The grant arrives asynchronously, so the gesture that asked for it is replayed
                // from the callback. Returning true still claims the touch stream.
                requestPermission(mContext, () -> {
                    allowRecordAudio = true;
                    hasPerSendAudio(event);
                }, getString(R.string.RecordAudioPermissionRejectPrompt),
                        getString(R.string.RecordAudioPermissionDescription), "android.permission.RECORD_AUDIO");
                return true;
            }
        } else {//视频回放
            return hasPerSendAudio(event);
        }
    }


    /**
     * 展示麦克风啸叫弹框
     */
    private boolean showMicrophoneHowlingDialog() {

        final boolean isShowMicrophoneHowlingDialog = SharedPreferencesUtil.getBoolean(this, "Microphone_Howling_Tips", true);
        if (isShowMicrophoneHowlingDialog)
            new IosSingleImageDialog(this).init()
                    .setTitleTextSize(21)
                    .setTitle(getString(R.string.DeviceHowlingReminder))
                    .setMsg(getString(R.string.DeviceHowlingReminderContent))
                    .setImgSrc(getRDrawable(R.drawable.microphone_howling_dialog_icon))
                    .setPositiveButton(getString(R.string.getIt), v -> {
                        SharedPreferencesUtil.setBoolean(this, "Microphone_Howling_Tips", false);
                    })
                    .setClickBlankCancellation(false)
                    .setIosDialogDismissListen(() -> {
                        SharedPreferencesUtil.setBoolean(this, "Microphone_Howling_Tips", false);
                    }).show();
        return isShowMicrophoneHowlingDialog;
    }

    /**
     * 是否有权限进行录音
     */
    private boolean hasPerSendAudio(MotionEvent event) {
        MotionEvent motionEvent = event;
        // Two intercom styles share this handler. With the VoiceIntercom capability, each
        // ACTION_DOWN toggles talking on or off. Without it, talking is push-to-talk: it starts on
        // DOWN and stops on UP or CANCEL.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN://按住录音
                if (isPlayback.get()) {
                    if (ivSendAudio.isEnabled()) {
                        llDownload.setVisibility(View.VISIBLE);
                        // -1 means no cloud clip is selected yet, so the start time label is left
                        // unchanged.
                        if (cloudFileBeanList != null && currentCloudVideoIndex >= 0) {
                            long drawTime = cloudFileBeanList.get(currentCloudVideoIndex).getDrawTime();
                            tvStartTime.setText(TimeUtil.getCurrDateTime(drawTime));
                        }
                    }
                } else {
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
                        // The first press after a fresh install only shows the howling warning and
                        // does not start talking. Both the button and dismissal clear the
                        // preference, so later presses toggle right away.
                        boolean showMicrophoneHowlingDialog = showMicrophoneHowlingDialog();
                        if (!showMicrophoneHowlingDialog) {
                            if (sendAudioStatus) {
                                closeSendAudio();
                            } else {
                                isRecordingAudio.set(true);
                                startSendAudio();
                                changeSendAudioViewStatus(true);
                            }
                            // This flips only after the start or stop above, so it always records
                            // the state just entered.
                            sendAudioStatus = !sendAudioStatus;
                        }
                    } else {
                        // A replay scheduled by an earlier release must not restart playback while
                        // the user is speaking again. isReplayAudio is set only by replayAudio,
                        // which also assigns audioSub.
                        if (isReplayAudio.get() && !audioSub.isDisposed()) {
                            audioSub.dispose();
                        }
                        isRecordingAudio.set(true);
                        startSendAudio();
                        changeSendAudioViewStatus(true);

                        // Playback of incoming audio is paused while talking, so the device's own
                        // sound is not picked up and sent back.
                        isStopRecvAudio = true;
                        if (isReceiveSound) {
                            if (khjAudio != null) {
                                khjAudio.PlayStop();
                                DebugUtils.warn("暂停播放");
                            }
                        }
                        //展示麦克风啸叫弹框
                        showMicrophoneHowlingDialog();
                    }
                }
                // Consuming DOWN is what makes the view deliver the matching UP or CANCEL.
                return true;
            case MotionEvent.ACTION_UP://结束录音
                if (!isPlayback.get()) {
                    if (!cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
                        isRecordingAudio.set(false);
                        // Only a normal release drops audio still queued for sending. A cancelled
                        // gesture keeps the buffer until the delayed stop.
                        cameraWrapper.getmCamera().cleanAudioBuf();
                        changeSendAudioViewStatus(false);
                        if (isReceiveSound) {
                            if (khjAudio != null) {
                                replayAudio();
                            }
                        }
                        delayStopSendAudio();

                        isStopRecvAudio = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!isPlayback.get()) {
                    if (!cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
                        isRecordingAudio.set(false);
                        changeSendAudioViewStatus(false);
                        if (isReceiveSound) {
                            if (khjAudio != null) {
                                replayAudio();
                            }
                        }
                        delayStopSendAudio();
                        isStopRecvAudio = false;

                    }
                }
                break;

        }
        // Returns true for every action, so the button keeps receiving the whole gesture.
        return true;
    }

    /**
     * 取消录音
     */
    private void sendAudioCancel() {
        if (cameraWrapper != null) {
            cameraWrapper.getmCamera().cleanAudioBuf();
        }
        isRecordingAudio.set(false);
        changeSendAudioViewStatus(false);
        delayStopSendAudio();
    }

    /**
     * 更新视频页面说话状态     差异化处理(不同产品)
     */
    private void changeSendAudioViewStatus(boolean isSendAudio) {

        // Exactly one of three view sets is updated: landscape, portrait three-in-one, or portrait
        // P2P. The portrait sets share one animation, and landscape uses lanDrawable.
        if (isSendAudio) {//说话

            if (isLand) {//横屏
                img_lanAnimationIntercom.setVisibility(View.VISIBLE);
                iv_lanSendAudio.setVisibility(View.GONE);
                tv_lanSendAudio.setTextColor(getRColor(R.color.color_F87));

                lanDrawable.start();
            } else {//竖屏

                if (isRealThreeCamera) {//3合1
                    img_rtcAnimationIntercom.setVisibility(View.VISIBLE);
                    iv_rtcSendAudio.setVisibility(View.GONE);
                    tv_rtcSendAudio.setTextColor(getRColor(R.color.color_F87));

                    drawable.start();
                } else {//P2P模式
                    img_animationIntercom.setVisibility(View.VISIBLE);
                    ivSendAudio.setVisibility(View.GONE);
                    tv_sendAudio.setTextColor(getRColor(R.color.color_F87));

                    drawable.start();
                }
            }
        } else {//停止说话

            if (isLand) {//横屏
                img_lanAnimationIntercom.setVisibility(View.GONE);
                tv_lanSendAudio.setTextColor(getRColor(R.color.white));
                iv_lanSendAudio.setVisibility(View.VISIBLE);

                lanDrawable.stop();
            } else {//竖屏

                if (isRealThreeCamera) {//3合1
                    img_rtcAnimationIntercom.setVisibility(View.GONE);
                    tv_rtcSendAudio.setTextColor(getRColor(R.color.colorText666));
                    iv_rtcSendAudio.setVisibility(View.VISIBLE);

                    drawable.stop();
                } else {//P2P模式
                    img_animationIntercom.setVisibility(View.GONE);
                    tv_sendAudio.setTextColor(getRColor(R.color.col_999));
                    ivSendAudio.setVisibility(View.VISIBLE);

                    drawable.stop();
                }

            }
        }
    }

    /**
     * 停止发送音频数据
     */
    private void closeSendAudio() {
        isRecordingAudio.set(false);
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            cameraWrapper.getmCamera().cleanAudioBuf();
            cameraWrapper.stopSendAudio();
        }
        changeSendAudioViewStatus(false);
    }

    /**
     * 结束录音后回播音频
     */
    private void replayAudio() {
        // At most one replay is pending at a time. Repeated releases within the one-second delay
        // do not stack PlayStart calls.
        if (audioSub == null || audioSub.isDisposed()) {
            isReplayAudio.set(true);
            audioSub = Observable.timer(1, TimeUnit.SECONDS).subscribe(aLong -> {
                isReplayAudio.set(false);
                isStopRecvAudio = false;

                if (khjAudio != null) {
                    khjAudio.PlayStart();
                }
            });
            // Added to mDisposable so it is disposed together with the screen's other
            // subscriptions.
            mDisposable.add(audioSub);
        }
    }


    /**
     * 截图
     */
    private void taskPhoto() {
        if (XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            hasPermissionTaskPhoto();
        } else {
            requestPermission(mContext, () -> hasPermissionTaskPhoto(),
                    getString(R.string.DenySDCardReadAndWritePermissions),
                    getString(R.string.ScreenshotPermissionDescription), "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }

    private void hasPermissionTaskPhoto() {
        try {
            lastOnceOperateTime = System.currentTimeMillis();
            // A new shutter player is created for every capture.
            mediaPlayer = MediaPlayer.create(mContext, R.raw.photoshutter);
            mediaPlayer.start();

            String path = deviceFolder.getAbsolutePath() + "/";
            // The name is the current time plus deviceInfoId, so every capture of a device lands
            // in its own folder.
            String pictureName = TimeUtil.getCurrDateTime() + deviceInfoId + ".jpg";

            String filePath = path + pictureName;

            // Live preview and SD card playback take frames from the live decoder. Only cloud
            // playback needs the media player to be running.
            if (!isPlayback.get() || isPlaySDcard) {
                // By operator precedence this reads as (landscape and multi-camera) or
                // three-camera. Three-camera devices always capture the surface, and double-camera
                // devices only do so in landscape.
                if (isLand && (cameraWrapper.isThreeCameraDev() || cameraWrapper.isDoubleCameraDev()) || cameraWrapper.isThreeCameraDev()) {
                    SaveMediaUtils.SaveTextureViewPhoto(filePath, getCurSurface(), mContext);
                } else {
                    // The decoder reports back through a callback, so the failure toast is posted
                    // to the UI thread.
                    videoDecodec.takeJpeg(filePath, (path1, success) -> {
                        if (success) {
                            SaveMediaUtils.SaveTextureViewPhoto(filePath, null, mContext);
                        } else {
                            runOnUiThread(() -> MainToastUtil.showIconHToast(mContext, getString(R.string.takePhotoError), MainToastUtil.TOAST_TYPE.FAILURE));
                        }
                    });
                }
            } else {
                if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
                    SaveMediaUtils.SaveTextureViewPhoto(filePath, getCurSurface(), mContext);
                } else {
                    MainToastUtil.showIconHToast(mContext, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.INFO);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void receviceAudio(boolean boo) {
        if (boo) {
            // Receiving from the live stream is started or stopped only in preview. Playback audio
            // is controlled through the player volume below.
            if (!isPlayback.get()) {
                startReceiveAudio();
            }
        } else {
            if (!isPlayback.get()) {
                delayStopReceiveAudio();
            }
        }

        isStopRecvAudio = !boo;
        if (khjAudio != null) {
            if (boo) {
                khjAudio.PlayStart();
            } else {
                khjAudio.PlayStop();
            }
        }

        if (isPlayback.get()) {
            if (khjMediaPlayer != null) {
                if (boo) {
                    // The volume is either full (100) or muted (0). There is no level in between.
                    khjMediaPlayer.setVolume(100);
                } else {
                    khjMediaPlayer.setVolume(0);
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void FormatSdCard(FormatSdCardEvent event) {
        if (event != null) {
            // Removing the sticky event keeps a later subscriber from clearing the timeline again
            // for the same format.
            EventBus.getDefault().removeStickyEvent(event);
        }

        isFormatSdCard = true;
        // After a format, the cached recording map, the time slots and the ruler are all emptied,
        // so no deleted recordings stay visible.
        if (cameraWrapper != null && cameraWrapper.getDeviceMap() != null) {
            cameraWrapper.getDeviceMap().clear();
        }
        if (timeSlots != null) {
            timeSlots.clear();
        }
        if (tRuler != null)
            tRuler.clear();
    }

    /**
     * 监听回调
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void liveChageChangeEvent(WatchvideoChageChangeEvent event) {
        if (event != null) {
            DebugUtils.debug("收到ChageChangeEvent:" + event.uid);
            String uid = event.uid;
            // The reset applies only to this screen's camera and only while the screen is alive.
            // The sticky event is removed in every case.
            if (!TextUtils.isEmpty(uid) && mContext != null && !mContext.isFinishing()) {
                if (uid.equals(UID)) {
                    chage = 0;
                }
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * 流量监听
     *
     * @param event 流量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FlowSignalChangeEvent(FlowSingnalValueEvent event) {
        String signalValue = event.getSignalValue();
        if (!TextUtils.isEmpty(signalValue) && event.getUid().equals(UID)) {
            if (tv_flowSignalValue.getVisibility() == View.GONE) {
                tv_flowSignalValue.setVisibility(View.VISIBLE);
            }
            // The signal value is shown as a percentage, for example "…85%".
            tv_flowSignalValue.setText(getString(R.string.currentSignalValue) + signalValue + "%");
        }
    }

    private void ShowLightTip() {
        if (!mContext.isFinishing()) {
            new IOSAlertDialog(mContext).init()
                    .setTitle(getString(R.string.tips))
                    .setTitleTextSize(20)
                    .setGravity(Gravity.CENTER)
                    .setMsg(getString(R.string.lightTipMsg))
                    .setPositiveButton(getString(R.string.commit), v -> {
                    })
                    .setNegativeButton(getString(R.string.DoNotRemindAgain), v -> {
                        // Only the negative button stores the opt-out. The positive button just
                        // closes the dialog.
                        SharedPreferencesUtil.setBoolean(mContext, "light_not_tips", true);
                    })
                    .show();
        }

    }

    /**
     * 看网络摄像头查询物联卡剩余的流量
     */
    private void queryDeviceSurplusFlow() {
        // Cards are queried only outside AP mode. The query runs when an ICCID is stored or the
        // device reports the 4G capability, in which case the ICCID may be null.
        if (deviceEntity != null && !isApModule) {
            String iccid = deviceEntity.getIccid();
            String operator = deviceEntity.getOperator();
            if (iccid != null && !TextUtils.isEmpty(iccid) || cameraWrapper.getDevCap(CameraWrapper.Capability.FOURG)) {
                try {
                    DebugUtils.debug("Jerry", "流量卡提示超过一个小时");
                    netWorkQueryFlow(iccid, operator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void netWorkQueryFlow(String iccid, String operator) {
        NetModel.getInstance().getCardsInfo(iccid, operator, new BaseJsonCallBack<BaseBean<String>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                String queryCardsInfo = response.body().getData();
                if (!TextUtils.isEmpty(queryCardsInfo)) {
                    /**
                     * 本月流量剩余500MB
                     */
                    FlowCardInfoBean flowCardInfoBean = JsonUtils.parseByGson(queryCardsInfo, FlowCardInfoBean.class);
                    if (flowCardInfoBean != null) {
                        BigDecimal monthRemainFlow = flowCardInfoBean.getMonthRemainFlow();
                        BigDecimal remainFlow = new BigDecimal(500);
                        // compareTo(...) < 1 means the remainder is at most 500 MB. For example,
                        // 500 triggers the prompt and 500.01 does not. Cards with status "可激活" are
                        // never prompted.
                        if (monthRemainFlow != null && monthRemainFlow.compareTo(remainFlow) < 1
                                && !flowCardInfoBean.getCardStatus().equals("可激活") && !mContext.isFinishing()) {
                            new IOSAlertDialog(mContext).init()
                                    .setTitle(getString(R.string.InsufficientTip))
                                    .setTitleTextSize(20)
                                    .setGravity(Gravity.CENTER)
                                    .setMsg(getString(R.string.monthFlowInsufficient) + "," + getString(R.string.surplus) + monthRemainFlow.toString() + "MB," + getString(R.string.pleaseFirstRecharge))
                                    .setPositiveButton(getString(R.string.recharge), v -> {
                                        Intent intent = new Intent(mContext, ContainerActivity.class);
                                        // FLAG 3 together with the camera UID tells
                                        // ContainerActivity which page to open for the recharge.
                                        intent.putExtra("FLAG", 3);
                                        intent.putExtra("UID", cameraWrapper.getUid());
                                        startActivity(intent);
                                    })
                                    .setNegativeButton(getString(R.string.cancel), v -> {
                                    })
                                    .show();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean<String>> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 截屏
     */
    private void screenBackgroundPhoto() {
        // No background capture is taken once the decoder has been released. The file is always
        // named UID.jpg, so each capture replaces the previous one for that device.
        if (!decodeRelease.get()) {
            if (getCurSurface() != null) {
                FileUtil.getInstance(mContext).takePicture(getCurSurface(), UID, backgroundDirAbsolutePath, UID + ".jpg", false, mContext);
            }
        }
    }

}
