package com.sybelio.monitor.av_module;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.IOSAlertDialog;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.KhjDownLoad;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.QuerySdCardBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.WifiReceive;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.adpter.PresetAdapter;
import com.sybelio.monitor.ui.adpter.VideoSpeedAdapter;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.HorizontalScrollBar;
import com.sybelio.monitor.ui.views.MarqueeView;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.scaleview.VerticalScaleScrollView;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.wang.avi.AVLoadingIndicatorView;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One object receives the camera, video, audio, network, Wi-Fi and light callbacks, so all of
 * those handlers share the fields below. The Atomic* fields can be read and set atomically on any
 * thread, and the plain fields have no such guarantee.
 */
public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback
        , CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback
        , Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback
{
    private static String TAG = "WatchVideoActivity";
    private static final int stepInterval = 50;

    @BindView(R.ViewIds.relative_scaleView)
    RelativeLayout frameLayout;
    @BindView(R.ViewIds.surfaceView)
    ScaleView textureView;
    @BindView(R.ViewIds.view)
    View view;

    @BindView(R.ViewIds.tv_name)
    TextView tvName;
    @BindView(R.ViewIds.tv_pre)
    TextView tv_pre;
    @BindView(R.ViewIds.tv_next)
    TextView tv_next;
    @BindView(R.ViewIds.frame_direction)
    PercentRelativeLayout prl_frame;
    @BindView(R.ViewIds.rl_parent)
    PercentRelativeLayout parent;
    @BindView(R.ViewIds.pr_allParent)
    PercentRelativeLayout pr_allParent;
    @BindView(R.ViewIds.ll_control)
    LinearLayout llControl;
    @BindView(R.ViewIds.ll_control2)
    LinearLayout ll_control2;
    @BindView(R.ViewIds.ll_handler)
    LinearLayout llHandler;
    @BindView(R.ViewIds.ll_adv)
    LinearLayout llAdv;
    @BindView(R.ViewIds.cbx_turnOnCamera)
    MaskCheckBox cbxTurnOnCamera;
    @BindView(R.ViewIds.tv_tip)
    TextView tvTurnOnCamera;
    @BindView(R.ViewIds.cbx_light)
    CheckBox cbxLight;
    @BindView(R.ViewIds.tv_cbxLightStatus)
    TextView tv_cbxLightStatus;
    @BindView(R.ViewIds.video_loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.ViewIds.tv_retry)
    TextView tvRetry;
    @BindView(R.ViewIds.tv_live_status)
    TextView tvLiveStatus;
    @BindView(R.ViewIds.tv_cloud_status)
    TextView tvCloudStatus;
    @BindView(R.ViewIds.tv_duration)
    TextView tvDuration;
    @BindView(R.ViewIds.rl_duration)
    RelativeLayout rlDuration;
    @BindView(R.ViewIds.tv_startTime)
    TextView tvStartTime;
    @BindView(R.ViewIds.tv_calendar)
    TextView tvCalendar;
    @BindView(R.ViewIds.tv_num)
    TextView tvNum;
    @BindView(R.ViewIds.tv_zoomScale)
    TextView tv_zoomScale;
    @BindView(R.ViewIds.tv_recordingFlag)
    TextView tvRecordingFlag;
    @BindView(R.ViewIds.vertica_Scale)
    VerticalScaleScrollView vertica_Scale;
    @BindView(R.ViewIds.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.ViewIds.tv_flowSignalValue)
    TextView tv_flowSignalValue;

    @BindView(R.ViewIds.img_doubleCamSurface1)
    BaseTxtImageview img_doubleCamSurface1;
    @BindView(R.ViewIds.img_doubleCamSurface2)
    BaseTxtImageview img_doubleCamSurface2;
    @BindView(R.ViewIds.img_doubleCamSurface3)
    BaseTxtImageview img_doubleCamSurface3;
    @BindView(R.ViewIds.img_doubleCamSurface4)
    BaseTxtImageview img_doubleCamSurface4;

    @BindView(R.ViewIds.img_videoSwitch)
    ImageView img_videoSwitch;
    @BindView(R.ViewIds.img_rtcAnimationIntercom)
    ImageView img_rtcAnimationIntercom;
    @BindView(R.ViewIds.img_lanAnimationIntercom)
    ImageView img_lanAnimationIntercom;
    @BindView(R.ViewIds.img_animationIntercom)
    ImageView img_animationIntercom;
    @BindView(R.ViewIds.iv_recordVideo)
    BaseTxtImageview ivRecordVideo;
    @BindView(R.ViewIds.iv_receiveAudio)
    BaseTxtImageview iv_receiveAudio;
    @BindView(R.ViewIds.iv_rtcSendAudio)
    ImageView iv_rtcSendAudio;
    @BindView(R.ViewIds.tv_rtcSendAudio)
    TextView tv_rtcSendAudio;
    @BindView(R.ViewIds.rl_rtcIntercom)
    RelativeLayout rl_rtcIntercom;
    @BindView(R.ViewIds.iv_lanSendAudio)
    ImageView iv_lanSendAudio;
    @BindView(R.ViewIds.tv_lanSendAudio)
    TextView tv_lanSendAudio;
    @BindView(R.ViewIds.rl_Intercom)
    RelativeLayout rl_Intercom;
    @BindView(R.ViewIds.btn_back)
    Button btnBck;
    @BindView(R.ViewIds.btn_download)
    Button btnDownload;
    @BindView(R.ViewIds.ll_download)
    LinearLayout llDownload;
    @BindView(R.ViewIds.btn_cancel)
    Button btnCancel;
    @BindView(R.ViewIds.tv_commitContent)
    TextView tv_commitContent;
    @BindView(R.ViewIds.iv_fullScreen)
    BaseTxtImageview ivFullScreen;
    @BindView(R.ViewIds.iv_humanoid)
    ImageView iv_humanoid;
    @BindView(R.ViewIds.iv_pir)
    ImageView iv_pir;
    @BindView(R.ViewIds.iv_aiDetect)
    ImageView iv_aiDetect;
    @BindView(R.ViewIds.iv_sendAudio)
    ImageView ivSendAudio;
    @BindView(R.ViewIds.tv_sendAudio)
    TextView tv_sendAudio;
    @BindView(R.ViewIds.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;
    @BindView(R.ViewIds.tv_operationTipsContent)
    TextView tv_operationTipsContent;
    @BindView(R.ViewIds.iv_moveDetect)
    ImageView ivMoveDetect;
    @BindView(R.ViewIds.iv_voiceDetect)
    ImageView ivVoiceDetect;
    @BindView(R.ViewIds.iv_position)
    ImageView ivPosition;
    @BindView(R.ViewIds.iv_history)
    BaseTxtImageview ivHistory;
    @BindView(R.ViewIds.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo;
    @BindView(R.ViewIds.iv_rtcScreenshot)
    BaseTxtImageview iv_rtcScreenshot;
    @BindView(R.ViewIds.iv_rtcRePlay)
    BaseTxtImageview iv_rtcRePlay;
    @BindView(R.ViewIds.rl_rtcPtz)
    RelativeLayout rl_rtcPtz;
    @BindView(R.ViewIds.rl_lanIntercom)
    RelativeLayout rl_lanIntercom;
    @BindView(R.ViewIds.iv_rtcSound)
    BaseTxtImageview iv_rtcSound;
    @BindView(R.ViewIds.iv_rtcPtz)
    BaseTxtImageview iv_rtcPtz;
    @BindView(R.ViewIds.line_history)
    View line_history;
    @BindView(R.ViewIds.line_dpi)
    View line_dpi;
    @BindView(R.ViewIds.line_position)
    View line_position;
    @BindView(R.ViewIds.click_rtcPtzClose)
    ImageView click_rtcPtzClose;
    @BindView(R.ViewIds.tv_speed)
    TextView tvSpeed;
    @BindView(R.ViewIds.iv_dpi)
    BaseTxtImageview ivDpi;
    @BindView(R.ViewIds.iv_rtcDpi)
    BaseTxtImageview iv_rtcDpi;
    @BindView(R.ViewIds.iv_dpi2)
    BaseTxtImageview iv_dpi2;
    @BindView(R.ViewIds.ll_dpi)
    LinearLayout ll_dpi;
    @BindView(R.ViewIds.rl_position)
    RelativeLayout rlPosition;
    @BindView(R.ViewIds.ll_history)
    LinearLayout llHistory;
    @BindView(R.ViewIds.rb_device)
    RadioButton rbDevice;
    @BindView(R.ViewIds.rb_cloud)
    RadioButton rbCloud;
    @BindView(R.ViewIds.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.ViewIds.rtc_directionView)
    DirectionView rtc_directionView;
    @BindView(R.ViewIds.iv_rtcFullScreen3)
    BaseTxtImageview iv_rtcFullScreen3;
    @BindView(R.ViewIds.iv_rtcFullScreen2)
    BaseTxtImageview iv_rtcFullScreen2;
    @BindView(R.ViewIds.iv_rtcFullScreen1)
    BaseTxtImageview iv_rtcFullScreen1;
    @BindView(R.ViewIds.ll_rtcFullScreen)
    LinearLayout ll_rtcFullScreen;
    @BindView(R.ViewIds.iv_rtcLight)
    BaseTxtImageview iv_rtcLight;

    @BindView(R.ViewIds.rl_cloudDescription)
    RelativeLayout rl_cloudDescription;
    @BindView(R.ViewIds.rl_zooming)
    RelativeLayout rl_zooming;

    @BindView(R.ViewIds.surfaceThreeCamera)
    ScaleView surfaceThreeCamera;
    @BindView(R.ViewIds.scroll_threeCamera)
    ScrollView scroll_threeCamera;
    @BindView(R.ViewIds.rl_threeCamera)
    RelativeLayout rl_threeCamera;

    @BindView(R.ViewIds.rl_light)
    RelativeLayout rl_light;

    @BindView(R.ViewIds.scroller_bottomControl)
    HorizontalScrollView scrollView_controller;
    @BindView(R.ViewIds.scroll_bar)
    HorizontalScrollBar scroll_bar;
    @BindView(R.ViewIds.ll_multiple)
    LinearLayout ll_multiple;
    @BindView(R.ViewIds.tv_curMultiple)
    TextView tv_curMultiple;
    @BindView(R.ViewIds.ll_battery)
    LinearLayout ll_battery;
    @BindView(R.ViewIds.img_battery)
    ImageView img_battery;
    @BindView(R.ViewIds.tv_curBattery)
    TextView tv_curBattery;


    @BindView(R.ViewIds.directionView)
    DirectionView directionView;

    @BindView(R.ViewIds.videoCallView)
    View videoCallView;
    @BindView(R.ViewIds.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;
    @BindView(R.ViewIds.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    @BindView(R.ViewIds.iv_lanVideoSwitch)
    BaseTxtImageview iv_lanVideoSwitch;
    @BindView(R.ViewIds.iv_lanVideoCall)
    BaseTxtImageview iv_lanVideoCall;
    @BindView(R.ViewIds.rl_videoCall)
    RelativeLayout rl_videoCall;
    @BindView(R.ViewIds.rl_speed)
    RelativeLayout rlSpeed;

    @BindView(R.ViewIds.tv_videoSpeed)
    TextView tv_videoSpeed;
    @BindView(R.ViewIds.ll_lanPlaybackSpeed)
    LinearLayout ll_lanPlaybackSpeed;
    @BindView(R.ViewIds.rv_position)
    RecyclerView rvPosition;
    @BindView(R.ViewIds.tv_videoLanSpeed)
    TextView tv_videoLanSpeed;
    @BindView(R.ViewIds.rl_startTime)
    RelativeLayout rlStartTime;
    @BindView(R.ViewIds.rulerView)
    RulerView tRuler;
    @BindView(R.ViewIds.topbar)
    MyTopBar topbar;

    @BindView(R.ViewIds.rl_operationTips)
    RelativeLayout rl_operationTips;
    @BindView(R.ViewIds.rl_playBackVideoController)
    RelativeLayout rl_playBackVideoController;

    private ImageButton btnSetting;
    private Button btnSpeed;
    private TextView topbarTextView;
    private QMUIAlphaImageButton topbarBack;
    private QMUIListPopup mListPopup;
    private List<String> mOptionsItems;
    private WeakHandler mWeakHandler;
    private boolean canScroll;
    private float framePercentage;
    private PresetAdapter presetAdapter;
    private String UID;
    private String deviceName;
    private String userAccount;
    private String[] devicesType;
    private DeviceEntity deviceEntity;

    private CameraWrapper cameraWrapper;
    private String deviceInfoId;
    private boolean isSetWIFI;
    private android.graphics.drawable.AnimationDrawable drawable;
    private android.graphics.drawable.AnimationDrawable lanDrawable;
    private KHJMediaPlayer khjMediaPlayer;
    private NetWorkBroadcastReceiver netWorkReceiver;
    private glVideoDecodec2 videoDecodec;
    private KhjDownLoad khjDownLoad;
    private int temFrameCount;
    private long lastPts;
    private long currentTimeMillis;
    private boolean isForeground;
    private CloudFileBean cloudFileBean;
    /**
     * It starts at -1 rather than Java's default 0, so 0 stays a real value distinct from "not yet
     * set". Test for -1, not 0.
     */
    private long currentPosition = -1;

    private boolean voiceOn;
    private ProgressDialog progressDialog;

    private Surface mSurface;
    private File backgroundDir;
    private String backgroundDirAbsolutePath;
    private boolean twoWayVideo = false;
    private boolean fastReplay = false;

    private boolean isShowLowBatteryDialog = false;
    private boolean canMoveVideoViewScroller = true;
    private boolean isShowWithoutDrawingDialog = true;
    private boolean playSdCardAutoPlay = false;

    private String apCameraSSid;
    /**
     * Each Disposable stays null until its subscription is started, so check for null before
     * calling dispose(). Once started, it keeps the subscription alive until it is disposed or
     * finishes, and one left running can outlive the activity and still call back into it.
     */
    private Disposable audioSub;
    private String cacheCloudPath;
    private int chage;
    private int chargeFrame;
    private File cloudCacheFolder;
    private List<CloudFileBean> cloudFileBeanList;
    private Disposable cloudProgressSub;
    private List<String> cloudSpeedList;
    private String currentAudienceNum;
    private long currentMoveTime;
    private int definitionIndex;
    private Disposable delayReconnectSubscrition;
    private Disposable delayStopSendAudioSub;
    private Disposable delayToPlaySdSub;
    private Disposable delayToQueryCloudSub;
    private Disposable delayWithoutDrawing;
    private String deviceCapacity;
    private File deviceFolder;
    private File devicePrivateFolder;
    private IOSAlertDialog devicePwdErrorDialog;
    private String deviceRemark;
    private DirectionView.OnMultiClickListener dirOnMultiClickCallback;
    private DirectionView.OnMultiLongClickListener dirOnMultiLongClickCallback;
    private DirectionView.OnMultiLongClickEndListener dirOnMultiLongEndClickCallback;
    private PercentRelativeLayout.LayoutParams directionViewLayoutParams;
    private Disposable downSubscribe;
    private String[] dpis;
    private boolean gotoApWifi;
    private boolean horizontalReverse;
    private boolean ignore;
    private long initDifference;
    private boolean is4GDev;
    private boolean isAdmin;
    private boolean isApFirst;
    private boolean isApModule;
    private boolean isCheckNextDay;
    private boolean isLand;
    private boolean isLight;
    private boolean isPlaySDcard;
    private boolean isSendAudioOn;
    private boolean isShowChage;
    private long lastMoveTime;
    private long lastStartTime;
    private Disposable leftSubscribe;
    private boolean linkWifiEvent;
    private Disposable linkWifiSub;
    /**
     * A MediaPlayer holds native playback resources until release() is called. Assigning a new
     * player here without releasing the old one leaves those resources held.
     */
    private MediaPlayer mediaPlayer;
    private String mp4Path;
    private Muxing muxing;
    private int noDataTimes;
    private Disposable operationTipsDisposable;
    private String path;
    private boolean pauseMoving;
    private Disposable playBackSubcrition;
    private Disposable playSDSub;
    private List<String> previousCloudVideoPathList;
    private int realThreeCameraChangeLanPosition;
    private Disposable recordingFlagSub;
    private Disposable rightSubscribe;
    private int screenHeight;
    private int screenWidth;
    private List<String> sdCardSpeedList;
    private Disposable sdPackSub;
    private Disposable speedSub;
    private PercentRelativeLayout.LayoutParams surfaceViewLayoutParams;
    private Disposable tipsRecharge5GData;
    private long tmp;
    private long todayEnd;
    private Disposable upSubscribe;
    private boolean verticalReverse;
    private VideoSpeedAdapter videoSpeedAdapter;
    private String[] videoSpeedArr;
    private WifiUtil2 wiFiUtil;
    private WifiReceive wifiReceiver;
    private boolean isBallCamera = false;
    private float zoomCurrent = 0.0F;
    private boolean allowRecordAudio = false;
    private boolean isButtonVisible = true;
    /**
     * This starts at -1 like currentPosition, and 0 is a distinct valid value here.
     */
    private int currentDpi = -1;
    private int currentPlayBackSpeed = 1;
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * It is created empty, unlike cloudFileBeanList and previousCloudVideoPathList, which stay
     * null until assigned. This one can be iterated or cleared from the start.
     */
    private List<TimeSlot> timeSlots = new ArrayList<>();
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    /**
     * It is created empty for the same reason as timeSlots, so reading it before anything is added
     * yields no entries instead of a NullPointerException.
     */
    private List<QuerySdCardBean> fileTimeInfoArrayList = new ArrayList<>();
    /**
     * Unlike the other atomics this one is package-private, so any class in this package can read
     * or flip it directly.
     */
    AtomicBoolean cameraClosed = new AtomicBoolean(false);
    private boolean isRealThreeCamera = false;
    /**
     * This always shows two decimals and at least one integer digit, so 1.5 gives "1.50" and 0.456
     * gives "0.46". The same one-thread rule as decimalFormat applies.
     */
    private DecimalFormat showFloatFormat = new DecimalFormat("0.00");
    /**
     * The count starts at 0 and changes only through atomic increments or sets. A read on any
     * thread never sees a half-written value.
     */
    private AtomicInteger totalVideo = new AtomicInteger(0);
    /**
     * This starts at -1, so using it as a list index before it is assigned throws
     * IndexOutOfBoundsException.
     */
    private int currentCloudVideoIndex = -1;
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4WithAudio = new AtomicBoolean(false);
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    private boolean isHighDefinition = true;
    private boolean isReceiveAudio = false;
    /**
     * The buffer is allocated once at 160 bytes, and an array's length never changes. Anything
     * copied into it must fit within 160 bytes or the copy throws.
     */
    private byte[] temp = new byte[160];
    private boolean isFirstIn = true;
    private boolean showAdv = true;
    private boolean isStartVedio = true;
    /**
     * The pattern ".0" keeps one decimal and drops a zero integer part, so 12.34 gives "12.3" and
     * 0.5 gives ".5". A DecimalFormat instance is not thread-safe, so use it from one thread at a
     * time.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".0");
    private boolean isShowTvTurnOnCamera = false;
    private boolean isFormatSdCard = false;
    private boolean isShowDialog = false;
    private boolean sendAudioStatus = false;
    /**
     * This starts at -1L like the other position fields, so 0 is not its unset value.
     */
    private long seekTo = -1L;
    private AtomicBoolean isReplayAudio = new AtomicBoolean(false);
    private long lastOnceOperateTime = 0L;
    private boolean isDoubleCameraDev = false;
    private AtomicBoolean decodeRelease = new AtomicBoolean(false);
    private boolean isFirstPlayBack = true;
    private boolean isReceiveSound = false;
    private int curBatteryValue = 0;
    private boolean isStopRecvAudio = false;
    private boolean newPlayBackDev = false;
    private boolean isShowRemainingBatteryDialog = false;
    private boolean gotoCloudAlarmRecord = false;
    private long gotoCloudAlarmRecordTime = 0L;
    private KhjAudio khjAudio = null;
    private int displayMode = 0;
    private AtomicInteger ptsConts = new AtomicInteger(0);
    private long tmpPts = 0L;
    private long delayMillisecond = 0L;
    private AtomicBoolean stopCloud = new AtomicBoolean(false);
}
