package com.sybelio.monitor.av_module;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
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
import com.sybelio.monitor.ui.views.HorizontalScrollBar;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerAdapter;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.VersionUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Live and playback video screen. It implements the camera, network, Wi-Fi, push and light
 * callbacks, and moves views between the portrait and landscape containers by detaching them and
 * reattaching them with new layout params.
 */
public class WatchVideoActivity extends BaseActivity implements Camera.successCallback
        , Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall
        , NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback
        , Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback

{

    @BindView(R.ViewIds.topbar)
    MyTopBar topbar;//标题

    private CameraWrapper cameraWrapper;

    private Button btnSpeed;
    @BindView(R.ViewIds.rl_speed)
    RelativeLayout rlSpeed;
    @BindView(R.ViewIds.rl_Intercom)
    RelativeLayout rl_Intercom; //对讲功能
    @BindView(R.ViewIds.tv_cloud_status)
    TextView tvCloudStatus;
    @BindView(R.ViewIds.ll_adv)
    LinearLayout llAdv;
    @BindView(R.ViewIds.tv_num)
    TextView tvNum;
    private String currentAudienceNum;
    @BindView(R.ViewIds.tv_cbxLightStatus)
    TextView tv_cbxLightStatus;//灯光的开启状态
    @BindView(R.ViewIds.cbx_light)
    CheckBox cbxLight;//灯光的按钮
    @BindView(R.ViewIds.iv_recordVideo)
    BaseTxtImageview ivRecordVideo; //横屏录像按钮
    @BindView(R.ViewIds.ll_multiple)
    LinearLayout ll_multiple;//多倍放大的view
    @BindView(R.ViewIds.tv_curMultiple)
    TextView tv_curMultiple;//多倍放大数字
    @BindView(R.ViewIds.iv_dpi)
    BaseTxtImageview ivDpi;//分辨率按钮
    @BindView(R.ViewIds.iv_dpi2)
    BaseTxtImageview iv_dpi2;
    @BindView(R.ViewIds.ll_dpi)
    LinearLayout ll_dpi;//分辨率布局
    @BindView(R.ViewIds.frame_direction)
    PercentRelativeLayout prl_frame;
    @BindView(R.ViewIds.rl_parent)
    PercentRelativeLayout parent;
    @BindView(R.ViewIds.iv_fullScreen)
    BaseTxtImageview ivFullScreen;
    @BindView(R.ViewIds.relative_scaleView)
    RelativeLayout frameLayout;//surfaceview的容器
    @BindView(R.ViewIds.img_doubleCamSurface1)
    BaseTxtImageview img_doubleCamSurface1;
    @BindView(R.ViewIds.img_doubleCamSurface2)
    BaseTxtImageview img_doubleCamSurface2;
    @BindView(R.ViewIds.img_doubleCamSurface3)
    BaseTxtImageview img_doubleCamSurface3;
    @BindView(R.ViewIds.img_doubleCamSurface4)
    BaseTxtImageview img_doubleCamSurface4;
    @BindView(R.ViewIds.scroller_bottomControl)
    HorizontalScrollView scrollView_controller;//底部的滚动栏
    @BindView(R.ViewIds.ll_control)
    LinearLayout llControl;//控制栏

    @BindView(R.ViewIds.rl_rtcIntercom)
    RelativeLayout rl_rtcIntercom; //对讲功能
    @BindView(R.ViewIds.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo; //横屏录像按钮

    @BindView(R.ViewIds.rl_light)
    RelativeLayout rl_light;//灯光的父view

    @BindView(R.ViewIds.iv_rtcDpi)
    BaseTxtImageview iv_rtcDpi;//真三摄分辨率按钮

    @BindView(R.ViewIds.ll_history)
    LinearLayout llHistory;//回放界面的录像和音频按钮

    @BindView(R.ViewIds.tv_videoSpeed)
    TextView tv_videoSpeed;//回放倍率
    @BindView(R.ViewIds.iv_rtcSound)
    BaseTxtImageview iv_rtcSound;
    @BindView(R.ViewIds.line_dpi)
    View line_dpi;

    @BindView(R.ViewIds.iv_receiveAudio)
    BaseTxtImageview iv_receiveAudio;

    @BindView(R.ViewIds.ll_rtcFullScreen)
    LinearLayout ll_rtcFullScreen;

    @BindView(R.ViewIds.scroll_bar)
    HorizontalScrollBar scroll_bar;

    @BindView(R.ViewIds.rl_rtcPtz)
    RelativeLayout rl_rtcPtz;

    @BindView(R.ViewIds.ll_lanPlaybackSpeed)
    LinearLayout ll_lanPlaybackSpeed;

    private int screenWidth;
    private int screenHeight;

    @BindView(R.ViewIds.rulerView)
    RulerView tRuler;
    private KHJMediaPlayer khjMediaPlayer;

    @BindView(R.ViewIds.ll_control2)
    LinearLayout ll_control2;
    @BindView(R.ViewIds.rl_zooming)
    RelativeLayout rl_zooming;

    private glVideoDecodec2 videoDecodec;//安卓的播放器

    @BindView(R.ViewIds.rl_playBackVideoController)
    RelativeLayout rl_playBackVideoController;

    @BindView(R.ViewIds.iv_lanVideoSwitch)
    BaseTxtImageview iv_lanVideoSwitch;

    private TextView topbarTextView;
    private QMUIAlphaImageButton topbarBack;
    private ImageButton btnSetting;

    private boolean isAdmin;//是否是管理员

    private boolean showAdv = true;
    private boolean is4GDev;
    private boolean isPlaySDcard;
    private boolean isLand;

    private boolean isApModule;
    private boolean isLight;
    private PercentRelativeLayout.LayoutParams surfaceViewLayoutParams;//surfaceview容器的布局参数
    private AtomicBoolean isPlayback = new AtomicBoolean(false);

    private long currentTimeMillis;

    @BindView(R.ViewIds.iv_lanVideoCall)
    BaseTxtImageview iv_lanVideoCall;


    /**
     * Portrait height includes statusBarHeight because changeToPortrait clears FLAG_FULLSCREEN and
     * the status bar shows again. Landscape uses a fixed 48dp with 15dp top padding. Does nothing
     * before topbar is bound.
     */
    private void changeTopbarHeight() {
        if (topbar != null) {
            if (isLand) {
                ViewGroup.LayoutParams lp = topbar.getLayoutParams();
                lp.height = QMUIDisplayHelper.dp2px(mContext, 48);
                topbar.setLayoutParams(lp);
                topbar.setPadding(topbar.getPaddingLeft(), QMUIDisplayHelper.dp2px(mContext, 15),
                        topbar.getPaddingRight(), topbar.getPaddingBottom());
                topbar.setTitleGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                ViewGroup.LayoutParams lp = topbar.getLayoutParams();
                lp.height = statusBarHeight + QMUIDisplayHelper.dp2px(mContext, 48);
                topbar.setLayoutParams(lp);
                topbar.setPadding(topbar.getPaddingLeft()
                        , QMUIDisplayHelper.dp2px(mContext, 10) + statusBarHeight,
                        topbar.getPaddingRight(), topbar.getPaddingBottom());
                topbar.setTitleGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    /**
     * 改变底部控制栏的的位置
     * @param rightMargin 右边距
     * @param newSetting 新的设置
     */
    private void changeLanControllerEnManage(int rightMargin, boolean newSetting) {
        // A view may have only one parent, so it is removed before parent.addView. If ll_control2
        // is already detached, the whole relayout is skipped.
        if (ll_control2.getParent() != null) {
            ((ViewGroup) ll_control2.getParent()).removeView(ll_control2);
            // -2 is WRAP_CONTENT for both width and height.
            PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(PercentRelativeLayout.ALIGN_PARENT_BOTTOM, PercentRelativeLayout.TRUE);
            layoutParams.addRule(PercentRelativeLayout.ALIGN_PARENT_START, PercentRelativeLayout.TRUE);
            // The right margin is left out only when the device reports both double and three
            // camera and newSetting is false.
            if (!cameraWrapper.isDoubleCameraDev()
                    || !cameraWrapper.isThreeCameraDev()
                    || newSetting) {
                layoutParams.rightMargin = rightMargin;
            }
            layoutParams.leftMargin = QMUIDisplayHelper.dp2px(mContext, 20);
            // Playback always uses 89dp from the bottom, whatever the camera type.
            if (isPlayback.get()) {
                layoutParams.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 89);
            } else {
                if ((cameraWrapper.isDoubleCameraDev()
                        || cameraWrapper.isThreeCameraDev())
                        && !newSetting) {
                    // Multi-camera live view sits 10dp above the black side below the video.
                    layoutParams.bottomMargin = getBlackSideHeight() + QMUIDisplayHelper.dp2px(mContext, 10);
                } else {
                    layoutParams.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 25);
                }
            }
            ll_control2.setLayoutParams(layoutParams);
            parent.addView(ll_control2);
        }
    }

    /**
     * 横屏黑边的宽度
     * @return 宽度dp
     */
    private int getLanBlackWid(){
        // Integer math divides before multiplying. With width 1080 and height 2340: 1080/9=120,
        // 120*16=1920, (2340-1920)/2=210, then 10dp is added. The first term is negative when the
        // height is less than 16/9 of the width.
        int screenHeight2 = (screenHeight - (screenWidth / 9 * 16)) / 2;
        return screenHeight2 + QMUIDisplayHelper.dp2px(mContext,10);
    }

    /**
     * 切换成竖屏
     */
    private void changeToPortrait() {
        // Leaving fullscreen brings the status bar back; the topbar and video margins below add
        // statusBarHeight for it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be set before changeTopbarHeight and queryDpi(isLand), which read it.
        isLand = false;
        llHandleLandscapeEnbleClose(true);
        // The ad row only comes back for admins on non-4G devices outside playback, and only while
        // showAdv is set.
        if (isAdmin && showAdv && !is4GDev && !isPlayback.get())
            llAdv.setVisibility(View.VISIBLE);
        ivFullScreen.setImageChildBackground(R.drawable.selector_iv_full_screen);
        btnSpeed.setVisibility(View.GONE);
        ll_control2.setVisibility(View.GONE);

        if (isRealThreeCamera
        ) {
            //真三摄的横屏录像和分辨率
            iv_rtcRecordVideo.setPressed(false);
            iv_rtcDpi.setPressed(false);
            rl_rtcPtz.setVisibility(View.GONE);
            ll_rtcFullScreen.setVisibility(View.VISIBLE);
            scroll_bar.setVisibility(View.VISIBLE);
            scrollView_controller.setVisibility(View.VISIBLE);
            //topbar状态变化
            if (topbarTextView != null)
                topbarTextView.setTextColor(getRColor(R.color.color_222));
            if (topbarBack != null)
                topbarBack.setImageResource(R.drawable.black_left_arrow);

            //真三摄父view大小的变化
            realThreeCameraSetViewSize();
        } else {
            //横屏录像和分辨率
            ivRecordVideo.setPressed(false);
            ivDpi.setPressed(false);
            llControl.setVisibility(View.VISIBLE);
        }
        iv_dpi2.setPressed(false);

        // The per-lens overlay images are landscape-only.
        img_doubleCamSurface1.setVisibility(View.GONE);
        img_doubleCamSurface2.setVisibility(View.GONE);
        img_doubleCamSurface3.setVisibility(View.GONE);
        img_doubleCamSurface4.setVisibility(View.GONE);

        ll_lanPlaybackSpeed.setVisibility(View.GONE);
        iv_lanVideoCall.setVisibility(View.GONE);
        iv_lanVideoSwitch.setVisibility(View.GONE);

        canMoveVideoViewScroller = true;
        tvNum.setText(currentAudienceNum);

        DebugUtils.error("changeToPortrait");
        if (isAdmin) {
            btnSetting.setVisibility(View.VISIBLE);
        }
        // The light control is moved back only when it is attached. Real three-camera devices keep
        // their layout, but the text colour is still refreshed.
        if (isLight && rl_light.getParent() != null) {
            if (!isRealThreeCamera) {
                cbxLight.setBackground(getRDrawable(R.drawable.selector_cbx_light));
                tv_cbxLightStatus.setTextColor(getRColor(R.color.color_999));
                ((ViewGroup) rl_light.getParent()).removeView(rl_light);

                // 42dp wide, wrap height, pinned to the end of prl_frame with 15dp right and 10dp
                // top margin.
                PercentRelativeLayout.LayoutParams lp2 = new PercentRelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 42), -2);
                lp2.addRule(PercentRelativeLayout.ALIGN_PARENT_END, PercentRelativeLayout.TRUE);
                lp2.rightMargin = QMUIDisplayHelper.dp2px(App.context, 15);
                lp2.topMargin = QMUIDisplayHelper.dp2px(App.context, 10);
                rl_light.setLayoutParams(lp2);
                prl_frame.addView(rl_light);

                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) cbxLight.getLayoutParams();
                lp3.width = QMUIDisplayHelper.dp2px(App.context, 28);
                lp3.height = QMUIDisplayHelper.dp2px(App.context, 28);
                lp3.topMargin = QMUIDisplayHelper.dp2px(App.context, 3);
                lp3.bottomMargin = 0;
                cbxLight.setLayoutParams(lp3);
            }
            changeLightTvCol(cbxLight.isChecked());
        }
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) ll_control2.getLayoutParams();
        // An anchor of 0 removes the ABOVE rule, so the bar is no longer stacked over another
        // view.
        layoutParams.addRule(PercentRelativeLayout.ABOVE, 0);
        ll_control2.setLayoutParams(layoutParams);

        // Resets any pinch zoom on the current surface.
        getCurSurface().setInitScale();

        ivFullScreen.setVisibility(View.VISIBLE);
        topbar.setBackgroundAlpha(255);
        changeTopbarHeight();
        changeButtonVisble(true);
        ll_dpi.setVisibility(View.GONE);

        if (!isApModule){
            if (isAdmin) {
                MarqueeViewContinueRoll();
            }
        }

        if (rlSpeed.getParent() != null) {
            ((ViewGroup) rlSpeed.getParent()).removeView(rlSpeed);
            // Full width, 35dp high, at the top of the video container.
            PercentRelativeLayout.LayoutParams layoutParams1 = new PercentRelativeLayout.LayoutParams(-1, QMUIDisplayHelper.dp2px(App.context, 35));
            layoutParams1.addRule(PercentRelativeLayout.ALIGN_PARENT_TOP, PercentRelativeLayout.TRUE);
            layoutParams1.topMargin = QMUIDisplayHelper.dp2px(App.context, 0);
            rlSpeed.setLayoutParams(layoutParams1);
            frameLayout.addView(rlSpeed);
        }

        //竖屏时视频容器的位置和高度
        if (!isRealThreeCamera && !cameraWrapper.isDoubleCameraDev() && !cameraWrapper.isThreeCameraDev()) {
            surfaceViewLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 48) + statusBarHeight;
            PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = surfaceViewLayoutParams.getPercentLayoutInfo();
            percentLayoutInfo.widthPercent = 1f;
            percentLayoutInfo.heightPercent = 0.28f;
            frameLayout.setLayoutParams(surfaceViewLayoutParams);
        }

        //缩放刻度移回竖屏布局
        if (cameraWrapper.getDevCap(CameraWrapper.Capability.VideoZoom)) {
            if (vertica_Scale.getParent() != null) {
                rl_zooming.setVisibility(View.GONE);
                vertica_Scale.setVisibility(View.GONE);
                vertica_Scale.setPaintColor(R.color.color_999);
                ((ViewGroup) vertica_Scale.getParent()).removeView(vertica_Scale);
                LinearLayout.LayoutParams rlp4 = new LinearLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 70), QMUIDisplayHelper.dp2px(mContext, 160));
                rlp4.topMargin = QMUIDisplayHelper.dp2px(mContext, 5);
                rlp4.gravity = RelativeLayout.CENTER_HORIZONTAL;
                vertica_Scale.setLayoutParams(rlp4);
                ll_multiple.addView(vertica_Scale);
                tv_curMultiple.setText(zoomCurrent + "X");
            }
        }

        if (isRealThreeCamera) {
            iv_rtcDpi.setVisibility(View.VISIBLE);
        } else {
            ivDpi.setVisibility(View.VISIBLE);
        }
        changDpiLP();

        //变灰
        if (cameraClosed.get()) {
            if (isRealThreeCamera) {
                iv_rtcDpi.setEnabled(false);
                iv_rtcDpi.setTxt(R.string.StandardDefinition);
            } else {
                ivDpi.setEnabled(false);
                ivDpi.setTxt(R.string.StandardDefinition);
            }
        }

        queryDpi(isLand);
        // Sound follows isReceiveAudio only below 2x playback speed; at 2x or faster it is forced
        // off.
        if (videoDecodec.getSpeed() < 2) {
            checkAudio(isReceiveAudio);
        } else {
            checkAudio(false);
        }

        if (!isRealThreeCamera) {
            changeSurfaceViewWH();
        }
        // Real three-camera devices use the normal mode. Double and fake three-camera devices get
        // a vertical split, and displayMode is reset to 0.
        if (videoDecodec != null && isRealThreeCamera) {
            videoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_NOMAR);
            videoDecodec.setFull(true);
        } else if (videoDecodec != null && (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev())) {
            displayMode = 0;
            videoDecodec.setDisplayMode(cameraWrapper.isDoubleCameraDev() ?
                    glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_V : glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_V);
            videoDecodec.setFull(true);
        }

        if(cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)){
            changeSendAudioViewStatus(sendAudioStatus);
        }

        // Playback keeps the time ruler, record and sound buttons visible in portrait.
        if (isPlayback.get()) {
            DebugUtils.error("正在回放切换");
            llHistory.setVisibility(View.VISIBLE);
            ViewParent vp = tRuler.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ((ViewGroup)vp).removeView(tRuler);
            }

            LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    QMUIDisplayHelper.dpToPx(86));
            llp3.setMargins(0, QMUIDisplayHelper.dp2px(mContext, 20), 0, 0);
            // Index 2 puts the ruler after the first two children of llHistory. addView throws if
            // llHistory has fewer than two.
            llHistory.addView(tRuler, 2, llp3);

            DebugUtils.warn("screenWidth" + screenWidth);
            // The ruler and its adapter are resized to the portrait width and redrawn, then
            // scrolled back to currentTimeMillis.
            tRuler.setmScreenWidth(screenWidth);
            ((RulerAdapter) tRuler.getAdapter()).setWidth(screenWidth);
            tRuler.getAdapter().notifyDataSetChanged();
            tRuler.setCurrentTimeMillis(currentTimeMillis);

            iv_receiveAudio.setVisibility(View.VISIBLE);
            iv_rtcSound.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            ivRecordVideo.setVisibility(View.VISIBLE);
            iv_rtcRecordVideo.setVisibility(View.VISIBLE);

            // Intercom is shown only when not playing from the SD card.
            if (!isPlaySDcard) {
                rl_Intercom.setVisibility(View.VISIBLE);
                rl_rtcIntercom.setVisibility(View.VISIBLE);
            }

            // Recording during playback is enabled only for SD card playback.
            ivRecordVideo.setEnabled(isPlaySDcard);
            iv_rtcRecordVideo.setEnabled(isPlaySDcard);

            //倍率调节布局
            if (rl_playBackVideoController.getParent() != null && rl_playBackVideoController.getVisibility() == View.VISIBLE) {
                ((ViewGroup) rl_playBackVideoController.getParent()).removeView(rl_playBackVideoController);

                PercentRelativeLayout.LayoutParams rp5 = new PercentRelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 30),
                        QMUIDisplayHelper.dp2px(mContext, 75));
                rp5.addRule(PercentRelativeLayout.ALIGN_PARENT_START, PercentRelativeLayout.TRUE);
                rp5.addRule(PercentRelativeLayout.CENTER_VERTICAL, PercentRelativeLayout.TRUE);
                rp5.leftMargin = QMUIDisplayHelper.dp2px(mContext, 15);
                rl_playBackVideoController.setLayoutParams(rp5);
                frameLayout.addView(rl_playBackVideoController);
                rl_playBackVideoController.setVisibility(View.VISIBLE);
                tv_videoSpeed.setVisibility(isShowPlayBackSpeed() ? View.VISIBLE : View.GONE);
            }

            // The control bar becomes a full-width horizontal row 5dp above the bottom. The
            // resolution buttons are hidden during playback.
            PercentRelativeLayout.LayoutParams rp4 = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT );
            rp4.addRule(PercentRelativeLayout.ALIGN_PARENT_BOTTOM, PercentRelativeLayout.TRUE);
            rp4.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 5);
            llControl.setOrientation(LinearLayout.HORIZONTAL);
            llControl.setGravity(Gravity.BOTTOM);
            llControl.setLayoutParams(rp4);
            ivDpi.setVisibility(View.GONE);
            iv_rtcDpi.setVisibility(View.GONE);
            line_dpi.setVisibility(View.GONE);

            //回放设置
            if (!isPlaySDcard && khjMediaPlayer != null) {
                if (cameraWrapper.isThreeCameraDev()) {
                    khjMediaPlayer.setDisplayMode(KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_V);
                } else if (cameraWrapper.isDoubleCameraDev()) {
                    khjMediaPlayer.setDisplayMode(KHJMediaPlayer.KHJMEDIAPLAYER_DISPLAY_V);
                }
                khjMediaPlayer.setFull(true);
            }
        } else {
            iv_receiveAudio.setVisibility(View.VISIBLE);
            iv_rtcSound.setVisibility(View.VISIBLE);
            rl_Intercom.setVisibility(View.VISIBLE);
            ivRecordVideo.setVisibility(View.VISIBLE);
            iv_rtcRecordVideo.setVisibility(View.VISIBLE);
            rl_rtcIntercom.setVisibility(View.VISIBLE);
        }

        if (!isApModule) {
            // Cloud status shows only for admins on non-AP devices, and on 4G devices only when
            // the version check passes.
            if ((!is4GDev || VersionUtil.isVersion112(cameraWrapper.getDeviceInfo())) && isAdmin) {
                tvCloudStatus.setVisibility(View.VISIBLE);
            }
        }

        // Runs last, after all portrait layout params are in place.
        doubleCameraDevChangePSurfaceViewHeigt();
    }
}
