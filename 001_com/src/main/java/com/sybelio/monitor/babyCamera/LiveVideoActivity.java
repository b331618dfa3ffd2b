/*
 * Shows one camera's live stream and lets the user switch to playback of SD-card or cloud
 * recordings, with snapshots, recording, intercom, pan-tilt control, night light, soothing music,
 * weather and time-diary panels around it. Live frames arrive through recvVideo and recvAudio into
 * the videoDecodec decoder; SD playback frames come from playBackVideoStart callbacks into the
 * same decoder; cloud clips are opened by khjMediaPlayer. The TextureView listener binds whichever
 * renderer the flags isLive, isPlayback and isPlaySDcard select. Device commands go out through
 * sendCommonBuffer with command 100 and their JSON replies come back through call(), while many
 * Disposable timers watch for missing data and reconnect.
 */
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
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import com.miremex.uitoast.MainToastUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.sybelio.monitor.babyCamera.setting.BabySettingActivity;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.concurrent.TimeUnit;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import com.sybelio.monitor.deviceSettings.DeviceSettingActivity;
import com.sybelio.monitor.utils.AdvertisementController;
import com.sybelio.monitor.utils.CommonUtil;
import android.view.MotionEvent;
import com.miremex.iosdialog.IosSingleImageDialog;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.SaveMediaUtils;
import android.view.Gravity;
import androidx.percentlayout.widget.PercentRelativeLayout;
import com.sybelio.monitor.ui.views.bubble.BubbleUtils;
import android.provider.Settings;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sybelio.monitor.bean.VideoDownloadBean;
import com.sybelio.monitor.bean.WifiUtilBean;
import com.sybelio.monitor.utils.BinarySearch;
import java.util.Calendar;
import java.util.Date;
import butterknife.OnClick;
import com.miremex.iosdialog.DialogClickListener;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.utils.VersionUtil;
import java.util.TimeZone;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.bean.CloudOrderBean;
import com.sybelio.monitor.utils.TxtUtils;
import com.sybelio.monitor.utils.WiFiUtil;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import java.util.Arrays;
import android.content.pm.ActivityInfo;
import android.view.ViewParent;
import android.view.WindowManager;
import com.sybelio.monitor.ui.views.ruler.RulerAdapter;
import com.sybelio.monitor.bean.CameraMessageBean;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;
import com.sybelio.monitor.utils.AnimatorUtil;
import org.json.JSONArray;
import com.google.gson.Gson;
import com.sybelio.monitor.newP2PUtil.bean.TemperatureHumidity;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import android.content.IntentFilter;
import com.lzy.okgo.OkGo;
import com.sybelio.monitor.eventbus.SystemGcEvent;
import com.sybelio.monitor.ui.views.ruler.bean.OnBarMoveListener;
import com.sybelio.monitor.ui.views.ruler.bean.OnSelectedTimeListener;
import org.greenrobot.eventbus.EventBus;
import android.location.Location;
import com.sybelio.monitor.base.PermissionRetCall;
import com.sybelio.monitor.bean.Alarm2Bean;
import com.sybelio.monitor.bean.AlarmMsgNetBean;
import com.sybelio.monitor.bean.WeatherBean;
import com.sybelio.monitor.eventbus.BabyCareModeChangeEvent;
import com.sybelio.monitor.eventbus.CloudServiceOpenSuccessEvent;
import com.sybelio.monitor.eventbus.DevNameChangeEvent;
import com.sybelio.monitor.eventbus.FinishWatchEvent;
import com.sybelio.monitor.eventbus.FormatSdCardEvent;
import com.sybelio.monitor.eventbus.SoothingMusicChangeEvent;
import com.sybelio.monitor.utils.AlarmTypeUtils;
import com.sybelio.monitor.utils.CameraUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.sybelio.monitor.bean.TimeDiaryElementBean;
import com.sybelio.monitor.bean.TimeDiaryListBean;
import com.sybelio.monitor.bean.TimeDiaryTimeListBean;

/**
 * Implements the camera and system callbacks itself: onPush gets device pushes, Online and Offline
 * connection changes, recvVideo and recvAudio stream data, call the JSON command replies,
 * changeNetWorkStatus the network broadcasts, wifiConnectSuc and wifiConfigFail hotspot results,
 * and locationChange location updates. The same instance is handed to cameraWrapper in initCamera
 * and again in onResume, because onPause removes the offline and push callbacks.
 */
public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback,
        LightChangeListener, Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback,
        CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent {

    /**
     * While true, the first onSurfaceTextureAvailable only binds the decoder and skips startVideo;
     * later callbacks restart the stream.
     */
    //surfaceTexture首次回调时忽略,不调用startVideo
    private boolean isFirstIn;
    /**
     * Receives numbered messages from this class: 0 after Online, Offline and hotspot timeouts, 1
     * on the first live frame, 6 at the end of startVideo, 9 on light changes and 10 after an AP
     * reconnect. stopPzt also posts its delayed pan-tilt stop on it. Created in initVar with this
     * activity.
     */
    private LiveVideoHandler liveVideoHandler;
    /**
     * Used once per live start, on the first frame of type 1, to query the alarm switches for
     * admin accounts.
     */
    private LiveViewUtil liveViewUtil;

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.rl_liveVideo)
    RelativeLayout rl_liveVideo;
    @BindView(R.id.rl_rootView)
    RelativeLayout rl_rootView;
    /**
     * Shows every kind of video. Its SurfaceTextureListener in initView decides whether the
     * decoder or the cloud player draws into it, and its move listener in setTouchToMoveListener
     * turns swipes into pan-tilt commands.
     */
    @BindView(R.id.surfaceView)
    ScaleView surfaceView;
    @BindView(R.id.ll_noOpenCloudGoIt)
    LinearLayout ll_noOpenCloudGoIt;
    @BindView(R.id.ll_liveBottom)
    LinearLayout ll_liveBottom;
    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    //下载视频显示UI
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
    //时长
    @BindView(R.id.tv_duration)
    TextView tv_duration;
    //开始时间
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
    //标尺
    //时间选择器
    // 时光轴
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
    // loading控件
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
    //回放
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
    //画面变化
    @BindView(R.id.iv_frameEvent)
    ImageView iv_frameEvent;
    @BindView(R.id.click_ptzClose)
    ClickView click_ptzClose;

    private QMUIAlphaImageButton backBtn;
    private com.qmuiteam.qmui.qqface.QMUIQQFaceView topbarTitleTxt;
    private String deviceRemark;
    private ImageButton btnSetting;
    /**
     * Set by triggerTips(1) when the camera-closed view is shown and cleared by triggerTips(2).
     * While true, network loss and connection failures do not replace that view with another
     * status view, so the admin's turn-on switch stays reachable.
     */
    private boolean isShowTvTurnOnCamera = false;
    private String userAccount;
    @BindView(R.id.tv_connectFailStatus)
    TextView tv_connectFailStatus;
    /**
     * 是否处于回放状态
     */
    //是否正在回放
    /**
     * 是否播放回放, 连接成功, 是否直播, 是否正在录制视频
     */
    // 判断是否正在播放录像，注意录像播放和录像文件查找的区别
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    /**
     * True once video data has been seen for the current session: set by the first live frame,
     * receiveVideoNotice, camera-open pushes and SD playback progress; cleared by
     * connectingNotice, Offline, network loss and switching into playback. Recording, background
     * snapshots, the reconnect button and the long-idle dialog all check it.
     */
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    /**
     * Set in onDestroy just before the decoder is released, so screenBackgroundPhoto stops
     * capturing the view from that point on.
     */
    private AtomicBoolean decodeRelease = new AtomicBoolean(false);
    // 是否处于直播状态
    private AtomicBoolean isLive = new AtomicBoolean(false);
    // 当前是否是设备热点过来的界面
    public boolean isAp;
    /**
     * SSID of the device hotspot, read from the device entity's reserve1 field in gotoDeviceAp and
     * compared with the phone's current SSID there and in apDisconnectWifiHandle.
     */
    private String apCameraSSid;
    /**
     * Set after a successful automatic hotspot join has triggered one reconnect, so further
     * connect broadcasts do not repeat it; Online clears it again for the next join.
     */
    private boolean gotoApWifi;
    /**
     * Wrapper around the camera, obtained from CameraManager in initCamera. Nearly every command,
     * stream start, status read and capability check in this class goes through it, and
     * getCameraWrapper exposes it.
     */
    public CameraWrapper cameraWrapper;
    // 查找最后一个告警消息
    private String playbackLastMsgType;
    /**
     * Singleton used for reading the current SSID and for joining the device hotspot in AP mode;
     * its results come back through wifiConnectSuc and wifiConfigFail.
     */
    private WifiUtil2 wiFiUtil;
    /**
     * False during the first onResume and true afterwards, so the hotspot check in onResume only
     * runs when the activity comes back to the front, not on first display.
     */
    private boolean isApFirst;
    // 监控设备
    private String UID = "";
    /**
     * Device record taken from cameraWrapper in initCamera; it supplies the info id, name,
     * capacity, ICCID, storage time, recording type, status and hotspot SSID used throughout.
     */
    private DeviceEntity deviceEntity;
    /**
     * 是否管理员账号,此账号关系到云存,时记等
     */
    // 是否为管理员
    private boolean isAdmin;
    private String deviceName;
    private QMUIListPopup mListPopup;
    /**
     * Duration choices "1" to "10" in minutes, rebuilt every time chooseDuration opens; the picked
     * entry is written back to tv_duration as plain digits.
     */
    private List<String> mOptionsItems;
    @BindView(R.id.timeDiaryBanner)
    BannerViewPager timeDiaryBanner;

    // 当前显示的摄像头状态视图下标
    private int curCameraStatus = 0;
    @BindView(R.id.progress_curMusicSchedule)
    ProgressBar progress_curMusicSchedule;
    @BindView(R.id.tv_musicName)
    TextView tv_musicName;
    /**
     * Device-side soothing-music switch, read from the "switch" field of the soothingMusic
     * property and updated by SoothingMusicChangeEvent. While false, playing, resuming or skipping
     * music first asks the user for confirmation.
     */
    private boolean soothingMusicEnable;
    @BindView(R.id.img_curMusic)
    ImageView img_curMusic;
    @BindView(R.id.img_playControl)
    ImageView img_playControl;
    //下一天
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.rl_soothingMusic)
    RelativeLayout rl_soothingMusic;
    /**
     * Folder named background inside the private device folder; screenBackgroundPhoto writes
     * UID.jpg there whenever the user leaves live view by back, settings, fence or care-mode
     * buttons.
     */
    private File backgroundDir;
    private String backgroundDirAbsolutePath = "";
    @BindView(R.id.tv_musicDuration)
    TextView tv_musicDuration;
    @BindView(R.id.img_nextMusic)
    ImageView img_nextMusic;
    /**
     * Disc rotation built once in initAnim; started while the current track has status 1 and
     * cleared for any other status by changeCurMusicView.
     */
    private RotateAnimation musicImageAnim;
    //口罩检测
    @BindView(R.id.iv_maskFaceEvent)
    ImageView iv_maskFaceEvent;
    //人脸检测
    @BindView(R.id.iv_faceEvent)
    ImageView iv_faceEvent;
    //哭声检测
    @BindView(R.id.iv_cryEvent)
    ImageView iv_cryEvent;
    //声音检测
    @BindView(R.id.iv_soundEvent)
    ImageView iv_soundEvent;
    //人形监测
    @BindView(R.id.iv_humanoidEvent)
    ImageView iv_humanoidEvent;
    //虚拟围栏
    @BindView(R.id.iv_fenceEvent)
    ImageView iv_fenceEvent;
    @BindView(R.id.iv_fencePosition)
    BaseTxtImageview iv_fencePosition;
    //今天结束的时间戳
    private long todayEnd;
    /**
     * Consecutive sampling windows without any video bytes, counted by updateViewData in live view
     * and by packSdCard in SD playback. The reconnect fires when the count is already 2 before
     * incrementing, that is on the third empty window in a row; any received data resets it to 0,
     * as does receiveVideoNotice.
     */
    private int noDataTimes;
    //有数据
    //判断时间相册有数据？
    private boolean timeDiaryHasData;
    //检查下一天数据
    private boolean isCheckNextDay;
    @BindView(R.id.tv_timeDiaryEmptyData)
    TextView tv_timeDiaryEmptyData;
    /**
     * Plays the shutter sound. The previous instance is released before each new snapshot so only
     * one player exists, and the last one is released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    //云在线回放视频地址缓存集合
    //云存储列表
    // 当前云文件列表
    private List<CloudFileBean> cloudFileBeanList;
    /**
     * Cloud clip currently playing. Its draw time is the base that openCloudProgress adds the
     * player position to, and the end-of-clip handler only advances while it is non-null.
     */
    private CloudFileBean cloudFileBean;
    /**
     * Set when location was requested while GPS was off and a settings dialog was shown; the next
     * onResume without that dialog visible retries startLocation once and clears it.
     */
    private boolean autoGetWeatherInfo;
    /**
     * Frame animation of the portrait intercom icon; lanDrawable below is the landscape
     * counterpart. Both are started and stopped only by changeSendAudioViewStatus, except that a
     * camera-closed push also stops this one.
     */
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
    /**
     * Surface wrapping the TextureView's current texture. It is rebuilt on every available and
     * size-changed callback and set to null when the texture is destroyed, so every place that
     * binds a renderer checks it first.
     */
    private Surface mSurface;
    // 设备解码控件
    private glVideoDecodec2 videoDecodec;
    //播放云存储
    private KHJMediaPlayer khjMediaPlayer;
    @BindView(R.id.tv_replay1)
    TextView tv_replay1;
    @BindView(R.id.ll_control2)
    LinearLayout ll_control2;
    private AnimationDrawable lanDrawable;
    // 底部状态栏
    // 底部状态栏集合
    private LinkedList<ViewGroup> statusList;
    /**
     * One-second timer started when a cloud clip ends. If the next clip is not ready before it
     * fires, the pause icon is shown and the buttons are disabled; the ready event disposes it so
     * a quick switch shows no flicker.
     */
    private Disposable cloudPlayStatusSub;
    /**
     * Interval that moves the ruler and date label while a cloud clip plays; created by
     * openCloudProgress and disposed by stopCloudProgress, which every pause, drag and day change
     * calls first.
     */
    private Disposable cloudProgressSub;
    @BindView(R.id.iv_positionCalibration)
    BaseTxtImageview iv_positionCalibration;
    /**
     * Live quality code: 1 ultra HD, 3 HD, 5 standard, matching the labels in changDpiLP,
     * changDpi2LP and queryDpi. Stays -1 until startVideo reads the value saved under
     * "DEV_DPI"+UID, whose default is 3.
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
    /**
     * Tracks reported by the device's soothingMusic property, in reply order; img_nextMusic walks
     * through it by index and getCurMusicIndex searches it by name.
     */
    private LinkedList<BabySoothingMusicBean> babySoothingMusicBeanLinkedList;
    /**
     * Track shown in the music panel. Status 1 is displayed as playing and 2 as paused; the push
     * and talk code also compares it with PlaySoundMusic ordinals when syncing with the device.
     */
    private BabySoothingMusicBean curPlayMusicBean;
    @BindView(R.id.tv_curLiveDpi)
    TextView tv_curLiveDpi;
    //日期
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

    //设备文件夹
    private File deviceFolder;
    /**
     * Per-account private folder holding the background and CloudCache subfolders; created in
     * initCamera when missing.
     */
    private File devicePrivateFolder;
    //云存储视频缓存文件夹
    private File cloudCacheFolder;
    /**
     * Target file of the current cloud download; the download dialog's cancel handler deletes it
     * and saveCloudVideoToPhoto copies it to the album.
     */
    private String downloadCloudPath;

    /**
     * Speed labels; index 3 is written to the vertical speed text whenever the speed is reset to
     * 1x, on returning to live or choosing the SD source.
     */
    private String[] videoSpeedArr;
    /**
     * Label lists for the speed bubble in SD playback and cloud playback; a bubble position
     * indexes straight into the list for the current source.
     */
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

    /**
     * Progress dialog of the current cloud download; its cancel and dismiss handlers stop
     * khjDownLoad and mark the download as cancelled.
     */
    private DownloadProgressDialog downloadDialog;
    private RelativeLayout.LayoutParams surfaceViewLayoutParams;
    /**
     * Writes the current recording file. Opened by hasPerRecordVideo, fed from recvVideo,
     * recvAudio and the SD playback callbacks while isRecordingMP4 is true, closed by
     * closeRecordFile, and set to null in onDestroy.
     */
    private Muxing muxing;
    /**
     * Path of the recording in progress under deviceFolder; cleared to an empty string once
     * closeRecordFile has tried to copy it to the album.
     */
    private String mp4Path;
    /**
     * Layout parameters of rl_liveVideo captured in initView; portrait code later changes their
     * height to 16:9 and their top margin below the bar.
     */
    private RelativeLayout.LayoutParams liveLayoutParams;
    /**
     * Wi-Fi and connectivity receiver registered in initNetReceiver and unregistered in onDestroy.
     */
    private NetWorkBroadcastReceiver netWorkReceiver;
    @BindView(R.id.ll_verticalControll)
    LinearLayout ll_verticalControll;
    /**
     * Downloader that fetches a list of cloud clip URLs into one file; created on the first
     * download and stopped by the dialog and the save step.
     */
    private KhjDownLoad khjDownLoad;
    /**
     * Repeating 50 ms pan-tilt timers for long presses on devices without the BALL capability, one
     * per direction; disposed on long-press end and again in onPause so no move keeps running in
     * the background.
     */
    private Disposable leftSubscribe;
    private Disposable rightSubscribe;
    /**
     * Appended to photo and recording file names so files from different devices of the same
     * account do not clash.
     */
    private String deviceInfoId;
    //本地缓存云存储的视频路径
    private String cacheCloudPath;
    /**
     * Per-second timer updating tv_recordingFlag while recording; disposed by closeRecordFile.
     */
    private Disposable recordingFlagSub;
    /**
     * Cleared for one second after a recording starts, so a quick second tap on the record button
     * cannot stop it at once.
     */
    private boolean recordMp4Enable = true;
    // 默认不允许录制视频有声音
    private boolean allowRecordAudio = false;
    //正在播放的是不是SD卡文件
    private boolean isPlaySDcard;
    /**
     * 800 ms delay between the end of a ruler drag and the start of SD playback; pressing the
     * ruler again or onStop disposes it so only the last drag position plays.
     */
    private Disposable playBackSubcrition;
    /**
     * True between onStart/onResume and onPause/onStop. Playback audio is written and SD progress
     * applied only while it holds, and the stalled-video reconnects also require it.
     */
    private boolean isForeground;
    private Disposable downSubscribe;
    private Disposable upSubscribe;
    /**
     * Capacity string from the device entity; the double-camera flag is read only when it is not
     * empty.
     */
    private String deviceCapacity;
    private boolean canMoveVideoViewScroller = true;
    /**
     * Three-second interval that refreshes the data rate label and detects stalled live video;
     * created by showNetSpeed and disposed by stopShowNetSpeed and idle Offline.
     */
    private Disposable speedSub;
    /**
     * Eight-second watchdog for SD playback created by packSdCard and stopped by stopSdPack when
     * leaving SD playback.
     */
    private Disposable sdPackSub;

    /**
     * Timer that fades the tips bar out after the requested delay; each new tip replaces it, and
     * hideOperationTips disposes it.
     */
    private Disposable operationTipsDisposable;
    /**
     * Five-second timer started at ultra HD; unless frames cancel it first through
     * stopDelayWithoutDrawing, a tip suggests switching to a lower quality.
     */
    private Disposable delayWithoutDrawing;
    /**
     * Cleared once that tip has shown, so it appears at most once per activity instance.
     */
    private boolean isShowWithoutDrawingDialog = true;
    /**
     * Kept so an open password-error dialog can be dismissed before a new one is shown.
     */
    private KhjNewAlertDialog devicePwdErrorDialog;
    //播放云回放速度
    // 默认一倍速
    /**
     * Speeds above 1 disable the sound controls in enableButtons.
     */
    // 视频回放默认播放1X视频
    private int currentPlayBackSpeed = 1;
    /**
     * 500 ms delay before a cloud clip is opened after a ruler drag or alarm jump; cancelled by
     * pressing the ruler, picking the SD source or leaving playback.
     */
    private Disposable delayToQueryCloudSub;
    /**
     * True while a hotspot join started by gotoDeviceAp is pending; wifiConnectSuc only reconnects
     * when it is set.
     */
    private boolean linkWifiEvent;
    /**
     * Twenty-second timeout for that hotspot join; on expiry the device status becomes 2 and
     * message 0 shows the retry state.
     */
    private Disposable linkWifiSub;
    // 监控设备是否支持对讲
    private boolean twoWayVideo = false;
    @BindView(R.id.img_curDpi)
    ImageView img_curDpi;
    /**
     * Whether the pan-tilt panel rl_ptzCon is open; flipped only by changeVisPtzRl.
     */
    private boolean isShowPtzRl = false;

    /**
     * Formats data rates with two decimals, for example 1536 bytes per second divided by 1024
     * prints as 1.50.
     */
    private DecimalFormat showFloatFormat = new DecimalFormat("0.00");
    /**
     * Time of the last startVideo attempt, used to drop a second start within 500 ms while live.
     */
    private long lastStartTime;

    /**
     * True when the device has an ICCID or the FOURG capability. Only such devices disconnect
     * after five minutes without user operation and get the continue-watching dialog.
     */
    private boolean is4GDev;
    /**
     * Landscape full-screen state, set by changeToLand and cleared by changeToPortrait; many
     * handlers pick the landscape twin of a view from it.
     */
    private boolean isLand;
    /**
     * 是否接收声音
     */
    //是否允许收听云录像或sd卡录像的声音
    private boolean isReceiveSound = false;
    /**
     * Stays -1 until the surface is destroyed during cloud playback, when the player's position is
     * saved here.
     */
    //回放的播放进度
    private long currentPosition = -1;
    /**
     * Subscription of the running SD playback; disposed when a new drag starts or cloud playback
     * begins, which stops progress updates from the old file.
     */
    private Disposable playSDSub;
    /**
     * 当次操作时间戳
     */
    /**
     * Time of the last user operation, in milliseconds. It drives the 5-minute idle checks for 4G
     * devices.
     */
    // 用来判断是否“长时间没有操作”底部弹框的时间标识
    //最后一次机器被操作的时间。
    private long lastOnceOperateTime = 0;
    // 判断设备是否支持快速回放
    private boolean fastReplay = false;
    /**
     * Pending track switch: img_nextMusic sends CLOSE and stores the next name in musicPlayName;
     * when the setProperty reply reports play 0, call() sends PLAY for that name and clears both.
     */
    private boolean musicPlay = false;
    private String musicPlayName = "";
    /**
     * Last name written to tv_musicName, so the text is only rewritten when the track changes.
     */
    private String musicNameTag = "";
    // 是否跳转到云端报警录像
    private boolean gotoCloudAlarmRecord = false;
    /**
     * Alarm time in milliseconds from the intent; initRulerView starts the ruler there when it is
     * above 0, and gotoAlarmCloud plays from it.
     */
    private long gotoCloudAlarmRecordTime;
    /**
     * Carries the autoPlay request of queryRecordVideo across the asynchronous JSON query; the
     * reply in call() plays the first file and clears it.
     */
    private boolean playSdCardAutoPlay = false;
    //讲话状态记录
    private boolean sendAudioStatus;
    // 是否是进入录像回放界面
    private boolean isFirstPlayBack = true;
    /**
     * Swipe direction reversal flags from preferences, both passed to the TextureView move
     * listener in setTouchToMoveListener.
     */
    private boolean horizontalReverse;
    //是否垂直翻转？
    private boolean verticalReverse;
    //暂停滑动
    private boolean pauseMoving;
    //当前时间戳
    //当前标尺位置
    //当前RulerView的座位坐标时间
    // 视频回放时间
    private long currentTimeMillis;
    /**
     * Times of the current and previous swipe pan-tilt events; a command is sent only when more
     * than 200 ms passed since the previous event, and the previous time is updated even when none
     * is sent.
     */
    private long currentMoveTime;
    private long lastMoveTime;
    //已播放的云在线回放视频地址缓存集合,用来删除之前播放过的本地URL视频
    private List<String> previousCloudVideoPathList;
    //当前播放云存储视频index
    private int currentCloudVideoIndex = -1;
    /**
     * Set when a FormatSdCard event arrived; afterwards checkIfDeviceTurnOn no longer restarts SD
     * playback from the old file list.
     */
    private boolean isFormatSdCard = false;
    /**
     * Cloud position saved when the play switch pauses, or 0 after a clip ends.
     */
    private long seekTo = -1;
    /**
     * Frames handed to the decoder in SD playback minus frames it has rendered. The feeder sleeps
     * while it is 50 or more, and the render callback resets it to 0 once it falls to -50 or
     * below.
     */
    private AtomicInteger ptsConts = new AtomicInteger(0);
    /**
     * Timestamp of the last rendered frame in SD playback; a repeat while paused is ignored, and
     * the wait before the next file is measured from it.
     */
    private long tmpPts = 0;
    /**
     * Counts SD playback frames so progress is emitted only on every tenth frame.
     */
    private int temFrameCount;
    /**
     * True while a command reply is handled in call(); sound toggles and playback source switches
     * are ignored during that time so reply-driven view changes do not trigger them.
     */
    private boolean ignore;
    /**
     * Wait before the next SD file starts, kept between 1000 and 5000 ms and otherwise set to 1500
     * ms; it keeps its last value when no frame has been rendered.
     */
    private long delayMillisecond = 0;
    private boolean isStartVideo = true;
    // 是否在运行的状态
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Timer that starts the next SD file, or the next day, after delayMillisecond; disposed when
     * switching source, leaving playback or in onStop.
     */
    private Disposable delayToPlaySdSub;

    /**
     * Screen size captured in beforeInit; landscape layout code swaps the two values to get the
     * rotated size.
     */
    private int screenWidth;

    private int screenHeight;
    /**
     * Reconnect watchdog: 2 s after initCamera unless the capability query answers, 8 s after
     * startVideo unless a live frame arrives. Frames, Offline, stopShowNetSpeed, a closed camera,
     * entering playback and onDestroy dispose it.
     */
    private Disposable delayReconnectSubscrition;
    /**
     * Night light state last reported by the device; the click handler sends its inverse and
     * changeNightLightStatus shows it.
     */
    private boolean nightLightCheck;
    /**
     * Two-second timer that shows the location failure text when no location was available; a
     * later location update cancels it.
     */
    private Disposable getLocationTimer;
    private boolean getLocationIsNull;
    /**
     * Send state read from the camera at the start of startSendAudio; a second start returns early
     * while it is true.
     */
    private boolean isSendAudioOn;
    /**
     * Smallest phone-minus-frame timestamp difference seen since the first live frame; recvVideo
     * uses it as the baseline for its latency check.
     */
    private long initDifference;

    // 判断是否已经发送了设备配置wifi
    private boolean isSetWIFI;
    // 摄像头是否已关闭
    private AtomicBoolean cameraClosed = new AtomicBoolean(false);
    /**
     * Set when the user cancels or dismisses the download dialog; saveCloudVideoToPhoto then shows
     * the cancel message instead of a result and clears it.
     */
    private AtomicBoolean stopCloud = new AtomicBoolean(false);
    /**
     * Whether pan-tilt is allowed for this account and device; initCamera sets it for AP mode,
     * startVideo and receiveVideoNotice recompute it, and swipe control and the portrait buttons
     * need it.
     */
    private boolean canScroll;
    //发送语音时是否暂停了接收声音
    private boolean isStopRecvAudio = false;
    /**
     * 标识新版的回放设备
     */
    private boolean newPlayBackDev = false;
    /**
     * Sound choice last applied through checkAudio; orientation changes reapply it when playback
     * speed is below 2.
     */
    private boolean isReceiveAudio = false;
    private boolean voiceOn;

    private byte[] temp = new byte[160];
    //延迟结束发送声音
    private Disposable delayStopSendAudioSub;
    /**
     * One-second timer that resumes sound after a hold-to-talk ends; a new press disposes it so
     * playback stays muted while talking.
     */
    private Disposable audioSub;

    /**
     * Plays decoded sound and records the microphone for intercom; created in initView, re-created
     * by startReceiveAudio if null, and released and nulled in onDestroy.
     */
    private KhjAudio audio = null;
    //录像时间分段
    private List<TimeSlot> timeSlots = new ArrayList<>();
    /**
     * 缓存此时间控件请求到的录像文件集合，单位是秒
     */
    //SDCard录像查询
    //录像时间分段
    private List<QuerySdCardBean> fileTimeInfoArrayList = new ArrayList<>();
    //是否正在录音/发送语音中
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    //是否正在录制mp4文件
    // 是否正在录像
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    /**
     * True while audioSub is pending, so a new press knows there is a resume timer to cancel.
     */
    private AtomicBoolean isReplayAudio = new AtomicBoolean(false);
    /**
     * Whether the current recording includes audio. It is fixed when recording starts, gates audio
     * into the muxer, and keeps delayStopReceiveAudio from stopping the device audio stream the
     * recording needs.
     */
    private AtomicBoolean isRecordingMP4WithAudio = new AtomicBoolean(false);
    /**
     * 总共接收到的数据量-字节数
     */
    private AtomicInteger totalVideo = new AtomicInteger(0);

    /**
     * Runs before the views are set up; the sizes are in the orientation the activity starts in,
     * which the layout code treats as portrait.
     */
    @Override
    protected void beforeInit() {
        screenWidth = QMUIDisplayHelper.getScreenWidth(mContext);
        screenHeight = QMUIDisplayHelper.getScreenHeight(mContext);
    }



    /**
     * Builds the screen in a fixed order: helpers and the decoder first, then the intent extras,
     * the camera connection and its views, then the ruler, texture listener, click handlers and
     * side panels. A missing extras bundle or any exception from camera setup finishes the
     * activity.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        liveViewUtil = new LiveViewUtil();
        initTopBar();
        initVar();
        initVideoDecode();
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no UID to connect to, so a toast is shown and the activity
        // closes before anything else runs.
        if (bundle == null) {
            MainToastUtil.showIconHToast(App.context, "UID为空", MainToastUtil.TOAST_TYPE.FAILURE);
            finish();
            return;
        }
        // The UID selects the camera in CameraManager; AP means the phone talks to the device
        // through the device's own hotspot.
        UID = bundle.getString("UID", "");
        isAp = bundle.getBoolean("AP", false);
        horizontalReverse = SharedPreferencesUtil.getBoolean(App.context, "horizontal_reverse", false);
        verticalReverse = SharedPreferencesUtil.getBoolean(App.context, "vertical_reverse", false);
        // An alarm jump makes onResume skip the live start and open cloud playback at the given
        // time instead.
        gotoCloudAlarmRecord = bundle.getBoolean("gotoCloudAlarmRecord", false);
        gotoCloudAlarmRecordTime = bundle.getLong("gotoCloudAlarmRecordTime", 0);
        DebugUtils.debug("开启直播设备UID:" + UID);
        // Order matters: changeCameraStatusView shows statusList.get(status), so index 0 is
        // offline, 1 camera closed, 2 no SD card, 3 no cloud service and 4 connection failure.
        statusList = new LinkedList<>();
        statusList.add(ll_devOffline);
        statusList.add(ll_devClose);
        statusList.add(ll_NoSDCard);
        statusList.add(ll_NoOpenCloudStorage);
        statusList.add(ll_connectFail);
        babySoothingMusicBeanLinkedList = new LinkedList<>();
        try {
            // The audio object exists before initCamera, so stream callbacks that arrive early
            // already have a player to write to.
            audio = new KhjAudio(8000, 1);
            initCamera(UID, isAp);
            freshViews();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        //管理员账号查询云存到期时间
        if (isAdmin && !isAp) {
            // Admin accounts get a renewal reminder when cloud storage ends soon; AP connections
            // skip it.
            queryCloudDeadline();
        }
        // Runs after freshViews and overwrites currentTimeMillis with the alarm time when one was
        // given, otherwise with now.
        initRulerView();
        // Captured before any orientation change, so portrait layout can later be adjusted on the
        // same object.
        liveLayoutParams = (RelativeLayout.LayoutParams) rl_liveVideo.getLayoutParams();
        // The only place that reacts to the texture appearing and disappearing. It routes the
        // surface to the decoder for live view and SD playback and to the cloud player for cloud
        // playback.
        surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                DebugUtils.error("onSurfaceTextureAvailable" + isPlayback.get() + isPlaySDcard);
                //直播和sd卡回放由解码器渲染,云存回放由khjMediaPlayer渲染
                if (!isPlayback.get() && !gotoCloudAlarmRecord) {
                    // Live branch. With isFirstIn set only the decoder is bound; otherwise the
                    // live stream is restarted, because the decoder lost its surface with the old
                    // texture.
                    if (videoDecodec == null) {
                        videoDecodec = new glVideoDecodec2();
                    }
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                    if (isFirstIn) {
                        isFirstIn = false;
                    } else {
                        startVideo();
                    }
                } else if (isPlaySDcard) {
                    if (videoDecodec == null) {
                        videoDecodec = new glVideoDecodec2();
                    }
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                } else {
                    // Cloud playback resumes the suspended player on the new surface;
                    // onSurfaceTextureDestroyed saved its position beforehand.
                    if (khjMediaPlayer != null) {
                        khjMediaPlayer.setSurface(mSurface);
                        khjMediaPlayer.resume();
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // A size change rebuilds the Surface and rebinds whichever renderer is active, so
                // the picture follows the new size after rotation.
                mSurface = new Surface(surface);
                if (khjMediaPlayer != null && isPlayback.get() && !isPlaySDcard) {
                    khjMediaPlayer.setSurface(mSurface);
                } else {
                    if (videoDecodec != null) {
                        videoDecodec.videoDecodecCreateSurface(mSurface);
                        videoDecodec.videoDecodecChangeSurface();
                    }
                }
                DebugUtils.error("android surface screen w = " + width + " h = " + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // On destroy, SD playback stops the device stream and releases the decoder
                // surface, and cloud playback stores the position in currentPosition before
                // suspending. Live view keeps its stream and only drops the surface reference.
                if (isPlayback.get()) {
                    if (isPlaySDcard) {
                        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                            cameraWrapper.playBackVideoStop();
                        }
                        if (videoDecodec != null && mSurface != null) {
                            videoDecodec.videoDecodecDestorySurface();
                        }
                    } else {
                        if (khjMediaPlayer != null) {
                            currentPosition = khjMediaPlayer.getCurrentDuration();
                            khjMediaPlayer.suspend();
                        }
                    }
                }
                mSurface = null;
                DebugUtils.error("onSurfaceTextureDestroyed");
                // Returning true lets the texture be released right away.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // Tapping the close area of the pan-tilt panel toggles it in the same way as iv_ptz.
        click_ptzClose.setClickListener(view -> changeVisPtzRl());
        drawable = (AnimationDrawable) img_animationIntercom.getDrawable();
        lanDrawable = (AnimationDrawable) img_lanAnimationIntercom.getDrawable();
        // Account name used later by the alarm and time-diary queries.
        userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        setTouchToMoveListener();
        // throttleFirst(1 s) drops repeated taps within a second. Quality can only change while
        // the device status is 0, and the tap counts as activity for the idle timeout.
        RxView.clicks(ll_liveDpi)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //设备状态非0时不允许切换分辨率
                    if (cameraWrapper.getStatus() != 0) {
                        MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                        return;
                    }
                    lastOnceOperateTime = System.currentTimeMillis();
                    showDpiPopup();
                });
        RxView.clicks(iv_dpi2)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //设备状态非0时不允许切换分辨率
                    if (cameraWrapper.getStatus() != 0) {
                        MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                        return;
                    }
                    lastOnceOperateTime = System.currentTimeMillis();
                    showDpiPopup();
                });
        // A snapshot needs a picture: either live video has started or playback is on.
        RxView.clicks(iv_takePhoto)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (!isLive.get() && !isPlayback.get()) {
                        MainToastUtil.showTxtToast(mContext, R.string.PleaseWaitDevDisplayScreenAfterOperate, 0);
                        return;
                    }
                    taskPhoto();
                });
        RxView.clicks(ll_noOpenCloudGoIt)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> openCloud());
        RxView.clicks(iv_recordVideo)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // recordMp4Enable blocks taps for one second after a recording starts; a
                    // picture is required, as for snapshots.
                    if (!recordMp4Enable) {
                        return;
                    }
                    if (!isLive.get() && !isPlayback.get()) {
                        MainToastUtil.showTxtToast(mContext, R.string.PleaseWaitDevDisplayScreenAfterOperate, 0);
                        return;
                    }
                    requestPerRecordVideo();
                });
        RxView.clicks(iv_sound)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // ignore is true while call() handles a reply; taps during that time are
                    // dropped, as are taps on a disabled icon.
                    if (ignore) return;
                    if (!iv_sound.isEnabled()) return;
                    checkAudio();
                });
        RxView.clicks(iv_receiveAudio2)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (ignore) return;
                    if (!iv_receiveAudio2.isEnabled()) return;
                    checkAudio();
                });
        RxView.clicks(iv_takePhoto2)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (!isLive.get() && !isPlayback.get()) {
                        MainToastUtil.showTxtToast(mContext, R.string.PleaseWaitDevDisplayScreenAfterOperate, 0);
                        return;
                    }
                    taskPhoto();
                });
        // The banner opens the time-diary page only when the query reported at least one entry.
        timeDiaryBanner.setClickListener(view -> {
            if (timeDiaryHasData) {
                Intent intent = new Intent(mContext, BabySettingActivity.class);
                intent.putExtra("Index", 4);
                intent.putExtra("UID", UID);
                startActivity(intent);
            }
        });
        // Intercom touches are always consumed. sendAudio handles press and release; even when it
        // throws, true is returned so later touch events still reach this listener.
        rl_Intercom.setOnTouchListener((view, event) -> {
            try {
                lastOnceOperateTime = System.currentTimeMillis();
                return sendAudio(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });
        rl_lanIntercom.setOnTouchListener((view, event) -> {
            try {
                lastOnceOperateTime = System.currentTimeMillis();
                return sendAudio(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });
        // Only checking the box acts. It asks the device to open its camera and, when the answer
        // is true on the main thread, hides the closed view, shows loading, clears hasTurnOff and
        // starts live video. Unchecking sends nothing.
        cbxTurnOnCamera.setOnCheckedChangeListener((buttonView, isChecked) -> {
            lastOnceOperateTime = System.currentTimeMillis();
            if(isChecked){
                cameraWrapper.getmCamera().forceOpenCamera(isChecked,b0 -> Observable.just(b0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(b1 -> {
                    if (b1 && cbxTurnOnCamera != null) {
                        triggerTips(2);
                        video_loading.show();
                        cameraWrapper.getDeviceInfo().hasTurnOff = false;
                        startVideo();
                    }
                }));
            }
        });
        // Switches between device and cloud sources in playback. Each switch clears the ruler and
        // disables snapshot and sound until the new source has data.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (ignore) return;
            iv_takePhoto.setEnabled(false);
            setSoundViewStatus(1);
            rulerView.clear();
            switch (checkedId) {
                // SD source: resets speed to 1x, hides cloud-only controls, closes and resets the
                // cloud player, binds the decoder to the current surface and queries the shown
                // day's recordings without autoplay.
                case R.id.rb_device:
                    lastOnceOperateTime = System.currentTimeMillis();
                    changeCameraStatusView(-1);
                    isPlaySDcard = true;
                    rl_Intercom.setVisibility(View.GONE);
                    rl_cloudDescription.setVisibility(cameraWrapper.getDevCap(CameraWrapper.Capability.NewSDCard) ? View.VISIBLE : View.GONE);
                    currentPlayBackSpeed = 1;
                    tv_verticalVideoSpeed.setText(videoSpeedArr[3]);
                    img_playbackSwitch.setSelected(false);
                    view_downloadCloud.setVisibility(View.GONE);
                    iv_downloadCloudVideo.setVisibility(View.GONE);
                    ll_nightLight.setVisibility(View.GONE);
                    ll_liveDpi.setVisibility(View.GONE);
                    view_recordVideo.setVisibility(View.VISIBLE);
                    iv_recordVideo.setVisibility(View.VISIBLE);
                    img_playbackSwitch.setVisibility(View.VISIBLE);
                    ll_verticalPlaybackSpeed.setVisibility(isShowPlayBackSpeed() ? View.VISIBLE : View.GONE);
                    changeCameraStatusView(-1);
                    if (delayToQueryCloudSub != null) {
                        delayToQueryCloudSub.dispose();
                        delayToQueryCloudSub = null;
                    }
                    if (khjMediaPlayer != null) {
                        stopCloudProgress();
                        khjMediaPlayer.close();
                        khjMediaPlayer.reset();
                    }
                    if (videoDecodec == null) {
                        videoDecodec = new glVideoDecodec2();
                        DebugUtils.warn("解码器空。重新初始化");
                    }
                    isFirstPlayBack = true;
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                    queryRecordVideo(true, false);//查询录像记录列表
                    break;
                // Cloud source: finishes any recording, cancels a pending next-file timer,
                // disables recording, stops the device playback stream and hands over to
                // startCloud; stopSdPack then ends the SD watchdog.
                case R.id.rb_cloud:
                    lastOnceOperateTime = System.currentTimeMillis();
                    changeCameraStatusView(-1);
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    isPlaySDcard = false;
                    if (delayToPlaySdSub != null) {
                        delayToPlaySdSub.dispose();
                        delayToPlaySdSub = null;
                    }
                    iv_recordVideo.setEnabled(false);
                    rl_cloudDescription.setVisibility(View.VISIBLE);
                    cameraWrapper.playBackVideoStop();
                    //初始化播放参数
                    isFirstPlayBack = true;
                    startCloud();
                    stopSdPack();
                    break;

            }

        });
        // Remaining setup: network receiver, pan-tilt button handlers, weather, disc animation and
        // the latest alarm type text.
        initNetReceiver();
        handleDirectionViewTouchEvent();
        initWeather();
        initAnim();
        getAlarmType();
        // The time diary is loaded for admins and for shared accounts whose device remark is "1".
        if (isAdmin || (!TextUtils.isEmpty(deviceRemark) && deviceRemark.equals("1"))) {
            loadTimeDiary();
        }
    }

    /**
     * 初始化动画
     */
    private void initAnim() {
        // One full turn every 6 s around the image centre, with linear speed, repeating until
        // cleared.
        musicImageAnim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        musicImageAnim.setDuration(6000);
        musicImageAnim.setRepeatCount(Animation.INFINITE);
        musicImageAnim.setRepeatMode(Animation.RESTART);
        musicImageAnim.setInterpolator(new LinearInterpolator());
    }

    /**
     * Fills the ruler with SD recordings for the day of currentTimeMillis. Past days already
     * fetched come from cameraWrapper's device map; today is always fetched. New-SD-card devices
     * are asked with a JSON command answered in call(); others use getVideoFiletime. With autoPlay
     * the first file of the day plays once its list is in.
     */
    private void queryRecordVideo(boolean showLoading, boolean autoPlay)
    {
        DebugUtils.error(DateUtils.getDateTime(currentTimeMillis) + "开始查询" + currentTimeMillis);
        //判断SD卡
        boolean hasSdcard = cameraWrapper.getDeviceInfo().hasSdcard;
        // Without an SD card, status view 2 is shown and nothing is queried.
        if (!hasSdcard) {
            changeCameraStatusView(2);
            return;
        }

        // A device status of 9 returns without querying.
        if(cameraWrapper.getStatus()== 9){
            return;
        }

        // A playing cloud clip is closed so it does not keep drawing over SD playback.
        if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
            khjMediaPlayer.close();

        }
        // Slots are rebuilt from scratch for the new day, and recording and pan-tilt controls are
        // hidden in playback.
        timeSlots.clear();
        rl_Intercom.setVisibility(View.GONE);
        iv_ptz.setVisibility(View.GONE);

        long todayStart = DateUtils.getTodayStart(System.currentTimeMillis());
        long queryDay = DateUtils.getTodayStart(currentTimeMillis);
        // The map is keyed by the day's start in milliseconds and holds lists whose startTime and
        // duration are in seconds.
        List<QuerySdCardBean> fileTimeInfos = cameraWrapper.getDeviceMap().get(queryDay);
        //不是当天.而且已经查过数据
        if (todayStart != queryDay && fileTimeInfos != null) {

            fileTimeInfoArrayList = fileTimeInfos;

            // Builds one ruler slot per cached file; file times are seconds while slots are
            // milliseconds.
            for (int i = 0; i < fileTimeInfos.size(); i++) {
                QuerySdCardBean fileTimeInfo = fileTimeInfos.get(i);
                long startTime = fileTimeInfo.startTime;
                int playbackTotalTime = fileTimeInfo.duration;

                // For continuous recording on devices that are not low power, a gap under 1200 s
                // to the next file is added to this file's length, so the ruler draws one bar.
                // Example: start 1000 s, 600 s long, next file at 1900 s gives a 300 s gap and a
                // length of 900 s.
                if (i < (fileTimeInfos.size() - 1) && cameraWrapper.isContinuousRecord() &&
                        !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                    long position = fileTimeInfos.get(i + 1).startTime - (startTime + playbackTotalTime);
                    DebugUtils.debug("全天录制，间隔时长为:" + position);
                    if (position < 1200) {
                        DebugUtils.error("有间隔补齐" + TimeUtil.getCurrDateTime(startTime * 1000));
                        playbackTotalTime = playbackTotalTime + (int) position;
                    }
                }

                // The slot ends 15000 ms (10 × 1500) after the file end; in the example above it
                // runs from 1,000,000 ms to 1,915,000 ms.
                TimeSlot timeSlot = new TimeSlot(DateUtils.getTodayStart(startTime * 1000L), startTime * 1000, startTime * 1000L + playbackTotalTime * 1000L + (10 * 1500), fileTimeInfo.alarmType);
                timeSlots.add(timeSlot);
            }
            rulerView.setVedioTimeSlot(timeSlots);
            // Autoplay on a cached day starts the first file at its own start time.
            if (autoPlay && !fileTimeInfoArrayList.isEmpty()) {
                QuerySdCardBean startBean = fileTimeInfoArrayList.get(0);
                playBack(0, startBean.startTime * 1000L);
            }
        } else {

            if (cameraWrapper.getDevCap(CameraWrapper.Capability.NewSDCard)) {
                // The reply arrives in call() as getVideoRecords, so the autoPlay request is kept
                // in a field until then.
                playSdCardAutoPlay = autoPlay;
                showLoading();
                cameraWrapper.sendCommonBuffer(100,
                        GetBufferJsonUtil.getInstance().getVideoRecord(DateUtils.getTodayStart(currentTimeMillis) / 1000, DateUtils.getTodayEnd(currentTimeMillis) / 1000), LiveVideoActivity.this);
            } else {
                // getVideoFiletime reports through a callback: code 0 carries the list, and any
                // other code becomes an error whose message is that code.
                Observable.create((ObservableOnSubscribe<ArrayList<Camera.fileTimeInfo>>) emitter -> cameraWrapper.getmCamera().getVideoFiletime(DateUtils.getTodayStart(currentTimeMillis) / 1000, (i, fileTimeInfo) -> {
                    DebugUtils.debug("queryRecordVideo**i" + i);
                    if (i == 0) {
                        DebugUtils.error(fileTimeInfo.size());
                        emitter.onNext(fileTimeInfo);
                        emitter.onComplete();
                    } else {
                        emitter.tryOnError(new Throwable("" + i));
                    }
                })).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            // Loading is shown only when asked for, and removed however the query
                            // ends.
                            if (showLoading) {
                                showLoading(disposable);
                            }
                        })
                        .doFinally(LiveVideoActivity.this::dismissLoading)
                        .subscribe(new Observer<ArrayList<Camera.fileTimeInfo>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ArrayList<Camera.fileTimeInfo> fileTimeInfo) {
                                // The converted list replaces the current file list even when it
                                // is empty.
                                fileTimeInfoArrayList = fileTimeListConvertQuerySdCardBean(fileTimeInfo);
                                if (fileTimeInfo.isEmpty()) {

                                    // Caching an empty list marks the day as checked, so the next
                                    // visit to a past day does not query again.
                                    cameraWrapper.getDeviceMap().put(queryDay, new ArrayList<>());
                                    ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
                                } else {

                                    for (int i = 0; i < fileTimeInfo.size(); i++) {
                                        Camera.fileTimeInfo playtback = fileTimeInfo.get(i);
                                        long videofiletime = playtback.videofiletime;
                                        int playtbackTotalTime = playtback.playbackTotalTime;
                                        //全天录制条件 持续 且 非低功耗摄像机
                                        if (i < (fileTimeInfo.size() - 1) && cameraWrapper.isContinuousRecord() && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                                            // Same gap rule as the cached branch: gaps under 1200
                                            // s between consecutive files are merged into the
                                            // earlier file.
                                            long position = fileTimeInfo.get(i + 1).videofiletime - (videofiletime + playtbackTotalTime);
                                            DebugUtils.debug("查询Sd卡录像间隔:" + position + cameraWrapper.isContinuousRecord());
                                            if (position < 1200) {
                                                DebugUtils.error("有间隔需要补齐" + TimeUtil.getCurrDateTime(videofiletime * 1000));
                                                playtbackTotalTime = playtbackTotalTime + (int) position;
                                            }
                                        }
                                        // Same 15 s tail as the cached branch, but these slots
                                        // carry no alarm type.
                                        TimeSlot timeSlot = new TimeSlot(DateUtils.getTodayStart(videofiletime * 1000), videofiletime * 1000, videofiletime * 1000 + playtbackTotalTime * 1000L + (10 * 1500));
                                        timeSlots.add(timeSlot);
                                    }
                                    // The ruler and the day cache are updated only when the day
                                    // had files.
                                    rulerView.setVedioTimeSlot(timeSlots);
                                    //缓存数据
                                    cameraWrapper.getDeviceMap().put(queryDay, fileTimeInfoArrayList);
                                }
                            }


                            @Override
                            public void onError(Throwable e) {
                                DebugUtils.error("查询出错");
                                // 错误码 1: 无SD卡
                                if ("1".endsWith(e.getMessage())) {
                                    changeCameraStatusView(2);
                                } else {
                                    MainToastUtil.showIconHToast(App.context, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Autoplay waits for onComplete, so the list and ruler are already
                                // set when the first file starts.
                                if (autoPlay && !fileTimeInfoArrayList.isEmpty()) {
                                    QuerySdCardBean startBean = fileTimeInfoArrayList.get(0);
                                    playBack(0, startBean.startTime * 1000);
                                }
                            }
                        });
            }

        }

    }

    /**
     * 设置播放速度
     */
    private void setVideoSpeed(int intSpeed) {

        // Only acts in playback. SD: fast-replay devices are told 2x for any speed of 2 or more
        // and 1x otherwise, the decoder paces output at intSpeed and sound is turned off through
        // checkAudio(false). Cloud: rates above 2 are muted before the player rate changes.
        if (!isPlayback.get()) {
            return;
        }

        //sd卡
        if (isPlaySDcard && videoDecodec != null) {
            if (fastReplay) {
                if (intSpeed >= 2) {
                    cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(2,false), this);
                } else {
                    cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1,false), this);
                }
            }
            videoDecodec.setSpeed(intSpeed);
            checkAudio(false);

        } else if (khjMediaPlayer != null) {
            if(intSpeed > 2){
                khjMediaPlayer.setVolume(0);
            }
            khjMediaPlayer.setPlayRate(intSpeed);
        }
    }

    /**
     * 云存未开通提示弹窗
     */
    private void showPayCloudDialog() {
        // Shown only when the advertisement check returns non-zero for this account; the positive
        // button opens device settings with the Cloud flag so the purchase page is reached
        // directly.
        if (AdvertisementController.isShowAdHub(mContext, UserManager.getInstance(App.context).getUserEntity().getUserAccount()) != 0) {
            new KhjNewAlertDialog(mContext).init()
                    .setTitle(getString(R.string.tips))
                    .setMsg(getString(R.string.noCloudService))
                    .setPositiveButton(App.context.getString(R.string.openService), view -> {
                        Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                        // 告诉设备设置页面需要跳转到 充值云盘界面
                        intent.putExtra("Cloud", true);
                        intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
                        intent.putExtra("UID", UID);
                        startActivity(intent);
                    }).setNegativeButton(App.context.getString(R.string.cancel), view -> {
            }).setClickBlankCancellation(false).show();
        }
    }

    /**
     * 云回放
     */
    private void startCloud() {
        // Moves the screen into cloud playback: the decoder gives up the surface to the cloud
        // player, devices without cloud recording (recType -1) get status view 3 and stop here,
        // and live, intercom and recording controls are hidden while the download button appears.
        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        if (null != mSurface && khjMediaPlayer != null) {
            khjMediaPlayer.setSurface(mSurface);
        }
        if (cameraWrapper.getDeviceEntity().getRecType() == -1) {
            changeCameraStatusView(3);
            return;
        }
        stopShowNetSpeed();
        surfaceView.setVisibility(View.VISIBLE);
        if (!isLand) {
            ll_nightLight.setVisibility(View.GONE);
            ll_liveDpi.setVisibility(View.GONE);
            ll_verticalPlaybackSpeed.setVisibility(View.VISIBLE);
            img_playbackSwitch.setVisibility(View.VISIBLE);
        }
        img_animationIntercom.setVisibility(View.GONE);
        tv_sendAudio.setTextColor(getRColor(R.color.colorText666));
        iv_recordVideo.setEnabled(false);

        // A running SD playback is stopped and its progress subscription dropped before cloud
        // playback starts.
        if (playSDSub != null) {
            cameraWrapper.playBackVideoStop();
            playSDSub.dispose();
            DebugUtils.error("取消SD卡回放的进度显示");
        }

        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        // The player is created lazily, so initBDPlayer reads the orientation current at that
        // moment for three-camera devices.
        if (khjMediaPlayer == null) {
            DebugUtils.error("重新初始化百度");
            initBDPlayer();
        }
        // Sound controls follow the speed: above 1x they are disabled and shown muted, at 1x they
        // are enabled.
        if (currentPlayBackSpeed > 1) {
            isReceiveSound = false;
            iv_sound.setEnabled(false);
            iv_receiveAudio2.setEnabled(false);
            setSoundViewStatus(1);
        } else {
            iv_sound.setEnabled(true);
            iv_receiveAudio2.setEnabled(true);
            setSoundViewStatus(0);
        }
        // 云存中不需要对讲
        rl_Intercom.setVisibility(View.GONE);

        /****************************底部栏处理****************************/
        iv_ptz.setVisibility(View.GONE);
        iv_recordVideo.setVisibility(View.GONE);
        view_ptz.setVisibility(View.GONE);
        tv_cloud_status.setVisibility(View.GONE);
        // 语音
        view_voice.setVisibility(View.GONE);
        // 录像
        view_recordVideo.setVisibility(View.GONE);
        iv_downloadCloudVideo.setVisibility(View.VISIBLE);
        view_downloadCloud.setVisibility(View.VISIBLE);

        /****************************底部栏处理****************************/

        // 先查询当前日期，再查询前一天
        long today = TimeUtil.date2Long(tv_calendar.getText().toString(), "yyyy-MM-dd");
        // The day comes from the calendar text. Today is [start, next day's start). The flags
        // differ between the two queries, so only the first query is treated as the current day.
        queryFileList(today, DateUtils.getTodayEnd(today) + 1, true, true);
        queryFileList(DateUtils.getTodayStart(today - 1), DateUtils.getTodayEnd(today - 1), false, false);
    }


    /**
     * Plays SD file currentItem from seekTimeMillis. The device streams frames through
     * playBackVideoStart; the video callback paces them, feeds decoder and recorder and emits
     * progress every tenth frame; onNext moves the ruler; onComplete waits delayMillisecond and
     * then plays the next file or, after the last file of a past day, queries the next day with
     * autoplay.
     */
    private void playBack(int currentItem, long seekTimeMillis) {
        if (videoDecodec == null) {
            initVideoDecode();
        }
        // List times are seconds, so they are scaled to milliseconds; the device file name is the
        // start time formatted by getDateTime2 with .mp4 appended.
        long duration = fileTimeInfoArrayList.get(currentItem).duration * 1000L;
        DebugUtils.debug("duration", fileTimeInfoArrayList.get(currentItem).duration);
        long fileTime = fileTimeInfoArrayList.get(currentItem).startTime * 1000L;
        String videoName = DateUtils.getDateTime2(fileTimeInfoArrayList.get(currentItem).startTime * 1000L) + ".mp4";
        DebugUtils.error("开始回放" + videoName + DateUtils.getDateTime2(seekTimeMillis));
        pauseMoving = false;
        // The speaker is forced on so playback sound is audible without a headset.
        CommonUtil.setSpeakerphoneOn(App.context, true);
        img_playbackSwitch.setSelected(false);
        // Fast-replay devices are told 2x for any speed of 2 or more, else 1x, before the stream
        // starts.
        if (fastReplay) {
            if (currentPlayBackSpeed >= 2) {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(2, false), this);
            } else {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
            }
        }
        // 设置播放器为非直播
        videoDecodec.setLive(false);

        if (videoDecodec != null) {
            // Decoded sound is written to the player only in the foreground, while not paused and
            // below 2x.
            videoDecodec.enableAudio(d -> {
                if ((audio != null) && isForeground) {
                    if ((videoDecodec != null) && !videoDecodec.getPause() && videoDecodec.getSpeed() < 2) {
                        audio.Write(d);
                    }
                }
            });
        }
        // Event icons show the alarm type stored with the file being played.
        changePlayBackEventIconStatus(fileTimeInfoArrayList.get(currentItem).alarmType);

        Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            // The offset passed to the device is seekTimeMillis minus the file start, in
            // milliseconds.
            DebugUtils.debug("offset初始", (float) ((int) (seekTimeMillis - fileTime) * 100) / duration);
            // 获取计算后的偏移量
            int offsetSec = (int) (seekTimeMillis - fileTime);
            // Old frames are dropped and the pending-frame counter reset, so pacing starts fresh
            // for the new file.
            videoDecodec.cleanCache();// 清除缓冲区剩余数据
            ptsConts.set(0);
            // Each rendered frame lowers ptsConts; a repeated timestamp while paused does not
            // count. Falling to -50 or below snaps it back to 0. Idle 4G devices are disconnected
            // from here as well.
            videoDecodec.setRenderPts(renderPos -> {
                if (tmpPts == renderPos && videoDecodec.getPause()) {
                    return;
                }
                tmpPts = renderPos;
                if (ptsConts.getAndDecrement() <= -50) {
                    ptsConts.set(0);
                }
                // 长时间没有回放解码数据，则断开重连
                if (isLongTimeNotOperated()) {
                    cameraWrapper.disconnect();
                    Offline(cameraWrapper.getmCamera());
                }
            });
            // Two callbacks follow: the first gets video frames with the file length iLen and
            // position fLen, the second gets audio frames with timestamps.
            cameraWrapper.getmCamera().playBackVideoStart(videoName, offsetSec,
                    (ret, bVideo, iLen, fLen, iType) -> {
                        // ret 0 is a data frame; any other value ends the stream with a playback
                        // error.
                        if (ret == 0) {
                            // Frames are decoded only while still in SD playback; the recording
                            // below still gets them either way.
                            if ((videoDecodec != null) && isPlayback.get() && isPlaySDcard) {
                                /**************************************速度控制*************************************************/
                                // 待渲染的帧过多时，按回放速度等待
                                while (ptsConts.getAndIncrement() >= 50) {
                                    // While 50 or more frames are pending, the feeder sleeps 200,
                                    // 300, 500 or 900 ms for speeds 4, 3, 2 or anything else; each
                                    // test of the loop condition also adds one to the counter.
                                    try {
                                        Thread.sleep(currentPlayBackSpeed == 4 ? 200 : (currentPlayBackSpeed == 3 ? 300 : (currentPlayBackSpeed == 2 ? 500 : 900)));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // fLen out of iLen gives the fraction of the file sent so far.
                                // Example: iLen 1000, fLen 250 and duration 60000 ms give 15001
                                // ms.
                                long position = 0;
                                if (iLen > 0) {
                                    position = fLen * duration / iLen + 1;
                                }
                                // 视频解码 回调的偏移量加上时间戳，这就是 回调的 播放位置
                                videoDecodec.videoDecodec(bVideo, position + fileTime);
                                // Speed is reapplied on every frame, so a change made in the speed
                                // bubble takes effect at once.
                                videoDecodec.setSpeed(currentPlayBackSpeed);
                                /**************************************速度控制*************************************************/
                                totalVideo.addAndGet(bVideo.length);
                            }

                            // New-playback devices pass fLen as the muxer time value, others -1.
                            if (isRecordingMP4.get()) {
                                if (muxing != null) {
                                    muxing.write(bVideo, false, newPlayBackDev ? fLen : -1);
                                }
                            }
                            // 长时间没有回放数据，则断开重连
                            if (isLongTimeNotOperated()) {
                                // Idle 4G devices are disconnected during playback too.
                                cameraWrapper.disconnect();
                            }
                            /************************************回放进度显示****************************************/
                            long currentPosition = iLen > 0 ? fLen * duration / iLen + 1 : 0;
                            // Progress is sent only on every tenth frame to limit main-thread
                            // work.
                            temFrameCount++;
                            if (temFrameCount % 10 == 0) {
                                emitter.onNext(currentPosition);
                                temFrameCount = 0;
                            }
                            // When fLen reaches iLen the file is done. The wait before the next
                            // file is the file end minus the last rendered timestamp, forced to
                            // 1500 ms outside 1000 to 5000 ms. Example: end at start+60001, last
                            // rendered at start+58000 gives 2001 ms.
                            if (fLen >= iLen) {
                                long time = fileTime + currentPosition;
                                if (tmpPts > 0) {                            // 两个视频之间最少有一小会儿不播放
                                    delayMillisecond = time - tmpPts;
                                    if (delayMillisecond < 1000 || delayMillisecond > 5000) {
                                        delayMillisecond = 1500;
                                    }
                                }
                                DebugUtils.debug("回放下一个文件，延迟:" + delayMillisecond);
                                emitter.onComplete();
                            }
                            /************************************回放进度显示****************************************/
                        } else {
                            DebugUtils.error("回放错误代码" + ret);
                            emitter.tryOnError(new Throwable(App.context.getString(R.string.playbackError)));
                        }
                    }, (bAudio, iTimeStamp) -> {
                        // Audio goes to the decoder only in the foreground, unpaused, below 2x and
                        // while intercom does not mute it; the recording gets it whenever one is
                        // running.
                        if (isForeground) {
                            if ((null != videoDecodec) && !videoDecodec.getPause() && videoDecodec.getSpeed() < 2 && !isStopRecvAudio) {
                                videoDecodec.writeAudio(bAudio, iTimeStamp);
                            }

                            if (isRecordingMP4.get()) {
                                if (muxing != null) {
                                    muxing.write(bAudio, true, newPlayBackDev ? iTimeStamp : -1);
                                }
                            }
                        }
                    });

        }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            // connectingNotice clears connectSuccess until the first progress arrives, and
            // dismissLoading runs however the stream ends.
            connectingNotice();
        }).doFinally(() -> dismissLoading()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so a ruler drag or a switch to cloud can stop this playback; subscribing
                // also unpauses the decoder and enables the buttons.
                playSDSub = d;
                mDisposable.add(d);
                videoDecodec.setPause(false);
                img_playbackSwitch.setSelected(false);
                enableButtons(true);
            }

            @Override
            public void onNext(Long currentPosition) {
                if (!isForeground) {
                    return;
                }
                // The first progress marks the connection as working and applies the chosen sound
                // state to the player and the intercom muting flag.
                connectSuccess.set(true);
                if (audio != null && iv_recordVideo != null) {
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
                surfaceView.setVisibility(View.VISIBLE);
                temFrameCount++;

                // A position past the end of the file's day is clamped to the day end; otherwise
                // the ruler follows only while the user is not dragging it.
                if (fileTime + currentPosition > DateUtils.getTodayEnd(fileTime)) {
                    currentTimeMillis = DateUtils.getTodayEnd(fileTime);
                } else {
                    currentTimeMillis = fileTime + currentPosition;
                    if ((!pauseMoving) && isPlayback.get() && isPlaySDcard) {
                        rulerView.setCurrentTimeMillis(currentTimeMillis);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the device stream stops, event icons reset and the play switch shows
                // paused.
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.playBackVideoStop();
                }
                img_playbackSwitch.setSelected(true);
                changePlayBackEventIconStatus(-1);

                MainToastUtil.showIconHToast(App.context, getString(R.string.playbackError), MainToastUtil.TOAST_TYPE.FAILURE);
            }

            @Override
            public void onComplete() {
                // The snapshot button is disabled because no picture is shown during the wait.
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.playBackVideoStop();
                }
                changePlayBackEventIconStatus(-1);
                img_playbackSwitch.setSelected(true);
                // 没有画面不能截屏
                iv_takePhoto.setEnabled(false);
                // After the wait, either the next file plays or, after the last file of a day
                // before today, the view moves one day ahead (capped at now), closes any
                // recording, clears the ruler and queries that day with autoplay.
                delayToPlaySdSub = Observable.timer(delayMillisecond, TimeUnit.MILLISECONDS).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    //查找后一天的录像
                    if (currentItem == fileTimeInfoArrayList.size() - 1 && isPlayback.get() && isPlaySDcard && DateUtils.getTodayStart(currentTimeMillis) < DateUtils.getTodayStart(System.currentTimeMillis())) {
                        enableButtons(false);
                        stopCloudProgress();
                        currentTimeMillis += 1000 * 60 * 60 * 24; // 加一天
                        if (currentTimeMillis > System.currentTimeMillis()) {
                            currentTimeMillis = System.currentTimeMillis();
                        }
                        tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));// 显示当前日期
                        rulerView.clear();
                        rulerView.setCurrentTimeMillis(currentTimeMillis);
                        if (isRecordingMP4.get()) {
                            closeRecordFile();
                        }
                        cameraWrapper.playBackVideoStop();// 先停止当前回放
                        DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                        DebugUtils.warn("后一天" + DateUtils.getDateTime(currentTimeMillis));
                        queryRecordVideo(true, true);
                        if (currentTimeMillis > DateUtils.getTodayStart(System.currentTimeMillis())) {
                            tv_next.setVisibility(View.GONE);
                        }
                    } else { // 播放后面的录像
                        // The next file plays only while still in SD playback; otherwise playback
                        // simply stops here.
                        if (currentItem + 1 <= fileTimeInfoArrayList.size() - 1 && isPlayback.get() && isPlaySDcard) {
                            playBack(currentItem + 1, fileTimeInfoArrayList.get(currentItem + 1).startTime * 1000L);
                            DebugUtils.error("查找下一个录像" + DateUtils.getDateTime2(fileTimeInfoArrayList.get(currentItem + 1).startTime * 1000L));
                        }
                    }
                });

            }
        });

    }


    private void initWeather() {
        // The saved value has the form name_longitude_latitude as written by
        // getNetworkWeatherByLongitudeLatitude, so split[1] is the longitude and split[2] the
        // latitude. Without a saved value the setting row asks the user to locate.
        String location = SharedPreferencesUtil.getString(mContext, "latitude_longitude", "");

        if (!TextUtils.isEmpty(location)) {
            String[] split = location.split("_");
            getNetworkWeatherByLongitudeLatitude(Double.parseDouble(split[1]), Double.parseDouble(split[2]));
            ll_weatherSetting.setVisibility(View.GONE);

        } else {
            ll_weatherSetting.setVisibility(View.VISIBLE);
            tv_curLocation.setText(getString(R.string.SeekFailed));

        }
    }


    private List<QuerySdCardBean> fileTimeListConvertQuerySdCardBean(List<Camera.fileTimeInfo> camera) {

        // Copies start time and length, both in seconds, from the camera's file records; alarmType
        // keeps the bean's default.
        List<QuerySdCardBean> list = new ArrayList<>();
        for (int i = 0; i < camera.size(); i++) {
            QuerySdCardBean bean = new QuerySdCardBean();
            bean.startTime = camera.get(i).videofiletime;
            bean.duration = camera.get(i).playbackTotalTime;
            list.add(bean);
        }
        return list;
    }

    /**
     * 是否显示回放速度按钮
     */
    private boolean isShowPlayBackSpeed() {
        // Cloud playback always offers speeds; SD playback only on devices with the FASTREPLAY
        // capability.
        if (isPlaySDcard) {
            return cameraWrapper.getDevCap(CameraWrapper.Capability.FASTREPLAY);
        } else {
            return true;// 表示在云回放中需要展示这个按钮
        }
    }

    private void stopSdPack() {
        // Stops the SD watchdog if it is still running.
        if (sdPackSub != null && !sdPackSub.isDisposed()) {
            DebugUtils.error("sd卡回放断开重连监听 关闭");
            sdPackSub.dispose();
        }
    }


    /**
     * Creates the cloud player and its event handler. Event 2 (ready) applies volume, seek and
     * speed, starts playing, prefetches the next clip into the cache and updates ruler and icons;
     * event 1 (clip finished) opens the next clip from cache or URL. Three-camera devices get a
     * split display mode chosen by orientation.
     */
    private void initBDPlayer() {
        previousCloudVideoPathList = new ArrayList<>();
        khjMediaPlayer = new KHJMediaPlayer();
        if (cameraWrapper.isThreeCameraDev()) {
            if (isLand) {
                khjMediaPlayer.setDisplayMode(KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_H);

            } else {
                khjMediaPlayer.setDisplayMode(KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_V);
            }
        }
        khjMediaPlayer.setFull(true);
        khjMediaPlayer.setEventListener((mp, what, arg1, arg2) -> {
            switch (what) {
                // 播放器就绪
                case 2: {
                    // The decoder is marked non-live as well, since cloud playback is not a live
                    // stream.
                    videoDecodec.setLive(false);
                    //没有正在播放的云存储视频时不处理
                    if (currentCloudVideoIndex == -1) {
                        return;
                    }
                    // Volume follows the sound choice: 0 when muted, 100 when on.
                    if (!isReceiveSound) {
                        mp.setVolume(0);
                    } else {
                        mp.setVolume(100);
                    }

                    // A position saved by surface destruction or playCloudVideo is restored before
                    // playing.
                    if (currentPosition != -1) {
                        mp.seek(currentPosition);
                    }
                    // Once more than three played cache files have piled up, all of them are
                    // deleted and the list starts again.
                    if (previousCloudVideoPathList != null && previousCloudVideoPathList.size() > 3) {
                        for (String previousVideoPath : previousCloudVideoPathList) {
                            File file = new File(previousVideoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        previousCloudVideoPathList.clear();
                    }

                    //ready 后开始下载下一条视频
                    if (cloudFileBeanList != null && currentCloudVideoIndex < cloudFileBeanList.size() - 1) {
                        DebugUtils.error("ready 后开始下载下一条视频" + currentCloudVideoIndex);
                        // The pre-increment reads the next entry and the following decrement
                        // restores the index, so the current clip stays current while the next one
                        // downloads.
                        CloudFileBean cloudFileBean = cloudFileBeanList.get(++currentCloudVideoIndex);
                        try {
                            currentCloudVideoIndex -= 1;
                            downloadCacheCloudVideo(cloudFileBean.getRealUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugUtils.error(e.getMessage());
                        }

                    }

                    //长时间未操作则断开连接
                    if(isLongTimeNotOperated()){
                        cameraWrapper.disconnect();
                    }

                    DebugUtils.debug("云存储播放下一段倍速设置为:" + currentPlayBackSpeed);
                    // Speed is set before play so the new clip starts at the chosen rate.
                    setCloudVideoSpeed();
                    mp.play();

                    // UI changes for the ready clip are posted to the main thread.
                    Observable.just(what).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {

                        if (video_loading.isShown()) {
                            DebugUtils.debug("loadingView.hide()");
                            video_loading.hide();
                        } else {
                            DebugUtils.debug("loadingView.已经隐藏了");
                        }
                        if (isReceiveSound) {
                            checkAudio(true);
                        }
                        // A ready clip cancels the pending clip-ended timer, so the pause icon
                        // never appears between clips.
                        if (cloudPlayStatusSub != null && !cloudPlayStatusSub.isDisposed()) {
                            cloudPlayStatusSub.dispose();
                        }
                        img_playbackSwitch.setSelected(false);
                        iv_takePhoto.setEnabled(true);
                        iv_sendAudio.setEnabled(true);
                        enableButtons(true);
                        // Recording stays disabled in cloud playback even though the other buttons
                        // are enabled.
                        iv_recordVideo.setEnabled(false);
                        stopCloudProgress();
                        if (currentCloudVideoIndex != -1 && cloudFileBeanList != null && currentCloudVideoIndex <= cloudFileBeanList.size() - 1) {
                            cloudFileBean = cloudFileBeanList.get(currentCloudVideoIndex);
                            DebugUtils.debug("cloudFileBean.getAlarmType() = " + cloudFileBean.getAlarmType());
                            changePlayBackEventIconStatus(cloudFileBean.getAlarmType());
                            DebugUtils.debug(cloudFileBean.getRealUrl());
                            long startTime = cloudFileBean.getDrawTime();
                            // todayEnd is the clip day's end minus 5000 ms; a clip ending after it
                            // needs a day change during play.
                            todayEnd = DateUtils.getTodayEnd(startTime) - 5000;

                            long endTime = startTime + cloudFileBean.getTimeLength() * 1000L;

                            //需要检测跨天
                            if (endTime > todayEnd) {
                                isCheckNextDay = true;
                                DebugUtils.error("需要检测跨天***********");
                            }
                            // A clip ending within 15 s of midnight prefetches the next day's list
                            // without drawing it. Example with a day end of 23:59:59.999: a 60 s
                            // clip drawn at 23:58:50 ends at 23:59:50, which triggers the prefetch
                            // but not isCheckNextDay.
                            if (endTime > DateUtils.getTodayEnd(startTime) - 15000) {
                                queryFileList(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000, DateUtils.getTodayEnd(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000), false, false);
                            }
                            openCloudProgress();

                        }

                    }, throwable -> {
                        if (video_loading.isShown()) {
                            DebugUtils.debug("loadingView.hide()");
                            video_loading.hide();
                        }
                    });
                }
                break;

                // 当前片段播放结束，切换到下一条云存储视频
                case 1: {
                    Observable.just(what).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                        changePlayBackEventIconStatus(-1);

                        if (cloudPlayStatusSub != null && !cloudPlayStatusSub.isDisposed()) {
                            cloudPlayStatusSub.dispose();
                        }
                        // If nothing replaces the clip within a second, the pause icon shows and
                        // the buttons are disabled.
                        cloudPlayStatusSub = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(time -> {
                            img_playbackSwitch.setSelected(true);

                            enableButtons(false);
                        });
                        // seekTo 0 lets the play switch restart a finished clip from the
                        // beginning.
                        seekTo = 0;
                        stopCloudProgress();
                        // Advances only when another clip exists after the current one.
                        if (cloudFileBeanList != null && currentCloudVideoIndex < cloudFileBeanList.size() - 1 && cloudFileBean != null) {
                            DebugUtils.error("当前data条目" + currentCloudVideoIndex);
                            CloudFileBean cloudFileBean = cloudFileBeanList.get(++currentCloudVideoIndex);
                            try {
                                String realUrl = cloudFileBean.getRealUrl();
                                // The cache file name is the last URL path segment up to the query
                                // string, the same rule downloadCacheCloudVideo uses when saving.
                                String[] split = realUrl.split("/");
                                String realName = split[split.length - 1];
                                int indexOf = realName.indexOf("?");
                                realName = realName.substring(0, indexOf);
                                String cacheVideoPath = cloudCacheFolder.getAbsolutePath() + "/" + realName;

                                //本地有缓存优先播放本地
                                if (FileUtil.isExist(cloudCacheFolder.getAbsolutePath(), realName)) {
                                    mp.close();
                                    currentPosition = -1;
                                    mp.open(cacheVideoPath);
                                    previousCloudVideoPathList.add(cacheVideoPath);
                                    DebugUtils.debug("缓存云存储视频存在 播放本地缓存视频:" + realName);
                                } else {
                                    //播放url视频
                                    mp.close();
                                    currentPosition = -1;
                                    String path = cloudFileBean.getRealUrl();
                                    mp.open(path);

                                    DebugUtils.debug("缓存云存储不存在 播放Url视频:" + realName);
                                }
                            } catch (Exception throwable) {
                                throwable.printStackTrace();
                                DebugUtils.error(throwable.getMessage());
                            }


                        }
                    });
                }
                break;
            }
        });
        // Binds at once when a surface already exists; otherwise the texture listener binds it
        // later.
        if (mSurface != null) {
            khjMediaPlayer.setSurface(mSurface);
        }
    }


    /**
     * 设置云存储的回放速度
     */
    private void setCloudVideoSpeed() {
        // Maps the speed step to the player rate: 1→1, 2→2, 3→4, 4→8, and anything higher→0.
        int speed = currentPlayBackSpeed;
        if (currentPlayBackSpeed == 3) {
            speed = 4;
        } else if (currentPlayBackSpeed == 4) {
            speed = 8;
        } else if (currentPlayBackSpeed > 4) {
            speed = 0;
        }
        khjMediaPlayer.setPlayRate(speed);
    }


    /**
     * 设置云回放事件icon状态
     */
    private void changePlayBackEventIconStatus(int cloudEventType) {
        // -1 and 0 clear every icon. 6 lights frame change and sound together; any other value
        // lights each icon whose alarm kind CameraWrapper.isAlarm finds in the value, so several
        // icons can light at once.
        DebugUtils.debug("云回放事件类型:" + cloudEventType);
        if (cloudEventType == -1 || cloudEventType == 0) {
            iv_fenceEvent.setSelected(false);
            iv_frameEvent.setSelected(false);
            iv_soundEvent.setSelected(false);
            iv_cryEvent.setSelected(false);
            iv_humanoidEvent.setSelected(false);
            iv_faceEvent.setSelected(false);
            iv_maskFaceEvent.setSelected(false);
        } else {
            iv_fenceEvent.setSelected(false);
            iv_frameEvent.setSelected(false);
            iv_soundEvent.setSelected(false);
            iv_cryEvent.setSelected(false);
            iv_humanoidEvent.setSelected(false);
            iv_faceEvent.setSelected(false);
            iv_maskFaceEvent.setSelected(false);
            if (cloudEventType == 6) {
                iv_frameEvent.setSelected(true);
                iv_soundEvent.setSelected(true);
            } else {
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.maskFace, cloudEventType)) {
                    iv_maskFaceEvent.setSelected(true);
                }
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.area, cloudEventType)) {
                    iv_fenceEvent.setSelected(true);
                }
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.crying, cloudEventType)) {
                    iv_cryEvent.setSelected(true);
                }
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.face, cloudEventType)) {
                    iv_faceEvent.setSelected(true);
                }
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.humanoid, cloudEventType)) {
                    iv_humanoidEvent.setSelected(true);
                }
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.voice, cloudEventType)) {
                    iv_soundEvent.setSelected(true);
                }
                if (CameraWrapper.isAlarm(CameraWrapper.ALARM.move, cloudEventType)) {
                    iv_frameEvent.setSelected(true);
                }

            }
        }
    }


    /**
     * 开启云存储进度
     */
    private void openCloudProgress() {
        // Polls the player every 800 ms, or every 100 ms at step 4. The ruler time is the clip's
        // draw time plus position, the date label follows midnight crossings, and when a clip that
        // needs it reaches todayEnd the next day's list is loaded and drawn while the index resets
        // to -1.
        stopCloudProgress();
        long cloundProgressDelay = 800;
        if (currentPlayBackSpeed == 4) {
            cloundProgressDelay = 100;
        }
        cloudProgressSub = Observable.interval(cloundProgressDelay, currentPlayBackSpeed == 4 ? 100 : 800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(time -> {
            currentPosition = khjMediaPlayer.getCurrentDuration();
            // Position 0 leaves the time as it was, which avoids a jump back while a clip is still
            // opening.
            if (currentPosition != 0) {
                currentTimeMillis = cloudFileBean.getDrawTime() + currentPosition;
            }

            String dateByCurrentTiem = DateUtils.getDateByCurrentTiem(currentTimeMillis);
            if (!TextUtils.isEmpty(dateByCurrentTiem) && !dateByCurrentTiem.contentEquals(tv_calendar.getText().toString())) {
                tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                if (currentTimeMillis >= DateUtils.getTodayStart(System.currentTimeMillis())) {
                    tv_next.setVisibility(View.GONE);
                }
            }
            //判断需要播放下一天视频
            if (isCheckNextDay && currentTimeMillis / 1000 >= todayEnd / 1000 + 1) {
                // Compared in whole seconds: with todayEnd at 23:59:54.999, the limit is second
                // 23:59:54 plus 1, so the jump happens from 23:59:55.
                DebugUtils.debug("播放到当前的最后一秒，跳转到下一天播放到当前的最后一秒，跳转到下一天");
                if (currentTimeMillis > DateUtils.getTodayStart(System.currentTimeMillis())) {
                    tv_next.setVisibility(View.GONE);
                }
                queryFileList(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000, DateUtils.getTodayEnd(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000), false, true);
                currentCloudVideoIndex = -1;
                isCheckNextDay = false;
            }

            // While dragging, or without a position yet, the ruler is left where it is.
            if (pauseMoving || currentPosition == 0) return;
            rulerView.setCurrentTimeMillis(cloudFileBean.getDrawTime() + currentPosition);
        });
        mDisposable.add(cloudProgressSub);

    }


    /**
     * 关闭云存储进度
     */
    private void stopCloudProgress() {

        if (cloudProgressSub != null) {
            cloudProgressSub.dispose();
            cloudProgressSub = null;
        }
    }

    /**
     * 下载云存储回放的视频，缓存到本地
     */
    private void downloadCacheCloudVideo(String cloudPath) {
        // Caches the given cloud clip under cloudCacheFolder by its file name so the end-of-clip
        // handler can play it from disk; an existing file is left as is, and the download result
        // is only logged.
        List<String> list = new ArrayList<>();
        list.add(cloudPath);
        String[] split = cloudPath.split("/");
        String realName = split[split.length - 1];
        int indexOf = realName.indexOf("?");
        realName = realName.substring(0, indexOf);
        cacheCloudPath = cloudCacheFolder.getAbsolutePath() + "/" + realName;
        DebugUtils.debug("cacheCloudPath:" + cacheCloudPath);
        if (FileUtil.isExist(cloudCacheFolder.getAbsolutePath(), realName)) { //文件存在
            DebugUtils.debug("缓存云存储视频存在:" + realName);
            return;
        }
        DebugUtils.debug("开始下载云存储");
        NetModel.getInstance().downloadFile(cloudPath, cacheCloudPath, value -> {
            if (value == 0) {
                DebugUtils.debug("云存储下载完成:" + Thread.currentThread());
            } else {
                DebugUtils.debug("云存储下载失败");
            }
        });
    }

    private boolean sendAudio(MotionEvent event) {
        //回放中不检查录音权限
        if (isPlayback.get()) {
            return hasPerSendAudio(event);
        }
        // Outside playback the microphone permission is needed. The grant callback replays the
        // same touch event, and the original touch is consumed in the meantime.
        if (!allowRecordAudio && !XXPermissions.isGranted(mContext, Permission.RECORD_AUDIO)) {
            requestPermission(mContext, () -> {
                allowRecordAudio = true;
                hasPerSendAudio(event);

            }, getString(R.string.RecordAudioPermissionRejectPrompt), getString(R.string.RecordAudioPermissionDescription), Permission.RECORD_AUDIO);
            return true;
        }
        // Remembered so the permission check is not repeated on later touches.
        allowRecordAudio = true;
        return hasPerSendAudio(event);
    }

    /**
     * 麦克风啸叫提示
     */
    private boolean showMicrophoneHowlingDialog() {

        // Shows the howling warning until it has been acknowledged or dismissed once. The return
        // value says whether it was shown; on intercom devices that tap then does nothing else.
        boolean tips = SharedPreferencesUtil.getBoolean(this, "Microphone_Howling_Tips", true);
        if (tips) {
            new IosSingleImageDialog(LiveVideoActivity.this).init().setTitleTextSize(21).setTitle(getString(R.string.DeviceHowlingReminder)).setMsg(getString(R.string.DeviceHowlingReminderContent)).setImgSrc(getRDrawable(R.drawable.microphone_howling_dialog_icon)).setPositiveButton(getString(R.string.getIt), v -> {

                SharedPreferencesUtil.setBoolean(this, "Microphone_Howling_Tips", false);
            }).setClickBlankCancellation(false).setIosDialogDismissListen(() -> {
                SharedPreferencesUtil.setBoolean(this, "Microphone_Howling_Tips", false);
            }).show();
        }
        return tips;
    }

    private boolean hasPerSendAudio(MotionEvent v) {
        // Two modes. Devices without VoiceIntercom use hold-to-talk: down starts sending and mutes
        // playback, up or cancel stops with a delayed stop and resumes sound a second later.
        // Intercom devices toggle talking on each down and ignore up.
        switch (v.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //不支持对讲时按住说话，松开结束
                if (!cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
                    // A pending sound resume from the last release is cancelled, so playback stays
                    // muted while talking.
                    if (isReplayAudio.get()) {
                        if (!audioSub.isDisposed()) {
                            audioSub.dispose();
                        }
                    }
                    isRecordingAudio.set(true);
                    startSendAudio();
                    changeSendAudioViewStatus(true);
                    isStopRecvAudio = true;
                    if (isReceiveSound) {
                        if (audio != null) {
                            audio.PlayStop();
                            DebugUtils.warn("暂停播放");
                        }
                    }
                    showMicrophoneHowlingDialog();
                    break;
                }
                //支持对讲时点击切换讲话状态
                if (showMicrophoneHowlingDialog()) break;
                // On intercom devices talking also turns sound on when it was off and the sound
                // button is enabled, so both directions work.
                if (sendAudioStatus) {
                    closeSendAudio();
                } else {
                    isRecordingAudio.set(true);
                    if (iv_sound.isEnabled() && !isReceiveSound) {
                        checkAudio(true);
                    }
                    startSendAudio();
                    changeSendAudioViewStatus(true);
                }

                // The toggle flips after either branch; startVideo reads it to resume talking
                // after a restart.
                sendAudioStatus = !sendAudioStatus;
                break;
            }
            case MotionEvent.ACTION_UP: {
                //不支持对讲时松开结束讲话
                if (!cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {

                    isRecordingAudio.set(false);
                    // Queued microphone data is dropped so the tail of the speech is not sent
                    // late.
                    cameraWrapper.getmCamera().cleanAudioBuf();
                    changeSendAudioViewStatus(false);
                    if (isReceiveSound) {
                        if (audio != null) {
                            replayAudio();
                        }
                    }
                    delayStopSendAudio();
                    isStopRecvAudio = false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                //不支持对讲时取消按住即结束讲话
                if (!cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {

                    isRecordingAudio.set(false);
                    changeSendAudioViewStatus(false);
                    if (isReceiveSound) {
                        if (audio != null) {
                            replayAudio();
                        }
                    }
                    delayStopSendAudio();
                    isStopRecvAudio = false;
                }
                break;
            }
            default:
                break;
        }
        return true;

    }

    private void delayStopSendAudio() {
        // Sending and recording stop 3 s after release; startSendAudio cancels this timer when the
        // user presses again.
        delayStopSendAudioSub = Observable.timer(3, TimeUnit.SECONDS).subscribe(aLong -> {
            cameraWrapper.getmCamera().stopSendAudio();
            if (audio != null && audio.RecordIsStarted()) {
                audio.RecordStop();
            }
        });
    }

    private void replayAudio() {
        // Only one resume timer runs at a time; after 1 s sound playback restarts and intercom
        // muting ends.
        if (audioSub == null || audioSub.isDisposed()) {
            isReplayAudio.set(true);
            audioSub = Observable.timer(1, TimeUnit.SECONDS).subscribe(aLong -> {
                isReplayAudio.set(false);
                isStopRecvAudio = false;
                if (audio != null) {
                    audio.PlayStart();
                }
            });
            mDisposable.add(audioSub);
        }
    }

    public void requestPerRecordVideo() {
        // Recording needs all-files access; after a grant it continues in hasPerRecordVideo.
        boolean granted = XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE");
        if (granted) {
            hasPerRecordVideo();
        } else {
            String msg = getString(R.string.DownloadCloudVideoPermissionRejectPrompt);
            String reason = getString(R.string.RecordVideoPermissionDescription);
            requestPermission(mContext, this::hasPerRecordVideo, msg, reason, "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }

    private void hasPerRecordVideo() {
        // Toggles recording. Starting needs video (connectSuccess) or a playing cloud player;
        // PRESET devices are asked for a key frame first. The file is a timestamped .mov under
        // deviceFolder with the device info id, and _three added for three-camera devices.
        lastOnceOperateTime = System.currentTimeMillis();
        if (isRecordingMP4.get()) {
            closeRecordFile();
        } else {
            // Two different messages: one when the cloud player exists but is not playing, another
            // otherwise.
            if (!connectSuccess.get() && (khjMediaPlayer == null || !khjMediaPlayer.isPlaying())) {
                if (khjMediaPlayer != null && !khjMediaPlayer.isPlaying()) {
                    MainToastUtil.showIconHToast(mContext, R.string.cannotRecordBefore2, MainToastUtil.TOAST_TYPE.FAILURE);
                } else {
                    MainToastUtil.showIconHToast(mContext, R.string.cannotRecordBefore, MainToastUtil.TOAST_TYPE.FAILURE);
                }
                return;
            }
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().forceKeyframe(), this);
            }
            recordMp4Enable = false;
            iv_recordVideo.setImageChildBackground(R.drawable.icon_record_sel, R.color.color_F87);

            mp4Path = deviceFolder.getAbsolutePath() + "/" + TimeUtil.getCurrDateTime() + deviceInfoId + ".mov";
            if (cameraWrapper.isThreeCameraDev()) {
                mp4Path = deviceFolder.getAbsolutePath() + "/" + TimeUtil.getCurrDateTime() + deviceInfoId + "_three.mov";
            }

            // Live recordings include audio only if sound is on and the device is sending it;
            // playback recordings always do.
            isRecordingMP4WithAudio.set(isReceiveSound && cameraWrapper.getmCamera().isRecvAudioOn());
            if (isPlayback.get()) {
                isRecordingMP4WithAudio.set(true);
            }
            muxing.open(mp4Path, isRecordingMP4WithAudio.get());
            showRecordingTime();
            isRecordingMP4.set(true);
            // Re-allows the record button after one second.
            Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> mDisposable.add(disposable))
                    .subscribe(aLong -> {
                        recordMp4Enable = true;
                    });
        }
    }

    private void showRecordingTime() {
        tv_recordingFlag.setVisibility(View.VISIBLE);
        // The label shows elapsed seconds, starting at 1 after the first tick.
        recordingFlagSub = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> tv_recordingFlag.setText(DateUtils.getTimeByCurrentSecond(aLong + 1)));
    }

    protected void showDirectionView() {
        // Pan-tilt buttons are for live only. Outside AP mode they show in portrait when canScroll
        // holds; AP mode always shows them.
        if (isPlayback.get()) {
            return;
        }
        if (!isAp) {
            if (!isLand && canScroll && !isPlayback.get() || isAp) {
                iv_ptz.setVisibility(View.VISIBLE);
                view_ptz.setVisibility(View.VISIBLE);
            } else {
                iv_ptz.setVisibility(View.GONE);
                view_ptz.setVisibility(View.GONE);
            }
        } else {
            iv_ptz.setVisibility(View.VISIBLE);
            view_ptz.setVisibility(View.VISIBLE);
        }
    }

    private void handleDirectionViewTouchEvent() {
        // Taps send one step: codes 6 left, 3 right, 1 up, 2 down, each with a second argument of
        // 12; BALL devices also get a stop 80 ms later. Long presses send a continuous move with 0
        // on BALL devices and a stop on release; other devices repeat the step every 50 ms until
        // release.
        directionView.setOnMultiClickListener(new DirectionView.OnMultiClickListener() {
            @Override
            public void onLeftClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.getmCamera().setPtz(6, 12);
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                        stopPzt(80);
                    }
                }
            }

            @Override
            public void onRightClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.getmCamera().setPtz(3, 12);
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                        stopPzt(80);
                    }
                }
            }

            @Override
            public void onUpClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.getmCamera().setPtz(1, 12);
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                        stopPzt(80);
                    }
                }
            }

            @Override
            public void onDownClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.getmCamera().setPtz(2, 12);
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                        stopPzt(80);
                    }
                }
            }
        });

        directionView.setOnMultiLongClickListener(new DirectionView.OnMultiLongClickListener() {
            @Override
            public void onLeftLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onLeftLongClick");
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                        cameraWrapper.getmCamera().setPtz(6, 0);
                    }
                } else {
                    leftSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                                    cameraWrapper.getmCamera().setPtz(6, 12);
                                }
                            });
                }
            }

            @Override
            public void onRightLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onRightLongClick");

                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                        cameraWrapper.getmCamera().setPtz(3, 0);
                    }
                } else {
                    rightSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                                    cameraWrapper.getmCamera().setPtz(3, 12);
                                }
                            });
                }
            }

            @Override
            public void onUpLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onUpLongClick");

                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                        cameraWrapper.getmCamera().setPtz(1, 0);
                    }
                } else {
                    upSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                                    cameraWrapper.getmCamera().setPtz(1, 12);
                                }
                            });
                }
            }

            @Override
            public void onDownLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onDownLongClick");

                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                        cameraWrapper.getmCamera().setPtz(2, 0);
                    }
                } else {
                    downSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                                    cameraWrapper.getmCamera().setPtz(2, 12);
                                }
                            });
                }
            }
        });

        directionView.setOnMultiLongClickEndListener(new DirectionView.OnMultiLongClickEndListener() {
            @Override
            public void onLeftLongClickEnd() {
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    stopPzt(0);
                } else {
                    if (leftSubscribe != null && !leftSubscribe.isDisposed()) {
                        leftSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onRightLongClickEnd() {
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    stopPzt(0);
                } else {
                    if (rightSubscribe != null && !rightSubscribe.isDisposed()) {
                        rightSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onUpLongClickEnd() {
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    stopPzt(0);
                } else {
                    if (upSubscribe != null && !upSubscribe.isDisposed()) {
                        upSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onDownLongClickEnd() {
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    stopPzt(0);
                } else {
                    if (downSubscribe != null && !downSubscribe.isDisposed()) {
                        downSubscribe.dispose();
                    }
                }
            }

        });
    }

    private void stopPzt(long delayMillis) {
        // Sends pan-tilt code 0 after the delay through the handler, ending a step or a continuous
        // move; nothing is sent before the handler exists.
        if (liveVideoHandler != null) {
            liveVideoHandler.postDelayed(() -> {
                if (cameraWrapper != null) {
                    cameraWrapper.getmCamera().setPtz(0, 12);
                }

            }, delayMillis);
        }
    }

    private void taskPhoto() {
        // Snapshots need all-files access; after a grant the same capture runs.
        boolean granted = XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE");
        if (granted) {
            hasPermissionTaskPhoto();
        } else {
            String msg = getString(R.string.DenySDCardReadAndWritePermissions);
            String reason = getString(R.string.ScreenshotPermissionDescription);
            requestPermission(mContext, this::hasPermissionTaskPhoto, msg, reason, "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }

    private void hasPermissionTaskPhoto() {
        // Plays the shutter sound, then saves a timestamped JPEG. Cloud playback grabs the
        // TextureView only while the player plays; three-camera devices also grab the view;
        // otherwise the decoder writes the frame, the file is passed to SaveMediaUtils without a
        // view, and a failure toast is posted to the UI thread.
        try {
            lastOnceOperateTime = System.currentTimeMillis();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(mContext, R.raw.photoshutter);
            if (mediaPlayer != null) mediaPlayer.start();
            String folderPath = deviceFolder.getAbsolutePath() + "/";
            String fileName = TimeUtil.getCurrDateTime() + deviceInfoId + ".jpg";
            String photoPath = folderPath + fileName;
            if (isPlayback.get() && !isPlaySDcard) {
                if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
                    SaveMediaUtils.SaveTextureViewPhoto(photoPath, surfaceView, mContext);
                } else {
                    MainToastUtil.showIconHToast(mContext, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.INFO);
                }
            } else if (cameraWrapper.isThreeCameraDev()) {
                SaveMediaUtils.SaveTextureViewPhoto(photoPath, surfaceView, mContext);
            } else {
                videoDecodec.takeJpeg(photoPath, (s, takeJpegSuccess) -> {
                    if (takeJpegSuccess) {
                        SaveMediaUtils.SaveTextureViewPhoto(photoPath, null, mContext);
                    } else {
                        runOnUiThread(() -> {
                            MainToastUtil.showIconHToast(mContext, getString(R.string.takePhotoError), MainToastUtil.TOAST_TYPE.FAILURE);
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;

        if (isRecordingAudio != null) {
            isRecordingAudio.set(false);
        }
        if (isRecordingMP4.get()) {
            closeRecordFile();
        }
        if (leftSubscribe != null && !leftSubscribe.isDisposed()) {
            leftSubscribe.dispose();
        }
        if (rightSubscribe != null && !rightSubscribe.isDisposed()) {
            rightSubscribe.dispose();
        }
        if (upSubscribe != null && !upSubscribe.isDisposed()) {
            upSubscribe.dispose();
        }
        if (downSubscribe != null && !downSubscribe.isDisposed()) {
            downSubscribe.dispose();
        }

        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        if (isPlayback.get() && !isPlaySDcard && khjMediaPlayer != null) {
            khjMediaPlayer.setVolume(0);
        }

        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            DebugUtils.debug("停止视频音频");
            cameraWrapper.setWatching(false);
            cameraWrapper.getmCamera().cleanAudioBuf();
            cameraWrapper.stopReceiveVideo();
            cameraWrapper.stopReceiveAudio();
            cameraWrapper.stopSendAudio();
            cameraWrapper.setOnOffLineCallback(null, false);
            cameraWrapper.setPushCallback(null);
        }


        closeSendAudio();
    }

    @Override
    public void onBackPressed() {
        if (!isLand) {
            onBackTaskPhoto();
            finish();
        } else {
            changeToPortrait();
        }
    }

    private void onBackTaskPhoto() {
        // The snapshot is taken only in portrait live view with a working connection.
        if (!isLand && !isPlayback.get() && connectSuccess.get()) {
            try {
                screenBackgroundPhoto();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        DebugUtils.debug("WatchVideo On Stop");
        isForeground = false;
        stopShowNetSpeed();
        this.isStopRecvAudio = true;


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

        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
            videoDecodec.disableAudio();
        }
    }

    private void showDpiPopup() {
        // Quality codes 1, 3, 5 map to list positions 0, 1, 2 and back; the current one is
        // preselected. A new choice is saved per UID, any recording is closed, the device is told
        // the new quality, the labels are updated and both stream buffers are cleared.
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
        // Landscape anchors the bubble to iv_dpi2 and opens it upwards; portrait anchors it to the
        // quality row and opens it downwards.
        if (isLand) {
            parent = iv_dpi2;
            gravity = Gravity.TOP;
        }
        BubbleUtils.getInstance().showBubbleList(mContext, parent,
                R.array.babyVideoRecordQuality, gravity, 5000, integers, positon -> {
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
                    if (currentDpi != dpi) {
                        currentDpi = dpi;
                        SharedPreferencesUtil.setInt(mContext, "DEV_DPI" + UID, currentDpi);

                        if (cameraWrapper != null) {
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
        // Starts live video when the device status is 0. It decides pan-tilt permission, restores
        // intercom state, arms an 8 s reconnect watchdog, binds the decoder, and unless the camera
        // is closed applies the saved quality and starts video and optional audio; finally it asks
        // for the music state.
        DebugUtils.debug("startVideo");
        if (cameraWrapper == null)
            return;


        //判断状态码
        if (cameraWrapper.getStatus() != 0) {
            DebugUtils.warn("还没有连接成功");
            return;
        }

        long curTime = System.currentTimeMillis();
        // While live, a second start within 500 ms is dropped; the attempt still updates
        // lastStartTime, so rapid repeats keep being dropped.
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
            // Device types above 300 report pan-tilt by capability; others through the entity's
            // ptz field being 1.
            if (cameraWrapper.getmCamera().getDevcieType() > 300) {
                canScroll = cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ);
            } else {
                canScroll = ptz == 1;
            }
            // Allowed for admins, in AP mode, or for shared accounts with remark "1". Otherwise
            // remark "1" only reveals the playback entry, and any other remark disables pan-tilt
            // and hides calibration.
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

            // Intercom devices resume talking when the toggle was on as the stream restarted.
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

            // Reconnects after 8 s unless a live frame disposes this timer first; during playback
            // it does nothing.
            delayReconnectSubscrition = Observable.timer(8, TimeUnit.SECONDS).subscribe(aLong -> {
                DebugUtils.error("连接设备倒计时后重连" + aLong);
                DebugUtils.error(cameraWrapper.getUid());
                if (!isPlayback.get())
                    cameraWrapper.reconnect();
            });

            if (videoDecodec == null)
                videoDecodec = new glVideoDecodec2();
            if (this.mSurface != null) {
                videoDecodec.videoDecodecCreateSurface(mSurface);
                videoDecodec.videoDecodecChangeSurface();
            }
            videoDecodec.setLive(true);

            // A closed camera sends no stream, so quality, the ultra-HD check and stream start are
            // skipped.
            if (!cameraClosed.get()) {
                //获取已保存的清晰度
                currentDpi = SharedPreferencesUtil.getInt(mContext, "DEV_DPI" + UID, 3);
                changDpiLP();
                startWithoutDrawingTimer();
                cameraWrapper.startRecvVideo(this);
                DebugUtils.debug("开启视频发送");
                if (isReceiveSound) {
                    DebugUtils.debug("开启音频发送");
                    isStopRecvAudio = false;
                    startReceiveAudio();
                }
            }
            // Requests the current soothing-music state; the reply updates the music panel in
            // call().
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getPlaySoundMusic(), this);

        } else {
            cameraWrapper.reconnect();
        }
    }

    private void changeTopbarHeight() {
        // Landscape: a 48 dp bar with 15 dp top padding, white title and back icon, and the back
        // button moved in by one black side bar. Example: a 1080×2340 screen has a 16:9 width of
        // 1920 and bars of 210 px. Portrait adds the status bar height instead.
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
                int left = (screenHeight - screenWidth / 9 * 16) / 2 - backBtn.getWidth() / 2;
                DebugUtils.debug("设置左边距:" + left);
                params.setMargins(left, 0, 0, 0);
                backBtn.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams lp = topbar.getLayoutParams();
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
        // Width of one side bar in landscape plus 10 dp; a 1080×2340 screen gives 210 px plus 10
        // dp.
        return (screenHeight - screenWidth / 9 * 16) / 2 + QMUIDisplayHelper.dp2px(mContext, 10);
    }

    /**
     * 横屏状态下，因为双镜头设备，底部黑边增加的高度
     */
    private int getBlackSideHeight() {
        // In landscape two stacked 16:9 pictures each get half the long side as width; the rest of
        // the short side split in two is the bar height. Example: 2340/2=1170, /16=73, ×9=657, and
        // (1080−657)/2=211.
        if (isLand && isDoubleCameraDev) {
            int height = ((screenHeight / 2) / 16) * 9;
            return (screenWidth - height) / 2;
        }
        return 0;
    }

    private void changeLanControllerEnManage(int blackWid, boolean isDoubleCamera) {
        // Moves ll_control2 onto the root at bottom-start. The right margin clears the black side
        // bar; the bottom margin is 89 dp in playback, the bar height plus 10 dp for multi-camera
        // devices in live view, else 25 dp.
        if (ll_control2.getParent() != null) {
            ((ViewGroup) ll_control2.getParent()).removeView(ll_control2);
            PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            if (!(cameraWrapper.isDoubleCameraDev() && cameraWrapper.isThreeCameraDev()) || isDoubleCamera)
                params.rightMargin = blackWid;
            params.leftMargin = QMUIDisplayHelper.dp2px(mContext, 20);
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
        // Landscape swaps the captured size so the view fills the rotated screen; the decoder then
        // picks up the new surface size.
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
        currentDpi = cameraWrapper.getVideoQuality();
        if (currentDpi <= 0)
            return;
        DebugUtils.debug("当前清晰度 = " + currentDpi);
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
        // Updates only the landscape quality button from currentDpi; values other than 1, 3 and 5
        // change nothing.
        if (cameraWrapper == null)
            return;
        //改变清晰度按钮显示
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

    /**
     * 显示事件提醒
     */
    private void showEventPopup(int eventType) {
        // Bubble text for event icons 1 to 7; any other type leaves the anchor null.
        ImageView anchor = null;
        int textRes = 0;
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

    private void chooseDate() {
        // Date picker from 1 January 2025 to today. A pick resets the ruler, then requeries SD
        // records, or reloads the cloud list when the day is within storage time plus one day; a
        // storage time of 7 allows 8 days.
        stopCloudProgress();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2025, 0, 1);
        String shownDate = tv_calendar.getText().toString();
        long shownDateMillis = TimeUtil.date2Long(shownDate, "yyyy-MM-dd");
        DebugUtils.error("选择的时间" + shownDateMillis + "*" + shownDate);
        Calendar curDateCalendar = Calendar.getInstance();
        curDateCalendar.setTimeInMillis(shownDateMillis);
        TimePickerView pvTime = new TimePickerBuilder(mContext, (date, v) -> {//选中事件回调
            String pickedDate = TimeUtil.Date2String(date, "yyyy-MM-dd");
            tv_calendar.setText(pickedDate);
            currentTimeMillis = TimeUtil.date2Long(pickedDate, "yyyy-MM-dd");
            if (currentTimeMillis >= DateUtils.getTodayStart(System.currentTimeMillis())) { //表示当前视图下最大的天数了
                tv_next.setVisibility(View.GONE);
            } else {
                tv_next.setVisibility(View.VISIBLE);
            }
            rulerView.clear();
            rulerView.setCurrentTimeMillis(currentTimeMillis);
            enableButtons(false);
            if (isPlaySDcard) {
                if (isRecordingMP4.get()) {
                    //停止录像
                    closeRecordFile();
                }
                cameraWrapper.playBackVideoStop(); //停止SD卡播放
                DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                DebugUtils.warn("前一天" + DateUtils.getDateTime(currentTimeMillis));
                queryRecordVideo(true, false);

            } else {
                if (khjMediaPlayer != null) {
                    khjMediaPlayer.close();
                }
                currentCloudVideoIndex = -1;
                cloudFileBeanList = null;
                if ((System.currentTimeMillis() - currentTimeMillis) < (cameraWrapper.getDeviceEntity().getStorageTime() + 1L) * 24 * 60 * 60 * 1000) {
                    queryFileList(DateUtils.getTodayStart(currentTimeMillis), DateUtils.getTodayEnd(currentTimeMillis), true, true);
                } else {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                }
            }

        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(curDateCalendar)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build();
        pvTime.show();
    }


    /**
     * 选择开始时间
     */
    private void chooseStartTime() {
        // Start-time picker with full date and time; the preset ends up being the time already in
        // tv_startTime.
        TimePickerView pvTime = new TimePickerBuilder(mContext, (date, v) -> {//选中事件回调
            String s = TimeUtil.Date2String(date, "yyyy-MM-dd HH:mm:ss");
            tv_startTime.setText(s);
        })
                .setType(new boolean[]{true, true, true, true, true, true})
                .setContentTextSize(20).build();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cloudFileBeanList.get(currentCloudVideoIndex).getCreateDate());
        long date2Long = TimeUtil.date2Long(tv_startTime.getText().toString(), "yyyy-MM-dd HH:mm:ss");
        calendar.setTime(new Date(date2Long));
        pvTime.setDate(calendar);
        pvTime.show();
    }

    /**
     * 选择持续时间
     */
    private void chooseDuration() {
        // Minute picker for 1 to 10; the current label minus 1 is preselected, so "3" selects
        // index 2.
        mOptionsItems = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            mOptionsItems.add("" + i);
        }
        String s = tv_duration.getText().toString(); //时间
        //当前实际索引
        int index = Integer.parseInt(s) - 1;
        String minute = getString(R.string.minute);
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            tv_duration.setText("" + mOptionsItems.get(options1));
        }).setContentTextSize(22)
                .setLabels(minute, "", "")
                .isCenterLabel(false)
                .setCyclic(true, false, false)
                .setSelectOptions(index)
                .build();
        pickerView.setPicker(mOptionsItems);//一级选择器
        pickerView.show();
    }

    /**
     * 显示正在下载对话框
     *
     * @param s 下载文件名
     */
    private void showDownloadingDialog(String s) {
        // Cancel stops the download, marks it cancelled and deletes the partial file; dismissing
        // also stops it and marks it.
        downloadDialog = new DownloadProgressDialog(mContext).init().build(getString(R.string.FileWillSavedToKanHuHiaPath), s).setDownloadListen(() -> {
            DebugUtils.error("取消云存储下载");
            khjDownLoad.stop();
            stopCloud.set(true);
            if (downloadCloudPath != null) {
                File file = new File(downloadCloudPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }).setOnDismissListener(dialog -> {
            khjDownLoad.stop();
            stopCloud.set(true);
        });
        downloadDialog.show();
    }

    /**
     * 下载云存储
     */
    private void downloadCloudVideo() {
        // Downloads the cloud clips overlapping the chosen start plus duration into one file named
        // by the midpoint of the first and last clip draw times. Example: 14:00:00 with 3 minutes
        // covers 180000 ms. An existing file of that name stops with a toast; when the stream
        // ends, saveCloudVideoToPhoto runs.
        if (khjDownLoad == null) {
            khjDownLoad = new KhjDownLoad();
        }
        if (khjMediaPlayer != null) {
            khjMediaPlayer.close();
            currentPosition = -1;
        }
        stopCloud.set(false);
        String startTimeStr = tv_startTime.getText().toString();
        long startTime = TimeUtil.date2Long(startTimeStr);
        int duration = Integer.parseInt(tv_duration.getText().toString()); //分钟
        long endTime = startTime + duration * 60 * 1000;
        DebugUtils.debug("startTime:" + TimeUtil.getCurrDateTime(startTime));
        DebugUtils.debug("endTime:" + TimeUtil.getCurrDateTime(endTime));
        // BinarySearch returns first and last index; null or a reversed range means no recording
        // in that span.
        int[] videos = BinarySearch.searchVideos(cloudFileBeanList, startTime, endTime);
        if (videos != null && videos[0] <= videos[1]) {
            ArrayList<String> cloudList = new ArrayList<>();
            int first = videos[0];
            int lastId = videos[1];
            for (int i = first; i <= lastId; i++) {
                String realUrl = cloudFileBeanList.get(i).getRealUrl();
                DebugUtils.debug(TimeUtil.long2String(cloudFileBeanList.get(i).getDrawTime(), "yyyy_MM_dd_HH_mm_ss"));
                cloudList.add(realUrl);
            }
            //取中间值
            long mid = (cloudFileBeanList.get(first).getDrawTime() + cloudFileBeanList.get(lastId).getDrawTime()) / 2;
            DebugUtils.debug("下载文件第一个：" + TimeUtil.long2String(cloudFileBeanList.get(first).getDrawTime(), "yyyy_MM_dd_HH_mm_ss"));
            DebugUtils.debug("下载文件最后一个：" + TimeUtil.long2String(cloudFileBeanList.get(lastId).getDrawTime(), "yyyy_MM_dd_HH_mm_ss"));
            DebugUtils.debug("下载文件最后一个：" + TimeUtil.long2String(mid, "yyyy_MM_dd_HH_mm_ss"));
            String tempName = TimeUtil.long2String(mid, "yyyy_MM_dd_HH_mm_ss") + "_" + cameraWrapper.getDeviceEntity().getDeviceInfoId() + ".mov";
            downloadCloudPath = deviceFolder.getAbsolutePath() + "/" + tempName;

            if (FileUtil.isExist(deviceFolder.getAbsolutePath(), tempName)) {
                ToastUtil.showToast(R.string.redundantDownload);
                return;
            }
            DebugUtils.debug("开始下载云存储");
            Observable.<VideoDownloadBean>create(emitter -> {
                khjDownLoad.start(cloudList, downloadCloudPath, (index, res, finish, down) -> {
                    DebugUtils.debug("index:" + index + "*code:" + res + "*current:" + down + "total:" + finish);
                    VideoDownloadBean videoDownloadBean = new VideoDownloadBean(index, res, finish, down, cloudList.size());
                    // Any non-zero result ends the stream; the last file finishing also ends it;
                    // every other callback reports progress to the dialog.
                    if (res != 0) {
                        emitter.onComplete();
                    } else {
                        if (down >= finish) { //一个文件下载完毕后
                            if (index == cloudList.size() - 1) {
                                emitter.onComplete();
                            } else {
                                emitter.onNext(videoDownloadBean);
                            }
                        } else {
                            emitter.onNext(videoDownloadBean);
                        }
                    }
                });
            }).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showDownloadingDialog(tempName))
                    .doFinally(() -> saveCloudVideoToPhoto())
                    .subscribe(res -> {
                        if (downloadDialog != null && downloadDialog.isShow()) {
                            downloadDialog.setProgress(res.getProgress());
                        }
                    });

        } else {
            ToastUtil.showToast(R.string.noCloudRecord);
        }
    }

    /**
     * 保存下载视频到相册
     */
    private void saveCloudVideoToPhoto() {
        // Copies the downloaded file to the album on an IO thread. A cancelled download shows the
        // cancel toast and resets stopCloud; otherwise the copy result picks the success or
        // failure message.
        showLoading(getString(R.string.Saving));
        Observable.<Boolean>create(emitter -> {
            String tempName;
            tempName = downloadCloudPath.substring(downloadCloudPath.lastIndexOf("/") + 1);
            DebugUtils.warn("视频名字" + tempName);
            //拷贝到相册
            File file = new File(downloadCloudPath);
            boolean saved = false;
            if (file.exists()) {
                saved = SaveMediaUtils.saveVideoToAlbum(mContext, downloadCloudPath, true);
            } else {
                DebugUtils.debug("下载云存储文件不存在");
            }

            emitter.onNext(saved);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> mDisposable.add(d))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean b) {
                        if (downloadDialog != null && downloadDialog.isShow()) {
                            downloadDialog.dismissDialog();
                        }
                        if (!stopCloud.get()) {
                            if (b) {
                                MainToastUtil.showIconHToast(mContext, getString(R.string.cloudVideoDownloadFinish), MainToastUtil.TOAST_TYPE.SUCCESS);
                            } else {
                                MainToastUtil.showIconHToast(mContext, getString(R.string.cloudVideoDownloadFailureTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                            }
                        } else {
                            ToastUtil.showToast(R.string.DownloadCancel);
                            stopCloud.set(false);
                        }
                        if (!isFinishing()) {
                            ll_download.setVisibility(View.GONE);
                            khjDownLoad.stop();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MainToastUtil.showIconHToast(mContext, getString(R.string.cloudVideoDownloadFailureTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                        if (downloadDialog != null && downloadDialog.isShow()) {
                            downloadDialog.dismissDialog();
                        }
                        if (!isFinishing()) {
                            ll_download.setVisibility(View.GONE);
                            khjDownLoad.stop();
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    private void startMusicLightDiskAnim() {
        if (musicImageAnim != null) {
            img_curMusic.startAnimation(musicImageAnim);
        }
    }

    private void stopMusicLightDiskAnim() {
        if (musicImageAnim != null) {
            img_curMusic.clearAnimation();
        }
    }

    /**
     * 应用AP权限
     */
    private void applyApPermission() {
        // Hotspot joining needs both location permissions; after a grant it continues in
        // gotoDeviceAp.
        if (XXPermissions.isGranted(mContext, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
            gotoDeviceAp();
        } else {
            requestPermission(mContext, this::gotoDeviceAp, getString(R.string.denyLocationPermissionLedTo), getString(R.string.AddTypeApplyForLocalPermissionDescription), new String[]{Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION});
        }
    }

    /**
     * 跳转热点
     */
    private void gotoDeviceAp() {
        // Requires location services. Already on the device hotspot, it reconnects; otherwise it
        // joins the hotspot with a 20 s timeout that marks status 2 and shows the retry state.
        if (!LocationUtil.isOPen(mContext)) {
            new KhjNewAlertDialog(mContext).init().setTitle(App.context.getString(R.string.tips))
                    .setMsg(App.context.getString(R.string.openLocation)).setPositiveButton(App.context.getString(R.string.commit), view -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            })
                    .setClickBlankCancellation(false)
                    .show();
        } else {
            if (wiFiUtil != null) {
                apCameraSSid = deviceEntity.getReserve1();
                if (wiFiUtil.getSSID().equals(apCameraSSid)) {
                    cameraWrapper.reconnect();
                } else {
                    linkWifiEvent = true;
                    if (linkWifiSub != null && !linkWifiSub.isDisposed()) {
                        linkWifiSub.dispose();
                    }
                    linkWifiSub = Observable.timer(20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> mDisposable.add(disposable)).subscribe(aLong -> {
                        DebugUtils.debug("连接设备热点超时，显示重试按钮");
                        isSetWIFI = false;
                        if (cameraWrapper != null) {
                            cameraWrapper.setStatus(2);
                        }
                        liveVideoHandler.sendEmptyMessage(0);
                    });
                    WifiUtilBean wifiUtilBean = new WifiUtilBean();
                    wifiUtilBean.ssid = apCameraSSid;
                    wifiUtilBean.setApPwd();
                    wiFiUtil.gotoLinkWifi(wifiUtilBean, this);
                }
            }
        }
    }


    @OnClick({R.id.surfaceView, R.id.tv_gotoOpenCloud, R.id.iv_ptz,
            R.id.tv_gotoConnectDev, R.id.tv_next, R.id.tv_pre, R.id.tv_calendar,
            R.id.ll_fullScreen, R.id.tv_cloud_status, R.id.img_playbackSwitch,
            R.id.iv_lanVideoSwitch, R.id.rl_duration, R.id.rl_startTime,
            R.id.btn_download, R.id.iv_downloadCloudVideo, R.id.btn_cancel,
            R.id.rl_timeDiary, R.id.iv_humanoidEvent, R.id.iv_maskFaceEvent,
            R.id.iv_soundEvent, R.id.iv_cryEvent, R.id.iv_faceEvent,
            R.id.iv_fenceEvent, R.id.iv_frameEvent, R.id.iv_nightLight, R.id.ll_nightLight,
            R.id.rl_careMode, R.id.rl_soothingMusic, R.id.iv_fencePosition,
            R.id.img_nextMusic,R.id.img_playControl,R.id.iv_positionCalibration,R.id.ll_weatherSetting,
            R.id.rl_playBack, R.id.ll_lanPlaybackSpeed, R.id.ll_verticalPlaybackSpeed})
    public void onViewClicked(View view) {
        // Every click counts as activity for the 4G idle timeout.
        lastOnceOperateTime = System.currentTimeMillis();
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_positionCalibration://点击了定位校准
                showSelfCheckDialog();
                break;
            case R.id.img_playControl:
                // Music controls are blocked while talking, since talking pauses device music.
                if(isRecordingAudio.get()){
                    MainToastUtil.showTxtToast(mContext,getString(R.string.SoothingMusicIntercomPrompt),0);
                    return;
                }
                if(curPlayMusicBean==null){//当前无数据直接返回
                    return;
                }
                // PLAY by default, PAUSE when status is 1, RESUME when status is 2.
                GetBufferJsonUtil.PlaySoundMusic playSoundMusic = GetBufferJsonUtil.PlaySoundMusic.PLAY;
                if(curPlayMusicBean.status==1){//当前音乐播放中，点击暂停
                    playSoundMusic = GetBufferJsonUtil.PlaySoundMusic.PAUSE;
                }else if(curPlayMusicBean.status==2){//当前音乐暂停，点击继续播放
                    playSoundMusic = GetBufferJsonUtil.PlaySoundMusic.RESUME;
                }
                // With music switched off, playing or resuming asks first. The command's ordinal
                // is stored in the dialog after show and read back in the positive handler, which
                // sends it and sets the status to that ordinal.
                if (!soothingMusicEnable&&(playSoundMusic== GetBufferJsonUtil.PlaySoundMusic.PLAY||
                        playSoundMusic== GetBufferJsonUtil.PlaySoundMusic.RESUME)){
                    KhjNewAlertDialog dialog = new KhjNewAlertDialog(mContext).init().
                            setTitle(getString(R.string.PlaySoothingMusicTipsTitle)).setMsg(getString(R.string.PlaySoothingMusicTipsDescriptor)).
                            setPositiveButton(App.context.getString(R.string.playBackVideo), (DialogClickListener)(dialogView, dialogData) -> {
                                if(curPlayMusicBean==null||dialogData==null){
                                    return;
                                }
                                KhjNewAlertDialog khjNewAlertDialog = (KhjNewAlertDialog) dialogData;
                                int reserveInt1 = khjNewAlertDialog.getReserveInt1();
                                GetBufferJsonUtil.PlaySoundMusic playSoundMusicPre  = GetBufferJsonUtil.PlaySoundMusic.values()[reserveInt1];
                                cameraWrapper.sendCommonBuffer(100,GetBufferJsonUtil.getInstance().setPlaySoundMusic(playSoundMusicPre,curPlayMusicBean.musicName),this::call);
                                curPlayMusicBean.status = khjNewAlertDialog.getReserveInt1();
                                changeCurMusicView();
                            }).
                            setNegativeButton(getString(R.string.NoPlay), dialogView -> {
                            }).setClickBlankCancellation(false);
                    dialog.show();
                    dialog.setReserveInt1(playSoundMusic.ordinal());
                }else{
                    // Otherwise the command goes out at once and the panel shows status 2 for
                    // pause and 1 for the rest.
                    img_playControl.setSelected(playSoundMusic!= GetBufferJsonUtil.PlaySoundMusic.PAUSE);
                    cameraWrapper.sendCommonBuffer(100,GetBufferJsonUtil.getInstance().setPlaySoundMusic(playSoundMusic,curPlayMusicBean.musicName),this);
                    if(playSoundMusic== GetBufferJsonUtil.PlaySoundMusic.PAUSE){
                        curPlayMusicBean.status = 2;
                    }else{
                        curPlayMusicBean.status = 1;
                    }
                    changeCurMusicView();
                }
                break;
            case R.id.img_nextMusic:
                if(isRecordingAudio.get()){
                    MainToastUtil.showTxtToast(mContext,getString(R.string.SoothingMusicIntercomPrompt),0);
                    return;
                }
                if(curPlayMusicBean==null){
                    return;
                }
                if(babySoothingMusicBeanLinkedList.isEmpty()){//音乐文件列表没有数据时直接返回
                    return;
                }
                // The next track wraps from the last entry to index 0; a name missing from the
                // list also counts as index 0.
                int indexCur = getCurMusicIndex(curPlayMusicBean.musicName);
                int index = 0;
                if(indexCur<babySoothingMusicBeanLinkedList.size()-1){//当前行小于最后一行，则index自增
                    index = indexCur+=1;
                }
                BabySoothingMusicBean soothingMusicBean = babySoothingMusicBeanLinkedList.get(index);
                musicPlayName = soothingMusicBean.musicName;
                if(!soothingMusicEnable){
                    new KhjNewAlertDialog(mContext).init().
                            setTitle(getString(R.string.PlaySoothingMusicTipsTitle)).setMsg(getString(R.string.PlaySoothingMusicTipsDescriptor)).
                            setPositiveButton(App.context.getString(R.string.playBackVideo), dialogView -> {
                                musicPlay = true;
                                cameraWrapper.sendCommonBuffer(100,GetBufferJsonUtil.getInstance().setPlaySoundMusic(GetBufferJsonUtil.PlaySoundMusic.CLOSE, musicPlayName),this);
                                curPlayMusicBean = new BabySoothingMusicBean();
                                curPlayMusicBean.status = 1;
                                curPlayMusicBean.musicName = soothingMusicBean.musicName;
                                curPlayMusicBean.duration = soothingMusicBean.duration;
                                changeCurMusicView();
                            }).
                            setNegativeButton(getString(R.string.NoPlay), dialogView -> {
                            }).setClickBlankCancellation(false).show();
                    return;
                }
                musicPlay = true;
                // The current track is stopped first; the reply in call() then plays
                // musicPlayName.
                cameraWrapper.sendCommonBuffer(100,GetBufferJsonUtil.getInstance().setPlaySoundMusic(GetBufferJsonUtil.PlaySoundMusic.CLOSE, musicPlayName),this);
                curPlayMusicBean = new BabySoothingMusicBean();
                curPlayMusicBean.status = 1;
                curPlayMusicBean.musicName = soothingMusicBean.musicName;
                curPlayMusicBean.duration = soothingMusicBean.duration;
                changeCurMusicView();
                break;
            case R.id.rl_soothingMusic:
                // Music settings are for admin accounts only.
                if(!isAdmin){//非管理员权限不允许设置哄睡设置
                    MainToastUtil.showTxtToast(mContext,R.string.SharingAccountWithoutPermission,0);
                    return;
                }
                intent = new Intent(mContext,BabySettingActivity.class);
                intent.putExtra("UID",UID);
                intent.putExtra("Index",3);
                startActivity(intent);
                break;
            case R.id.iv_fencePosition://电子围栏设置
                // Saves a background snapshot before leaving, as the settings button does.
                if(!isLand&&!isPlayback.get()&&connectSuccess.get()){
                    try {
                        screenBackgroundPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                intent = new Intent(mContext, BabySettingActivity.class);
                intent.putExtra("UID",UID);
                intent.putExtra("Index",2);
                startActivity(intent);
                break;
            case R.id.iv_downloadCloudVideo://显示缓存视频面板
                ll_download.setVisibility(View.VISIBLE);
                // Prefills the start time with the playing clip's draw time.
                if(cloudFileBeanList!=null&&currentCloudVideoIndex>=0){
                    CloudFileBean cloudFileBean = cloudFileBeanList.get(currentCloudVideoIndex);
                    tv_startTime.setText(TimeUtil.getCurrDateTime(cloudFileBean.getDrawTime()));
                }
                break;
            case R.id.btn_cancel://取消缓存视频
                ll_download.setVisibility(View.GONE);
                break;
            case R.id.btn_download://缓存视频
                if(XXPermissions.isGranted(mContext,"android.permission.MANAGE_EXTERNAL_STORAGE")){
                    downloadCloudVideo();
                }else{
                    requestPermission(mContext,LiveVideoActivity.this::downloadCloudVideo,getString(R.string.DownloadCloudVideoPermissionRejectPrompt),getString(R.string.DownloadCloudVideoPermissionDescription),"android.permission.MANAGE_EXTERNAL_STORAGE");
                }
                break;
            case R.id.tv_cloud_status://点击了云录像开关
                openCloud();
                break;
            case R.id.ll_nightLight:
            case R.id.iv_nightLight://点击了夜灯开关
                // Sends the opposite of the last reported state; the icon changes when the reply
                // arrives.
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setNightLight(!nightLightCheck),this);
                break;
            case R.id.iv_frameEvent:
                showEventPopup(1);
                break;
            case R.id.iv_fenceEvent:
                showEventPopup(2);
                break;
            case R.id.iv_humanoidEvent:
                showEventPopup(3);
                break;
            case R.id.iv_faceEvent:
                showEventPopup(4);
                break;
            case R.id.iv_soundEvent:
                showEventPopup(5);
                break;
            case R.id.iv_cryEvent:
                showEventPopup(6);
                break;
            case R.id.iv_maskFaceEvent:
                showEventPopup(7);
                break;
            case R.id.rl_timeDiary://时光日记设置
                if(timeDiaryHasData){
                    intent = new Intent(mContext, BabySettingActivity.class);
                    intent.putExtra("Index",4);
                    intent.putExtra("UID",UID);
                    startActivity(intent);
                }
                break;
            case R.id.rl_duration:
                try {
                    chooseDuration();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_startTime:
                try {
                    chooseStartTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_lanVideoSwitch:
            case R.id.img_playbackSwitch:
                if (!isPlayback.get()) {//不是回放模式，直接弹出toast
                    //视频未播放,请先选择回放视频
                    MainToastUtil.showIconHToast(App.context, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.FAILURE);
                } else {//是回放模式
                    // SD playback pauses and resumes the decoder together with sound playback and
                    // intercom muting.
                    if (isPlaySDcard || khjMediaPlayer == null) {
                        if (videoDecodec == null) {
                            return;
                        }
                        boolean pause = videoDecodec.getPause();
                        if(audio!=null){
                            if(pause){
                                audio.PlayStart();
                            }else{
                                audio.PlayStop();
                            }
                        }
                        isStopRecvAudio = !pause;
                        img_playbackSwitch.setSelected(!pause);
                        videoDecodec.setPause(!pause);
                        changeLanVideoSwitchTxt(!pause);
                    } else {
                        // Cloud: stopping remembers the position and halts progress; playing again
                        // starts the player, and a negative result means there is nothing to play.
                        if (khjMediaPlayer.isPlaying()) {
                            stopCloudProgress();
                            khjMediaPlayer.stop();
                            seekTo = khjMediaPlayer.getCurrentDuration();
                            DebugUtils.debug("seekTo" + seekTo);
                            img_playbackSwitch.setSelected(true);
                            changeLanVideoSwitchTxt(true);
                        } else {
                            if (seekTo == 0) {
                                khjMediaPlayer.seek(seekTo);
                            }
                            int playRes = khjMediaPlayer.play();
                            if (playRes < 0) {
                                //请先开始回放
                                MainToastUtil.showIconHToast(App.context, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.FAILURE);
                            } else {
                                openCloudProgress();
                                //视频播放中
                                DebugUtils.debug("playRes = " + playRes);
                                img_playbackSwitch.setSelected(false);
                                changeLanVideoSwitchTxt(false);
                            }
                        }
                    }

                }
                break;
            case R.id.tv_calendar:
                chooseDate();
                break;
            case R.id.rl_playBack:
                // Enters playback from live view.
                enableButtons(false);
                changePlaybackView(true);
                break;
            case R.id.ll_fullScreen://全屏、切换屏幕
                // Hold-to-talk is ended before rotating so no stuck press remains.
                if(!cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)){
                    sendAudioCancel();
                }
                if (isLand) {
                    changeToPortrait();
                } else {
                    changeToLand();
                }
                break;

            case R.id.tv_pre://前一天
                // Previous day: SD requeries. Cloud, when recording exists, closes the player and
                // loads this day and the day before when within storage time plus two days.
                currentTimeMillis -= 86400000L;  // 减去一天
                rulerView.clear();
                enableButtons(false);
                stopCloudProgress();
                rulerView.setCurrentTimeMillis(currentTimeMillis);
                tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                if (isPlaySDcard) {//本地播放
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    cameraWrapper.playBackVideoStop();
                    DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                    DebugUtils.warn("前一天" + DateUtils.getDateTime(currentTimeMillis));
                    queryRecordVideo(true, false);
                } else {//云端播放
                    if (cameraWrapper.getDeviceEntity().getRecType() != -1) {
                        if (khjMediaPlayer != null) {
                            khjMediaPlayer.close();
                            currentPosition = -1;
                        }
                        currentCloudVideoIndex = -1;
                        cloudFileBeanList = null;
                        if ((System.currentTimeMillis() - currentTimeMillis) < (cameraWrapper.getDeviceEntity().getStorageTime() +
                                2) * 86400000L) {
                            queryFileList(DateUtils.getTodayStart(currentTimeMillis), DateUtils.getTodayEnd(currentTimeMillis), true, true);
                            long dayBeforeStart = DateUtils.getTodayStart(currentTimeMillis - 86400000L);
                            long dayBeforeEnd = DateUtils.getTodayEnd(currentTimeMillis - 86400000L);
                            queryFileList(dayBeforeStart, dayBeforeEnd, false, false); //查询前一天视频
                        } else {
                            MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                        }

                    }
                }
                if (currentTimeMillis < DateUtils.getTodayStart(System.currentTimeMillis())) {
                    tv_next.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_next://后一天
                enableButtons(false);
                stopCloudProgress();
                // The next day is capped at now; cloud loads it when within storage time plus one
                // day, and the next arrow hides once today is reached.
                currentTimeMillis += 86400000L;  //加上一天的毫秒数
                if (currentTimeMillis > System.currentTimeMillis()) {  //如果当前时间大于当前系统时间，则设置为系统时间
                    currentTimeMillis = System.currentTimeMillis();
                }
                tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                rulerView.clear();
                rulerView.setCurrentTimeMillis(currentTimeMillis);
                if (isPlaySDcard) {//本地回放
                    if (isRecordingMP4.get()) {
                        closeRecordFile();    //关闭视频录制
                    }
                    cameraWrapper.playBackVideoStop();  //发送停止回放指令
                    DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                    DebugUtils.warn("后一天" + DateUtils.getDateTime(currentTimeMillis));
                    queryRecordVideo(true, false);
                } else {
                    if (khjMediaPlayer != null) {
                        khjMediaPlayer.close();
                    }
                    currentCloudVideoIndex = -1;
                    if ((System.currentTimeMillis() - currentTimeMillis) < (cameraWrapper.getDeviceEntity().getStorageTime() +
                            1) * 86400000L) {
                        long startTime = DateUtils.getTodayStart(currentTimeMillis);
                        long endTime = DateUtils.getTodayEnd(currentTimeMillis);
                        queryFileList(startTime, endTime, true, true);//云端回放
                    } else {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }
                if (currentTimeMillis > DateUtils.getTodayStart(System.currentTimeMillis())) {
                    tv_next.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_gotoConnectDev://点击了重新连接设备
                // AP mode rejoins the hotspot; status 5 reopens the password dialog; otherwise the
                // device is reconnected when not connected.
                if (isAp) {
                    applyApPermission();
                    return;
                }
                if (curCameraStatus == 5) {
                    showPwdErrorDialog();
                    return;
                }
                changeCameraStatusView(-1);
                if (!connectSuccess.get()) {
                    video_loading.show();
                    cameraWrapper.connect();//重连
                }
                break;
            case R.id.tv_gotoOpenCloud://跳转到开通云服务页面
                intent = new Intent(mContext,DeviceSettingActivity.class);
                intent.putExtra("Cloud",true);
                intent.putExtra("deviceName",cameraWrapper.getDeviceEntity().getDeviceName());
                intent.putExtra("UID",UID);
                startActivity(intent);
                break;
            case R.id.iv_ptz://点击了ipc camera 镜头云台
                changeVisPtzRl();
                break;
            case R.id.surfaceView://点击了surfaceView
                clickSurfaceChangeVisibility();
                break;
            case R.id.rl_careMode://关怀模式设置
                // Care mode needs admin rights and a connected device with status 0.
                if (!isAdmin){//共享账号只能看
                    MainToastUtil.showTxtToast(mContext,R.string.SharingAccountWithoutPermission,0);
                    return;
                }
                if(!isLand&&!isPlayback.get()&&connectSuccess.get()){
                    try {
                        screenBackgroundPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(cameraWrapper.getStatus()!=0){
                    MainToastUtil.showTxtToast(mContext,R.string.PleaseWaitAfterDevConnectSuccessSetting,0);
                    return;
                }
                intent = new Intent(mContext,BabySettingActivity.class);
                intent.putExtra("Index",1);
                intent.putExtra("UID",UID);
                startActivity(intent);
                break;
            case R.id.ll_lanPlaybackSpeed:
            case R.id.ll_verticalPlaybackSpeed:
                showPlayBackVideoSpeed();//弹出播放速度选择Popup
                break;
            case R.id.ll_weatherSetting:
                requestLocation();
                break;
        }

    }


    private void openCloud() {
        // Opens the cloud service page for this device.
        lastOnceOperateTime = System.currentTimeMillis();
        Intent intent = new Intent(mContext, ContainerActivity.class);
        intent.putExtra("FLAG", ContainerActivity.FLAG_CLOUD);
        intent.putExtra("UID", UID);
        intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
        startActivity(intent);
    }


    private void changeLanVideoSwitchTxt(boolean isHide){
        // true shows the play label, false the stop label.
        iv_lanVideoSwitch.setSelect(isHide);
        iv_lanVideoSwitch.setTxt(getString(isHide?R.string.playBackVideo:R.string.stopBackVideo));
    }

    private void sendAudioCancel(){
        // Drops queued microphone data, resets the talk icon and schedules the 3 s stop.
        if(cameraWrapper!=null){
            cameraWrapper.getmCamera().cleanAudioBuf();
        }
        isRecordingAudio.set(false);
        changeSendAudioViewStatus(false);
        delayStopSendAudio();
    }

    private void showPlayBackVideoSpeed() {
        // 如果正在回放中
        if ((khjMediaPlayer != null && khjMediaPlayer.isPlaying()) || (isPlaySDcard && cameraWrapper.getDevCap(CameraWrapper.Capability.FASTREPLAY))) {
            // Bubble positions map to steps as speed = top − position, with top 2 for SD and 4 for
            // cloud, and the current step is preselected the same way. Cloud steps 4, 3, 2, 1 use
            // player rates 8, 4, 2, 1. Any step above 1 disables sound.
            List<Integer> auxSubscript = new ArrayList<>();
            int supportPlaySpeed;
            switch (currentPlayBackSpeed) {
                case 1:
                    supportPlaySpeed = isPlaySDcard ? 1 : 3;
                    break;
                case 2:
                    supportPlaySpeed = isPlaySDcard ? 0 : 2;
                    break;
                case 3:
                    supportPlaySpeed = 1;
                    break;
                case 4:
                    supportPlaySpeed = 0;
                    break;
                default:
                    supportPlaySpeed = -1;
                    break;
            }
            if (supportPlaySpeed > -1) {
                auxSubscript.add(supportPlaySpeed);
            }

            LinearLayout llRoot = ll_verticalPlaybackSpeed;
            int yOff = 80;
            if (isLand) {
                llRoot = ll_lanPlaybackSpeed;
                yOff = 48;
            }
            // SD and cloud use different label arrays.
            int arrayRes = isPlaySDcard ? R.array.sdCardVideoPlayBackSpeed : R.array.videoPlayBackSpeed8;
            BubbleUtils.getInstance().showBubbleList(mContext, llRoot, arrayRes, yOff, 5000, auxSubscript, position -> {
                int mSpeed = isPlaySDcard ? 2 : 4;
                if (currentPlayBackSpeed != mSpeed - position) {
                    DebugUtils.debug("倍速切换到" + position);
                    if (cameraWrapper != null) {
                        // A speed change closes any recording first.
                        closeRecordFile();
                        List<String> speedList = isPlaySDcard ? sdCardSpeedList : cloudSpeedList;
                        int supportRePlaySpeed = position;
                        tv_verticalVideoSpeed.setText(speedList.get(position));
                        tv_videoLanSpeed.setText(speedList.get(position));
                        if (isPlaySDcard) {
                            switch (supportRePlaySpeed) {
                                case 0:
                                    currentPlayBackSpeed = 2;
                                    setVideoSpeed(2);
                                    break;
                                case 1:
                                    currentPlayBackSpeed = 1;
                                    setVideoSpeed(1);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (supportRePlaySpeed) {
                                case 0:
                                    currentPlayBackSpeed = 4;
                                    setVideoSpeed(8);
                                    break;
                                case 1:
                                    currentPlayBackSpeed = 3;
                                    setVideoSpeed(4);
                                    break;
                                case 2:
                                    currentPlayBackSpeed = 2;
                                    setVideoSpeed(2);
                                    break;
                                case 3:
                                    currentPlayBackSpeed = 1;
                                    setVideoSpeed(1);
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (currentPlayBackSpeed > 1) {
                            isReceiveSound = false;
                            iv_sound.setEnabled(false);
                            iv_receiveAudio2.setEnabled(false);
                            setSoundViewStatus(1);
                        } else {
                            iv_sound.setEnabled(true);
                            iv_receiveAudio2.setEnabled(true);
                            setSoundViewStatus(0);
                        }
                    }
                }
                BubbleUtils.getInstance().disableCurBubble();
            });
        } else {
            MainToastUtil.showIconHToast(mContext, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.INFO);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugUtils.debug("onResume");
        isForeground = true;
        if (isPlayback.get() && !isPlaySDcard) {
            if (khjMediaPlayer != null) {
                khjMediaPlayer.setSurface(mSurface);
                khjMediaPlayer.resume();
                if (isReceiveSound) {
                    khjMediaPlayer.setVolume(100);
                }
            }
        } else {
            if (videoDecodec != null) {
                videoDecodec.videoDecodecDestorySurface();
                if (mSurface != null) {
                    DebugUtils.warn("onResume Surface");
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                }
            }
        }
        if (cameraWrapper != null) {
            if (!cameraWrapper.isSetOfflineCallback()) {
                cameraWrapper.setOnOffLineCallback(this, true);
            }
            if (!cameraWrapper.isSetPushCallback()) {
                cameraWrapper.setPushCallback(this);
            }
        }
        // From the second resume on, AP mode checks whether the phone has left the hotspot.
        if (isAp && isApFirst && wiFiUtil != null && !TextUtils.isEmpty(apCameraSSid)) {
            apDisconnectWifiHandle();
        }
        isApFirst = true;
        if (!isPlayback.get() && !gotoCloudAlarmRecord) {
            startVideo();
        }
        if (autoGetWeatherInfo && !CommonUtil.gpsDialogIsShow()) {
            autoGetWeatherInfo = false;
            startLocation();
        }
        // The alarm jump happens only once.
        if (gotoCloudAlarmRecord) {
            gotoCloudAlarmRecord = false;
            gotoAlarmCloud();
        }
    }

    private void gotoAlarmCloud() {
        // Enters cloud playback straight at the alarm time with the same view changes as
        // changePlaybackView, then fetches the alarm day's list directly, caches it in the cloud
        // map and, if still in cloud playback, draws it and plays the closest clip 500 ms later.
        isLive.set(false);
        isPlayback.set(true);
        isPlaySDcard = false;
        surfaceView.setScale(1.0f);
        ll_liveDpi.setVisibility(View.GONE);
        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }
        checkTimeZone();
        if (isRecordingMP4.get()) {
            closeRecordFile();
        }
        if (isAdmin) {
            cbxTurnOnCamera.setVisibility(View.GONE);
        }
        currentTimeMillis = gotoCloudAlarmRecordTime;
        view_voice.setVisibility(View.GONE);
        iv_ptz.setVisibility(View.GONE);
        view_ptz.setVisibility(View.GONE);
        img_animationIntercom.setVisibility(View.GONE);
        tv_sendAudio.setTextColor(getRColor(R.color.colorText666));
        rl_Intercom.setVisibility(View.GONE);
        ll_history.setVisibility(View.VISIBLE);
        rl_soothingMusic.setVisibility(View.GONE);
        ll_mode.setVisibility(View.GONE);
        rl_timeDiary.setVisibility(View.GONE);
        rl_externalState.setVisibility(View.GONE);
        btnSetting.setVisibility(View.GONE);
        ll_playbackEvent.setVisibility(View.VISIBLE);
        rl_cloudDescription.setVisibility(View.VISIBLE);
        ll_liveDpi.setEnabled(false);
        setSoundViewStatus(1);
        iv_sound.setEnabled(false);
        changeCameraStatusView(-1);
        iv_takePhoto.setEnabled(false);
        triggerTips(2);
        stopShowNetSpeed();
        cameraWrapper.stopReceiveVideo();
        cameraWrapper.stopReceiveAudio();
        closeSendAudio();
        isRunning.set(false);
        connectSuccess.set(false);
        if (cameraClosed.get()) {
            triggerTips(2);
            ll_liveDpi.setEnabled(true);
        }
        if (videoDecodec != null) {
            videoDecodec.disableAudio();
        }
        video_loading.show();
        directionView.setVisibility(View.GONE);
        // The source follows the radio group, which may pick SD here.
        isPlaySDcard = rb_device.isChecked();
        ll_nightLight.setVisibility(View.GONE);
        ll_liveDpi.setVisibility(View.GONE);
        img_playbackSwitch.setVisibility(View.VISIBLE);
        ll_verticalPlaybackSpeed.setVisibility(isShowPlayBackSpeed() ? View.VISIBLE : View.GONE);
        startCloud();
        long date = DateUtils.getTodayStart(gotoCloudAlarmRecordTime);
        long endDate = DateUtils.getTodayEnd(gotoCloudAlarmRecordTime);
        NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), date, endDate, new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(mContext) {
            @Override
            public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                List<CloudFileBean> cloudFileBeans = response.body().getData();
                DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(date));
                if (cloudFileBeans == null) {
                    cloudFileBeans = new ArrayList<>(0);
                }
                cameraWrapper.getCloudMap().put(date, cloudFileBeans);
                DebugUtils.error("当前云文件列表大小：" + cloudFileBeans.size());
                // 仍处于云回放时才刷新
                if (isPlayback.get() && !isPlaySDcard) {
                    cloudFileBeanList = cloudFileBeans;
                    drawRuler(cloudFileBeanList);
                    tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                    rulerView.setShowTimeTxt(false);
                    if (cloudFileBeanList == null || cloudFileBeanList.isEmpty()) {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                        currentCloudVideoIndex = -1;
                        return;
                    }
                    delayToQueryCloudSub = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        rulerView.setShowTimeTxt(false);
                        playCloudVideo(currentTimeMillis, true);
                    });
                }
            }
        });
    }

    private void changePlaybackView(boolean isPlaybackView) {
        // Toggles between live and playback. Leaving playback resets speed to 1x, restores live
        // controls, closes the cloud player or stops SD playback and calls playLive. Entering
        // playback stops live streams and talk, checks time zones and starts SD or cloud according
        // to the radio group.
        ll_history.setVisibility(isPlaybackView ? View.VISIBLE : View.GONE);
        rl_soothingMusic.setVisibility(isPlaybackView ? View.GONE : View.VISIBLE);
        ll_mode.setVisibility(isPlaybackView ? View.GONE : View.VISIBLE);
        rl_timeDiary.setVisibility(isPlaybackView ? View.GONE : View.VISIBLE);
        rl_externalState.setVisibility(isPlaybackView ? View.GONE : View.VISIBLE);
        surfaceView.setInitScale();
        DebugUtils.debug("PlayBack" + isPlayback.get());
        // Cleared on every switch so old frames do not show in the new mode.
        videoDecodec.cleanCache();//切换回放，清除缓存
        stopDelayWithoutDrawing();
        if (isPlayback.get()) {
            isStartVideo = true;
            isPlayback.set(false);
            if (isRecordingMP4.get()) {
                closeRecordFile();
            }
            if (videoDecodec != null) {
                videoDecodec.setSpeed(1);//正常播放
            }
            if (delayToQueryCloudSub != null) {
                delayToQueryCloudSub.dispose();
                delayToQueryCloudSub = null;
            }
            if (delayToPlaySdSub != null) {
                delayToPlaySdSub.dispose();
                delayToPlaySdSub = null;
            }
            // PRESET devices are told 1x on leaving playback.
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
            }
            topbar.setTitle(deviceName);
            btnSetting.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            currentPlayBackSpeed = 1;
            tv_verticalVideoSpeed.setText(videoSpeedArr[3]);
            ll_liveDpi.setVisibility(View.VISIBLE);
            ll_verticalPlaybackSpeed.setVisibility(View.GONE);
            img_playbackSwitch.setVisibility(View.GONE);
            iv_downloadCloudVideo.setVisibility(View.GONE);
            rl_externalState.setVisibility(View.VISIBLE);
            rl_Intercom.setVisibility(View.VISIBLE);
            iv_recordVideo.setVisibility(View.VISIBLE);
            view_voice.setVisibility(View.VISIBLE);
            tv_cloud_status.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            view_downloadCloud.setVisibility(View.GONE);
            directionView.setVisibility(View.VISIBLE);
            view_recordVideo.setVisibility(View.VISIBLE);
            ll_download.setVisibility(View.GONE);
            if (!isAdmin && deviceRemark.equals("1")) {
                view_ptz.setVisibility(View.VISIBLE);
                iv_ptz.setVisibility(View.VISIBLE);
            }
            img_animationIntercom.setVisibility(View.GONE);
            tv_sendAudio.setTextColor(getRColor(R.color.colorText666));
            rl_Intercom.setVisibility(View.VISIBLE);
            iv_sendAudio.setImageResource(R.drawable.baby_icon_send_audio);
            ll_liveDpi.setEnabled(true);
            checkAudio(voiceOn);
            stopCloudProgress();
            if (khjMediaPlayer != null) {
                DebugUtils.debug("关闭khjMediaPlayer");
                khjMediaPlayer.close();
                khjMediaPlayer.reset();
            }
            if (isPlaySDcard) {
                cameraWrapper.playBackVideoStop();
                stopSdPack();
            }
            playLive(true);
        } else {
            isLive.set(false);
            isPlayback.set(true);
            ll_liveDpi.setVisibility(View.GONE);
            if (delayReconnectSubscrition != null) {
                delayReconnectSubscrition.dispose();
                delayReconnectSubscrition = null;
            }
            checkTimeZone();
            if (isRecordingMP4.get()) {
                closeRecordFile();
            }

            if (isAdmin) {
                cbxTurnOnCamera.setVisibility(View.GONE);
            }
            view_voice.setVisibility(View.GONE);
            iv_ptz.setVisibility(View.GONE);
            view_ptz.setVisibility(View.GONE);
            img_animationIntercom.setVisibility(View.GONE);
            tv_sendAudio.setTextColor(getRColor(R.color.colorText666));
            rl_Intercom.setVisibility(View.GONE);
            ll_playbackEvent.setVisibility(View.VISIBLE);
            ll_liveDpi.setEnabled(false);
            setSoundViewStatus(1);
            iv_sound.setEnabled(false);
            changeCameraStatusView(-1);
            topbar.setTitle(getString(R.string.ReplayVideoRecording));
            btnSetting.setVisibility(View.GONE);
            iv_takePhoto.setEnabled(false);
            // Playback starts at the ruler's current position.
            currentTimeMillis = rulerView.getCurrentTimeMillis();
            triggerTips(2);
            stopShowNetSpeed();
            cameraWrapper.stopReceiveVideo();
            cameraWrapper.stopReceiveAudio();
            closeSendAudio();
            isRunning.set(false);
            connectSuccess.set(false);
            if (cameraClosed.get()) {
                triggerTips(2);
                ll_liveDpi.setEnabled(true);
            }
            if (videoDecodec != null) {
                videoDecodec.disableAudio();
            }
            video_loading.hide();
            directionView.setVisibility(View.GONE);
            isPlaySDcard = rb_device.isChecked();
            ll_nightLight.setVisibility(View.GONE);
            ll_liveDpi.setVisibility(View.GONE);
            img_playbackSwitch.setVisibility(View.VISIBLE);
            ll_verticalPlaybackSpeed.setVisibility(isShowPlayBackSpeed() ? View.VISIBLE : View.GONE);
            if (isPlaySDcard) {
                rl_cloudDescription.setVisibility(cameraWrapper.getDevCap(CameraWrapper.Capability.NewSDCard) ? View.VISIBLE : View.GONE);
                queryRecordVideo(true, false);
                DebugUtils.error("SD录像");
            } else {
                DebugUtils.error("云录像");
                rl_cloudDescription.setVisibility(View.VISIBLE);
                startCloud();
            }
        }
    }

    /**
     * 时区检测
     */
    private void checkTimeZone() {
        //比对设备时区和手机设置时区
        TimeZone timeZone = TimeZone.getDefault();
        // The raw offset ignores daylight saving and is in minutes east of UTC, for example 480
        // for UTC+8. A different device offset shows a warning.
        int offset = timeZone.getRawOffset();
        final int zoneOffset = offset / (60 * 1000);//手机时区
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> cameraWrapper.getmCamera().getTimezone(value -> {
            emitter.onNext(value == zoneOffset);
            emitter.onComplete();
        })).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mDisposable.add(disposable))
                .subscribe(result -> {
                    if (!result) {
                        new KhjNewAlertDialog(mContext)
                                .init()
                                .setTitle(getString(R.string.tips))
                                .setMsg(getString(R.string.timeZoneError))
                                .setPositiveButton(App.context.getString(R.string.commit), v -> {
                                }).show();
                    }
                }, e -> DebugUtils.error(e.getMessage()));
    }

    private void playLive(boolean isDevice) {
        // Restores live view: stops the cloud player, binds the decoder, stops the SD stream when
        // coming from the device, and either starts video or shows the camera-closed view.
        ll_playbackEvent.setVisibility(View.GONE);
        if (khjMediaPlayer != null) {
            khjMediaPlayer.stop();
            khjMediaPlayer.reset();
        }
        //直播
        if (videoDecodec == null) {
            videoDecodec = new glVideoDecodec2();
        }

        if (mSurface == null) {
            DebugUtils.error("切换直播，surface是空的");
        } else {
            videoDecodec.videoDecodecCreateSurface(mSurface);
            videoDecodec.videoDecodecChangeSurface();
        }
        isRunning.set(false);
        isFirstPlayBack = true;
        ll_liveDpi.setVisibility(View.VISIBLE);
        enableButtons(false);
        if (isDevice) {
            //断开sd卡数据传输
            cameraWrapper.playBackVideoStop();
        } else {
            rulerView.clear();
        }
        if (!cameraClosed.get()) {
            surfaceView.setVisibility(View.VISIBLE);
            if (isDevice) {
                video_loading.show();
                startVideo();
            }
        } else {
            surfaceView.setVisibility(View.GONE);
            triggerTips(1);
            ll_liveDpi.setEnabled(false);
        }
    }


    /**
     * 显示视角自检弹窗
     */
    private void showSelfCheckDialog() {
        // Confirmed calibration sends pan-tilt code 35 with argument 0.
        if (!mContext.isFinishing()) {
            new KhjNewAlertDialog(mContext)
                    .init()
                    .setTitle(getString(R.string.positionCheck))
                    .setMsg(getString(R.string.checkTime))
                    .setPositiveButton(App.context.getString(R.string.commit), v -> {
                        cameraWrapper.getmCamera().setPtz(35, 0);
                        MainToastUtil.showTxtToast(mContext, getString(R.string.PositionCalibrationInProgress), 0);
                    })
                    .setNegativeButton(App.context.getString(R.string.cancel), v -> {

                    }).setTitleTextSize(20).setGravity(Gravity.CENTER).show();
        }
    }

    private void clickSurfaceChangeVisibility() {
        // Landscape toggles the top bar, side controls, rate label and, in playback, the ruler
        // together. Portrait toggles the bottom panel and shows the cloud status only for admins
        // in live view on supported devices.
        if (isLand) {
            boolean isVis = topbar.getVisibility() == View.VISIBLE;
            topbar.setVisibility(isVis ? View.GONE : View.VISIBLE);
            ll_control2.setVisibility(isVis ? View.GONE : View.VISIBLE);
            tv_curVideoSpeed.setVisibility(isVis ? View.GONE : View.VISIBLE);
            if (isPlayback.get()) {
                rulerView.setVisibility(isVis ? View.GONE : View.VISIBLE);
            }
        } else {
            if (rl_liveBottom.getVisibility() == View.VISIBLE) {
                rl_liveBottom.setVisibility(View.GONE);
                rl_scaleTop.setVisibility(View.GONE);
                tv_cloud_status.setVisibility(View.GONE);
            } else {
                rl_liveBottom.setVisibility(View.VISIBLE);
                rl_scaleTop.setVisibility(View.VISIBLE);
                if (!isAp && (!is4GDev || VersionUtil.isVersion112(cameraWrapper.getDeviceInfo())) && isAdmin && isPlayback.get() == false) {
                    tv_cloud_status.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void changeVisPtzRl() {
        if (!isShowPtzRl) {
            rl_ptzCon.setVisibility(View.VISIBLE);
            iv_ptz.setImageChildBackground(R.drawable.baby_icon_click_ptz,R.color.color_F87);
        } else {
            rl_ptzCon.setVisibility(View.GONE);
            iv_ptz.setImageChildBackground(R.drawable.baby_icon_normal_ptz,R.color.colorText666);
        }
        isShowPtzRl = !isShowPtzRl;
    }

    //接收声音
    private void startReceiveAudio() {
        // Starts listening to the device. Returns when audio is already on; routes decoded sound
        // to the player unless intercom mutes it.
        if (cameraWrapper.getmCamera().isRecvAudioOn()) {
            return;
        }
        CommonUtil.setSpeakerphoneOn(App.context, true);
        //接收音频
        if (audio == null) {
            audio = new KhjAudio(8000, 1);
        }

        if (isReceiveSound) {
            audio.PlayStart();
        } else {
            audio.PlayStop();
        }

        if (cameraWrapper != null) {
            if (videoDecodec != null) {
                DebugUtils.error("开启声音：" + isStopRecvAudio);
                videoDecodec.enableAudio(bytes -> {
                    if (!isStopRecvAudio) {
                        if (audio != null) {
                            audio.Write(bytes);
                        }
                    }
                });
            }
            cameraWrapper.startReceiveAudio(this);
        }
    }

    private void changDpiLP() {
        // Applies currentDpi to the device and updates the portrait labels; codes other than 1, 3
        // and 5 do nothing.
        if (cameraWrapper != null) {
            switch (currentDpi) {
                case 5://标清
                    cameraWrapper.setQuality(5, this);
                    img_curDpi.setBackground(getRDrawable(R.drawable.selector_btn_bq));
                    tv_curLiveDpi.setText(R.string.StandardDefinition);
                    break;
                case 3://高清
                    cameraWrapper.setQuality(3, this);
                    img_curDpi.setBackground(getRDrawable(R.drawable.selector_btn_hd));
                    tv_curLiveDpi.setText(R.string.HighDefinition);
                    break;
                case 1://超清
                    cameraWrapper.setQuality(1, this);
                    img_curDpi.setBackground(getRDrawable(R.drawable.selector_lan_btn_uhd));
                    tv_curLiveDpi.setText(R.string.UHDdpi);
                    break;
            }
        }
    }



    private void changeSendAudioViewStatus(boolean isSendAudioing) {
        // Switches the talk icon for the current orientation between the animation and the static
        // image.
        if (isSendAudioing) {
            if (isLand) {
                img_lanAnimationIntercom.setVisibility(View.VISIBLE);
                iv_lanSendAudio.setVisibility(View.GONE);
                tv_lanSendAudio.setTextColor(getRColor(R.color.color_F87));

                lanDrawable.start();
            } else {
                img_animationIntercom.setVisibility(View.VISIBLE);
                iv_sendAudio.setVisibility(View.GONE);
                tv_sendAudio.setTextColor(getRColor(R.color.color_F87));

                drawable.start();
            }
        } else {
            if (isLand) {
                img_lanAnimationIntercom.setVisibility(View.GONE);
                tv_lanSendAudio.setTextColor(getRColor(R.color.white));
                iv_lanSendAudio.setVisibility(View.VISIBLE);

                lanDrawable.stop();
            } else {
                img_animationIntercom.setVisibility(View.GONE);
                iv_sendAudio.setVisibility(View.VISIBLE);
                tv_sendAudio.setTextColor(getRColor(R.color.colorText666));

                drawable.stop();
            }
        }
    }

    //关闭对讲
    private void closeSendAudio() {
        // Ends talking: clears the flag, queued microphone data and the device send stream, then
        // resets the icon.
        isRecordingAudio.set(false);
        if (cameraWrapper != null) {
            if (cameraWrapper.getmCamera() != null) {
                cameraWrapper.getmCamera().cleanAudioBuf();
                cameraWrapper.stopSendAudio();
            }
        }
        changeSendAudioViewStatus(false);
    }

    private void startWithoutDrawingTimer(){
        // Arms only at ultra HD, once per activity and when no tip is showing.
        if (isShowWithoutDrawingDialog && currentDpi == 1 && rl_networkInstabilityTips.getVisibility() != View.VISIBLE) {
            if (delayWithoutDrawing != null) {
                delayWithoutDrawing.dispose();
                delayWithoutDrawing = null;
            }
            delayWithoutDrawing = Observable.timer(5, TimeUnit.SECONDS).doOnSubscribe(disposable -> mDisposable.add(disposable))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                        DebugUtils.debug("5秒后未出图，弹出提示框提示用户切换清晰度");
                        if (!isPlayback.get()) {
                            isShowWithoutDrawingDialog = false;
                            showOperationTips(getString(R.string.NetworkInstabilityPrompt), 5);
                        }
                    });
        }
    }

    private void stopDelayWithoutDrawing(){
        // Hides the tip and cancels the 5 s check; called when frames arrive and when switching
        // modes.
        hideOperationTips();
        if(delayWithoutDrawing != null){
            delayWithoutDrawing.dispose();
            delayWithoutDrawing = null;
        }
    }

    /**
     * 连接状态
     */
    public void connectingNotice() {
        // connectSuccess is cleared first, so the loading indicator always appears outside
        // playback.
        connectSuccess.set(false);
        triggerTips(2);
        changeCameraStatusView(-1);
        if (!connectSuccess.get()) {
            if (video_loading != null) {
                if (!isPlayback.get()) {
                    video_loading.smoothToShow();
                }
            }
        }
    }

    private void triggerTips(int mode) {
        // Mode 1 shows the camera-closed view, with the switch for admins in live view; mode 2
        // hides it and every other status view.
        if (ll_devClose != null) {
            if (mode == 1) {
                isShowTvTurnOnCamera = true;
                if (isAdmin && !isPlayback.get()) {
                    cbxTurnOnCamera.setVisibility(View.VISIBLE);
                }
                changeCameraStatusView(1);
            } else if (mode == 2) {
                cbxTurnOnCamera.setVisibility(View.GONE);
                isShowTvTurnOnCamera = false;
                changeCameraStatusView(-1);
            }
        }
    }
    private void startSendAudio() {
        // Cancels a pending stop, returns when sending is already on, pauses device music, starts
        // the microphone and gives the camera a callback that fills each buffer from it, returning
        // the bytes read or 0 without a recorder.
        if (delayStopSendAudioSub != null) {
            delayStopSendAudioSub.dispose();
            delayStopSendAudioSub = null;
        }
          isSendAudioOn = cameraWrapper.getmCamera().isSendAudioOn();
        DebugUtils.error("isSendAudioOn:"+ isSendAudioOn);
            if (isSendAudioOn)
                return;

        // pause the soothing music while talking to the device
        if (curPlayMusicBean != null && curPlayMusicBean.status == GetBufferJsonUtil.PlaySoundMusic.PLAY.ordinal()) {
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlaySoundMusic(GetBufferJsonUtil.PlaySoundMusic.PAUSE, curPlayMusicBean.musicName), this);
            curPlayMusicBean.status = GetBufferJsonUtil.PlaySoundMusic.PAUSE.ordinal();
            changeCurMusicView();
        }

        if (audio != null) {
            if (!audio.RecordIsStarted()){
                audio.RecordStart();
            }
        }
        cameraWrapper.startSendAudio(new Camera.sendAudioCallback() {
            @Override
            public int sendAudio(byte[] buf) {
                if (audio!=null) {
                    int len = audio.Read(buf, -1);

                    return len;
                }
                return 0;
            }
        });
    }

    private void initTopBar() {
        backBtn = topbar.addLeftBackImageButton();
        // Back arrow: landscape goes to portrait; portrait saves a snapshot when live and
        // connected, then leaves playback or closes.
        backBtn.setOnClickListener(v -> {
            if (!isLand) {
                if (!isPlayback.get() && connectSuccess.get()) {
                    try {
                        screenBackgroundPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!isPlayback.get()) {
                    finish();
                } else {
                    changePlaybackView(false);
                }
            }else {
                changeToPortrait();
            }

        });
    }

    private void setScaleViewHeight() {
        // Places the video below the top bar and the status bar.
        if(liveLayoutParams!=null) {
            liveLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 48) + statusBarHeight;
            rl_liveVideo.setLayoutParams(liveLayoutParams);
        }

    }

    private void initVideoDecode() {
        // Software decoding that fills the view.
        videoDecodec = new glVideoDecodec2();
        videoDecodec.setHw(false);
        videoDecodec.setFull(true);
    }

    private void initVar() {
        // Speed labels, utilities, muxer and handler; also starts the idle clock.
        dpiAdapter = new DpiAdapter(mContext);
        cloudSpeedList = Arrays.asList(getResources().getStringArray(R.array.videoPlayBackSpeed8));
        sdCardSpeedList = Arrays.asList(getResources().getStringArray(R.array.sdCardVideoPlayBackSpeed));
        wiFiUtil = WifiUtil2.getInstance(App.context);
        muxing=new Muxing();
        liveVideoHandler = new LiveVideoHandler(this);
        videoSpeedArr = getResources().getStringArray(R.array.videoPlayBackSpeed);
        lastOnceOperateTime = System.currentTimeMillis();

    }

    private void screenBackgroundPhoto() {
        // Skipped once the decoder has been released.
        if (!decodeRelease.get() && surfaceView != null){
            FileUtil.getInstance(mContext).takePicture(surfaceView, UID, backgroundDirAbsolutePath, UID + ".jpg", false, mContext);
        }
    }

    private void initCamera(String UID, boolean isAp) throws Exception {
        // AP mode prefers the hotspot camera, reconnects if needed and asks the user to switch
        // Wi-Fi when the SSID lacks the UID. Otherwise status 0 or 1 is checked with a capability
        // query that cancels a 2 s reconnect timer; other statuses connect directly. Folders are
        // created, the cloud cache emptied and the wrapper marked watched.
        this.UID = UID;
        String ssid = WiFiUtil.getInstance(getApplicationContext()).getSSID();
        DebugUtils.error(UID + "进入观看界面" + "ssid" + ssid + ("是否AP模式" + isAp));
        if (isAp) {
            cameraWrapper = CameraManager.getInstance().getApCamera(UID);
            if (cameraWrapper == null) {
                cameraWrapper = CameraManager.getInstance().getCameraWrapper(UID);
            } else {
                DebugUtils.debug("找到AP设备");
            }
            canScroll = true;
            if (cameraWrapper.getStatus() != 0) {
                cameraWrapper.reconnect();
            }
            if (!ssid.contains(UID)) showDialogToSettingWifi(UID);
        } else {
            cameraWrapper = CameraManager.getInstance().getCameraWrapper(UID);
        }

        cameraWrapper.setPushCallback(this);
        cameraWrapper.setLightChangeListener(this);

        deviceEntity = cameraWrapper.getDeviceEntity();
        deviceInfoId = deviceEntity.getDeviceInfoId();
        deviceName = deviceEntity.getDeviceName();

        deviceCapacity = TxtUtils.getCap(deviceEntity.getCapacity());

        String deviceIccid = deviceEntity.getIccid();
        // A 4G device has an ICCID or the FOURG capability.
        if ((deviceIccid != null && !TextUtils.isEmpty(deviceIccid)) || cameraWrapper.getDevCap(CameraWrapper.Capability.FOURG)) {
            is4GDev = true;
        }

        if (!TextUtils.isEmpty(deviceCapacity)) {
            isDoubleCameraDev = cameraWrapper.isDoubleCameraDev();
        }

        int status = cameraWrapper.getStatus();
        DebugUtils.error("status"+status);
          if (!isAp) {
                if(status == 0 || status == 1) {
                    // reconnect after 2 seconds unless the device answers the capability query first
                    DebugUtils.error("开启倒计时");
                    if (delayReconnectSubscrition != null) {
                        delayReconnectSubscrition.dispose();
                        delayReconnectSubscrition = null;
                    }
                    delayReconnectSubscrition = Observable.timer(2, TimeUnit.SECONDS).subscribe(time -> {
                        DebugUtils.error("连接设备倒计时后重连" + time);
                        DebugUtils.error( cameraWrapper.getUid());
                        cameraWrapper.reconnect();
                    });
                    cameraWrapper.getmCamera().getCapability(new Camera.CallBackTwo() {
                        @Override
                        public void callBack(int i) {
                            DebugUtils.debug("判断设备是否真实在线"+i);
                            if (delayReconnectSubscrition != null) {
                                delayReconnectSubscrition.dispose();
                                delayReconnectSubscrition = null;
                            }
                        }
                    });

                }else{
                    cameraWrapper.connect();
                }

            }

        DebugUtils.error("连接状态:" + status);
        cameraWrapper.setOnOffLineCallback(this, true);

        deviceFolder = new File(MyConstans.KanHuJiaPath + UserManager.getInstance(App.context).getUserEntity().getUserAccount());
        devicePrivateFolder = new File(MyConstans.KanHuJiaPrivatePath + UserManager.getInstance(App.context).getUserEntity().getUserAccount());
        cloudCacheFolder = new File(MyConstans.KanHuJiaPrivatePath + UserManager.getInstance(App.context).getUserEntity().getUserAccount()+"/CloudCache");
        backgroundDir = new File(devicePrivateFolder, "background");
        if (!deviceFolder.exists())deviceFolder.mkdirs();
        if (!devicePrivateFolder.exists()) devicePrivateFolder.mkdirs();
        if (!cloudCacheFolder.exists()) cloudCacheFolder.mkdirs();
        if (!backgroundDir.exists()) backgroundDir.mkdirs();
        FileUtil.clearCloudCache(cloudCacheFolder);
        backgroundDirAbsolutePath = backgroundDir.getAbsolutePath();
        cameraWrapper.setWatching(true);
    }

    private void freshViews() throws Exception {
        // Loads today's cloud list without drawing, sets cloud labels and the settings button,
        // then limits features by account: no cloud tab in AP mode or for 4G devices below 1.1.2,
        // no cloud or settings for shared accounts, and no music, mode or diary for shared
        // accounts with remark "0".
        int storageTime = deviceEntity.getStorageTime();

        if (deviceEntity.getRecType() != -1) {
            if (cloudFileBeanList != null) {
                cloudFileBeanList.clear();
            } else {
                cloudFileBeanList = new ArrayList<>();
            }
            currentTimeMillis = System.currentTimeMillis();
            queryFileList(DateUtils.getTodayStart(currentTimeMillis), currentTimeMillis, false, false);
        }
        if (storageTime == 0) {
            tv_cloud_status.setTextColor(getResources().getColor(R.color.col_FF3B));
            tv_cloud_status.setText(getString(R.string.NotOpened));
        } else {
            tv_cloud_status.setTextColor(getResources().getColor(R.color.white));
            tv_cloud_status.setText(getString(R.string.Opened));
        }

        topbarTitleTxt = topbar.setTitle(deviceName);
        topbarTitleTxt.setTextSize(18);
        if (btnSetting == null) {
            btnSetting = topbar.addRightImageButton(R.drawable.icon_black_setting, QMUIViewHelper.generateViewId());
            tv_curVideoSpeed.setVisibility(View.GONE);
        }

        btnSetting.setOnClickListener((View.OnClickListener) view -> {
            if (isAdmin) {
                if (!isLand && !isPlayback.get() && connectSuccess.get()) {
                    try {
                        screenBackgroundPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(mContext, BabySettingActivity.class);
                intent.putExtra("UID", UID);
                startActivity(intent);
            }
        });

        if (cameraWrapper == null) {
            finish();
            return;
        }

        DeviceEntity entity = cameraWrapper.getDeviceEntity();
        if (entity == null) {
            finish();
            return;
        }
        isAdmin = entity.getIsAdmin();
        deviceRemark = entity.getDeviceRemark();
        btnSetting.setImageResource(R.drawable.icon_black_setting);
        DebugUtils.error("deviceRemark:" + deviceRemark);

        if (isAp || (is4GDev && !VersionUtil.isVersion112(cameraWrapper.getDeviceInfo()))) {
            rb_cloud.setVisibility(View.GONE);
            rb_device.setChecked(true);
            rb_device.setBackgroundResource(R.drawable.rb_history_all_sel);
            tv_cloud_status.setVisibility(View.GONE);
        } else {
            if (isAdmin) {
                tv_cloud_status.setVisibility(View.VISIBLE);
                rb_cloud.setVisibility(View.VISIBLE);
                rb_device.setBackgroundResource(R.drawable.selector_cbx_right);
            } else {
                tv_cloud_status.setVisibility(View.GONE);
                rb_cloud.setVisibility(View.GONE);
                rb_device.setChecked(true);
                rb_device.setBackgroundResource(R.drawable.rb_history_all_sel);
            }

        }
        btnSetting.setVisibility((isAdmin && !isPlayback.get()) ? View.VISIBLE : View.GONE);

        if (!isAdmin) {
            btnSetting.setVisibility(View.GONE);
            iv_positionCalibration.setVisibility(View.GONE);
            iv_fencePosition.setVisibility(View.GONE);
        }
        if (!isAdmin && deviceRemark.equals("0")) {
            rl_soothingMusic.setVisibility(View.GONE);
            ll_mode.setVisibility(View.GONE);
            rl_timeDiary.setVisibility(View.GONE);
        } else {
            if (!isPlayback.get()) {
                iv_ptz.setVisibility(View.VISIBLE);
                rl_playBack.setVisibility(View.VISIBLE);
            }

        }
        enableButtons(false);
    }


    public boolean isNeedReconnect() {
        // Non-4G devices always reconnect; 4G devices only within 5 minutes (300000 ms) of the
        // last operation.
        if(!is4GDev)return true;
        if (System.currentTimeMillis() - lastOnceOperateTime < 5 * 60 * 1000)
            return true;
        else
            return false;
    }

    public boolean isLongTimeNotOperated() {
        // True for a connected 4G device idle over 5 minutes; callers then disconnect it.
        if (!is4GDev)
            return false;
        if (!connectSuccess.get()) {
            return false;
        }
        if (System.currentTimeMillis() - lastOnceOperateTime > 5 * 60 * 1000)
            return true;
        else
            return false;
    }
    public boolean isLongTimeNotOperatedShowDialog() {
        // Same idle test without the connection check, used for the prompt after a drop.
        if (!is4GDev)
            return false;

        if (System.currentTimeMillis() - lastOnceOperateTime > 5 * 60 * 1000)
            return true;
        else
            return false;
    }

    public void enableButtons(boolean enable) {
        // In playback above 1x sound stays disabled whatever enable says; otherwise it follows
        // enable, and enabled sound shows active (2) or normal (0) by isReceiveSound.
        DebugUtils.debug("设置失效" + enable);
        iv_takePhoto.setEnabled(enable);
        iv_recordVideo.setEnabled(enable);
        iv_takePhoto2.setEnabled(enable);
        rl_Intercom.setEnabled(enable);
        iv_lanSendAudio.setEnabled(enable);
        iv_downloadCloudVideo.setEnabled(enable);

        if (enable && isPlayback.get() && currentPlayBackSpeed <= 1) {
            iv_sound.setEnabled(true);
            iv_receiveAudio2.setEnabled(true);
        } else if (isPlayback.get() && currentPlayBackSpeed > 1) {
            iv_sound.setEnabled(false);
            iv_receiveAudio2.setEnabled(false);
            setSoundViewStatus(1);
            return;
        } else {
            iv_sound.setEnabled(enable);
            iv_receiveAudio2.setEnabled(enable);

            if (!enable) {
                setSoundViewStatus(1);
                return;
            }
        }
        setSoundViewStatus(isReceiveSound ? 2 : 0);
    }

    private void setSoundViewStatus(int status) {
        // 0 normal, 1 disabled, 2 active.
        if (status == 0) {
            iv_sound.setImageChildBackground(R.drawable.baby_icon_normal_sound, R.color.colorText666);
            iv_receiveAudio2.setImageChildBackground(R.drawable.sound_lan_normal, R.color.white);
        } else if (status == 1) {
            iv_sound.setImageChildBackground(R.drawable.baby_icon_disable_sound, R.color.color_999);
            iv_receiveAudio2.setImageChildBackground(R.drawable.baby_icon_disable_sound, R.color.color_999);

        } else if (status == 2) {
            iv_sound.setImageChildBackground(R.drawable.baby_icon_click_sound, R.color.color_F87);
            iv_receiveAudio2.setImageChildBackground(R.drawable.baby_icon_click_sound, R.color.color_F87);
        }

    }

    private void queryCloudDeadline() {
        // Warns when paid cloud storage ends within 7 days (604800000 ms); a storage time of 0
        // means no service.
        if (cameraWrapper.getDeviceEntity().getStorageTime() == 0) {
            return;
        }
        CloudOrderBean cloudOrderBean = cameraWrapper.getCloudOrderBean();
        if (cloudOrderBean != null) {
            DebugUtils.error(cloudOrderBean.toString());
            long endTime = cloudOrderBean.getEndTime();
            long currentTimeMillis = System.currentTimeMillis();
            DebugUtils.error(TimeUtil.getCurrDateTime(endTime)+"云存储截止");
            if (mContext == null) return;
            // remind when the cloud storage ends within the next 7 days
            if (endTime > currentTimeMillis && endTime < currentTimeMillis + 1000 * 60 * 60 * 24 * 7) {
                KhjNewAlertDialog khjNewAlertDialog = new KhjNewAlertDialog(mContext).init();
                khjNewAlertDialog.setTitle(getString(R.string.cloudTip)).setMsg(getString(R.string.renew))
                        .setPositiveButton(App.context.getString(R.string.commit), v -> {
                        }).setTitleTextSize(20)
                        .setGravity(Gravity.CENTER).show();
            }
        }
    }

    private void queryFileList(long queryFileStartTime, long queryFileEndTime, boolean milDelayedRequest, boolean isAutoDrawRuler) {
        // Loads cloud clips for a day into cameraWrapper's cloud map and optionally draws them.
        // Today: the first call fetches the range, later calls draw the cache at once and fetch
        // from the last clip's draw time, appending when the result ends later. Past days use the
        // cache when present. Drawing happens only when asked and still in cloud playback.
        final long queryFileDay = DateUtils.getTodayStart(queryFileStartTime);
        DebugUtils.debug("queryFileList:" + TimeUtil.getCurrDateTime(queryFileStartTime) + "*" + TimeUtil.getCurrDateTime(queryFileEndTime));
        if (cameraWrapper == null || cameraWrapper.getDeviceEntity().getRecType() == -1) {
            return;
        }
        long currentDayTime = DateUtils.getTodayStart(System.currentTimeMillis());
        List<CloudFileBean> cloudFileList = cameraWrapper.getCloudMap().get(queryFileDay);
        if (currentDayTime == queryFileDay) {
            if (cloudFileList == null || cloudFileList.isEmpty()) {
                /*第一查询*/
                NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), queryFileStartTime, queryFileEndTime, new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(milDelayedRequest ? mContext : null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        List<CloudFileBean> cloudFileBeanList = response.body().getData();
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(queryFileStartTime));
                        if (cloudFileBeanList == null) {
                            cloudFileBeanList = new ArrayList<>(0);
                        }

                        cameraWrapper.getCloudMap().put(queryFileDay, cloudFileBeanList);
                        DebugUtils.error("当前云文件列表大小：" + cloudFileBeanList.size());
                        if (isAutoDrawRuler && isPlayback.get() && !isPlaySDcard) {
                            LiveVideoActivity.this.cloudFileBeanList = cloudFileBeanList;
                            drawRuler(LiveVideoActivity.this.cloudFileBeanList);
                        }
                    }
                });
            } else {
                /*第N查询*/
                long lastFileTime = cloudFileList.get(cloudFileList.size() - 1).getDrawTime();
                if (isAutoDrawRuler) {
                    /*优先绘制已经加载的缓存*/
                    this.cloudFileBeanList = cloudFileList;
                    drawRuler(this.cloudFileBeanList);
                }
                NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), lastFileTime, queryFileEndTime, new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        List<CloudFileBean> cloudFileBeanList = response.body().getData();
                        if (cloudFileBeanList == null) {
                            cloudFileBeanList = new ArrayList<>(0);
                        }
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(queryFileStartTime));

                        if (cloudFileList.size() > 0 && cloudFileBeanList.size() > 0) {
                            long lastTime = cloudFileBeanList.get(cloudFileBeanList.size() - 1).getDrawTime();
                            if (lastTime > cloudFileList.get(cloudFileList.size() - 1).getDrawTime()) {
                                cloudFileList.addAll(cloudFileBeanList);
                            }
                        }

                        DebugUtils.error("当前云文件列表大小：" + cloudFileList.size());
                        if (isAutoDrawRuler && isPlayback.get() && !isPlaySDcard) {
                            LiveVideoActivity.this.cloudFileBeanList = cloudFileList;
                            drawRuler(LiveVideoActivity.this.cloudFileBeanList);
                        }
                    }
                });
            }
        } else {
            /*非当天的绘制*/
            if (cloudFileList != null) {
                /*有缓存数据*/
                if (isAutoDrawRuler && isPlayback.get() && !isPlaySDcard) {
                    DebugUtils.debug("云存储已有缓存数据");
                    this.cloudFileBeanList = cloudFileList;
                    drawRuler(this.cloudFileBeanList);
                }
            } else {
                /*历史数据无缓存查询*/
                NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), queryFileStartTime, queryFileEndTime, new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(milDelayedRequest ? mContext : null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        List<CloudFileBean> cloudFileBeanList = response.body().getData();
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(queryFileStartTime));
                        if (cloudFileBeanList == null) {
                            cloudFileBeanList = new ArrayList<>(0);
                        }
                        cameraWrapper.getCloudMap().put(queryFileDay, cloudFileBeanList);
                        DebugUtils.error("当前云文件列表大小：" + cloudFileBeanList.size());
                        if (isAutoDrawRuler && isPlayback.get() && !isPlaySDcard) {
                            LiveVideoActivity.this.cloudFileBeanList = cloudFileBeanList;
                            drawRuler(LiveVideoActivity.this.cloudFileBeanList);
                        }
                    }
                });
            }
        }
    }

    private void drawRuler(List<CloudFileBean> cloudFileBeanList) {
        // Turns clips into ruler slots for the first clip's day; recType 1 adds 8 s to each end.
        // An empty list clears the ruler with a toast.
        if (timeSlots == null || rulerView == null) {
            return;
        }
        timeSlots.clear();
        if (cloudFileBeanList == null || cloudFileBeanList.isEmpty()) {
            ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
            rulerView.clear();
            return;
        }

        long timeOfToady = DateUtils.getTodayStart(cloudFileBeanList.get(0).getDrawTime());
        for (CloudFileBean cloudFileBean : cloudFileBeanList) {
            long startTime = cloudFileBean.getDrawTime();
            long endTime;
            if (cameraWrapper.getDeviceEntity().getRecType() == 1) {
                endTime = cloudFileBean.getDrawTime() + cloudFileBean.getTimeLength() * 1000L + 8000L;
            } else {
                endTime = cloudFileBean.getDrawTime() + cloudFileBean.getTimeLength() * 1000L;
            }
            timeSlots.add(new TimeSlot(timeOfToady, startTime, endTime, cloudFileBean.getAlarmType()));
        }
        rulerView.setVedioTimeSlot(timeSlots);
    }

    private void showDialogToSettingWifi(String uid) {
        // Asks the user to join the device hotspot manually and opens Wi-Fi settings.
        if (!mContext.isFinishing()) {
            KhjNewAlertDialog udpError = new KhjNewAlertDialog(mContext).init().setTitle(getString(R.string.tips)).setMsg(getString(R.string.connectWifiManual) + "\n设备UID为：" + uid).setPositiveButton(getString(R.string.commit), view -> {
                isSetWIFI = true;
                Intent intentWifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intentWifi);
            }).setClickBlankCancellation(false);
            udpError.show();
        }
    }

    private void changeToLand() {
        // Switches to landscape full screen: hides portrait panels, moves the top bar, rate label
        // and side controls onto the root with margins clearing the side bars, resizes the video,
        // reapplies sound and talk state and, in playback, moves the ruler to the bottom at 18% of
        // the short side.
        DebugUtils.error("changeToLand");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        LiveVideoActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isLand = true;
        tv_curVideoSpeed.setVisibility(isPlayback.get() ? View.GONE : View.VISIBLE);
        btnSetting.setVisibility(View.GONE);

        rl_liveBottom.setVisibility(View.GONE);
        rl_externalState.setVisibility(View.GONE);
        tv_cloud_status.setVisibility(View.GONE);
        rl_bootomController.setVisibility(View.GONE);

        changDpi2LP();

        surfaceViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceViewLayoutParams.removeRule(RelativeLayout.BELOW);
        rl_liveVideo.setLayoutParams(surfaceViewLayoutParams);

        if(topbar.getParent()!=null){
            ((ViewGroup)topbar.getParent()).removeView(topbar);
            rl_rootView.addView(topbar);
        }

        topbar.setBackgroundAlpha(2);
        changeTopbarHeight();

        int regreeH = getLanBlackWid();

        if(tv_curVideoSpeed.getParent()!=null){
            ((ViewGroup)tv_curVideoSpeed.getParent()).removeView(tv_curVideoSpeed);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            layoutParams.rightMargin = regreeH;
            layoutParams.topMargin = QMUIDisplayHelper.dp2px(mContext, 20);
            tv_curVideoSpeed.setLayoutParams(layoutParams);
            rl_rootView.addView(tv_curVideoSpeed);
        }

        DebugUtils.debug("UserScreenWidth = " + screenWidth + "16:9 = " + (screenHeight / 9 * 16));

        changeLanControllerEnManage(regreeH,false);

        changeSurfaceViewWH();

        ll_control2.setVisibility(View.VISIBLE);

        if (videoDecodec != null && videoDecodec.getSpeed() < 2) {
            checkAudio(isReceiveAudio);
        } else {
            /*解码器为空或视频播放速度不小于2*/
            checkAudio(false);
        }

        if (cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
            changeSendAudioViewStatus(sendAudioStatus);
        } else {
            isRecordingAudio.set(false);
            changeSendAudioViewStatus(false);
            delayStopSendAudio();
        }

        if (rl_networkInstabilityTips.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_networkInstabilityTips.getLayoutParams();
            layoutParams.width = QMUIDisplayHelper.dp2px(mContext, 290);
            layoutParams.height = QMUIDisplayHelper.dp2px(App.context, 30);
            layoutParams.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 30);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            rl_networkInstabilityTips.setLayoutParams(layoutParams);
        }

        queryDpi(isLand);

        if (isPlayback.get()) {
            DebugUtils.error("正在回放切换");
            ll_history.setVisibility(View.GONE);
            ViewParent viewParent = rulerView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(rulerView);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth*0.18));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rulerView.setLayoutParams(layoutParams);
            rl_rootView.addView(rulerView);
            rulerView.setVisibility(View.VISIBLE);
            rl_scaleTop.setVisibility(View.GONE);
            if (isShowPlayBackSpeed()) {
                ll_lanPlaybackSpeed.setVisibility(View.VISIBLE);
                ll_verticalPlaybackSpeed.setVisibility(View.GONE);

                List<String> speedList = isPlaySDcard ? sdCardSpeedList : cloudSpeedList;

                // The label index is list size minus speed step, so a step of 1 leaves the label
                // unchanged.
                int preIndex = speedList.size() - currentPlayBackSpeed;
                if (preIndex < speedList.size() - 1) {
                    tv_videoLanSpeed.setText(speedList.get(preIndex));
                }
            }
            iv_lanVideoSwitch.setVisibility(View.VISIBLE);

            DebugUtils.warn("screenWidth"+screenHeight );
            // The ruler spans the long side in landscape.
            rulerView.setmScreenWidth( screenHeight);

            ((RulerAdapter)rulerView.getAdapter()).setWidth(screenHeight);
            rulerView.getAdapter().notifyDataSetChanged();

            DebugUtils.error("横屏" + DateUtils.getDateTime(currentTimeMillis));
            rulerView.setCurrentTimeMillis(currentTimeMillis);

            rulerView.setBackgroundColor(getRColor(R.color.white));
            img_animationIntercom.setVisibility(View.GONE);
            img_lanAnimationIntercom.setVisibility(View.GONE);
            tv_sendAudio.setTextColor(getRColor(R.color.color_999));
            tv_lanSendAudio.setTextColor(getRColor(R.color.white));
            rl_Intercom.setVisibility(View.GONE);
            rl_lanIntercom.setVisibility(View.GONE);
            iv_recordVideo.setVisibility(View.GONE);
            iv_nightLight.setVisibility(View.GONE);
            iv_dpi2.setVisibility(View.GONE);
            // Cloud display: three-camera devices split horizontally; double-camera devices
            // horizontal without stretching.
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
            iv_recordVideo.setVisibility(View.VISIBLE);
            rl_lanIntercom.setVisibility(View.VISIBLE);
            iv_dpi2.setVisibility(View.VISIBLE);
        }
        ll_liveDpi.setEnabled(!cameraClosed.get());
    }

    private void changeToPortrait() {
        // Back to portrait: restores panels, the top bar and rate label position, quality labels,
        // sound and talk state, and moves the ruler and cloud description back into the history
        // panel during playback.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isLand = false;
        tv_curVideoSpeed.setVisibility(isPlayback.get() ? View.GONE : View.VISIBLE);
        rl_liveBottom.setVisibility(View.VISIBLE);
        rl_bootomController.setVisibility(View.VISIBLE);
        ll_control2.setVisibility(View.GONE);
        iv_lanVideoSwitch.setVisibility(View.GONE);
        queryDpi(false);
        DebugUtils.error("changeToPortrait");
        if (isAdmin && !isPlayback.get()) {
            btnSetting.setVisibility(View.VISIBLE);
        }
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) ll_control2.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, 0);
        ll_control2.setLayoutParams(layoutParams);

        if (tv_curVideoSpeed.getParent() != null) {
            ((ViewGroup) tv_curVideoSpeed.getParent()).removeView(tv_curVideoSpeed);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            lp.rightMargin = QMUIDisplayHelper.dp2px(mContext, 15);
            tv_curVideoSpeed.setLayoutParams(lp);
            rl_scaleTop.addView(tv_curVideoSpeed);
        }
        surfaceView.setInitScale();
        topbar.setBackgroundAlpha(255);
        topbar.setVisibility(View.VISIBLE);
        changeTopbarHeight();
        changDpiLP();
        // A closed camera shows the HD labels.
        if (cameraClosed.get()) {
            img_curDpi.setBackground(getRDrawable(R.drawable.selector_btn_hd));
            tv_curLiveDpi.setText(getString(R.string.HighDefinition));
        }
        queryDpi(isLand);
        if (videoDecodec.getSpeed() < 2) {
            checkAudio(isReceiveAudio);
        } else {
            checkAudio(false);
        }
        surfaceViewChangeHeight();
        if (cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
            changeSendAudioViewStatus(sendAudioStatus);
        }
        if (isPlayback.get()) {
            DebugUtils.error("正在回放切换");
            ll_history.setVisibility(View.VISIBLE);
            ViewParent parent = rulerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rulerView);
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(mContext, 86));
            lp.topMargin = QMUIDisplayHelper.dp2px(mContext, 20);
            rulerView.setLayoutParams(lp);
            ll_history.addView(rulerView);

            ViewParent rl_cloudDescription1 = rl_cloudDescription.getParent();
            if (rl_cloudDescription1 instanceof ViewGroup) {
                ((ViewGroup) rl_cloudDescription1).removeView(rl_cloudDescription);
                ll_history.addView(rl_cloudDescription);
            }
            btnSetting.setVisibility(View.GONE);
            rulerView.setVisibility(View.VISIBLE);
            rl_scaleTop.setVisibility(View.VISIBLE);
            if (isShowPlayBackSpeed()) {
                ll_lanPlaybackSpeed.setVisibility(View.GONE);
                ll_verticalPlaybackSpeed.setVisibility(View.VISIBLE);
                List<String> speedList = cloudSpeedList;
                if (isPlaySDcard) {
                    speedList = sdCardSpeedList;
                }
                int index = speedList.size() - currentPlayBackSpeed;
                if (index < speedList.size() - 1) {//排除最慢的速度不需要显示
                    tv_videoLanSpeed.setText(speedList.get(index));
                    tv_verticalVideoSpeed.setText(speedList.get(index));
                }
            }
            rulerView.setmScreenWidth(screenWidth);
            ((RulerAdapter) rulerView.getAdapter()).setWidth(screenWidth);
            rulerView.getAdapter().notifyDataSetChanged();
            DebugUtils.error("横屏" + DateUtils.getDateTime(currentTimeMillis));
            rulerView.setCurrentTimeMillis(currentTimeMillis);

            img_animationIntercom.setVisibility(View.GONE);
            img_lanAnimationIntercom.setVisibility(View.GONE);
            tv_sendAudio.setTextColor(getRColor(R.color.color_999));
            tv_lanSendAudio.setTextColor(getRColor(R.color.white));
            rl_Intercom.setVisibility(View.GONE);
            rl_lanIntercom.setVisibility(View.GONE);

            iv_nightLight.setVisibility(View.GONE);
            iv_dpi2.setVisibility(View.GONE);
            if (isPlaySDcard) {
                iv_recordVideo.setVisibility(View.VISIBLE);
            }
            if (!isPlaySDcard) {
                if (khjMediaPlayer != null) {
                    khjMediaPlayer.setFull(true);
                }
            }
            rl_externalState.setVisibility(View.GONE);
        } else {
            if (canScroll || isAp) {
                iv_ptz.setVisibility(View.VISIBLE);
                view_ptz.setVisibility(View.VISIBLE);
            }

            rl_Intercom.setVisibility(View.VISIBLE);
            rl_externalState.setVisibility(View.VISIBLE);
        }
        if (!isAp && (!is4GDev || VersionUtil.isVersion112(cameraWrapper.getDeviceInfo()))) {//ap屏蔽4g设备连接,4g设备低于1.1.2版本屏蔽
            if (isAdmin) {
                tv_cloud_status.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onPush(CameraMessageBean bean) {
        switch (bean.getType()) {
            case 0://关闭摄像头
                DebugUtils.error("关闭摄像头");
                if (drawable != null && drawable.isRunning()) {
                    drawable.stop();
                }
                if (!isPlayback.get()) {
                    surfaceView.setVisibility(View.GONE);
                    triggerTips(1);
                    ll_liveDpi.setEnabled(false);
                    ll_liveDpi.setVisibility(View.GONE);
                }
                checkAudio(false);
                cameraClosed.set(true);
                if (isRecordingMP4.get()) {
                    // Clicking the record button ends the recording through its normal path.
                    iv_recordVideo.performClick();
                }
                if (drawable != null && drawable.isRunning()) {
                    drawable.stop();
                    img_animationIntercom.setVisibility(View.GONE);
                    tv_sendAudio.setTextColor(getRColor(R.color.colorText666));
                    iv_sendAudio.setImageResource(R.drawable.intercom_nosel_icon);
                }

                if (cameraWrapper != null) {
                    cameraWrapper.stopSendAudio();
                    isRecordingAudio.set(false);
                    if (audio != null) {
                        audio.RecordStop();
                    }
                    cameraWrapper.stopReceiveVideo();
                }
                if (isAdmin) {
                    cbxTurnOnCamera.setChecked(false);
                }
                video_loading.hide();
                connectSuccess.set(false);
                isLive.set(false);
                enableButtons(false);
                break;

            case 1://打开摄像头
                DebugUtils.error("打开摄像头");
                cameraClosed.set(false);
                connectSuccess.set(true);
                triggerTips(2);
                iv_takePhoto.setEnabled(true);
                ll_liveDpi.setEnabled(true);
                ll_liveDpi.setVisibility(View.VISIBLE);
                if (!isPlayback.get()) {//如果不是回放则开启视频
                    DebugUtils.error("开启视频1");
                    surfaceView.setVisibility(View.VISIBLE);
                    isLive.set(false);
                    // Video is only restarted when this screen is on top.
                    if (App.getTopActivity() instanceof LiveVideoActivity) {
                        startVideo();
                        DebugUtils.error("开启视频");
                    }
                }
                break;

            case 2://开始录制视频
                DebugUtils.error("设备端开始录制视频");
                break;

            case 3:
                DebugUtils.error("设备端停止录制视频");
                break;

            case 4:
                DebugUtils.error("有" + bean.getData() + "人正在观看");
                break;

            case 17:
                if (!TextUtils.isEmpty(bean.getData())) {
                    try {
                        JSONObject object = new JSONObject(bean.getData());
                        changeTemperatureHumidity(object.getDouble("temperature") + "", object.getDouble("humidity") + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 18:
                if (!TextUtils.isEmpty(bean.getData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(bean.getData());
                        String musicname = jsonObject.optString("musicname", "");
                        int duration = jsonObject.optInt("duration", 0);
                        int current_duration = jsonObject.optInt("current_duration", 0);
                        boolean play_status = jsonObject.optBoolean("play_status", true);
                        if (curPlayMusicBean != null && progress_curMusicSchedule != null) {
                            if (!curPlayMusicBean.musicName.equals(musicname)) {
                                curPlayMusicBean.musicName = musicname;
                            }
                            if (current_duration >= duration) {
                                curPlayMusicBean.status = 0;
                                progress_curMusicSchedule.setProgress(0);
                                changeCurMusicView();
                            } else {
                                // Progress in percent; 30 of 120 s gives 25.
                                progress_curMusicSchedule.setProgress((int) ((((float) current_duration) / (duration)) * 100));
                                if (!play_status && curPlayMusicBean.status == GetBufferJsonUtil.PlaySoundMusic.PLAY.ordinal()) {//当前播放状态是播放，但接收到的状态是暂停
                                    curPlayMusicBean.status = GetBufferJsonUtil.PlaySoundMusic.PAUSE.ordinal();
                                    changeCurMusicView();
                                } else if (play_status && curPlayMusicBean.status != GetBufferJsonUtil.PlaySoundMusic.PLAY.ordinal()) {
                                    curPlayMusicBean.status = GetBufferJsonUtil.PlaySoundMusic.PLAY.ordinal();
                                    changeCurMusicView();
                                }
                                // Device music starting to play ends two-way talk.
                                if (play_status && sendAudioStatus) {
                                    sendAudioStatus = false;
                                    closeSendAudio();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }


    private void changeTemperatureHumidity(String temperature, String humidity) {
        // Ignores empty values; both numbers are formatted by TxtUtils.getFloatZero before the
        // units are added.
        if (TextUtils.isEmpty(temperature) || TextUtils.isEmpty(humidity)) {
            return;
        }
        if (tv_curIndoorTemperature != null && tv_curIndoorHumidity != null) {
            tv_curIndoorTemperature.setText(TxtUtils.getFloatZero(temperature) + "°C");
            tv_curIndoorHumidity.setText(TxtUtils.getFloatZero(humidity) + "%");
        }

    }

    @Override
    public void lightChange() {
        if (liveVideoHandler != null) {
            liveVideoHandler.sendEmptyMessage(9);
        }
    }


    @Override
    public void Online(Camera camera, int timeout) {
        DebugUtils.debug(UID + "Online观看画面收到消息*****************" + timeout);
        gotoApWifi = false;
        lastOnceOperateTime = System.currentTimeMillis();
        liveVideoHandler.sendEmptyMessage(0);
    }

    @Override
    public void Offline(Camera camera) {
        DebugUtils.debug(UID + "直播界面回调offline 设备离线");
        if (!isNeedReconnect()) {
            DebugUtils.debug(UID + "4G设备并且不需要重连 最后一次操作时间:" + lastOnceOperateTime);
            if (speedSub != null && !speedSub.isDisposed()) {
                speedSub.dispose();
            }
            if (isPlaySDcard) {
                stopSdPack();
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.playBackVideoStop();
                }
            }
            if (cameraWrapper != null) {
                cameraWrapper.stopReceiveAudio();
                cameraWrapper.stopReceiveVideo();
            }
        }
        connectSuccess.set(false);
        cameraWrapper.setStatus(4);
        liveVideoHandler.sendEmptyMessage(0);
        isRunning.set(false);
        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }
    }


    @Override
    public void recvVideo(byte[] bytes, long timestamp, int type) {
        totalVideo.addAndGet(bytes.length);
        if (isRecordingMP4.get() && muxing != null) {
            muxing.write(bytes, false, newPlayBackDev ? timestamp : -1);
        }

        if (isLive.get() || type != 1) { //直播已经显示
            if (isLive.get()) {
                if (type == 1) {
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> {
                                if (video_loading.isShown()) {
                                    video_loading.hide();
                                }
                                if (delayReconnectSubscrition != null) {
                                    delayReconnectSubscrition.dispose();
                                    delayReconnectSubscrition = null;
                                }
                            });

                    // Latency check on type 1 frames: the smallest phone-minus-device difference
                    // is the baseline, and 5000 ms more flushes both buffers. Example: baseline
                    // 200 ms, difference 5300 ms flushes.
                    long difference = System.currentTimeMillis() - timestamp;
                    if (difference < initDifference) {
                        initDifference = difference;
                    } else if (difference > initDifference + 5000) { //超过5秒
                        cameraWrapper.getmCamera().cleanAudioBuf();
                        cameraWrapper.getmCamera().cleanVideoBuf();
                        DebugUtils.error(cameraWrapper.getUid() + "直播延迟超过5秒");
                    }
                }

                if (videoDecodec != null) {
                    videoDecodec.videoDecodec(bytes, timestamp);
                }
            }
        } else { //直播首次显示
            DebugUtils.warn(UID + "接收到第一针");
            initDifference = System.currentTimeMillis() - Long.parseLong(timestamp + "");
            isLive.set(true);
            liveVideoHandler.sendEmptyMessage(1);
            if (videoDecodec != null) {
                videoDecodec.setPause(false);
                videoDecodec.videoDecodec(bytes, timestamp);
                if (isAdmin) {
                    liveViewUtil.queryAlarmSwitch(UID, mContext, cameraWrapper, this);
                }

                if (directionView != null) {
                    int deviceType = cameraWrapper.getmCamera().getDevcieType();
                    // These device types get taps only, without long-press moves.
                    if (deviceType == 46 || deviceType == 8 || deviceType == 12 || deviceType == 50 || deviceType == 51 || deviceType == 135 || deviceType == 145 || deviceType == 136
                            || deviceType == 152 || deviceType == 153
                            || deviceType == 160) {
                        directionView.setIsAllowLong(false);
                    }
                }

            }
        }

        if (!connectSuccess.get()) {
            connectSuccess.set(true);
        }

        // Idle 4G devices are disconnected even while frames arrive.
        if (isLongTimeNotOperated()) {
            cameraWrapper.disconnect();
            Offline(cameraWrapper.getmCamera());
        }
    }

    @Override
    public void recvAudio(byte[] bytes, long timestamp) {
        totalVideo.addAndGet(bytes.length);
        if (isRecordingMP4.get() && muxing != null && isRecordingMP4WithAudio.get()) {
            muxing.write(bytes, true, newPlayBackDev ? timestamp : -1);
        }

        if (videoDecodec != null && !isStopRecvAudio) {
            videoDecodec.writeAudio(bytes, timestamp);
        }
    }


    public void receiveVideoNotice() {
        // Runs once video is seen: ends the no-picture tip, starts the rate label, hides status
        // and loading, enables buttons, recomputes pan-tilt and capabilities and asks the device
        // for night light, temperature, music and cached mode.
        DebugUtils.debug("成功接受视频");
        stopDelayWithoutDrawing();
        noDataTimes = 0;

        showNetSpeed();
        triggerTips(2);
        ll_liveDpi.setEnabled(true);

        if (voiceOn) {
            checkAudio(true);
        }

        connectSuccess.set(true);

        if (isAp) {
            // AP mode stores the seen device types as a comma list, for example "29" and then
            // "29,37".
            String type = SharedPreferencesUtil.getString(App.context, "offline_type", "");
            DebugUtils.debug("存储的设备类型：" + type);
            String curType = String.valueOf(cameraWrapper.getmCamera().getDevcieType());
            if (CommonUtil.isNull(type)) {
                SharedPreferencesUtil.setString(App.context, "offline_type", curType);
            } else if (!type.contains(curType)) {
                type = type + "," + curType;
                SharedPreferencesUtil.setString(App.context, "offline_type", type);
            }
        }

        changeCameraStatusView(-1);

        if (video_loading.isShown()) {
            video_loading.hide();
        }

        enableButtons(true);

        if (cameraWrapper.getmCamera() == null) {
            MainToastUtil.showIconHToast(mContext, getString(R.string.programOpenItAgain), MainToastUtil.TOAST_TYPE.FAILURE);
            finish();
            return;
        }

        int deviceType = cameraWrapper.getmCamera().getDevcieType();

        if (!isLand) {
            int ptz = cameraWrapper.getDeviceEntity().getPtz();
            boolean devHasPtz;
            if (deviceType > 300) {
                devHasPtz = cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ);
            } else {
                devHasPtz = ptz == 1 ? true : false;
            }

            if ((isAdmin && devHasPtz) || isAp || (!isAdmin && deviceRemark.equals("1") && devHasPtz && !isPlayback.get())) {
                canScroll = true;
                view_ptz.setVisibility(View.VISIBLE);
                iv_ptz.setVisibility(View.VISIBLE);
            } else {
                canScroll = false;
                view_ptz.setVisibility(View.GONE);
                iv_ptz.setVisibility(View.GONE);
            }
        }

        twoWayVideo = cameraWrapper.getDevCap(CameraWrapper.Capability.TwoWayVideo);

        newPlayBackDev = cameraWrapper.getDevCap(CameraWrapper.Capability.NewPlayBack);

        // Device types 29 and 37 get no pan-tilt in AP mode.
        if (isAp && cameraWrapper.getmCamera() != null && !isPlayback.get() && (cameraWrapper.getmCamera().getDevcieType() == 29 || cameraWrapper.getmCamera().getDevcieType() == 37)) {
            view_ptz.setVisibility(View.GONE);
            iv_ptz.setVisibility(View.GONE);
        }


        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getNightLight(), this);
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getTemperatureHumidity(), this);
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getSoothingMusic(), this);
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getCacheData(), this);

        surfaceViewChangeHeight();
    }

    private void surfaceViewChangeHeight() {
        // Portrait single-camera devices get a 16:9 box: 1080 px wide gives 1080/16 = 67, ×9 = 603
        // px.
        if (cameraWrapper == null || mContext == null || mContext.isFinishing() || isLand || cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev()) {
            return;
        }

        if (liveLayoutParams != null) {
            liveLayoutParams.height = screenWidth / 16 * 9; //宽高比例为16:9
            rl_liveVideo.setLayoutParams(liveLayoutParams);
        }

    }


    private void checkAudio() {
        // Flips sound on or off. In fast SD playback only the icon and flag change, with a toast;
        // otherwise the choice is stored and applied.
        isReceiveSound = !isReceiveSound;
        setSoundViewStatus(isReceiveSound ? 2 : 0);
        if (videoDecodec != null && isReceiveSound && isPlaySDcard && videoDecodec.getSpeed() > 1) {
            MainToastUtil.showTxtToast(mContext, R.string.HighMultiplePlayback, Toast.LENGTH_SHORT);
            return;
        }
        lastOnceOperateTime = System.currentTimeMillis();
        isReceiveAudio = isReceiveSound;
        receiveAudio(isReceiveSound);
    }

    private void checkAudio(boolean isReceiveSound) {
        // Sets sound to the given state; turning it on is refused during playback above 1x.
        if (isReceiveSound && isPlayback.get() && currentPlayBackSpeed > 1) {
            return;
        }
        this.isReceiveSound = isReceiveSound;
        setSoundViewStatus(isReceiveSound ? 2 : 0);
        if (videoDecodec != null && this.isReceiveSound && isPlaySDcard && videoDecodec.getSpeed() > 1) {
            MainToastUtil.showTxtToast(mContext, R.string.HighMultiplePlayback, Toast.LENGTH_SHORT);
            return;
        }
        lastOnceOperateTime = System.currentTimeMillis();
        isReceiveAudio = this.isReceiveSound;
        receiveAudio(isReceiveAudio);
    }

    /**
     * 接收音频
     */
    private void receiveAudio(boolean isReceive) {
        // Live view starts or stops the device audio stream; all modes set intercom muting and the
        // audio player, and cloud playback sets volume 100 or 0.
        if (isReceive && !isPlayback.get()) { //接收音频
            startReceiveAudio();
        }
        if (!isReceive && !isPlayback.get()) { //停止接收音频
            delayStopReceiveAudio();
        }
        isStopRecvAudio = !isReceive;
        if (audio != null) {
            if (isReceive) {
                audio.PlayStart();
            } else {
                audio.PlayStop();
            }
        }

        if (isPlayback.get()) {
            if (khjMediaPlayer != null) {
                if (isReceive) {
                    khjMediaPlayer.setVolume(100);
                } else {
                    khjMediaPlayer.setVolume(0);
                }
            }
        }
    }

    /**
     * 停止接收音频
     */
    private void delayStopReceiveAudio() {
        // Stops immediately; a recording with audio keeps the stream.
        if (cameraWrapper != null && !isRecordingMP4WithAudio.get()) {
            cameraWrapper.stopReceiveAudio();
            if (videoDecodec != null) {
                videoDecodec.disableAudio();
            }
        }
    }




    private void showNetSpeed() {
        // Starts the 3 s rate update only when it is not already running.
        DebugUtils.debug("showNetSpeed");
        if (speedSub == null || speedSub.isDisposed()) {
            tv_curVideoSpeed.setVisibility(View.VISIBLE);
            speedSub = Observable.interval(3, 3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        updateViewData();
                    });
            mDisposable.add(speedSub);
        }
    }

    public void stopShowNetSpeed() {

        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }

        DebugUtils.error("stopShowNetSpeed");
        if (speedSub != null) {
            speedSub.dispose();
            DebugUtils.error("stopShowNetSpeed");
        }
        if(tv_curVideoSpeed==null){
            return;
        }
        tv_curVideoSpeed.setVisibility(View.GONE);
    }

    public void updateViewData() {
        // Reports bytes per second over the 3 s window; the third empty window in a row, in live
        // view and foreground, reconnects on an IO thread when the phone is on this device's
        // hotspot. Example: 393216 bytes give 131072 B/s, shown as 128.00KB/s.
        if (totalVideo.get() == 0) {//3秒内没收到视频数据
            if (noDataTimes == 2 && !isPlayback.get() && isForeground) {//视频播放时才去判断是否已断线
                cameraWrapper.reconnectTimes.set(3);
                Observable.just(1).subscribeOn(Schedulers.io())
                        .subscribe(integer -> {
                            if (wiFiUtil != null && !TextUtils.isEmpty(wiFiUtil.getSSID()) && wiFiUtil.getSSID().contains(UID)) {//是连上这个设备的AP的
                                cameraWrapper.reconnect();
                                if (liveVideoHandler != null) {
                                    liveVideoHandler.sendEmptyMessage(10);
                                }

                            }
                        });
                DebugUtils.error("收不到视频断线啦！！！！");
            }

            noDataTimes++;
        } else {
            noDataTimes = 0;
        }

        tv_curVideoSpeed.setText(getSpeed(totalVideo.get() / 3));
        totalVideo.set(0);
    }

    public void showLoadingView() {
        if (video_loading != null) {
            video_loading.show();
        }
    }

    private String getSpeed(double size) {
        // 1048576 bytes or more print as MB/s, else KB/s.
        if (size >= 1024 * 1024) {
            return showFloatFormat.format(size / (1024 * 1024)) + "MB/s";
        }
        return showFloatFormat.format(size / (1024)) + "KB/s";
    }


    private void showOperationTips(String tipsContent, int delay) {
        // Fades the bar in, replaces any earlier fade-out timer and fades out after delay seconds.
        AnimatorUtil.getInstance().fadeInView(rl_networkInstabilityTips, 300);
        if (operationTipsDisposable != null && !operationTipsDisposable.isDisposed()) {
            operationTipsDisposable.dispose();
        }

        operationTipsDisposable = Observable.timer(delay, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mDisposable.add(disposable))
                .subscribe(aLong -> {
                    AnimatorUtil.getInstance().fadeOutView(rl_networkInstabilityTips, 300);
                });

        tv_operationTipsContent.setText(tipsContent);
    }

    private void hideOperationTips() {
        if (operationTipsDisposable != null && !operationTipsDisposable.isDisposed()) {
            operationTipsDisposable.dispose();
        }
        AnimatorUtil.getInstance().fadeOutView(rl_networkInstabilityTips, 300);
        if (tv_operationTipsContent != null) {
            tv_operationTipsContent.setText("");
        }
    }


    private List<QuerySdCardBean> parseFileTimeInfoList(final JSONArray array) {

        List<QuerySdCardBean> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                QuerySdCardBean sdCardBean = new QuerySdCardBean();
                JSONObject item = array.getJSONObject(i);
                sdCardBean.startTime = item.getLong("startTime");
                sdCardBean.duration = item.getInt("duration");
                sdCardBean.alarmType = item.getInt("alarmType");
                list.add(sdCardBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public void call(int fromUid, byte command, String jsonString) {
        // Only command 100 replies are handled; they are parsed on the main thread.
        if (command == 100) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> flowableEmitter) throws Exception {
                    flowableEmitter.onNext(jsonString);
                    flowableEmitter.onComplete();
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String buffer) throws Exception {
                            GetBufferJsonUtil.getInstance().parseCommonBuffer2(buffer,
                                    (method, key, code, data) -> {
                                            dismissLoading();
                                            // Blocks sound and source taps while the reply changes
                                            // state.
                                            ignore = true;
                                            try {
                                                if (method.equals("getVideoRecords")) {
                                                    // Error codes: -8 no SD card, -7 or -6 no
                                                    // recordings, other non-zero a failed query.
                                                    if (code == -8) {
                                                        changeCameraStatusView(2);
                                                    } else {
                                                        if (code == -7 || code == -6) {
                                                            MainToastUtil.showIconHToast(mContext, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                                                        } else if (code != 0) {
                                                            //查询失败
                                                            MainToastUtil.showIconHToast(mContext, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                                                        } else {
                                                            if (!TextUtils.isEmpty(method) && method.equals("getVideoRecords")) {
                                                                JSONArray timeSlices = (JSONArray) data;
                                                                // The cache key is the day shown when the reply
                                                                // arrives.
                                                                long todayStart = DateUtils.getTodayStart(currentTimeMillis);

                                                                fileTimeInfoArrayList = parseFileTimeInfoList(timeSlices);
                                                                List<QuerySdCardBean> list = fileTimeInfoArrayList;
                                                                if (list.isEmpty()) {
                                                                    cameraWrapper.getDeviceMap().put(todayStart, new ArrayList<>());
                                                                    ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
                                                                } else {
                                                                    for (int i = 0; i < list.size(); i++) {
                                                                        QuerySdCardBean currentFileTimeInfo = list.get(i);
                                                                        long startTime = currentFileTimeInfo.startTime;
                                                                        int duration = currentFileTimeInfo.duration;
                                                                        // Same gap rule as queryRecordVideo; slots here end
                                                                        // 15 s after the file.
                                                                        int ud = duration;
                                                                        //与下一段录像的间隔小于1200秒时，补齐到下一段
                                                                        if (i < list.size() - 1 && cameraWrapper.isContinuousRecord() && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                                                                            long nextStartTime = list.get(i + 1).startTime;
                                                                            long time = nextStartTime - (startTime + duration);
                                                                            DebugUtils.debug("录像间隔需要补齐的时间:" + time);
                                                                            if (time < 1200) {
                                                                                DebugUtils.error("有间隔需要补齐" + TimeUtil.getCurrDateTime(startTime * 1000));
                                                                                ud = (int) (time + duration);
                                                                            }
                                                                        }
                                                                        timeSlots.add(new TimeSlot(DateUtils.getTodayStart(startTime * 1000), startTime * 1000, startTime * 1000 + ud * 1000 + 15 * 1000, currentFileTimeInfo.alarmType));
                                                                    }
                                                                    rulerView.setVedioTimeSlot(timeSlots);
                                                                    cameraWrapper.getDeviceMap().put(todayStart, list);
                                                                    // Autoplay requested before the query plays the
                                                                    // first file once.
                                                                    if (playSdCardAutoPlay) {
                                                                        playSdCardAutoPlay = false;
                                                                        playBack(0, fileTimeInfoArrayList.get(0).startTime * 1000);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else if (method.equals("getProperty")) {
                                                    if (key.equals("nightLampSwitch")) {
                                                        if (data != null) {
                                                            nightLightCheck = (Boolean) data;
                                                            changeNightLightStatus(nightLightCheck);
                                                        }
                                                    } else if (key.equals("temperature-humidity")) {
                                                        if (tv_curIndoorTemperature != null && tv_curIndoorHumidity != null) {
                                                            if (data != null) {
                                                                JSONObject jsonObject = (JSONObject) data;
                                                                Gson gson = new Gson();
                                                                TemperatureHumidity temperatureHumidity = gson.fromJson(jsonObject.toString(), TemperatureHumidity.class);
                                                                changeTemperatureHumidity(temperatureHumidity.temperature + "", temperatureHumidity.humidity + "");
                                                            }
                                                        }
                                                    } else if (key.equals("soothingMusic")) {
                                                        if (data != null) {
                                                            JSONObject jsonObject = (JSONObject) data;
                                                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                                                            // The switch flag is stored; the first track is
                                                            // shown idle when nothing is selected yet.
                                                            soothingMusicEnable = jsonObject.optBoolean("switch", false);
                                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                                    JSONObject object = jsonArray.getJSONObject(i);
                                                                    BabySoothingMusicBean musicBean = new BabySoothingMusicBean();
                                                                    musicBean.musicName = object.getString("name");
                                                                    musicBean.selected = object.getBoolean("selected");
                                                                    musicBean.duration = object.getInt("duration");
                                                                    musicBean.playing = false;
                                                                    babySoothingMusicBeanLinkedList.add(musicBean);
                                                                }
                                                                if (curPlayMusicBean == null) {
                                                                    curPlayMusicBean = new BabySoothingMusicBean();
                                                                    curPlayMusicBean.musicName = babySoothingMusicBeanLinkedList.get(0).musicName;
                                                                    //在无新的播放状态下，即将列表的第一首音乐状态置为后台播放状态(未播放)
                                                                    curPlayMusicBean.status = 0;
                                                                    curPlayMusicBean.duration = babySoothingMusicBeanLinkedList.get(0).duration;
                                                                    changeCurMusicView();
                                                                }
                                                            }
                                                        }
                                                    } else if (key.equals("playSoothingMusic")) {
                                                        if (data != null) {
                                                            JSONObject object = (JSONObject) data;
                                                            String musicName = object.getString("musicName");
                                                            if (!TextUtils.isEmpty(musicName)) {
                                                                int play = object.getInt("play");
                                                                int duration = object.getInt("duration");
                                                                curPlayMusicBean = new BabySoothingMusicBean();
                                                                curPlayMusicBean.musicName = musicName;
                                                                curPlayMusicBean.status = play;
                                                                curPlayMusicBean.duration = duration;
                                                                changeCurMusicView();
                                                            }
                                                        }
                                                    } else if (key.equals("cacheData")) {
                                                        // A missing care mode counts as 1, sleep care.
                                                        int careModel = 1;
                                                        if (data != null) {
                                                            JSONObject jsonObject = (JSONObject) data;
                                                            careModel = jsonObject.optInt("careModel", 1);
                                                        }
                                                        tv_curCaregivingMode1.setText(careModel == 1 ? getString(R.string.SleepCare) : getString(R.string.LivingRoomCare));
                                                    }
                                                } else if (method.equals("setProperty")) {
                                                    if (key.equals("nightLampSwitch")) {
                                                        nightLightCheck = (Boolean) data;
                                                        changeNightLightStatus(nightLightCheck);
                                                    } else if (key.equals("playSoothingMusic")) {
                                                        if (data != null) {
                                                            JSONObject object = (JSONObject) data;
                                                            int play = object.getInt("play");
                                                            // Completes a pending track change once the previous
                                                            // track reports stopped.
                                                            if (musicPlay && play == 0) {
                                                                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlaySoundMusic(GetBufferJsonUtil.PlaySoundMusic.PLAY, musicPlayName), LiveVideoActivity.this);
                                                                musicPlay = false;
                                                                musicPlayName = "";
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            ignore = false;
                                    });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            MainToastUtil.showIconHToast(mContext, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                            dismissLoading();
                        }
                    });
        }
    }

    private int getCurMusicIndex(String musicName) {
        // Index of the named track; 0 when missing or when the list is empty.
        if (babySoothingMusicBeanLinkedList.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < babySoothingMusicBeanLinkedList.size(); i++) {
            if (babySoothingMusicBeanLinkedList.get(i).musicName.equals(musicName)) {
                return i;
            }
        }
        return 0;
    }

    private void changeCurMusicView() {
        // Updates name, duration, play icon, status label and disc animation; status 1 counts as
        // playing.
        if (tv_musicName != null && curPlayMusicBean != null) {
            if (!musicNameTag.equals(curPlayMusicBean.musicName)) {
                musicNameTag = curPlayMusicBean.musicName;
                tv_musicName.setText(curPlayMusicBean.musicName);
            }
            tv_musicDuration.setText(curPlayMusicBean.getDurationTime());
            img_playControl.setSelected(curPlayMusicBean.status == 1);
            tv_soothingMusicStatus.setVisibility(curPlayMusicBean.status == 1 ? View.VISIBLE : View.INVISIBLE);
            view_soothingMusicStatus.setVisibility(curPlayMusicBean.status == 1 ? View.VISIBLE : View.GONE);
            if (curPlayMusicBean.status == 1) {
                startMusicLightDiskAnim();
            } else {
                stopMusicLightDiskAnim();
            }
        }
    }

    private void changeNightLightStatus(boolean isChecked) {
        if (tv_nightLight != null && img_nightLight != null) {
            img_nightLight.setSelected(isChecked);
            tv_nightLight.setTextColor(getRColor(isChecked ? R.color.color_F87 : R.color.white));
        }

        if (iv_nightLight != null) {
            iv_nightLight.setSelect(isChecked);
            iv_nightLight.setTxtSelect(isChecked);
        }
    }

    private void closeRecordFile() {
        // Stops writing, then copies the file to the album on an IO thread and resets the record
        // UI; a missing file or failed copy shows the too-short recording message.
        if (isRecordingMP4.get()) {
            isRecordingMP4.set(false);
            muxing.close();
            if (recordingFlagSub != null) {
                recordingFlagSub.dispose();
            }
            showLoading(getString(R.string.Saving));
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                    String fileName = mp4Path;
                    DebugUtils.warn("视频名字" + fileName.substring(fileName.lastIndexOf("/") + 1));
                    boolean save = false;
                    if (new File(mp4Path).exists()) {
                        save = SaveMediaUtils.saveVideoToAlbum(mContext, mp4Path, true);
                        observableEmitter.onNext(save);
                    } else {
                        DebugUtils.debug("文件不存在");
                        observableEmitter.onNext(save);
                    }
                    observableEmitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            mDisposable.add(disposable);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(Boolean save) {
                            if (save) {
                                MainToastUtil.showIconHToast(mContext, getString(R.string.ScreenRecordingHasBeenSavedToTheAlbum), MainToastUtil.TOAST_TYPE.SUCCESS);
                            } else {
                                MainToastUtil.showIconHToast(mContext, getString(R.string.recordTimeLess), MainToastUtil.TOAST_TYPE.FAILURE);
                            }
                            tv_recordingFlag.setText("");
                            tv_recordingFlag.setVisibility(View.GONE);
                            mp4Path = "";
                            isRecordingMP4.set(false);
                            isRecordingMP4WithAudio.set(false);
                            iv_recordVideo.setImageChildBackground(R.drawable.selector_btn_baby_record, R.color.colorText666);
                            dismissLoading();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            MainToastUtil.showIconHToast(mContext, getString(R.string.recordTimeLess), MainToastUtil.TOAST_TYPE.FAILURE);
                            tv_recordingFlag.setText("");
                            tv_recordingFlag.setVisibility(View.GONE);
                            mp4Path = "";
                            isRecordingMP4.set(false);
                            isRecordingMP4WithAudio.set(false);
                            iv_recordVideo.setImageChildBackground(R.drawable.selector_btn_baby_record, R.color.colorText666);
                            dismissLoading();
                        }

                        @Override
                        public void onComplete() {
                            dismissLoading();
                        }
                    });
        }
    }

    private void initRulerView() {
        // Starts at the alarm time when given; the drag handlers below then drive playback.
        currentTimeMillis = gotoCloudAlarmRecordTime > 0 ? gotoCloudAlarmRecordTime : System.currentTimeMillis();
        tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
        rulerView.setCurrentTimeMillis(currentTimeMillis);
        timeSlots.clear();
        rulerView.setOnSelectedTimeListener(new OnSelectedTimeListener() {
            @Override
            public void onDragging(long startTime, long endTime) {

            }

            @Override
            public void onMaxTime() {

            }

            @Override
            public void onMinTime() {

            }
        });
        rulerView.setOnBarMoveListener(new OnBarMoveListener() {
            @Override
            public void onDragBar(boolean up, long time) {
                currentTimeMillis = time;
            }

            @Override
            public void onBarMoving(long time) {
                DebugUtils.debug("onBarMoving");
                //更新当前时间，使得时间与刻度变化一致
                currentTimeMillis = time;
            }

            @Override
            public void onBarMoveFinish(long time) {// 刻度移动结束触发，返回Bar位置时间
                // Drag end starts playback at the new time. SD: stop the stream, close recording,
                // tell PRESET devices 1x on the first drag, then after 800 ms find the file and
                // arm the watchdog. Cloud: close the player and, when clips exist, play the one at
                // that time 500 ms later.
                lastOnceOperateTime = System.currentTimeMillis();
                stopCloudProgress();
                DebugUtils.error("滚动结束*************************");
                pauseMoving = false;
                currentTimeMillis = time;
                enableButtons(false);
                if (isPlaySDcard) {
                    video_loading.show();
                    cameraWrapper.playBackVideoStop();
                    DebugUtils.warn("停止回放");
                    if (playSDSub != null) {
                        playSDSub.dispose();
                    }
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    if (isFirstPlayBack) {
                        isFirstPlayBack = false;
                        if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), LiveVideoActivity.this);
                        }
                    }
                    playBackSubcrition = Observable.timer(800, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                DebugUtils.error("开始回放" + DateUtils.getDateTime(currentTimeMillis));
                                rulerView.setShowTimeTxt(false);
                                findPlaybackVideoFile(currentTimeMillis);
                               packSdCard();
                            });
                }else {
                    DebugUtils.error("结束去播放");
                    if (khjMediaPlayer != null) {
                       if (khjMediaPlayer.isPlaying()) {
                        khjMediaPlayer.close();
                       }
                    }
                    video_loading.show();
                    DebugUtils.error(" loadingView.show()" + video_loading.isShown());
                    if (cameraWrapper.getDeviceEntity().getRecType() != -1) {
                        if (cloudFileBeanList != null && !cloudFileBeanList.isEmpty()) {
                            delayToQueryCloudSub = Observable.timer(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        rulerView.setShowTimeTxt(false);
                                        playCloudVideo(currentTimeMillis, false);
                                    });
                        } else {
                            MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                            currentCloudVideoIndex = -1;
                        }
                    } else {
                        currentCloudVideoIndex = -1;
                        currentPosition = -1;
                        MainToastUtil.showIconHToast(App.context, getString(R.string.notAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }
            }

            @Override
            public void onPressDown() {
                // A press freezes ruler updates and cancels delayed starts.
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
                // Release resumes updates only when the ruler reports a scroll state other than 1
                // or 2.
                int scrollState = rulerView.getScrollState();
                if (scrollState != 2 && scrollState != 1) {
                    pauseMoving = false;
                }
                if (rulerView != null) {
                    rulerView.setShowTimeTxt(false);
                }
            }

            @Override
            public void onMaxScale() {

            }

            @Override
            public void onMinScale() {

            }

            @Override
            public void onMoveExceedEndTime() {

            }

            @Override
            public void onMoveExceedStartTime() {

            }
        });
    }

    private void playCloudVideo(long time, boolean drawTime) {
        // Opens the cloud clip at time. Alarm jumps search with findArrayIndexOrNeedData, drags
        // with binSearch. Positions beyond the clip toast no recording; positions over 57 s are
        // set to 58 s, so 59000 becomes 58000. The ready event seeks to currentPosition.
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
        changePlayBackEventIconStatus(-1);
        int pos = drawTime ? BinarySearch.findArrayIndexOrNeedData(cloudFileBeanList, time) : BinarySearch.binSearch(cloudFileBeanList, time);
        DebugUtils.warn("cloud", pos + "*" + TimeUtil.getCurrDateTime(time) + "**" + cloudFileBeanList.size());
        if (pos != -1) {
            CloudFileBean bean = cloudFileBeanList.get(pos);
            String realUrl = bean.getRealUrl();
            currentCloudVideoIndex = pos;
            DebugUtils.debug(realUrl);
            if (khjMediaPlayer == null) {
                initBDPlayer();
            }
            long startTime = time;
            // An alarm time past the clip's end starts at the clip's start.
            if (drawTime && startTime - bean.getDrawTime() > (bean.getTimeLength() * 1000L)) {
                startTime = bean.getDrawTime();
            }
            try {
                currentPosition = startTime - bean.getDrawTime();
                if (currentPosition > (bean.getTimeLength() * 1000L)) {
                    DebugUtils.debug("noRecordedVideo:");
                    dismissLoading();
                    ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
                    video_loading.hide();
                } else {
                    DebugUtils.warn(khjMediaPlayer.getDuration() / 1000L + "***" + currentPosition / 1000L);
                    if (currentPosition > 57000) {
                        currentPosition = 58000;
                    }
                    img_playbackSwitch.setSelected(false);
                    DebugUtils.debug(realUrl);
                    DebugUtils.debug("云存储播放下一段倍速设置为:" + currentPlayBackSpeed);
                    setCloudVideoSpeed();
                    khjMediaPlayer.open(realUrl);
                }
                DebugUtils.error(khjMediaPlayer.getDuration() / 1000L + "***" + currentPosition / 1000L);
            } catch (Exception e) {
                video_loading.hide();
                dismissLoading();
                e.printStackTrace();
            }
        } else {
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
     * 定时检查sd卡回放是否收到视频，收不到则重连
     */
    private void packSdCard() {
        // Every 8 s checks SD bytes received; the third empty check in a row reconnects while in
        // the foreground.
        DebugUtils.debug("sd卡回放断开重连监听 开启");
        if (video_loading != null) {
            if (!video_loading.isShown()) {
                video_loading.show();
            }
        }
        if (sdPackSub != null) {
            if (!sdPackSub.isDisposed()) {
                sdPackSub.dispose();
            }
        }
        sdPackSub = Observable.interval(8, 8, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (totalVideo.get() == 0) {
                        //连续两次收不到视频，重连
                        if (noDataTimes == 2) {
                            if (isForeground) {
                                Observable.just(1)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(i -> {
                                            DebugUtils.debug("SD 卡回放断开连接，reconnect");
                                            cameraWrapper.reconnect();
                                        });
                                DebugUtils.error("收不到视频断线啦！！！！");
                            }
                        }
                        noDataTimes++;
                    } else {
                        noDataTimes = 0;
                    }
                    totalVideo.set(0);
                });
        mDisposable.add(sdPackSub);
    }

    private void findPlaybackVideoFile(long time) {
        // Finds the file containing time and plays from there; no file hides loading with a toast.
        if (videoDecodec != null) {
            videoDecodec.cleanCache();
        }
        int pos = BinarySearch.binSearchVideoRecord(fileTimeInfoArrayList, time);
        DebugUtils.debug("查找" + DateUtils.getDateTime2(time) + "*" + pos + "list大小：" + fileTimeInfoArrayList.size());
        if (pos != -1) {
            playBack(pos, time);
        } else {
            video_loading.hide();
            ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
        }
    }

    /**
     * 初始化监听wifi和网络断开的广播,当wifi节点断开网络是断开的，此时要监听wifi断开重连
     */
    private void initNetReceiver() {
        // Listens to Wi-Fi state, Wi-Fi network and connectivity changes; results arrive in
        // changeNetWorkStatus.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netWorkReceiver = new NetWorkBroadcastReceiver(this, this);
        registerReceiver(netWorkReceiver, intentFilter);
    }

    /**
     * 改变网络状态
     *
     * @param isConnected 是否连接
     */
    @Override
    public void changeNetWorkStatus(boolean isConnected) {
        // Outside AP mode, loss disconnects and shows the failure view unless the camera-closed
        // view is up; return reconnects with loading.
        if (!isAp) {
            if (!isConnected) {
                DebugUtils.debug("看直播时断网");
                if (connectSuccess != null) {
                    connectSuccess.set(false);
                }
                cameraWrapper.disconnect();
                //不显示打开摄像机的情况下改变屏幕
                if (!isShowTvTurnOnCamera) {
                    changeCameraStatusView(4);
                }
            } else {
                cameraWrapper.reconnect();
                changeCameraStatusView(-1);
                video_loading.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the cache, releases audio, unregisters the receiver, resets speed on PRESET
        // devices, stops playback and recording, disconnects AP cameras, then releases the
        // decoder, shutter sound and cloud player and cancels network requests.
        FileUtil.clearCloudCache(cloudCacheFolder);
        EventBus.getDefault().post(new SystemGcEvent());
        super.onDestroy();
        //销毁音频
        if (audio != null) {
            audio.PlayStop();
            audio.RecordStop();
            audio.Release();
            audio = null;
        }
        if (videoDecodec != null) {
            videoDecodec.setSpeed(1);
        }
        if (netWorkReceiver != null) {
            unregisterReceiver(netWorkReceiver);
        }
        if (cameraWrapper != null) {
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), LiveVideoActivity.this);
            }
        }
        DebugUtils.error("watch onDestroy");
        if (isPlayback.get()) {
            if (cameraWrapper.getmCamera() != null) {
                cameraWrapper.playBackVideoStop();
            }
        }
        isFirstIn = true;
        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }

        if (isRecordingMP4.get()) {
            closeRecordFile();
        }
        if (video_loading != null) {
            if (video_loading.isShown()) {
                video_loading.hide();
            }
        }
        if (cameraWrapper != null) {
            if (cameraWrapper.isApMode()) {
                cameraWrapper.disconnect();
            }
            connectSuccess.set(false);
        }
        if (videoDecodec != null) {
            decodeRelease.set(true);
            if (mSurface != null) {
                videoDecodec.videoDecodecDestorySurface();
            }
            videoDecodec.disableAudio();
            videoDecodec.release();
            videoDecodec = null;
            DebugUtils.error("onDestroy释放App.videoDecodec");
        }
        muxing = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        DebugUtils.debug("onDestroy*********************");
        if (khjMediaPlayer != null) {
            DebugUtils.error("播放器不空");
            if (khjMediaPlayer.isPlaying()) {
                khjMediaPlayer.close();
            }
            try {
                khjMediaPlayer.release();
                khjMediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
                khjMediaPlayer = null;
            }
        }
        OkGo.getInstance().cancelAll();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
        DebugUtils.error("------------onStart，onStart");
        if (videoDecodec == null) {
            videoDecodec = new glVideoDecodec2();
        }
        if (isReceiveSound) {
            isStopRecvAudio = false;
            if (audio != null) {
                audio.PlayStart();
            }
        }
        checkIfDeviceTurnOn();
        if (isPlayback.get()) {
            if (rb_device.isChecked()) {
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
                        DebugUtils.debug("onStart khjMediaPlayer.play();");
                    }
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void FormatSdCard(FormatSdCardEvent event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        isFormatSdCard = true;
        if (cameraWrapper != null && cameraWrapper.getDeviceMap() != null) {
            cameraWrapper.getDeviceMap().clear();
        }
        if (timeSlots != null) {
            timeSlots.clear();
        }
        if (rulerView != null) {
            rulerView.clear();
        }
    }

    public void connectFailueNotice(boolean actCloseConnect) {
        // Shows status 6 for a closed connection, else 4, in SD playback or in live view without
        // the camera-closed view or idle prompt; an idle 4G drop shows the continue dialog. Always
        // ends recording and disables buttons.
        if (isPlaySDcard || (!isPlayback.get() && !isShowTvTurnOnCamera && !isLongTimeNotOperatedShowDialog())) {
            changeCameraStatusView(actCloseConnect ? 6 : 4);
        }

        if (!actCloseConnect && isLongTimeNotOperatedShowDialog()) {
            showLongTimeDialog();
        }
        closeRecordFile();
        connectSuccess.set(false);
        isLive.set(false);
        enableButtons(false);
        if (video_loading.isShown()) {
            video_loading.hide();
        }
    }

    public void connectPwdErrorNotice() {
        // Shows status 5 and the password dialog.
        if (isPlaySDcard || (!isPlayback.get() && !isShowTvTurnOnCamera)) {
            changeCameraStatusView(5);
        }
        isLive.set(false);
        connectSuccess.set(false);
        enableButtons(false);
        if (video_loading.isShown()) {
            video_loading.hide();
        }
        showPwdErrorDialog();
    }

    private void showPwdErrorDialog() {
        // Admins can re-add the device; shared users can only close the screen.
        if (devicePwdErrorDialog != null && devicePwdErrorDialog.isShow()) {
            devicePwdErrorDialog.dismissDialog();
        }
        if (isAdmin) {//管理员
            devicePwdErrorDialog = new KhjNewAlertDialog(mContext).init()
                    .setTitle(App.context.getString(R.string.PwdErrorTips))
                    .setMsg(getString(R.string.PwdErrorDes)).setPositiveButton(getString(R.string.AddAgain),
                            view -> {
                                CameraUtil.getInstance().pwdErrorReconnect(this, mDisposable, UID);
                                showLoading(getString(R.string.deviceConnecting));
                            }).setNegativeButton(getString(R.string.cancel), view -> {

                    });
        } else {//非管理员
            devicePwdErrorDialog = new KhjNewAlertDialog(mContext).init()
                    .setTitle(App.context.getString(R.string.PwdErrorTips))
                    .setMsg(getString(R.string.ShardDevPwdError)).setPositiveButton(getString(R.string.getIt), view -> {
                        finish();
                    });
        }
        if (devicePwdErrorDialog != null) {
            devicePwdErrorDialog.show();
        }
    }

    private void showLongTimeDialog() {
        // Continue refreshes the idle clock and reconnects when not connected.
        new KhjNewAlertDialog(mContext).init().setMsg(getString(R.string.LongTimeNoOperationDes), getRColor(R.color.color_999),
                15, QMUIDisplayHelper.dp2px(mContext, 60)).setPositiveButton(App.context.getString(R.string.ContinueWatching)
                , getRColor(R.color.color_F87), 17, QMUIDisplayHelper.dp2px(mContext, 54), view -> {
                    lastOnceOperateTime = System.currentTimeMillis();
                    if (!connectSuccess.get()) {// 没有连接成功才再次连接设备
                        video_loading.smoothToShow();
                        cameraWrapper.connect();
                    }
                }).setGravity(Gravity.CENTER).show();

    }

    /**
     * 判断设备是否开启直播摄像
     */
    public void checkIfDeviceTurnOn() {
        // Reads capabilities, restarts live video or SD playback, and asks whether the device
        // camera is open; any answer other than 1 marks it closed, stops streams and shows the
        // closed view.
        DebugUtils.debug("checkIfDeviceTurnOn");
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            fastReplay = cameraWrapper
                    .getDevCap(CameraWrapper.Capability.FASTREPLAY);
            twoWayVideo = cameraWrapper
                    .getDevCap(CameraWrapper.Capability.TwoWayVideo);
            if (videoDecodec != null) {
                videoDecodec.setSync(cameraWrapper.getDevCap(CameraWrapper.Capability.NewPlayBack));
            }
            if (!isPlayback.get() && isForeground) {// 录像回放不用播放
                //请求直播
                startVideo();
                cameraWrapper.getmCamera().getDevcieType();
                cameraWrapper.getDeviceEntity().getDeviceStatus();
            } else if (isPlaySDcard && !isFormatSdCard) {
                // 正在播放
                if (videoDecodec != null && !videoDecodec.getPause()) {
                    findPlaybackVideoFile(currentTimeMillis);
                }
            }

            cameraWrapper
                    .getmCamera()
                    .getForceOpenCamera(
                            status -> Observable
                                    .just(status)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            integer -> {
                                                if (integer != 1) {
                                                    // 摄像头关闭时，销毁掉当前连接中的重连订阅者
                                                    if (delayReconnectSubscrition != null) {
                                                        delayReconnectSubscrition.dispose();
                                                        delayReconnectSubscrition = null;
                                                    }

                                                    cameraClosed.set(true);
                                                    // 摄像头关闭时，停掉音视频接收流
                                                    cameraWrapper.stopReceiveAudio();
                                                    cameraWrapper.stopReceiveVideo();
                                                    ll_liveDpi.setEnabled(false);

                                                    triggerTips(1);
                                                    if (video_loading.isShown()) {
                                                        video_loading.hide();
                                                    }
                                                    isFirstPlayBack = true;
                                                }
                                            }));
        }

    }


    /**
     * 设备名称修改
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void DeviceNameChange(DevNameChangeEvent event) {
        // Sticky rename event: removed once read and applied to the title.
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
            if (topbar == null || mContext.isFinishing()) return;
            deviceEntity.setDeviceName(event.deviceName);
            deviceName = deviceEntity.getDeviceName();
            topbar.setTitle(deviceName);
        }
    }

    /**
     * 请求地理位置信息权限
     */
    public void requestLocation() {
        // 首先检测是否已经获得定位权限
        if (XXPermissions.isGranted(mContext, Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_COARSE_LOCATION)) {
            // Location permissions come first; refusal shows a toast.
            startLocation();
        } else {
            requestPermission(mContext, new PermissionRetCall() {
                @Override
                public void onAllow() {
                    startLocation();
                }

                @Override
                public void onRefuse(boolean noMindAgain) {
                    MainToastUtil.showIconHToast(mContext, getString(R.string.LocationPermissionAcquisitionFailed), MainToastUtil.TOAST_TYPE.FAILURE);
                }
            }, mContext.getString(R.string.WeatherGetLocationPermissionRefuseDescriptor),
                    mContext.getString(R.string.WeatherGetLocationPermissionDescriptor),
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_COARSE_LOCATION);
        }
    }

    public void startLocation() {
        // GPS off shows a dialog and retries on the next resume; otherwise the last location goes
        // to updateLocationUI.
        boolean isOpen = CommonUtil.isOPen(mContext);
        if (!isOpen) {// gps未开启
            CommonUtil.openGPS_Dialog(mContext, getString(R.string.GetUserInfoLocationNeedOpenGps), false);
            autoGetWeatherInfo = true;
        } else {
            Location location = LocationUtil
                    .getCurLocation(this);
            updateLocationUI(location);
        }
    }

    /**
     * 根据位置获取网络的天气数据，位置为空时延时显示查找失败
     */
    private void updateLocationUI(Location loc) {
        // A location fetches weather; none shows the failure text after 2 s unless locationChange
        // arrives first.
        if (loc != null) {
            double curLatitude = loc.getLatitude();// 获取纬度
            double curLongitude = loc.getLongitude();// 获取经度
            getNetworkWeatherByLongitudeLatitude(curLongitude, curLatitude);
        } else {
            DebugUtils.debug("当前位置信息: null");
            getLocationIsNull = true;
            if (getLocationTimer != null && !getLocationTimer.isDisposed()) {
                getLocationTimer.dispose();
            }
            getLocationTimer = Observable.timer(2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                ll_weatherSetting.setVisibility(View.VISIBLE);
                tv_curLocation.setText(getString(R.string.SeekFailed));
            });
        }
    }

    @Override
    public void wifiConnectSuc() {
        DebugUtils.debug("ap设置进入直播，自动连接设备热点成功" + wiFiUtil.getSSID());
        // 已连接设备热点
        if (wiFiUtil != null && !TextUtils.isEmpty(wiFiUtil.getSSID()) && !TextUtils.isEmpty(UID) && wiFiUtil.getSSID().contains(UID)) {
            if (!gotoApWifi && isAp && cameraWrapper != null && linkWifiEvent) {
                DebugUtils.debug("ap设置进入直播，自动连接设备热点成功");
                Camera.deinit();
                linkWifiEvent = false;
                isSetWIFI = false;
                gotoApWifi = true;
                cameraWrapper.reconnect();
            }
        }
    }

    @Override
    public void wifiConfigFail() {
        DebugUtils.debug("收到设备热点断开回调 isApModule:" + isAp + " apCameraSSid:"
                + apCameraSSid);
        // Hotspot drop handling applies in AP mode only.
        if (isAp && wiFiUtil != null
                && !TextUtils.isEmpty(apCameraSSid)) {
            apDisconnectWifiHandle();
        }
    }

    private void apDisconnectWifiHandle() {
        // Off the hotspot and not showing the unavailable-SSID text, the device is marked status 2
        // and the retry view shown.
        String ssid = wiFiUtil.getSSID();
        DebugUtils.debug("apDisconnectWifiHandle 当前ssid:" + ssid);
        if (!ssid.equals(App.context.getString(R.string.UnableSsidTips)) && !ssid.equals(apCameraSSid)) {
            DebugUtils.debug("Ap 模式，手机已断开热点，直接显示设备离线，重试按钮");
            isSetWIFI = false;
            if (cameraWrapper != null) {
                cameraWrapper.setStatus(2);
            }
            liveVideoHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 根据经度和纬度获取到实时天气信息
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    private void getNetworkWeatherByLongitudeLatitude(double longitude, double latitude) {
        // Sends "latitude,longitude"; a result with a location name stores name_longitude_latitude
        // for initWeather.
        String latitudeOflongitude = latitude + "," + longitude;
        NetModel.getInstance().getWeather(latitudeOflongitude, new BaseJsonCallBack<BaseBean<WeatherBean>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<WeatherBean>> response) {
                WeatherBean NewWeatherBean = response.body().getData();
                if (NewWeatherBean != null) {
                    ll_weatherSetting.setVisibility(View.GONE);
                    tv_curTemperature.setText((int) NewWeatherBean.temp + "°");
                    img_curWeatherIcon.setBackground(getRDrawable(getWeatherIconResId(NewWeatherBean.textType)));
                    tv_curWeatherTxt.setText(NewWeatherBean.text);
                    String location = NewWeatherBean.location;
                    if (!TextUtils.isEmpty(location)) {
                        SharedPreferencesUtil.setString(mContext, "latitude_longitude", location + "_" + longitude + "_" + latitude);
                        tv_curLocation.setText(location);
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean<WeatherBean>> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 通过textType得到天气图标资源，超出范围时使用第一个图标
     *
     * @param textType
     * @return
     */
    private int getWeatherIconResId(int textType) {
        // textType 1 to 9 picks the matching icon, for example 4 rainy; anything else sunny.
        List<Integer> idList = new LinkedList<>();
        idList.add(R.drawable.weather_sunny);
        idList.add(R.drawable.weather_cloudy);
        idList.add(R.drawable.weather_cloudy_day);
        idList.add(R.drawable.weather_rainy_day);
        idList.add(R.drawable.weather_snowy_day);
        idList.add(R.drawable.weather_hail);
        idList.add(R.drawable.weather_foggy_days);
        idList.add(R.drawable.weather_haze);
        idList.add(R.drawable.weather_other);

        if (textType <= idList.size() && textType > 0) {
            return idList.get(textType - 1);
        }
        return idList.get(0);
    }


    /**
     * 根据摄像头状态显示对应的状态视图
     *
     * @param cameraStatus -1 隐藏状态视图；4 连接失败；5 密码错误；6 离线（按 4 的视图显示）
     */
    private void changeCameraStatusView(int cameraStatus) {
        // Hides every group and shows the one at the status index; 6 shares index 4 with its own
        // text.
        rl_otherStatus.setVisibility(cameraStatus == -1 ? View.GONE : View.VISIBLE);
        if (cameraStatus == -1) return;
        for (ViewGroup viewGroup : statusList) {
            viewGroup.setVisibility(View.GONE);
        }
        if (cameraStatus == 5) {
            tv_connectFailStatus.setText(getString(R.string.DevPwdError));
        } else if (cameraStatus == 4) {
            tv_connectFailStatus.setText(getString(R.string.connectFailure));
        } else if (cameraStatus == 6) {
            tv_connectFailStatus.setText(getString(R.string.OfflineTip));
        }
        if (cameraStatus == 6) {
            cameraStatus = 4;
        }
        curCameraStatus = cameraStatus;
        if (cameraStatus >= 0 && cameraStatus < statusList.size()) {
            statusList.get(cameraStatus).setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void finishSelf(FinishWatchEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void careModeChangeEvent(BabyCareModeChangeEvent event) {
        if (event != null) {
            // Care mode 1 is sleep care, any other living room.
            tv_curCaregivingMode1.setText(getString(event.curCareMode == 1 ? R.string.SleepCare : R.string.LivingRoomCare));
        }
    }

    /**
     * 云存储服务开启成功
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void cloudServiceOpenSuccess(CloudServiceOpenSuccessEvent event) {
        // Sticky event; removed once read and the label switched to opened.
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        if (tv_cloud_status == null || mContext.isFinishing()) return;
        tv_cloud_status.setTextColor(getResources().getColor(R.color.white));
        tv_cloud_status.setText(getString(R.string.Opened));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void soothingMusicCheckChangeEvent(SoothingMusicChangeEvent event) {
        if (event != null) {
            // Tracks the music switch changed in settings.
            soothingMusicEnable = event.check;
        }
    }

    private void getAlarmType() {
        // Requests the latest alarm of any type for this device and shows its name.
        NetModel.getInstance().getAlarmMsgByUser(userAccount, 0L, System.currentTimeMillis(), 1, 1, UID, "-1", new BaseJsonCallBack<BaseBean<AlarmMsgNetBean>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<AlarmMsgNetBean>> response) {
                AlarmMsgNetBean alarmMsgNetBean = response.body().getData();
                if (alarmMsgNetBean == null || alarmMsgNetBean.getRecords().isEmpty()) {
                    return;
                }
                Alarm2Bean alarmBean = (Alarm2Bean) alarmMsgNetBean.getRecords().get(0);
                playbackLastMsgType = AlarmTypeUtils.getAlarmType(alarmBean.getType(), true);
                tv_replay1.setText(playbackLastMsgType);
            }

            @Override
            public void onError(Response<BaseBean<AlarmMsgNetBean>> response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void locationChange(Location location) {
        if (getLocationTimer != null && !getLocationTimer.isDisposed()) {
            getLocationTimer.dispose();
        }
        // Weather is fetched only after an earlier attempt found no location.
        if (location != null && getLocationIsNull) {
            getNetworkWeatherByLongitudeLatitude(location.getLongitude(), location.getLatitude());
        }
    }

    private void setTouchToMoveListener(){
        // Swipes send a pan-tilt step when allowed in live view, at most once per 200 ms, with the
        // BALL stop after 80 ms.
        surfaceView.setIsCanTouch(true);
        surfaceView.setMoveListener((ptzType)->{
            lastOnceOperateTime=System.currentTimeMillis();
            DebugUtils.debug("滑动屏幕旋转摄像机:"+ptzType);
            if(canMoveVideoViewScroller&&!isPlayback.get()&&canScroll){
                currentMoveTime=System.currentTimeMillis();
                if(currentMoveTime-lastMoveTime>200) {
                    cameraWrapper.getmCamera().setPtz(ptzType, 12);
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                        stopPzt(80L);
                    }
                }
                lastMoveTime=currentMoveTime;
            }
        },verticalReverse,horizontalReverse);
    }
    //设置ui 时间相册的成view.
    private void changeTimeDiaryUiVisibility(boolean hasPhoto){
        // Shows the banner with photos or the empty view; admins of devices with a status other
        // than 1 see the go-to-cloud prompt instead of the empty text.
        if(ll_timeDiaryNoData==null||timeDiaryBanner==null) return;
        ll_timeDiaryNoData.setVisibility(hasPhoto?View.GONE:View.VISIBLE);
        timeDiaryBanner.setVisibility(hasPhoto?View.VISIBLE:View.GONE);
        if(!hasPhoto&&deviceEntity.getStatus()!=1&&isAdmin){
            tv_timeDiaryEmptyData.setVisibility(View.GONE);
            ll_noOpenCloudGoIt.setVisibility(View.VISIBLE);
        }else{
            tv_timeDiaryEmptyData.setVisibility(View.VISIBLE);
            ll_noOpenCloudGoIt.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean useEventbus() {
        // Enables EventBus registration for the @Subscribe methods.
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.baby_live_video_activity;
    }

    public CameraWrapper getCameraWrapper() {
        return cameraWrapper;
    }

    @Override
    public void success(boolean success) {}

    @Override
    public void wifiConnectFail() {}
    private void loadTimeDiary(){

        // Loads the diary from 1970-01-01 to today and shows images of the newest group; a total
        // above 0 enables opening the diary page.
        String currDate= TimeUtil.getCurrDate();

        NetModel.getInstance()
                .getBabyTimeDiary(userAccount,UID,"1970-01-01",currDate,1,100,new BaseJsonCallBack<BaseBean<TimeDiaryListBean>>(null) {
                    @Override
                    public void onSuccess(Response<BaseBean<TimeDiaryListBean>> response) {

                        final TimeDiaryListBean data = response.body().getData();
                        final List<TimeDiaryTimeListBean> list = data.list;

                        timeDiaryHasData=data.total>0;

                        if(!list.isEmpty()){
                            final List<TimeDiaryElementBean> item = list.get(0).item;
                            if(!item.isEmpty()){
                                final List<String> pathList=new ArrayList<>();
                                for(TimeDiaryElementBean bean :  item){
                                    if(bean.isImg()){
                                        pathList.add(bean.getRealOssPath());
                                    }
                                }

                                changeTimeDiaryUiVisibility(!pathList.isEmpty());

                                if(!pathList.isEmpty()){
                                    timeDiaryBanner.setData(pathList);
                                }
                            }else{
                                changeTimeDiaryUiVisibility(false);
                            }
                        }else{
                            changeTimeDiaryUiVisibility(false);
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<TimeDiaryListBean>> response) {
                        super.onError(response);
                        changeTimeDiaryUiVisibility(false);
                    }
                });

    }
}
