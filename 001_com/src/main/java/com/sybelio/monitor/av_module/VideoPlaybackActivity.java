/*
 * Plays a camera's recordings from two sources: cloud clips opened by KHJMediaPlayer from a cached
 * file or a URL, and SD-card files streamed from the device over the camera link into
 * glVideoDecodec2. A RulerView timeline draws the recorded slots of the day shown in tv_calendar.
 * Releasing the ruler sets currentTimeMillis, and the active source binary-searches its clip list
 * for that time and starts there. Day lists are cached in CameraWrapper maps keyed by day start.
 * RxJava timers chain clips, tick progress, watch for stalled SD data and save recordings or
 * downloads, while lifecycle callbacks move the TextureView's Surface between the two engines.
 */
package com.sybelio.monitor.av_module;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.KhjDownLoad;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.CameraMessageBean;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.QuerySdCardBean;
import com.sybelio.monitor.bean.VideoDownloadBean;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.DeviceSettingActivity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.statusbarutils.StatusBarLollipopCompact;
import com.sybelio.monitor.ui.activity.NotSdCardOrCloudActivitiy;
import com.sybelio.monitor.ui.views.HorizontalScrollBar;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.OnBarMoveListener;
import com.sybelio.monitor.ui.views.ruler.bean.OnSelectedTimeListener;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.BinarySearch;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.TxtUtils;
import com.sybelio.monitor.utils.WiFiUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers itself for camera pushes, online/offline notices and command-buffer replies. onPause
 * removes the first two registrations and onResume puts them back, so callbacks only reach this
 * screen while it is in front.
 */
public class VideoPlaybackActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, Camera.onOffLineCallback, CameraSendCommandBufferCall {
    /**
     * Cloud player. It is built lazily by initBDPlayer when a cloud path needs it, and onDestroy
     * closes, releases and nulls it.
     */
    private KHJMediaPlayer khjMediaPlayer;
    /**
     * Day end of the playing cloud clip minus 5000 ms. The progress tick compares playback time
     * against it to notice that playback has crossed into the next day.
     */
    private long todayEnd;
    /**
     * Set when the current cloud clip runs past todayEnd. The progress tick clears it once it has
     * asked for the next day's list.
     */
    private boolean isCheckNextDay;
    private long seekTo = -1;
    private KhjAudio audio = null;
    /**
     * Time of the last ruler release. The 4G idle checks measure their 300000 ms window from this
     * value.
     */
    private long lastOnceOperateTime = 0;
    /**
     * 是否接收音频
     */
    private boolean isReceiveSound = false;
    /**
     * Timeline position in epoch milliseconds. Ruler drags set it, progress from either source
     * advances it, and the SD and cloud queries read it to pick the day.
     */
    private long currentTimeMillis;
    private boolean gotoCloudAlarmRecord = false;
    /**
     * When above zero, initRulerView opens the timeline at this time instead of the current clock.
     */
    private long gotoCloudAlarmRecordTime = 0;
    /**
     * Offset in milliseconds into the current cloud clip. -1 means there is no resume point, so
     * the ready handler does not seek and onStart does not call play.
     */
    private long currentPosition = -1;

    private String UID; //设备ID

    /**
     * Fetched by UID in initCamera, which runs one second after initView. The click handlers
     * null-check it because a tap can arrive before then.
     */
    private CameraWrapper cameraWrapper;

    /**
     * Wraps the TextureView's SurfaceTexture and is null while the texture is destroyed. Whichever
     * engine isPlaySDcard selects renders into it.
     */
    private Surface mSurface; //surface
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false); //录音状态

    /**
     * Starts true. Many cloud and SD branches test it together with isPlaySDcard before touching
     * an engine.
     */
    private AtomicBoolean isPlayback = new AtomicBoolean(true);

    /**
     * Set by a type-0 push and cleared by a type-1 push.
     */
    private AtomicBoolean cameraClosed = new AtomicBoolean(false); //摄像头是否关闭

    /**
     * Recording flag. The SD data and audio callbacks read it on their own threads to decide
     * whether to feed muxing, which is why it is atomic.
     */
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false); //录制视频状态
    /**
     * Decided when recording starts. In playback it is forced on, so muxing is opened with an
     * audio track.
     */
    private AtomicBoolean isRecordingMP4WithAudio = new AtomicBoolean(false); //是否带音频录制

    /**
     * Set by a type-1 push and by the first SD progress emission, cleared by connectingNotice and
     * type-0 pushes. isLongTimeNotOperated only fires while this is true, and hasPerRecordVideo
     * checks it.
     */
    private AtomicBoolean connectSuccess = new AtomicBoolean(false); //连接成功
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    private DeviceEntity deviceEntity;

    private String deviceName;
    private String deviceCapacity;
    private String deviceInfoId;
    private boolean isAdmin;
    private String downloadPath;
    private Muxing muxing;

    private File deviceFolder;
    private File devicePrivateFolder;
    private File cloudCacheFolder;
    private long delayMillisecond = 0;

    private boolean isShowTvTurnOnCamera = false;
    private boolean is4GDev;
    private boolean isDoubleCameraDev;
    private boolean isAp;

    /**
     * Reused list handed to rulerView. drawRuler and queryRecordVideo clear it before they refill
     * it, so slots from another day or source do not linger.
     */
    private List<TimeSlot> timeSlots = new ArrayList<>();

    /**
     * Playback multiplier. It is applied to the cloud player rate and to the SD decoder, and it
     * picks the sleep length when the SD decode queue is full.
     */
    private int currentPlayBackSpeed = 1;

    /**
     * Cleared when a cloud download starts. When it is true at save time, the result is reported
     * as a cancel and the flag is reset.
     */
    private AtomicBoolean stopCloud = new AtomicBoolean(false);
    /**
     * The first SD ruler release sends a speed-1 command once, and only on devices with the PRESET
     * capability.
     */
    private boolean isFirstPlayBack = true;
    /**
     * Read from the NewPlayBack capability when the camera reports online. When true, muxing
     * receives the device's timestamps instead of -1.
     */
    private boolean newPlayBackDev = false;
    /**
     * Counter shared between the SD data thread, which increments it per packet, and the render
     * callback, which decrements it per frame. Data waits while it is at 50 or more.
     */
    private AtomicInteger ptsConts = new AtomicInteger(0);
    /**
     * Bytes of SD video received since the last 8 s watchdog tick. The tick reads it and then
     * resets it to zero.
     */
    private AtomicInteger totalVideo = new AtomicInteger(0);
    /**
     * SD recordings for the day on screen, with start times in seconds, in the order the cache or
     * device gave them. playBack and findPlaybackVideoFile index into it.
     */
    private List<QuerySdCardBean> fileTimeInfoArrayList = new ArrayList<>();
    /**
     * Last rendered timestamp in milliseconds. When an SD file finishes, it is subtracted from the
     * file end to size the pause before the next file.
     */
    private long tmpPts = 0;
    /**
     * Gates the speed command that playBack sends to the device.
     */
    private boolean fastReplay = false;
    /**
     * When true, SD audio packets are not written to the decoder. Each progress emission sets it
     * to the opposite of isReceiveSound.
     */
    private boolean isStopRecvAudio = false;
    /**
     * 是否自动播放sd卡
     */
    private boolean playSdCardAutoPlay = false;

    private float framePercentage;
    private int screenWidth;
    private int screenHeight;
    /**
     * True between onStart/onResume and onPause/onStop. SD audio and progress skip their work
     * while it is false, and the stall watchdog only reconnects when it is true.
     */
    private boolean isForeground;
    private List<String> cloudSpeedList;
    private List<String> sdCardSpeedList;
    private boolean pauseMoving;
    /**
     * Subscription of the running SD file. Disposing it stops the progress updates and the
     * chaining to the next file.
     */
    private Disposable playSDSub;
    /**
     * One-second cloud progress tick. openCloudProgress stops any earlier tick first, so at most
     * one runs at a time.
     */
    private Disposable cloudProgressSub;
    /**
     * Cloud clips of the drawn day. playCloudVideo and the player events index into it through
     * currentCloudVideoIndex.
     */
    private List<CloudFileBean> cloudFileBeanList;
    /**
     * Paths of cached cloud files that have been opened. They are deleted once more than three
     * have gathered.
     */
    private List<String> previousCloudVideoPathList;
    private Disposable delayReconnectSubscrition;
    /**
     * Index of the playing cloud clip. -1 means none, and the ready handlers return early on it.
     */
    private int currentCloudVideoIndex = -1;
    private CloudFileBean cloudFileBean;
    /**
     * Counts SD data packets so that only every tenth one emits a progress value.
     */
    private int temFrameCount;
    private Disposable recordingFlagSub;
    private String mp4Path;
    private Disposable playBackSubcrition;
    private Disposable delayToPlaySdSub;
    private Disposable delayToQueryCloudSub;
    private String[] videoSpeedArr;
    /**
     * Consecutive 8 s watchdog ticks that saw no SD data. Any tick with data resets it to zero.
     */
    private int noDataTimes;
    /**
     * Selects the engine. true routes the surface and controls to the SD decoder, false routes
     * them to the cloud player.
     */
    private boolean isPlaySDcard;
    private glVideoDecodec2 videoDecodec;
    /**
     * Stall watchdog started by packSdCard. A new call disposes the old one first.
     */
    private Disposable sdPackSub;
    private boolean isLand;
    private AnimationDrawable lanDrawable;
    private long tmp;

    @BindView(R.id.btn_download)
    Button btn_download;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.video_playback_activity;
    }

    /**
     * Tab switch. Cloud goes through startCloud. SD disposes the cloud progress tick and rebinds
     * the decoder to the current surface before querying, so the first SD frame has somewhere to
     * render.
     */
    @OnClick({R.id.rl_cloudSelect, R.id.rl_sdcardSelect})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_cloudSelect) {
            changeTopbarStatus(0);
            if (cameraWrapper != null) {
                startCloud();
            }
        } else if (id == R.id.rl_sdcardSelect) {
            changeTopbarStatus(1);
            if (cameraWrapper != null) {
                isPlaySDcard = true;
                stopCloudProgress();
                if (mSurface != null && videoDecodec != null) {
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                }
                queryRecordVideo(true, false);
            }
        }
    }

    @BindView(R.id.view_sdcardPlayback)
    View view_sdcardPlayback;
    @BindView(R.id.tv_sdcardPlayback)
    TextView tv_sdcardPlayback;
    @BindView(R.id.view_cloudPlayback)
    View view_cloudPlayback;
    @BindView(R.id.tv_cloudPlayback)
    TextView tv_cloudPlayback;

    /**
     * Status 0 marks the cloud tab and 1 the SD tab. The scroll bar and record button only show
     * for SD, and any other value hides both underlines.
     */
    public void changeTopbarStatus(int status) {
        view_cloudPlayback.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        view_sdcardPlayback.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        tv_cloudPlayback.setSelected(status == 0);
        tv_sdcardPlayback.setSelected(status == 1);
        scroll_bar.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        iv_rtcRecordVideo.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void beforeInit() {
        screenWidth = QMUIDisplayHelper.getScreenWidth(mContext);
        screenHeight = QMUIDisplayHelper.getScreenHeight(mContext);
    }

    @BindView(R.id.rl_topbar)
    RelativeLayout rl_topbar;

    /**
     * Extends the top bar by the status-bar height in both height and top padding. The tag marks
     * the change as done, so a second call does not add it again. Example: a 150 px bar with a 72
     * px status bar becomes 222 px once.
     */
    public void changeTopBarHeight() {
        rl_topbar.setFitsSystemWindows(false);
        if (rl_topbar.getTag() == null) {
            ViewGroup.LayoutParams layoutParams = rl_topbar.getLayoutParams();
            int statusBarHeight = StatusBarLollipopCompact.getStatusBarHeight(mContext);
            layoutParams.height += statusBarHeight;
            rl_topbar.setLayoutParams(layoutParams);
            rl_topbar.setPadding(rl_topbar.getPaddingLeft(), rl_topbar.getPaddingTop() + statusBarHeight, rl_topbar.getPaddingRight(), rl_topbar.getPaddingBottom());
            rl_topbar.setTag(true);
        }
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @Override
    protected void initView(Bundle savedInstanceState) {
        changeTopBarHeight();
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            MainToastUtil.showIconHToast(App.context, "UID为空", MainToastUtil.TOAST_TYPE.FAILURE);
            finish();
            return;
        }
        String uid = extras.getString("UID", "");
        boolean ap = extras.getBoolean("AP", false);
        cloudSpeedList = Arrays.asList(getResources().getStringArray(R.array.videoPlayBackSpeed));
        sdCardSpeedList = Arrays.asList(getResources().getStringArray(R.array.sdCardVideoPlayBackSpeed));
        videoSpeedArr = getResources().getStringArray(R.array.videoPlayBackSpeed);
        muxing = new Muxing();
        initVideoDecode();

        realThreeCameraSetViewSize();
        initSurface();
        // Camera, ruler and cloud start run one second later on the main thread. Any exception in
        // them finishes the screen rather than leaving it half set up.
        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            try {
                initCamera(uid, ap);
                initRulerView();
                startCloud();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        });

        changeTopbarStatus(0);
        // throttleFirst ignores further back taps within one second of the first.
        RxView.clicks(iv_back).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> finish());
        scroll_bar.attachScrollView(scroller_bottomControl);
    }

    @BindView(R.id.ll_control2)
    LinearLayout ll_control2;

    @BindView(R.id.img_videoSwitch)
    ImageView img_videoSwitch;
    @BindView(R.id.cbx_turnOnCamera)
    MaskCheckBox cbx_turnOnCamera;
    @BindView(R.id.iv_lanVideoSwitch)
    BaseTxtImageview iv_lanVideoSwitch;
    @BindView(R.id.tv_retry)
    TextView tv_retry;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView video_loading;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.click_closeDownload)
    ImageView click_closeDownload;

    @BindView(R.id.tv_live_status)
    TextView tv_live_status;
    @BindView(R.id.tv_cloud_status)
    TextView tv_cloud_status;

    @BindView(R.id.tv_recordingFlag)
    TextView tv_recordingFlag;
    @BindView(R.id.scroll_bar)
    HorizontalScrollBar scroll_bar;
    @BindView(R.id.scroller_bottomControl)
    HorizontalScrollView scroller_bottomControl;
    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    @BindView(R.id.iv_rtcScreenshot)
    BaseTxtImageview iv_rtcScreenshot;
    @BindView(R.id.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;
    @BindView(R.id.tv_videoSpeed)
    TextView tv_videoSpeed;
    @BindView(R.id.click_playBackRuler)
    ImageView click_playBackRuler;
    @BindView(R.id.rl_playBackRuler)
    RelativeLayout rl_playBackRuler;
    @BindView(R.id.tv_startTime)
    TextView tv_startTime;
    @BindView(R.id.tv_duration)
    TextView tv_duration;
    @BindView(R.id.iv_downLoadVideo)
    BaseTxtImageview iv_downLoadVideo;
    @BindView(R.id.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo;
    @BindView(R.id.iv_rtcSound)
    BaseTxtImageview iv_rtcSound;
    @BindView(R.id.tv_calendar)
    TextView tv_calendar;
    @BindView(R.id.scroll_threeCamera)
    ScrollView scroll_threeCamera;
    @BindView(R.id.rl_threeCamera)
    RelativeLayout rl_threeCamera;
    @BindView(R.id.ll_rtcFullScreen)
    LinearLayout ll_rtcFullScreen;
    @BindView(R.id.iv_moveDetect)
    ImageView iv_moveDetect;
    @BindView(R.id.iv_voiceDetect)
    ImageView iv_voiceDetect;
    @BindView(R.id.rulerView)
    RulerView rulerView;

    @BindView(R.id.iv_timeAxis)
    BaseTxtImageview iv_timeAxis;
    @BindView(R.id.iv_humanoid)
    ImageView iv_humanoid;

    @BindView(R.id.surfaceCameraView)
    ScaleView surfaceCameraView;
    @BindView(R.id.iv_aiDetect)
    ImageView iv_aiDetect;
    @BindView(R.id.iv_pir)
    ImageView iv_pir;
    @BindView(R.id.rl_sdcardSelect)
    RelativeLayout rl_sdcardSelect;
    @BindView(R.id.rl_cloudSelect)
    RelativeLayout rl_cloudSelect;
    @BindView(R.id.rl_cloudDescription)
    RelativeLayout rl_cloudDescription;
    @BindView(R.id.rl_download) RelativeLayout rl_download;
    private KhjDownLoad khjDownLoad;

    @BindView(R.id.tv_pre)
    TextView tv_pre;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.ll_speed)
    LinearLayout ll_speed;

    /**
     * Switches to cloud playback. It stops SD playback on the device, drops the decoder surface,
     * makes sure a player exists, then loads the day on the calendar. Ruler drawing waits for the
     * list to arrive, and playback waits for a ruler release.
     */
    private void startCloud() {
        isPlaySDcard = false;
        // recType -1 is handled as having no cloud service: the dialog asking to open the service
        // appears and nothing is queried.
        if (cameraWrapper.getDeviceEntity().getRecType() == -1) {
            showPayCloudDialog();
            return;
        }
        if (mSurface != null && khjMediaPlayer != null) {
            khjMediaPlayer.setSurface(mSurface);
        }
        iv_rtcRecordVideo.setEnabled(false);
        tv_live_status.setText(R.string.playCloudBack);
        // The device stream is stopped before the subscription is disposed, so no more SD data
        // arrives for a subscription that has gone away.
        if (playSDSub != null) {
            cameraWrapper.playBackVideoStop();
            playSDSub.dispose();
            DebugUtils.error("取消SD卡回放的进度显示");
        }
        // Frees the decoder's hold on the surface so the cloud player is its only renderer.
        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        if (khjMediaPlayer == null) {
            DebugUtils.error("重新初始化百度");
            initBDPlayer();
        }

        // The day comes from the calendar label, so stepping days means changing that text before
        // calling here.
        long startTime = TimeUtil.date2Long(tv_calendar.getText().toString(), "yyyy-MM-dd");
        // Today's list is drawn. The previous day is then fetched without drawing so that a step
        // back finds it cached. previousDayTime is simply a time inside that previous day.
        long endTime = DateUtils.getTodayEnd(startTime) + 1;

        queryFileList(startTime, endTime, true, true);

        long previousDayTime = startTime - 1;
        queryFileList(DateUtils.getTodayStart(previousDayTime), DateUtils.getTodayEnd(previousDayTime), false, false);
    }

    /**
     * The positive button opens DeviceSettingActivity with the Cloud flag, device name and UID.
     * Cancel does nothing, and a tap outside cannot dismiss the dialog.
     */
    private void showPayCloudDialog() {
        new IOSAlertDialog(mContext)
                .init()
                .setTitle(getString(R.string.tips))
                .setMsg(getString(R.string.noCloudService))
                .setPositiveButton(App.context.getString(R.string.openService), view -> {
                    Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                    intent.putExtra("Cloud", true);
                    intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
                    intent.putExtra("UID", UID);
                    startActivity(intent);
                }).setNegativeButton(App.context.getString(R.string.cancel), view -> {
        }).setClickBlankCancellation(false).show();
    }

    @BindView(R.id.rl_speed)
    RelativeLayout rl_speed;
    /**
     * Hands each new Surface to the engine that isPlaySDcard selects. On destroy it stops that
     * engine's use of the surface before releasing it.
     */
    private void initSurface() {
        surfaceCameraView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Which engine gets the fresh surface depends on isPlaySDcard at that moment. The
                // cloud player is resumed, and the decoder gets a surface created for it.
                mSurface = new Surface(surface);
                DebugUtils.error("onSurfaceTextureAvailable" + isPlayback.get() + isPlaySDcard);
                if (isPlaySDcard) {
                    if (videoDecodec == null) {
                        videoDecodec = new glVideoDecodec2();
                    }
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                } else {
                    if (khjMediaPlayer != null) {
                        khjMediaPlayer.setSurface(mSurface);
                        khjMediaPlayer.resume();
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // The new surface is bound before the old one is released, so neither engine is
                // left pointing at a released surface.
                Surface oldSurface = mSurface;
                mSurface = new Surface(surface);
                if (khjMediaPlayer != null && isPlayback.get() && !isPlaySDcard) {
                    khjMediaPlayer.setSurface(mSurface);
                } else {
                    if (videoDecodec != null) {
                        videoDecodec.videoDecodecCreateSurface(mSurface);
                        videoDecodec.videoDecodecChangeSurface();
                    }
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                DebugUtils.error("android surface screen w = " + width + " h = " + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Cloud playback saves its position into currentPosition before suspending, so a
                // later ready event or onStart can resume from there. SD playback instead stops
                // the device stream.
                if (isPlayback.get()) {
                    if (isPlaySDcard) {
                        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                            cameraWrapper.playBackVideoStop();
                        }
                        if (videoDecodec != null) {
                            if (mSurface != null) {
                                videoDecodec.videoDecodecDestorySurface();
                            }
                        }
                    } else {
                        if (khjMediaPlayer != null) {
                            currentPosition = khjMediaPlayer.getCurrentDuration();
                            khjMediaPlayer.suspend();
                        }
                    }
                }
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = null;
                DebugUtils.error("onSurfaceTextureDestroyed");
                // Returning true tells TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * 负责实时监控视频的三宫格视频
     */
    private void realThreeCameraSetViewSize() {
        scroll_threeCamera.setVisibility(View.VISIBLE);
        ll_rtcFullScreen.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams threeLayoutParams = (FrameLayout.LayoutParams) rl_threeCamera.getLayoutParams();
        threeLayoutParams.width = screenWidth;
        threeLayoutParams.height = screenWidth / 16 * 27;
        threeLayoutParams.gravity = Gravity.NO_GRAVITY;
        rl_threeCamera.setLayoutParams(threeLayoutParams);

        RelativeLayout.LayoutParams rtcFullScreenLayoutParams = (RelativeLayout.LayoutParams) ll_rtcFullScreen.getLayoutParams();
        rtcFullScreenLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        rtcFullScreenLayoutParams.height = screenWidth / 16 * 27;
        ll_rtcFullScreen.setLayoutParams(rtcFullScreenLayoutParams);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceCameraView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth / 16 * 27;
        surfaceCameraView.setLayoutParams(layoutParams);
    }

    /**
     * 初始化视频解码器
     */
    private void initVideoDecode() {
        videoDecodec = new glVideoDecodec2();
        videoDecodec.setHw(false);
        videoDecodec.setFull(true);
    }

    /**
     * Nulls the field after disposing, so later checks see no tick running.
     */
    private void stopCloudProgress() {
        if (cloudProgressSub != null) {
            cloudProgressSub.dispose();
            cloudProgressSub = null;
        }
    }

    // 初始化 khjMediaPlayer
    private void initBDPlayer() {
        previousCloudVideoPathList = new ArrayList<>();
        khjMediaPlayer = new KHJMediaPlayer();
        khjMediaPlayer.setFull(true);
        khjMediaPlayer.setEventListener((KHJMediaPlayer player, int event, int param, int duration) -> {
            switch (event) {
                // Event 1 is handled by advancing: it hides alarm icons, greys out controls, stops
                // progress and opens the next clip. A cached copy is preferred, named by the URL's
                // last path segment cut at '?', so ".../x/clip7.mp4?sig=1" looks for "clip7.mp4".
                case 1: {
                    Observable.just(event).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                        iv_moveDetect.setVisibility(View.GONE);
                        iv_voiceDetect.setVisibility(View.GONE);
                        iv_humanoid.setVisibility(View.GONE);
                        iv_aiDetect.setVisibility(View.GONE);
                        iv_pir.setVisibility(View.GONE);
                        img_videoSwitch.setSelected(true);
                        changeLanVideoSwitchTxt(true);
                        enableButtons(false);
                        seekTo = 0;
                        stopCloudProgress();
                        // Advances only when a further clip exists and one was playing. At the
                        // last clip of the list, or after a reset to -1 with no clip, nothing
                        // opens.
                        if (cloudFileBeanList != null && currentCloudVideoIndex < cloudFileBeanList.size() - 1 && cloudFileBean != null) {
                            DebugUtils.error("当前data条目" + currentCloudVideoIndex);
                            CloudFileBean nextData = cloudFileBeanList.get(++currentCloudVideoIndex);

                            try {
                                // A URL whose last segment has no '?' makes substring throw. The
                                // catch logs it, and then no clip is opened.
                                String[] split = nextData.getRealUrl().split("/");
                                String s = split[split.length - 1];
                                String substring = s.substring(0, s.indexOf("?"));
                                String cacheCloudPath = cloudCacheFolder.getAbsolutePath() + "/" + substring;
                                if (FileUtil.isExist(cloudCacheFolder.getAbsolutePath(), substring)) {
                                    player.close();
                                    // -1 clears the resume point, so the ready handler starts the
                                    // new clip from its beginning.
                                    currentPosition = -1;
                                    player.open(cacheCloudPath);
                                    previousCloudVideoPathList.add(cacheCloudPath);
                                    DebugUtils.debug("缓存云存储视频存在 播放本地缓存视频:" + substring);
                                } else {
                                    player.close();
                                    currentPosition = -1;
                                    player.open(nextData.getRealUrl());
                                    DebugUtils.debug("缓存云存储不存在 播放Url视频:" + substring);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DebugUtils.error(e.getMessage());
                            }

                        }

                    });
                    break;
                }
                // Event 2 is handled as the opened clip being ready. It marks the decoder as not
                // live, applies volume, seek and rate, prefetches the following clip and starts
                // play, then refreshes icons and progress on the main thread.
                case 2: {
                    videoDecodec.setLive(false);
                    // With no selected clip, for example after playCloudVideo found nothing, the
                    // ready event is ignored.
                    if (currentCloudVideoIndex == -1) {
                        return;
                    }
                    if (!isReceiveSound) {
                        player.setVolume(0);
                    } else {
                        player.setVolume(100);
                    }

                    //恢复播放进度
                    if (currentPosition != -1) {
                        player.seek(currentPosition);
                    }

                    //删除之前播放的缓存视频
                    if (previousCloudVideoPathList != null && previousCloudVideoPathList.size() > 3) {
                        for (String previousCloudVideoPath : previousCloudVideoPathList) {
                            File file = new File(previousCloudVideoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        previousCloudVideoPathList.clear();
                    }

                    // Peeks at the following clip without moving the index, then caches it in the
                    // background. Example: at index 4 of 10, clip 5 is downloaded and the index
                    // stays 4.
                    if (cloudFileBeanList != null && currentCloudVideoIndex < cloudFileBeanList.size() - 1) {
                        DebugUtils.error("ready 后开始下载下一条视频" + currentCloudVideoIndex);
                        CloudFileBean nextData = cloudFileBeanList.get(++currentCloudVideoIndex);
                        currentCloudVideoIndex -= 1;
                        try {
                            downloadCacheCloudVideo(nextData.getRealUrl()); //后台下载下一条视频
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugUtils.error(e.getMessage());
                        }
                    }

                    // On a 4G device that is connected and idle for over 300000 ms, the camera
                    // link is dropped even while cloud playback goes on.
                    if (isLongTimeNotOperated()) {
                        cameraWrapper.disconnect();
                    }
                    DebugUtils.debug("云存储播放下一段倍速设置为:" + currentPlayBackSpeed);
                    // The rate is reapplied for every newly opened clip, so a chosen speed carries
                    // across clip changes.
                    player.setPlayRate(currentPlayBackSpeed);
                    player.play();
                    Observable.just(event).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                        if (video_loading.isShown()) {
                            DebugUtils.debug("loadingView.smoothToHide()");
                            video_loading.hide();
                        } else {
                            DebugUtils.debug("loadingView.已经隐藏了");
                        }
                        if (isReceiveSound) {
                            checkAudio(true);
                        }
                        img_videoSwitch.setSelected(false);
                        changeLanVideoSwitchTxt(false);
                        iv_takePhoto2.setEnabled(true);
                        iv_rtcScreenshot.setEnabled(true);
                        iv_receiveAudio2.setEnabled(true);

                        enableButtons(true);
                        stopCloudProgress();
                        // The index can change between the player thread and this posted block, so
                        // it is rechecked before get().
                        if (currentCloudVideoIndex == -1) {
                            return;
                        }
                        if (cloudFileBeanList == null || currentCloudVideoIndex > cloudFileBeanList.size() - 1) {
                            return;
                        }
                        cloudFileBean = cloudFileBeanList.get(currentCloudVideoIndex);
                        DebugUtils.debug("cloudFileBean.getAlarmType() = " + cloudFileBean.getAlarmType());
                        int alarmType = cloudFileBean.getAlarmType();
                        // Type 6 shows both the motion and the sound icon. Other types are tested
                        // with CameraWrapper.isAlarm in this order, and the first match wins, so a
                        // type matching both vehicle and humanoid shows only the AI icon.
                        if (alarmType == 6) {
                            iv_moveDetect.setVisibility(View.VISIBLE);
                            iv_voiceDetect.setVisibility(View.VISIBLE);
                        } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.vehicle, alarmType) || CameraWrapper.isAlarm(CameraWrapper.ALARM.pets, alarmType) || CameraWrapper.isAlarm(CameraWrapper.ALARM.nonMotorizedVehicle, alarmType)) {
                            iv_aiDetect.setVisibility(View.VISIBLE);
                        } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.humanoid, alarmType)) {
                            iv_humanoid.setVisibility(View.VISIBLE);
                        } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.move, alarmType) || CameraWrapper.isAlarm(CameraWrapper.ALARM.area, alarmType)) {
                            iv_moveDetect.setVisibility(View.VISIBLE);
                        } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.voice, alarmType)) {
                            iv_voiceDetect.setVisibility(View.VISIBLE);
                        } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.pirAlarm, alarmType)) {
                            iv_pir.setVisibility(View.VISIBLE);
                        }
                        DebugUtils.debug(cloudFileBean.getRealUrl());

                        // Cross-day check. Example: a clip drawn at 23:59:30 lasting 60 s ends at
                        // 00:00:30 the next day. That is past todayEnd, about five seconds before
                        // midnight, so isCheckNextDay is set. It is also within 15 s of day end,
                        // so the next day's list is fetched early without drawing.
                        long start = cloudFileBean.getDrawTime();
                        todayEnd = DateUtils.getTodayEnd(start) - 5000;

                        long end = start + cloudFileBean.getTimeLength() * 1000;
                        if (end > todayEnd) {
                            isCheckNextDay = true;
                            DebugUtils.error("需要检测跨天***********");
                        }
                        if (end > DateUtils.getTodayEnd(start) - 15000) { //需要提前请求下一天数据
                            // Day end plus 1000 ms is a moment inside the next day. Both its start
                            // time and the end of its day bound the query.
                            queryFileList(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000, DateUtils.getTodayEnd(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000), false, false);
                        }
                        openCloudProgress();
                        return;
                    }, e -> {
                        if (video_loading.isShown()) {
                            DebugUtils.debug("loadingView.smoothToHide()");
                            video_loading.hide();
                        }
                    });

                    break;
                }
            }
        });
        if (mSurface != null) {
            khjMediaPlayer.setSurface(mSurface);
        }

    }

    /**
     * Starts the timeline at the alarm time if one was given, otherwise now, and wires the drag
     * callbacks. The bar callbacks turn a finished drag into SD or cloud playback at the chosen
     * time.
     */
    private void initRulerView() {
        currentTimeMillis = gotoCloudAlarmRecordTime > 0 ? gotoCloudAlarmRecordTime : System.currentTimeMillis();
        tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
        rulerView.setCurrentTimeMillis(currentTimeMillis);
        timeSlots.clear();
        rulerView.setOnSelectedTimeListener(new OnSelectedTimeListener() {
            @Override
            public void onDragging(long selectStartX, long selectEndX) {

            }

            @Override
            public void onMaxTime() {
                // Limits of the range selector used for downloads, reported as toasts.
                MainToastUtil.showTxtToast(mContext, "不能超过10分钟", 0);
            }

            @Override
            public void onMinTime() {
                MainToastUtil.showTxtToast(mContext, "不能低于一分钟", 0);

            }
        });
        rulerView.setOnBarMoveListener(new OnBarMoveListener() {
            @Override
            public void onDragBar(boolean isLeft, long currentTime) {
                // Only records the time. Playback is not restarted until onBarMoveFinish.
                currentTimeMillis = currentTime;
            }

            @Override
            public void onBarMoving(long currentTimeMillis) {
                DebugUtils.debug("onBarMoving");
                VideoPlaybackActivity.this.currentTimeMillis = currentTimeMillis;
            }

            @Override
            public void onBarMoveFinish(long currentTimeMillis) {
                lastOnceOperateTime = System.currentTimeMillis();
                stopCloudProgress();
                DebugUtils.error("滚动结束*************************");
                pauseMoving = false;
                VideoPlaybackActivity.this.currentTimeMillis = currentTimeMillis;
                enableButtons(false);
                if (isPlaySDcard) {
                    //播放SD卡
                    video_loading.show();
                    // Stops the device stream, the current subscription and any pending next-file
                    // timer before seeking, so two SD files never feed the decoder at once. A
                    // running recording is closed before the jump.
                    cameraWrapper.playBackVideoStop();
                    DebugUtils.warn("停止回放");
                    if (playSDSub != null) {
                        playSDSub.dispose();
                    }
                    if (delayToPlaySdSub != null) {
                        delayToPlaySdSub.dispose();
                        delayToPlaySdSub = null;
                    }
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    if (isFirstPlayBack) {
                        isFirstPlayBack = false;
                        if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), VideoPlaybackActivity.this);
                        }
                    }

                    // Waits 800 ms before starting. onPressDown cancels this timer, so when the
                    // user grabs the ruler again only the last release starts playback, and only
                    // the watchdog is restarted.
                    playBackSubcrition = Observable.timer(800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        DebugUtils.error("开始回放" + DateUtils.getDateTime(VideoPlaybackActivity.this.currentTimeMillis));
                        rulerView.setShowTimeTxt(false);
                        findPlaybackVideoFile(VideoPlaybackActivity.this.currentTimeMillis);
                        packSdCard();
                    });
                } else {
                    //播放云存储
                    DebugUtils.error("结束去播放");
                    if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()){
                        khjMediaPlayer.close();
                    }
                    video_loading.show();
                    DebugUtils.error(" loadingView.show()" + video_loading.isShown());
                    // recType -1 resets the cloud index and position and reports the service as
                    // unavailable instead of playing.
                    if (cameraWrapper.getDeviceEntity().getRecType() == -1) {
                        currentCloudVideoIndex = -1;
                        currentPosition = -1;
                        MainToastUtil.showIconHToast(App.context, getString(R.string.notAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
                    } else {
                        if (cloudFileBeanList == null || cloudFileBeanList.isEmpty()) {

                            MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                            currentCloudVideoIndex = -1;
                        } else {
                            // Waits 500 ms so a quick re-grab of the ruler can cancel it in
                            // onPressDown. Clips are then looked up from the released time.
                            delayToQueryCloudSub = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                                rulerView.setShowTimeTxt(false);
                                playCloudVideo(VideoPlaybackActivity.this.currentTimeMillis, false);
                            });

                        }
                    }
                }
            }

            @Override
            public void onMoveExceedStartTime() {
            }

            @Override
            public void onMoveExceedEndTime() {
            }

            @Override
            public void onMaxScale() {

            }

            @Override
            public void onMinScale() {

            }

            @Override
            public void onPressDown() {
                pauseMoving = true;
                if (playBackSubcrition != null) {
                    playBackSubcrition.dispose();
                    playBackSubcrition = null;
                }
                if (delayToQueryCloudSub != null) {
                    delayToQueryCloudSub.dispose();
                    delayToQueryCloudSub = null;
                }
                if (rulerView != null) {
                    rulerView.setShowTimeTxt(true);
                }
                DebugUtils.error("onPressDown" + pauseMoving);
            }

            @Override
            public void onPressUp() {
                int scrollState = rulerView.getScrollState();
                if (scrollState != 2 && scrollState != 1) {
                    pauseMoving = false;
                }
                if (rulerView != null) {
                    rulerView.setShowTimeTxt(false);
                }
            }
        });
    }

    /**
     * SD stall watchdog, ticking every 8 s from 8 s on. A tick that saw zero bytes raises
     * noDataTimes, and the third empty tick in a row reconnects on an io thread if the screen is
     * in front. Ticks at 8, 16 and 24 s with no data read 0, 1 and 2, so the reconnect happens at
     * 24 s and not again at 32 s.
     */
    private void packSdCard() {
        DebugUtils.debug("sd卡回放断开重连监听 开启");
        if (video_loading != null && !video_loading.isShown()) {
            video_loading.show();
        }
        if (sdPackSub != null && !sdPackSub.isDisposed()) {
            sdPackSub.dispose();
        }
        sdPackSub = Observable.interval(8, 8, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(aLong -> {
                    if (totalVideo.get() == 0) {
                        //连续 3 次没有数据要重连
                        if (noDataTimes == 2 && isForeground) {
                            Observable.just(1).subscribeOn(Schedulers.io()).subscribe(integer -> {
                                DebugUtils.debug("SD 卡回放断开连接，reconnect");
                                cameraWrapper.reconnect();
                            });
                            DebugUtils.error("收不到视频断线啦！！！！");
                        }
                        noDataTimes += 1;
                    } else {
                        noDataTimes = 0;
                    }
                    totalVideo.set(0);
                });
        // Held in mDisposable as well as in sdPackSub, so it is tracked with the screen's other
        // subscriptions.
        mDisposable.add(sdPackSub);
    }

    /**
     * Every second it reads the player position into currentTimeMillis, relabels the calendar when
     * the day changes, switches to the next day's list after midnight, and moves the ruler unless
     * the user holds it. A position of 0 is skipped so a clip that has not started does not snap
     * the ruler to its start.
     */
    private void openCloudProgress() {
        stopCloudProgress();
        cloudProgressSub = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (!iv_takePhoto2.isEnabled()) {
                iv_takePhoto2.setEnabled(true);
            }
            currentPosition = khjMediaPlayer.getCurrentDuration();
            if (currentPosition != 0) {
                currentTimeMillis = cloudFileBean.getDrawTime() + currentPosition;
            }
            String dateTime = DateUtils.getDateByCurrentTiem(currentTimeMillis);
            if (!TextUtils.isEmpty(dateTime)) {
                if (!dateTime.contentEquals(tv_calendar.getText().toString())) {
                    tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                    // Hides the next-day button once playback reaches today, since there is no
                    // later day to step to.
                    if (currentTimeMillis >= DateUtils.getTodayStart(System.currentTimeMillis())) {
                        tv_next.setVisibility(View.GONE);
                    }
                }
            }
            if (isCheckNextDay) {
                // Compares whole seconds. With todayEnd in second S, the switch happens at the
                // first tick whose time is in second S + 1 or later.
                if (currentTimeMillis / 1000 >= todayEnd / 1000 + 1) {
                    DebugUtils.debug("播放到当前的最后一秒，跳转到下一天播放到当前的最后一秒，跳转到下一天");
                    if (currentTimeMillis > DateUtils.getTodayStart(System.currentTimeMillis())) {
                        tv_next.setVisibility(View.GONE);
                    }
                    // Loads and draws the next day's list. The index goes to -1 so ready events
                    // for the old list are ignored, and playback there waits for the user.
                    queryFileList(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000, DateUtils.getTodayEnd(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000), false, true);
                    currentCloudVideoIndex = -1;
                    isCheckNextDay = false;
                }
            }
            // pauseMoving keeps the ruler still while the user holds it, even though
            // currentTimeMillis keeps tracking playback.
            if (!pauseMoving && currentPosition != 0) {
                rulerView.setCurrentTimeMillis(cloudFileBean.getDrawTime() + currentPosition);
            }
        });
        mDisposable.add(cloudProgressSub);
    }

    /**
     * 时间戳 毫秒
     */
    private void queryFileList(long startTimeDate, long endTimeDate, boolean isFirst, boolean needDraw) {
        DebugUtils.debug("queryFileList:" + TimeUtil.getCurrDateTime(startTimeDate) + "*" + TimeUtil.getCurrDateTime(endTimeDate));
        if (cameraWrapper == null) {
            return;
        }
        if (cameraWrapper.getDeviceEntity().getRecType() == -1) {
            return;
        }
        long startTime = DateUtils.getTodayStart(System.currentTimeMillis());

        // The start of the requested day serves as the cache key. Comparing it with today's start
        // separates past days from today.
        long endTime = DateUtils.getTodayStart(startTimeDate);
        BaseJsonCallBack<BaseBean<List<CloudFileBean>>> callBack;
        List<CloudFileBean> cloudFileBeanList = cameraWrapper.getCloudMap().get(endTime);
        if (startTime != endTime) { //非当天
            if (cloudFileBeanList != null) {
                // A past day already cached is drawn only when asked and only in cloud mode, and
                // no request is made.
                if (needDraw) {
                    if (isPlayback.get() && !isPlaySDcard) {
                        DebugUtils.debug("云存储已有缓存数据");
                        this.cloudFileBeanList = cloudFileBeanList;
                        drawRuler(cloudFileBeanList);
                        video_loading.hide();
                    }
                }
                return;
            }
            callBack = new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(isFirst ? mContext : null) {
                @Override
                public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                    BaseBean<List<CloudFileBean>> body = response.body();
                    List<CloudFileBean> cloudFileBeanList = body.getData();
                    DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(startTimeDate));
                    if (cloudFileBeanList == null) {
                        cloudFileBeanList = new ArrayList<>(0);
                    }
                    // An empty result is cached as an empty list. For a past day that stops later
                    // calls from asking again, while for today an empty list triggers a new fetch
                    // each time.
                    cameraWrapper.getCloudMap().put(endTime, cloudFileBeanList);
                    DebugUtils.error("当前云文件列表大小：" + cloudFileBeanList.size());
                    if (needDraw) {
                        if (isPlayback.get() && !isPlaySDcard) {
                            VideoPlaybackActivity.this.cloudFileBeanList = cloudFileBeanList;
                            drawRuler(VideoPlaybackActivity.this.cloudFileBeanList);
                        }
                    }
                    video_loading.hide();
                }

            };
        } else { //当天
            if (cloudFileBeanList != null) {
                if (cloudFileBeanList.isEmpty()) { //如果是当天，则一直重新获取数据
                    callBack = new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(isFirst ? mContext : null) {
                        @Override
                        public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                            BaseBean<List<CloudFileBean>> body = response.body();
                            List<CloudFileBean> cloudFileBeanList = body.getData();
                            if (cloudFileBeanList == null) {
                                cloudFileBeanList = new ArrayList<>(0);
                            }
                            DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(startTimeDate));
                            cameraWrapper.getCloudMap().put(endTime, cloudFileBeanList);
                            DebugUtils.error("当前云文件列表大小：" + cloudFileBeanList.size());
                            if (needDraw) {
                                if (isPlayback.get() && !isPlaySDcard) {
                                    VideoPlaybackActivity.this.cloudFileBeanList = cloudFileBeanList;
                                    drawRuler(VideoPlaybackActivity.this.cloudFileBeanList);
                                }
                            }
                            video_loading.hide();
                        }

                    };
                } else { //当天有缓存 拿最后一项的时间通过请求并缓存数据，然后根据需求是否去绘制ruler
                    // Today with cached clips: the cache is drawn immediately, then a request from
                    // the last cached drawTime to the end bound picks up clips recorded since.
                    CloudFileBean cloudFileBean = cloudFileBeanList.get(cloudFileBeanList.size() - 1);
                    long lastTime = cloudFileBean.getDrawTime();
                    if (needDraw) {
                        this.cloudFileBeanList = cloudFileBeanList;
                        drawRuler(cloudFileBeanList);
                    }
                    NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), lastTime, endTimeDate, new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(null) {
                        @Override
                        public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                            BaseBean<List<CloudFileBean>> body = response.body();
                            List<CloudFileBean> cloudFileBeanUpdate = body.getData();
                            if (cloudFileBeanUpdate == null) {
                                cloudFileBeanUpdate = new ArrayList<>(0);
                            }
                            DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(startTimeDate));
                            // The update is appended only when its last clip is later than the
                            // cache's last clip. The merged list is the same object stored in the
                            // map, so the cache grows in place.
                            if (!cloudFileBeanList.isEmpty() && !cloudFileBeanUpdate.isEmpty()) { //如果之前有数据 且 更新后的数据最后一项的时间 大于前缓存的数据最后一项的时间
                                long drawTime = cloudFileBeanUpdate.get(cloudFileBeanUpdate.size() - 1).getDrawTime();
                                if (drawTime > cloudFileBeanList.get(cloudFileBeanList.size() - 1).getDrawTime()) {
                                    cloudFileBeanList.addAll(cloudFileBeanUpdate);
                                }
                            }
                            DebugUtils.error("当前云文件列表大小：" + cloudFileBeanList.size());
                            if (needDraw) {
                                if (isPlayback.get() && !isPlaySDcard) {
                                    VideoPlaybackActivity.this.cloudFileBeanList = cloudFileBeanList;
                                    drawRuler(VideoPlaybackActivity.this.cloudFileBeanList);
                                }
                            }
                            video_loading.hide();
                        }

                    });
                    return;
                }
            } else {
                callBack = new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(isFirst ? mContext : null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        BaseBean<List<CloudFileBean>> body = response.body();
                        List<CloudFileBean> cloudFileBeanList = body.getData();
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(startTimeDate));
                        if (cloudFileBeanList == null) {
                            cloudFileBeanList = new ArrayList<>(0);
                        }
                        cameraWrapper.getCloudMap().put(endTime, cloudFileBeanList);
                        DebugUtils.error("当前云文件列表大小：" + cloudFileBeanList.size());
                        if (needDraw) {
                            if (isPlayback.get() && !isPlaySDcard) {
                                VideoPlaybackActivity.this.cloudFileBeanList = cloudFileBeanList;
                                drawRuler(VideoPlaybackActivity.this.cloudFileBeanList);
                            }
                        }
                        video_loading.hide();
                    }

                };
            }
        }
        // The three branches that built a callback all end in this one request over the caller's
        // range.
        NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), startTimeDate, endTimeDate, callBack);
    }

    /**
     * Draws one slot per clip from its drawTime to drawTime plus length, padded by 5000 ms when
     * recType is 1 and by 2000 ms otherwise. Example: a 30 s clip at 10:00:00 with recType 1 fills
     * 10:00:00 to 10:00:35. An empty list toasts and clears the ruler.
     */
    private void drawRuler(List<CloudFileBean> cloudFileBeanList) {
        if (timeSlots == null || rulerView == null) {
            return;
        }
        timeSlots.clear();
        if (cloudFileBeanList == null || cloudFileBeanList.isEmpty()) {
            ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
            rulerView.clear();
            return;
        }

        // Every slot carries the start of the first clip's day as its base.
        long startTime = DateUtils.getTodayStart(cloudFileBeanList.get(0).getDrawTime());
        for (CloudFileBean cloudFileBean : cloudFileBeanList) {
            long drawTime = cloudFileBean.getDrawTime();
            long timeLength = 0;
            if (cameraWrapper.getDeviceEntity().getRecType() == 1) {
                timeLength = cloudFileBean.getDrawTime() + cloudFileBean.getTimeLength() * 1000 + 5000;
            } else {
                timeLength = cloudFileBean.getDrawTime() + cloudFileBean.getTimeLength() * 1000 + 2000;
            }
            timeSlots.add(new TimeSlot(startTime, drawTime, timeLength, cloudFileBean.getAlarmType()));
        }
        rulerView.setVedioTimeSlot(timeSlots);
    }

    /**
     * Finds the clip covering currentTimeMillis and opens it with currentPosition set to the
     * offset inside it. The ready event then seeks there and plays. With no list, or no clip
     * found, the player is closed, the index reset and a no-recording toast shown.
     */
    private void playCloudVideo(long currentTimeMillis, boolean isVideoOver) {
        if (cloudFileBeanList == null) {
            if (khjMediaPlayer != null) {
                khjMediaPlayer.close();
                currentCloudVideoIndex = -1;
                currentPosition = -1;
                video_loading.hide();
            }
            DebugUtils.debug("没有找到云");
            dismissLoading();
            ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
            return;
        }
        iv_moveDetect.setVisibility(View.GONE);
        iv_voiceDetect.setVisibility(View.GONE);
        iv_humanoid.setVisibility(View.GONE);
        iv_aiDetect.setVisibility(View.GONE);
        // isVideoOver chooses BinarySearch.findArrayIndexOrNeedData, while a plain ruler jump uses
        // BinarySearch.binSearch. Either returns -1 when no clip fits.
        int arrayIndex = isVideoOver ? BinarySearch.findArrayIndexOrNeedData(cloudFileBeanList, currentTimeMillis) : BinarySearch.binSearch(cloudFileBeanList, currentTimeMillis);
        DebugUtils.warn("cloud", arrayIndex + "*" + TimeUtil.getCurrDateTime(currentTimeMillis) + "**" + cloudFileBeanList.size());
        if (arrayIndex != -1) {
            CloudFileBean cloudFileBean = cloudFileBeanList.get(arrayIndex);

            String realUrl = cloudFileBean.getRealUrl();
            //当前下标
            currentCloudVideoIndex = arrayIndex;

            DebugUtils.debug(realUrl);
            if (khjMediaPlayer == null) {
                initBDPlayer();
            }
            //ms秒
            if (isVideoOver) {
                // In the isVideoOver case, a time past the clip's end moves to the clip's start,
                // so the clip plays from the beginning.
                if (currentTimeMillis - cloudFileBean.getDrawTime() > cloudFileBean.getTimeLength() * 1000) {
                    currentTimeMillis = cloudFileBean.getDrawTime();
                }
            }

            try {
                currentPosition = currentTimeMillis - cloudFileBean.getDrawTime();
                // The time lies after this clip ends, which is a gap in recording, so nothing is
                // opened.
                if (currentPosition > cloudFileBean.getTimeLength() * 1000) {
                    DebugUtils.debug("noRecordedVideo:");
                    dismissLoading();
                    ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
                    video_loading.hide();
                } else {
                    DebugUtils.warn(khjMediaPlayer.getDuration() / 1000 + "***" + currentPosition / 1000);
                    // Offsets past 57 s are set to 58 s. Example: clip at 10:00:00 and target
                    // 10:00:59 gives 59000 ms, which becomes 58000 ms.
                    if (currentPosition > 57 * 1000) {
                        currentPosition = 58 * 1000;
                    }
                    img_videoSwitch.setSelected(false);
                    changeLanVideoSwitchTxt(false);
                    DebugUtils.debug(realUrl);
                    DebugUtils.debug("云存储播放下一段倍速设置为:" + currentPlayBackSpeed);
                    khjMediaPlayer.setPlayRate(currentPlayBackSpeed);
                    khjMediaPlayer.open(realUrl);
                }
                DebugUtils.error(khjMediaPlayer.getDuration() / 1000 + "***" + currentPosition / 1000);
            } catch (Exception e) {
                video_loading.hide();
                dismissLoading();

                e.printStackTrace();
            }
        } else {
            iv_takePhoto2.setEnabled(false);
            currentCloudVideoIndex = -1;
            if (khjMediaPlayer != null) {
                khjMediaPlayer.close();
                currentPosition = -1;
                video_loading.hide();
            }
            DebugUtils.debug("没有找到云");
            dismissLoading();
            ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
        }
    }

    /**
     * 云存储下载视频
     */
    private void downloadCloudVideo() {
        if (khjDownLoad == null) {
            khjDownLoad = new KhjDownLoad();
        }

        if (khjMediaPlayer != null) {
            khjMediaPlayer.close();
            currentPosition = -1;
        }
        stopCloud.set(false);
        // The end is the start plus the duration label in minutes. A start of 12:00:00 with "5"
        // gives 12:05:00. A non-numeric label makes parseInt throw.
        long startTime = TimeUtil.date2Long(tv_startTime.getText().toString());
        long endTime = startTime + Integer.parseInt(tv_duration.getText().toString()) * 1000 * 60;
        DebugUtils.debug("startTime:" + TimeUtil.getCurrDateTime(startTime));
        DebugUtils.debug("endTime:" + TimeUtil.getCurrDateTime(endTime));

        // searchVideos returns a first and last clip index. null, or a first index above the last,
        // means no clip overlaps the range.
        int[] searchVideos = BinarySearch.searchVideos(cloudFileBeanList, startTime, endTime);
        ArrayList<String> downList = new ArrayList<>();
        if (searchVideos != null) {
            if (searchVideos[0] > searchVideos[1]) {
                ToastUtil.showToast(R.string.noCloudRecord);
                return;
            }
            for (int i = searchVideos[0]; i <= searchVideos[1]; i++) {
                String realUrl = cloudFileBeanList.get(i).getRealUrl();
                DebugUtils.debug(TimeUtil.long2String(cloudFileBeanList.get(i).getDrawTime(), "yyyy_MM_dd_HH_mm_ss"));
                downList.add(realUrl);
            }

            // The file is named after the midpoint of the first and last clip start times.
            // Example: clips at 12:00:00 and 12:04:00 name it 12:02:00.
            long midTime =
                    (cloudFileBeanList.get(searchVideos[0]).getDrawTime() + cloudFileBeanList.get(searchVideos[1]).getDrawTime()) / 2;
            DebugUtils.debug("下载文件第一个：" + TimeUtil.long2String(cloudFileBeanList.get(searchVideos[0]).getDrawTime()
                    , "yyyy_MM_dd_HH_mm_ss"));
            DebugUtils.debug("下载文件最后一个：" +
                    TimeUtil.long2String(cloudFileBeanList.get(searchVideos[1]).getDrawTime(), "yyyy_MM_dd_HH_mm_ss"));
            DebugUtils.debug("下载文件最后一个：" + TimeUtil.long2String(midTime, "yyyy_MM_dd_HH_mm_ss"));

            String subTag = "";
            if (cameraWrapper.isThreeCameraDev()) {
                subTag = "_three_";
            }

            // Name is that time, the device info id, a "_three_" tag for three-camera devices and
            // ".mov". An existing file of that name stops the download with a toast.
            String mp4Name = TimeUtil.long2String(midTime, "yyyy_MM_dd_HH_mm_ss") + "_" + cameraWrapper.getDeviceEntity().getDeviceInfoId() + subTag + ".mov";
            downloadPath = deviceFolder.getAbsolutePath() + "/" + mp4Name;
            if (FileUtil.isExist(deviceFolder.getAbsolutePath(), mp4Name)) {
                ToastUtil.showToast(R.string.redundantDownload);
                return;
            }
            DebugUtils.debug("开始下载云存储");

            Observable.create((ObservableEmitter<VideoDownloadBean> emitter) -> khjDownLoad.start(downList, downloadPath, (index, code, totalLength, current) -> {
                        DebugUtils.debug("index:" + index + "*code:" + code + "*current:" + current + "total:" + totalLength);
                        VideoDownloadBean videoDownloadBean = new VideoDownloadBean(index, code, totalLength, current, downList.size());

                        // A non-zero code completes the stream, which also counts as the end of a
                        // failed download. A finished last file completes it too, and any other
                        // callback pushes a progress bean.
                        if (code != 0) {
                            emitter.onComplete();
                        } else if (current >= totalLength) {
                            if (index == downList.size() - 1) {
                                emitter.onComplete();
                            } else {
                                emitter.onNext(videoDownloadBean);
                            }
                        } else {
                            emitter.onNext(videoDownloadBean);
                        }
                    }
                    )
            ).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> showDownloadDialog(mp4Name, () -> OkGo.getInstance().cancelTag("download"))).doFinally(() -> {
                        // doFinally runs on success, failure and disposal, so the save step always
                        // runs. It checks for the file itself.
                        saveCloudVideoToPhoto();
                    }
            ).subscribe(videoDownloadBean -> {
                setDownloadProgress(videoDownloadBean.getProgress());
            });
        } else {
            ToastUtil.showToast(R.string.noCloudRecord);

        }
    }

    /**
     * Copies the finished download into the album on an io thread, then reports on the main
     * thread. A cancel shows its own toast and resets stopCloud, and the panel is hidden and the
     * downloader stopped unless the screen is finishing.
     */
    private void saveCloudVideoToPhoto() {
        showLoading(getString(R.string.Saving));
        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            boolean isExist = false;
            int slashIndex = downloadPath.lastIndexOf("/");
            String mp4Name = downloadPath.substring(slashIndex + 1);
            DebugUtils.warn("视频名字" + mp4Name);
            File file = new File(downloadPath);
            // A missing file, as after a failed or cancelled download, is reported as a failure
            // without touching the album.
            if (file.exists()) {
                isExist = SaveMediaUtils.saveVideoToAlbum(mContext, downloadPath, true);
            } else {
                DebugUtils.debug("文件不存在");
            }
            emitter.onNext(isExist);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> mDisposable.add(disposable)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean isSuccess) {
                dismissDownloadDialog();
                if (!stopCloud.get()) {
                    if (isSuccess) {
                        MainToastUtil.showIconHToast(mContext, getString(R.string.cloudVideoDownloadFinish), MainToastUtil.TOAST_TYPE.SUCCESS);
                    } else {
                        MainToastUtil.showIconHToast(mContext, getString(R.string.cloudVideoDownloadFailureTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                } else {
                    ToastUtil.showToast(R.string.DownloadCancel);
                    stopCloud.set(false);
                }
                if (!isFinishing()) {
                    rl_download.setVisibility(View.GONE);
                    khjDownLoad.stop();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                MainToastUtil.showIconHToast(mContext, getString(R.string.cloudVideoDownloadFailureTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                dismissDownloadDialog();
                if (!isFinishing()) {
                    rl_download.setVisibility(View.GONE);
                    khjDownLoad.stop();
                }
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        });
    }

    /**
     * isStop true shows the play label and false shows the stop label, so the button offers the
     * opposite of the current state.
     */
    private void changeLanVideoSwitchTxt(boolean isStop) {
        iv_lanVideoSwitch.setSelect(isStop);
        iv_lanVideoSwitch.setTxt(getString(isStop ? R.string.playBackVideo : R.string.stopBackVideo));
    }

    /**
     * A non-4G device always reconnects. A 4G device only reconnects within 300000 ms (five
     * minutes) of the last ruler release: 4 minutes gives true, 6 gives false.
     */
    public boolean isNeedReconnect() {
        if (!is4GDev) {
            return true;
        }
        return System.currentTimeMillis() - lastOnceOperateTime < 5 * 60 * 1000;
    }

    /**
     * True only for a connected 4G device idle for more than 300000 ms. Playback callbacks use it
     * to disconnect.
     */
    public boolean isLongTimeNotOperated() {
        if (!is4GDev) {
            return false;
        }
        if (!connectSuccess.get()) {
            return false;
        }
        return System.currentTimeMillis() - lastOnceOperateTime > 5 * 60 * 1000;
    }

    /**
     * Same idle test without the connection check.
     */
    public boolean isLongTimeNotOperatedShowDialog() {
        if (!is4GDev) {
            return false;
        }
        return System.currentTimeMillis() - lastOnceOperateTime > 5 * 60 * 1000;
    }

    /**
     * Background-caches one cloud clip under the URL's last path segment cut at '?'. An existing
     * file is skipped. The resulting path is also kept in the cacheCloudPath field.
     */
    private void downloadCacheCloudVideo(String url) {
        List<String> lis = new ArrayList<>();
        lis.add(url);
        String[] split = url.split("/");
        String s = split[split.length - 1];
        String substring = s.substring(0, s.indexOf("?"));

        // Like the player's cache lookup, a URL with no '?' makes substring throw here, and the
        // caller catches it.
        cacheCloudPath = cloudCacheFolder.getAbsolutePath() + "/" + substring;
        DebugUtils.debug("cacheCloudPath:" + cacheCloudPath);
        if (FileUtil.isExist(cloudCacheFolder.getAbsolutePath(), substring)) {
            DebugUtils.debug("缓存云存储视频存在:" + substring);
            return;
        }
        DebugUtils.debug("开始下载云存储");
        NetModel.getInstance().downloadFile(url, cacheCloudPath, i -> {
            if (i == 0) {
                DebugUtils.debug("云存储下载完成:" + Thread.currentThread());
            } else {
                DebugUtils.debug("云存储下载失败");
            }
        });
    }

    private String cacheCloudPath;

    /**
     * Binds the screen to the camera by UID: it registers callbacks, reads device facts and starts
     * a connection when needed. It then creates the per-user media, private and cloud cache
     * folders, clears the cloud cache and marks the camera as watched.
     */
    private void initCamera(String uid, boolean isAP) throws Exception {
        UID = uid;
        isAp = isAP;
        DebugUtils.debug("ssid:" + WiFiUtil.getInstance(getApplicationContext()).getSSID() + "*" + UID);
        cameraWrapper = CameraManager.getInstance().getCameraWrapper(UID);
        cameraWrapper.setPushCallback(this);

        deviceEntity = cameraWrapper.getDeviceEntity();

        deviceInfoId = deviceEntity.getDeviceInfoId();
        deviceName = deviceEntity.getDeviceName();
        deviceCapacity = TxtUtils.getCap(deviceEntity.getCapacity());
        isAdmin = deviceEntity.getIsAdmin();

        String ksim = deviceEntity.getIccid();
        // A non-empty ICCID or the FOURG capability marks the device as 4G, which turns on the
        // five-minute idle rules.
        if ((ksim != null && !TextUtils.isEmpty(ksim)) || cameraWrapper.getDevCap(CameraWrapper.Capability.FOURG)) {
            is4GDev = true;
        }


        if (!TextUtils.isEmpty(deviceCapacity)) {
            isDoubleCameraDev = cameraWrapper.isDoubleCameraDev();
        }
        int status = cameraWrapper.getStatus();
        cameraWrapper.setOnOffLineCallback(this, true);
        DebugUtils.error("status" + status);
        if (!isAp) {
            // In statuses 0 and 1 a reconnect is scheduled for 2000 ms later. It is cancelled if
            // getCapability answers first, so a camera that responds is not reconnected. Other
            // statuses connect right away, and AP mode does neither.
            if (status == 0 || status == 1) {
                DebugUtils.error("开启倒计时");
                if (delayReconnectSubscrition != null) {
                    delayReconnectSubscrition.dispose();
                    delayReconnectSubscrition = null;
                }
                delayReconnectSubscrition = Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                    DebugUtils.error("连接设备倒计时后重连" + aLong);
                    DebugUtils.error(cameraWrapper.getUid());
                    cameraWrapper.reconnect();
                });
                cameraWrapper.getmCamera().getCapability(result -> {
                    DebugUtils.debug("判断设备是否真实在线" + result);
                    if (delayReconnectSubscrition != null) {
                        delayReconnectSubscrition.dispose();
                        delayReconnectSubscrition = null;
                    }
                });
            } else {

                cameraWrapper.connect();
            }
        }

        DebugUtils.error("连接状态:" + status);
        deviceFolder = new File(MyConstans.KanHuJiaPath + UserManager.getInstance(App.context).getUserEntity().getUserAccount());
        devicePrivateFolder = new File(MyConstans.KanHuJiaPrivatePath + UserManager.getInstance(App.context).getUserEntity().getUserAccount());
        if (!deviceFolder.exists()) {
            deviceFolder.mkdirs();
        }
        if (!devicePrivateFolder.exists()) {
            devicePrivateFolder.mkdirs();
        }
        cloudCacheFolder = new File(MyConstans.KanHuJiaPrivatePath + UserManager.getInstance(App.context).getUserEntity().getUserAccount() + "/CloudCache");
        if (!cloudCacheFolder.exists()) {
            cloudCacheFolder.mkdirs();
        }

        // Cached cloud clips from earlier sessions are cleared as the screen opens.
        FileUtil.clearCloudCache(cloudCacheFolder);
        cameraWrapper.setWatching(true);
    }


    /**
     * Status 2 shows the sound icon active and 0 inactive. During SD playback above 1x with sound
     * on, only a toast appears and audio output is not started, though isReceiveSound stays true.
     */
    private void checkAudio(boolean selected) {
        isReceiveSound = selected;
        setSoundViewStatus(selected ? 2 : 0);
        if (videoDecodec != null && isReceiveSound && isPlaySDcard && videoDecodec.getSpeed() > 1) {
            MainToastUtil.showTxtToast(mContext, R.string.HighMultiplePlayback, 0);
        } else {
            receviceAudio(isReceiveSound);
        }
    }

    private void setSoundViewStatus(int status) {
        if (status == 0) {//关闭
            iv_rtcSound.setImageChildBackground(R.drawable.baby_icon_normal_sound, R.color.colorText666);
        } else if (status == 1) {
            iv_rtcSound.setImageChildBackground(R.drawable.baby_icon_disable_sound, R.color.color_9797);
        } else if (status == 2) {//点击后
            iv_rtcSound.setImageChildBackground(R.drawable.baby_icon_click_sound, R.color.color_F87);
        }
    }

    /**
     * Drives both outputs. The audio object plays or stops, and during cloud playback the player
     * volume is set to 100 or 0.
     */
    private void receviceAudio(boolean isReceiveSound) {
        if (audio != null) {
            if (isReceiveSound) {
                audio.PlayStart();
            } else {
                audio.PlayStop();
            }
        }
        //百度播放
        if (isPlayback.get() && !isPlaySDcard) {
            if (khjMediaPlayer != null) {
                if (isReceiveSound) {
                    khjMediaPlayer.setVolume(100);
                } else {
                    khjMediaPlayer.setVolume(0);
                }
            }

        }
    }

    /**
     * Recording needs MANAGE_EXTERNAL_STORAGE. Without it the request runs and hasPerRecordVideo
     * is called back on grant.
     */
    public void requestPerRecordVideo() {
        if (XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            hasPerRecordVideo();
        } else {
            requestPermission(mContext, this::hasPerRecordVideo, getString(R.string.DownloadCloudVideoPermissionRejectPrompt), getString(R.string.RecordVideoPermissionDescription), "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }

    /**
     * Toggles recording. A running recording is closed. Otherwise, when the camera is not
     * connected, recording starts only if the cloud player is playing. A stopped player and a
     * missing player each get their own refusal message.
     */
    private void hasPerRecordVideo() {
        if (isRecordingMP4.get()) {
            closeRecordFile();
        } else {
            if (!connectSuccess.get()) {
                if (khjMediaPlayer == null || !khjMediaPlayer.isPlaying()) {
                    if (khjMediaPlayer != null && !khjMediaPlayer.isPlaying()) {
                        MainToastUtil.showIconHToast(mContext, R.string.cannotRecordBefore2, MainToastUtil.TOAST_TYPE.FAILURE);
                    } else {
                        MainToastUtil.showIconHToast(mContext, R.string.cannotRecordBefore, MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                    return;
                }
            }
            iv_rtcRecordVideo.setEnabled(false);
            iv_rtcRecordVideo.setImageChildBackground(R.drawable.icon_record_sel, R.color.color_F87);
            // The file name joins the current time string and the device info id, with "_three"
            // added for three-camera devices.
            mp4Path = deviceFolder.getAbsolutePath() + "/" + TimeUtil.getCurrDateTime() + deviceInfoId + ".mov";
            if (cameraWrapper.isThreeCameraDev()) {
                mp4Path = deviceFolder.getAbsolutePath() + "/" + TimeUtil.getCurrDateTime() + deviceInfoId + "_three.mov";
            }
            isRecordingMP4WithAudio.set(isReceiveSound && cameraWrapper.getmCamera().isRecvAudioOn());

            if (isPlayback.get()) {
                isRecordingMP4WithAudio.set(true);
            }
            // muxing must be open before isRecordingMP4 is set, because the data callbacks start
            // writing as soon as the flag is true.
            muxing.open(mp4Path, isRecordingMP4WithAudio.get()); //开启录制
            showRecordingTime();
            isRecordingMP4.set(true);
            // The record button stays disabled for one second so a double tap cannot stop the
            // recording as it starts.
            Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> mDisposable.add(disposable)).subscribe(aLong -> {
                        if (iv_rtcRecordVideo != null) {
                            iv_rtcRecordVideo.setEnabled(true);
                        }
                    }
            );
        }
    }

    /**
     * Clears the flag before muxing.close so the data threads stop writing first. The file is then
     * copied into the album on an io thread. A missing file, as after a very short recording, ends
     * in the "too short" toast.
     */
    private void closeRecordFile() {
        if (isRecordingMP4.get()) {
            isRecordingMP4.set(false);
            muxing.close();
            if (recordingFlagSub != null) {
                recordingFlagSub.dispose();
            }
            showLoading(getString(R.string.Saving));
            Observable.create((ObservableEmitter<Boolean> emitter) -> {
                boolean isExist = false;
                int slashIndex = mp4Path.lastIndexOf("/");
                String mp4Name = mp4Path.substring(slashIndex + 1);
                DebugUtils.warn("视频名字" + mp4Name);
                File file = new File(mp4Path);
                if (file.exists()) {
                    isExist = SaveMediaUtils.saveVideoToAlbum(mContext, mp4Path, true);
                } else {
                    DebugUtils.debug("文件不存在");
                }
                emitter.onNext(isExist);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> mDisposable.add(disposable)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean isSuccess) {
                    if (isSuccess) {
                        MainToastUtil.showIconHToast(mContext, getString(R.string.ScreenRecordingHasBeenSavedToTheAlbum), MainToastUtil.TOAST_TYPE.SUCCESS);
                    } else {
                        MainToastUtil.showIconHToast(mContext, getString(R.string.recordTimeLess), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                    tv_recordingFlag.setText("");
                    tv_recordingFlag.setVisibility(View.GONE);
                    mp4Path = "";
                    isRecordingMP4.set(false);
                    isRecordingMP4WithAudio.set(false);
                    iv_rtcRecordVideo.setImageChildBackground(R.drawable.selector_btn_baby_record, R.color.colorText666);
                    dismissLoading();

                }

                @Override
                public void onError(Throwable e) {
                    MainToastUtil.showIconHToast(mContext, getString(R.string.recordTimeLess), MainToastUtil.TOAST_TYPE.FAILURE);
                    tv_recordingFlag.setText("");
                    tv_recordingFlag.setVisibility(View.GONE);
                    mp4Path = "";
                    isRecordingMP4.set(false);
                    isRecordingMP4WithAudio.set(false);
                    iv_rtcRecordVideo.setImageChildBackground(R.drawable.selector_btn_baby_record, R.color.colorText666);
                    dismissLoading();
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * interval emits 0 after the first second, so the label shows aLong + 1 seconds: 1 s, 2 s and
     * so on.
     */
    private void showRecordingTime() {
        tv_recordingFlag.setVisibility(View.VISIBLE);
        recordingFlagSub = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(aLong -> {
                    tv_recordingFlag.setText(DateUtils.getTimeByCurrentSecond(aLong + 1));
                });
    }

    @Override
    public void Offline(Camera camera) {

    }

    /**
     * In state 0 it reads whether the device supports NewPlayBack, which decides how recordings
     * are timestamped.
     */
    @Override
    public void Online(Camera camera, int i) {
        if (i == 0) {
            if (cameraWrapper != null) {
                newPlayBackDev = cameraWrapper.getDevCap(CameraWrapper.Capability.NewPlayBack);
            }
        }
    }

    @Override
    public void onPush(CameraMessageBean messageBean) {
        switch (messageBean.getType()) {
            case 0: {
                DebugUtils.error("摄像头已关闭");
                checkAudio(false);
                cameraClosed.set(true);
                if (isRecordingMP4.get()) {
                    closeRecordFile();
                }
                if (lanDrawable != null && lanDrawable.isRunning()) {
                    lanDrawable.stop();
                }
                if (cameraWrapper != null) {
                    cameraWrapper.stopSendAudio();
                    isRecordingAudio.set(false);
                    if (audio != null) {
                        audio.RecordStop();
                    }
                    cameraWrapper.stopReceiveVideo();

                }
                video_loading.hide();
                connectSuccess.set(false);

                isRunning.set(false);
                enableButtons(false);
                break;
            }
            case 1: {
                DebugUtils.error("打开摄像头");
                cameraClosed.set(false);
                connectSuccess.set(true);
                triggerTips(2);
                if (!isPlayback.get()) {
                    DebugUtils.error("开启视频1");
                    surfaceCameraView.setVisibility(View.VISIBLE);

                    isRunning.set(false);
                    if (App.getTopActivity() instanceof WatchVideoActivity) {
                        DebugUtils.error("开启视频");
                    }

                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Case 1 shows the closed-camera tip, plus the turn-on switch for admins outside playback.
     * Case 2 hides both. Case 3 shows the low-battery tip without the switch. Nothing happens
     * before the views are bound.
     */
    private void triggerTips(int number) {
        if (cbx_turnOnCamera != null && tv_tip != null) {
            if (number == 1) {
                isShowTvTurnOnCamera = true;
                if (isAdmin && !isPlayback.get()) {
                    cbx_turnOnCamera.setVisibility(View.VISIBLE);
                }
                tv_tip.setText(getString(R.string.deviceClosed));
                tv_tip.setVisibility(View.VISIBLE);
            } else if (number == 2) {
                cbx_turnOnCamera.setVisibility(View.GONE);
                isShowTvTurnOnCamera = false;

                tv_tip.setVisibility(View.GONE);
            } else if (number == 3) {
                cbx_turnOnCamera.setVisibility(View.GONE);
                isShowTvTurnOnCamera = false;
                tv_tip.setText(getString(R.string.DevBatteryLow));
                tv_tip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Enables or disables every playback control together. The sound icon shows its disabled look
     * when off and its on/off state when on.
     */
    public void enableButtons(boolean enable) {
        DebugUtils.debug("设置失效" + enable);
        iv_rtcScreenshot.setEnabled(enable);
        ll_speed.setEnabled(enable);
        iv_rtcRecordVideo.setEnabled(enable);
        iv_downLoadVideo.setEnabled(enable);
        iv_timeAxis.setEnabled(enable);
        iv_rtcSound.setEnabled(enable);
        if (enable) {
            setSoundViewStatus(isReceiveSound ? 2 : 0);
        } else {
            setSoundViewStatus(1);
        }
    }

    @Override
    public void call(int i, byte b, String s) {

    }

    /**
     * Clears the decoder cache and plays the SD file covering currentTime, or toasts when none
     * covers it.
     */
    private void findPlaybackVideoFile(long currentTime) {
        if (videoDecodec != null) {
            videoDecodec.cleanCache();
        }
        int index = BinarySearch.binSearchVideoRecord(fileTimeInfoArrayList, currentTime);
        DebugUtils.debug("查找" + DateUtils.getDateTime2(currentTime) + "*" + index + "list大小：" + fileTimeInfoArrayList.size());
        if (index != -1) {
            playBack(index, currentTime);
        } else {
            video_loading.hide();
            ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugUtils.debug("onResume");
        isForeground = true;
        if (mSurface != null) {
            if (!isPlayback.get() || isPlaySDcard) {
                if (videoDecodec != null) {
                    videoDecodec.videoDecodecDestorySurface();
                    DebugUtils.warn("onResume Surface");
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                }
            } else {
                if (khjMediaPlayer != null) {
                    khjMediaPlayer.setSurface(mSurface);
                    khjMediaPlayer.resume();
                    if (isReceiveSound) {
                        khjMediaPlayer.setVolume(100);
                    }
                }
            }
        }
        //状态复原
        try {
            if (cameraWrapper != null) {
                if (!cameraWrapper.isSetOfflineCallback()) {
                    cameraWrapper.setOnOffLineCallback(this, true);
                }
                if (!cameraWrapper.isSetPushCallback()) {
                    cameraWrapper.setPushCallback(this);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
        if (isPlayback.get()) {
            if (tv_sdcardPlayback != null && tv_sdcardPlayback.isSelected()) {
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
                    if (currentPosition != -1) {
                        khjMediaPlayer.play();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugUtils.debug("WatchVideo On Pause");

        isForeground = false;
        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        if (isRecordingMP4.get()) {
            closeRecordFile();
        }
        if (isPlayback.get() && !isPlaySDcard) {
            if (khjMediaPlayer != null) {
                khjMediaPlayer.setVolume(0);
            }
        }
        // The screen below (or this one, in onResume) takes the camera's callbacks again.
        if (cameraWrapper != null) {
            cameraWrapper.setOnOffLineCallback(null, false);
            cameraWrapper.setPushCallback(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugUtils.debug("WatchVideo On Stop");
        isForeground = false;
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            cameraWrapper.playBackVideoStop();
        }

        if (isPlayback.get() && khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
            khjMediaPlayer.stop();
            khjMediaPlayer.suspend();
        }
        isRunning.set(false);
        if (audio != null) {
            audio.PlayStop();
            audio.RecordStop();
        }

        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
            videoDecodec.disableAudio();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (khjMediaPlayer != null) {
            if (khjMediaPlayer.isPlaying()) {
                khjMediaPlayer.close();
            }
            khjMediaPlayer.release();
            khjMediaPlayer = null;
        }
    }

    /**
     * Marks the link as not yet delivering video and hides tips and the retry button. It runs as
     * each SD file's subscription starts.
     */
    public void connectingNotice() {
        connectSuccess.set(false);
        triggerTips(2);
        if (tv_retry != null) {
            this.tv_retry.setVisibility(View.GONE);
        }
    }

    /**
     * Streams one SD file from the device starting at currentTime, decodes it and tracks progress.
     * When the file ends, it waits and then plays the next file, or moves to the next day after
     * the last one. Durations are in seconds and become milliseconds here.
     */
    private void playBack(int index, long currentTime) {
        if (videoDecodec == null) {
            initVideoDecode();
        }
        QuerySdCardBean querySdCardBean = fileTimeInfoArrayList.get(index);
        long videoDuration = (long) querySdCardBean.duration * 1000;
        DebugUtils.debug("duration", querySdCardBean.duration);
        long videofiletime = querySdCardBean.startTime * 1000;

        // The device file is named from its start time plus ".mp4".
        String timeFile = DateUtils.getDateTime2(querySdCardBean.startTime * 1000) + ".mp4";
        DebugUtils.error("开始回放" + timeFile + DateUtils.getDateTime2(currentTime));

        pauseMoving = false;
        CommonUtil.setSpeakerphoneOn(App.context, true);
        img_videoSwitch.setSelected(false);
        changeLanVideoSwitchTxt(false);
        if (fastReplay) {
            if (currentPlayBackSpeed >= 2) {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(2, false), this);
            } else {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
            }
        }
        videoDecodec.setLive(false);
        if (videoDecodec != null) {
            videoDecodec.enableAudio(bs -> {
                if (audio != null && isForeground) {
                    if (videoDecodec != null && !videoDecodec.getPause() && videoDecodec.getSpeed() < 2) {
                        audio.Write(bs);
                    }
                }
            });
        }
        Observable.create((ObservableEmitter<Long> emitter) -> {
            DebugUtils.debug("offset初始", (float) ((int) (currentTime - videofiletime) * 100 / videoDuration));
            videoDecodec.cleanCache();
            ptsConts.set(0);
            // Each rendered frame lowers ptsConts, resetting it to 0 once its old value reaches
            // -50. It also keeps tmpPts as the last rendered time and applies the 4G idle
            // disconnect.
            videoDecodec.setRenderPts(aLong -> {
                if (tmpPts != aLong || !videoDecodec.getPause()) {
                    tmpPts = aLong;
                    if (ptsConts.getAndDecrement() <= -50) {
                        ptsConts.set(0);
                    }
                    if (isLongTimeNotOperated()) {
                        cameraWrapper.disconnect();
                        Offline(cameraWrapper.getmCamera());
                    }
                }
            });
            // The start offset is the chosen time minus the file start, in milliseconds. Jumping
            // to 10:00:30 in a file starting at 10:00:00 passes 30000.
            cameraWrapper.getmCamera().playBackVideoStart(timeFile, (int) (currentTime - videofiletime), (i, data, dataLen, totalLen, timeStampStart) -> {
                if (i == 0) {
                    if (videoDecodec != null && isPlayback.get() && isPlaySDcard) {
                        // 解码队列积压过多时按倍速等待
                        while (ptsConts.getAndIncrement() >= 50) {
                            try {
                                int sleepTime = currentPlayBackSpeed == 4 ? 200 : (currentPlayBackSpeed == 3 ? 300 :
                                        (currentPlayBackSpeed == 2 ? 500 : 900));
                                Thread.sleep(sleepTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        long offset = 0;
                        if (dataLen > 0) {
                            // Playback offset in ms is the file duration scaled by totalLen over
                            // dataLen, plus one. Example: a 60000 ms file at 30000 of 60000 gives
                            // 30001 ms.
                            offset = videoDuration * totalLen / dataLen + 1; //单位毫秒
                        }
                        //毫秒单位
                        videoDecodec.videoDecodec(data, offset + videofiletime);
                        videoDecodec.setSpeed(currentPlayBackSpeed);
                        totalVideo.set(totalVideo.get() + data.length);
                    }
                    if (isRecordingMP4.get()) {
                        if (muxing != null) {
                            muxing.write(data, false, newPlayBackDev ? totalLen : -1);
                        }
                    }
                    if (isLongTimeNotOperated()) {
                        cameraWrapper.disconnect();
                    }

                    long offset = videoDuration * totalLen / dataLen + 1; //单位毫秒
                    temFrameCount += 1;
                    // Only every tenth packet emits progress, which limits main-thread updates.
                    if (temFrameCount % 10 == 0) {
                        emitter.onNext(offset);
                        temFrameCount = 0;
                    }
                    // totalLen reaching dataLen means the file is done. The pause before the next
                    // file is the file end minus the last rendered time, replaced by 1500 ms when
                    // outside 1000..5000. For example, 2000 ms stays, while 400 ms becomes 1500.
                    if (totalLen >= dataLen) {
                        long timeEvery = videofiletime + offset;
                        if (tmpPts > 0) {
                            delayMillisecond = timeEvery - tmpPts;
                            if (delayMillisecond < 1000 || delayMillisecond > 5000) {
                                delayMillisecond = 1500;
                            }
                        }
                        DebugUtils.debug("回放下一个文件，延迟:" + delayMillisecond);
                        emitter.onComplete();
                    }
                } else {
                    DebugUtils.error("回放错误代码" + i);
                    emitter.tryOnError(new Throwable(App.context.getString(R.string.playbackError)));
                }
            }, (bytes, offset) -> {
                if (!isForeground) {
                    return;
                }
                if (videoDecodec != null && !videoDecodec.getPause() && videoDecodec.getSpeed() < 2 && !isStopRecvAudio) {
                    videoDecodec.writeAudio(bytes, offset);
                }
                if (isRecordingMP4.get()) {
                    if (muxing != null) {
                        muxing.write(bytes, true, newPlayBackDev ? offset : -1);
                    }
                }
            });
        }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            connectingNotice();
        }).doFinally(() -> {
            dismissLoading();
        }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                playSDSub = d;
                mDisposable.add(d);
                videoDecodec.setPause(false);
                img_videoSwitch.setSelected(false);
                changeLanVideoSwitchTxt(false);
                enableButtons(true);
            }

            @Override
            public void onNext(Long offset) {
                if (!isForeground) {
                    return;
                }
                connectSuccess.set(true);
                if (audio != null) {
                    if (isReceiveSound) {
                        audio.PlayStart();
                    } else {
                        audio.PlayStop();
                    }
                }
                isStopRecvAudio = !isReceiveSound;
                if (video_loading.isShown()) {
                    video_loading.hide();
                }
                surfaceCameraView.setVisibility(View.VISIBLE);
                temFrameCount += 1;
                if (videofiletime + offset > DateUtils.getTodayEnd(videofiletime)) {
                    currentTimeMillis = DateUtils.getTodayEnd(videofiletime);
                } else {
                    currentTimeMillis = videofiletime + offset;
                    if (!pauseMoving && isPlayback.get() && isPlaySDcard) {
                        rulerView.setCurrentTimeMillis(currentTimeMillis);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.playBackVideoStop();
                }
                img_videoSwitch.setSelected(true);
                changeLanVideoSwitchTxt(true);
                MainToastUtil.showIconHToast(App.context, getString(R.string.playbackError), MainToastUtil.TOAST_TYPE.FAILURE);
            }

            @Override
            public void onComplete() {
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.playBackVideoStop();
                }
                img_videoSwitch.setSelected(true);
                changeLanVideoSwitchTxt(true);
                iv_takePhoto2.setEnabled(false);
                iv_rtcScreenshot.setEnabled(false);
                delayToPlaySdSub = Observable.timer(delayMillisecond, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> {
                    if (index == fileTimeInfoArrayList.size() - 1 && isPlayback.get() && isPlaySDcard && DateUtils.getTodayStart(currentTimeMillis) < DateUtils.getTodayStart(System.currentTimeMillis())) { //回放断开并且不是同一天才检索
                        enableButtons(false);
                        stopCloudProgress();
                        currentTimeMillis = currentTimeMillis + 1000 * 60 * 60 * 24;
                        if (currentTimeMillis > System.currentTimeMillis()) {
                            currentTimeMillis = System.currentTimeMillis();
                        }
                        tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                        rulerView.clear();
                        rulerView.setCurrentTimeMillis(currentTimeMillis);
                        if (isRecordingMP4.get()) {
                            VideoPlaybackActivity.this.closeRecordFile();
                        }
                        cameraWrapper.playBackVideoStop();
                        DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                        DebugUtils.warn("后一天" + DateUtils.getDateTime(currentTimeMillis));
                        queryRecordVideo(true, true);
                        if (currentTimeMillis > DateUtils.getTodayStart(System.currentTimeMillis())) {
                            tv_next.setVisibility(View.GONE);
                        }
                    } else {
                        int nextIndex = index + 1;
                        if (nextIndex <= fileTimeInfoArrayList.size() - 1 && isPlayback.get() && isPlaySDcard) {//还有没播放完的视频
                            playBack(nextIndex, fileTimeInfoArrayList.get(nextIndex).startTime * 1000L);
                            DebugUtils.error("dev", "查找下一个$$$$$$$$$$$$$$$$$$$$$$$ 录像" + DateUtils.getDateTime2(fileTimeInfoArrayList.get(nextIndex).startTime * 1000));

                        }
                    }
                });

            }
        });
    }

    /**
     * @param currentFinish 是否显示加载框
     * @param needPlayBack  是否需要自动播放sd卡录像
     */
    private void queryRecordVideo(boolean currentFinish, boolean needPlayBack) {
        DebugUtils.error(DateUtils.getDateTime(currentTimeMillis) + "开始查询" + currentTimeMillis);
        boolean hasSdcard = cameraWrapper.getDeviceInfo().hasSdcard;
        if (!hasSdcard) {
            Intent intent = new Intent(VideoPlaybackActivity.this, NotSdCardOrCloudActivitiy.class);
            intent.putExtra("UID", UID);
            intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
            intent.putExtra("isShared", deviceEntity.getIsAdmin());
            intent.putExtra("isOnline", cameraWrapper.getStatus());
            intent.putExtra("storageTime", deviceEntity.getStorageTime());
            startActivity(intent);
            return;
        }
        if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
            khjMediaPlayer.close();
        }
        iv_moveDetect.setVisibility(View.GONE);
        iv_voiceDetect.setVisibility(View.GONE);
        iv_aiDetect.setVisibility(View.GONE);
        iv_humanoid.setVisibility(View.GONE);
        tv_live_status.setText(R.string.playSDBack);
        timeSlots.clear();
        long startTime = DateUtils.getTodayStart(System.currentTimeMillis());
        long endTime = DateUtils.getTodayStart(currentTimeMillis);
        List<QuerySdCardBean> querySdCardBeanList = cameraWrapper.getDeviceMap().get(endTime);
        if (startTime != endTime && querySdCardBeanList != null) {
            fileTimeInfoArrayList = querySdCardBeanList;

            for (int i = 0; i < querySdCardBeanList.size(); i++) {
                QuerySdCardBean querySdCardBean = querySdCardBeanList.get(i);
                long videofiletime = querySdCardBean.startTime;
                int playbackTotalTime = querySdCardBean.duration;
                // With continuous recording on a device without LowPowerConsumption, a gap under
                // 1200 s to the next file is added to the slot. Example: a file at 36000 s lasting
                // 600 s with the next at 36900 s has a 300 s gap, so its slot covers 900 s plus
                // the 15000 ms padding.
                if (i < querySdCardBeanList.size() - 1 && cameraWrapper.isContinuousRecord() && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                    long nextTime = querySdCardBeanList.get(i + 1).startTime;
                    long timeDiff = nextTime - videofiletime - playbackTotalTime;  //只检测秒为单位
                    DebugUtils.debug("全天录制，间隔时长为:" + timeDiff);

                    if (timeDiff < 1200) {
                        DebugUtils.error("有间隔补齐" + TimeUtil.getCurrDateTime(videofiletime * 1000));
                        playbackTotalTime = (int) (playbackTotalTime + timeDiff);
                    }
                }
                timeSlots.add(new TimeSlot(DateUtils.getTodayStart(videofiletime * 1000), videofiletime * 1000, videofiletime * 1000 + playbackTotalTime * 1000 + 15000, querySdCardBean.alarmType));
            }

            rulerView.setVedioTimeSlot(timeSlots);
            if (needPlayBack && !fileTimeInfoArrayList.isEmpty()) {
                playBack(0, fileTimeInfoArrayList.get(0).startTime * 1000L);
            }
        } else {
            // NewSDCard devices are asked through sendCommonBuffer with the day's start and end in
            // seconds. This method returns without filling the list, keeping the autoplay wish in
            // playSdCardAutoPlay.
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.NewSDCard)) {
                this.playSdCardAutoPlay = needPlayBack;
                showLoading();
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getVideoRecord((DateUtils.getTodayStart(this.currentTimeMillis) / 1000), DateUtils.getTodayEnd(this.currentTimeMillis) / 1000), this);
                return;
            }

            Observable.create((ObservableEmitter<ArrayList<Camera.fileTimeInfo>> emitter) -> {
                // Older devices take the day start in seconds. A non-zero code becomes an error
                // whose message is that code.
                cameraWrapper.getmCamera().getVideoFiletime(DateUtils.getTodayStart(currentTimeMillis) / 1000, (code, fileTimeInfoArrayList) -> {
                    DebugUtils.debug("queryRecordVideo**i" + code);
                    if (code == 0) {
                        DebugUtils.error(fileTimeInfoArrayList.size());
                        emitter.onNext(fileTimeInfoArrayList);
                        emitter.onComplete();
                    } else {
                        emitter.tryOnError(new Throwable(code + ""));
                    }
                });
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
                if (currentFinish) {
                    showLoading(disposable);
                }
            }).doFinally(() -> {
                dismissLoading();
            }).subscribe(new Observer<ArrayList<Camera.fileTimeInfo>>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(ArrayList<Camera.fileTimeInfo> fileTimeInfoLis) {
                    // The list is replaced before the empty check, so an empty day also clears
                    // fileTimeInfoArrayList. An empty result is cached as an empty list and
                    // toasts.
                    fileTimeInfoArrayList = fileTimeListConvertQuerySdCardBean(fileTimeInfoLis);
                    //当前天数
                    if (fileTimeInfoLis.isEmpty()) {
                        cameraWrapper.getDeviceMap().put(endTime, new ArrayList<>());
                        ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
                    } else {

                        for (int i = 0; i < fileTimeInfoLis.size(); i++) {
                            Camera.fileTimeInfo fileTimeInfo = fileTimeInfoLis.get(i);
                            long videofiletime = fileTimeInfo.videofiletime;
                            int playbackTotalTime = fileTimeInfo.playbackTotalTime;
                            if (i < fileTimeInfoLis.size() - 1 && cameraWrapper.isContinuousRecord() && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                                long nextTime = fileTimeInfoLis.get(i + 1).videofiletime;
                                long timeDiff = nextTime - videofiletime - playbackTotalTime;  //只检测秒为单位
                                DebugUtils.debug("查询Sd卡录像间隔:" + timeDiff + cameraWrapper.isContinuousRecord());
                                if (timeDiff < 1200) {
                                    DebugUtils.error("有间隔需要补齐" + TimeUtil.getCurrDateTime(videofiletime * 1000));
                                    playbackTotalTime = (int) (playbackTotalTime + timeDiff);
                                }
                            }

                            timeSlots.add(new TimeSlot(DateUtils.getTodayStart(videofiletime * 1000), videofiletime * 1000, videofiletime * 1000 + playbackTotalTime * 1000 + 15000));
                        }

                        rulerView.setVedioTimeSlot(timeSlots);

                        cameraWrapper.getDeviceMap().put(endTime, fileTimeInfoArrayList);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    DebugUtils.error("查询出错");
                    if ("1".endsWith(e.getMessage())) {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.sdcardNotAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
                    } else {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }

                @Override
                public void onComplete() {
                    // Autoplay starts at the first file's start time once the stream completes,
                    // and only when asked for and when the list has files.
                    if (needPlayBack && !fileTimeInfoArrayList.isEmpty()) {
                        playBack(0, fileTimeInfoArrayList.get(0).startTime * 1000L);
                    }
                }
            });
        }
    }

    /**
     * Copies each device entry's start time and duration, both in seconds. alarmType keeps its
     * default value.
     */
    private List<QuerySdCardBean> fileTimeListConvertQuerySdCardBean(List<Camera.fileTimeInfo> fileTimeInfoLis) {
        List<QuerySdCardBean> lis = new ArrayList<>();
        for (int i = 0; i < fileTimeInfoLis.size(); i++) {
            QuerySdCardBean data = new QuerySdCardBean();
            data.startTime = fileTimeInfoLis.get(i).videofiletime;
            data.duration = fileTimeInfoLis.get(i).playbackTotalTime;
            lis.add(data);
        }
        return lis;
    }

}
