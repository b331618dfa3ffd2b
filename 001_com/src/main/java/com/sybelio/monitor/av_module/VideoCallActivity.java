/*
 * Runs a two-way video call between the phone and a remote device reached through a CameraWrapper.
 * initView reads the device name, uid and call state from the intent, and changeViewStatus lays
 * the screen out for the in-call (0), outgoing (1) or incoming (2) state. In the in-call state,
 * the device is connected, the local Camera2 capture is opened, and startVideo asks the device for
 * its stream. Frames arriving in recvVideo go to a glVideoDecodec2 that draws into a TextureView
 * surface; the first frame of type 1 posts message 1, which turns on microphone sending, speaker
 * playback and the call timer. Device callbacks are turned into WeakHandler message codes so their
 * UI work runs on the handler's looper, and finish, onPause and onDestroy stop the streams, codecs
 * and timers.
 */
package com.sybelio.monitor.av_module;

import android.Manifest;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.PermissionRetCall;
import com.sybelio.monitor.camera.Camera2View;
import com.sybelio.monitor.camera.CameraListener;
import com.sybelio.monitor.camera.KhjAndroidCamera2;
import com.sybelio.monitor.camera.KhjAndroidCameraInfo2;
import com.sybelio.monitor.camera.VideoCallInterface;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.ui.views.OvalImageView;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.TimerUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VideoCallActivity extends BaseActivity implements Camera.onOffLineCallback, Camera.recvVideoCallback,
        TextureView.SurfaceTextureListener, VideoCallInterface, TimerUtils.TimerListener, CameraListener {


    /**
     * 本地时间与视频帧时间戳的基准差值
     */
    private long initDifference;
    /**
     * 0,视频通话为最大屏，1,自己相机为最大屏
     */
    private int curDisplayMode = 0;
    //设备名称和uid
    private String devName, devUid;
    //标记0,通话中，1,我方主动呼叫，2,被动接听
    private int videoState;

    @BindView(R.id.videoCall_DevCamera)
    Camera2View videoCall_DevCamera;
    @BindView(R.id.videoCall_MyCamera)
    Camera2View videoCall_MyCamera;
    @BindView(R.id.img_headSculpture)
    OvalImageView img_headSculpture;
    @BindView(R.id.tv_devName)
    TextView tv_devName;
    @BindView(R.id.tv_operateDes)
    TextView tv_operateDes;
    @BindView(R.id.iv_RingOff)
    BaseTxtImageview iv_RingOff;
    @BindView(R.id.ll_RingOff)
    LinearLayout ll_RingOff;
    @BindView(R.id.iv_CheckOnCamera)
    BaseTxtImageview iv_CheckOnCamera;
    @BindView(R.id.ll_CheckOnCamera)
    LinearLayout ll_CheckOnCamera;
    @BindView(R.id.iv_CameraFlipping)
    BaseTxtImageview iv_CameraFlipping;
    @BindView(R.id.ll_CameraFlipping)
    LinearLayout ll_CameraFlipping;
    @BindView(R.id.iv_MicrophoneSwitch)
    BaseTxtImageview iv_MicrophoneSwitch;
    @BindView(R.id.ll_MicrophoneSwitch)
    LinearLayout ll_MicrophoneSwitch;
    @BindView(R.id.iv_SpeakerSwitch)
    BaseTxtImageview iv_SpeakerSwitch;
    @BindView(R.id.ll_SpeakerSwitch)
    LinearLayout ll_SpeakerSwitch;
    @BindView(R.id.ll_operateParent)
    LinearLayout ll_operateParent;
    @BindView(R.id.ll_operateParent2)
    LinearLayout ll_operateParent2;
    @BindView(R.id.rl_Answer)
    RelativeLayout rl_Answer;
    @BindView(R.id.gif_Answer)
    GifImageView gif_Answer;
    @BindView(R.id.iv_CameraFlipping2)
    BaseTxtImageview iv_CameraFlipping2;
    @BindView(R.id.ll_CameraFlipping2)
    LinearLayout ll_CameraFlipping2;
    @BindView(R.id.iv_CheckOnCamera2)
    BaseTxtImageview iv_CheckOnCamera2;
    @BindView(R.id.ll_CheckOnCamera2)
    LinearLayout ll_CheckOnCamera2;

    @BindView(R.id.tv_videoCallTime)
    TextView tv_videoCallTime;

    @BindView(R.id.img_devCamera)
    ImageView img_devCamera;
    @BindView(R.id.img_myCamera)
    ImageView img_myCamera;
    @BindView(R.id.rl_userLayout)
    RelativeLayout rl_userLayout;

    /**
     * Created in initView with the no-argument constructor, so it is bound to the looper of the
     * thread running initView. Device callbacks post numeric codes here instead of touching views
     * directly.
     */
    private WeakHandler mWeakHandler;
    /**
     * 当前通话的摄像头
     */
    private CameraWrapper cameraWrapper;
    /**
     * Native camera object taken from cameraWrapper when the local capture opens. openMyCamera
     * initialises its encoder, and finish deinitialises it.
     */
    private Camera khjCamera;
    /**
     * Current local capture session. It stays null until openMyCamera's timer fires, and only
     * checkCamera sets it back to null; the other paths call Stop() but keep the reference.
     */
    private KhjAndroidCamera2 camera2;
    /**
     * 摄像头数量
     */
    private int cameraCount;
    /**
     * 前后摄像头切换索引
     */
    private int cameraFacing = KhjAndroidCameraInfo2.FACING_FRONT;
    /**
     * 自己摄像头开关
     */
    private boolean cameraOnOff = true;
    /**
     * Decoder for the device's audio. onAudio or switchAudio create it lazily, and onDestroy stops
     * and clears it.
     */
    private AACDecoderUtil decoderUtil;
    /*该标记位视频是否已经开始接收（收到第一针）*/
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /*是否连接成功*/
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    /*是否可以开启视频数据拉流解码*/
    private AtomicBoolean isCanOpenVideo = new AtomicBoolean(false);
    /**
     * Decoder for the device's video. initView creates it, and startVideo creates it again if it
     * is null. Its output surface is swapped whenever the texture or the display mode changes.
     */
    private glVideoDecodec2 videoDecodec;
    /**
     * Surface over the SurfaceTexture of whichever Camera2View currently shows the device video.
     * Each texture callback and openDevCamera rebuild it.
     */
    private Surface devSurface;


    private boolean isFirstIn = true;
    /**
     * Read once in initView from the default display.
     */
    private int displayRotation;
    /*累计流量总量*/
    private AtomicInteger totalVideo = new AtomicInteger(0);
    /*视频数据监测订阅*/
    private Disposable speedSub;
    /*是否正在录音并发送音频数据*/
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    /**
     * True while the device's audio is being received and played. switchAudio flips it.
     */
    private boolean isOpenAudio = false;
    /*麦克风开关状态*/
    private boolean isRecordAudio = false;
    /**
     * Scratch buffer of 160 bytes. While the microphone is muted, the send-audio callback drains
     * the recorder into it; nothing is copied into the outgoing buffer, and the callback reports 0
     * bytes.
     */
    private byte[] audioTemp = new byte[160];
    /**
     * Time of the last accepted start in startVideo. Together with isRunning, it drops starts that
     * come less than 500 ms apart.
     */
    private long lastStartTime;
    /**
     * True while a camera or microphone permission dialog is open. requestCamera and openSendAudio
     * return early while it is set, and onPause and finish skip the call teardown, so the pause
     * caused by the system dialog does not end the call.
     */
    private boolean isRequestPer = false;
    /*编码器工具类*/
    private AACEncoderUtil encoderUtil;
    /*视频通话计时*/
    private int videoTime = 0;
    private int curCallTime;
    /**
     * The one-second call timer. It is also added to mDisposable.
     */
    private Disposable callTimeDisposable;
    /**
     * Pending 8-second timer that stops sending audio after the microphone is muted.
     * hasPerSendAudio disposes it when the microphone comes back on, so sending simply continues.
     */
    private Disposable delayStopSendAudioSub;
    /**
     * Watchdog that calls reconnect unless it is cancelled first. initDevCamera arms it for 1.5 s
     * when status is 0 or 1, and startVideo arms it for 5 s. It is cancelled by the capability
     * reply, by each later frame of type 1, by Offline and by onDestroy.
     */
    private Disposable delayReconnectSubscrition;
    /*判断是否需要发送正在通话中的消息*/
    private boolean initiatedCall = false;
    /**
     * Set when microphone permission is refused. openSendAudio then does nothing until
     * switchRecordAudio clears the flag.
     */
    private boolean refuseRecordAudio = false;
    /**
     * Set when camera permission is refused. requestCamera then does nothing until checkCamera
     * clears the flag while turning the camera back on.
     */
    private boolean refuseCamera = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.video_call_activity_layout;
    }


    /**
     * Closes the activity one second later on the main thread, so the toast each caller shows just
     * before appears while the screen is still open.
     */
    private void postDelayedFinish() {
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    finish();
                });
    }

    @Override
    public void onHangUp() {
        DebugUtils.debug("通话挂断");
        // Emitting through an Observable observed on the main thread moves the toast and the
        // delayed finish onto the main thread, whatever thread delivers the hang-up.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> emitter.onNext(true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    MainToastUtil.showIconHToast(mContext, R.string.VideoCallHangingUp, MainToastUtil.TOAST_TYPE.INFO);
                    postDelayedFinish();
                });

    }

    @Override
    public void otherAppMessage(int result) {
        // The device's reply to a call is handled on the main thread. 0 means answered and
        // switches to the in-call layout. -1 means not answered in time, -2 means hung up, and -3
        // means busy; each of these shows a toast and closes after a second. Any other value is
        // ignored.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(result);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // The reply can arrive after the user has already left, so a closing activity
                    // is not updated.
                    if (mContext == null || mContext.isFinishing()) {
                        return;
                    }
                    if (result == 0) {
                        DebugUtils.debug("设备成功接通");
                        videoState = 0;
                        changeViewStatus(videoState);

                    } else if (result == -1) {
                        DebugUtils.debug("设备超时未接");
                        MainToastUtil.showIconHToast(mContext, R.string.VideoCallUnmannedConnection, MainToastUtil.TOAST_TYPE.INFO);
                        postDelayedFinish();
                    } else if (result == -2) {
                        DebugUtils.debug("设备主动挂断");
                        MainToastUtil.showIconHToast(mContext, R.string.VideoCallHangingUp, MainToastUtil.TOAST_TYPE.INFO);
                        postDelayedFinish();
                    } else if (result == -3) {
                        DebugUtils.debug("设备正在通话中");
                        MainToastUtil.showIconHToast(mContext, R.string.VideoCallOnCall, MainToastUtil.TOAST_TYPE.INFO);
                        postDelayedFinish();

                    }
                });

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each new texture gets a fresh Surface, and the decoder is told to render into it from
        // now on.
        devSurface = new Surface(surface);
        if (videoDecodec != null) {
            videoDecodec.videoDecodecCreateSurface(devSurface);
            videoDecodec.videoDecodecChangeSurface();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // A size change rebuilds the Surface and hands it to the decoder, as a new texture does.
        devSurface = new Surface(surface);
        if (videoDecodec != null) {
            videoDecodec.videoDecodecCreateSurface(devSurface);
            videoDecodec.videoDecodecChangeSurface();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The decoder drops its surface first. Returning true lets the TextureView release the
        // SurfaceTexture itself.
        devSurface = new Surface(surface);
        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void timeout() {
        // Reached through TimerUtils, which changeViewStatus registers for the incoming state,
        // when nobody answers. The pending video message is marked as handled before the screen
        // closes.
        MessageHandler.videoProcessed();
        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.CallTimeoutNotAnswered), MainToastUtil.TOAST_TYPE.INFO);
        finish();
    }

    /*设备断开时中断通话*/
    public void deviceCallInterruption() {
        // Reached from WeakHandler message 4, which Offline posts.
        MessageHandler.videoProcessed();
        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.DeviceCallInterruption), MainToastUtil.TOAST_TYPE.INFO);
        finish();
    }

    @Override
    public void onCameraOpenStream() {
        DebugUtils.debug("收到onCameraOpenStream回调");
    }

    @Override
    public void onCameraError() {
        DebugUtils.debug("收到onCameraError 回调");
        // The error may arrive off the main thread, so code 5 is posted and errorFinish runs on
        // the handler's looper.
        mWeakHandler.sendEmptyMessage(5);
    }

    private void errorFinish() {
        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.AbnormalCallInterruption), MainToastUtil.TOAST_TYPE.FAILURE);
        finish();
    }


    @OnClick({R.id.ll_CheckOnCamera,
            R.id.iv_RingOff,
            R.id.ll_CameraFlipping,
            R.id.ll_MicrophoneSwitch,
            R.id.ll_SpeakerSwitch,
            R.id.rl_Answer,
            R.id.ll_CheckOnCamera2,
            R.id.ll_CameraFlipping2,
            R.id.videoCall_MyCamera,
            R.id.img_myCamera})
    public void onViewClicked(View view) {
        // Click handler for both control rows and for the small preview. Tapping the small preview
        // swaps which view is large; that works only during a call.
        switch (view.getId()) {
            case R.id.iv_RingOff:
                // finish does the teardown and tells the device the call has ended.
                finish();
                break;
            case R.id.videoCall_MyCamera:
            case R.id.img_myCamera:
                if (videoState != 0) {
                    return;
                }
                // The two views keep their positions and swap their content. In mode 0, the device
                // video goes in the large view and the local camera in the corner; mode 1 reverses
                // this. changSurfaceSize resizes the views, the local capture is reopened into
                // whichever view curDisplayMode now gives it, and openDevCamera moves the decoder
                // to the other view.
                curDisplayMode = curDisplayMode == 0 ? 1 : 0;
                changSurfaceSize();
                if (cameraOnOff) {
                    requestCamera(1);
                }
                // Picks the view that will now show the device video. Its placeholder image is
                // hidden so the stream is visible.
                Camera2View camera2View = curDisplayMode == 1 ? videoCall_MyCamera : videoCall_DevCamera;
                ImageView imageView = curDisplayMode == 1 ? img_myCamera : img_devCamera;
                camera2View.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                openDevCamera();
                changeCameraView(cameraOnOff);
                break;

            case R.id.ll_MicrophoneSwitch:
                switchRecordAudio();
                break;
            case R.id.ll_SpeakerSwitch:
                switchAudio();
                break;
            case R.id.rl_Answer:
                if (cameraWrapper != null) {
                    // Accepting an incoming call sends push 101 with reply code 0, then builds the
                    // in-call layout, which connects and starts the stream.
                    cameraWrapper.sendActivePush(101, GetBufferJsonUtil.getInstance().getVideoReplyMsg(0), this);
                }
                videoState = 0;
                changeViewStatus(videoState);
                MessageHandler.videoProcessed();
                break;
            case R.id.ll_CameraFlipping:
            case R.id.ll_CameraFlipping2:
                // The camera facing alternates between front and back. The capture is reopened with
                // type 1 in a call, otherwise with type 0.
                cameraFacing = cameraFacing == KhjAndroidCameraInfo2.FACING_FRONT ? KhjAndroidCameraInfo2.FACING_BACK : KhjAndroidCameraInfo2.FACING_FRONT;
                // With the camera off, only the facing changes, and the next capture opens on the
                // new side.
                if (cameraOnOff) {
                    requestCamera(videoState == 0 ? 1 : 0);
                }
                break;
            case R.id.ll_CheckOnCamera:
            case R.id.ll_CheckOnCamera2:
                checkCamera();
                break;

        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without extras there is no device uid to call, so the activity closes straight away.
        if (getIntent().getExtras() == null) {
            MainToastUtil.showIconHToast(App.context, "UID为空", MainToastUtil.TOAST_TYPE.FAILURE);
            finish();
            return;
        }

        if (getIntent() != null) {
            devName = getIntent().getStringExtra("devName");
            devUid = getIntent().getStringExtra("devUid");
            videoState = getIntent().getIntExtra("videoState", 0);
        }
        // The fully qualified name is needed because CameraManager in this package is the
        // device-wrapper registry used below. The camera info helper needs the system manager
        // before GetCameraCount can be answered.
        KhjAndroidCameraInfo2.SetCameraManager((android.hardware.camera2.CameraManager) this.getSystemService(CAMERA_SERVICE));
        cameraCount = KhjAndroidCameraInfo2.GetCameraCount();
        displayRotation = getWindowManager().getDefaultDisplay().getRotation();

        mWeakHandler = new WeakHandler(this);
        videoDecodec = new glVideoDecodec2();
        cameraWrapper = CameraManager.getInstance().getCameraWrapper(devUid);

        // Decoder options are set once here, before startVideo can feed it any frame.
        videoDecodec.setHw(false);
        videoDecodec.setFull(true);
        videoDecodec.setSync(false);

        changeViewStatus(videoState);
        iv_CheckOnCamera.setSelect(true);
        iv_CheckOnCamera2.setSelect(true);

        // With zero or one camera there is nothing to flip to, so both flip buttons are disabled.
        if (cameraCount <= 1) {
            setCameraFlippingEnable(false);
        }
        DebugUtils.debug("devName" + devName);
    }

    /**
     * In the ringing states, the local preview fills the whole screen behind the caller details.
     * The placeholder image shares the same layout params object.
     */
    private void initDefaultCamera() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoCall_MyCamera.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoCall_MyCamera.setLayoutParams(layoutParams);
        img_myCamera.setLayoutParams(layoutParams);
        videoCall_MyCamera.setEnlargeScale();
    }

    /**
     * Attaches to the device and registers its push callback. A push of type 0 means the device
     * camera closed: audio sending stops, the encoder pauses, video reception stops, and isRunning
     * is cleared so the next frame of type 1 counts as the first again. A push of type 1 restarts
     * the video. onResume and changeViewStatus both call this, so any watchdog already armed is
     * disposed before a new one is set.
     */
    private void initDevCamera() {
        try {
            cameraWrapper.setPushCallback(bean -> {
                switch (bean.getType()) {
                    case 0:
                        DebugUtils.error("摄像头已关闭");
                        if (cameraWrapper != null) {
                            cameraWrapper.stopSendAudio();
                            if (encoderUtil != null) {
                                encoderUtil.pause();
                            }

                        }
                        if (cameraWrapper != null) {
                            cameraWrapper.stopReceiveVideo();
                        }
                        isRunning.set(false);
                        break;
                    case 1:
                        DebugUtils.error("打开摄像头");
                        isRunning.set(false);
                        startVideo();
                        break;
                }
            });

            int status = cameraWrapper.getStatus();
            DebugUtils.error("status" + status);
            // For status 0 or 1, the existing session is probed with getCapability. If no reply
            // cancels the 1.5 s watchdog, reconnect runs on RxJava's computation scheduler. Any
            // other status connects from scratch.
            if (status == 0 || status == 1) {
                DebugUtils.error("开启倒计时");
                if (delayReconnectSubscrition != null) {
                    delayReconnectSubscrition.dispose();
                    delayReconnectSubscrition = null;
                }
                delayReconnectSubscrition = Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                    DebugUtils.error("连接设备倒计时后重连" + aLong);
                    DebugUtils.error(cameraWrapper.getUid());
                    cameraWrapper.reconnect();
                });
                cameraWrapper.getmCamera().getCapability(online -> {
                    DebugUtils.debug("判断设备是否真实在线" + online);
                    if (delayReconnectSubscrition != null) {
                        delayReconnectSubscrition.dispose();
                        delayReconnectSubscrition = null;
                    }
                });
            } else {
                cameraWrapper.connect();
            }
            // Registers for Online and Offline, which post handler codes 0 and 4.
            cameraWrapper.setOnOffLineCallback(this, true);
            cameraWrapper.setWatching(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*收到第一帧视频后开启音频和计时*/
    private void receiveVideoNotice() {
        // onRecordAudio and onAudio each return early if their stream is already on, so a repeated
        // first frame mostly restarts only the timer.
        onRecordAudio();
        onAudio();
        startCallTimer();
    }

    /*开始通话计时*/
    private void startCallTimer() {
        tv_videoCallTime.setVisibility(View.VISIBLE);
        if (callTimeDisposable != null && !callTimeDisposable.isDisposed()) {
            callTimeDisposable.dispose();
        }
        callTimeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The pre-increment makes the first tick, one second after start, show 1
                    // second; after 65 ticks it shows secondToTimeStr(65).
                    String callTime = TimeUtil.secondToTimeStr(++videoTime);
                    if (tv_videoCallTime != null) {
                        tv_videoCallTime.setText(callTime);
                    }
                });
        mDisposable.add(callTimeDisposable);
    }

    /*停止通话计时*/
    private void stopCallTime() {
        // Hides the time and stops ticking, but keeps videoTime.
        tv_videoCallTime.setVisibility(View.GONE);
        if (callTimeDisposable != null) {
            callTimeDisposable.dispose();
        }
    }

    /**
     * Requests the device stream, and only while status is 0. The debounce drops a start while
     * frames are running and the last start was under 500 ms ago; lastStartTime is also moved
     * forward, so a burst keeps being dropped. For example, with lastStartTime 1000 and now 1300
     * while running, the start is dropped and lastStartTime becomes 1300. In the outgoing state,
     * the call invitation (push 100) is sent only once. The incoming state only sets the flags.
     */
    private void startVideo() {
        if (cameraWrapper == null) {
            return;
        }
        if (cameraWrapper.getStatus() != 0) {
            DebugUtils.warn("还没有连接成功");
            return;
        }
        long now = System.currentTimeMillis();
        long lastStartInterval = now - lastStartTime;
        if (lastStartInterval < 500 && isRunning.get()) {
            lastStartTime = now;
            DebugUtils.warn("两次启动视频时间间隔太短;");
            return;
        }

        isCanOpenVideo.set(true);
        connectSuccess.set(true);
        if (videoState == 1) {
            if (!initiatedCall) {
                initiatedCall = true;
                cameraWrapper.sendActivePush(100, GetBufferJsonUtil.getInstance().getVideoCallMsg(true), this);
            }
        } else if (videoState == 0) {
            lastStartTime = now;
            if (cameraWrapper.getStatus() == 0) {
                if (delayReconnectSubscrition != null) {
                    delayReconnectSubscrition.dispose();
                    delayReconnectSubscrition = null;
                }
                // If no frame of type 1 cancels this within 5 s, the device is reconnected.
                delayReconnectSubscrition = Observable.timer(5, TimeUnit.SECONDS).subscribe(aLong -> {
                    DebugUtils.error(cameraWrapper.getUid() + "连接设备倒计时后重连" + aLong);
                    cameraWrapper.reconnect();
                });
                if (videoDecodec == null) {
                    videoDecodec = new glVideoDecodec2();
                }
                // When a texture already exists, the decoder is pointed at it before frames start
                // arriving.
                if (devSurface != null) {
                    videoDecodec.videoDecodecCreateSurface(devSurface);
                    videoDecodec.videoDecodecChangeSurface();
                }
                cameraWrapper.setVideoCallInterface(this);
                cameraWrapper.startRecvVideo(this);
                Log.e("shurun", "开启音频发送");
            } else {
                cameraWrapper.reconnect();
            }
        }

    }

    /**
     * Device view: full width and width/16*10 high, vertically centred. Integer division comes
     * first, so a 1080 px width gives 67*10 = 670, not 675. Local preview: 0.33 by 0.42 of the
     * width in the top right corner, 15 dp below the status bar, so 1080 gives 356 by 453. Each
     * placeholder image shares its view's layout params object, so the two always move together.
     */
    private void initDevCameraSurface() {
        int phoneWidth = QMUIDisplayHelper.getScreenWidth(mContext);
        int phoneHeight = QMUIDisplayHelper.getScreenHeight(mContext);
        int surFaceViewW = phoneWidth / 16 * 10;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoCall_DevCamera.getLayoutParams();
        layoutParams.width = phoneWidth;
        layoutParams.height = surFaceViewW;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        videoCall_DevCamera.setLayoutParams(layoutParams);
        img_devCamera.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams myCameraLayoutParams = (RelativeLayout.LayoutParams) videoCall_MyCamera.getLayoutParams();
        myCameraLayoutParams.width = (int) (0.33 * phoneWidth);
        myCameraLayoutParams.height = (int) (0.42 * phoneWidth);
        myCameraLayoutParams.topMargin = statusBarHeight + QMUIDisplayHelper.dp2px(mContext, 15);
        myCameraLayoutParams.setMarginEnd(QMUIDisplayHelper.dp2px(mContext, 15));
        myCameraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoCall_MyCamera.setLayoutParams(myCameraLayoutParams);
        img_myCamera.setLayoutParams(myCameraLayoutParams);
        videoCall_DevCamera.setSurfaceTextureListener(this);
    }

    /**
     * Mode 0 repeats initDevCameraSurface and resets both scales. In mode 1, the large view goes
     * full screen with the enlarged scale, because it now shows the local camera, and the corner
     * view becomes landscape at 0.42 by 0.28 of the width (453 by 302 at 1080) to hold the device
     * video.
     */
    private void changSurfaceSize() {
        int phoneWidth = QMUIDisplayHelper.getScreenWidth(mContext);
        int phoneHeight = QMUIDisplayHelper.getScreenHeight(mContext);
        if (curDisplayMode == 0) {
            int surFaceViewW = phoneWidth / 16 * 10;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoCall_DevCamera.getLayoutParams();
            layoutParams.width = phoneWidth;
            layoutParams.height = surFaceViewW;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            videoCall_DevCamera.setLayoutParams(layoutParams);
            img_devCamera.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams myCameraLayoutParams = (RelativeLayout.LayoutParams) videoCall_MyCamera.getLayoutParams();
            myCameraLayoutParams.width = (int) (0.33 * phoneWidth);
            myCameraLayoutParams.height = (int) (0.42 * phoneWidth);
            myCameraLayoutParams.topMargin = statusBarHeight + QMUIDisplayHelper.dp2px(mContext, 15);
            myCameraLayoutParams.setMarginEnd(QMUIDisplayHelper.dp2px(mContext, 15));
            myCameraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoCall_MyCamera.setLayoutParams(myCameraLayoutParams);
            img_myCamera.setLayoutParams(myCameraLayoutParams);
            videoCall_DevCamera.setSurfaceTextureListener(this);
            videoCall_DevCamera.resetScale();
            videoCall_MyCamera.resetScale();
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoCall_DevCamera.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoCall_DevCamera.setLayoutParams(layoutParams);
            img_devCamera.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams myCameraLayoutParams = (RelativeLayout.LayoutParams) videoCall_MyCamera.getLayoutParams();
            myCameraLayoutParams.width = (int) (0.42 * phoneWidth);
            myCameraLayoutParams.height = (int) (0.28 * phoneWidth);
            myCameraLayoutParams.topMargin = statusBarHeight + QMUIDisplayHelper.dp2px(mContext, 15);
            myCameraLayoutParams.setMarginEnd(QMUIDisplayHelper.dp2px(mContext, 15));
            myCameraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoCall_MyCamera.setLayoutParams(myCameraLayoutParams);
            img_myCamera.setLayoutParams(myCameraLayoutParams);
            videoCall_DevCamera.setSurfaceTextureListener(this);
            videoCall_MyCamera.resetScale();
            videoCall_DevCamera.setEnlargeScale();
        }
    }

    /**
     * Type is passed on to the capture's Start: 1 during a call and 0 while ringing, as the
     * callers use it. Nothing happens after a refusal or while another permission dialog is open.
     * A grant opens the capture, and a refusal shows the camera as off and disables flipping.
     */
    private void requestCamera(final int type) {
        if (refuseCamera || isRequestPer) {
            return;
        }
        if (XXPermissions.isGranted(mContext, Manifest.permission.CAMERA)) {
            openMyCamera(type);
        } else {
            isRequestPer = true;
            requestPermission(mContext, new PermissionRetCall() {
                @Override
                public void onAllow() {
                    cameraOnOff = true;
                    isRequestPer = false;
                    openMyCamera(type);
                }

                @Override
                public void onRefuse(boolean isForever) {
                    refuseCamera = true;
                    isRequestPer = false;
                    cameraOnOff = false;
                    changeCameraView(false);
                    iv_CheckOnCamera2.setSelect(false);
                    iv_CheckOnCamera2.setTxt(getString(R.string.CameraOff));
                    iv_CheckOnCamera.setSelect(false);
                    iv_CheckOnCamera.setTxt(getString(R.string.CameraOff));
                    setCameraFlippingEnable(false);
                }
            }, getString(R.string.VideoCallRejectPrompt), getString(R.string.VideoCallDescription), Manifest.permission.CAMERA);
        }
    }


    /**
     * Toggles the local camera. Turning it off stops and drops the capture and shows the
     * placeholder. Turning it on clears the earlier refusal and requests the camera again.
     * cameraOnOff is flipped last; a permission callback that runs later can overwrite it, for
     * example onRefuse sets it back to false.
     */
    private void checkCamera() {
        if (cameraOnOff) {
            if (camera2 != null) {
                camera2.Stop();
                camera2 = null;
            }

            changeCameraView(false);
            iv_CheckOnCamera2.setSelect(false);
            iv_CheckOnCamera2.setTxt(getString(R.string.CameraOff));
            iv_CheckOnCamera.setSelect(false);
            iv_CheckOnCamera.setTxt(getString(R.string.CameraOff));
            setCameraFlippingEnable(false);
        } else {
            refuseCamera = false;
            requestCamera(videoState == 0 ? 1 : 0);
            iv_CheckOnCamera2.setSelect(true);
            iv_CheckOnCamera2.setTxt(getString(R.string.CameraOn));

            iv_CheckOnCamera.setSelect(true);
            iv_CheckOnCamera.setTxt(getString(R.string.CameraOn));
            if (cameraCount >= 2) {
                setCameraFlippingEnable(true);
            }
        }
        cameraOnOff = !cameraOnOff;
    }

    /**
     * 开启或关闭 翻转动作
     *
     * @param status
     */
    private void setCameraFlippingEnable(boolean status) {
        ll_CameraFlipping.setEnabled(status);
        ll_CameraFlipping2.setEnabled(status);

        iv_CameraFlipping.setEnabled(status);
        iv_CameraFlipping2.setEnabled(status);

    }

    /**
     * 更改显示摄像机
     *
     * @param open 是否打开摄像机
     */
    private void changeCameraView(boolean open) {
        Camera2View camera2View = curDisplayMode == 0 ? videoCall_MyCamera : videoCall_DevCamera;
        ImageView imageView = curDisplayMode == 0 ? img_myCamera : img_devCamera;
        imageView.setVisibility(open ? View.GONE : View.VISIBLE);
        camera2View.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the local capture after a delay: 200 ms normally, or 500 ms when an earlier capture
     * had to be stopped first. The timer is added to mDisposable. If the native encoder init does
     * not return 0, it is deinitialised and initialised once more.
     */
    private void openMyCamera(int type) {
        int delayTime = 200;
        if (camera2 != null) {
            camera2.Stop();
            delayTime = 500;
        }
        Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .doOnSubscribe(d -> {
                    mDisposable.add(d);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (cameraCount >= 1) {
                        DebugUtils.debug("打开相机");
                        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                            khjCamera = cameraWrapper.getmCamera();
                            int test = khjCamera.camera2EncoderInit();
                            if (test != 0) {
                                khjCamera.camera2EncoderDeinit();
                                test = khjCamera.camera2EncoderInit();
                            }
                            DebugUtils.debug("khjCamera.camera2EncoderInit():" + test);
                            changeCameraView(true);
                            // The capture uses 640x480 YUV_420_888, with 15 and 0L passed through.
                            // It renders into the small view in mode 0 and into the large view in
                            // mode 1, and feeds khjCamera.
                            camera2 = new KhjAndroidCamera2(
                                    KhjAndroidCameraInfo2.getTypeCameraIdx(cameraFacing),
                                    640,
                                    480,
                                    ImageFormat.YUV_420_888,
                                    15,
                                    0L,
                                    curDisplayMode == 0 ? videoCall_MyCamera : videoCall_DevCamera,
                                    khjCamera, this);
                            camera2.Start(640, 480, type);
                        }
                    }
                });
    }

    /*打开设备端摄像头*/
    private void openDevCamera() {
        if (cameraWrapper != null) {
            cameraWrapper.setWatching(false);
            cameraWrapper.stopReceiveVideo();
            isRunning.set(false);
        }
        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        Camera2View textureView = curDisplayMode == 0 ? videoCall_DevCamera : videoCall_MyCamera;
        Camera2View nextTextureView = curDisplayMode == 0 ? videoCall_MyCamera : videoCall_DevCamera;
        // Only the view that shows device video keeps this activity as texture listener. Otherwise
        // the local camera view's texture events would redirect the decoder's surface.
        nextTextureView.setSurfaceTextureListener(null);
        textureView.setSurfaceTextureListener(this);
        int phoneWidth = QMUIDisplayHelper.getScreenWidth(mContext);
        if (textureView.isAvailable()) {
            if (textureView.getSurfaceTexture() != null) {
                // The buffer size matches the view size from changSurfaceSize: width by
                // width/16*10 in mode 0, or 0.42 by 0.28 of the width for the corner view in mode
                // 1.
                if (curDisplayMode == 0) {
                    int surFaceViewW = phoneWidth / 16 * 10;
                    textureView.getSurfaceTexture().setDefaultBufferSize(phoneWidth, surFaceViewW);
                } else {
                    textureView.getSurfaceTexture().setDefaultBufferSize((int) (0.42 * phoneWidth), (int) (0.28 * phoneWidth));
                }
            }
        }


        devSurface = new Surface(textureView.getSurfaceTexture());
        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
            videoDecodec.videoDecodecCreateSurface(devSurface);
            videoDecodec.videoDecodecChangeSurface();
        }
        startVideo();
    }

    /**
     * Builds the layout for a call state. State 0 connects to the device, shows both videos, and
     * orders the controls microphone, speaker, hang-up, camera, flip. It then opens the local
     * camera or its placeholder, hides the ringing UI and starts the stream. State 1 (calling out)
     * shows only flip, hang-up and camera, with the device video hidden. Any other state is
     * treated as an incoming call: hang-up and answer are shown with the animated answer icon, and
     * the activity listens for the ring timeout.
     */
    private void changeViewStatus(int status) {
        if (status == 0) {
            initDevCamera();

            videoCall_DevCamera.setVisibility(View.VISIBLE);
            videoCall_MyCamera.setVisibility(View.VISIBLE);
            ll_MicrophoneSwitch.setVisibility(View.VISIBLE);
            ll_SpeakerSwitch.setVisibility(View.VISIBLE);
            ll_CheckOnCamera.setVisibility(View.VISIBLE);
            ll_CameraFlipping.setVisibility(View.VISIBLE);

            // The row is emptied and refilled, so the order of addView calls is the order on
            // screen.
            ll_operateParent.removeAllViews();
            ll_operateParent.addView(ll_MicrophoneSwitch);
            ll_operateParent.addView(ll_SpeakerSwitch);
            ll_operateParent.addView(ll_RingOff);
            ll_operateParent.addView(ll_CheckOnCamera);
            ll_operateParent.addView(ll_CameraFlipping);

            initDevCameraSurface();

            if (cameraOnOff) {
                requestCamera(1);
            } else {
                if (camera2 != null) {
                    camera2.Stop();
                }

                Camera2View camera2View = curDisplayMode == 0 ? videoCall_MyCamera : videoCall_DevCamera;
                ImageView imageView = curDisplayMode == 0 ? img_myCamera : img_devCamera;
                imageView.setVisibility(View.VISIBLE);
                camera2View.setVisibility(View.GONE);
            }
            ll_operateParent2.setVisibility(View.GONE);
            rl_Answer.setVisibility(View.GONE);
            rl_userLayout.setVisibility(View.GONE);

            startVideo();
            videoCall_DevCamera.resetScale();
            videoCall_MyCamera.resetScale();
        } else if (status == 1) {
            tv_devName.setText(devName);
            img_headSculpture.setVisibility(View.VISIBLE);
            tv_devName.setVisibility(View.VISIBLE);
            tv_operateDes.setVisibility(View.VISIBLE);

            ll_CameraFlipping.setVisibility(View.VISIBLE);
            ll_CheckOnCamera.setVisibility(View.VISIBLE);
            ll_RingOff.setVisibility(View.VISIBLE);

            ll_operateParent.removeAllViews();
            ll_operateParent.addView(ll_CameraFlipping);
            ll_operateParent.addView(ll_RingOff);
            ll_operateParent.addView(ll_CheckOnCamera);


            ll_operateParent2.setVisibility(View.GONE);
            ll_MicrophoneSwitch.setVisibility(View.GONE);
            ll_SpeakerSwitch.setVisibility(View.GONE);
            //隐藏设备端视频
            videoCall_DevCamera.setVisibility(View.GONE);
            rl_Answer.setVisibility(View.GONE);
        } else {
            tv_operateDes.setText(getString(R.string.InvitingYouToMakeVideoCall));
            tv_devName.setText(devName);
            loadAnswerGif();
            img_headSculpture.setVisibility(View.VISIBLE);
            tv_devName.setVisibility(View.VISIBLE);
            tv_operateDes.setVisibility(View.VISIBLE);

            ll_operateParent.removeAllViews();
            ll_operateParent.addView(ll_RingOff);
            ll_operateParent.addView(rl_Answer);


            ll_MicrophoneSwitch.setVisibility(View.GONE);

            ll_CameraFlipping.setVisibility(View.GONE);
            ll_CheckOnCamera.setVisibility(View.GONE);

            ll_SpeakerSwitch.setVisibility(View.GONE);

            ll_operateParent2.setVisibility(View.VISIBLE);

            TimerUtils.getInstance(App.context).setTimerListener(this);
        }


    }

    /**
     * If the asset cannot be read, the stack trace is printed and the icon is left as it was.
     */
    private void loadAnswerGif() {
        if (gif_Answer != null) {
            try {
                GifDrawable gifDrawable = new GifDrawable(mContext.getAssets(), "gif/phone_answer.gif");
                gif_Answer.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onPause removes the push and online callbacks, so they are registered again on every resume.
     * In the ringing states, the local preview goes full screen with capture type 0, or the
     * placeholder is shown if the camera is off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DebugUtils.debug("onResume:" + cameraOnOff);
        initDevCamera();
        if (videoState == 1 || videoState == 2) {
            initDefaultCamera();
            if (cameraOnOff) {
                requestCamera(0);
            } else {
                changeCameraView(false);
            }
        }

    }


    /**
     * Unless a permission dialog is open, tells the device the call has ended (push 100 with
     * false) and stops every stream and callback on the wrapper. The native encoder is
     * deinitialised in every case.
     */
    @Override
    public void finish() {
        super.finish();
        DebugUtils.debug("finish");
        if (!isRequestPer) {
            MessageHandler.videoProcessed();
            if (cameraWrapper != null) {
                cameraWrapper.sendActivePush(100, GetBufferJsonUtil.getInstance().getVideoCallMsg(false), this);
                cameraWrapper.setWatching(false);
                cameraWrapper.stopReceiveAudio();
                cameraWrapper.stopReceiveVideo();
                cameraWrapper.stopSendAudio();
                cameraWrapper.setOnOffLineCallback(null, false);
                cameraWrapper.setPushCallback(null);
            }
        }
        if (khjCamera != null) {
            khjCamera.camera2EncoderDeinit();
        }
    }


    /**
     * Leaving the screen tears the call down and then finishes. Only a pause caused by a
     * permission dialog, or one during an exit already under way, keeps the activity open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DebugUtils.debug("onPause");
        isRunning.set(false);
        if (camera2 != null) {
            camera2.Stop();
        }
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            cameraWrapper.setWatching(false);
            cameraWrapper.getmCamera().cleanAudioBuf();
            cameraWrapper.stopReceiveVideo();
            cameraWrapper.stopReceiveAudio();
            cameraWrapper.stopSendAudio();
            cameraWrapper.setOnOffLineCallback(null, false);
            cameraWrapper.setPushCallback(null);
        }
        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        if (!isRequestPer && !isFinishing()) {
            finish();

        }
    }

    /**
     * Releases what finish and onPause leave running: the audio codecs, the call timer, the
     * reconnect watchdog and the video decoder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (decoderUtil != null) {
            decoderUtil.stop();
            decoderUtil = null;
        }
        stopCallTime();
        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }
        if (encoderUtil != null) {
            encoderUtil.stop();
            encoderUtil.release();
            encoderUtil = null;
        }
        if (videoDecodec != null) {
            if (devSurface != null) {
                videoDecodec.videoDecodecDestorySurface();
            }
            videoDecodec.release();
            DebugUtils.error("onDestroy释放App.videoDecodec");
        }
    }

    /**
     * Turns on the device audio. It returns early if the camera already receives audio, so
     * isOpenAudio and the button are left unchanged. Otherwise speakerphone output is enabled, the
     * decoder resumes, and each received chunk is decoded. Its length is also added to totalVideo,
     * so audio counts as traffic for the data listener.
     */
    private void onAudio() {
        if (decoderUtil == null) {
            decoderUtil = new AACDecoderUtil();
        }
        if (cameraWrapper.getmCamera().isRecvAudioOn()) {
            DebugUtils.debug("扬声器已打开");
            return;
        }
        CommonUtil.setSpeakerphoneOn(App.context, true);
        if (decoderUtil != null) {
            decoderUtil.replay();
        }

        if (cameraWrapper != null) {
            DebugUtils.error("开启声音");
            cameraWrapper.startReceiveAudio((pcm, sampleRate) -> {
                totalVideo.addAndGet(pcm.length);
                if (decoderUtil != null) {
                    decoderUtil.decodePCM(pcm, 0, pcm.length);
                }
            });
        }
        iv_SpeakerSwitch.setSelect(true);
        iv_SpeakerSwitch.setTxt(getString(R.string.SpeakerOn));
        isOpenAudio = true;
    }


    /**
     * Speaker toggle. Turning it off stops reception, pauses the decoder and disables
     * speakerphone. Turning it on repeats onAudio's steps. If reception is already on, the early
     * return also skips the final flip, so isOpenAudio stays false.
     */
    private void switchAudio() {
        if (isOpenAudio) {
            if (cameraWrapper != null) {
                cameraWrapper.stopReceiveAudio();
            }
            if (decoderUtil != null) {
                decoderUtil.pause();
            }
            CommonUtil.setSpeakerphoneOn(App.context, false);
            iv_SpeakerSwitch.setSelect(false);
            iv_SpeakerSwitch.setTxt(getString(R.string.SpeakerOff));

        } else {
            if (decoderUtil == null) {
                decoderUtil = new AACDecoderUtil();
            }
            if (cameraWrapper.getmCamera().isRecvAudioOn()) {
                DebugUtils.debug("扬声器已打开");
                return;
            }
            CommonUtil.setSpeakerphoneOn(App.context, true);

            if (decoderUtil != null) {
                decoderUtil.replay();
            }

            if (cameraWrapper != null) {
                DebugUtils.error("开启声音");
                cameraWrapper.startReceiveAudio((pcm, sampleRate) -> {
                    totalVideo.addAndGet(pcm.length);
                    if (decoderUtil != null) {
                        decoderUtil.decodePCM(pcm, 0, pcm.length);
                    }
                });
            }
            iv_SpeakerSwitch.setSelect(true);
            iv_SpeakerSwitch.setTxt(getString(R.string.SpeakerOn));

        }
        isOpenAudio = !isOpenAudio;
    }

    /**
     * Muting does not stop sending at once. The stream keeps running for 8 s while the send
     * callback reports 0 bytes, and unmuting within that window only disposes this timer.
     */
    private void delayStopSendAudio() {
        delayStopSendAudioSub = Observable.timer(8, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    if (cameraWrapper != null) {
                        cameraWrapper.stopSendAudio();
                    }
                });
    }

    /**
     * Microphone toggle. Muting clears isRecordingAudio so the send callback stops copying
     * recorder data, empties the camera's audio buffer and schedules the delayed stop. Unmuting
     * clears any earlier refusal and starts sending again.
     */
    private void switchRecordAudio() {
        if (isRecordAudio) {
            isRecordingAudio.set(false);
            cameraWrapper.getmCamera().cleanAudioBuf();
            delayStopSendAudio();
            iv_MicrophoneSwitch.setSelect(false);
            iv_MicrophoneSwitch.setTxt(getString(R.string.MicrophoneOff));
        } else {
            refuseRecordAudio = false;
            isRecordingAudio.set(true);
            openSendAudio();
        }
        isRecordAudio = !isRecordAudio;
    }

    private void onRecordAudio() {
        // Skips turning the microphone on when its button already reports selected.
        if (iv_MicrophoneSwitch.isSelected()) {
            return;
        }
        isRecordAudio = true;
        isRecordingAudio.set(true);
        openSendAudio();
    }

    /**
     * Starts sending microphone audio if permission is held, or asks for it. Either answer to the
     * dialog then issues the camera request for a call in progress, because requestCamera returned
     * early while the dialog was open.
     */
    private void openSendAudio() {
        if (refuseRecordAudio || isRequestPer) {
            return;
        }
        if (XXPermissions.isGranted(mContext, Manifest.permission.RECORD_AUDIO)) {
            hasPerSendAudio();
            iv_MicrophoneSwitch.setSelect(true);
            iv_MicrophoneSwitch.setTxt(getString(R.string.MicrophoneOn));
        } else {
            isRequestPer = true;
            requestPermission(mContext, new PermissionRetCall() {
                @Override
                public void onAllow() {
                    isRequestPer = false;
                    isRecordAudio = true;
                    isRecordingAudio.set(true);
                    hasPerSendAudio();
                    iv_MicrophoneSwitch.setSelect(true);
                    iv_MicrophoneSwitch.setTxt(getString(R.string.MicrophoneOn));
                    if (videoState == 0 && cameraOnOff) {
                        requestCamera(1);
                    }
                }

                @Override
                public void onRefuse(boolean isForever) {
                    refuseRecordAudio = true;
                    isRequestPer = false;
                    isRecordAudio = false;
                    isRecordingAudio.set(false);
                    iv_MicrophoneSwitch.setSelect(false);
                    iv_MicrophoneSwitch.setTxt(getString(R.string.MicrophoneOff));
                    if (videoState == 0 && cameraOnOff) {
                        requestCamera(1);
                    }

                }
            }, getString(R.string.RecordAudioPermissionRejectPrompt), getString(R.string.RecordAudioPermissionDescription), Manifest.permission.RECORD_AUDIO);
        }

    }

    /*有权限时进入发送音频数据*/
    private void hasPerSendAudio() {
        if (delayStopSendAudioSub != null) {
            delayStopSendAudioSub.dispose();
            delayStopSendAudioSub = null;
        }
        if (this.cameraWrapper == null) {
            return;
        }
        if (this.cameraWrapper.getmCamera().isSendAudioOn()) {
            DebugUtils.error("已经开始发送音频数据至设备");
            return;
        }
        if (encoderUtil == null) {
            encoderUtil = new AACEncoderUtil();
            encoderUtil.prepare(AACEncoderUtil.MyAudioFormart.G711A);
        }
        cameraWrapper.startSendAudio(buf -> {
            int readSize = 0;
            // While unmuted, the recorder fills the device's buffer and the full buffer length is
            // reported as the size. While muted, 160 bytes go into audioTemp and 0 is reported.
            if (isRecordingAudio.get()) {
                if (encoderUtil != null && encoderUtil.ifPrepared()) {
                    if (encoderUtil.getAudioRecord() != null) {
                        encoderUtil.getAudioRecord().read(buf, 0, buf.length);
                        readSize = buf.length;
                    }
                }
            } else {
                if (encoderUtil != null && encoderUtil.ifPrepared()) {
                    if (encoderUtil.getAudioRecord() != null) {
                        encoderUtil.getAudioRecord().read(audioTemp, 0, 160);
                    }
                }
            }
            return readSize;
        });
    }

    @Override
    public void Online(Camera camera, int lastTime) {
        // The handler reads the wrapper's status on its looper and starts the video when status is
        // 0.
        mWeakHandler.sendEmptyMessage(0);
    }

    /**
     * Clears the connection flags, marks the wrapper with status 4 and cancels the watchdog, so no
     * reconnect races the shutdown. Message 4 then ends the call through deviceCallInterruption.
     */
    @Override
    public void Offline(Camera camera) {
        DebugUtils.debug("offline");
        connectSuccess.set(false);
        isCanOpenVideo.set(false);
        cameraWrapper.setStatus(4);
        mWeakHandler.sendEmptyMessage(4);
        isRunning.set(false);
        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }
    }

    /**
     * Frames that arrive before the first one of type 1 match neither branch and are dropped. The
     * first frame of type 1 sets isRunning, posts message 1, and records initDifference as local
     * time minus frame time; it also unpauses the decoder and decodes.
     */
    @Override
    public void recvVideo(byte[] buf, long time, int type) {
        totalVideo.addAndGet(buf.length);
        if (!isRunning.get() && 1 == type) {
            DebugUtils.warn(cameraWrapper.getUid() + "接收到第一针");
            isRunning.set(true);
            mWeakHandler.sendEmptyMessage(1);
            // Long.parseLong(time + "") gives back time itself.
            initDifference = System.currentTimeMillis() - Long.parseLong(time + "");
            if (videoDecodec != null) {
                videoDecodec.setPause(false);
                videoDecodec.videoDecodec(buf, time);
            }

        } else if (isRunning.get()) {
            // Each later frame of type 1 cancels the reconnect watchdog on the main thread and
            // checks lag against the smallest local-minus-frame gap seen. With a baseline of 200,
            // a gap of 150 becomes the new baseline, and a gap of 5300 exceeds 200 + 5000, so the
            // camera's audio and video buffers are emptied.
            if (type == 1) {
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                    if (delayReconnectSubscrition != null) {
                        delayReconnectSubscrition.dispose();
                        delayReconnectSubscrition = null;
                    }
                });
                //与第一针的差值比较
                long currentTime = System.currentTimeMillis();
                long difference = currentTime - time;
                if (difference < initDifference) {
                    initDifference = difference;
                } else if (difference > initDifference + 5 * 1000) {
                    cameraWrapper.getmCamera().cleanAudioBuf();
                    cameraWrapper.getmCamera().cleanVideoBuf();
                }
            }
            if (videoDecodec != null) {
                videoDecodec.videoDecodec(buf, time);
            }
        }
    }

    /**
     * Count of consecutive 3-second windows in which no bytes arrived.
     */
    private int noDataTimes;

    /**
     * Every 3 s, reads and resets the byte count that recvVideo and the audio callback add to.
     * Starting from 0, the first two empty windows only raise noDataTimes to 1 and then 2. The
     * third empty window, about 9 s in, sets reconnectTimes to 3 and reconnects on the io
     * scheduler, and so does every empty window after that. Any data resets the count. A live
     * listener is left running, not replaced.
     */
    private void startVideoDataListener() {
        if (speedSub != null && (!speedSub.isDisposed())) {
            return;
        }
        speedSub = Observable.interval(3, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    int value = totalVideo.get();
                    if (value == 0) {
                        if (noDataTimes >= 2) {
                            cameraWrapper.reconnectTimes.set(3);
                            Observable.just(1)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(integer -> cameraWrapper.reconnect());
                            DebugUtils.error("收不到视频断线啦！！！！");
                        }
                        noDataTimes++;

                    } else {
                        noDataTimes = 0;
                    }
                    totalVideo.set(0);
                });
        mDisposable.add(speedSub);
    }


    private void stopVideoDataListener() {
        if (speedSub != null && (!speedSub.isDisposed())) {
            speedSub.dispose();
        }
    }

    public CameraWrapper getCameraWrapper() {
        return cameraWrapper;
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a closed activity in memory. A
     * message is ignored once the activity or its wrapper is gone. Codes: 0 online (check status),
     * 1 first frame, 3 connection limit reached, 4 offline, 5 camera error.
     */
    private static class WeakHandler extends Handler {

        private WeakReference<Activity> mWeakReference;

        public WeakHandler(VideoCallActivity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoCallActivity activity = (VideoCallActivity) mWeakReference.get();
            if (activity == null || msg == null) {
                return;
            }
            if (activity.cameraWrapper == null) {
                return;
            }
            DebugUtils.error("处理设备各种状态改变的ui" + " watch:" + msg.what);
            switch (msg.what) {
                case 0:
                    int status = activity.getCameraWrapper().getStatus();
                    DebugUtils.error("处理设备各种状态改变的ui" + status);
                    // Status 0 starts the video, status 6 shows a retry toast, and status 4 is
                    // only logged.
                    switch (status) {
                        case 0:
                            activity.startVideo();
                            break;
                        case 4: {
                            DebugUtils.error(activity.getCameraWrapper().getUid() + "断开连接");

                        }
                        break;
                        case 6: {
                            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.uidNotAvailableAndRetry), MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                        break;
                    }
                    break;
                case 1:
                    DebugUtils.debug("接收视频成功");
                    activity.receiveVideoNotice();
                    break;
                case 3:
                    MainToastUtil.showIconHToast(App.context, "已经达到连接数上限", MainToastUtil.TOAST_TYPE.FAILURE);
                    break;
                case 4:
                    activity.deviceCallInterruption();
                    break;
                case 5:
                    activity.errorFinish();
                    break;
            }
        }
    }


}
