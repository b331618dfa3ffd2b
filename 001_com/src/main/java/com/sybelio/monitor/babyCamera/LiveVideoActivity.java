package com.sybelio.monitor.babyCamera;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.DownloadProgressDialog;
import com.miremex.iosdialog.KhjNewAlertDialog;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.KhjDownLoad;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BabySoothingMusicBean;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.QuerySdCardBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.adpter.DpiAdapter;
import com.sybelio.monitor.ui.adpter.VideoSpeedAdapter;
import com.sybelio.monitor.ui.views.BannerViewPager;
import com.sybelio.monitor.ui.views.ClickView;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.wang.avi.AVLoadingIndicatorView;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the Camera, CameraWrapper, network, Wi-Fi and location callback interfaces, so a
 * single instance of this activity can be handed over as the listener for each of them.
 */
public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback,
        LightChangeListener, Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback,
        CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent {

    private boolean isFirstIn;
    private LiveVideoHandler liveVideoHandler;
    private LiveViewUtil liveViewUtil;

    /**
     * ButterKnife writes these fields from its generated binding class, so they must stay
     * non-private. All of them are null until the binding call has run, and touching one earlier
     * throws a NullPointerException.
     */
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.rl_liveVideo)
    RelativeLayout rl_liveVideo;
    @BindView(R.id.rl_rootView)
    RelativeLayout rl_rootView;
    @BindView(R.id.surfaceView)
    ScaleView surfaceView;
    @BindView(R.id.ll_noOpenCloudGoIt)
    LinearLayout ll_noOpenCloudGoIt;
    @BindView(R.id.ll_liveBottom)
    LinearLayout ll_liveBottom;
    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    @BindView(R.id.ll_download)
    LinearLayout ll_download;
    @BindView(R.id.ll_playbackEvent)
    LinearLayout ll_playbackEvent;
    @BindView(R.id.ll_NoOpenCloudStorage)
    LinearLayout ll_NoOpenCloudStorage;
    @BindView(R.id.rl_liveBottom)
    RelativeLayout rl_liveBottom;

    @BindView(R.id.directionView)
    DirectionView directionView;
    @BindView(R.id.tv_duration)
    TextView tv_duration;
    @BindView(R.id.tv_startTime)
    TextView tv_startTime;
    @BindView(R.id.ll_NoSDCard)
    LinearLayout ll_NoSDCard;
    @BindView(R.id.rl_networkInstabilityTips)
    RelativeLayout rl_networkInstabilityTips;
    @BindView(R.id.rl_scaleTop)
    RelativeLayout rl_scaleTop;
    @BindView(R.id.view_ptz)
    View view_ptz;
    @BindView(R.id.view_voice)
    View view_voice;
    @BindView(R.id.view_sound)
    View view_sound;
    @BindView(R.id.iv_sound)
    BaseTxtImageview iv_sound;
    @BindView(R.id.rulerView)
    RulerView rulerView;
    @BindView(R.id.view_recordVideo)
    View view_recordVideo;
    @BindView(R.id.view_downloadCloud)
    View view_downloadCloud;
    @BindView(R.id.view_soothingMusicStatus)
    View view_soothingMusicStatus;
    @BindView(R.id.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;
    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview iv_recordVideo;
    @BindView(R.id.iv_downloadCloudVideo)
    BaseTxtImageview iv_downloadCloudVideo;
    @BindView(R.id.iv_dpi2)
    BaseTxtImageview iv_dpi2;
    @BindView(R.id.tv_recordingFlag)
    TextView tv_recordingFlag;
    @BindView(R.id.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView video_loading;
    @BindView(R.id.rb_device)
    RadioButton rb_device;
    @BindView(R.id.rb_cloud)
    RadioButton rb_cloud;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.ll_weatherSetting)
    LinearLayout ll_weatherSetting;
    @BindView(R.id.img_curWeatherIcon)
    ImageView img_curWeatherIcon;
    @BindView(R.id.tv_curWeatherTxt)
    TextView tv_curWeatherTxt;
    @BindView(R.id.tv_curTemperature)
    TextView tv_curTemperature;
    @BindView(R.id.tv_curIndoorTemperature)
    TextView tv_curIndoorTemperature;
    @BindView(R.id.tv_curIndoorHumidity)
    TextView tv_curIndoorHumidity;
    @BindView(R.id.tv_curLocation)
    TextView tv_curLocation;
    @BindView(R.id.ll_nightLight)
    LinearLayout ll_nightLight;
    @BindView(R.id.img_nightLight)
    ImageView img_nightLight;
    @BindView(R.id.tv_nightLight)
    TextView tv_nightLight;
    @BindView(R.id.iv_nightLight)
    BaseTxtImageview iv_nightLight;
    @BindView(R.id.ll_connectFail)
    LinearLayout ll_connectFail;
    @BindView(R.id.rl_otherStatus)
    RelativeLayout rl_otherStatus;
    @BindView(R.id.rl_cloudDescription)
    RelativeLayout rl_cloudDescription;
    @BindView(R.id.rl_timeDiary)
    RelativeLayout rl_timeDiary;
    @BindView(R.id.rl_playBack)
    RelativeLayout rl_playBack;
    @BindView(R.id.ll_timeDiaryNoData)
    LinearLayout ll_timeDiaryNoData;
    @BindView(R.id.tv_operationTipsContent)
    TextView tv_operationTipsContent;
    @BindView(R.id.img_playbackSwitch)
    ImageView img_playbackSwitch;
    @BindView(R.id.tv_cloud_status)
    TextView tv_cloud_status;
    @BindView(R.id.tv_soothingMusicStatus)
    TextView tv_soothingMusicStatus;
    @BindView(R.id.iv_frameEvent)
    ImageView iv_frameEvent;
    @BindView(R.id.click_ptzClose)
    ClickView click_ptzClose;

    private QMUIAlphaImageButton backBtn;
    private TextView topbarTitleTxt;
    private String deviceRemark;
    private ImageButton btnSetting;
    private boolean isShowTvTurnOnCamera = false;
    private String userAccount;
    @BindView(R.id.tv_connectFailStatus)
    TextView tv_connectFailStatus;
    /**
     * These flags are AtomicBoolean so that a value set on one thread is seen at once on another,
     * which a plain boolean field does not guarantee. Change them with set or compareAndSet and
     * never assign a new instance, since a thread still holding the old reference would keep
     * reading a stale value.
     */
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    private AtomicBoolean decodeRelease = new AtomicBoolean(false);
    private AtomicBoolean isLive = new AtomicBoolean(false);
    public boolean isAp;
    private String apCameraSSid;
    private boolean gotoApWifi;
    public CameraWrapper cameraWrapper;
    private String playbackLastMsgType;
    private WifiUtil2 wiFiUtil;
    private boolean isApFirst;
    private String UID = "";
    private DeviceEntity deviceEntity;
    private boolean isAdmin;
    private String deviceName;
    private QMUIListPopup mListPopup;
    private List<String> mOptionsItems;
    @BindView(R.id.timeDiaryBanner)
    BannerViewPager timeDiaryBanner;

    private int curCameraStatus = 0;
    @BindView(R.id.progress_curMusicSchedule)
    ProgressBar progress_curMusicSchedule;
    @BindView(R.id.tv_musicName)
    TextView tv_musicName;
    private boolean soothingMusicEnable;
    @BindView(R.id.img_curMusic)
    ImageView img_curMusic;
    @BindView(R.id.img_playControl)
    ImageView img_playControl;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.rl_soothingMusic)
    RelativeLayout rl_soothingMusic;
    private File backgroundDir;
    private String backgroundDirAbsolutePath = "";
    @BindView(R.id.tv_musicDuration)
    TextView tv_musicDuration;
    @BindView(R.id.img_nextMusic)
    ImageView img_nextMusic;
    private RotateAnimation musicImageAnim;
    @BindView(R.id.iv_maskFaceEvent)
    ImageView iv_maskFaceEvent;
    @BindView(R.id.iv_faceEvent)
    ImageView iv_faceEvent;
    @BindView(R.id.iv_cryEvent)
    ImageView iv_cryEvent;
    @BindView(R.id.iv_soundEvent)
    ImageView iv_soundEvent;
    @BindView(R.id.iv_humanoidEvent)
    ImageView iv_humanoidEvent;
    @BindView(R.id.iv_fenceEvent)
    ImageView iv_fenceEvent;
    @BindView(R.id.iv_fencePosition)
    BaseTxtImageview iv_fencePosition;
    private long todayEnd;
    private int noDataTimes;
    private boolean timeDiaryHasData;
    private boolean isCheckNextDay;
    @BindView(R.id.tv_timeDiaryEmptyData)
    TextView tv_timeDiaryEmptyData;
    private MediaPlayer mediaPlayer;
    private List<CloudFileBean> cloudFileBeanList;
    private CloudFileBean cloudFileBean;
    private boolean autoGetWeatherInfo;
    private AnimationDrawable drawable;
    @BindView(R.id.tv_lanSendAudio)
    TextView tv_lanSendAudio;
    @BindView(R.id.iv_lanSendAudio)
    ImageView iv_lanSendAudio;
    @BindView(R.id.iv_lanVideoSwitch)
    BaseTxtImageview iv_lanVideoSwitch;
    @BindView(R.id.tv_videoLanSpeed)
    TextView tv_videoLanSpeed;
    @BindView(R.id.ll_lanPlaybackSpeed)
    LinearLayout ll_lanPlaybackSpeed;
    @BindView(R.id.ll_verticalPlaybackSpeed)
    LinearLayout ll_verticalPlaybackSpeed;
    private Surface mSurface;
    private glVideoDecodec2 videoDecodec;
    private KHJMediaPlayer khjMediaPlayer;
    @BindView(R.id.tv_replay1)
    TextView tv_replay1;
    @BindView(R.id.ll_control2)
    LinearLayout ll_control2;
    private AnimationDrawable lanDrawable;
    private LinkedList<ViewGroup> statusList;
    /**
     * Each Disposable holds a live RxJava subscription. One that is never disposed keeps running
     * and can call back into this activity after it has been destroyed. Calling dispose on a field
     * that is still null throws, so check it first.
     */
    private Disposable cloudPlayStatusSub;
    private Disposable cloudProgressSub;
    @BindView(R.id.iv_positionCalibration)
    BaseTxtImageview iv_positionCalibration;
    /**
     * Starts at -1, which is set apart from any non-negative value, so the first real value
     * assigned always differs from it.
     */
    private int currentDpi = -1;
    private DpiAdapter dpiAdapter;
    @BindView(R.id.ll_devOffline)
    LinearLayout ll_devOffline;
    @BindView(R.id.ll_devClose)
    LinearLayout ll_devClose;
    @BindView(R.id.rl_Intercom)
    RelativeLayout rl_Intercom;
    @BindView(R.id.iv_sendAudio)
    ImageView iv_sendAudio;
    @BindView(R.id.tv_sendAudio)
    TextView tv_sendAudio;
    private LinkedList<BabySoothingMusicBean> babySoothingMusicBeanLinkedList;
    private BabySoothingMusicBean curPlayMusicBean;
    @BindView(R.id.tv_curLiveDpi)
    TextView tv_curLiveDpi;
    @BindView(R.id.tv_calendar)
    TextView tv_calendar;
    @BindView(R.id.rl_bootomController)
    RelativeLayout rl_bootomController;
    @BindView(R.id.ll_liveDpi)
    LinearLayout ll_liveDpi;
    @BindView(R.id.iv_ptz)
    BaseTxtImageview iv_ptz;
    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    @BindView(R.id.rl_externalState)
    RelativeLayout rl_externalState;
    @BindView(R.id.cbx_turnOnCamera)
    MaskCheckBox cbxTurnOnCamera;
    @BindView(R.id.rl_ptzCon)
    RelativeLayout rl_ptzCon;
    private boolean isDoubleCameraDev; // 双摄像头设备

    private File deviceFolder;
    private File devicePrivateFolder;
    private File cloudCacheFolder;
    private String downloadCloudPath;

    private String[] videoSpeedArr;
    private List<String> sdCardSpeedList;
    private List<String> cloudSpeedList;
    private VideoSpeedAdapter videoSpeedAdapter;
    @BindView(R.id.tv_verticalVideoSpeed)
    TextView tv_verticalVideoSpeed;
    @BindView(R.id.tv_curVideoSpeed)
    TextView tv_curVideoSpeed;
    @BindView(R.id.ll_mode)
    LinearLayout ll_mode;
    @BindView(R.id.tv_curCaregivingMode1)
    TextView tv_curCaregivingMode1;
    @BindView(R.id.rl_lanIntercom)
    RelativeLayout rl_lanIntercom;
    @BindView(R.id.img_animationIntercom)
    ImageView img_animationIntercom;
    @BindView(R.id.img_lanAnimationIntercom)
    ImageView img_lanAnimationIntercom;

    private DownloadProgressDialog downloadDialog;
    private RelativeLayout.LayoutParams surfaceViewLayoutParams;
    private Muxing muxing;
    private String mp4Path;
    private RelativeLayout.LayoutParams liveLayoutParams;
    private NetWorkBroadcastReceiver netWorkReceiver;
    @BindView(R.id.ll_verticalControll)
    LinearLayout ll_verticalControll;
    private KhjDownLoad khjDownLoad;
    private Disposable leftSubscribe;
    private Disposable rightSubscribe;
    private String deviceInfoId;
    private String cacheCloudPath;
    private Disposable recordingFlagSub;
    private boolean recordMp4Enable = true;
    // 默认不允许录制视频有声音
    private boolean allowRecordAudio = false;
    private boolean isPlaySDcard;
    private Disposable playBackSubcrition;
    private boolean isForeground;
    private Disposable downSubscribe;
    private Disposable upSubscribe;
    private String deviceCapacity;
    private boolean canMoveVideoViewScroller = true;
    private Disposable speedSub;
    private Disposable sdPackSub;

    private Disposable operationTipsDisposable;
    private Disposable delayWithoutDrawing;
    private boolean isShowWithoutDrawingDialog = true;
    private KhjNewAlertDialog devicePwdErrorDialog;
    // 视频回放默认播放1X视频
    private int currentPlayBackSpeed = 1;
    private Disposable delayToQueryCloudSub;
    private boolean linkWifiEvent;
    private Disposable linkWifiSub;
    private boolean twoWayVideo = false;
    @BindView(R.id.img_curDpi)
    ImageView img_curDpi;
    private boolean isShowPtzRl = false;

    /**
     * The pattern always prints exactly two decimals. For example, 1.5 becomes "1.50" and 0.125
     * becomes "0.12", because DecimalFormat rounds half-even by default. A DecimalFormat instance
     * is not synchronized, so use it from one thread at a time.
     */
    private DecimalFormat showFloatFormat = new DecimalFormat("0.00");
    private long lastStartTime;

    private boolean is4GDev;
    private boolean isLand;
    private boolean isReceiveSound = false;
    /**
     * Starts at -1, set apart from any non-negative position. Code reading it must handle -1
     * separately from a real position.
     */
    private long currentPosition = -1;
    private Disposable playSDSub;
    private long lastOnceOperateTime = 0;
    private boolean fastReplay = false;
    private boolean musicPlay = false;
    private String musicPlayName = "";
    private String musicNameTag = "";
    private boolean gotoCloudAlarmRecord = false;
    private long gotoCloudAlarmRecordTime;
    private boolean playSdCardAutoPlay = false;
    private boolean sendAudioStatus;
    private boolean isFirstPlayBack = true;
    private boolean horizontalReverse;
    private boolean verticalReverse;
    private boolean pauseMoving;
    private long currentTimeMillis;
    private long currentMoveTime;
    private long lastMoveTime;
    private List<String> previousCloudVideoPathList;
    /**
     * Starts at -1, a value no list index can take. Any use of it as an index must first check for
     * that value, or the list access throws.
     */
    private int currentCloudVideoIndex = -1;
    private boolean isFormatSdCard = false;
    /**
     * Starts at -1. Comparisons with a real, non-negative position must treat -1 on its own.
     */
    private long seekTo = -1;
    /**
     * Change this only through the atomic methods. Replacing the instance would lose any counts
     * made through the old reference.
     */
    private AtomicInteger ptsConts = new AtomicInteger(0);
    private long tmpPts = 0;
    private int temFrameCount;
    private boolean ignore;
    private long delayMillisecond = 0;
    private boolean isStartVideo = true;
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private Disposable delayToPlaySdSub;

    private int screenWidth;

    private int screenHeight;
    private Disposable delayReconnectSubscrition;
    private boolean nightLightCheck;
    private Disposable getLocationTimer;
    private boolean getLocationIsNull;
    private boolean isSendAudioOn;
    private long initDifference;

    private boolean isSetWIFI;
    /**
     * Same rule as the other atomic flags: keep the instance and change only its value.
     */
    private AtomicBoolean cameraClosed = new AtomicBoolean(false);
    private AtomicBoolean stopCloud = new AtomicBoolean(false);
    private boolean canScroll;
    private boolean isStopRecvAudio = false;
    private boolean newPlayBackDev = false;
    private boolean isReceiveAudio = false;
    private boolean voiceOn;

    /**
     * One buffer of fixed length 160 is reused rather than a new array being made each time.
     * Copies into it must stay within 160 bytes or System.arraycopy throws
     * IndexOutOfBoundsException. Bytes from an earlier use stay in place unless they are
     * overwritten.
     */
    private byte[] temp = new byte[160];
    private Disposable delayStopSendAudioSub;
    private Disposable audioSub;

    /**
     * Starts null. Every use needs a null check until an instance has been assigned.
     */
    private KhjAudio audio = null;
    /**
     * Both lists exist from construction, so they can be read, iterated or cleared without a null
     * check. Assigning null to either later would end that guarantee.
     */
    private List<TimeSlot> timeSlots = new ArrayList<>();
    private List<QuerySdCardBean> fileTimeInfoArrayList = new ArrayList<>();
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    private AtomicBoolean isReplayAudio = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4WithAudio = new AtomicBoolean(false);
    /**
     * Like the counter above, this relies on its atomic methods. Reassigning the field would break
     * the count.
     */
    private AtomicInteger totalVideo = new AtomicInteger(0);

    /**
     * Screen width and height are read once, before the rest of initialisation, so mContext must
     * already be set when this runs. The two values match the orientation at the moment of this
     * call.
     */
    @Override
    protected void beforeInit() {
        screenWidth = QMUIDisplayHelper.getScreenWidth(mContext);
        screenHeight = QMUIDisplayHelper.getScreenHeight(mContext);
    }

}
