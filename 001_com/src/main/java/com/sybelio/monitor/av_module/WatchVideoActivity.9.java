package com.sybelio.monitor.av_module;

import android.animation.Animator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.baseview.BaseTxtImageview;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.ui.views.MarqueeView;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.scaleview.VerticalScaleScrollView;
import com.sybelio.monitor.utils.AnimatorUtil;
import com.sybelio.monitor.utils.VersionUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback, Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {
    @BindView(R.id.rl_parent)
    PercentRelativeLayout parent;
    @BindView(R.id.relative_scaleView)
    RelativeLayout frameLayout;
    @BindView(R.id.tv_cloud_status)
    TextView tvCloudStatus;

    @BindView(R.id.tv_retry)
    TextView tvRetry;

    @BindView(R.id.iv_rtcPtz)
    BaseTxtImageview iv_rtcPtz;
    @BindView(R.id.iv_rtcRePlay)
    BaseTxtImageview iv_rtcRePlay;
    @BindView(R.id.rl_playBackVideoController)
    RelativeLayout rl_playBackVideoController;
    @BindView(R.id.iv_lanVideoCall)
    BaseTxtImageview iv_lanVideoCall;
    @BindView(R.id.rl_rtcPtz)
    RelativeLayout rl_rtcPtz;
    @BindView(R.id.click_rtcPtzClose)
    ImageView click_rtcPtzClose;


    @BindView(R.id.img_doubleCamSurface1)
    BaseTxtImageview img_doubleCamSurface1;
    @BindView(R.id.img_doubleCamSurface2)
    BaseTxtImageview img_doubleCamSurface2;
    @BindView(R.id.img_doubleCamSurface3)
    BaseTxtImageview img_doubleCamSurface3;
    @BindView(R.id.img_doubleCamSurface4)
    BaseTxtImageview img_doubleCamSurface4;

    @BindView(R.id.ll_rtcFullScreen)
    LinearLayout ll_rtcFullScreen;
    @BindView(R.id.ll_handler)
    LinearLayout llHandler;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.tv_curMultiple)
    TextView tv_curMultiple;

    @BindView(R.id.rl_zooming)
    RelativeLayout rl_zooming;
    @BindView(R.id.vertica_Scale)
    VerticalScaleScrollView vertica_Scale;
    @BindView(R.id.ll_adv)
    LinearLayout llAdv;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.rl_videoCall)
    RelativeLayout rl_videoCall;
    @BindView(R.id.rl_speed)
    RelativeLayout rlSpeed;
    @BindView(R.id.surfaceThreeCamera)
    ScaleView surfaceThreeCamera;

    private CameraWrapper cameraWrapper;
    private long currentTimeMillis;
    private boolean isLand;
    private boolean isPlaySDcard;
    private KHJMediaPlayer khjMediaPlayer;
    private glVideoDecodec2 videoDecodec;
    private long lastOnceOperateTime = 0L;

    private float zoomCurrent = 0;//数字变焦值
    private boolean isAdmin;//当前登录的用户是否为管理员
    private boolean isApModule;//是否为AP设备
    private boolean isButtonVisible = true;
    private AtomicBoolean isPlayback = new AtomicBoolean(false);

    private String UID, deviceName;

    private boolean is4GDev;

    private boolean isRealThreeCamera = false;//是否真的为三目设备

    //手动调整的三目监控画面显示方式，0为显示全部
    private int displayMode = 0;

    private AtomicBoolean connectSuccess = new AtomicBoolean(false);

    private boolean showAdv = true;


    private float framePercentage;//SurfaceView占整个屏幕的高度比例
    private PercentRelativeLayout.LayoutParams surfaceViewLayoutParams;

    private boolean canMoveVideoViewScroller = true;//当前视频是否可滑动


    /**
     * Shrinks or grows the video area by 23.2% of screen height, so calls must alternate between
     * true and false. Two shows in a row would subtract 0.232 twice and leave framePercentage too
     * small until two hides follow.
     */
    private void showRtcPtz(boolean isShow) {
        rl_rtcPtz.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            framePercentage -= 0.232f;
        } else {
            framePercentage += 0.232f;
        }
        // The video area sits under a 48dp title bar plus the status bar. The margin is reset on
        // every call, so it does not accumulate like framePercentage does.
        surfaceViewLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 48) + statusBarHeight;
        PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = surfaceViewLayoutParams.getPercentLayoutInfo();
        percentLayoutInfo.widthPercent = 1.0f;
        percentLayoutInfo.heightPercent = framePercentage;
        frameLayout.setLayoutParams(surfaceViewLayoutParams);
    }

    @OnClick({R.id.tv_retry, R.id.iv_rtcPtz, R.id.iv_rtcRePlay, R.id.iv_lanVideoCall, R.id.click_rtcPtzClose, R.id.img_doubleCamSurface3, R.id.rl_videoCall, R.id.marqueeView, R.id.iv_fullScreen, R.id.iv_cancelAdv, R.id.surfaceThreeCamera, R.id.surfaceView, R.id.rl_zooming, R.id.tv_zooming, R.id.tv_curMultiple})
    public void onViewClicked(View view) {
        // Every click in this handler records the time of the last user operation, including
        // clicks that end up doing nothing.
        lastOnceOperateTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.tv_zooming://放大缩小图标
            case R.id.tv_curMultiple://垂直刻度尺显示的位置
            case R.id.rl_zooming:
                if (vertica_Scale.getVisibility() == View.GONE) {//当数字变焦控制条隐藏时
                    AnimatorUtil.getInstance().scrollerYShowAnimation(vertica_Scale, 300, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The scale is set only after the slide-in finishes. Its units are
                            // tenths of the zoom value, so a zoom of 1.5 gives 15.
                            vertica_Scale.setCurScale((int) (zoomCurrent * 10));
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    // Pairs with stopInterVal when the bar is hidden. Opening the bar twice
                    // without hiding it would start the interval again.
                    vertica_Scale.startInterVal();
                } else if (vertica_Scale.getVisibility() == View.VISIBLE) {//当数字变焦控制条显示时
                    vertica_Scale.stopInterVal();
                    AnimatorUtil.getInstance().scrollerYHideAnimation(vertica_Scale, 300);
                }
                break;
            case R.id.click_rtcPtzClose:
                showRtcPtz(false);
                break;
            case R.id.surfaceView:
            case R.id.surfaceThreeCamera:
                if (isLand) {//如果当前为横屏状态
                    changeButtonVisble(!isButtonVisible);//设置隐藏或显示屏幕上按钮
                } else {
                    int ll_handlerVisbility = llHandler.getVisibility();//获取屏幕下面控制按钮的显示状态
                    // On a real three-camera device, the bottom controls live in ll_rtcFullScreen
                    // instead of llHandler. That view's visibility decides show or hide.
                    if (isRealThreeCamera) {
                        ll_handlerVisbility = ll_rtcFullScreen.getVisibility();
                    }

                    if (ll_handlerVisbility == View.VISIBLE) {//当屏幕下面的按钮显示时，点击一下隐藏
                        if (isRealThreeCamera) {
                            ll_rtcFullScreen.setVisibility(View.GONE);
                        } else {
                            llHandler.setVisibility(View.GONE);
                        }
                        rlSpeed.setVisibility(View.GONE);
                        tvCloudStatus.setVisibility(View.GONE);
                    } else {//屏幕下面按钮隐藏时，点击显示
                        if (isRealThreeCamera) {
                            ll_rtcFullScreen.setVisibility(View.VISIBLE);
                        } else {
                            llHandler.setVisibility(View.VISIBLE);
                        }
                        rlSpeed.setVisibility(View.VISIBLE);
                        if (!isApModule) {
                            // The cloud status is shown only for non-AP devices, for admin users,
                            // and for devices that are not 4G unless the version check passes.
                            if (!is4GDev || VersionUtil.isVersion112(cameraWrapper.getDeviceInfo())) {//不为4G设备或版本符合要求
                                if (isAdmin) {
                                    tvCloudStatus.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    // The playback controller toggles on its own state rather than following the
                    // bottom bar, so the two can end up out of step.
                    if (isPlayback.get()) {//当前状态为回放
                        rl_playBackVideoController.setVisibility(rl_playBackVideoController.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);//切换显示状态
                    }
                }
                break;
            case R.id.iv_fullScreen:
                // Devices without voice intercom have any audio sending cancelled before the
                // orientation changes.
                if (!cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
                    sendAudioCancel();
                }
                if (isLand) {//当前横屏时，点击按钮变成竖屏
                    changeToPortrait();
                } else {//当前竖屏时，点击按钮变成横屏
                    changeToLand();
                }
                break;
            case R.id.iv_lanVideoCall:
            case R.id.rl_videoCall:
                Intent intent = new Intent(mContext, VideoCallActivity.class);
                intent.putExtra("devUid", UID);
                intent.putExtra("devName", deviceName);
                intent.putExtra("videoState", 1);
                startActivity(intent);
                break;
            case R.id.iv_rtcPtz://云台控制
                showRtcPtz(true);
                break;
            case R.id.iv_rtcRePlay://回放
                Intent intent1 = new Intent(this, VideoPlaybackActivity.class);
                intent1.putExtra("UID", UID);
                intent1.putExtra("AP", isApModule);
                startActivity(intent1);
                break;
            case R.id.iv_cancelAdv://取消广告
                llAdv.setVisibility(View.GONE);
                showAdv = false;
                break;
            case R.id.marqueeView:
                Intent intent2 = new Intent(mContext, ContainerActivity.class);
                intent2.putExtra("FLAG", 2);
                intent2.putExtra("UID", UID);
                intent2.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
                startActivity(intent2);
                break;

            case R.id.tv_retry:
                // AP devices never reconnect from here. Retry goes through the AP permission path
                // and skips the break.
                if (isApModule) {
                    applyApPermission();
                    return;
                }
                // Any retry text other than the password-error string counts as a connection
                // failure, and an empty text is treated the same way. The label is hidden in both
                // cases, but connect is skipped when a connection already succeeded.
                if (TextUtils.isEmpty(tvRetry.getText()) || !tvRetry.getText().equals(getString(R.string.passwordError).toString())) {
                    tvRetry.setVisibility(View.GONE);
                    if (!connectSuccess.get()) {
                        loadingView.smoothToShow();
                        cameraWrapper.connect();
                    }
                } else {
                    showPwdErrorDialog();
                }
                break;
            case R.id.img_doubleCamSurface3:
                if (isLand) {
                    changeToPortrait();
                }
                break;
        }
    }


    /**
     * 点击多镜头设备切换显示方式
     *
     * @param mode : 要切换到的显示方式，2 或 3
     */
    private void clickMultipleCamera(int mode) {
        // Toggles between showing all lenses (displayMode 0) and one enlarged lens. When any lens
        // is already enlarged, a further call restores the full view whatever mode is passed.
        // Without a decoder, or on a device that is neither double nor three camera, nothing
        // changes.
        boolean isReal3 = cameraWrapper.isThreeCameraDev();
        if (videoDecodec != null) {//解码器不为空
            if (cameraWrapper.isDoubleCameraDev() || isReal3) {//当前设备为双目或三目
                // Hidden on both the enlarge and the restore path. Restoring shows it again after
                // the surface has been resized.
                img_doubleCamSurface2.setVisibility(View.GONE);
                if (isReal3) {
                    img_doubleCamSurface4.setVisibility(View.GONE);
                    // A real three-camera device cannot scroll the video while one lens is
                    // enlarged. The only exception is mode 3, which turns scrolling back on below.
                    canMoveVideoViewScroller = false;
                }
                if (displayMode == 0) {//当前为显示全部
                    // Any value other than 2 or 3 is still stored here and falls through to the
                    // UPMAX or MAX1 layout.
                    displayMode = mode;
                    // The decoder renders both live video and SD card playback. The media player
                    // renders only cloud playback, and it may be null.
                    if (!isPlayback.get() || isPlaySDcard) {// 当前为实时状态
                        int dispalyMode = glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_UPMAX;
                        if (isReal3) {
                            dispalyMode = glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_MAX1;
                        }
                        if (mode == 2) {//点击小屏
                            dispalyMode = glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_DOWNMAX;
                            if (isReal3) {
                                dispalyMode = glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_MAX2;
                            }
                        } else if (mode == 3) {
                            canMoveVideoViewScroller = true;
                            dispalyMode = glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_MAX3;
                        }
                        videoDecodec.setDisplayMode(dispalyMode);
                    } else {//当前为回放状态
                        int dispalyMode = KHJMediaPlayer.KHJMEDIAPLAYER_DISPLAY_UPMAX;
                        if (isReal3) {
                            dispalyMode = KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_MAX1;
                        }
                        if (mode == 2) {//点击小屏
                            dispalyMode = KHJMediaPlayer.KHJMEDIAPLAYER_DISPLAY_DOWNMAX;
                            if (isReal3) {
                                dispalyMode = KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_MAX2;
                            }
                        } else if (mode == 3) {
                            canMoveVideoViewScroller = true;
                            dispalyMode = KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_MAX3;
                        }
                        if (khjMediaPlayer != null) {
                            khjMediaPlayer.setDisplayMode(dispalyMode);
                        }
                    }
                    videoDecodec.setFull(true);//true为展示成全屏的
                    changeSurfaceViewWH();
                    changeLanControllerEnManage(getLanBlackWid(), true);
                    // The first lens image is moved out of its container into the root layout.
                    // There it becomes a 54dp exit-fullscreen button pinned bottom-right. It is
                    // re-added only if it still has a parent, so a repeated enlarge does not add
                    // it twice.
                    if (img_doubleCamSurface1.getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) img_doubleCamSurface1.getParent();
                        viewGroup.removeView(img_doubleCamSurface1);
                        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 54), QMUIDisplayHelper.dp2px(mContext, 54));
                        layoutParams.addRule(PercentRelativeLayout.ALIGN_PARENT_BOTTOM, PercentRelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        if (!isPlayback.get()) {
                            layoutParams.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 25);
                        } else {
                            // Playback places the button 89dp from the bottom instead of 25dp.
                            layoutParams.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 89);
                        }
                        layoutParams.rightMargin = QMUIDisplayHelper.dp2px(mContext, 25);
                        img_doubleCamSurface1.setLayoutParams(layoutParams);
                        img_doubleCamSurface1.setImageChildBackground(getResources().getDrawable(R.drawable.selector_small_screen));
                        img_doubleCamSurface1.setTxt(getString(R.string.ExitFullScreen));
                        parent.addView(img_doubleCamSurface1);
                    }
                } else {//恢复显示全部
                    displayMode = 0;
                    if (!isPlayback.get() || isPlaySDcard) {//isPlaySDcard:true  表示当前播放SD卡文件 false表示当前播放云视频
                        // Restores the horizontal layout. A real three-camera device stays in full
                        // mode, and a double-camera device leaves it.
                        videoDecodec.setDisplayMode(isReal3 ? glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_H : glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_H);
                        videoDecodec.setFull(isReal3);
                    } else {
                        if (khjMediaPlayer != null) {
                            khjMediaPlayer.setDisplayMode(isReal3 ? KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_H : KHJMediaPlayer.KHJMEDIAPLAYER_DISPLAY_H);
                            khjMediaPlayer.setFull(isReal3);
                        }
                    }
                    // Resizing happens before the lens images are shown and repositioned, so their
                    // placement uses the restored surface size.
                    changeSurfaceViewWH();
                    img_doubleCamSurface2.setVisibility(View.VISIBLE);
                    if (isReal3) {
                        img_doubleCamSurface4.setVisibility(View.VISIBLE);
                    }
                    changeDoubleCamImgSeat();
                    changeLanControllerEnManage(getLanBlackWid(), false);
                }
            }
        }
    }

}
