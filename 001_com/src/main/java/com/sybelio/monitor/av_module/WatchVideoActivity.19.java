package com.sybelio.monitor.av_module;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.KhjDownLoad;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.lzy.okgo.OkGo;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.WifiReceive;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.eventbus.SystemGcEvent;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.MarqueeView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Live view and playback screen for one camera. It receives the camera, network, Wi-Fi and
 * light-change callbacks.
 */
public class WatchVideoActivity extends BaseActivity implements Camera.successCallback
        , Camera.onOffLineCallback
        , Camera.recvVideoCallback
        , CameraSendCommandBufferCall
        , NetWorkBroadcastReceiver.NetWorkChangeEvent
        , CameraWrapper.ActivePushCallback, Camera.recvAudioCallback
        , LightChangeListener
        , WifiUtilCallback, WifiChangeCallback {

    private int currentDpi = -1;
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private boolean isRealThreeCamera = false;
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    /**
     * The value -1 means no cloud playback position has been recorded.
     */
    private long currentPosition = -1;
    private boolean isFirstIn = true;
    private boolean isStartVedio = true;
    private NetWorkBroadcastReceiver netWorkReceiver;
    private boolean isShowTvTurnOnCamera = false;

    private AtomicBoolean decodeRelease = new AtomicBoolean(false);

    private CameraWrapper cameraWrapper;

    private MediaPlayer mediaPlayer;

    private boolean isAdmin;

    private Disposable delayReconnectSubscrition;

    private Surface mSurface;

    private glVideoDecodec2 videoDecodec;

    private KHJMediaPlayer khjMediaPlayer;

    private Muxing muxing;

    @BindView(R.id.video_loading)
    com.wang.avi.AVLoadingIndicatorView loadingView;

    @BindView(R.id.iv_dpi)
    BaseTxtImageview ivDpi;
    @BindView(R.id.iv_dpi2)
    BaseTxtImageview iv_dpi2;
    @BindView(R.id.iv_rtcDpi)
    BaseTxtImageview iv_rtcDpi;

    @BindView(R.id.iv_history)
    BaseTxtImageview ivHistory;

    @BindView(R.id.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;
    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    @BindView(R.id.iv_rtcScreenshot)
    BaseTxtImageview iv_rtcScreenshot;

    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview ivRecordVideo;
    @BindView(R.id.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo;

    @BindView(R.id.iv_receiveAudio)
    BaseTxtImageview iv_receiveAudio;
    @BindView(R.id.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;
    @BindView(R.id.iv_rtcSound)
    BaseTxtImageview iv_rtcSound;

    @BindView(R.id.iv_sendAudio)
    ImageView ivSendAudio;
    @BindView(R.id.iv_lanSendAudio)
    ImageView iv_lanSendAudio;
    @BindView(R.id.iv_rtcSendAudio)
    ImageView iv_rtcSendAudio;

    @BindView(R.id.rb_device)
    RadioButton rbDevice;

    private boolean isLand;

    private boolean isForeground;
    private boolean isReceiveSound = false;

    private boolean isStopRecvAudio = false;
    private String UID;
    private boolean isApModule;

    private boolean is4GDev;

    private WifiReceive wifiReceiver;

    private KhjDownLoad khjDownLoad;

    @BindView(R.id.ll_adv)
    LinearLayout llAdv;

    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;

    private boolean showAdv = true;

    @BindView(R.id.tv_tip)
    TextView tvTurnOnCamera;

    /**
     * 延时查询云录像
     */
    private Disposable delayToQueryCloudSub;
    /**
     * 延时播放sd卡
     */
    private Disposable delayToPlaySdSub;

    private boolean isPlaySDcard;

    @BindView(R.id.cbx_turnOnCamera)
    MaskCheckBox cbxTurnOnCamera;


    private Disposable leftSubscribe;
    private Disposable rightSubscribe;

    private Disposable upSubscribe;
    private Disposable downSubscribe;

    private KhjAudio khjAudio = null;

    private File cloudCacheFolder;

    /**
     * 1：设备已关闭提示，2：隐藏提示，3：电量低提示
     */
    private void triggerTips(int tipType) {
        // Nothing happens until both views are bound.
        if (cbxTurnOnCamera != null && tvTurnOnCamera != null) {
            // Type 1 shows the closed-device tip. The switch-on box appears only for an admin
            // outside playback. Types 2 and 3 always hide the box, and other values do nothing.
            if (tipType == 1) {
                isShowTvTurnOnCamera = true;
                if (isAdmin && !isPlayback.get()) {
                    cbxTurnOnCamera.setVisibility(View.VISIBLE);
                }
                tvTurnOnCamera.setText(getString(R.string.deviceClosed));
                tvTurnOnCamera.setVisibility(View.VISIBLE);
            } else if (tipType == 2) {
                cbxTurnOnCamera.setVisibility(View.GONE);
                isShowTvTurnOnCamera = false;
                tvTurnOnCamera.setVisibility(View.GONE);
            } else if (tipType == 3) {
                cbxTurnOnCamera.setVisibility(View.GONE);
                isShowTvTurnOnCamera = false;
                tvTurnOnCamera.setText(getString(R.string.DevBatteryLow));
                tvTurnOnCamera.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 查询当前清晰度并刷新清晰度按钮
     *
     * @param isLandView 是否刷新横屏按钮
     */
    private void queryDpi(boolean isLandView) {
        if (cameraWrapper != null && cameraWrapper.getDeviceEntity() != null) {
            currentDpi = cameraWrapper.getVideoQuality();
            // Values of zero or below mean the quality is not known yet, so the buttons are left
            // as they are. Any value other than 1, 3 or 5 also leaves them unchanged.
            if (currentDpi <= 0) {
                return;
            }
            DebugUtils.debug("当前清晰度 = " + currentDpi);
            if (!isLandView) {
                // The real-three camera maps each level one step lower than the other layout: 1 is
                // HD, 3 is SD and 5 is Flow, where the other layout uses UHD, HD and SD. The
                // landscape button always uses the second mapping.
                BaseTxtImageview dpiView = isRealThreeCamera ? iv_rtcDpi : ivDpi;
                if (currentDpi == 1) {
                    dpiView.setImageChildBackground(isRealThreeCamera ? R.drawable.black_dpi_hd_icon : R.drawable.selector_lan_btn_uhd);
                    dpiView.setTxt(isRealThreeCamera ? R.string.HighDefinition : R.string.UHDdpi);
                } else if (currentDpi == 3) {
                    dpiView.setImageChildBackground(isRealThreeCamera ? R.drawable.black_dpi_sd_icon : R.drawable.selector_btn_hd);
                    dpiView.setTxt(isRealThreeCamera ? R.string.StandardDefinition : R.string.HighDefinition);
                } else if (currentDpi == 5) {
                    dpiView.setImageChildBackground(isRealThreeCamera ? R.drawable.black_dpi_ld_icon : R.drawable.selector_btn_bq);
                    dpiView.setTxt(isRealThreeCamera ? R.string.Flow : R.string.StandardDefinition);
                }
            } else {
                if (currentDpi == 1) {
                    iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_uhd);
                    iv_dpi2.setTxt(R.string.UHDdpi);
                } else if (currentDpi == 3) {
                    iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_hd);
                    iv_dpi2.setTxt(R.string.HighDefinition);
                } else if (currentDpi == 5) {
                    iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_bq);
                    iv_dpi2.setTxt(R.string.StandardDefinition);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait. Only in portrait does it close the screen.
        if (!isLand) {
            onBackTaskPhoto();
            finish();
        } else {
            changeToPortrait();
        }
    }

    /**
     * 退出前截取背景图
     */
    private void onBackTaskPhoto() {
        // The background picture is taken only in portrait live view with a live connection. A
        // failure is ignored so back still closes the screen.
        if (!isLand && !isPlayback.get() && connectSuccess.get()) {
            try {
                screenBackgroundPhoto();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {

            //清除云录像缓存

            FileUtil.clearCloudCache(cloudCacheFolder);
            EventBus.getDefault().post(new SystemGcEvent());

        App.watchvideoChageChangeEvent = false;

        super.onDestroy();
        if (videoDecodec != null) {
            videoDecodec.setSpeed(1);

        }

        if (netWorkReceiver != null) {
            unregisterReceiver(netWorkReceiver);
        }
        // When the device supports PRESET, its playback speed is set back to 1 so the next session
        // does not start at a changed speed.
        if (cameraWrapper != null && cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
        }

        if (khjDownLoad != null) {
            khjDownLoad.stop();
            khjDownLoad.release();
        }

        if (delayToQueryCloudSub != null) {
            delayToQueryCloudSub.dispose();
            delayToQueryCloudSub = null;
        }
        if (delayToPlaySdSub != null) {
            delayToPlaySdSub.dispose();
            delayToPlaySdSub = null;
        }
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        DebugUtils.error("watch onDestroy");
        if (isPlayback.get() && cameraWrapper.getmCamera() != null) {
            cameraWrapper.playBackVideoStop();
        }
        isFirstIn = true;
        if (delayReconnectSubscrition != null) {//防止内存泄露
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }
        if (isRecordingMP4.get()) {//关闭录像文件
            closeRecordFile();
        }
        if (loadingView != null && loadingView.isShown()) {
            loadingView.hide();
        }

        //关闭AP模式

        if (cameraWrapper != null) {
            // Only AP mode drops the device connection here. Otherwise the connection stays and
            // only the local flag is cleared.
            if (cameraWrapper.isApMode()) {
                cameraWrapper.disconnect();
                connectSuccess.set(false);
            } else {
                connectSuccess.set(false);
            }
        }

        //停止所有语音

        isStopRecvAudio = true;

        if (khjAudio != null) {
            khjAudio.PlayStop();
            khjAudio.RecordStop();
            khjAudio.Release();
            khjAudio = null;
        }

        if (videoDecodec != null) {
            // The flag is set before the decoder is torn down and stays true afterwards.
            decodeRelease.set(true);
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
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (khjMediaPlayer != null) {
            DebugUtils.error("播放器不空");
            // The player is closed only while playing but always released. The reference is
            // cleared even if release throws.
            if (khjMediaPlayer.isPlaying()) {
                khjMediaPlayer.close();
            }

            try {
                khjMediaPlayer.release();
                khjMediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
                khjMediaPlayer = null;

            }
        }
        // This cancels every pending OkGo request, not only the ones this screen started.
        OkGo.getInstance().cancelAll();


    }


    /**
     * 设置相关按钮是否可用
     *
     * @param b
     */
    public void enableButtons(boolean b) {
        DebugUtils.debug("设置失效" + b);

        iv_takePhoto.setEnabled(b);
        iv_takePhoto2.setEnabled(b);
        iv_rtcScreenshot.setEnabled(b);

        ivRecordVideo.setEnabled(b);
        iv_rtcRecordVideo.setEnabled(b);

        iv_receiveAudio.setEnabled(b);
        iv_receiveAudio2.setEnabled(b);
        iv_rtcSound.setEnabled(b);

        ivSendAudio.setEnabled(b);
        iv_lanSendAudio.setEnabled(b);
        iv_rtcSendAudio.setEnabled(b);
        // Status 2 is shown when sound is being received and 0 when it is not. 1 is the disabled
        // look.
        if (b) {
            setSoundViewStatus(isReceiveSound ? 2 : 0);
        } else {
            setSoundViewStatus(1);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("Activity", "onNewIntent");
        Bundle bundle = intent.getExtras();
        String UID = bundle.getString("UID", "");
        boolean isAp = bundle.getBoolean("AP", false);
        /**
         * UID不一致则重新初始化
         */
        if (!UID.equals(this.UID)) {
            /**
             * 如果在录像况下切换，需要停止本地录像
             */
            if (isRecordingMP4.get()) {
                // The recording is stopped through the button's own click handler, the same path a
                // user tap takes.
                if (isRealThreeCamera) {
                    iv_rtcRecordVideo.performClick();
                } else {
                    ivRecordVideo.performClick();
                }
            }

            /**
             * 连接不相同重新实例化
             */
            if (cameraWrapper != null) {
                cameraWrapper.disconnect();
                if (videoDecodec != null && mSurface != null) {
                    videoDecodec.videoDecodecDestorySurface();
                }
                cameraWrapper = null;
            }
            connectSuccess.set(false);
            isRunning.set(false);

            try {
                initCamera(UID, isAp);
                freshViews();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }

            // In landscape, the history click waits 1000 ms on the main thread so the switch back
            // to portrait happens before the history view opens.
            if (isPlayback.get()) {
                if (isLand) {
                    Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        changeToPortrait();
                        ivHistory.performClick();
                    });
                } else {
                    ivHistory.performClick();
                }
            }

            return;

        } else {
            /**
             * 处理云/SD操作
             */
            try {
                freshViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isPlayback.get()) {
                // With the same UID the connection is kept, and after 1000 ms only the playback
                // view is reopened.
                Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (isLand) {
                        changeToPortrait();
                    }
                    ivHistory.performClick();
                });
            }

        }
    }

    /**
     * 连续广告
     */
    private void MarqueeViewContinueRoll() {
        if (marqueeView != null) {
            // A stored slogan takes priority. If it is empty, the default scrolling text is used.
            if (TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext, "ad_slogan", ""))) {
                marqueeView.setContent(CommonUtil.getCloudADScrollerTxt());
                marqueeView.continueRoll();
            } else {
                marqueeView.setContent(SharedPreferencesUtil.getString(mContext, "ad_slogan", ""));
                marqueeView.continueRoll();

            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
        DebugUtils.error("------------onStart，onStart");

        if (llAdv != null) {
            // The ad bar is shown only to an admin, in live view, in portrait, on a non-4G device
            // and while showAdv is set.
            if (isAdmin && !isPlayback.get() && showAdv && !isLand && !is4GDev) {
                llAdv.setVisibility(View.VISIBLE);
            } else {
                llAdv.setVisibility(View.GONE);
            }
        }
        /**
         * 继续滚动广告词
         */

        if (!isApModule && isAdmin && !isLand) {
            MarqueeViewContinueRoll();
        }


        // The decoder is created here if it is missing, so a paused screen that was cleared can
        // start again.
        if (videoDecodec == null) {
            videoDecodec = new glVideoDecodec2();
        }

        /**
         * 检查设备是否关机
         */
        checkIfDeviceTurnOn();


        // Audio resumes only if the user had sound turned on.
        if (isReceiveSound) {
            isStopRecvAudio = false;
        }
        if (isPlayback.get()) {
            // A checked device button means SD-card playback, which goes through the decoder.
            // Otherwise it is cloud playback through khjMediaPlayer. onPause destroyed the decoder
            // surface, so it is created again here.
            if (rbDevice.isChecked()) {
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
                if (khjMediaPlayer != null && mSurface != null) {
                    DebugUtils.warn("surface没有销毁，继续百度");
                    khjMediaPlayer.setSurface(mSurface);
                    khjMediaPlayer.resume();
                    // Cloud playback restarts only when a position was recorded. The value -1
                    // means there is nothing to resume, so the player is only resumed.
                    if (currentPosition != -1) {
                        khjMediaPlayer.play();
                        DebugUtils.debug("onStart khjMediaPlayer.play();");
                    } else {
                        DebugUtils.debug("onStart khjMediaPlayer.play();不调用");
                    }
                }
            }

        }


    }


    @Override
    protected void onPause() {
        super.onPause();
        DebugUtils.debug("WatchVideo On Pause");

        isStartVedio = true;
        isForeground = false;
        if (isRecordingAudio != null) {
            isRecordingAudio.set(false);

        }
        // Local recording is stopped by the same click handler before the screen leaves the
        // foreground.
        if (isRecordingMP4.get()) {
            if (isRealThreeCamera) {
                iv_rtcRecordVideo.performClick();
            } else {
                ivRecordVideo.performClick();
            }
        }

        /**
         * 切换到后台，防止继续按住
         */
        if (leftSubscribe != null && !leftSubscribe.isDisposed()) {
            leftSubscribe.dispose();
        }
        if (rightSubscribe != null && !rightSubscribe.isDisposed()) {
            rightSubscribe.dispose();
        }
        if (upSubscribe != null && !upSubscribe.isDisposed()) {
            upSubscribe.dispose();
        }
        if (downSubscribe != null && !downSubscribe.isDisposed()) {
            downSubscribe.dispose();
        }
        if (null != videoDecodec) {

            // The surface is destroyed on every pause. onStart creates it again for SD playback.
            videoDecodec.videoDecodecDestorySurface();
        }
        closeSendAudio();

        if (isPlayback.get() && !isPlaySDcard) {
            if (khjMediaPlayer != null) {
                // Cloud playback is muted in the background rather than stopped.
                khjMediaPlayer.setVolume(0);
            }
        }

        // While permissions are being requested, the streams keep running so the view is unchanged
        // on return.
        if (isGotoApplyPermission) {
            /**
             * 去申请权限时不停止音视频
             */
            return;
        }

        /**
         * ipc锁屏取消观看，停止接收声音
         */
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {

            DebugUtils.debug("停止视频音频");

            // The device stops being watched and its buffered audio is dropped. The streams stop
            // and the callbacks are detached so a paused screen gets no pushes.
            cameraWrapper.setWatching(false);

            cameraWrapper.getmCamera().cleanAudioBuf();


            cameraWrapper.stopReceiveVideo();
            cameraWrapper.stopReceiveAudio();
            cameraWrapper.stopSendAudio();
            cameraWrapper.setOnOffLineCallback(null, false);
            cameraWrapper.setPushCallback(null);
        }


    }

}
