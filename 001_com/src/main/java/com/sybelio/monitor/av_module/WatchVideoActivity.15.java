package com.sybelio.monitor.av_module;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;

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
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.HorizontalScrollBar;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerAdapter;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.ui.views.scaleview.VerticalScaleScrollView;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import java.util.List;

public class WatchVideoActivity extends BaseActivity
    implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback,
        CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent,
        CameraWrapper.ActivePushCallback,
        Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {
    @BindView(R.id.rl_parent)
    PercentRelativeLayout parent;
    @BindView(R.id.frame_direction)
    PercentRelativeLayout prl_frame;
    private QMUIAlphaImageButton topbarBack;
    @BindView(R.id.directionView)
    DirectionView directionView;
    private TextView topbarTextView;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.ll_control2)
    LinearLayout ll_control2;
    @BindView(R.id.rl_threeCamera)
    RelativeLayout rl_threeCamera;
    @BindView(R.id.ll_rtcFullScreen)
    LinearLayout ll_rtcFullScreen;
    @BindView(R.id.rl_rtcPtz)
    RelativeLayout rl_rtcPtz;
    @BindView(R.id.rulerView)
    RulerView tRuler;
    @BindView(R.id.rl_playBackVideoController)
    RelativeLayout rl_playBackVideoController;
    @BindView(R.id.tv_lanSendAudio)
    TextView tv_lanSendAudio;
    @BindView(R.id.ll_lanPlaybackSpeed)
    LinearLayout ll_lanPlaybackSpeed;
    @BindView(R.id.tv_videoLanSpeed)
    TextView tv_videoLanSpeed;
    @BindView(R.id.ll_dpi)
    LinearLayout ll_dpi;
    @BindView(R.id.rl_light)
    RelativeLayout rl_light;
    @BindView(R.id.rl_rtcIntercom)
    RelativeLayout rl_rtcIntercom;
    @BindView(R.id.rl_Intercom)
    RelativeLayout rl_Intercom;
    @BindView(R.id.rl_lanIntercom)
    RelativeLayout rl_lanIntercom;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_adv)
    LinearLayout llAdv;
    @BindView(R.id.ll_handler)
    LinearLayout llHandler;
    @BindView(R.id.cbx_light)
    CheckBox cbxLight;
    @BindView(R.id.tv_cbxLightStatus)
    TextView tv_cbxLightStatus;
    private Button btnSpeed;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.relative_scaleView)
    RelativeLayout frameLayout;
    @BindView(R.id.vertica_Scale)
    VerticalScaleScrollView vertica_Scale;
    private glVideoDecodec2 videoDecodec;
    private KHJMediaPlayer khjMediaPlayer;
    @BindView(R.id.scroll_bar)
    HorizontalScrollBar scroll_bar;
    @BindView(R.id.img_doubleCamSurface2)
    BaseTxtImageview img_doubleCamSurface2;
    @BindView(R.id.img_doubleCamSurface1)
    BaseTxtImageview img_doubleCamSurface1;
    @BindView(R.id.img_doubleCamSurface3)
    BaseTxtImageview img_doubleCamSurface3;
    @BindView(R.id.img_doubleCamSurface4)
    BaseTxtImageview img_doubleCamSurface4;
    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview ivRecordVideo;
    @BindView(R.id.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo;
    @BindView(R.id.iv_lanVideoCall)
    BaseTxtImageview iv_lanVideoCall;
    @BindView(R.id.iv_lanVideoSwitch)
    BaseTxtImageview iv_lanVideoSwitch;
    @BindView(R.id.tv_sendAudio)
    TextView tv_sendAudio;
    @BindView(R.id.img_animationIntercom)
    ImageView img_animationIntercom;
    @BindView(R.id.img_lanAnimationIntercom)
    ImageView img_lanAnimationIntercom;
    @BindView(R.id.tv_cloud_status)
    TextView tvCloudStatus;
    private boolean isLight, isAdmin;
    @BindView(R.id.scroller_bottomControl)
    HorizontalScrollView scrollView_controller;
    private CameraWrapper cameraWrapper;
    private boolean isLand;
    private boolean isPlaySDcard;
    private List<String> cloudSpeedList;
    private List<String> sdCardSpeedList;
    private ImageButton btnSetting;
    private long currentTimeMillis;
    private int realThreeCameraChangeLanPosition;
    private float zoomCurrent = 0.0f;
    @BindView(R.id.tv_zoomScale)
    TextView tv_zoomScale;
    @BindView(R.id.rl_speed)
    RelativeLayout rlSpeed;
    @BindView(R.id.rl_operationTips)
    RelativeLayout rl_operationTips;
    private int screenHeight;
    private int screenWidth;
    private PercentRelativeLayout.LayoutParams surfaceViewLayoutParams;

    /**
     * Switches the screen to landscape full screen. Several controls are moved out of their
     * portrait containers and into landscape ones. Each move is guarded by getParent() != null,
     * because the parent is cast to ViewGroup and removed from before the view is re-added.
     * Android refuses to add a view that still has a parent.
     */
    private void changeToLand() {
        DebugUtils.debug("changeToLand");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Set before queryDpi(isLand) further down, so that call sees landscape.
        isLand = true;
        llAdv.setVisibility(View.GONE);
        // The speed button only shows for live video; playback has its own speed control in the
        // landscape bar.
        if (isPlayback.get()) {
            btnSpeed.setVisibility(View.GONE);
        } else {
            btnSpeed.setVisibility(View.VISIBLE);
        }
        btnSetting.setVisibility(View.GONE);
        llHandler.setVisibility(View.GONE);
        llControl.setVisibility(View.GONE);
        tvCloudStatus.setVisibility(View.GONE);
        topbar.setBackgroundAlpha(2);
        changeTopbarHeight();
        // On a real three-camera device, the three-camera container fills the parent and the
        // portrait-only controls are hidden. The top bar text and back icon turn white for the
        // full-screen background.
        if (isRealThreeCamera) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_threeCamera.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            rl_threeCamera.setLayoutParams(layoutParams);
            ll_rtcFullScreen.setVisibility(View.GONE);
            scroll_bar.setVisibility(View.GONE);
            rl_rtcPtz.setVisibility(View.GONE);
            scrollView_controller.setVisibility(View.GONE);
            prl_frame.setVisibility(View.GONE);
            if (topbarTextView != null) {
                topbarTextView.setTextColor(getRColor(R.color.white));
            }
            if (topbarBack != null) {
                topbarBack.setImageResource(R.drawable.white_back_icon);
            }
        }
        surfaceViewLayoutParams.topMargin = 0;
        surfaceViewLayoutParams.addRule(17);
        PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo =
                surfaceViewLayoutParams.getPercentLayoutInfo();
        // Both percentages are set before the layout params are applied on the next line, so the
        // scale view fills its parent.
        percentLayoutInfo.heightPercent = 1.0f;
        percentLayoutInfo.widthPercent = 1.0f;
        frameLayout.setLayoutParams(surfaceViewLayoutParams);
        // The same width is used as right padding for the speed button and passed to the landscape
        // controller layout.
        int lanBlackWid = getLanBlackWid();
        btnSpeed.setPadding(0, 0, lanBlackWid, 0);
        // Integer division truncates before the multiply. A height of 1080 logs 1920, but a height
        // of 1000 logs 1776 rather than 1777.
        DebugUtils.debug("UserScreenWidth = " + screenWidth + "16:9 = " + screenHeight / 9 * 16);
        changeLanControllerEnManage(lanBlackWid, false);
        //由竖屏改变全屏window的宽高度
        changeSurfaceViewWH();
        //双目下的图标
        if (!isRealThreeCamera
                && (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev())) {
            changeDoubleCamImgSeat();
        } else {
            // When no double-camera icons are shown, surface 3 is moved to the root layout as a
            // 54dp exit-full-screen button at the bottom end corner. During playback it sits 89dp
            // up instead of 15dp.
            if (img_doubleCamSurface3.getParent() != null) {
                ((ViewGroup) img_doubleCamSurface3.getParent()).removeView(img_doubleCamSurface3);
                PercentRelativeLayout.LayoutParams params =
                        new PercentRelativeLayout.LayoutParams(
                                QMUIDisplayHelper.dp2px(mContext, 54),
                                QMUIDisplayHelper.dp2px(mContext, 54));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                if (isPlayback.get()) {
                    params.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 89);
                } else {
                    params.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 15);
                }
                params.rightMargin = QMUIDisplayHelper.dp2px(mContext, 35);
                img_doubleCamSurface3.setLayoutParams(params);
                img_doubleCamSurface3.setImageChildBackground(
                        getResources().getDrawable(R.drawable.selector_small_screen));
                img_doubleCamSurface3.setTxt(getString(R.string.ExitFullScreen));
                parent.addView(img_doubleCamSurface3);
                img_doubleCamSurface3.setVisibility(View.VISIBLE);
            }
        }
        ll_control2.setVisibility(View.VISIBLE);
        // The dpi control joins ll_control2 as a 36x54dp item. changDpi2LP() runs after its new
        // params are set and before it is added.
        if (ll_dpi.getParent() != null) {
            ((ViewGroup) ll_dpi.getParent()).removeView(ll_dpi);
            PercentRelativeLayout.LayoutParams params =
                    new PercentRelativeLayout.LayoutParams(
                            QMUIDisplayHelper.dp2px(mContext, 36),
                            QMUIDisplayHelper.dp2px(mContext, 54));
            params.leftMargin = QMUIDisplayHelper.dp2px(mContext, 10);
            ll_dpi.setLayoutParams(params);
            changDpi2LP();
            ll_control2.addView(ll_dpi);
        }
        ll_dpi.setVisibility(View.VISIBLE);
        //变焦
        if (cameraWrapper.getDevCap(CameraWrapper.Capability.VideoZoom)
                && vertica_Scale.getParent() != null) {
            // The zoom scale is hidden while it moves into the video frame. The label shows the
            // float as it stands, so a zoom of 0.0f reads "0.0X".
            vertica_Scale.setVisibility(View.GONE);
            vertica_Scale.setPaintColor(R.color.white);
            ((ViewGroup) vertica_Scale.getParent()).removeView(vertica_Scale);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 60),
                            QMUIDisplayHelper.dp2px(mContext, 205));
            params.leftMargin = QMUIDisplayHelper.dp2px(mContext, 30);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            vertica_Scale.setLayoutParams(params);
            frameLayout.addView(vertica_Scale);
            tv_zoomScale.setText(zoomCurrent + "X");
        }
        //补光灯
        if (isLight && rl_light.getParent() != null) {
            // The light label colour follows the checkbox: color_F87 when checked, white
            // otherwise.
            cbxLight.setBackground(getRDrawable(R.drawable.selector_cbx_lan_light));
            tv_cbxLightStatus.setTextColor(cbxLight.isChecked() ?
                    getRColor(R.color.color_F87) : getRColor(R.color.white));
            ((ViewGroup) rl_light.getParent()).removeView(rl_light);
            PercentRelativeLayout.LayoutParams params =
                    new PercentRelativeLayout.LayoutParams(
                            QMUIDisplayHelper.dp2px(App.context, 36),
                            QMUIDisplayHelper.dp2px(App.context, 54));
            params.leftMargin = QMUIDisplayHelper.dp2px(mContext, 10);
            rl_light.setLayoutParams(params);
            ll_control2.addView(rl_light);
            RelativeLayout.LayoutParams rl_lightParams =
                    (RelativeLayout.LayoutParams) cbxLight.getLayoutParams();
            rl_lightParams.width = QMUIDisplayHelper.dp2px(App.context, 32);
            rl_lightParams.height = QMUIDisplayHelper.dp2px(App.context, 32);
            rl_lightParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 5);
            rl_lightParams.bottomMargin = QMUIDisplayHelper.dp2px(App.context, 2);
            cbxLight.setLayoutParams(rl_lightParams);
            changeLightTvCol(cbxLight.isChecked());
        }
        directionView.setVisibility(View.GONE);
        llHandler.setVisibility(View.GONE);
        rlSpeed.setVisibility(View.GONE);
        // Audio is only played while the decoder speed is below 2. At speed 2 or above, or with no
        // decoder, audio is turned off.
        if (videoDecodec != null && videoDecodec.getSpeed() < 2) {
            checkAudio(isReceiveAudio);
        } else {
            checkAudio(false);
        }
        //三目单独处理
        if (isRealThreeCamera && videoDecodec != null) {
            // Lan position 1 selects MAX2 and 2 selects MAX3. Any other value, including 0, keeps
            // MAX1.
            int displayMode = glVideoDecodec2.GLVIDEODECODEC2_THREECAMERA_MAX1;
            if (realThreeCameraChangeLanPosition == 1) {
                displayMode = glVideoDecodec2.GLVIDEODECODEC2_THREECAMERA_MAX2;
            } else if (realThreeCameraChangeLanPosition == 2) {
                displayMode = glVideoDecodec2.GLVIDEODECODEC2_THREECAMERA_MAX3;
            }
            videoDecodec.setDisplayMode(displayMode);
            videoDecodec.setFull(true);
        } else if (videoDecodec != null && (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev())) {
            // The displayMode field is reset to 0 before the decoder switches to a horizontal
            // layout.
            displayMode = 0;
            videoDecodec.setDisplayMode(cameraWrapper.isDoubleCameraDev() ?
                    glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_H :
                    glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_H);
            // Only three-camera devices are drawn full. Double-camera devices keep the non-full
            // horizontal layout.
            videoDecodec.setFull(cameraWrapper.isThreeCameraDev());
        }
        // Without the VoiceIntercom capability, the recording flag is cleared first, so the view
        // update and the delayed stop both see intercom as off.
        if (cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
            changeSendAudioViewStatus(sendAudioStatus);
        } else {
            isRecordingAudio.set(false);
            changeSendAudioViewStatus(false);
            delayStopSendAudio();
        }
        // The tips bar is resized only while visible: screen width minus 30dp, 42dp tall, centred.
        // At 1920px width and density 3, that is 1830px.
        if (rl_operationTips.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) rl_operationTips.getLayoutParams();
            layoutParams.width =
                    screenWidth - QMUIDisplayHelper.dp2px(App.context, 30);
            layoutParams.height = QMUIDisplayHelper.dp2px(App.context, 42);
            layoutParams.topMargin = QMUIDisplayHelper.dp2px(mContext, 10);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            rl_operationTips.setLayoutParams(layoutParams);
        }
        queryDpi(isLand);
        if (isPlayback.get()) {
            // In playback, the history, dpi and light controls and all intercom and record
            // controls are hidden. The time ruler and the playback controls take their place.
            DebugUtils.error("\u6b63\u5728\u56de\u653e\u5207\u6362");

            llHistory.setVisibility(View.GONE);
            ll_dpi.setVisibility(View.GONE);
            rl_light.setVisibility(View.GONE);
            // 将刻度尺移到根布局底部，占满屏幕宽度
            ViewParent parent1 = tRuler.getParent();
            if (parent1 instanceof ViewGroup) {
                ((ViewGroup) parent1).removeView(tRuler);
            }
            // The height of 0 is replaced by heightPercent, so the ruler spans the full width and
            // 20% of the root height. A 1080px-tall root gives 216px.
            PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            PercentLayoutHelper.PercentLayoutInfo rulerLayoutInfo =
                    params.getPercentLayoutInfo();
            rulerLayoutInfo.widthPercent = 1.0f;
            rulerLayoutInfo.heightPercent = 0.2f;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            tRuler.setLayoutParams(params);
            this.parent.addView(tRuler);
            tRuler.setVisibility(View.VISIBLE);
            if (isShowPlayBackSpeed()) {
                ll_lanPlaybackSpeed.setVisibility(View.VISIBLE);
                // The label index counts back from the end of the active list. With 5 entries and
                // speed 2, the index is 3 and entry 3 is shown. With speed 1, the index is 4,
                // which is not below 4, so the label is left unchanged.
                int speedIndex = (isPlaySDcard ? sdCardSpeedList.size() : cloudSpeedList.size()) -
                        currentPlayBackSpeed;
                List<String> rootList =
                        isPlaySDcard ? sdCardSpeedList : cloudSpeedList;
                if (speedIndex < rootList.size() - 1) {
                    tv_videoLanSpeed.setText(rootList.get(speedIndex));
                }
            }
            iv_lanVideoSwitch.setVisibility(View.VISIBLE);
            DebugUtils.warn("screenWidth" + screenHeight);
            // The ruler and its adapter are given the same width, screenHeight, before the adapter
            // is refreshed, so the redrawn items match the ruler.
            tRuler.setmScreenWidth(screenHeight);
            ((RulerAdapter) tRuler.getAdapter()).setWidth(screenHeight);
            tRuler.getAdapter().notifyDataSetChanged();
            DebugUtils.error("\u6a2a\u5c4f" + DateUtils.getDateTime(currentTimeMillis));
            // The time is set after the adapter refresh, so the ruler is positioned on the new
            // layout.
            tRuler.setCurrentTimeMillis(currentTimeMillis);
            img_animationIntercom.setVisibility(View.GONE);
            img_lanAnimationIntercom.setVisibility(View.GONE);
            tv_sendAudio.setTextColor(getRColor(R.color.color_999));
            tv_lanSendAudio.setTextColor(getRColor(R.color.white));
            rl_Intercom.setVisibility(View.GONE);
            rl_lanIntercom.setVisibility(View.GONE);
            rl_rtcIntercom.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            ivRecordVideo.setVisibility(View.GONE);
            iv_rtcRecordVideo.setVisibility(View.GONE);
            rl_playBackVideoController.setVisibility(View.GONE);
            if (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev()) {
                img_doubleCamSurface1.setVisibility(View.VISIBLE);
                img_doubleCamSurface2.setVisibility(View.VISIBLE);
                if (cameraWrapper.isThreeCameraDev()) {
                    img_doubleCamSurface4.setVisibility(View.VISIBLE);
                }
            }
            // Cloud playback goes through khjMediaPlayer, not the decoder. A double-camera device
            // overrides the full flag back to false after setting its display mode.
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
            // The video call icon is only updated for admins. For other users it keeps whatever
            // visibility it already had.
            if (isAdmin) {
                iv_lanVideoCall.setVisibility(cameraWrapper.getDevCap(CameraWrapper.Capability.TwoWayVideo) ? View.VISIBLE :
                        View.GONE);
            }
            if (!isRealThreeCamera && (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev())) {
                img_doubleCamSurface1.setVisibility(View.VISIBLE);
                img_doubleCamSurface2.setVisibility(View.VISIBLE);
                if (cameraWrapper.isThreeCameraDev()) {
                    img_doubleCamSurface4.setVisibility(View.VISIBLE);
                }
            }
            ivRecordVideo.setVisibility(View.VISIBLE);
            iv_rtcRecordVideo.setVisibility(View.VISIBLE);
        }
        // The dpi control stays disabled while the camera is closed.
        ll_dpi.setEnabled(!cameraClosed.get());
        llHandleLandscapeEnbleClose(false);
    }

}
