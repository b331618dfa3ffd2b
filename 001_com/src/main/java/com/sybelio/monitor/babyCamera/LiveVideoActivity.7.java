package com.sybelio.monitor.babyCamera;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.bubble.BubbleUtils;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener,
        Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback,
        CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback,
        LocationUtil.LocationEvent {
    @BindView(R.ViewIds.topbar)
    MyTopBar topbar;
    @BindView(R.ViewIds.surfaceView)
    ScaleView surfaceView;
    private int screenWidth;
    private int screenHeight;
    public CameraWrapper cameraWrapper;
    private String UID = "";
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private AtomicBoolean isLive = new AtomicBoolean(false);
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    private AtomicBoolean cameraClosed = new AtomicBoolean(false);
    private boolean isReceiveSound = false;
    private boolean sendAudioStatus = false;
    private int currentDpi = -1;
    private boolean isDoubleCameraDev;
    private Disposable delayReconnectSubscrition;

    private glVideoDecodec2 videoDecodec;
    private boolean isStopRecvAudio = false;
    private Surface mSurface;
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private KhjAudio audio = null;

    @BindView(R.ViewIds.ll_liveDpi)
    LinearLayout ll_liveDpi;
    @BindView(R.ViewIds.img_curDpi)
    ImageView img_curDpi;
    @BindView(R.ViewIds.tv_curLiveDpi)
    TextView tv_curLiveDpi;
    @BindView(R.ViewIds.iv_dpi2)
    BaseTxtImageview iv_dpi2;

    //回放
    @BindView(R.ViewIds.rl_playBack)
    RelativeLayout rl_playBack;
    private Disposable playBackSubcrition;
    private KHJMediaPlayer khjMediaPlayer;

    private Disposable delayToPlaySdSub;
    private boolean isForeground;
    private LiveVideoHandler liveVideoHandler;
    private long lastStartTime;
    private TextView topbarTitleTxt;

    private QMUIAlphaImageButton backBtn;
    private boolean isLand;
    @BindView(R.ViewIds.rl_rootView)
    RelativeLayout rl_rootView;
    private boolean canScroll;
    private String deviceRemark;

    @BindView(R.ViewIds.ll_control2)
    LinearLayout ll_control2;
    @BindView(R.ViewIds.iv_positionCalibration)
    BaseTxtImageview iv_positionCalibration;

    public boolean isAp;
    private boolean isAdmin;

    //人形监测
    @BindView(R.ViewIds.iv_humanoidEvent)
    ImageView iv_humanoidEvent;
    //人脸检测
    @BindView(R.ViewIds.iv_faceEvent)
    ImageView iv_faceEvent;
    //画面变化
    @BindView(R.ViewIds.iv_frameEvent)
    ImageView iv_frameEvent;
    //虚拟围栏
    @BindView(R.ViewIds.iv_fenceEvent)
    ImageView iv_fenceEvent;
    //声音检测
    @BindView(R.ViewIds.iv_soundEvent)
    ImageView iv_soundEvent;
    @BindView(R.ViewIds.iv_cryEvent)
    ImageView iv_cryEvent;   //哭声检测
    @BindView(R.ViewIds.iv_maskFaceEvent)

    ImageView iv_maskFaceEvent;      //口罩检测

    @Override
    protected void onStop() {
        super.onStop();

        DebugUtils.debug("WatchVideo On Stop");
        isForeground = false;
        stopShowNetSpeed();
        this.isStopRecvAudio = true;


        // Pending delayed work is disposed first so it cannot fire after the activity stops.
        if (delayToPlaySdSub != null) {
            delayToPlaySdSub.dispose();
            delayToPlaySdSub = null;
        }

        if (playBackSubcrition != null) {
            playBackSubcrition.dispose();
            playBackSubcrition = null;
        }
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            cameraWrapper.playBackVideoStop();
        }

        isRecordingAudio.set(false);

        DebugUtils.error("停止接收视频");
        if (isPlayback.get()) {
            // The media player is stopped only during playback and only if it is actually playing.
            if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
                khjMediaPlayer.stop();
                khjMediaPlayer.suspend();
            }
        }
        isRunning.set(false);
        //停止网络网速显示功能
        stopShowNetSpeed();
        if (audio != null) {
            audio.PlayStop();
            audio.RecordStop();
        }

        // The decoder keeps its instance but drops its surface, and startVideo binds a new one.
        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
            videoDecodec.disableAudio();
        }
    }

    private void showDpiPopup() {
        // Quality values 1, 3 and 5 map to list positions 0, 1 and 2. Any other value leaves
        // nothing preselected.
        int currentIndex = -1;
        switch (this.currentDpi) {
            case 1:
                currentIndex = 0;
                break;
            case 3:
                currentIndex = 1;
                break;
            case 5:
                currentIndex = 2;
                break;
        }
        List<Integer> integers = new ArrayList<>();
        if (currentIndex > -1)
            integers.add(currentIndex);
        ViewGroup parent = ll_liveDpi;
        int gravity = Gravity.BOTTOM;
        // In landscape the bubble hangs above the landscape quality button; in portrait it hangs
        // below the portrait row.
        if (isLand) {
            parent = iv_dpi2;
            gravity = Gravity.TOP;
        }
        BubbleUtils.getInstance().showBubbleList(mContext, parent,
                R.array.babyVideoRecordQuality, gravity, 5000, integers, positon -> {
                    // An unexpected position leaves dpi at 0. That still differs from any real
                    // quality, so it is saved, but no setQuality call matches it.
                    int dpi = 0;
                    switch (positon) {
                        case 0:
                            dpi = 1;
                            break;
                        case 1:
                            dpi = 3;
                            break;
                        case 2:
                            dpi = 5;
                            break;
                    }
                    // Picking the quality already in use does nothing except close the bubble.
                    if (currentDpi != dpi) {
                        currentDpi = dpi;
                        SharedPreferencesUtil.setInt(mContext, "DEV_DPI" + UID, currentDpi);

                        if (cameraWrapper != null) {
                            // The record file is closed before the quality changes. The camera's
                            // audio and video buffers are cleared only after setQuality has been
                            // called.
                            closeRecordFile();
                            DebugUtils.debug("切换到" + positon);
                            switch (positon) {
                                case 0://超清
                                    cameraWrapper.setQuality(1, this);
                                    img_curDpi.setBackgroundResource(R.drawable.selector_lan_btn_uhd);
                                    tv_curLiveDpi.setText(R.string.UHDdpi);
                                    break;
                                case 1://高清
                                    cameraWrapper.setQuality(3, this);
                                    img_curDpi.setBackgroundResource(R.drawable.selector_lan_btn_hd);
                                    tv_curLiveDpi.setText(R.string.HighDefinition);
                                    break;
                                case 2://标清
                                    cameraWrapper.setQuality(5, this);
                                    img_curDpi.setBackgroundResource(R.drawable.selector_lan_btn_bq);
                                    tv_curLiveDpi.setText(R.string.StandardDefinition);
                                    break;
                            }
                            changDpi2LP();
                            cameraWrapper.getmCamera().cleanAudioBuf();
                            cameraWrapper.getmCamera().cleanVideoBuf();
                            DebugUtils.debug("清空缓存");
                        }
                    }
                    BubbleUtils.getInstance().disableCurBubble();
                });
    }

    private void startVideo() {
        DebugUtils.debug("startVideo");
        if (cameraWrapper == null)
            return;


        //判断状态码
        if (cameraWrapper.getStatus() != 0) {
            DebugUtils.warn("还没有连接成功");
            return;
        }

        long curTime = System.currentTimeMillis();
        // The debounce applies only while live is already running, and lastStartTime is refreshed
        // even on a rejected call, so a burst of calls less than 500 ms apart keeps being rejected
        // until the calls pause.
        if (curTime - lastStartTime < 500 && isLive.get()) {
            lastStartTime = curTime;
            DebugUtils.warn("两次启动视频时间间隔太短;");
            return;
        }

        connectingNotice();

        lastStartTime = curTime;

        if (cameraWrapper != null) {
            DebugUtils.error("startVideo:" + cameraWrapper.getStatus());
        }
        if (cameraWrapper.getStatus() == 0) {
            int ptz = cameraWrapper.getDeviceEntity().getPtz();
            boolean canScroll;
            // Device types above 300 report pan-tilt through the capability set; older ones use
            // the ptz field equal to 1.
            if (cameraWrapper.getmCamera().getDevcieType() > 300) {
                canScroll = cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ);
            } else {
                canScroll = ptz == 1;
            }
            // AP mode allows scrolling whatever the role and capability. Otherwise admins need the
            // capability, and non-admins need deviceRemark "1" as well.
            if ((isAdmin && canScroll) || isAp || (!isAdmin && deviceRemark.equals("1") && canScroll)) {
                this.canScroll = true;
                iv_positionCalibration.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            } else {
                if (cameraWrapper.getDeviceEntity().getDeviceRemark().equals("1")) {
                    rl_playBack.setVisibility(View.VISIBLE);
                } else {
                    this.canScroll = false;
                    iv_positionCalibration.setVisibility(View.GONE);
                }
            }

            // The talk state is restored only on devices with the VoiceIntercom capability, and is
            // either restarted or closed to match sendAudioStatus.
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
                if (sendAudioStatus) {
                    isRecordingAudio.set(true);
                    startSendAudio();
                    changeSendAudioViewStatus(true);
                } else {
                    closeSendAudio();
                }
            }
            liveVideoHandler.sendEmptyMessage(6);
            DebugUtils.error("连接成功" + cameraWrapper.getConnectStatusMessage());
            if (delayReconnectSubscrition != null) {
                delayReconnectSubscrition.dispose();
                delayReconnectSubscrition = null;
            }

            // Any earlier timer was disposed above, so at most one pending reconnect exists.
            // Observable.timer fires on RxJava's computation scheduler, which is why isPlayback is
            // an AtomicBoolean. A reconnect 8 seconds after start is skipped while playback is
            // active.
            delayReconnectSubscrition = Observable.timer(8, TimeUnit.SECONDS).subscribe(aLong -> {
                DebugUtils.error("连接设备倒计时后重连" + aLong);
                DebugUtils.error(cameraWrapper.getUid());
                if (!isPlayback.get())
                    cameraWrapper.reconnect();
            });

            // One decoder is kept across restarts. It is bound to the surface only if the surface
            // already exists.
            if (videoDecodec == null)
                videoDecodec = new glVideoDecodec2();
            if (this.mSurface != null) {
                videoDecodec.videoDecodecCreateSurface(mSurface);
                videoDecodec.videoDecodecChangeSurface();
            }
            videoDecodec.setLive(true);

            // While the camera is marked closed, the decoder is still prepared, but video and
            // sound are not requested.
            if (!cameraClosed.get()) {
                //获取已保存的清晰度
                currentDpi = SharedPreferencesUtil.getInt(mContext, "DEV_DPI" + UID, 3);
                changDpiLP();
                startWithoutDrawingTimer();
                cameraWrapper.startRecvVideo(this);
                DebugUtils.debug("开启视频发送");
                if (isReceiveSound) {
                    DebugUtils.debug("开启音频发送");
                    // This is the only place shown that clears the stop flag set in onStop, and it
                    // happens only when sound reception was on.
                    isStopRecvAudio = false;
                    startReceiveAudio();
                }
            }
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getPlaySoundMusic(), this);

        } else {
            cameraWrapper.reconnect();
        }
    }

    private void changeTopbarHeight() {
        if (topbar != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backBtn
                    .getLayoutParams();
            if (isLand) {
                ViewGroup.LayoutParams lp = topbar.getLayoutParams();
                lp.height = QMUIDisplayHelper.dp2px(mContext, 48);
                topbar.setLayoutParams(lp);
                topbar.setPadding(topbar.getPaddingLeft(), QMUIDisplayHelper.dp2px(mContext, 15),
                        topbar.getPaddingRight(), topbar.getPaddingBottom());
                topbar.setTitleGravity(Gravity.CENTER_HORIZONTAL);
                topbarTitleTxt.setTextColor(getRColor(R.color.white));
                backBtn.setImageResource(R.drawable.white_back_icon);
                // screenWidth and screenHeight keep their portrait values, so in landscape
                // screenHeight is the long side. The video is fitted at 16:9 across the short
                // side. Example: 1080x2340 gives 1080/9*16 = 1920 wide, a bar of (2340-1920)/2 =
                // 210 on each side, and the button centre is placed on the bar's edge. Dividing by
                // 9 first truncates, so 1081 also gives 1920.
                int left = (screenHeight - screenWidth / 9 * 16) / 2 - backBtn.getWidth() / 2;
                DebugUtils.debug("设置左边距:" + left);
                params.setMargins(left, 0, 0, 0);
                backBtn.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams lp = topbar.getLayoutParams();
                // Only portrait extends the bar under the status bar; landscape uses a plain 48dp
                // height and 15dp top padding.
                lp.height = QMUIDisplayHelper.dp2px(mContext, 48) + statusBarHeight;
                topbar.setLayoutParams(lp);
                topbar.setPadding(topbar.getPaddingLeft(), QMUIDisplayHelper.dp2px(mContext, 10) + statusBarHeight,
                        topbar.getPaddingRight(), topbar.getPaddingBottom());
                topbar.setTitleGravity(Gravity.CENTER_HORIZONTAL);
                topbarTitleTxt.setTextColor(getRColor(R.color.color_222));
                backBtn.setImageResource(R.drawable.black_left_arrow);
                params.setMargins(0, 0, 0, 0);
                backBtn.setLayoutParams(params);
            }
        }
    }

    /**
     * 横屏状态下一侧黑边的宽度加上10dp
     */
    private int getLanBlackWid() {
        // With the same 1080x2340 example, this is 210 plus 10dp.
        return (screenHeight - screenWidth / 9 * 16) / 2 + QMUIDisplayHelper.dp2px(mContext, 10);
    }

    /**
     * 横屏状态下，因为双镜头设备，底部黑边增加的高度
     */
    private int getBlackSideHeight() {
        if (isLand && isDoubleCameraDev) {
            // Two 16:9 pictures side by side each take half the long side. Example: 2340/2 = 1170,
            // 1170/16 = 73, 73*9 = 657, so each bar is (1080-657)/2 = 211 high.
            int height = ((screenHeight / 2) / 16) * 9;
            return (screenWidth - height) / 2;
        }
        return 0;
    }

    private void changeLanControllerEnManage(int blackWid, boolean isDoubleCamera) {
        // A view can have only one parent, so the controls are detached and re-added to
        // rl_rootView with fresh params. Without a parent nothing is changed.
        if (ll_control2.getParent() != null) {
            ((ViewGroup) ll_control2.getParent()).removeView(ll_control2);
            PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            if (!(cameraWrapper.isDoubleCameraDev() && cameraWrapper.isThreeCameraDev()) || isDoubleCamera)
                params.rightMargin = blackWid;
            params.leftMargin = QMUIDisplayHelper.dp2px(mContext, 20);
            // Playback keeps the controls 89dp up. A multi-lens device not shown in double mode
            // sits on its bottom black bar plus 10dp; everything else uses 25dp.
            if (isPlayback.get()) {
                params.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 89);
            } else {
                if ((cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev()) && !isDoubleCamera)
                    params.bottomMargin = getBlackSideHeight() + QMUIDisplayHelper.dp2px(mContext, 10);
                else
                    params.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 25);
            }
            ll_control2.setLayoutParams(params);
            rl_rootView.addView(ll_control2);
        }
    }

    private void changeSurfaceViewWH() {
        // The portrait dimensions are swapped in landscape so the surface fills the rotated
        // screen. The decoder is told only when both it and a surface exist.
        int width = isLand ? screenHeight : screenWidth;
        int height = isLand ? screenWidth : screenHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(params);
        if (videoDecodec != null && mSurface != null) {
            videoDecodec.videoDecodecChangeSurface();
        }
    }

    private void queryDpi(boolean isLand) {

        if (cameraWrapper == null || cameraWrapper.getDeviceEntity() == null)
            return;
        // currentDpi takes the reported value even when it is zero or negative; only the icon and
        // text update is skipped.
        currentDpi = cameraWrapper.getVideoQuality();
        if (currentDpi <= 0)
            return;
        DebugUtils.debug("当前清晰度 = " + currentDpi);
        // The portrait and landscape quality controls use different drawables for values 3 and 5.
        if (!isLand) {
            switch (currentDpi) {
                case 1:
                    img_curDpi.setBackground(getRDrawable(R.drawable.selector_lan_btn_uhd));
                    tv_curLiveDpi.setText(getString(R.string.UHDdpi));
                    break;
                case 3:
                    img_curDpi.setBackground(getRDrawable(R.drawable.selector_btn_hd));
                    tv_curLiveDpi.setText(getString(R.string.HighDefinition));
                    break;
                case 5:
                    img_curDpi.setBackground(getRDrawable(R.drawable.selector_btn_bq));
                    tv_curLiveDpi.setText(getString(R.string.StandardDefinition));
                    break;
            }
        } else {
            BaseTxtImageview v = iv_dpi2;
            switch (currentDpi) {
                case 1:
                    v.setImageChildBackground(R.drawable.selector_lan_btn_uhd);
                    v.setTxt(R.string.UHDdpi);
                    break;
                case 3:
                    v.setImageChildBackground(R.drawable.selector_lan_btn_hd);
                    v.setTxt(R.string.HighDefinition);
                    break;
                case 5:
                    v.setImageChildBackground(R.drawable.selector_lan_btn_bq);
                    v.setTxt(R.string.StandardDefinition);
                    break;
            }
        }
    }

    private void changDpi2LP() {
        if (cameraWrapper == null)
            return;
        //改变清晰度按钮显示
        BaseTxtImageview v = iv_dpi2;
        // This updates only the landscape button. Values other than 1, 3 and 5 leave it as it was.
        switch (currentDpi) {
            case 1:
                v.setImageChildBackground(R.drawable.selector_lan_btn_uhd);
                v.setTxt(R.string.UHDdpi);
                break;
            case 3:
                v.setImageChildBackground(R.drawable.selector_lan_btn_hd);
                v.setTxt(R.string.HighDefinition);
                break;
            case 5:
                v.setImageChildBackground(R.drawable.selector_lan_btn_bq);
                v.setTxt(R.string.StandardDefinition);
                break;
        }
    }

    /**
     * 显示事件提醒
     */
    private void showEventPopup(int eventType) {
        ImageView anchor = null;
        int textRes = 0;
        // Event types 1 to 7 each anchor the bubble to their own event icon.
        if (eventType == 1) {
            anchor = iv_frameEvent;
            textRes = R.string.ChangesInTheScreen;
        } else if (eventType == 2) {
            anchor = iv_fenceEvent;
            textRes = R.string.VirtualFence;

        } else if (eventType == 3) {
            anchor = iv_humanoidEvent;
            textRes = R.string.peopleDetect;

        } else if (eventType == 4) {
            anchor = iv_faceEvent;
            textRes = R.string.faceDetect;

        } else if (eventType == 5) {
            anchor = iv_soundEvent;
            textRes = R.string.SoundDetection;

        } else if (eventType == 6) {
            anchor = iv_cryEvent;
            textRes = R.string.CryingDetection;

        } else if (eventType == 7) {
            anchor = iv_maskFaceEvent;
            textRes = R.string.MaskDetection;

        }
        BubbleUtils.getInstance().showBubble(mContext, anchor, textRes, 10003, 3000);
    }

}
