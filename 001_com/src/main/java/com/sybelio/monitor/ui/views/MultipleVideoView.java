/*
 * Shows one camera's live stream as a tile in a multi-camera grid, with connection state, quality
 * choice, PTZ drag and a small or full-size toggle. A caller passes in a CameraWrapper through
 * setCameraWrapper, which starts or defers the connection and registers this view for online,
 * offline and push events. Status changes are posted to mHandler, which picks a notice; for status
 * 0 it first asks the device whether it is awake, and only then does startVideo request the
 * stream. Frames arrive in recvVideo and go to a software glVideoDecodec2 that draws into the
 * ScaleView's texture surface. A 3-second byte poll and a 5-minute idle check on 4G devices
 * reconnect a silent stream or drop an idle one, and onDetachedFromWindow tears all of this down.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.ui.adpter.DpiAdapter;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.RandomPercentageUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registered with the camera wrapper as its own listener: success does nothing, Online and Offline
 * drive the status notices, and recvVideo receives encoded frames; recvVideo also calls Offline
 * itself on an idle timeout.
 */
public class MultipleVideoView extends RelativeLayout implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback {


    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.surfaceView)
    ScaleView scaleView;

    @BindView(R.id.iv_fullScreen)
    ImageView ivFullScreen;
    @BindView(R.id.tv_dpi)
    TextView tvDpi;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * Position of this tile; it is only passed back through OnSizeChangeListener so the owner
     * knows which tile changed size.
     */
    private int index;

    // 是否全屏
    private boolean isFullScreen;
    private CameraWrapper cameraWrapper;
    private boolean isDoubleCamDev;
    private boolean is4GDev;
    /**
     * Must be supplied through setInitialParams before changeScreenSize runs; every size change
     * edits the percent info of this same object and applies it again.
     */
    private PercentRelativeLayout.LayoutParams layoutParams;
    private boolean horizontalReverse;
    private boolean verticalReverse;
    /**
     * Surface wrapping the texture; it also decides decoder release on detach, so a decoder that
     * never got a surface is not released there.
     */
    private Surface surface1;
    private OnSizeChangeListener onSizeChangeListener;
    private OnBackListener onBackListener;
    private boolean screenSmall = true;
    /**
     * True from the first decoded key frame until a notice or Offline marks the stream down; it
     * decides whether recvVideo treats a frame as the first one and whether startVideo's 2-second
     * throttle applies.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Bytes received since the last 3-second poll; updateViewData reads it and resets it to 0.
     */
    private AtomicInteger totalVideo = new AtomicInteger(0);
    private String deviceInfoId;
    private String deviceName;
    public String deviceRemark;
    private File deviceFolder;
    private Context mContext;
    /**
     * Charge flag from the device entity, 0 when the entity has none; the value 1 turns on
     * key-frame thinning in recvVideo.
     */
    private int chage;

    private boolean isAdmin;
    private boolean isThreeCamDev;
    /**
     * Count of consecutive silent polls. Starting at 10 keeps the reconnect in updateViewData from
     * firing until data has arrived once and reset it to 0.
     */
    private int noDataTimes = 10;
    private long lastMoveTime;  // 上一次点击移动图片
    private long currentMoveTime; // 现在点击移动图片
    /**
     * Time of the last accepted or throttled startVideo call, in milliseconds.
     */
    private long lastStartTime;
    private Disposable delayReconnectSubscrition;
    private Disposable speedSub;
    /**
     * Built on the thread that creates the view, so every notice posted here runs on that thread's
     * looper, whatever thread sent the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://连接相关
                    // Each status picks one notice: 0 checks whether the device is awake, 1 shows
                    // the spinner, 3 shows the password toast, 4 logs and shows the failure
                    // notice, 6 adds a toast to the failure notice, and 2, 5, 7 and 8 show the
                    // failure notice alone; any other value does nothing.
                    switch (cameraWrapper.getStatus()) {
                        case 0:
                            checkIfDeviceTurnOn();
                            break;
                        case 1:
                            connectingNotice();
                            break;
                        case 2:
                            connectFailueNotice();
                            break;
                        case 3:
                            connectPwdErrorNotice();
                            break;
                        case 4:
                            DebugUtils.error(cameraWrapper.getUid() + "断开连接");
                            connectTerminate();
                            connectFailueNotice();
                            break;
                        case 5:
                            connectFailueNotice();
                            break;
                        case 6:
                            connectFailueNotice();
                            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.uidNotAvailableAndRetry), MainToastUtil.TOAST_TYPE.FAILURE);
                            break;
                        case 7:
                            connectFailueNotice();
                            break;
                        case 8:
                            connectFailueNotice();
                            break;
                    }
                    break;
                // Sent from recvVideo when the first key frame of a stream is decoded.
                case 1:
                    receiveVideoNotice();
                    break;
            }
        }
    };
    private DpiAdapter dpiAdapter;
    private String[] dpis;
    /**
     * Index into dpis for the shown quality; it stays -1 until queryDpi or the popup sets it.
     */
    private int currentDpi = -1;
    private QMUIListPopup mListPopup;
    //当前reletiveLayout的大小 0是消失，1是小，2是大
    private int currentParams = 1;
    private boolean connectSuccess;
    private long lastOnceOperateTime; // 上一次操作时间
    /**
     * While true, the next received frame stamps lastOnceOperateTime again and isNotNeedReconnect
     * reports false; it starts true, is set again by a retry tap, and is cleared after the new
     * stamp or before a silent-stream reconnect.
     */
    private boolean isUpdateLastOperateTime = true;
    private boolean isButtonVisible;
    /**
     * Smallest gap seen between the local clock and a key frame's timestamp; it is the baseline
     * for the 5-second latency check.
     */
    private long initDifference;
    private glVideoDecodec2 mGlVideoDecodec;
    private boolean isNotReConnect = false; //是否不需要重连 默认为false

    /**
     * Key frames seen while thinning is active; the first two are always decoded.
     */
    private int chargeFrame;

    /**
     * Both constructors store the context before initView, which needs it to build the quality
     * adapter.
     */
    public MultipleVideoView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public MultipleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    /**
     * Does nothing; connection results reach this view through Online, Offline and recvVideo.
     */
    @Override
    public void success(boolean success) {
    }

    //开启视频
    public void startVideo() {
        // The guards run in order: no camera, 4G idle timeout, stream already on, 2-second
        // throttle, unpaid 4G traffic. Only after all of them pass is the display mode set and the
        // stream requested.
        DebugUtils.error("连接成功");
        if (cameraWrapper == null) return;
        if (isNotNeedReconnect()) { //不需要重连 直接返回
            DebugUtils.error("自动断线，不需要重新打开连接");
            return;
        }
        if ((cameraWrapper.getmCamera() != null) && cameraWrapper.getmCamera().isRecvVideoOn()) {
            DebugUtils.warn("startVideo", "已经连接成功 不要打开视频" + cameraWrapper.getUid());
            return;
        }
        DebugUtils.warn("startVideo", "没有连接上，要打开视频" + cameraWrapper.getUid());

        long currentTime = System.currentTimeMillis();
        // A call within 2000 ms of the previous one while the stream runs is dropped and still
        // moves the window forward: after an accepted call at 0, calls at 1500 and 3000 ms are
        // both dropped because each is measured from the one before.
        if ((currentTime - lastStartTime) < 2000 && isRunning.get()) {
            lastStartTime = currentTime;
            DebugUtils.warn("两次启动视频时间间隔太短;");
            return;
        }
        if (cameraWrapper.Sel4GDevMandatoryRechargeReturnStatus()) {
            DebugUtils.warn("4G设备 4G连接方式没充值流量不打开视频流;");
            return;
        }
        lastStartTime = currentTime;


        // Double-lens and triple-lens devices switch the decoder to their split display modes
        // before frames arrive; a device with both flags ends in the triple mode because it is set
        // last.
        if (isDoubleCamDev) {
            if (mGlVideoDecodec != null) {
                mGlVideoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_H);
                mGlVideoDecodec.setFull(true);
            }
        }
        if (isThreeCamDev) {
            if (mGlVideoDecodec != null) {
                mGlVideoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_H);
                mGlVideoDecodec.setFull(true);
            }
        }
        DebugUtils.error("startVideo:" + cameraWrapper.getStatus());

        // Registers this view for frames, then shows the label that matches the camera's current
        // quality.
        cameraWrapper.startRecvVideo(this);
        queryDpi(cameraWrapper.getVideoQuality());
    }

    /**
     * Maps the camera's quality code to a label index, the reverse of the popup: 1 or 2 gives 2, 3
     * or 4 gives 1, and 5 gives 0, so quality 4 shows dpis[1]. Other codes keep the previous
     * index; if that is still -1 the array access throws, is caught, and leaves the text
     * unchanged.
     */
    private void queryDpi(int i) {
        DebugUtils.error("现在的清晰度" + i);
        switch (i) {
            case 1:
            case 2:
                currentDpi = 2;
                break;
            case 3:
            case 4:
                currentDpi = 1;
                break;
            case 5:
                currentDpi = 0;
                break;
        }
        try {
            tvDpi.setText(dpis[currentDpi]);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    //展示清晰度对话框
    private void showDpiDialig() {
        // Builds a new 150 by 150 dp popup each time. Picking the row already shown only closes
        // it; a new row sends quality 5, 3 or 1 for rows 0, 1 or 2 and clears the camera's
        // buffered audio and video.
        mListPopup = new QMUIListPopup(mContext, 0, dpiAdapter);

        mListPopup.create(QMUIDisplayHelper.dp2px(mContext, 150), QMUIDisplayHelper.dp2px(mContext, 150), (view, view1, i, l) -> {
            if (currentDpi != i) {
                tvDpi.setText(dpis[i]);
                currentDpi = i;
                DebugUtils.debug("切换到" + i);
                if (cameraWrapper != null) {
                    switch (i) {
                        case 0:
                            cameraWrapper.setQuality(5, MultipleVideoView.this);
                            break;
                        case 1:
                            cameraWrapper.setQuality(3, MultipleVideoView.this);
                            break;
                        case 2:
                            cameraWrapper.setQuality(1, MultipleVideoView.this);
                            break;
                    }

                    cameraWrapper.getmCamera().cleanAudioBuf();
                    cameraWrapper.getmCamera().cleanVideoBuf();
                    DebugUtils.debug("清空缓存");
                }
            }
            mListPopup.dismiss();
        });


        mListPopup.setAnimStyle(3);
        mListPopup.show(rlParent, tvDpi);
    }

    //设置摄像头
    public void setCameraWrapper(CameraWrapper cameraWrapper) {
        // Call this after inflation, because initCamera sets the top bar title and registers
        // callbacks that touch the bound views.
        this.cameraWrapper = cameraWrapper;
        initCamera();
    }

    /**
     * Reads the flip preferences, device identity and camera-count flags, then starts the
     * connection and hooks up the device callbacks. The device entity must be non-null, since the
     * reads at the top use it unchecked.
     */
    private void initCamera() {
        horizontalReverse = SharedPreferencesUtil.getBoolean(App.context, "horizontal_reverse", false);
        verticalReverse = SharedPreferencesUtil.getBoolean(App.context, "vertical_reverse", false);
        deviceInfoId = cameraWrapper.getDeviceEntity().getDeviceInfoId();
        deviceName = cameraWrapper.getDeviceEntity().getDeviceName();
        deviceRemark = cameraWrapper.getDeviceEntity().getDeviceRemark();
        isAdmin = cameraWrapper.getDeviceEntity().getIsAdmin();
        isDoubleCamDev = cameraWrapper.isDoubleCameraDev();
        isThreeCamDev = cameraWrapper.isThreeCameraDev();

        int status = cameraWrapper.getStatus();
        // For status 0 or 1, reconnect is deferred by 5 s. The timer is cancelled when the first
        // key frame arrives, the device reports it is asleep or the view is detached. Any other
        // status connects at once.
        if (status == 1 || status == 0) {
            delayReconnectSubscrition = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> { //5秒后重连设备
                DebugUtils.error("连接设备倒计时后重连" + aLong);
                DebugUtils.error(cameraWrapper.getUid());
                cameraWrapper.reconnect();
            });
        } else {
            cameraWrapper.connect();
        }

        // Uses the device id as the title when no name is set.
        if (CommonUtil.isNull(deviceName)) {
            topbar.setTitle(deviceInfoId);

        } else {
            topbar.setTitle(deviceName);
        }

        // Creates the per-account folder under the app path when it does not exist yet.
        deviceFolder = new File(MyConstans.KanHuJiaPath + UserManager.getInstance(App.context).getUserEntity().getUserAccount());
        if (!deviceFolder.exists()) {
            deviceFolder.mkdirs();
        }
        DeviceEntity deviceEntity = cameraWrapper.getDeviceEntity();
        if (deviceEntity != null) {
            chage = deviceEntity.getCharge() == null ? 0 : deviceEntity.getCharge();
        }

        //设置设备上下线监听
        cameraWrapper.setOnOffLineCallback(this, true);
        // Type 0 shows the tip; type 1 hides it and restarts the stream through startVideo, which
        // still applies all its guards. Other types are ignored.
        cameraWrapper.setPushCallback(pushBean -> {
            switch (pushBean.getType()) {
                case 0:
                    tvTip.setVisibility(VISIBLE);
                    break;
                case 1://需要重新startVideo
                    tvTip.setVisibility(INVISIBLE);
                    startVideo();
                    break;
            }
        });
    }

    /**
     * Inflates the layout into this view and binds it, hides the top bar until full size, starts
     * the spinner, and sets up a software, full, live decoder before the texture listener can hand
     * it a surface.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_watch_video, this);
        ButterKnife.bind(this, v);
        dpiAdapter = new DpiAdapter(mContext);
        topbar.setBackgroundAlpha(0);
        topbar.setVisibility(INVISIBLE);

        // 显示菊花
        loadingView.smoothToShow();
        mGlVideoDecodec = new glVideoDecodec2();
        mGlVideoDecodec.setHw(false);
        mGlVideoDecodec.setFull(true);
        mGlVideoDecodec.setLive(true);
        dpis = App.context.getResources().getStringArray(R.array.videoRecordQuality);
        // The quality popup opens only after frames have arrived; before that a toast is shown.
        tvDpi.setOnClickListener(view -> {
            if (!connectSuccess) {
                MainToastUtil.showIconHToast(mContext, App.context.getString(R.string.cannotChange), MainToastUtil.TOAST_TYPE.FAILURE);
            } else {
                showDpiDialig();
            }
        });
        tvDpi.setText(dpis[1]);
        scaleView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Wraps the texture in a Surface, gives it to the decoder, and has the decoder
                // switch to it.
                surface1 = new Surface(surface);
                if (mGlVideoDecodec != null) {
                    mGlVideoDecodec.videoDecodecCreateSurface(surface1);
                    mGlVideoDecodec.videoDecodecChangeSurface();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                surface1 = new Surface(surface);
                if (mGlVideoDecodec != null) {
                    // A zero width skips the decoder update.
                    if (width != 0) {
                        mGlVideoDecodec.videoDecodecChangeSurface();
                    }
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                surface1 = new Surface(surface);
                if (mGlVideoDecodec != null) {
                    mGlVideoDecodec.videoDecodecDestorySurface();
                }
                // Returning true lets the TextureView release the SurfaceTexture after the decoder
                // has dropped its surface.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Gives the top bar a fixed 48 dp height, 10 dp top padding and a centered title; it runs when
     * the tile goes to full size.
     */
    private void setTopBarHeight() {
        if (mContext != null && topbar != null) {
            ViewGroup.LayoutParams layoutParams = topbar.getLayoutParams();
            layoutParams.height = QMUIDisplayHelper.dp2px(mContext, 48);
            topbar.setLayoutParams(layoutParams);
            topbar.setPadding(topbar.getPaddingLeft(),
                    QMUIDisplayHelper.dp2px(mContext, 10),
                    topbar.getPaddingRight(),
                    topbar.getPaddingBottom());
            topbar.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void Online(Camera camera, int i) {
        // Status handling is posted to mHandler so the notices run on its thread; it is skipped
        // while a 4G device is in its idle timeout.
        DebugUtils.error("多屏收到消息" + i);
        if (!isNotNeedReconnect()) {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void Offline(Camera camera) {
        // On an idle 4G timeout this sets isNotReConnect so the failure notice shows the
        // long-no-operation text, then stops the speed poll and the audio and video streams. In
        // every case it then posts status 4, which runs the failure notice, and clears isRunning
        // so the next key frame counts as a first frame.
        if (cameraWrapper != null) {
            if (isNotNeedReconnect()) {
                DebugUtils.debug(cameraWrapper.getUid() + "4G设备并且不需要重连 最后一次操作时间:" + lastOnceOperateTime);
                isNotReConnect = true;
                if (speedSub != null && !speedSub.isDisposed()) {
                    DebugUtils.debug(cameraWrapper.getUid() + "成功关闭数据监听");
                    speedSub.dispose();
                }
                cameraWrapper.stopReceiveAudio();
                cameraWrapper.stopReceiveVideo();
            } else {
                isNotReConnect = false;
            }
            connectSuccess = false;
            cameraWrapper.setStatus(4);
            mHandler.sendEmptyMessage(0);
            isRunning.set(false);
        }
    }

    @Override
    public void recvVideo(byte[] data, long timestamp, int frameType) {
        // Every frame adds to the byte count polled by updateViewData, including frames that are
        // not decoded.
        totalVideo.addAndGet(data.length);
        // 首次接收
        if (!isRunning.get() && frameType == 1) {
            initDifference = (System.currentTimeMillis() - Long.parseLong("" + timestamp));
            if (delayReconnectSubscrition != null) {
                delayReconnectSubscrition.dispose();
                delayReconnectSubscrition = null;
            }
            connectSuccess = true;
            mHandler.sendEmptyMessage(1);
            if (mGlVideoDecodec != null) {
                mGlVideoDecodec.videoDecodec(data, timestamp);
            }
            isRunning.set(true);
        } else if (isRunning.get()) { // 开始接收
            if (frameType == 1) {
                // Latency check on key frames: a smaller gap lowers the baseline, and a gap more
                // than 5000 ms above it clears the buffers. With a baseline of 200 ms, a gap of
                // 5300 ms clears them and a gap of 5100 ms does not.
                long difference = System.currentTimeMillis() - Long.parseLong("" + timestamp);
                if (difference < initDifference) {
                    initDifference = difference;
                } else if (difference > initDifference + 5000L) { //延迟超过5秒清空缓存
                    cameraWrapper.getmCamera().cleanAudioBuf();
                    cameraWrapper.getmCamera().cleanVideoBuf();
                    DebugUtils.error(cameraWrapper.getUid() + "延迟超过5秒啦*********************************************************************\n***************");
                }
            }
            if (mGlVideoDecodec != null) {
                // With charge flag 1 at quality index 2, key frames after the second are decoded
                // only when the 30% chance hits; non-key frames and all other settings always
                // decode.
                if (chage == 1) {


                    if (currentDpi == 2) {

                        if (frameType == 1) {
                            chargeFrame++;
                            if (chargeFrame > 2) {
                                if (RandomPercentageUtils.chance(30)) { //是否满足概率,30%的关键帧会被解码
                                    mGlVideoDecodec.videoDecodec(data, timestamp);
                                }
                            } else {
                                mGlVideoDecodec.videoDecodec(data, timestamp);
                            }
                        } else {
                            mGlVideoDecodec.videoDecodec(data, timestamp);

                        }
                    } else {
                        mGlVideoDecodec.videoDecodec(data, timestamp);
                    }
                } else {
                    mGlVideoDecodec.videoDecodec(data, timestamp);
                }
            }
        }

        // 连接成功
        if (!connectSuccess) {
            connectSuccess = true;
        }

        if (isUpdateLastOperateTime) { // 更新操作时间
            isUpdateLastOperateTime = false;
            lastOnceOperateTime = System.currentTimeMillis();
            DebugUtils.debug(cameraWrapper.getUid() + "更新加载视频成功时间:" + lastOnceOperateTime);
        }

        //如果超时自动断线
        boolean longTimeNotOperated = isLongTimeNotOperated();
        // After 300000 ms (5 minutes) of a connected 4G stream with no new stamp, the device is
        // disconnected and Offline is run directly so the idle notice shows.
        if (longTimeNotOperated) {
            DebugUtils.debug(cameraWrapper.getUid() + "多屏自动超时自动断线");
            cameraWrapper.disconnect();
            Offline(cameraWrapper.getmCamera());
        }
    }

    /**
     * Shows the spinner and marks the stream down, so the next key frame is treated as a first
     * frame.
     */
    public void connectingNotice() {
        tvRetry.setVisibility(INVISIBLE);
        loadingView.smoothToShow();
        connectSuccess = false;
        isRunning.set(false);
    }

    /**
     * Runs on the first key frame. It starts the speed poll, enables PTZ drag for admins or remark
     * "1" (deviceRemark must be non-null when not admin), cancels the deferred reconnect, reads
     * the 4G flag the idle checks need, and clears the spinner and retry text.
     */
    public void receiveVideoNotice() {
        showNetSpeed();
        if (isAdmin || deviceRemark.equals("1")) {
            scaleView.setMoveListener(i -> {
                currentMoveTime = System.currentTimeMillis();
                // A move less than 50 ms after the previous one is skipped but still updates
                // lastMoveTime; with moves at 0, 40, 80 and 120 ms only the first is sent, because
                // each gap is 40 ms.
                if ((currentMoveTime - lastMoveTime) > 50) {
                    DebugUtils.warn("setPtz******************************" + i);
                    cameraWrapper.getmCamera().setPtz(i, 12);
                    // Ball cameras get setPtz(0, 12) 80 ms later through stopPzt, so each accepted
                    // move is followed by that command.
                    if (isBall()) {
                        stopPzt(80);
                    }
                }
                lastMoveTime = currentMoveTime;
            }, verticalReverse, horizontalReverse);
        }
        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
        }
        // is4GDev is set only here, so both idle checks stay off until the first key frame.
        is4GDev = cameraWrapper.is4GDev2();


        connectSuccess = true;
        if (loadingView.isShown()) {
            loadingView.hide();
        }
        if (tvRetry.getVisibility() != INVISIBLE) {
            tvRetry.setVisibility(INVISIBLE);
        }
        enableButtons(true);
    }

    public void connectTerminate() {

    }

    /**
     * Shows the retry text and marks the stream down. After an idle 4G drop it uses the
     * long-no-operation message once, then resets that flag.
     */
    public void connectFailueNotice() {
        String notice = mContext.getString(R.string.BusyAndTryAgain);
        if (isNotReConnect) {
            notice = mContext.getString(R.string.LongTimeNoOperationDes);
            isNotReConnect = false;
        }
        tvRetry.setVisibility(VISIBLE);
        tvRetry.setText(notice);
        loadingView.smoothToHide();
        connectSuccess = false;
        isRunning.set(false);
    }

    /**
     * Like the failure notice but always with the busy text, plus a password-error toast.
     */
    public void connectPwdErrorNotice() {
        tvRetry.setVisibility(VISIBLE);
        tvRetry.setText(mContext.getString(R.string.BusyAndTryAgain));
        loadingView.smoothToHide();
        connectSuccess = false;
        isRunning.set(false);
        MainToastUtil.showIconHToast(App.context, mContext.getString(R.string.passwordErrorResetDevice), MainToastUtil.TOAST_TYPE.FAILURE);
    }

    /**
     * Only the quality label is toggled.
     */
    public void enableButtons(boolean enable) {
        tvDpi.setEnabled(enable);
    }


    /**
     * Tapping the video toggles the quality label; retry sets a pending stamp, shows the spinner
     * and reconnects; the size button swaps sizes 1 and 2 and reports the result, and size 0 stays
     * as it is but is still reported.
     */
    @OnClick({R.id.iv_fullScreen, R.id.tv_retry, R.id.surfaceView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.surfaceView:
                changeButtonVisble(!isButtonVisible);
                break;
            case R.id.tv_retry://重连
                isUpdateLastOperateTime = true;
                tvRetry.setVisibility(INVISIBLE);
                loadingView.smoothToShow();
                cameraWrapper.connect();
                break;
            case R.id.iv_fullScreen://全屏
                if (currentParams == 1) {
                    changeScreenSize(2);
                } else if (currentParams == 2) {
                    changeScreenSize(1);
                }
                if (onSizeChangeListener != null) {
                    onSizeChangeListener.onChange(ivFullScreen, currentParams, index);
                }
                break;
        }
    }

    //0是消失 1是小 2是大
    public void changeScreenSize(int params) {
        // Needs layoutParams from setInitialParams. Size 0 only zeroes the percentages. Size 1
        // sets just under half in each direction, resets zoom, hides the top bar and blocks touch.
        // Size 2 fills the parent, shows the top bar and allows touch. currentParams records every
        // value passed, including values no case handles.
        switch (params) {
            case 0:
                layoutParams.getPercentLayoutInfo().heightPercent = 0f;
                layoutParams.getPercentLayoutInfo().widthPercent = 0f;
                setLayoutParams(layoutParams);
                break;
            case 1:
                layoutParams.getPercentLayoutInfo().heightPercent = 0.499f;
                layoutParams.getPercentLayoutInfo().widthPercent = 0.499f;
                setLayoutParams(layoutParams);
                scaleView.setInitScale();
                topbar.setVisibility(INVISIBLE);
                scaleView.setIsCanTouch(false);
                ivFullScreen.setImageResource(R.drawable.selector_big_screen);
                screenSmall = true;
                if (mGlVideoDecodec != null) {
                    mGlVideoDecodec.setFull(true);
                }
                break;
            case 2:
                ivFullScreen.setImageResource(R.drawable.selector_small_screen);
                topbar.setVisibility(VISIBLE);
                layoutParams.getPercentLayoutInfo().heightPercent = 1f;
                layoutParams.getPercentLayoutInfo().widthPercent = 1f;
                setLayoutParams(layoutParams);
                scaleView.setIsCanTouch(true);
                screenSmall = false;
                if (mGlVideoDecodec != null) {
                    mGlVideoDecodec.setFull(true);
                }
                setTopBarHeight();
                break;
        }
        currentParams = params;
    }

    //动态隐藏显示左右的按钮
    private void changeButtonVisble(boolean visble) {
        // Acts only while isFullScreen is set; otherwise it only logs.
        if (isFullScreen) {
            tvDpi.setVisibility(visble ? VISIBLE : INVISIBLE);
            isButtonVisible = visble;
        }
        DebugUtils.error(visble);
    }


    private void showNetSpeed() {
        // Polls every 3 s. Each subscription disposes and replaces the previous speedSub.
        if (speedSub != null) {
            speedSub.dispose();
        }
        speedSub = Observable.interval(3, 3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> updateViewData());
    }

    public void updateViewData() {
        //如果持续6秒钟没有视频 则自动断连重连
        if (totalVideo.get() == 0) {
            // noDataTimes is 0 after a poll with data. The next silent poll raises it to 1 and the
            // one after that fires the reconnect, so two silent 3-second polls in a row give one
            // reconnect. Later silent polls climb past 1 with no further reconnect until data
            // resets the count.
            if (noDataTimes == 1) {
                // The reconnect runs on the io scheduler, and isUpdateLastOperateTime is cleared
                // first so idle timing is not restamped by it.
                cameraWrapper.reconnectTimes.set(3);
                isUpdateLastOperateTime = false;
                Observable.just(1).subscribeOn(Schedulers.io()).subscribe(i -> cameraWrapper.reconnect());
                DebugUtils.error(cameraWrapper.getUid() + "收不到视频断线啦！！！！");
            }
            noDataTimes++;
        } else {
            noDataTimes = 0;
        }
        totalVideo.set(0);
    }

    //检测当前设备是否被打开，如果被打开了就打开视频，如果没有，则显示休眠
    private void checkIfDeviceTurnOn() {
        // Asks the camera whether it is forced open and moves the answer to the main thread. A
        // result of 1 starts the stream and hides the tip; any other result cancels the deferred
        // reconnect, shows the tip and hides the spinner.
        cameraWrapper.getmCamera().getForceOpenCamera(v -> {
            DebugUtils.error("查询结果" + v);
            Observable.just(v).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                if (integer == 1) { // 设备没休眠
                    startVideo();
                    tvTip.setVisibility(INVISIBLE);
                } else {// 设备休眠
                    if (delayReconnectSubscrition != null) {
                        delayReconnectSubscrition.dispose();
                        delayReconnectSubscrition = null;
                    }
                    tvTip.setVisibility(VISIBLE);

                    loadingView.hide();
                }
            });

        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cameraWrapper must already be set here, because it is used without a null check.
        DebugUtils.debug("onDetachedFromWindow()" + cameraWrapper.getUid());
        cameraWrapper.stopReceiveVideo();
        // 取消设备消息监听
        cameraWrapper.setPushCallback(null);
        cameraWrapper.setOnOffLineCallback(null, true);
        // Drops pending notices, delayed PTZ stops and the pending reconnect, so none run after detach.
        mHandler.removeCallbacksAndMessages(null);
        if (speedSub != null) {
            speedSub.dispose();
        }
        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
        }
        // The decoder is released and set to null only if a surface was created; the null checks
        // elsewhere then skip decoding.
        if (mGlVideoDecodec != null && surface1 != null) {
            mGlVideoDecodec.videoDecodecDestorySurface();
            mGlVideoDecodec.release();
            mGlVideoDecodec = null;
        }
    }

    /**
     * 判断是否球机
     */
    private boolean isBall() {
        // A ball camera is one of device types 16, 17, 22 or 23, or any device that reports the
        // BALL capability.
        int devType = cameraWrapper.getDeviceInfo().deviceType;
        return devType == 16
                || devType == 17
                || devType == 22
                || devType == 23
                || cameraWrapper.getDevCap(CameraWrapper.Capability.BALL);
    }


    private void stopPzt(long delay) {
        // Posted on mHandler, so a stop still pending is dropped on detach.
        mHandler.postDelayed(() -> cameraWrapper.getmCamera().setPtz(0, 12), delay);
    }

    /**
     * 是否超时无操作
     *
     * @return
     */
    public boolean isLongTimeNotOperated() {
        // True only for a connected 4G device whose last stamp is more than 300000 ms (5 minutes)
        // old.
        if (!is4GDev) {
            return false;
        }
        if (!connectSuccess) {
            return false;
        }

        long now = System.currentTimeMillis();
        return now - lastOnceOperateTime > 300000L;
    }

    public boolean isNotNeedReconnect() {
        //如果是4G设备，自动断开,除非主动点击加载视频
        if (!is4GDev) {
            return false;
        }
        if (isUpdateLastOperateTime) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now - lastOnceOperateTime > 300000L;
    }


    public CameraWrapper getCameraWrapper() {
        return cameraWrapper;
    }


    public PercentRelativeLayout.LayoutParams getInitialParams() {
        return layoutParams;
    }


    public OnBackListener getOnBackListener() {
        return onBackListener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInitialParams(PercentRelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }


    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    /**
     * Called after a size-button tap with the new size code (0, 1 or 2) in the second argument and
     * the tile index in the third.
     */
    public interface OnSizeChangeListener {
        void onChange(View view, int isFullScreen, int index);
    }

    public interface OnBackListener {
        void onBack(View view);
    }
}
