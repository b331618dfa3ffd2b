package com.sybelio.monitor.av_module;

import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.pritarel.Camera;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.wang.avi.AVLoadingIndicatorView;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback
        ,CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent ,CameraWrapper.ActivePushCallback,
        Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {

    private String UID;
    private boolean isLand;
    private boolean isLight;
    private Surface mSurface;

    @BindView(R.id.rl_parent)
    PercentRelativeLayout parent;
    @BindView(R.id.img_doubleCamSurface1)
    BaseTxtImageview img_doubleCamSurface1;
    @BindView(R.id.img_doubleCamSurface2)
    BaseTxtImageview img_doubleCamSurface2;
    @BindView(R.id.img_doubleCamSurface3)
    BaseTxtImageview img_doubleCamSurface3;
    @BindView(R.id.img_doubleCamSurface4)
    BaseTxtImageview img_doubleCamSurface4;

    private glVideoDecodec2 videoDecodec;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.ll_handler)
    LinearLayout llHandler;
    @BindView(R.id.ll_control2)
    LinearLayout ll_control2;
    @BindView(R.id.iv_dpi)
    BaseTxtImageview ivDpi;
    @BindView(R.id.iv_rtcDpi)
    BaseTxtImageview iv_rtcDpi;
    @BindView(R.id.line_dpi)
    View line_dpi;
    @BindView(R.id.ll_dpi)
    LinearLayout ll_dpi;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.directionView)
    DirectionView directionView;
    @BindView(R.id.rulerView)
    RulerView tRuler;
    @BindView(R.id.rl_playBackVideoController)
    RelativeLayout rl_playBackVideoController;

    private boolean gotoApWifi;    //是否自动跳转到Ap模式wifi设置界面
    private CameraWrapper cameraWrapper;
    private int screenWidth;
    private int screenHeight;
    @BindView(R.id.rl_speed)
    RelativeLayout rlSpeed;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    private WeakHandler mWeakHandler;
    private boolean isButtonVisible = true;
    private Disposable speedSub;
    private Disposable delayReconnectSubscrition;
    private AtomicBoolean isRunning = new AtomicBoolean(false);       //音视频任务是否在运行
    private AtomicBoolean isPlayback = new AtomicBoolean(false);      //是否在播放sd卡，默认不播放
    private boolean isRealThreeCamera = false;      //是否真实三摄
    private AtomicBoolean connectSuccess=new AtomicBoolean(false);
    private long lastOnceOperateTime=0;             //最后一次操作时间
    private boolean is4GDev;
    private boolean isDoubleCameraDev=false;      //是否是双目分屏双摄像头
    private boolean canMoveVideoViewScroller=true;          //监控画面是否可滑动
    private int displayMode=0;                     //双目屏分屏显示模式，0显示全部摄像头按钮；其他只显示第一个。

    private boolean isPlaySDcard;
    private boolean canScroll;

    private void changeDoubleCamImgSeat()
    {
        if (cameraWrapper.isDoubleCameraDev())
        {
            // A view that already has a parent cannot be added again, so it is detached first.
            // When it has no parent, this button is left where it is and not re-added.
            if (img_doubleCamSurface1.getParent()!=null)
            {
                ((ViewGroup) img_doubleCamSurface1.getParent()).removeView(img_doubleCamSurface1);
                PercentRelativeLayout.LayoutParams layoutParams1 = new PercentRelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 54), QMUIDisplayHelper.dp2px(mContext, 54));
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                if (isPlayback.get())
                {
                    // In playback the buttons sit at a fixed 89dp. In live view they sit 10dp
                    // above the black side bar.
                    layoutParams1.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 89);
                }else
                {
                    layoutParams1.bottomMargin = getBlackSideHeight()+QMUIDisplayHelper.dp2px(mContext, 10);
                }
                // Half of screenHeight is taken as the horizontal centre, so this only centres in
                // landscape. The button sits 69dp left of it.
                layoutParams1.leftMargin = screenHeight/2-QMUIDisplayHelper.dp2px(mContext, 69);
                img_doubleCamSurface1.setLayoutParams(layoutParams1);
                img_doubleCamSurface1.setImageChildBackground(getResources().getDrawable(R.drawable.selector_big_screen));
                img_doubleCamSurface1.setTxt(getString(R.string.FullScreen));
                parent.addView(img_doubleCamSurface1);
            }
            if (img_doubleCamSurface2.getParent()!=null)
            {
                ((ViewGroup)img_doubleCamSurface2.getParent()).removeView(img_doubleCamSurface2);
                PercentRelativeLayout.LayoutParams layoutParams2 = new PercentRelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 54), QMUIDisplayHelper.dp2px(mContext, 54));
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END,RelativeLayout.TRUE);
                if (isPlayback.get())
                {
                    layoutParams2.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 89);
                }else
                {
                    layoutParams2.bottomMargin = getBlackSideHeight()+QMUIDisplayHelper.dp2px(mContext, 10);
                }

                layoutParams2.rightMargin = QMUIDisplayHelper.dp2px(mContext, 15);
                img_doubleCamSurface2.setLayoutParams(layoutParams2);
                img_doubleCamSurface2.setImageChildBackground(getResources().getDrawable(R.drawable.selector_big_screen));
                img_doubleCamSurface2.setTxt(getString(R.string.FullScreen));
                parent.addView(img_doubleCamSurface2);
            }
        }else if (cameraWrapper.isThreeCameraDev())
        {
            // Three-camera layouts turn off scrolling of the video view. Dual-camera layouts leave
            // the flag as it is.
            canMoveVideoViewScroller=false;
            if (img_doubleCamSurface1.getParent()!=null)
            {
                ((ViewGroup) img_doubleCamSurface1.getParent()).removeView(img_doubleCamSurface1);
                PercentRelativeLayout.LayoutParams layoutParams1 = new PercentRelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 54), QMUIDisplayHelper.dp2px(mContext, 54));
                // Vertically centred at half of screenWidth, shifted up 60dp. Button 2 is
                // bottom-aligned on the same left margin.
                layoutParams1.topMargin = screenWidth/2-QMUIDisplayHelper.dp2px(mContext, 60);
                layoutParams1.leftMargin = screenHeight/2-QMUIDisplayHelper.dp2px(mContext, 54);
                img_doubleCamSurface1.setLayoutParams(layoutParams1);
                img_doubleCamSurface1.setImageChildBackground(getResources().getDrawable(R.drawable.selector_big_screen));
                img_doubleCamSurface1.setTxt(getString(R.string.FullScreen));
                parent.addView(img_doubleCamSurface1);
            }
            if (img_doubleCamSurface2.getParent()!=null)
            {
                ((ViewGroup)img_doubleCamSurface2.getParent()).removeView(img_doubleCamSurface2);
                PercentRelativeLayout.LayoutParams layoutParams2 = new PercentRelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 54), QMUIDisplayHelper.dp2px(mContext, 54));
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                if (isPlayback.get())
                {
                    layoutParams2.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 89);
                }else
                {
                    layoutParams2.bottomMargin = getBlackSideHeight()+QMUIDisplayHelper.dp2px(mContext, 10);
                }
                layoutParams2.leftMargin = screenHeight/2-QMUIDisplayHelper.dp2px(mContext, 54);
                img_doubleCamSurface2.setLayoutParams(layoutParams2);
                img_doubleCamSurface2.setImageChildBackground(getResources().getDrawable(R.drawable.selector_big_screen));
                img_doubleCamSurface2.setTxt(getString(R.string.FullScreen));
                parent.addView(img_doubleCamSurface2);
            }
            if (img_doubleCamSurface4.getParent()!=null)
            {
                ((ViewGroup)img_doubleCamSurface4.getParent()).removeView(img_doubleCamSurface4);
                PercentRelativeLayout.LayoutParams layoutParams4 = new PercentRelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 54), QMUIDisplayHelper.dp2px(mContext, 54));
                layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_END,RelativeLayout.TRUE);
                if (isPlayback.get())
                {
                    layoutParams4.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 89);
                }else
                {
                    layoutParams4.bottomMargin = getBlackSideHeight()+QMUIDisplayHelper.dp2px(mContext, 10);
                }
                layoutParams4.rightMargin = QMUIDisplayHelper.dp2px(mContext, 25);
                img_doubleCamSurface4.setLayoutParams(layoutParams4);
                img_doubleCamSurface4.setImageChildBackground(getResources().getDrawable(R.drawable.selector_big_screen));
                img_doubleCamSurface4.setTxt(getString(R.string.FullScreen));
                parent.addView(img_doubleCamSurface4);
            }
        }
    }



    private void changeSurfaceViewWH()
    {
        // screenWidth and screenHeight are swapped in landscape, so the surface always fills the
        // rotated screen.
        int width= isLand?screenHeight: screenWidth;
        int height=isLand?screenWidth: screenHeight;
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(width,height);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        getCurSurface().setLayoutParams(videoParams);
        // The decoder is told about the new size only once both it and the surface exist. Before
        // that the new layout params take effect without a decoder call.
        if (videoDecodec!=null && mSurface!=null)
        {
            videoDecodec.videoDecodecChangeSurface();
        }
    }

    private int getBlackSideHeight()
    {
        // Only landscape split-screen dual-camera devices get a bar. Every other layout returns 0,
        // so the buttons sit 10dp above the bottom edge.
        if (isLand && isDoubleCameraDev)
        {
            // Integer math truncates at each step. Example: screenHeight 1920 gives 1920/2=960,
            // 960/16=60, 60*9=540. With screenWidth 1080 the bar is (1080-540)/2=270.
            int videoWidth =screenHeight/2 / 16 * 9;
            return (screenWidth-videoWidth)/2;
        }else
        {
            return 0;
        }
    }

    /**
     * displayMode 0 toggles every camera button. Any other value toggles only the first. Button 4
     * belongs to three-camera devices only.
     */
    private void changeDoubleCamSurfaceVis(boolean show)   //多摄像头横屏模式下摄像头按钮的显示与隐藏
    {
        if (displayMode==0)
        {
            img_doubleCamSurface1.setVisibility(show?View.VISIBLE:View.GONE);
            img_doubleCamSurface2.setVisibility(show?View.VISIBLE:View.GONE);
            if (cameraWrapper.isThreeCameraDev())
            {
                img_doubleCamSurface4.setVisibility(show?View.VISIBLE:View.GONE);
            }
        }else
        {
            img_doubleCamSurface1.setVisibility(show?View.VISIBLE:View.GONE);
        }

    }

    /**
     * Portrait and landscape control sets differ. Whatever this call leaves out keeps its current
     * visibility.
     */
    private void changeButtonVisble(boolean isButtonVisible)
    {
        DebugUtils.error("changeButtonVisble"+isButtonVisible);
        topbar.setVisibility(isButtonVisible? View.VISIBLE: View.GONE);
        if (!isLand)
        {
            rlSpeed.setVisibility(isButtonVisible? View.VISIBLE: View.GONE);
            if (!isRealThreeCamera)
            {
                llHandler.setVisibility(isButtonVisible? View.VISIBLE: View.GONE);
            }
        }else
        {
            ll_control2.setVisibility(isButtonVisible? View.VISIBLE: View.GONE);
            // Dual- and three-camera devices show their per-camera buttons. A real three-camera
            // device or a single-camera one uses button 3 instead.
            if (!isRealThreeCamera && ( cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev() ) )
            {
                changeDoubleCamSurfaceVis(isButtonVisible);
            }else
            {
                img_doubleCamSurface3.setVisibility(isButtonVisible? View.VISIBLE: View.GONE);
            }
        }
        if (isRealThreeCamera)
        {
            iv_rtcDpi.setVisibility(isButtonVisible? View.VISIBLE: View.GONE);
        }else
        {
            ivDpi.setVisibility(isButtonVisible? View.VISIBLE: View.GONE);
            line_dpi.setVisibility(isButtonVisible? View.VISIBLE: View.GONE);
        }
        // Stored after the views change, so the field always matches what was last applied.
        this.isButtonVisible=isButtonVisible;
        if (isPlayback.get())
        {
            tRuler.setVisibility(isButtonVisible? View.VISIBLE: View.GONE);
            if (isLand)
            {
                // The playback controller is always hidden in landscape, whatever the flag.
                rl_playBackVideoController.setVisibility(View.GONE);
            }else
            {
                rl_playBackVideoController.setVisibility(isButtonVisible? View.VISIBLE: View.GONE);
            }

            // In playback the direction pad is only ever hidden here, never shown.
            if (canScroll){
                directionView.setVisibility(View.GONE);
            }

        }else
        {
            ll_dpi.setVisibility(isButtonVisible ? View.VISIBLE : View.GONE);
            if (isLight)
            {
                // The light control is toggled only when the light flag is set.
                getLightView().setVisibility(isButtonVisible ? View.VISIBLE : View.GONE);
            }
            if (!isLand && canScroll)
            {
                directionView.setVisibility(isButtonVisible ? View.VISIBLE : View.GONE);
            }



        }
    }

    @Override
    public void success(boolean result) {
        DebugUtils.debug("tester", "set video dpi result : " + result);
    }

    @Override
    public void Online(Camera camera, int status) {
        DebugUtils.debug(UID+"Online观看画面收到消息*****************"+status);
        // A device that comes online cancels any pending jump to AP-mode wifi settings. It also
        // counts as an operation, so a 4G device is treated as recently used.
        gotoApWifi=false;
        lastOnceOperateTime=System.currentTimeMillis();
        mWeakHandler.sendEmptyMessage(0);
    }

    @Override
    public void Offline(Camera camera)
    {
        DebugUtils.debug(UID+"Offline观看画面收到消息Offline*****************");
        // Streams are stopped here only when no reconnect is wanted. When a reconnect is wanted
        // they are left running.
        if (!isNeedReconnect())
        {
            DebugUtils.debug(UID+"4G设备并且不需要重连 最后一次操作时间:"+lastOnceOperateTime);
            if (speedSub!=null && !speedSub.isDisposed())
            {
                speedSub.dispose();
            }
            if (isPlaySDcard)   //播放Sd卡掉线的处理
            {
                stopSdPack();
                if (cameraWrapper!=null && cameraWrapper.getmCamera()!=null)
                {
                    cameraWrapper.playBackVideoStop();
                }
            }

           if (cameraWrapper!=null)
           {
               cameraWrapper.stopReceiveAudio();
               cameraWrapper.stopReceiveVideo();
           }
        }

        // These resets run on every offline event, whether or not a reconnect follows.
        connectSuccess.set(false);
        cameraWrapper.setStatus(4);
        mWeakHandler.sendEmptyMessage(0);
        isRunning.set(false);
        // Any pending delayed reconnect is dropped so it cannot fire after the drop. The field is
        // cleared so a new one can be scheduled.
        if (delayReconnectSubscrition!=null){
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition=null;
        }
    }

    /**
     * The window is 5*60*1000 = 300000 ms. The test is strict, so at exactly 300000 ms no
     * reconnect happens.
     */
    public boolean isNeedReconnect()   //非4G设备总是重连；4G设备仅在最后一次操作后5分钟内重连
    {
        if (!is4GDev)
        {
            return true;
        }else
        {
            return System.currentTimeMillis()-lastOnceOperateTime<5*60*1000L;
        }
    }

    /**
     * This is true only for a connected 4G device idle for more than 300000 ms. At exactly 300000
     * ms both this and isNeedReconnect return false.
     */
    public boolean isLongTimeNotOperated()
    {
        if (!is4GDev)
        {
            return false;
        }

        if (!connectSuccess.get())
        {
            return false;
        }
        return System.currentTimeMillis()-lastOnceOperateTime>5*60*1000L;
    }

    /**
     * Unlike isLongTimeNotOperated, this ignores connection state, so it can be true while
     * disconnected.
     */
    public boolean isLongTimeNotOperatedShowDialog()   //用来判断显示dialog
    {
        if (!is4GDev)
        {
            return false;
        }
        return System.currentTimeMillis()-lastOnceOperateTime>5*60*1000L;
    }



    public void connectingNotice()
    {
        // The flag is cleared before the check below. The loader therefore shows unless another
        // thread sets it in between.
        connectSuccess.set(false);
        triggerTips(2);
        if (tvRetry!=null)
        {
            tvRetry.setVisibility(View.GONE);
        }
        if (!connectSuccess.get() && loadingView!=null )
        {
            // The loading indicator is shown only in live view, never during playback.
            if (!isPlayback.get())
            {
                loadingView.smoothToShow();
            }
        }
    }

}
