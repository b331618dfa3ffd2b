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
import android.text.TextUtils;
import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.CameraMessageBean;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.newP2PUtil.bean.GetZoomTimesBean;
import com.sybelio.monitor.newP2PUtil.bean.GetZoomTimesValueBean;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.RandomPercentageUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.TextureView;
import com.jakewharton.rxbinding2.view.RxView;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.SystemUtil;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import io.reactivex.ObservableOnSubscribe;
import android.view.Gravity;
import android.view.ViewGroup;
import androidx.percentlayout.widget.PercentLayoutHelper;
import com.sybelio.monitor.bean.CloudOrderBean;
import com.sybelio.monitor.deviceSettings.DeviceSettingActivity;
import com.sybelio.monitor.ui.views.newguid.ArrowDirection;
import com.sybelio.monitor.ui.views.newguid.GuideController;
import com.sybelio.monitor.ui.views.newguid.GuidePage;
import com.sybelio.monitor.ui.views.newguid.HighLight;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.VersionUtil;
import android.content.IntentFilter;
import android.widget.FrameLayout;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import com.sybelio.monitor.bean.PresetBean;
import com.sybelio.monitor.ui.views.MyLinearLayoutManager;
import com.sybelio.monitor.ui.views.SimpleMiddleDividerItemDecoration;
import com.sybelio.monitor.ui.views.ruler.bean.OnBarMoveListener;
import com.sybelio.monitor.ui.views.ruler.bean.OnSelectedTimeListener;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import android.animation.Animator;
import butterknife.OnClick;
import com.sybelio.monitor.utils.AnimatorUtil;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.XXPermissions;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sybelio.monitor.utils.BinarySearch;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import io.reactivex.ObservableEmitter;
import com.miremex.iosdialog.BottomSheetDialog;
import com.sybelio.monitor.ui.activity.NotSdCardOrCloudActivitiy;
import com.sybelio.monitor.ui.views.bubble.BubbleUtils;
import android.content.res.Configuration;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.TxtUtils;
import com.sybelio.monitor.utils.WiFiUtil;
import android.content.pm.ActivityInfo;
import android.view.ViewParent;
import android.view.WindowManager;
import com.sybelio.monitor.ui.views.ruler.RulerAdapter;
import com.sybelio.monitor.ui.views.scaleview.BaseScaleView;
import com.sybelio.monitor.utils.CameraUtil;
import android.util.Log;
import com.lzy.okgo.OkGo;
import com.sybelio.monitor.eventbus.SystemGcEvent;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.functions.Consumer;
import com.sybelio.monitor.bean.VideoDownloadBean;
import android.content.DialogInterface;
import android.provider.Settings;
import com.hjq.permissions.Permission;
import com.sybelio.monitor.bean.DeviceInfo;
import com.sybelio.monitor.bean.SharedAccountBean;
import com.sybelio.monitor.bean.WifiUtilBean;
import com.sybelio.monitor.eventbus.FinishWatchEvent;
import com.sybelio.monitor.utils.LocationUtil;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import org.greenrobot.eventbus.Subscribe;
import com.miremex.iosdialog.IosSingleImageDialog;
import com.sybelio.monitor.bean.FlowCardInfoBean;
import com.sybelio.monitor.eventbus.FlowSingnalValueEvent;
import com.sybelio.monitor.eventbus.FormatSdCardEvent;
import com.sybelio.monitor.eventbus.WatchvideoChageChangeEvent;
import com.sybelio.monitor.utils.JsonUtils;
import java.math.BigDecimal;
import org.greenrobot.eventbus.ThreadMode;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import com.sybelio.monitor.bean.CouponShowBean;
import com.sybelio.monitor.eventbus.CloudServiceOpenSuccessEvent;
import com.sybelio.monitor.ui.views.dialog.KhjCouponDialog;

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

    //surfaceview的容器
    @BindView(R.id.relative_scaleView)
    RelativeLayout frameLayout;
    //缩放视频区域
    @BindView(R.id.surfaceView)
    ScaleView textureView;
    @BindView(R.id.view)
    View view;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_pre)
    TextView tv_pre;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.frame_direction)
    PercentRelativeLayout prl_frame;
    @BindView(R.id.rl_parent)
    PercentRelativeLayout parent;
    @BindView(R.id.pr_allParent)
    PercentRelativeLayout pr_allParent;
    //控制栏
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.ll_control2)
    LinearLayout ll_control2;
    @BindView(R.id.ll_handler)
    LinearLayout llHandler;
    @BindView(R.id.ll_adv)
    LinearLayout llAdv;
    @BindView(R.id.cbx_turnOnCamera)
    MaskCheckBox cbxTurnOnCamera;
    @BindView(R.id.tv_tip)
    TextView tvTurnOnCamera;
    //灯光的按钮
    @BindView(R.id.cbx_light)
    CheckBox cbxLight;
    //灯光的开启状态
    @BindView(R.id.tv_cbxLightStatus)
    TextView tv_cbxLightStatus;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.tv_live_status)
    TextView tvLiveStatus;
    //云存储状态
    @BindView(R.id.tv_cloud_status)
    TextView tvCloudStatus;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.rl_duration)
    RelativeLayout rlDuration;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.tv_calendar)
    TextView tvCalendar;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_zoomScale)
    TextView tv_zoomScale;
    @BindView(R.id.tv_recordingFlag)
    TextView tvRecordingFlag;
    @BindView(R.id.vertica_Scale)
    VerticalScaleScrollView vertica_Scale;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.tv_flowSignalValue)
    TextView tv_flowSignalValue;

    @BindView(R.id.img_doubleCamSurface1)
    BaseTxtImageview img_doubleCamSurface1;
    @BindView(R.id.img_doubleCamSurface2)
    BaseTxtImageview img_doubleCamSurface2;
    @BindView(R.id.img_doubleCamSurface3)
    BaseTxtImageview img_doubleCamSurface3;
    @BindView(R.id.img_doubleCamSurface4)
    BaseTxtImageview img_doubleCamSurface4;

    @BindView(R.id.img_videoSwitch)
    ImageView img_videoSwitch;
    @BindView(R.id.img_rtcAnimationIntercom)
    ImageView img_rtcAnimationIntercom;
    @BindView(R.id.img_lanAnimationIntercom)
    ImageView img_lanAnimationIntercom;
    @BindView(R.id.img_animationIntercom)
    ImageView img_animationIntercom;
    //横屏录像按钮
    //录像
    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview ivRecordVideo;
    @BindView(R.id.iv_receiveAudio)
    BaseTxtImageview iv_receiveAudio;
    @BindView(R.id.iv_rtcSendAudio)
    ImageView iv_rtcSendAudio;
    @BindView(R.id.tv_rtcSendAudio)
    TextView tv_rtcSendAudio;
    //对讲功能
    @BindView(R.id.rl_rtcIntercom)
    RelativeLayout rl_rtcIntercom;
    @BindView(R.id.iv_lanSendAudio)
    ImageView iv_lanSendAudio;
    @BindView(R.id.tv_lanSendAudio)
    TextView tv_lanSendAudio;
    //对讲功能
    @BindView(R.id.rl_Intercom)
    RelativeLayout rl_Intercom;
    @BindView(R.id.btn_back)
    Button btnBck;
    @BindView(R.id.btn_download)
    Button btnDownload;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.tv_commitContent)
    TextView tv_commitContent;
    @BindView(R.id.iv_fullScreen)
    BaseTxtImageview ivFullScreen;
    @BindView(R.id.iv_humanoid)
    ImageView iv_humanoid;
    @BindView(R.id.iv_pir)
    ImageView iv_pir;
    @BindView(R.id.iv_aiDetect)
    ImageView iv_aiDetect;
    @BindView(R.id.iv_sendAudio)
    ImageView ivSendAudio;
    @BindView(R.id.tv_sendAudio)
    TextView tv_sendAudio;
    @BindView(R.id.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;
    @BindView(R.id.tv_operationTipsContent)
    TextView tv_operationTipsContent;
    @BindView(R.id.iv_moveDetect)
    ImageView ivMoveDetect;
    @BindView(R.id.iv_voiceDetect)
    ImageView ivVoiceDetect;
    @BindView(R.id.iv_position)
    ImageView ivPosition;
    @BindView(R.id.iv_history)
    BaseTxtImageview ivHistory;
    //横屏录像按钮
    //录像
    @BindView(R.id.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo;
    @BindView(R.id.iv_rtcScreenshot)
    BaseTxtImageview iv_rtcScreenshot;
    @BindView(R.id.iv_rtcRePlay)
    BaseTxtImageview iv_rtcRePlay;
    @BindView(R.id.rl_rtcPtz)
    RelativeLayout rl_rtcPtz;
    @BindView(R.id.rl_lanIntercom)
    RelativeLayout rl_lanIntercom;
    @BindView(R.id.iv_rtcSound)
    BaseTxtImageview iv_rtcSound;
    @BindView(R.id.iv_rtcPtz)
    BaseTxtImageview iv_rtcPtz;
    @BindView(R.id.line_history)
    View line_history;
    @BindView(R.id.line_dpi)
    View line_dpi;
    @BindView(R.id.line_position)
    View line_position;
    @BindView(R.id.click_rtcPtzClose)
    ImageView click_rtcPtzClose;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    //分辨率按钮
    /**
     * 清晰度
     */
    @BindView(R.id.iv_dpi)
    BaseTxtImageview ivDpi;
    //真三摄分辨率按钮
    @BindView(R.id.iv_rtcDpi)
    BaseTxtImageview iv_rtcDpi;
    @BindView(R.id.iv_dpi2)
    BaseTxtImageview iv_dpi2;
    //分辨率布局
    @BindView(R.id.ll_dpi)
    LinearLayout ll_dpi;
    @BindView(R.id.rl_position)
    RelativeLayout rlPosition;
    //回放界面的录像和音频按钮
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.rb_device)
    RadioButton rbDevice;
    @BindView(R.id.rb_cloud)
    RadioButton rbCloud;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rtc_directionView)
    DirectionView rtc_directionView;
    @BindView(R.id.iv_rtcFullScreen3)
    BaseTxtImageview iv_rtcFullScreen3;
    @BindView(R.id.iv_rtcFullScreen2)
    BaseTxtImageview iv_rtcFullScreen2;
    @BindView(R.id.iv_rtcFullScreen1)
    BaseTxtImageview iv_rtcFullScreen1;
    @BindView(R.id.ll_rtcFullScreen)
    LinearLayout ll_rtcFullScreen;
    //补光灯
    @BindView(R.id.iv_rtcLight)
    BaseTxtImageview iv_rtcLight;

    @BindView(R.id.rl_cloudDescription)
    RelativeLayout rl_cloudDescription;
    @BindView(R.id.rl_zooming)
    RelativeLayout rl_zooming;

    @BindView(R.id.surfaceThreeCamera)
    ScaleView surfaceThreeCamera;
    @BindView(R.id.scroll_threeCamera)
    ScrollView scroll_threeCamera;
    //三目的布局
    @BindView(R.id.rl_threeCamera)
    RelativeLayout rl_threeCamera;

    //灯光的父view
    @BindView(R.id.rl_light)
    RelativeLayout rl_light;

    //底部的滚动栏
    @BindView(R.id.scroller_bottomControl)
    HorizontalScrollView scrollView_controller;
    @BindView(R.id.scroll_bar)
    HorizontalScrollBar scroll_bar;
    //多倍放大的view
    @BindView(R.id.ll_multiple)
    LinearLayout ll_multiple;
    //多倍放大数字
    @BindView(R.id.tv_curMultiple)
    TextView tv_curMultiple;
    @BindView(R.id.ll_battery)
    LinearLayout ll_battery;
    @BindView(R.id.img_battery)
    ImageView img_battery;
    @BindView(R.id.tv_curBattery)
    TextView tv_curBattery;


    // 方向控制盘
    @BindView(R.id.directionView)
    DirectionView directionView;

    @BindView(R.id.videoCallView)
    View videoCallView;
    @BindView(R.id.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;
    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    @BindView(R.id.iv_lanVideoSwitch)
    BaseTxtImageview iv_lanVideoSwitch;
    @BindView(R.id.iv_lanVideoCall)
    BaseTxtImageview iv_lanVideoCall;
    @BindView(R.id.rl_videoCall)
    RelativeLayout rl_videoCall;
    @BindView(R.id.rl_speed)
    RelativeLayout rlSpeed;

    //回放倍率
    @BindView(R.id.tv_videoSpeed)
    TextView tv_videoSpeed;
    @BindView(R.id.ll_lanPlaybackSpeed)
    LinearLayout ll_lanPlaybackSpeed;
    @BindView(R.id.rv_position)
    RecyclerView rvPosition;
    @BindView(R.id.tv_videoLanSpeed)
    TextView tv_videoLanSpeed;
    @BindView(R.id.rl_startTime)
    RelativeLayout rlStartTime;
    @BindView(R.id.rulerView)
    RulerView tRuler;
    //标题
    @BindView(R.id.topbar)
    MyTopBar topbar;

    @BindView(R.id.rl_operationTips)
    RelativeLayout rl_operationTips;
    @BindView(R.id.rl_playBackVideoController)
    RelativeLayout rl_playBackVideoController;

    private ImageButton btnSetting;
    private Button btnSpeed;
    private com.qmuiteam.qmui.qqface.QMUIQQFaceView topbarTextView;
    private QMUIAlphaImageButton topbarBack;
    private QMUIListPopup mListPopup;
    private List<String> mOptionsItems;
    private WeakHandler mWeakHandler;
    private boolean canScroll;
    //SurfaceView占整个屏幕的高度比例
    private float framePercentage;
    private PresetAdapter presetAdapter;
    private String UID;
    private String deviceName;
    private String userAccount;
    private String[] devicesType;
    private DeviceEntity deviceEntity;

    private CameraWrapper cameraWrapper;
    //视频文件名称的拼接
    private String deviceInfoId;
    //ap
    //是否已经在设置wifi
    private boolean isSetWIFI;
    private android.graphics.drawable.AnimationDrawable drawable;
    private android.graphics.drawable.AnimationDrawable lanDrawable;
    private KHJMediaPlayer khjMediaPlayer;
    private NetWorkBroadcastReceiver netWorkReceiver;
    //安卓的播放器
    private glVideoDecodec2 videoDecodec;
    private KhjDownLoad khjDownLoad;
    private int temFrameCount;
    //视频接收最后一帧的pts
    private long lastPts;
    /**
     * Time inside the day selected for playback, taken from the ruler and moved one day at a time
     * by the previous and next buttons.
     */
    //当前回放位置的时间（毫秒）
    private long currentTimeMillis;
    private boolean isForeground;
    private CloudFileBean cloudFileBean;
    //当前播放的时间点
    /**
     * The value -1 means no cloud playback position has been recorded.
     */
    /**
     * Offset in ms into the current clip. It is -1 when nothing is open.
     */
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
    /**
     * 快进状态
     */
    private boolean fastReplay = false;

    private boolean isShowLowBatteryDialog = false;
    //当前视频是否可滑动
    //监控画面是否可滑动
    private boolean canMoveVideoViewScroller = true;
    private boolean isShowWithoutDrawingDialog = true;
    /**
     * Carries the autoPlay argument of queryRecordVideo across the asynchronous command-buffer
     * query.
     */
    private boolean playSdCardAutoPlay = false;

    /// 设备热点名称
    private String apCameraSSid;
    /**
     * Each Disposable stays null until its subscription is started, so check for null before
     * calling dispose(). Once started, it keeps the subscription alive until it is disposed or
     * finishes, and one left running can outlive the activity and still call back into it.
     */
    private Disposable audioSub;
    private String cacheCloudPath;
    // 充电状态
    //记录主界面ChageChange调用是否回调
    private int chage;
    private int chargeFrame;
    private File cloudCacheFolder;
    // 回放
    private List<CloudFileBean> cloudFileBeanList;
    private Disposable cloudProgressSub;
    private List<String> cloudSpeedList;
    private String currentAudienceNum;
    private long currentMoveTime;
    //显示分辨率下标
    private int definitionIndex;
    private Disposable delayReconnectSubscrition;
    private Disposable delayStopSendAudioSub;
    /**
     * 延时播放sd卡
     */
    private Disposable delayToPlaySdSub;
    //延迟去查询视频
    /**
     * 延时查询云录像
     */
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
    //是否已经连接ap热点
    //是否自动跳转到Ap模式wifi设置界面
    private boolean gotoApWifi;
    /**
     * These flags are read from preferences on start and default to no flip.
     */
    // 水平反转
    private boolean horizontalReverse;
    /**
     * While true, control listeners skip their actions, so state can be changed from code without
     * triggering commands.
     */
    private boolean ignore;
    //开始接收到数据时候的时间差
    private long initDifference;
    private boolean is4GDev;
    //当前登录的用户是否为管理员
    //是否是管理员
    private boolean isAdmin;
    private boolean isApFirst;
    //ap设置进入直播，是否进入此页面
    //是否是AP直连模式进入视频
    //是否为AP设备
    private boolean isApModule;
    //是否检查下一天的视频
    private boolean isCheckNextDay;
    private boolean isLand;
    private boolean isLight;
    /**
     * True while the device (SD card) source is selected, false for cloud. It selects the decoder
     * or the media player in the surface callbacks.
     */
    //当前设置的设备还是sdcard流
    //true 播放sdcard p2p录制，false 播放云录制
    /**
     * True when playback reads from the device's SD card and false for cloud playback. It is set
     * each time playback is entered.
     */
    //是否播放SD卡录像
    // 当前是否是播放SD卡视频
    //是否播放SD卡视频
    private boolean isPlaySDcard;
    private boolean isSendAudioOn;
    private boolean isShowChage;
    private long lastMoveTime;
    private long lastStartTime;
    /**
     * These hold the repeating long-press commands, one per direction, so each release stops only
     * its own direction.
     */
    private Disposable leftSubscribe;
    private boolean linkWifiEvent;
    private Disposable linkWifiSub;
    //音频播放
    /**
     * A MediaPlayer holds native playback resources until release() is called. Assigning a new
     * player here without releasing the old one leaves those resources held.
     */
    private MediaPlayer mediaPlayer;
    //录像生成的视频地址
    private String mp4Path;
    //录像合成器
    private Muxing muxing;
    // 没有到数据 更新时间的次数
    private int noDataTimes;
    private Disposable operationTipsDisposable;
    private String path;
    //是否暂定滚动了
    /***
     * 暂停滑动
     */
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
    //surfaceview容器的布局参数
    private PercentRelativeLayout.LayoutParams surfaceViewLayoutParams;
    private Disposable tipsRecharge5GData;
    private long tmp;
    private long todayEnd;
    private Disposable upSubscribe;
    // 垂直反转
    private boolean verticalReverse;
    private VideoSpeedAdapter videoSpeedAdapter;
    private String[] videoSpeedArr;
    private WifiUtil2 wiFiUtil;
    private WifiReceive wifiReceiver;
    /**
     * 是不是球机
     */
    private boolean isBallCamera = false;
    //数字变焦值
    /**
     * zoom 调节
     */
    private float zoomCurrent = 0.0F;
    //运行录音
    private boolean allowRecordAudio = false;
    private boolean isButtonVisible = true;
    //-1默认
    /**
     * -1 means no quality has been chosen yet. Valid values are 1, 3 and 5, and 0 comes from an
     * unmatched sheet position.
     */
    //当前dpi属性
    /**
     * This starts at -1 like currentPosition, and 0 is a distinct valid value here.
     */
    private int currentDpi = -1;
    /**
     * Playback speed factor; it starts at 1 and is reset to 1 on leaving playback.
     */
    /**
     * Starts at normal speed 1, which matches the last position of both speed lists.
     */
    /**
     * Applied to each clip before it opens.
     */
    private int currentPlayBackSpeed = 1;
    //播放状态
    /**
     * These flags are atomic because camera and network callbacks also read and change them, not
     * only the main thread.
     */
    //音视频任务是否在运行
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * It is created empty, unlike cloudFileBeanList and previousCloudVideoPathList, which stay
     * null until assigned. This one can be iterated or cleared from the start.
     */
    private List<TimeSlot> timeSlots = new ArrayList<>();
    /**
     * 播放控制
     */
    //是否在播放sd卡，默认不播放
    /**
     * Cloud list responses only redraw the ruler while this is true and SD card playback is off.
     */
    /**
     * These flags are atomics because callbacks may read and write them off the main thread.
     */
    //是否为回放通道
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
    //是否是3真摄像头
    //真假三目
    //是否是真正的三路摄像机
    //是否真的为三目设备
    //是否为真实的三清产品
    //是否真实三摄
    private boolean isRealThreeCamera = false;
    /**
     * This always shows two decimals and at least one integer digit, so 1.5 gives "1.50" and 0.456
     * gives "0.46". The same one-thread rule as decimalFormat applies.
     */
    private DecimalFormat showFloatFormat = new DecimalFormat("0.00");
    /**
     * 接收到的数据长度
     */
    /**
     * The count starts at 0 and changes only through atomic increments or sets. A read on any
     * thread never sees a half-written value.
     */
    private AtomicInteger totalVideo = new AtomicInteger(0);
    /**
     * -1 means no cloud file is selected. It is reset to this value when the day has no
     * recordings.
     */
    /**
   * -1 means no cloud video is selected. It is reset to -1 when there is no cloud list for the day
   * or no cloud service.
   */
    /**
     * Index into cloudFileBeanList of the clip playing. It is -1 when none is.
     */
    /**
     * This starts at -1, so using it as a list index before it is assigned throws
     * IndexOutOfBoundsException.
     */
    private int currentCloudVideoIndex = -1;
    /**
     * 是否连做成功
     */
    //是否连接成功识别 record采用
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    /**
   * Cleared first in closeRecordFile, so a second call finds it false and does not close the muxer
   * again.
   */
    /**
     * 录像中
     */
    //是否正在录像
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4WithAudio = new AtomicBoolean(false);
    //是否录音
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    //当前画质是否为高清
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
    //是否显示了提示框
    private boolean isShowDialog = false;
    private boolean sendAudioStatus = false;
    /**
     * This starts at -1L like the other position fields, so 0 is not its unset value.
     */
    private long seekTo = -1L;
    private AtomicBoolean isReplayAudio = new AtomicBoolean(false);
    //最后一次操作时间
    //上次操作时间
    //上一次操作的时间
    private long lastOnceOperateTime = 0L;
    //是否是双目分屏双摄像头
    private boolean isDoubleCameraDev = false;
    private AtomicBoolean decodeRelease = new AtomicBoolean(false);
    /**
   * Cleared on the first SD-card playback, so the speed command is sent at most once per activity.
   */
    //是否是第一次回放，用来判断是否需要设置倍速
    private boolean isFirstPlayBack = true;
    //是否接收声音
    //接收音频
    //记录当前是否接收到声音了
    private boolean isReceiveSound = false;
    private int curBatteryValue = 0;
    //是否停止接收音频数据
    //是否暂停接收音频
    private boolean isStopRecvAudio = false;
    /**
     * 为true时录像写入使用回放帧的时间戳
     */
    /**
     * 新回放设备
     */
    private boolean newPlayBackDev = false;
    private boolean isShowRemainingBatteryDialog = false;
    private boolean gotoCloudAlarmRecord = false;
    /**
   * When greater than 0, the ruler opens at this time instead of now.
   */
    //报警站点后需要跳转到的时间点
    private long gotoCloudAlarmRecordTime = 0L;
    private KhjAudio khjAudio = null;
    //手动调整的三目监控画面显示方式，0为显示全部
    //双目屏分屏显示模式，0显示全部摄像头按钮；其他只显示第一个。
    private int displayMode = 0;
    private AtomicInteger ptsConts = new AtomicInteger(0);
    private long tmpPts = 0L;
    private long delayMillisecond = 0L;
    /**
     * True when a running cloud download has been cancelled. It is cleared at each download start
     * and after the save result is shown.
     */
    private AtomicBoolean stopCloud = new AtomicBoolean(false);


    @Override
    protected void beforeInit() {
        screenWidth = QMUIDisplayHelper.getScreenWidth(mContext);
        screenHeight = QMUIDisplayHelper.getScreenHeight(mContext);
    }

    @Override
    public void recvVideo(byte[] data, long framePts, int frameType) {
        lastPts = framePts;
        totalVideo.set(totalVideo.get() + data.length);

        // Recording runs before the first-frame check, so frames are written even while playback
        // is still waiting for a keyframe.
        if (isRecordingMP4.get()) {  // 录制mp4
            if (muxing != null) {
                muxing.write(data, false, newPlayBackDev == true ? framePts : -1);
            }
        }

        // Decoding starts only on a keyframe (frameType 1). Frames that arrive before the first
        // keyframe are never decoded, though they still count toward totalVideo and, while
        // recording, go to the muxer.
        if (!isRunning.get() && frameType == 1) {
            DebugUtils.warn(UID + "接收到第一针");
            // Baseline offset between the phone clock and the device timestamp, taken at the first
            // keyframe. With now = 1,000,000 ms and pts = 990,000 it is 10,000 ms.
            initDifference = (System.currentTimeMillis() - Long.parseLong(framePts + ""));
            isRunning.set(true);

            mWeakHandler.sendEmptyMessage(1);

            if (videoDecodec != null) {
                videoDecodec.setPause(false);
                videoDecodec.videoDecodec(data, framePts);

                // The alarm switch is queried only for admins, and only when playback starts.
                if (isAdmin) {
                    queryAlarmSwiitch();
                }

                if (directionView != null ){
                    int type = cameraWrapper.getmCamera().getDevcieType();
                    // These device types turn off long press on the direction pad. The check runs
                    // only once, on the first keyframe.
                    if (type == 46 //15L云台
                            || type == 8 //K8系列
                            || type == 12 //P30W
                            || type == 50    //wifi机器人
                            || type == 51   //wifi 说话遥控
                            || type == 135    //15l-d
                            || type == 145   //Robot C20
                            || type == 136    // 动态ID 圆形遥控器 这是一个用来遥控的wifi设备
                            || type == 152   // C21 + 225 + S3
                            || type == 153  // C13S3
                            || type == 160 // 动态 DEV_Car_DIYTank
                    ) {
                        directionView.setIsAllowLong(false);
                    }
                }
            }
        } else if (isRunning.get()) {

            if (frameType == 1) {
                // View changes and the pending reconnect timer are handled on the main thread. Any
                // keyframe while running hides the spinner and cancels a delayed reconnect.
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            if (loadingView.isShown()) {
                                loadingView.hide();
                            }
                            if (delayReconnectSubscrition != null) {
                                delayReconnectSubscrition.dispose();
                                delayReconnectSubscrition = null;
                            }
                        });

                // Each later keyframe recomputes the offset. A smaller value means the baseline
                // already held some delay, so the minimum is kept. A value more than 5000 ms above
                // it means playback has fallen behind, and both buffers are flushed. With a
                // baseline of 10,000 and an offset of 15,500, the stream is 5,500 ms late and gets
                // flushed. Only keyframes are checked.
                long pts = System.currentTimeMillis() - framePts;
                if (pts < initDifference) {
                    initDifference = pts;
                } else if (pts > initDifference + 5000) {
                    cameraWrapper.getmCamera().cleanAudioBuf();
                    cameraWrapper.getmCamera().cleanVideoBuf();
                    DebugUtils.error(cameraWrapper.getUid() + "延迟超过5秒啦*********************************************************************\n***************");
                }
            }

            if (videoDecodec != null) {
                // 满足条件时，第一个关键帧之后的关键帧按30%概率解码
                if (chage == 1 && currentDpi == 1) {
                    if (frameType == 1) {
                        chargeFrame += 1;
                        if (chargeFrame > 1) {
                            if (RandomPercentageUtils.chance(30)) {
                                videoDecodec.videoDecodec(data, framePts);
                            }
                        } else {
                            videoDecodec.videoDecodec(data, framePts);
                        }
                    } else {
                        videoDecodec.videoDecodec(data, framePts);
                    }
                } else {
                    videoDecodec.videoDecodec(data, framePts);
                }
            }
        }

        if (!connectSuccess.get()) {
            connectSuccess.set(true);
        }

        // Checked on every received frame. When idle too long, the connection is closed and the
        // offline handling runs directly.
        if (isLongTimeNotOperated()) { //长时间没有操作，断开连接
            cameraWrapper.disconnect();

            Offline(cameraWrapper.getmCamera());
        }
    }

    @Override
    public void call(int handlerId, final byte type, final String jData) {
        // Only replies of this type are processed; all others are ignored.
        if (type != 0x64) {
            return;
        }
        // Parsing is moved to the main thread because every branch updates views or shows toasts.
        Observable.create(emitter -> {
            emitter.onNext(jData);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    GetBufferJsonUtil.getInstance().parseCommonBuffer(jData.toString(), (command, M, resultCode, result) -> {
                        dismissLoading();
                        if (command.equals("getVideoRecords")) {
                            // Result codes: -8 means the card is unusable, -7 or -6 mean no
                            // recordings today, and any other non-zero value is a query error.
                            // Each returns before the list is touched.
                            if (resultCode == -8) {
                                MainToastUtil.showIconHToast(mContext, getString(R.string.sdcardNotAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
                                return;
                            }
                            if (resultCode == -7 || resultCode == -6) {
                                MainToastUtil.showIconHToast(mContext, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                                return;
                            }
                            if (resultCode != 0) {
                                MainToastUtil.showIconHToast(mContext, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                                return;
                            }

                            if (!TextUtils.isEmpty(command) && command.equals("getVideoRecords")) {

                                JSONArray jsonArray = (JSONArray) result;
                                long todayStartTime = DateUtils.getTodayStart(currentTimeMillis);
                                this.fileTimeInfoArrayList = parseFileTimeInfoList(jsonArray);
                                // An empty result is still stored under today's start time, so the
                                // day is recorded as having no recordings.
                                if (fileTimeInfoArrayList.isEmpty()) {
                                    cameraWrapper.getDeviceMap().put(todayStartTime, new ArrayList<>());
                                    ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
                                } else {
                                    //处理一下时间槽里面的逻辑，假如有录像间隙较小，需要补齐
                                    for (int i = 0; i < fileTimeInfoArrayList.size(); i++) {
                                        QuerySdCardBean bean = fileTimeInfoArrayList.get(i);
                                        long startTime = bean.startTime;
                                        int curSlotDuration = bean.duration;
                                        // Gaps are filled only when all three hold: the slot is
                                        // not the last one, continuous recording is on, and the
                                        // device lacks the low-power capability.
                                        if (i < fileTimeInfoArrayList.size() - 1 && cameraWrapper.isContinuousRecord() && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {  //最后一个时间槽不用管，不是自动录像就不用管
                                            //计算当前时间槽和下一个时间槽的时间间隙
                                            long nextStartTime = fileTimeInfoArrayList.get(i + 1).startTime;
                                            // Times here are in seconds, and the gap is measured
                                            // from this slot's end to the next slot's start. Slot
                                            // at 1000 s lasting 600 s, next at 2500 s: the gap is
                                            // 900 s, under 1200, so the duration becomes 1500 s
                                            // and the slot reaches the next start. An overlap
                                            // gives a negative gap, which shortens the slot to end
                                            // at the next start.
                                            long space = nextStartTime - (startTime + curSlotDuration);
                                            DebugUtils.debug("录像间隔需要补齐的时间:" + space);
                                            if (space < 1200) {
                                                //间隔小于20分钟就补齐
                                                DebugUtils.error("有间隔需要补齐" + TimeUtil.getCurrDateTime(startTime * 1000L));
                                                curSlotDuration = (int) (curSlotDuration + space);
                                            }
                                        }
                                        // Converts seconds to milliseconds and pads the end by 15
                                        // s. Start 1000 s with duration 600 s gives 1,000,000 to
                                        // 1,615,000 ms.
                                        timeSlots.add(new TimeSlot(DateUtils.getTodayStart(startTime * 1000),
                                                startTime * 1000,
                                                startTime * 1000 + curSlotDuration * 1000 + 15 * 1000,
                                                bean.alarmType));
                                    }
                                    tRuler.setVedioTimeSlot(timeSlots);
                                    cameraWrapper.getDeviceMap().put(todayStartTime, fileTimeInfoArrayList);
                                    // Auto play happens once. The flag is cleared first, then
                                    // playback starts from the earliest returned recording.
                                    if (playSdCardAutoPlay) {
                                        playSdCardAutoPlay = false;
                                        playBack(0, fileTimeInfoArrayList.get(0).startTime * 1000L);
                                    }
                                }
                            }

                        } else if (M.equals("zoom_times") && cameraWrapper.getDevCap(CameraWrapper.Capability.VideoZoom)) {  //支持改变电子缩放指令的摄像头才进行请求

                            if (command.equals("getProperty")) {
                                GetZoomTimesBean getZoomTimesBean = new Gson().fromJson(result.toString(), GetZoomTimesBean.class);
                                GetZoomTimesValueBean zoomTimesInfo = getZoomTimesBean.propertyValue;
                                if (ll_multiple.getVisibility() == View.GONE) {
                                    ll_multiple.setVisibility(View.VISIBLE);
                                }
                                // The scale works in tenths of a zoom step, so max 4 and min 1
                                // become 40 and 10.
                                vertica_Scale.setSize((int) zoomTimesInfo.max * 10, (int) zoomTimesInfo.min * 10);
                                zoomCurrent = zoomTimesInfo.current;
                                tv_curMultiple.setText(zoomCurrent + "X");
                                tv_zoomScale.setText(zoomCurrent + "X");
                            } else if (command.equals("setProperty")) {
                                GetZoomTimesBean getZoomTimesBean = new Gson().fromJson(result.toString(), GetZoomTimesBean.class);
                                GetZoomTimesValueBean zoomTimesInfo = getZoomTimesBean.propertyValue;
                            }
                        }
                    });
                }, throwable -> {
                    MainToastUtil.showIconHToast(mContext, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                    dismissLoading();
                });
    }

    /**
     * Never returns null. Each entry needs startTime, duration and alarmType. If any entry is
     * missing a field, parsing stops there and the entries read so far are returned.
     */
    private List<QuerySdCardBean> parseFileTimeInfoList(JSONArray jsonArray) {
        List<QuerySdCardBean> fileTimeInfoList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                QuerySdCardBean fileTimeInfo = new QuerySdCardBean();
                JSONObject timeSlotJson = jsonArray.getJSONObject(i);
                fileTimeInfo.startTime = timeSlotJson.getLong("startTime");
                fileTimeInfo.duration = timeSlotJson.getInt("duration");
                fileTimeInfo.alarmType = timeSlotJson.getInt("alarmType");
                fileTimeInfoList.add(fileTimeInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileTimeInfoList;
    }


    @Override
    public void changeNetWorkStatus(boolean isWifiConnected) {
        // Network changes are ignored entirely in AP mode.
        if (isApModule) { //ap模块不会断网重连
            return;
        }

        if (!isWifiConnected) {
            DebugUtils.debug("看直播时断网");
            // Cleared here and set again by the next received frame.
            if (connectSuccess != null) {
                connectSuccess.set(false);
            }

            cameraWrapper.disconnect();

            //没关闭摄像头需要显示重试
            if (!isShowTvTurnOnCamera) {
                tvRetry.setVisibility(View.VISIBLE);
                tvRetry.setText(getString(R.string.BusyAndTryAgain));
            }
        } else {
            // When the network returns, the session reconnects and the spinner shows until the
            // first keyframe hides it.
            cameraWrapper.reconnect();
            tvRetry.setVisibility(View.GONE);
            loadingView.show();
        }
    }

    @Override
    public void onPush(CameraMessageBean pushMessageBean) {
        // Push types: 0 camera closed, 1 camera opened, 7 battery value, 15 battery status, 2 and
        // 3 device recording start and stop (logged only), 4 audience count. Other types are
        // ignored.
        switch (pushMessageBean.getType()) {
            case 0:
                DebugUtils.error("关闭摄像头/////////////////////////////////////////////");

                isRecordingMP4.get();

                if (drawable != null && drawable.isRunning()) {
                    drawable.stop();
                }

                if (lanDrawable != null && lanDrawable.isRunning()) {
                    lanDrawable.stop();
                }

                // While in playback, the live surface and its buttons are left as they are.
                if (!isPlayback.get()) {
                    getCurSurface().setVisibility(View.GONE);
                    triggerTips(1);
                    iv_takePhoto2.setEnabled(false);
                    if (isRealThreeCamera) {
                        iv_rtcDpi.setEnabled(false);
                        iv_rtcDpi.setVisibility(View.GONE);
                    } else {
                        ivDpi.setEnabled(false);
                        ivDpi.setVisibility(View.GONE);
                        line_dpi.setVisibility(View.GONE);
                    }
                }
                checkAudio(false);

                // An active recording is stopped by clicking the record button for the current
                // layout, so the normal stop path runs.
                cameraClosed.set(true);
                if (isRecordingMP4.get()) {
                    if (isRealThreeCamera) {
                        iv_rtcRecordVideo.performClick();
                    } else {
                        ivRecordVideo.performClick();
                    }
                }

                //如果在使用对讲的过程取消了相机，就要停止了
                if (lanDrawable != null && lanDrawable.isRunning()) {
                    lanDrawable.stop();
                }
                if (drawable != null && drawable.isRunning()) {
                    drawable.stop();

                    if (isRealThreeCamera) {
                        img_rtcAnimationIntercom.setVisibility(View.GONE);
                        tv_rtcSendAudio.setTextColor(getRColor(R.color.colorText666));
                        tv_rtcSendAudio.setText(getString(R.string.HoldToTalk));
                        iv_rtcSendAudio.setImageResource(R.drawable.intercom_nosel_icon);
                    } else {
                        img_animationIntercom.setVisibility(View.GONE);
                        img_lanAnimationIntercom.setVisibility(View.GONE);
                        tv_sendAudio.setTextColor(getRColor(R.color.color_999));
                        tv_sendAudio.setText(getString(R.string.HoldToTalk));
                        tv_lanSendAudio.setTextColor(getRColor(R.color.white));
                        tv_lanSendAudio.setText(getString(R.string.HoldToTalk));
                        ivSendAudio.setImageResource(R.drawable.intercom_nosel_icon);
                        iv_lanSendAudio.setImageResource(R.drawable.intercom_lan_nosel_icon);
                    }
                }
                // Audio sending, local recording and video reception all stop together so nothing
                // keeps streaming to or from a closed camera.
                if (cameraWrapper != null) {
                    cameraWrapper.stopSendAudio();
                    isRecordingAudio.set(false);
                    if (khjAudio != null) {
                        khjAudio.RecordStop();
                    }
                    cameraWrapper.stopReceiveVideo();
                }

                //管理员界面才有这个遮罩
                if (isAdmin) {
                    cbxTurnOnCamera.setChecked(false);
                }

                // With isRunning false, the next keyframe after the camera reopens goes through
                // first-frame setup again.
                loadingView.hide();
                connectSuccess.set(false);
                isRunning.set(false);
                enableButtons(false);
                break;
            case 1:
                DebugUtils.error("打开摄像头");

                cameraClosed.set(false);
                connectSuccess.set(true);
                triggerTips(2);
                iv_takePhoto2.setEnabled(true);
                if (isRealThreeCamera) {
                    iv_rtcDpi.setEnabled(true);
                    iv_rtcDpi.setVisibility(View.VISIBLE);
                } else {
                    ivDpi.setEnabled(true);
                    ivDpi.setVisibility(View.VISIBLE);
                }

                if (!isPlayback.get()) {
                    DebugUtils.error("开启视频1");

                    getCurSurface().setVisibility(View.VISIBLE);
                    // Resetting isRunning makes the next keyframe rebuild the baseline offset and
                    // resume the decoder.
                    isRunning.set(false);

                    // Video restarts only when this screen is on top. Otherwise the surface is
                    // shown but no stream is requested.
                    if (App.getTopActivity() instanceof WatchVideoActivity) {
                        startVideo();
                        DebugUtils.error("开启视频");
                    }
                }
                break;
            case 7:
                DebugUtils.debug("电池通知" + pushMessageBean.getData());
                changeBatteryValue(pushMessageBean.getData());
                break;
            case 15:
                DebugUtils.debug("电池状态通知" + pushMessageBean.getData());
                changeBatteryStatus();
                break;
            case 2:
                DebugUtils.error("设备端开始录制视频");
                break;
            case 3:
                DebugUtils.error("设备端停止录制视频");
                break;
            case 4:
                currentAudienceNum = pushMessageBean.getData();
                // In landscape the count is only stored, not shown.
                if (!isLand) {
                    tvNum.setText(currentAudienceNum);
                }
                break;
        }
    }

    private void initVideoDecode() {
        videoDecodec = new glVideoDecodec2();
        // Decoding is done in software.
        videoDecodec.setHw(false);
        videoDecodec.setFull(true);
    }

    @Override
    public void recvAudio(byte[] buf, long sec) {
        //音频数据统计
        totalVideo.set(totalVideo.get()+buf.length);
        // Audio reaches the MP4 only while recording with audio enabled and a muxer exists.
        if (isRecordingMP4.get()) {
            if (muxing != null) {
                if (isRecordingMP4WithAudio.get()) {
                    // Newer playback devices keep the frame time; the others pass -1 instead of a
                    // timestamp.
                    if (newPlayBackDev) {
                        muxing.write(buf, true, sec);
                    } else {
                        muxing.write(buf, true, -1L);
                    }
                }
            }
        }
        if (videoDecodec != null) {
            // Stopping audio playback does not stop the recording above.
            if (!isStopRecvAudio) {
                videoDecodec.writeAudio(buf,sec);
            }
        }
    }

    @Override
    public void lightChange() {
        if (mWeakHandler != null) {
            mWeakHandler.sendEmptyMessage(9);
        }
    }

    @Override
    public void wifiConnectSuc() {
        DebugUtils.debug("ap设置进入直播，自动连接设备热点成功" + wiFiUtil.getSSID());
        // The current network counts as the device hotspot only when its SSID contains the UID.
        if (wiFiUtil != null && !TextUtils.isEmpty(wiFiUtil.getSSID()) && !TextUtils.isEmpty(UID) && wiFiUtil.getSSID().contains(UID)) {
            // The same guard and steps as handelWifiStateChange, so whichever callback comes first
            // reconnects once.
            if (!gotoApWifi && isApModule && cameraWrapper != null& linkWifiEvent) {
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
        DebugUtils.debug("收到设备热点断开回调 isApModule:" + isApModule + " apCameraSSid:" + apCameraSSid);

        // Only handled after entering from AP setup with a known hotspot SSID.
        if (!isApModule) {
            return;
        }
        if (wiFiUtil == null) {
            return;
        }
        if (TextUtils.isEmpty(apCameraSSid)) {
            return;
        }
        apDisconnectWifiHandle();
    }

    @Override
    public void handelWifiStateChange(Intent intent) {
        //wifi 状态改变  设备热点链接恢复
        DebugUtils.debug("wifi状态改变 ap设置进入直播，自动连接设备热点成功:" + wiFiUtil.getSSID());
        if (wiFiUtil != null && !TextUtils.isEmpty(wiFiUtil.getSSID()) && !TextUtils.isEmpty(UID) && wiFiUtil.getSSID().contains(UID)) {
            // Either this callback or wifiConnectSuc performs the reconnect; setting gotoApWifi
            // and clearing linkWifiEvent keep the other from repeating it.
            if (!gotoApWifi && isApModule && cameraWrapper != null && linkWifiEvent) {
                DebugUtils.debug("wifi状态改变 ap设置进入直播，自动连接设备热点成功");
                Camera.deinit();
                linkWifiEvent=false;
                isSetWIFI = false;
                gotoApWifi = true;
                cameraWrapper.reconnect();
            }
        }
    }

    private void changeLightCheckState() {
        if (cameraWrapper == null) {
            return;
        }
        // ignore is raised only around these programmatic updates and cleared once they finish.
        ignore = true;
        int ret = cameraWrapper.getSwitchStatus();
        DebugUtils.debug("switchStatus" + ret + "*" + (ret & 0x01));
        if (cbxLight != null && iv_rtcLight != null) {
            // Bit 0 of the switch status is the light: 3 gives 3 & 0x01 = 1 (on), 2 gives 0 (off).
            cbxLight.setChecked((ret & 0x01) == 1);
            iv_rtcLight.setSelect((ret & 0x01) == 1);
            changeLightTvCol((ret & 0x01) == 1);
        }
        ignore = false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Every stored preference here defaults to false when it was never saved.
        voiceOn = SharedPreferencesUtil.getBoolean(mContext, "video_voice", false);
        horizontalReverse = SharedPreferencesUtil.getBoolean(App.context, "horizontal_reverse", false);
        verticalReverse = SharedPreferencesUtil.getBoolean(App.context, "vertical_reverse", false);
        dpis = getResources().getStringArray(R.array.videoRecordQuality);
        devicesType = getResources().getStringArray(R.array.devicesType);
        cloudSpeedList = Arrays.asList(getResources().getStringArray(R.array.videoPlayBackSpeed));
        sdCardSpeedList = Arrays.asList(getResources().getStringArray(R.array.sdCardVideoPlayBackSpeed));
        initVideoDecode();
        wiFiUtil = WifiUtil2.getInstance(App.context);
        muxing = new Muxing();
        mWeakHandler = new WeakHandler(this);
        videoSpeedArr = getResources().getStringArray(R.array.videoPlayBackSpeed);
        lastOnceOperateTime = System.currentTimeMillis();
        App.watchvideoChageChangeEvent = true;
        Bundle extras = getIntent().getExtras();
        // finish() does not end this method, so the return is needed. Without it, the lines below
        // would run with no UID.
        if (extras == null) {
            MainToastUtil.showIconHToast(App.context, "UID为空", MainToastUtil.TOAST_TYPE.FAILURE);
            finish();
            return;
        }
        final String uid = extras.getString("UID", "");
        final boolean isApMode = extras.getBoolean("AP", false);  //是否是AP直连模式
        gotoCloudAlarmRecord = extras.getBoolean("gotoCloudAlarmRecord", false);
        gotoCloudAlarmRecordTime = extras.getLong("gotoCloudAlarmRecordTime", 0);
        DebugUtils.debug("uid = " + uid);
        try {
            khjAudio = new KhjAudio(8000, 1);
            registerBroad();
            initCamera(uid, isApMode); //初始化相机
            freshViews();
            queryDeviceSurplusFlow();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // The cloud deadline is queried only for admins. It is skipped when the video was opened
        // in AP direct mode.
        if (isAdmin && !isApModule)
            queryCloudDeadline(uid);
        if (isRealThreeCamera) {
            topbarBack = topbar.addLeftImageButton(R.drawable.black_left_arrow, QMUIViewHelper.generateViewId());
            topbar.setBackgroundColor(getRColor(R.color.white));
        } else {
            topbarBack = topbar.addLeftBackImageButton();
        }
        topbarBack.setOnClickListener(view -> {
            // In landscape, back only returns to portrait. In portrait, a background snapshot is
            // taken only for a connected live view. A failed snapshot does not stop the activity
            // from closing.
            if (!isLand) {
                if (!isPlayback.get() && connectSuccess.get()) {
                    try {
                        screenBackgroundPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finish();
            } else
                changeToPortrait();
        });
        initRulerView();
        surfaceViewLayoutParams = (PercentRelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        directionViewLayoutParams = (PercentRelativeLayout.LayoutParams) prl_frame.getLayoutParams();
        setScaleViewHeight();
        // The surface listener is attached to whichever view getCurSurface() returns at this
        // point.
        getCurSurface().setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A new Surface is wrapped around each texture the view hands over.
                mSurface = new Surface(surface);
                DebugUtils.error("onSurfaceTextureAvailable" + isPlayback.get() + isPlaySDcard);
                // There are three cases. Live view draws through videoDecodec. SD-card playback
                // also decodes into videoDecodec. Cloud playback instead hands the surface to
                // khjMediaPlayer and resumes it.
                if (!isPlayback.get() && !gotoCloudAlarmRecord) {
                    if (videoDecodec == null)
                        videoDecodec = new glVideoDecodec2();
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                    // The first time a surface appears, the stream is not started here. Every
                    // later time, for example when the texture is recreated, live video is
                    // restarted with startVideo().
                    if (isFirstIn)
                        isFirstIn = false;
                    else
                        startVideo();
                } else if (isPlaySDcard) {
                    if (videoDecodec == null)
                        videoDecodec = new glVideoDecodec2();
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                } else {
                    DebugUtils.warn("百度" + currentPosition);
                    if (khjMediaPlayer != null) {
                        khjMediaPlayer.setSurface(mSurface);
                        khjMediaPlayer.resume();
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                // On a resize during cloud playback, only the player is rebound. In every other
                // mode the decoder surface is recreated and switched.
                if (khjMediaPlayer != null && isPlayback.get() && !isPlaySDcard)
                    khjMediaPlayer.setSurface(mSurface);
                else if (videoDecodec != null) {
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                }
                DebugUtils.error("android surface screen w = " + width + " h = " + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (isPlayback.get()) {
                    if (isPlaySDcard) {
                        if (cameraWrapper != null && cameraWrapper.getmCamera() != null)
                            cameraWrapper.playBackVideoStop();
                        if (videoDecodec != null && mSurface != null)
                            videoDecodec.videoDecodecDestorySurface();
                    } else if (khjMediaPlayer != null) {
                        // The cloud player's position is saved before suspending. The else branch
                        // in onSurfaceTextureAvailable can then resume the same player on the new
                        // surface.
                        currentPosition = khjMediaPlayer.getCurrentDuration();
                        khjMediaPlayer.suspend();
                    }
                }
                mSurface = null;
                DebugUtils.error("onSurfaceTextureDestroyed");
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                // mSurface is still cleared below, so later callbacks see no surface until the
                // texture becomes available again.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // The LAN talkback animation is always taken from its own view. The other animation
        // depends on the camera layout.
        lanDrawable = (AnimationDrawable) img_lanAnimationIntercom.getDrawable();
        if (isRealThreeCamera) {
            drawable = (AnimationDrawable) img_rtcAnimationIntercom.getDrawable();
            // A tap that throws while sending audio still returns true, so the touch stream stays
            // with this view.
            rl_rtcIntercom.setOnTouchListener((v, event) -> {
                try {
                    lastOnceOperateTime = System.currentTimeMillis();
                    return sendAudio(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            });
            // throttleFirst passes a tap and drops the others for one second. For taps at 0.0 s,
            // 0.4 s and 1.2 s, only the first and third act.
            RxView.clicks(iv_rtcScreenshot).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> taskPhoto());
            RxView.clicks(iv_rtcRecordVideo).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> requestPerRecordVideo());
            RxView.clicks(iv_rtcSound).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (!ignore && iv_rtcSound.isEnabled())
                    checkAudio();
            });
            RxView.clicks(iv_rtcDpi).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                // While the camera status is anything other than 0, the definition cannot be
                // changed. A toast is shown instead.
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                    return;
                }
                lastOnceOperateTime = System.currentTimeMillis();
                showDpiBottomDialog();
            });
            RxView.clicks(iv_rtcLight).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                lastOnceOperateTime = System.currentTimeMillis();
                if (!ignore) {
                    changeLightCheck(!iv_rtcLight.isSelect());
                }
            });
            //广角设备全屏显示1镜头
            RxView.clicks(iv_rtcFullScreen1).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                    return;
                }
                // The lens index is set before changeToLand(), which takes no argument. It must be
                // in place first: 0, 1 and 2 select the first, second and third lens.
                realThreeCameraChangeLanPosition = 0;
                changeToLand();
            });
            //广角设备全屏显示2镜头
            RxView.clicks(iv_rtcFullScreen2).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                    return;
                }
                realThreeCameraChangeLanPosition = 1;
                changeToLand();
            });
            //广角设备全屏显示3镜头
            RxView.clicks(iv_rtcFullScreen3).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                    return;
                }
                realThreeCameraChangeLanPosition = 2;
                changeToLand();
            });
        } else {
            // Non-wide-angle layouts use these controls in place of the rtc_ set above.
            drawable = (AnimationDrawable) img_animationIntercom.getDrawable();
            RxView.clicks(iv_receiveAudio).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (!ignore && iv_receiveAudio.isEnabled())
                    checkAudio();
            });
            rl_Intercom.setOnTouchListener((v, event) -> {
                try {
                    lastOnceOperateTime = System.currentTimeMillis();
                    return sendAudio(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            });
            RxView.clicks(iv_takePhoto).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> taskPhoto());
            ivRecordVideo.setOnClickListener(v -> requestPerRecordVideo());
            RxView.clicks(ivDpi).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                    return;
                }
                lastOnceOperateTime = System.currentTimeMillis();
                showDpiDialig();
            });
        }
        cbxLight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            lastOnceOperateTime = System.currentTimeMillis();
            if (!ignore)
                changeLightCheck(isChecked);
        });

        // The LAN talkback area is wired in both layouts, using the same touch handling as the
        // others.
        rl_lanIntercom.setOnTouchListener((v, event) -> {
            try {
                lastOnceOperateTime = System.currentTimeMillis();
                return sendAudio(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });
        RxView.clicks(iv_takePhoto2).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> taskPhoto());
        RxView.clicks(iv_receiveAudio2).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (!ignore && iv_receiveAudio2.isEnabled())
                checkAudio();
        });
        // The device name is read when the button is tapped, not when the screen opens.
        RxView.clicks(tvCloudStatus).throttleFirst(1, TimeUnit.SECONDS).subscribe(onClickConsumer -> {
            lastOnceOperateTime = System.currentTimeMillis();
            Intent intent = new Intent(mContext, ContainerActivity.class);
            intent.putExtra("FLAG", ContainerActivity.FLAG_CLOUD);
            intent.putExtra("UID", uid);
            intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
            startActivity(intent);
        });
        RxView.clicks(ll_dpi).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (cameraWrapper.getStatus() != 0) {
                MainToastUtil.showTxtToast(mContext, R.string.cannotChange, 0);
                return;
            }
            lastOnceOperateTime = System.currentTimeMillis();
            showDpi2Dialog();
        });

        // Only checking the box sends the force-open request; unchecking does nothing here. The
        // reply is moved to the main thread before touching views. The view field is checked
        // because the reply may come after the views are gone.
        cbxTurnOnCamera.setOnCheckedChangeListener((buttonView, isChecked) -> {
            lastOnceOperateTime = System.currentTimeMillis();
            if (isChecked)
                cameraWrapper.getmCamera().forceOpenCamera(isChecked, variable ->
                        Observable.just(variable).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
                            if (b && cbxTurnOnCamera != null) {
                                triggerTips(2);
                                loadingView.show();
                                // hasTurnOff is cleared before startVideo() so the device is
                                // treated as on when the stream starts.
                                cameraWrapper.getDeviceInfo().hasTurnOff = false;
                                startVideo();
                            }
                        }));
        });
        // The direction callbacks are built first, then given to whichever direction view the
        // layout uses.
        initDirectionViewEvent();
        if (isRealThreeCamera) {
            rtc_directionView.setOnMultiClickListener(dirOnMultiClickCallback);
            rtc_directionView.setOnMultiLongClickListener(dirOnMultiLongClickCallback);
            rtc_directionView.setOnMultiLongClickEndListener(dirOnMultiLongEndClickCallback);
        } else {
            directionView.setOnMultiClickListener(dirOnMultiClickCallback);
            directionView.setOnMultiLongClickListener(dirOnMultiLongClickCallback);
            directionView.setOnMultiLongClickEndListener(dirOnMultiLongEndClickCallback);
        }
        setTouchToMoveListener();
        // This is checked before the radio group listener is attached on the next lines. The
        // source-switch logic therefore does not run for this initial selection.
        if (SystemUtil.isAbroad())
            rbDevice.setChecked(true);


        // While ignore is set, programmatic checks are dropped. Snapshot and audio buttons are
        // disabled on every switch, so none of them can act on the source being left.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (ignore)
                return;
            iv_takePhoto.setEnabled(false);
            iv_takePhoto2.setEnabled(false);
            iv_rtcScreenshot.setEnabled(false);
            // 切换播放源后将声音按钮状态恢复
            setSoundViewStatus(1);
            iv_receiveAudio2.setEnabled(false);
            tRuler.clear();
            switch (checkedId) {
                case R.id.rb_cloud://云端播放模式
                    lastOnceOperateTime = System.currentTimeMillis();
                    // Recording is stopped through the same click handler that started it, rather
                    // than by a separate call.
                    if (isRecordingMP4.get()) {//点击云时如果在录制视频则停止视屏录像
                        if (isRealThreeCamera)
                            iv_rtcRecordVideo.performClick();
                        else
                            ivRecordVideo.performClick();
                    }
                    isPlaySDcard = false;
                    // A pending delayed SD-card task is cancelled so it cannot fire after the
                    // switch to cloud.
                    if (delayToPlaySdSub != null) {
                        delayToPlaySdSub.dispose();
                        delayToPlaySdSub = null;
                    }
                    if (cameraWrapper.isDoubleCameraDev()) {
                        img_doubleCamSurface1.setVisibility(View.GONE);
                        img_doubleCamSurface2.setVisibility(View.GONE);
                    }
                    if (cameraWrapper.getDeviceEntity().getRecType() != -1 && (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev())) {
                        llAdv.setVisibility(View.GONE);
                    }

                    ivRecordVideo.setEnabled(false);
                    iv_rtcRecordVideo.setEnabled(false);
                    rl_cloudDescription.setVisibility(View.VISIBLE);
                    // SD-card playback on the camera is stopped before cloud playback starts.
                    cameraWrapper.playBackVideoStop();
                    isFirstPlayBack = true;
                    startCloud();
                    stopSdPack();
                    break;
                case R.id.rb_device://设备端播放模式
                    lastOnceOperateTime = System.currentTimeMillis();
                    isPlaySDcard = true;
                    rl_Intercom.setVisibility(View.GONE);
                    rl_lanIntercom.setVisibility(View.GONE);
                    rl_rtcIntercom.setVisibility(View.GONE);
                    rl_cloudDescription.setVisibility(cameraWrapper.getDevCap(CameraWrapper.Capability.NewSDCard) ? View.VISIBLE : View.GONE);
                    // Speed is reset to 1 and paired with index 3 of videoPlayBackSpeed for both
                    // speed labels. If that array is reordered, the label and the speed no longer
                    // match.
                    currentPlayBackSpeed = 1;
                    tv_videoSpeed.setText(videoSpeedArr[3]);
                    tv_videoLanSpeed.setText(videoSpeedArr[3]);
                    img_videoSwitch.setSelected(false);
                    changeLanVideoSwitchTxt(false);
                    if (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev()) {
                        llAdv.setVisibility(View.GONE);
                    }
                    if (cameraWrapper.isDoubleCameraDev() && isLand) {
                        img_doubleCamSurface1.setVisibility(View.VISIBLE);
                        img_doubleCamSurface2.setVisibility(View.VISIBLE);
                    }
                    rl_playBackVideoController.setVisibility(View.VISIBLE);

                    tv_videoSpeed.setVisibility(isShowPlayBackSpeed() ? View.VISIBLE : View.GONE);
                    // A pending delayed cloud query is cancelled so it cannot fire after the
                    // switch to SD card.
                    if (delayToQueryCloudSub != null) {
                        delayToQueryCloudSub.dispose();
                        delayToQueryCloudSub = null;
                    }
                    // The cloud player is closed and reset before the decoder takes the surface
                    // for SD-card playback.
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
                    queryRecordVideo(true, false);
                    break;
                default:
                    break;
            }
        });
        tv_flowSignalValue.setVisibility(View.GONE);
        // The stored definition index defaults to 0 when none was saved.
        definitionIndex = SharedPreferencesUtil.getInt(mContext, "video_definition", 0);
        DebugUtils.debug("dev_user", "definitionIndex = " + definitionIndex + "currentDpi = " + currentDpi);

        initNetReceiver();

        // Touches on the direction area only refresh the last-operation time. Returning false
        // leaves the event for other handlers.
        prl_frame.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                DebugUtils.debug("滑动了键盘空白区域");
                lastOnceOperateTime = System.currentTimeMillis();
            }
            return false;
        });
        // For a 4G device that returns this status, the flow purchase dialog is shown at most
        // once, guarded by isShowDialog.
        if (cameraWrapper != null && cameraWrapper.Sel4GDevMandatoryRechargeReturnStatus()) {
            DebugUtils.warn("4G设备 4G连接方式没充值流量不打开视频流;");
            if (!isShowDialog) {
                showRequireShopFlow(cameraWrapper.getUid(), mContext);
                isShowDialog = true;
            }
        }
    }

    /**
     * Turns only bit 0 of the device switch word, the light, on or off and keeps every other bit
     * as it was. For example, a status of 0x6 becomes 0x7 when checked, and 0x7 becomes 0x6 when
     * unchecked.
     */
    private void changeLightCheck(boolean isChecked) {
        int Switch = cameraWrapper.getSwitchStatus();
        int switchBefore = Switch;
        if (isChecked) {
            Switch |= 0x1;
        } else {
            Switch &= ~0x1;
        }
        DebugUtils.debug("switchBefore:" + switchBefore + "*After:" + Switch);
        final int finalSwitch = Switch;

       // The device reply arrives in a callback, and observeOn moves the result to the main thread
       // before any view is touched. With no camera the stream still emits false and completes, so
       // the failure path runs as well.
       Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            if (cameraWrapper.getmCamera() != null) {
                cameraWrapper.getmCamera().setSwitch(finalSwitch, ok -> {
                    e.onNext(ok);
                    e.onComplete();
                });
            } else {
                e.onNext(false);
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok->{
            // The cached switch status changes only after the device confirms the change. A failed
            // send leaves the cache matching the device.
            if (ok && null != cameraWrapper) {
                cameraWrapper.setSwitchStatus(finalSwitch);
                DebugUtils.debug("设置switch" + finalSwitch);
            }

            // The light tip replaces the result toast only on a successful switch-on while
            // "light_not_tips" is unset. Every other outcome shows the toast.
            if (ok&&isChecked && !SharedPreferencesUtil.getBoolean(mContext, "light_not_tips", false)) {
                ShowLightTip();
            }else {
                ToastUtil.showToast(App.context,ok);
            }

            // The light label and the three-camera light icon follow the new state only when the
            // device accepted it.
            if (ok) {
                changeLightTvCol(isChecked);
                if(isRealThreeCamera) iv_rtcLight.setSelect(isChecked);
            }

        });
    }

    /***跳转到云回放时间
     *
     */
    private void gotoAlarmCloud() {
        // This is set before the request goes out because the response handler draws the ruler
        // only while isPlayback is true and SD-card playback is off.
        isPlayback.set(true);
        isPlaySDcard = false;
        getCurSurface().setScale(1);
        ivDpi.setVisibility(View.GONE);
        line_dpi.setVisibility(View.GONE);
        // A pending live reconnect is cancelled so that it cannot restart the live stream once
        // cloud playback has begun.
        if (null != delayReconnectSubscrition) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }
        checkTimeZone();
        // Any MP4 recording is closed here, before the video and audio streams are stopped.
        if (isRecordingMP4.get()) {
            closeRecordFile();
        }
        ivHistory.setImageChildBackground(R.drawable.selector_iv_live);
        ivHistory.setTxt(R.string.BackLive);
        img_animationIntercom.setVisibility(View.GONE);
        tv_sendAudio.setTextColor(getRColor(R.color.color_999));
        rl_Intercom.setVisibility(View.GONE);
        rl_lanIntercom.setVisibility(View.GONE);
        rl_rtcIntercom.setVisibility(View.GONE);

        ivDpi.setEnabled(false);
        setSoundViewStatus(1);
        iv_receiveAudio.setEnabled(false);
        iv_receiveAudio2.setEnabled(false);
        iv_rtcSound.setEnabled(false);
        iv_takePhoto.setEnabled(false);
        iv_takePhoto2.setEnabled(false);
        iv_rtcScreenshot.setEnabled(false);
        // Playback starts at the alarm time, and the same value selects which day's file list is
        // fetched.
        currentTimeMillis = gotoCloudAlarmRecordTime;
        tvRetry.setVisibility(View.GONE);
        triggerTips(2);
        DebugUtils.error("onViewClicked2tv_history");
        stopShowNetSpeed();
        cameraWrapper.stopReceiveVideo();
        cameraWrapper.stopReceiveAudio();

        closeSendAudio();

        if (isAdmin) {
            cbxTurnOnCamera.setVisibility(View.GONE);
        }
        isRunning.set(false);
        connectSuccess.set(false);
        // The dpi button is enabled again only when the camera is closed.
        if (cameraClosed.get()) {
            triggerTips(2);
            ivDpi.setEnabled(true);
        }
        if (null != videoDecodec) videoDecodec.disableAudio();
        loadingView.hide();
        llHistory.setVisibility(View.VISIBLE);
        directionView.setVisibility(View.GONE);
        prl_frame.setVisibility(View.GONE);
        rl_videoCall.setVisibility(View.GONE);
        videoCallView.setVisibility(View.GONE);
        isPlaySDcard = false;
        //打开云录像界面
        DebugUtils.error("打开云录像");
        rl_playBackVideoController.setVisibility(View.VISIBLE);
        tv_videoSpeed.setVisibility(View.VISIBLE);
        rl_cloudDescription.setVisibility(View.VISIBLE);
        // The adv bar is hidden only for double- or three-camera devices whose recType is not -1.
        if(cameraWrapper.getDeviceEntity().getRecType() != -1&&
                (cameraWrapper.isDoubleCameraDev()||cameraWrapper.isThreeCameraDev())){
            llAdv.setVisibility(View.GONE);
        }
        doubleCameraDevChangePSurfaceViewHeigt();
        startCloud();
        // The query covers getTodayStart to getTodayEnd of the alarm time. The start value is also
        // the key under which the list is cached in the cloud map.
        long startTime = DateUtils.getTodayStart(gotoCloudAlarmRecordTime);
        NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), startTime, DateUtils.getTodayEnd(gotoCloudAlarmRecordTime), new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(mContext) {

            @Override
            public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                BaseBean<List<CloudFileBean>> body = response.body();
                List<CloudFileBean> cloudFileList = body.getData();
                DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(startTime));

                // A null data field is stored as an empty list, so the cache never holds null for
                // a day that was fetched.
                if (cloudFileList == null) {
                    cloudFileList = new ArrayList<>(0);
                }
                cameraWrapper.getCloudMap().put(startTime, cloudFileList);
                DebugUtils.error("当前云文件列表大小：" + cloudFileList.size());
                // The list is always cached. It is drawn and played only if the screen is still in
                // cloud playback, because the user may have gone back to live or to the SD card
                // while the request was pending.
                if (isPlayback.get() && !isPlaySDcard) {
                    cloudFileBeanList = cloudFileList;
                    drawRuler(cloudFileBeanList);
                    tvCalendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                    tRuler.setShowTimeTxt(false);
                    // With no files for the day, the index is set to -1 and nothing plays.
                    if (cloudFileBeanList == null || cloudFileBeanList.isEmpty()) {
                        MainToastUtil.showIconHToast(App.context,getString(R.string.noVideosToday),MainToastUtil.TOAST_TYPE.FAILURE);
                        currentCloudVideoIndex = -1;
                        return;
                    }

                    // Playback starts 500 ms after the ruler is drawn, from currentTimeMillis. The
                    // handle is kept so the pending start can be disposed.
                    delayToQueryCloudSub = Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(aLong -> {
                                        tRuler.setShowTimeTxt(false);
                                        playCloudVideo(currentTimeMillis, true);
                                        //开始localCouldVideo
                                    });
                }
            }
        });
    }

    private void initDirectionViewEvent() {
        // A tap sends a single pan/tilt step with speed 12. The direction codes are 6 for left, 3
        // for right, 1 for up and 2 for down. Ball devices also get stopPzt(80) after the step.
        dirOnMultiClickCallback = new DirectionView.OnMultiClickListener() {
            @Override
            public void onLeftClick() {
                // Every direction action records its time in lastOnceOperateTime.
                lastOnceOperateTime = System.currentTimeMillis();
                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                    cameraWrapper.getmCamera().setPtz(6, 12);
                    if (isDeviceTypeBall()) {
                        stopPzt(80);
                    }
                }
            }

            @Override
            public void onRightClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                    cameraWrapper.getmCamera().setPtz(3, 12);
                    if (isDeviceTypeBall()) {
                        stopPzt(80);
                    }
                }
            }

            @Override
            public void onUpClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DeviceType30NotUpDown();
                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                    cameraWrapper.getmCamera().setPtz(1, 12);
                    if (isDeviceTypeBall()) {
                        stopPzt(80);
                    }
                }
            }

            @Override
            public void onDownClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DeviceType30NotUpDown();
                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                    cameraWrapper.getmCamera().setPtz(2, 12);
                    if (isDeviceTypeBall()) {
                        stopPzt(80);
                    }
                }
            }
        };
        // On a long press, ball devices receive one setPtz with speed 0 and keep moving until
        // stopPzt(0) on release. Other devices receive a step of 12 every 50 ms until the matching
        // end callback disposes the timer.
        dirOnMultiLongClickCallback = new DirectionView.OnMultiLongClickListener() {
            @Override
            public void onLeftLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onLeftLongClick");
                if (isDeviceTypeBall()) {
                    if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                        cameraWrapper.getmCamera().setPtz(6, 0);
                    }
                } else {
                    // Observable.interval emits on RxJava's computation scheduler, so these
                    // repeated setPtz calls run off the main thread.
                    leftSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                                    cameraWrapper.getmCamera().setPtz(6, 12);
                                }
                            });
                }

            }

            @Override
            public void onRightLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onRightLongClick");
                if (isDeviceTypeBall()) {
                    if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                        cameraWrapper.getmCamera().setPtz(3, 0);
                    }
                } else {
                    rightSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                                    cameraWrapper.getmCamera().setPtz(3, 12);
                                }
                            });
                }
            }

            @Override
            public void onUpLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onUpLongClick");
                if (isDeviceTypeBall()) {
                    if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                        cameraWrapper.getmCamera().setPtz(1, 0);
                    }
                } else {
                    upSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                                    cameraWrapper.getmCamera().setPtz(1, 12);
                                }
                            });
                }
            }

            @Override
            public void onDownLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onDownLongClick");
                if (isDeviceTypeBall()) {
                    if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                        cameraWrapper.getmCamera().setPtz(2, 0);
                    }
                } else {
                    downSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (null != cameraWrapper && null != cameraWrapper.getmCamera()) {
                                    cameraWrapper.getmCamera().setPtz(2, 12);
                                }
                            });
                }
            }
        };

        // Each end callback must stop whatever its long-press callback started: stopPzt(0) for
        // ball devices, and disposing the per-direction interval for the rest.
        dirOnMultiLongEndClickCallback = new DirectionView.OnMultiLongClickEndListener() {
            @Override
            public void onLeftLongClickEnd() {
                if (isDeviceTypeBall()) {
                    stopPzt(0);
                } else {
                    if (null != leftSubscribe && !leftSubscribe.isDisposed()) {
                        leftSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onRightLongClickEnd() {
                if (isDeviceTypeBall()) {
                    stopPzt(0);
                } else {
                    if (null != rightSubscribe && !rightSubscribe.isDisposed()) {
                        rightSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onUpLongClickEnd() {
                DeviceType30NotUpDown();
                if (isDeviceTypeBall()) {
                    stopPzt(0);
                } else {
                    if (null != upSubscribe && !upSubscribe.isDisposed()) {
                        upSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onDownLongClickEnd() {
                DeviceType30NotUpDown();
                if (isDeviceTypeBall()) {
                    stopPzt(0);
                } else {
                    if (null != downSubscribe && !downSubscribe.isDisposed()) {
                        downSubscribe.dispose();
                    }
                }
            }
        };
    }

    /**
     * For SD-card playback the speed control depends on the device's FASTREPLAY capability. Cloud
     * playback always shows it.
     */
    private boolean isShowPlayBackSpeed() {
        if (isPlaySDcard) {
            return cameraWrapper.getDevCap(CameraWrapper.Capability.FASTREPLAY);
        } else {
            return true;
        }
    }

    private void checkAudio() {
        // The flag and the icon flip even when playback is faster than 1x. In that case only a
        // toast follows, isReceiveAudio keeps its previous value, and the audio state is left
        // unchanged.
        isReceiveSound = !isReceiveSound;//重新赋值
        setSoundViewStatus(isReceiveSound ? 2 : 0);

        if (null != videoDecodec && isReceiveSound && isPlaySDcard && videoDecodec.getSpeed() > 1) {//回放时倍率大于1则不能开声音
            MainToastUtil.showTxtToast(mContext, R.string.HighMultiplePlayback, 0);
        } else {
            // The operation time is recorded only when the audio change is actually applied.
            lastOnceOperateTime = System.currentTimeMillis();
            isReceiveAudio = isReceiveSound;
            receviceAudio(isReceiveAudio);
        }
    }

    private void checkAudio(boolean isReceiveSound) {
        // Sets an explicit state instead of toggling. The same rule applies: in fast playback,
        // only the icon changes.
        this.isReceiveSound = isReceiveSound;
        setSoundViewStatus(isReceiveSound ? 2 : 0);

        if (null != videoDecodec && this.isReceiveSound && isPlaySDcard && videoDecodec.getSpeed() > 1) {//回放时倍率大于1则不能开声音
            MainToastUtil.showTxtToast(mContext, R.string.HighMultiplePlayback, 0);
        } else {
            lastOnceOperateTime = System.currentTimeMillis();
            isReceiveAudio = this.isReceiveSound;
            receviceAudio(isReceiveAudio);
        }
    }

    /**
     * 0普通
     * 1禁用
     * 2选中状态
     */
    private void setSoundViewStatus(int visbleId) {
        // 0 is normal, 1 is disabled, 2 is selected. Any other value leaves the icons unchanged.
        // The real-three-camera layout has its own sound button.
        if (isRealThreeCamera) {
            if (visbleId == 0) {
                iv_rtcSound.setImageChildBackground(R.drawable.baby_icon_normal_sound, R.color.colorText666);
            } else if (visbleId == 1) {
                iv_rtcSound.setImageChildBackground(R.drawable.baby_icon_disable_sound, R.color.color_9797);
            } else if (visbleId == 2) {
                iv_rtcSound.setImageChildBackground(R.drawable.baby_icon_click_sound, R.color.color_F87);
            }
        } else {
            if (visbleId == 0) {
                iv_receiveAudio.setImageChildBackground(R.drawable.sound_normal, R.color.col_999);
            } else if (visbleId == 1) {
                iv_receiveAudio.setImageChildBackground(R.drawable.sound_dis, R.color.color_9797);
            } else if (visbleId == 2) {
                iv_receiveAudio.setImageChildBackground(R.drawable.sound_sel, R.color.color_F87);
            }
        }

        // In landscape, the second sound button is updated as well as the first.
        if (isLand) {
            if (visbleId == 0) {
                iv_receiveAudio2.setImageChildBackground(R.drawable.sound_lan_normal, R.color.white);
            } else if (visbleId == 1) {
                iv_receiveAudio2.setImageChildBackground(R.drawable.sound_lan_dis, R.color.color_9797);
            } else if (visbleId == 2) {
                iv_receiveAudio2.setImageChildBackground(R.drawable.sound_lan_sel, R.color.color_F87);
            }
        }

    }

    private void doubleCameraDevChangePSurfaceViewHeigt() {
        if (null != cameraWrapper && mContext != null && !mContext.isFinishing()) {
            // Only portrait is handled. In landscape this method changes nothing.
            if (!isLand) {
                if (isRealThreeCamera) {
                    surfaceThreeCamera.setIsCanTouch(false);
                    int height = screenHeight + statusBarHeight;
                    // screenWidth / 16 is integer division and truncates before the cast. For a
                    // width of 1080 that gives 67, not 67.5, so 67 * 27 = 1809. That is then
                    // divided by the screen height plus the status bar height, for example 1809 /
                    // 2400 = 0.754.
                    framePercentage = CommonUtil.getFloatAf3((float)(screenWidth / 16 * 27) / height);
                    DebugUtils.debug("framePercentage:" + framePercentage);
                    // Caps the frame height at 81% of the parent. For example, width 1440 gives 90
                    // * 27 = 2430, and 2430 / 2800 = 0.868, which is cut to 0.81.
                    if (framePercentage > 0.81f) {
                        framePercentage = 0.81f;
                    }
                    surfaceViewLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 48) + statusBarHeight;
                    // surfaceViewLayoutParams is used here without a null check. The percent info
                    // is changed in place, and setLayoutParams is what asks for a new layout.
                    PercentLayoutHelper.PercentLayoutInfo info = surfaceViewLayoutParams.getPercentLayoutInfo();
                    info.widthPercent = 1f;
                    info.heightPercent = framePercentage;
                    frameLayout.setLayoutParams(surfaceViewLayoutParams);
                } else {
                    // Double- and three-camera devices give the video half the parent height and
                    // the direction frame 32%.
                    if (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev()) {
                        try {
                            surfaceViewLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 48) + statusBarHeight;
                            PercentLayoutHelper.PercentLayoutInfo info = surfaceViewLayoutParams.getPercentLayoutInfo();
                            info.widthPercent = 1f;
                            info.heightPercent = 0.5f;
                            frameLayout.setLayoutParams(surfaceViewLayoutParams);

                            PercentLayoutHelper.PercentLayoutInfo directionInfo = directionViewLayoutParams.getPercentLayoutInfo();
                            directionInfo.widthPercent = 1f;
                            directionInfo.heightPercent = 0.32f;
                            prl_frame.setLayoutParams(directionViewLayoutParams);

                            // directionView is moved into prl_frame as a centred 150dp square. If
                            // it has no parent, it is not added at all.
                            if (null != directionView.getParent()) {
                                ((ViewGroup) directionView.getParent()).removeView(directionView);
                                PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 150), QMUIDisplayHelper.dp2px(mContext, 150));
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                layoutParams.topMargin= QMUIDisplayHelper.dp2px(mContext, 15);
                                directionView.setLayoutParams(layoutParams);
                                prl_frame.addView(directionView);
                            }

                            // The ad bar is placed 33dp high above ll_control only when ads are on
                            // and this is not playback. For 4G devices, the firmware must also
                            // pass the version check.
                            if (showAdv && !isPlayback.get() && (!is4GDev || VersionUtil.isVersion112(cameraWrapper.getDeviceInfo()))) {//4G设备版本大于1.1.2才显示
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(mContext, 33));
                                layoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_control);
                                llAdv.setLayoutParams(layoutParams);
                            }

                            {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llHistory.getLayoutParams();
                                layoutParams.topMargin = QMUIDisplayHelper.dp2px(mContext, 5);
                                llHistory.setLayoutParams(layoutParams);
                            }

                            {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tRuler.getLayoutParams();
                                layoutParams.topMargin = QMUIDisplayHelper.dp2px(mContext, 5);
                                tRuler.setLayoutParams(layoutParams);
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    }else {
                        if (null != surfaceViewLayoutParams) {
                            surfaceViewLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 48) + statusBarHeight;
                            frameLayout.setLayoutParams(surfaceViewLayoutParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置视频窗口的上边距
     */
    private void setScaleViewHeight() {
        // Uses the same top margin as the other layout paths: 48dp plus the status bar height.
        if (null != surfaceViewLayoutParams) {
            surfaceViewLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 48) + statusBarHeight;
            frameLayout.setLayoutParams(surfaceViewLayoutParams);
        }
    }

    private void showPayCloudDialog() {
        new IOSAlertDialog(mContext).init()
                .setTitle(getString(R.string.tips))
                .setMsg(getString(R.string.noCloudService))
                .setPositiveButton(App.context.getString(R.string.openService), v -> {
                    Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                    // The settings screen is opened with the cloud flag set. The device name is
                    // read when the button is clicked, not when the dialog is built.
                    intent.putExtra("Cloud", true);
                    intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
                    intent.putExtra("UID", UID);
                    startActivity(intent);
                })
                .setNegativeButton(App.context.getString(R.string.cancel), v -> {
                }).setClickBlankCancellation(false)
                .show();
    }

    private void initNewbieGuide() {
        // Shown only to admins on layouts other than real-three-camera. The second page highlights
        // the direction pad only if canScroll is already true when this runs.
        if (!isRealThreeCamera && isAdmin) {
            GuidePage guidePage = GuidePage.newInstance()
                    .addHighLight(ivRecordVideo, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.RecordVideoGuideTips),
                            ArrowDirection.LEFT_BOTTOM)
                    .addHighLight(iv_receiveAudio, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.ReviceAudioGuideTips), ArrowDirection.RIGHT_TOP)
                    .addHighLight(ivHistory, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.PlaybackGuideTips), ArrowDirection.RIGHT_BOTTOM);
            GuidePage guidePage2 = GuidePage.newInstance()
                    .addHighLight(btnSetting, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.SettingGuideTips),
                            ArrowDirection.RIGHT_BOTTOM);
            if (canScroll) {
                guidePage2.addHighLight(directionView, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.DirectionGuideTips),
                        ArrowDirection.RIGHT_TOP);
            }
            GuideController.newInstance()
                    .addGuidePage(guidePage)
                    .addGuidePage(guidePage2)
                    .show(null, "watchvideo", this);
        }
    }

    private void queryCloudDeadline(String UIDAddBufferBegin) {
        // A storage time of 0 means nothing is checked and no dialog is shown.
        if (cameraWrapper.getDeviceEntity().getStorageTime() == 0) {
            return;
        }
        CloudOrderBean cloudServiceInfo = cameraWrapper.getCloudOrderBean();

        if (cloudServiceInfo != null) {//有返回值
            DebugUtils.error(cloudServiceInfo.toString());
            long overExpiredTime = cloudServiceInfo.getEndTime();
            long currentTimeMillis = System.currentTimeMillis();

            DebugUtils.error(TimeUtil.getCurrDateTime(overExpiredTime) + "云存储截止");

            if (null == mContext) {
                return;
            }

            // 604800000 ms is 7 * 24 * 3600 * 1000, which is seven days. The renewal reminder
            // appears only when the expiry is still in the future and less than seven days away.
            // Expired or longer services get no dialog.
            if (overExpiredTime > currentTimeMillis && overExpiredTime < currentTimeMillis + 604800000L) {//已开通，并剩余时间小于7天
                new IOSAlertDialog(mContext).init()
                        .setTitle(getString(R.string.cloudTip))
                        .setMsg(getString(R.string.renew))
                        .setPositiveButton(App.context.getString(R.string.commit), v -> {

                        }).setTitleTextSize(20f)
                        .setGravity(Gravity.CENTER)
                        .show();
            }
        }
    }

    private void startVideo() {
        DebugUtils.debug("startVideo");
        if (null == cameraWrapper) {
            return;
        }
        // Any status other than 0 stops here before anything is started.
        if (cameraWrapper.getStatus() != 0) {
            DebugUtils.warn("还没有连接成功");
            return;
        }
        long currTime = System.currentTimeMillis();
        // Debounce on a sliding window: a rejected call still moves lastStartTime, so calls at 0,
        // 400 and 800 ms are all rejected after the first. A call is only throttled while
        // isRunning is true.
        if (currTime - lastStartTime < 500 && isRunning.get()) {//两次启动视频时间间隔太短
            lastStartTime = currTime;
            DebugUtils.warn("两次启动视频时间间隔太短;");
            return;
        }

        connectingNotice();
        if (null != cameraWrapper && cameraWrapper.Sel4GDevMandatoryRechargeReturnStatus()) {//是4G设备 4G连接方式没充值流量不打开视频流
            DebugUtils.warn("4G设备 4G连接方式没充值流量不打开视频流;");
            if (!isShowDialog) { // 防止弹窗弹多次
                showRequireShopFlow(cameraWrapper.getUid(), mContext);
                isShowDialog = true;
            }

            return;
        }

        lastStartTime = currTime;
        if (null != cameraWrapper) {
            DebugUtils.error("startVideo:" + cameraWrapper.getStatus());
        }

        if (cameraWrapper.getStatus() == 0) {
            // Button visibility and handler background alpha are decided from pan-tilt support,
            // admin role, AP module and device remark.
            int devPTZ = cameraWrapper.getDeviceEntity().getPtz();
            boolean isPTZ = false;
            // Device types above 300 report pan-tilt through the capability set. Older types use
            // the ptz field of the device entity, where 1 means yes.
            if (cameraWrapper.getmCamera().getDevcieType() > 300) {//设备类型大于300时按能力集判断云台
                isPTZ = cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ);
            } else {
                if (devPTZ == 1) {
                    isPTZ = true;
                }
            }
            // When the user is neither admin nor on an AP module, deviceRemark is dereferenced and
            // must not be null.
            boolean isShowPTZCamera = (isAdmin && isPTZ) || isApModule || (!isAdmin && deviceRemark.equals("1") && isPTZ);
            if (isShowPTZCamera) {
                canScroll = true;
                ivPosition.setVisibility(View.GONE);
                line_position.setVisibility(View.GONE);
                llHandler.getBackground().setAlpha(90);
            } else if (isAdmin) {//管理员
                llHandler.getBackground().setAlpha(90);
            } else {
                if (cameraWrapper.getDeviceEntity().getDeviceRemark().equals("1")) {
                    ivHistory.setVisibility(View.VISIBLE);
                    line_history.setVisibility(View.VISIBLE);
                    llHandler.getBackground().setAlpha(90);
                } else {
                    canScroll = false;
                    ivPosition.setVisibility(View.GONE);
                    line_position.setVisibility(View.GONE);
                    llHandler.getBackground().setAlpha(90);
                }
            }

            // Intercom is restored only when the device supports it. isRecordingAudio is set
            // before recording starts.
            boolean sendAudio = cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom);//设备是否有对讲能力
            if (sendAudio) {
                if (sendAudioStatus) {//上次是否开启双向对讲
                    isRecordingAudio.set(true);
                    startSendAudio();
                    changeSendAudioViewStatus(true);
                } else {
                    closeSendAudio();
                }
            }

            mWeakHandler.sendEmptyMessage(6);
            changeLightCheckState();

            DebugUtils.error("连接成功" + cameraWrapper.getConnectStatusMessage());
            // Disposes the previous timer so that only one delayed reconnect is pending at a time.
            if (null != delayReconnectSubscrition) {
                delayReconnectSubscrition.dispose();
                delayReconnectSubscrition = null;
            }
            // Once armed, this reconnects after 8 seconds. isPlayback is checked when the timer
            // fires, not when it is armed. Observable.timer emits on the RxJava computation
            // scheduler, so the reconnect call runs off the main thread.
            delayReconnectSubscrition = Observable.timer(8, TimeUnit.SECONDS).

                    subscribe(aLong -> {
                        DebugUtils.error("连接设备倒计时后重连" + aLong);
                        DebugUtils.error(cameraWrapper.getUid());
                        if (!isPlayback.get())
                            cameraWrapper.reconnect();
                    });
            // The decoder is created once and reused on later starts. A surface is attached only
            // if one already exists.
            if (null == videoDecodec) {
                videoDecodec = new glVideoDecodec2();
            }
            if (null != mSurface) {
                videoDecodec.videoDecodecCreateSurface(mSurface);
                videoDecodec.videoDecodecChangeSurface();
                setVideoDecodeDisplayMode();
            }
            videoDecodec.setLive(true);

            // 相机已关闭时不再调用相关接口
            if (!cameraClosed.get()) {
                // The resolution is saved per device UID. It defaults to 3 when nothing is stored.
                currentDpi = SharedPreferencesUtil.getInt(mContext, "DEV_DPI" + UID, 3);
                changDpiLP();

                startWithoutDrawingTimer();

                cameraWrapper.startRecvVideo(this);
                DebugUtils.debug("开启视频发送");

                // Receive audio is started only if sound was on for this screen.
                if (this.isReceiveSound) {
                    DebugUtils.debug("开启音频发送");
                    startReceiveAudio();
                }
            }
        } else {
            cameraWrapper.reconnect();
        }

    }


    private void showRecharge5GData(){
        // Only one reminder timer is pending at a time: an earlier one is disposed before a new
        // one starts.
        if (currentDpi == 1 && !isShowChage && chage == 1) {
            if (tipsRecharge5GData != null){
                tipsRecharge5GData.dispose();
                tipsRecharge5GData = null;
            }


            tipsRecharge5GData = Observable.timer(10,TimeUnit.SECONDS)
                    .doOnSubscribe(disposable -> {
                        // The subscription is also added to mDisposable, so it is cancelled
                        // together with the activity's other subscriptions.
                        mDisposable.add(disposable);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> {
                        DebugUtils.debug("showRecharge5GData");
                        // Conditions are checked again because the resolution or chage may have
                        // changed during the 10 seconds. isShowChage is set first, so the outer
                        // check blocks any further timer.
                        if (currentDpi == 1 && chage == 1) {
                            isShowChage = true;
                            new IOSAlertDialog(mContext).init().setTitle(App.context.getString(R.string.tips))
                                    .setMsg(App.context.getString(R.string.NetworkLagReminderDescriptor))
                                    .setPositiveButton(App.context.getString(R.string.upgradeNow), v -> {
                                        Intent intent = new Intent(mContext, ContainerActivity.class);
                                        intent.putExtra("FLAG", ContainerActivity.FLAG_NETWORK);
                                        intent.putExtra("UID", UID);
                                        mContext.startActivity(intent);
                                        // This screen closes after opening the container screen
                                        // with FLAG_NETWORK for this UID.
                                        mContext.finish();
                                    })
                                    .setNegativeButton(App.context.getString(R.string.PuttingItAsideForNow), v -> {
                                    })
                                    .setClickBlankCancellation(false).show();
                        }
                    });
        }
    }

    private void stopRecharge5GData(){
        if (tipsRecharge5GData != null){
            tipsRecharge5GData.dispose();
            tipsRecharge5GData = null;
        }
    }

    private void startWithoutDrawingTimer(){
        // The prompt is offered at most once per screen, only at resolution 1, and not while
        // another operation tip is showing.
        if (isShowWithoutDrawingDialog && currentDpi == 1) {
            if (rl_operationTips.getVisibility() == View.VISIBLE){
                return;
            }
            if (delayWithoutDrawing != null){
                delayWithoutDrawing.dispose();
                delayWithoutDrawing = null;
            }

            delayWithoutDrawing = Observable.timer(5,TimeUnit.SECONDS)
                    .doOnSubscribe(disposable -> {
                        mDisposable.add(disposable);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> {
                        DebugUtils.debug("5秒后未出图，弹出提示框提示用户切换清晰度");
                        // No prompt during playback. A missing picture there does not mean the
                        // live resolution is too high.
                        if (isPlayback.get()){
                            return;
                        }
                        // Cleared before the prompt is shown, so later calls to
                        // startWithoutDrawingTimer do nothing.
                        isShowWithoutDrawingDialog = false;
                        showOperationTips(getString(R.string.WithoutDrawingTips), 5, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentDpi = 3;
                                changDpiLP();
                                hideOperationTips();
                                // Stored per device under "DEV_DPI" + UID, so this device opens at
                                // the new resolution next time.
                                SharedPreferencesUtil.setInt(mContext,  "DEV_DPI" + UID, currentDpi);
                            }
                        });
                    });
        }
    }

    private void stopDelayWithoutDrawing(){
        hideOperationTips();
        if (delayWithoutDrawing != null){
            delayWithoutDrawing.dispose();
            delayWithoutDrawing = null;
        }
    }


    /**
     * The receiver is registered with this activity's context, so it must be unregistered within
     * the activity's lifecycle.
     */
    private void initNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netWorkReceiver = new NetWorkBroadcastReceiver(this, this);
        registerReceiver(netWorkReceiver, filter);
    }


    /**
     * 打开麦克风,发声给设备播放*/
    private void startSendAudio() {
        // Cancel a stop scheduled by delayStopSendAudio, so that starting again within its 3
        // seconds is not cut off by the earlier release.
        if (delayStopSendAudioSub != null){
            delayStopSendAudioSub.dispose();
            delayStopSendAudioSub = null;
        }


        isSendAudioOn = cameraWrapper.getmCamera().isSendAudioOn();
        DebugUtils.error("isSendAudioOn:" + isSendAudioOn);
        if (isSendAudioOn){
        } else {
           if (!khjAudio.RecordIsStarted()){
               khjAudio.RecordStart();
           }
            // The provider returns how many bytes it filled, up to 500. It returns 0 while the
            // activity is in the background or when Read reports an error, so no microphone data
            // is sent then.
            cameraWrapper.startSendAudio(buffer -> {
                int count = 0;
                if (khjAudio != null && isForeground){
                    count = khjAudio.Read(buffer, 500);
                    if (count < 0) {
                        count = 0;
                    }
                }
                return count;
            });

        }
    }

    /**
     * 开启接收设备声音并播放
     */
    private void startReceiveAudio() {
        // Returning early keeps repeated calls from registering the receive callback a second
        // time.
        if (cameraWrapper.getmCamera().isRecvAudioOn()) {
            return;
        }
        CommonUtil.setSpeakerphoneOn(App.context, true);
        // One KhjAudio instance is created here and shared by playback and the microphone path.
        if (khjAudio == null) {
            khjAudio = new KhjAudio(8000, 1);
        }
        if (isReceiveSound) {
            khjAudio.PlayStart();
        } else {
            khjAudio.PlayStop();
        }
        if (cameraWrapper != null) {
            DebugUtils.error("开启声音");
            if (videoDecodec != null) {
                // Decoded audio goes to the player only while isStopRecvAudio is false and a
                // player exists.
                videoDecodec.enableAudio(buffer -> {
                    if (!isStopRecvAudio && khjAudio != null) {
                        khjAudio.Write(buffer);
                    }
                });
            }
            cameraWrapper.startReceiveAudio(this);
        }
    }
    /**
     * Sending stops 3 seconds after release. The handle is kept so startSendAudio can cancel it.
     * With no observeOn, stopSendAudio runs on the timer's background scheduler, not the main
     * thread.
     */
    private void delayStopSendAudio(){
        delayStopSendAudioSub = Observable.timer(3,TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    if (cameraWrapper != null){
                        cameraWrapper.stopSendAudio();
                    }
                });
    }



    /**
     * Stops at once, with no delay. It is skipped while an MP4 with audio is being recorded, so
     * the recording keeps its sound.
     */
    private void delayStopReceiveAudio(){
                    if (cameraWrapper != null && !isRecordingMP4WithAudio.get()){
                        cameraWrapper.stopReceiveAudio();
                        if (videoDecodec!= null){
                            videoDecodec.disableAudio();
                        }
                    }
    }

    /**
     * In landscape, "off" is white. In portrait, real three-camera devices color the image
     * button's text instead of the text view.
     */
    private void changeLightTvCol(boolean isOn){

        if (isLand){
           tv_cbxLightStatus.setTextColor(isOn ? getRColor(R.color.color_F87): getRColor(R.color.white));
        } else {
            if (isRealThreeCamera){
                iv_rtcLight.setTxtCol(!isOn? R.color.colorText666: R.color.color_F87);
            } else {
                tv_cbxLightStatus.setTextColor(isOn ? getRColor(R.color.color_F87): getRColor(R.color.color_999));
            }
        }
    }

    /**
     * displayMode 0, or any unlisted value, selects the orientation-based layout. 1 and 2 (and 3
     * for three-camera devices) enlarge one image. Other device types leave the decoder unchanged.
     */
    private void setVideoDecodeDisplayMode() {
        if (videoDecodec == null) {
            return;
        }
        if (cameraWrapper.isDoubleCameraDev()) {
            if (displayMode == 1){
                videoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_UPMAX);
                videoDecodec.setFull(true);
            } else if (displayMode == 2){
                videoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_DOWNMAX);
                videoDecodec.setFull(true);
            } else {
                videoDecodec.setDisplayMode(isLand ? glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_H : glVideoDecodec2.GLVIDEODECODEC2_DISPLAY_V);
                // On double-camera devices only the portrait split fills the view. Three-camera
                // modes always fill.
                videoDecodec.setFull(!isLand);
            }
        } else if (cameraWrapper.isThreeCameraDev()){
            if (displayMode == 1){
                videoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_MAX1);
                videoDecodec.setFull(true);
            } else if (displayMode == 2){
                videoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_MAX2);
                videoDecodec.setFull(true);
            } else if (displayMode == 3){
                videoDecodec.setDisplayMode(glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_MAX3);
                videoDecodec.setFull(true);
            } else {
                videoDecodec.setDisplayMode(isLand ? glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_H : glVideoDecodec2.GLVIDEODECODEC2_FAKETHREECAMERA_V);
                videoDecodec.setFull(true);
            }
        }
    }


    /**
     * 真三目布局按屏幕宽度设置尺寸
     */
    private void realThreeCameraSetViewSize() {
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) rl_threeCamera.getLayoutParams();
        containerParams.width = screenWidth;
        // Integer division runs first, so the height is always a multiple of 27: a 1080 px width
        // gives 1080 / 16 = 67, then 67 * 27 = 1809 rather than 1822.5. Keep the same formula on
        // all three views so they stay the same height.
        containerParams.height = screenWidth / 16 * 27;
        containerParams.gravity = 0;
        rl_threeCamera.setLayoutParams(containerParams);
        RelativeLayout.LayoutParams fullScreenParams = (RelativeLayout.LayoutParams) ll_rtcFullScreen.getLayoutParams();
        fullScreenParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        fullScreenParams.height = screenWidth / 16 * 27;
        ll_rtcFullScreen.setLayoutParams(fullScreenParams);
        RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) surfaceThreeCamera.getLayoutParams();
        surfaceParams.width = screenWidth;
        surfaceParams.height = screenWidth / 16 * 27;
        surfaceThreeCamera.setLayoutParams(surfaceParams);
    }


    /**
     * 摄像头状态更新数据 家具本地 云存储 更新
     * @throws Exception
     */
    private void freshViews() throws Exception {
        isRealThreeCamera = cameraWrapper.isRealThreeCamera();

        int storageTime = deviceEntity.getStorageTime();

        // A recording type of -1 skips the file query. Otherwise the list is reused, and today's
        // files from midnight up to now are loaded.
        if (deviceEntity.getRecType() != -1) {
            if (cloudFileBeanList != null) {
                cloudFileBeanList.clear();
            } else {
                cloudFileBeanList = new ArrayList<>();
            }
            currentTimeMillis = System.currentTimeMillis();
            long start = DateUtils.getTodayStart(currentTimeMillis);
            queryFileList(start, currentTimeMillis, false,false);
        }

        if (storageTime == 0) {
            tvCloudStatus.setTextColor(getResources().getColor(R.color.col_FF3B));
            tvCloudStatus.setText(getString(R.string.NotOpened));
        } else {
            tvCloudStatus.setTextColor(getResources().getColor(R.color.white));
            tvCloudStatus.setText(getString(R.string.Opened));
        }
        //添加标题
        topbarTextView = topbar.setTitle(deviceName);
        topbarTextView.setTextSize(14);

        // freshViews can run more than once. The null check adds the top bar buttons only on the
        // first call, while the click listener below is replaced each time.
        if (btnSetting == null) {
            btnSetting = topbar.addRightImageButton(isRealThreeCamera ? R.drawable.sz : R.drawable.shezhi, QMUIViewHelper.generateViewId());
            btnSpeed = topbar.addRightTextButton("", QMUIViewHelper.generateViewId());
            btnSpeed.setTextSize(10);
            btnSpeed.setVisibility(View.GONE);
        }


        if (isRealThreeCamera) {
            topbarTextView.setTextColor(getRColor(R.color.color_222));
            prl_frame.setVisibility(View.GONE);
            llHistory.setVisibility(View.GONE);
            llControl.setVisibility(View.GONE);
            llHandler.setVisibility(View.GONE);
            scroll_bar.setVisibility(View.VISIBLE);
            scrollView_controller.setVisibility(View.VISIBLE);
            scroll_bar.attachScrollView(scrollView_controller);
            textureView.setVisibility(View.GONE);
            ll_rtcFullScreen.setVisibility(View.VISIBLE);
            scroll_threeCamera.setVisibility(View.VISIBLE);
            realThreeCameraSetViewSize();
        }
        btnSetting.setOnClickListener(v-> {
            if (isAdmin) {
                if (!isLand && !isPlayback.get() && connectSuccess.get()){
                    // The screenshot is taken only in portrait live view with a connection. If it
                    // fails, settings still open.
                    try {
                        screenBackgroundPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                intent.putExtra("UID", UID);
                startActivity(intent);
            }
        });
        if (cameraWrapper == null) {
            finish();
            return;
        }

        // This local shadows the deviceEntity field, so everything below reads the wrapper's
        // entity, not the one used above for storage time and recording type.
        DeviceEntity deviceEntity = cameraWrapper.getDeviceEntity();
        if (deviceEntity == null) {
            finish();
            return;
        }

        isAdmin = deviceEntity.getIsAdmin();
        deviceRemark = deviceEntity.getDeviceRemark();

        DebugUtils.error("deviceRemark:" + deviceRemark);

        // The cloud option needs a non-AP device that is either not 4G or passes the version
        // check, and only admins see it. Everyone else is limited to device storage.
        if (!isApModule && (!is4GDev || VersionUtil.isVersion112(cameraWrapper.getDeviceInfo()))) {  //非AP直连
            if (isAdmin) {
                tvCloudStatus.setVisibility(View.VISIBLE);
                rbCloud.setVisibility(View.VISIBLE);
                rbDevice.setBackgroundResource(R.drawable.selector_cbx_right);
            } else {
                tvCloudStatus.setVisibility(View.GONE);
                rbDevice.setChecked(true);
                rbCloud.setVisibility(View.GONE);
                rbDevice.setBackgroundResource(R.drawable.rb_history_all_sel);
            }
        } else {
            rbCloud.setVisibility(View.GONE);
            rbDevice.setChecked(true);
            rbDevice.setBackgroundResource(R.drawable.rb_history_all_sel);
            tvCloudStatus.setVisibility(View.GONE);
            llAdv.setVisibility(View.GONE);
        }


        if (!isAdmin) { // 非ROOT
            btnSetting.setVisibility(View.GONE);
        } else { // 管理员
            btnSetting.setVisibility(View.VISIBLE);
            btnSetting.setImageResource(!isRealThreeCamera? R.drawable.shezhi: R.drawable.sz);
            // 获取预置点
            initPresetRecyclerview();

        }

        //非管理员且 deviceRemark 为 "0" 时隐藏历史入口
        if (!isAdmin && deviceRemark.equals("0")) {
            ivHistory.setVisibility(View.GONE);
            line_history.setVisibility(View.GONE);
            ivPosition.setVisibility(View.GONE);
            line_position.setVisibility(View.GONE);
            llHandler.getBackground().setAlpha(90);
        } else {
            ivHistory.setVisibility(View.VISIBLE);
            line_history.setVisibility(View.VISIBLE);
            ivPosition.setVisibility(View.GONE);
            line_position.setVisibility(View.GONE);
            llHandler.getBackground().setAlpha(90);
        }

        int devcieType = cameraWrapper.getmCamera().getDevcieType();

        String deviceStatus = cameraWrapper.getDeviceEntity().getDeviceStatus();


        // Types 51, 53 and 54 show the light unconditionally. Any other type above 50 needs the
        // white-light capability and must not be low-power.
        if (devcieType == 8 || devcieType == 12 || devcieType == 14 || devcieType == 22 || devcieType == 23 ||
                devcieType == 32 || devcieType == 46 || devcieType == 48 || devcieType == 49 || devcieType == 50   ||
                devcieType == 51  || devcieType == 53 || devcieType == 54 ||
                (devcieType > 50 && cameraWrapper.getDevCap(CameraWrapper.Capability.WHITE_LIGHT) && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption))){
            //白光设备
            isLight = true;
            getLightView().setVisibility(View.VISIBLE);
        } else {
            isLight = false;
            getLightView().setVisibility(View.GONE);
        }


        // These types never show the light. The check must stay after the list above so it
        // overrides a match there.
        if (devcieType == 131 || devcieType == 132 || devcieType == 133 || devcieType == 134 || devcieType == 137 || devcieType == 138 || devcieType == 139) {
            isLight = false;
            getLightView().setVisibility(View.GONE);
        }


        // 非低功耗设备且 deviceStatus 为 "1" 时显示灯控
        if (!TextUtils.isEmpty(deviceStatus)) {
            if (!cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                if (deviceStatus.equals("1")) {
                    isLight = true;
                    getLightView().setVisibility(View.VISIBLE);
                }
            }
        }

        // Controls start disabled on every refresh.
        enableButtons(false);

    }


  private void initPresetRecyclerview() {
    //设置布局和分割线
    rvPosition.setLayoutManager(new MyLinearLayoutManager(mContext));
    rvPosition.addItemDecoration(new SimpleMiddleDividerItemDecoration(mContext));
    presetAdapter = new PresetAdapter();
    rvPosition.setAdapter(presetAdapter);

    //设置尾部添加预置位
    TextView textView = new TextView(mContext);
    textView.setBackgroundResource(R.drawable.selector_item_white);
    textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        QMUIDisplayHelper.dp2px(mContext, 60)));
    textView.setText(R.string.addPreset);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    textView.setTextColor(Color.BLACK);
    textView.setGravity(Gravity.CENTER);
    presetAdapter.addFooterView(textView);

    //预置位点击
    presetAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      PresetBean bean = (PresetBean) presetAdapter.getData().get(position);
      DebugUtils.debug("setPTZ", bean.toString());
      int index = bean.getIndex();
      // Sends the preset's stored index, not its list position.
      cameraWrapper.getmCamera().setPtz(12, index);
    });
    textView.setOnClickListener(v -> {
      List<PresetBean> data = presetAdapter.getData();
      // Caps the list at 20 presets; a null list counts as empty.
      if (data == null || data.size() < 20) {
        showAddDialog();
      } else {
        ToastUtil.showToast(R.string.presetLimit);
      }
    });

    //预置位长按
    presetAdapter.setOnItemLongClickListener((adapter, view, position) -> {
      PresetBean bean = (PresetBean) presetAdapter.getData().get(position);
      showRemovePresetDialog(position, bean);
      return true;
    });
  }

  private void showAddDialog() {
    final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(
        mContext);
    QMUIDialog dialog = builder.setTitle(getString(R.string.addPreset))
        .setPlaceholder(getString(R.string.alias))
        .setInputType(InputType.TYPE_CLASS_TEXT)
        .addAction(0, getString(R.string.cancel), QMUIDialogAction.ACTION_PROP_NEGATIVE,
            (dialog1, which) -> dialog1.dismiss())
        .addAction(0, getString(R.string.commit), QMUIDialogAction.ACTION_PROP_POSITIVE,
            (dialog1, index) -> {
              CharSequence text = builder.getEditText().getText();
              if (text != null && text.length() > 0) {
                // 执行添加预置位操作
                String name = text.toString();
                List<PresetBean> data = presetAdapter.getData();
                // The new index is the last item's index + 1, not the list size. After removing a
                // middle preset the indices stay unique: with 0,1,3 the next is 4. Removing the
                // last preset lets its index be used again.
                int presetIndex = 0;
                if (data == null || data.size() == 0) {
                  presetIndex = 0;
                } else {
                  PresetBean presetBean = data.get(data.size() - 1);
                  presetIndex = presetBean.getIndex() + 1;
                }
                PresetBean presetBean = new PresetBean(presetIndex, name);
                presetAdapter.addData(presetBean);
                // The camera gets the new index first, then the whole list is sent as JSON.
                cameraWrapper.getmCamera().setPtz(10, presetIndex);
                List<PresetBean> presets = presetAdapter.getData();
                final String json = new Gson().toJson(presets);
                // The callback is wrapped so the loading view stays up until the device answers.
                Observable.create((ObservableOnSubscribe<Boolean>) emitter ->
                    cameraWrapper.getmCamera().setPresetPosition(json
                        , success -> {
                          emitter.onNext(success);
                          emitter.onComplete();
                        })).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showLoading)
                    .doFinally(this::dismissLoading)
                    .subscribe(b -> {
                      ToastUtil.showToast(b);
                    });
                dialog1.dismiss();
              } else {
                ToastUtil.showToast(R.string.pleaseInputName);
              }

            })
        .create();
    ((TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setTextSize(20);
    ((TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setGravity(Gravity.CENTER);
    // Alias length is 24 characters in English and 12 otherwise.
    if (SystemUtil.isEnglish()) {
      builder.getEditText()
          .setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
    } else {
      builder.getEditText()
          .setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
    }
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  private void showRemovePresetDialog(final int pos, PresetBean presetBean) {
    new IOSAlertDialog(mContext).init()
        .setTitle(getString(R.string.removePreset))
        .setMsg(presetBean.getAlias())
        .setPositiveButton(App.context.getString(R.string.commit), (IOSAlertDialog.ActionListener) (dialog, which) -> {
          // Removal is allowed only when getStatus() is 0; any other status asks the user to
          // connect first.
          if (cameraWrapper.getStatus() == 0) {
            // The index is read before remove(pos), because removal shifts later positions.
            PresetBean bean = (PresetBean) presetAdapter.getData().get(pos);
            int index = bean.getIndex();
            presetAdapter.remove(pos);
            String json = new Gson().toJson(presetAdapter.getData());
            DebugUtils.error(json);
            cameraWrapper.getmCamera().setPresetPosition(json, success -> {
              DebugUtils.debug("设置预置位数组" + success);
              ToastUtil.showToast(success);
              // This command is sent only after the device answers the updated list.
              cameraWrapper.getmCamera().setPtz(11, index);
            });
            dialog.dismiss();
          } else {
            ToastUtil.showToast(R.string.connectDeviceFirst);
          }
        })
        .setNegativeButton(App.context.getString(R.string.cancel),
            v -> {
            })
        .setClickBlankCancellation(false)
        .show();
  }


  /**
   * Does nothing unless an MP4 recording is running. The muxer is closed before the file is copied
   * to the album. The copy runs on the io scheduler and the UI is updated on the main thread.
   * onNext and onError reset the same recording UI and flags.
   */
  private void closeRecordFile() {
    if (isRecordingMP4.get()) {
      isRecordingMP4.set(false);
      muxing.close();
      if (recordingFlagSub != null) {
        recordingFlagSub.dispose();
      }
      showLoading(getString(R.string.Saving));
      Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
        DebugUtils.warn("视频名字" + mp4Path.substring(mp4Path.lastIndexOf("/") + 1));
        boolean saved = false;
        // A missing file yields false, which shows the recording-too-short toast.
        if (new File(mp4Path).exists()) {
          saved = SaveMediaUtils.saveVideoToAlbum(mContext, mp4Path, true);
        } else {
          DebugUtils.debug("文件不存在");
        }
        emitter.onNext(saved);
        emitter.onComplete();
      })
          .subscribeOn(Schedulers.io())
          .doOnSubscribe(d -> mDisposable.add(d))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean b) {
              if (b) {
                MainToastUtil
                    .showIconHToast(mContext,
                        getString(R.string.ScreenRecordingHasBeenSavedToTheAlbum),
                        MainToastUtil.TOAST_TYPE.SUCCESS);
              } else {
                MainToastUtil.showIconHToast(mContext, getString(R.string.recordTimeLess),
                    MainToastUtil.TOAST_TYPE.FAILURE);
              }
              tvRecordingFlag.setText("");
              tvRecordingFlag.setVisibility(View.GONE);
              mp4Path = "";
              isRecordingMP4.set(false);
              isRecordingMP4WithAudio.set(false);
              ivRecordVideo.setImageChildBackground(R.drawable.selector_iv_record, R.color.white);
              iv_rtcRecordVideo
                  .setImageChildBackground(R.drawable.selector_btn_baby_record, R.color.colorText666);
              dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
              e.printStackTrace();
              MainToastUtil.showIconHToast(mContext, getString(R.string.recordTimeLess),
                  MainToastUtil.TOAST_TYPE.FAILURE);
              tvRecordingFlag.setText("");
              tvRecordingFlag.setVisibility(View.GONE);
              mp4Path = "";
              isRecordingMP4.set(false);
              isRecordingMP4WithAudio.set(false);
              ivRecordVideo.setImageChildBackground(R.drawable.selector_iv_record, R.color.white);
              iv_rtcRecordVideo
                  .setImageChildBackground(R.drawable.selector_btn_baby_record, R.color.colorText666);
              dismissLoading();
            }

            @Override
            public void onComplete() {
              dismissLoading();
            }
          });
    }

  }


  /**
   * interval first emits 0 after one second, hence second + 1. After 3 s the value is 2 and the
   * label shows 3 seconds.
   */
  private void showRecordingTime() {
    //显示录制时长
    tvRecordingFlag.setVisibility(View.VISIBLE);
    recordingFlagSub =
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((second) -> {
              tvRecordingFlag.setText(
                  DateUtils.getTimeByCurrentSecond(second + 1));
            });
  }

  private void initRulerView() {

    // A jump target from an alarm takes priority over the current time.
    currentTimeMillis = gotoCloudAlarmRecordTime > 0 ? gotoCloudAlarmRecordTime
        : System.currentTimeMillis();
    tvCalendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
    tRuler.setCurrentTimeMillis(currentTimeMillis);
    timeSlots.clear();

    tRuler.setOnSelectedTimeListener(new OnSelectedTimeListener() {
      @Override
      public void onMaxTime() {
        MainToastUtil.showTxtToast(mContext, "不能超过10分钟", 0);
      }

      @Override
      public void onMinTime() {
        MainToastUtil.showTxtToast(mContext, "不能低于一分钟", 0);
      }

      @Override
      public void onDragging(long startTime, long endTime) {
      }
    });


    tRuler.setOnBarMoveListener(new OnBarMoveListener() {
      @Override
      public void onMoveExceedStartTime() {

      }

      @Override
      public void onBarMoveFinish(long currentTimeMillis) {
        // Marks the time of the last user action on the ruler.
        lastOnceOperateTime = System.currentTimeMillis();
        stopCloudProgress();
        DebugUtils.error("滚动结束*************************");
        pauseMoving = false;
        WatchVideoActivity.this.currentTimeMillis = currentTimeMillis;
        enableButtons(false);

        // SD-card branch: the current playback and any pending playback start are stopped before a
        // new one is queued.
        if (isPlaySDcard) {
          loadingView.show();
          cameraWrapper.playBackVideoStop();
          DebugUtils.warn("停止回放");
          if (playSDSub != null) {
            playSDSub.dispose();
          }

          // Clicking the active record button runs its own handler, which ends the recording
          // before playback changes. The three-way camera uses its own button.
          if (isRecordingMP4.get()) {
            if (isRealThreeCamera) {
              iv_rtcRecordVideo.performClick();
            } else {
              ivRecordVideo.performClick();
            }
          }
          if (isFirstPlayBack) {
            isFirstPlayBack = false;
            // Speed 1 is sent only on the first playback, and only when the device reports the
            // PRESET capability.
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
              String buff = GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false);
              cameraWrapper.sendCommonBuffer(100, buff, WatchVideoActivity.this);
            }
          }


          // Start is delayed by 800 ms. onPressDown disposes this, so touching the ruler again
          // cancels the pending start.
          playBackSubcrition = Observable.timer(800, TimeUnit.MILLISECONDS).observeOn(
              AndroidSchedulers.mainThread()).subscribe(aLong -> {
            DebugUtils.error("开始回放" + DateUtils.getDateTime(WatchVideoActivity.this.currentTimeMillis));
            tRuler.setShowTimeTxt(false);
            findPlaybackVideoFile(WatchVideoActivity.this.currentTimeMillis);
            packSdCard();
          });
        } else {
          DebugUtils.error("结束去播放");
          if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
            khjMediaPlayer.close();
          }
          loadingView.show();
          DebugUtils.error(" loadingView.show()" + loadingView.isShown());
          // A recType of -1 takes the no-cloud branch.
          if (cameraWrapper.getDeviceEntity().getRecType() != -1) {
            // An empty or null cloud list shows the no-videos toast and clears the selection
            // instead of playing.
            if (cloudFileBeanList == null || cloudFileBeanList.size() <= 0) {
              MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday),
                  MainToastUtil.TOAST_TYPE.FAILURE);
              currentCloudVideoIndex = -1;
            } else {
              // Delayed by 500 ms and cancelled by onPressDown, like the SD-card start.
              delayToQueryCloudSub = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(
                  AndroidSchedulers.mainThread()).subscribe(aLong -> {
                tRuler.setShowTimeTxt(false);
                playCloudVideo(WatchVideoActivity.this.currentTimeMillis, false);
              });
            }

          } else { //不存在云服务
            currentCloudVideoIndex = -1;
            currentPosition = -1;
            MainToastUtil.showIconHToast(App.context, getString(R.string.notAvailable),
                MainToastUtil.TOAST_TYPE.FAILURE);
          }
        }
      }

      @Override
      public void onDragBar(boolean isDrag, long moveTime) {
        // No listener field has this name, so this writes the activity's currentTimeMillis.
        currentTimeMillis = moveTime;
      }

      @Override
      public void onMoveExceedEndTime() {
      }

      @Override
      public void onBarMoving(long currentTimeMillis) {
        DebugUtils.debug("onBarMoving");
        // The parameter shadows the field, so the outer instance is named.
        WatchVideoActivity.this.currentTimeMillis = currentTimeMillis;
      }

      @Override
      public void onPressDown() {
        // Stays true while the finger is down. The pending playback and cloud queries are
        // cancelled so they cannot start under the user's finger.
        pauseMoving = true;
        if (playBackSubcrition != null) {
          playBackSubcrition.dispose();
          playBackSubcrition = null;
        }
        if (delayToQueryCloudSub != null) {
          delayToQueryCloudSub.dispose();
          delayToQueryCloudSub = null;
        }

        if (tRuler != null) {
          tRuler.setShowTimeTxt(true);
        }
        DebugUtils.error("onPressDown" + pauseMoving);
      }

      @Override
      public void onPressUp() {
        int scrollState = tRuler.getScrollState();
        // While scrollState is 1 or 2, pauseMoving stays true; onBarMoveFinish clears it when the
        // scroll ends.
        if (scrollState == 2 || scrollState == 1) {

        } else {
          pauseMoving = false;
        }
        if (tRuler != null) {
          tRuler.setShowTimeTxt(false);
        }

      }

      @Override
      public void onMaxScale() {
      }

      @Override
      public void onMinScale() {
      }
    });
  }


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
                Intent playbackIntent = new Intent(this, VideoPlaybackActivity.class);
                playbackIntent.putExtra("UID", UID);
                playbackIntent.putExtra("AP", isApModule);
                startActivity(playbackIntent);
                break;
            case R.id.iv_cancelAdv://取消广告
                llAdv.setVisibility(View.GONE);
                showAdv = false;
                break;
            case R.id.marqueeView:
                Intent containerIntent = new Intent(mContext, ContainerActivity.class);
                containerIntent.putExtra("FLAG", ContainerActivity.FLAG_CLOUD);
                containerIntent.putExtra("UID", UID);
                containerIntent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
                startActivity(containerIntent);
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


    /**
     * Dispatches on the clicked view's id. An id listed here without a matching case does nothing
     * apart from updating the last-operation time.
     */
    @OnClick({2131297434, 2131300133, 2131300296, 2131300277, 2131297470, 2131296834, 2131299421, 2131299479, 2131296840, 2131296835, 2131299344, 2131300415, 2131297346, 2131297307, 2131297308, 2131298394, 2131297450, 2131297310})
    public void onViewClicked2(View view) {
        // Every click routed here updates the last-operation time, including ids with no case
        // below.
        lastOnceOperateTime=System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.btn_download://下载视频
                // Download runs at once when the storage permission is granted. Otherwise it runs
                // as the callback after the permission request.
                if(XXPermissions.isGranted(mContext , "android.permission.MANAGE_EXTERNAL_STORAGE")){
                    downloadCloudVideo();
                }else {
                    requestPermission(mContext , this::downloadCloudVideo ,getString(R.string.DownloadCloudVideoPermissionRejectPrompt) , getString(R.string.DownloadCloudVideoPermissionDescription) , "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
                break;
            case R.id.btn_cancel:
                llDownload.setVisibility(View.GONE);
                break;
            // The first camera surface always hides the zoom controls when zoom is supported. The
            // second surface shows them only on devices that are not three-camera; the fourth
            // surface selects camera 3 and shows them only on three-camera devices.
            case R.id.img_doubleCamSurface1:
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.VideoZoom)) {
                    rl_zooming.setVisibility(View.GONE);
                    vertica_Scale.setVisibility(View.GONE);
                }
                clickMultipleCamera(1);
                break;
            case R.id.img_doubleCamSurface2:
                if (!cameraWrapper.isThreeCameraDev() && cameraWrapper.getDevCap(CameraWrapper.Capability.VideoZoom)) {
                    rl_zooming.setVisibility(View.VISIBLE);
                }

                clickMultipleCamera(2);
                break;
            case R.id.img_doubleCamSurface4:
                if (cameraWrapper.isThreeCameraDev() && cameraWrapper.getDevCap(CameraWrapper.Capability.VideoZoom)) {
                    rl_zooming.setVisibility(View.VISIBLE);
                }
                clickMultipleCamera(3);
                break;
            case R.id.img_videoSwitch:
            case R.id.iv_lanVideoSwitch:
                if (isPlayback.get()) {
                    // SD card playback, or cloud playback with no media player yet, is paused and
                    // resumed through the decoder. The audio player is switched first, opposite to
                    // the decoder's current state: a paused decoder restarts audio, a running one
                    // stops it. The flag, the button state and the decoder then all take the new
                    // paused value together.
                    if (isPlaySDcard || khjMediaPlayer == null) {
                        if (videoDecodec != null) {
                            boolean pause = videoDecodec.getPause();
                            if (khjAudio != null) {
                                if (pause) {
                                    khjAudio.PlayStart();
                                } else {
                                    khjAudio.PlayStop();
                                }
                            }
                            isStopRecvAudio = !pause;
                            img_videoSwitch.setSelected(!pause);
                            videoDecodec.setPause(!pause);
                            changeLanVideoSwitchTxt(!pause);
                        }
                    } else {
                        // A playing cloud video is stopped and its position kept in seekTo, so the
                        // next play can use it.
                        if (khjMediaPlayer.isPlaying()) {
                            stopCloudProgress();
                            khjMediaPlayer.stop();
                            seekTo = khjMediaPlayer.getCurrentDuration();
                            DebugUtils.debug("seekTo" + seekTo);
                            img_videoSwitch.setSelected(true);
                            changeLanVideoSwitchTxt(true);
                        } else {
                            if (seekTo == 0) {
                                khjMediaPlayer.seek(seekTo);
                            }
                            int res = khjMediaPlayer.play();
                            // A negative result from play() means playback did not start. Return
                            // before the progress timer and button change, so the UI still shows
                            // "stopped".
                            if (res < 0) {
                                MainToastUtil.showIconHToast(App.context, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.FAILURE);
                                return;
                            }
                            openCloudProgress();
                            DebugUtils.debug("playRes = " + res);
                            img_videoSwitch.setSelected(false);
                            changeLanVideoSwitchTxt(false);
                        }
                    }
                } else {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.FAILURE);
                }
                break;
            case R.id.iv_history:
                DebugUtils.error("huifang" + isPlayback.get());
                //clear video remaining before
                videoDecodec.cleanCache();
                getCurSurface().setInitScale();
                stopDelayWithoutDrawing();

                if (isPlayback.get()) {//leave playback, switch to live.
                    isStartVedio = true;
                    isPlayback.set(false);
                    getCurSurface().setScale(1);
                    // Stop an active MP4 recording by clicking the recording button the user sees,
                    // so its own handler runs. Three-camera devices use the rtc button.
                    if (isRecordingMP4.get()) {
                        if (isRealThreeCamera) {
                            iv_rtcRecordVideo.performClick();
                        } else {
                            ivRecordVideo.performClick();
                        }
                    }
                    if (videoDecodec != null) {
                        videoDecodec.setSpeed(1);
                    }
                    if (llDownload.getVisibility() == View.VISIBLE) {
                        llDownload.setVisibility(View.GONE);
                    }
                    // Pending delayed cloud-query and SD-play tasks are cancelled and cleared, so
                    // they cannot start playback after the switch back to live.
                    if (delayToQueryCloudSub != null) {
                        delayToQueryCloudSub.dispose();
                        delayToQueryCloudSub = null;
                    }
                    if (delayToPlaySdSub != null) {
                        delayToPlaySdSub.dispose();
                        delayToPlaySdSub = null;
                    }
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                        // The device's playback speed is reset only on devices that report the
                        // PRESET capability. The local speed is reset on every device.
                        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
                    }
                    currentPlayBackSpeed=1;
                    // Element 3 of videoSpeedArr is the label shown for speed 1, so the array
                    // needs at least four entries.
                    tv_videoSpeed.setText(videoSpeedArr[3]);
                    tv_videoLanSpeed.setText(videoSpeedArr[3]);
                    rl_playBackVideoController.setVisibility(View.GONE);
                    if (isRealThreeCamera) {
                        img_rtcAnimationIntercom.setVisibility(View.GONE);
                        iv_rtcSendAudio.setImageResource(R.drawable.intercom_nosel_icon);
                        tv_rtcSendAudio.setTextColor(getRColor(R.color.colorText666));
                        tv_rtcSendAudio.setText(getString(R.string.HoldToTalk));
                        rl_rtcIntercom.setVisibility(View.VISIBLE);
                    } else {
                        img_animationIntercom.setVisibility(View.GONE);
                        tv_sendAudio.setTextColor(getRColor(R.color.color_999));
                        rl_Intercom.setVisibility(View.VISIBLE);
                        rl_rtcIntercom.setVisibility(View.VISIBLE);
                        ivSendAudio.setImageResource(R.drawable.intercom_nosel_icon);
                        tv_sendAudio.setText(getString(R.string.HoldToTalk));
                        rl_lanIntercom.setVisibility(View.VISIBLE);
                        iv_lanSendAudio.setImageResource(R.drawable.intercom_lan_nosel_icon);
                    }
                    ivDpi.setVisibility(View.VISIBLE);
                    line_dpi.setVisibility(View.VISIBLE);
                    ivDpi.setEnabled(true);
                    checkAudio(voiceOn);
                    ivHistory.setImageChildBackground(R.drawable.selector_iv_playback);
                    ivHistory.setTxt(R.string.playbackStr);
                    // The video-call entry comes back only for admins on non-AP devices that
                    // report the TwoWayVideo capability.
                    if (!isApModule && isAdmin && cameraWrapper.getDevCap(CameraWrapper.Capability.TwoWayVideo)) {
                        rl_videoCall.setVisibility(View.VISIBLE);
                        videoCallView.setVisibility(View.VISIBLE);
                    }
                    stopCloudProgress();
                    // The media player is closed and then reset, not released, so it can be used
                    // again on the next entry into playback.
                    if (khjMediaPlayer != null) {
                        DebugUtils.debug("关闭khjMediaPlayer");
                        khjMediaPlayer.close();
                        khjMediaPlayer.reset();
                    }
                    llAdv.setVisibility(isAdmin && showAdv&&!is4GDev ? View.VISIBLE : View.GONE);
                    tvLiveStatus.setText(R.string.live);
                    // For SD playback the device-side playback is stopped before live video is
                    // requested again.
                    if (isPlaySDcard) {
                        cameraWrapper.playBackVideoStop();
                        stopSdPack();
                    }
                    // Live playback restarts only after all playback state and views have been
                    // reset above.
                    playLive(true);
                } else {
                    // Playback mode is set first, so the checks later in this branch see the new
                    // mode.
                    isPlayback.set(true);
                    stopRecharge5GData();
                    getCurSurface().setScale(1);
                    ivDpi.setVisibility(View.GONE);
                    line_dpi.setVisibility(View.GONE);
                    // A scheduled reconnect is cancelled so it cannot restart the live stream
                    // during playback.
                    if (delayReconnectSubscrition != null) {
                        delayReconnectSubscrition.dispose();
                        delayReconnectSubscrition = null;
                    }
                    checkTimeZone();
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    ivHistory.setImageChildBackground(R.drawable.selector_iv_live);
                    ivHistory.setTxt(R.string.BackLive);
                    img_animationIntercom.setVisibility(View.GONE);
                    tv_sendAudio.setTextColor(getRColor(R.color.color_999));
                    rl_Intercom.setVisibility(View.GONE);
                    rl_lanIntercom.setVisibility(View.GONE);
                    rl_rtcIntercom.setVisibility(View.GONE);
                    ivDpi.setEnabled(false);
                    setSoundViewStatus(1);
                    iv_receiveAudio.setEnabled(false);
                    iv_receiveAudio2.setEnabled(false);
                    iv_rtcSound.setEnabled(false);
                    iv_takePhoto.setEnabled(false);
                    iv_takePhoto2.setEnabled(false);
                    iv_rtcScreenshot.setEnabled(false);
                    // The selected day starts from the ruler's current time; the previous-day and
                    // next-day buttons step from this value.
                    currentTimeMillis = tRuler.getCurrentTimeMillis();
                    tvRetry.setVisibility(View.GONE);
                    triggerTips(2);
                    DebugUtils.error("onViewClicked2tv_history");

                    stopShowNetSpeed();
                    // Live video and audio reception stop, and outgoing talk audio closes, before
                    // the connection flags are cleared.
                    cameraWrapper.stopReceiveVideo();
                    cameraWrapper.stopReceiveAudio();
                    closeSendAudio();
                    if (isAdmin) {
                        cbxTurnOnCamera.setVisibility(View.GONE);
                    }

                    // Clearing the running and connected flags marks the live session as ended
                    // while playback is active.
                    isRunning.set(false);
                    connectSuccess.set(false);
                    if (cameraClosed.get()) {
                        triggerTips(2);
                        ivDpi.setEnabled(true);
                    }
                    if (videoDecodec != null) {
                        videoDecodec.disableAudio();
                    }
                    loadingView.hide();
                    llHistory.setVisibility(View.VISIBLE);
                    directionView.setVisibility(View.GONE);
                    iv_rtcPtz.setVisibility(View.GONE);
                    prl_frame.setVisibility(View.GONE);

                    rl_videoCall.setVisibility(View.GONE);
                    videoCallView.setVisibility(View.GONE);
                    // The playback source is fixed from the device radio button at the moment
                    // playback is entered. Day navigation keeps using this value until playback is
                    // entered again.
                    isPlaySDcard = rbDevice.isChecked();
                    if (isPlaySDcard) {
                        if (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev()) {
                            llAdv.setVisibility(View.GONE);
                        }
                        rl_playBackVideoController.setVisibility(View.VISIBLE);
                        tv_videoSpeed.setVisibility(isShowPlayBackSpeed()?View.VISIBLE:View.GONE);
                        rl_cloudDescription.setVisibility(cameraWrapper.getDevCap(CameraWrapper.Capability.NewSDCard) ? View.VISIBLE : View.GONE);
                        queryRecordVideo(true, false);
                        DebugUtils.error("SD录像");
                    } else {
                        DebugUtils.error("云录像");
                        rl_playBackVideoController.setVisibility(View.VISIBLE);
                        tv_videoSpeed.setVisibility(View.VISIBLE);
                        rl_cloudDescription.setVisibility(View.VISIBLE);
                        // On double- and three-camera devices, the banner is hidden for cloud
                        // playback only when the record type is not -1.
                        if (cameraWrapper.getDeviceEntity().getRecType() != -1 && (cameraWrapper.isDoubleCameraDev() || cameraWrapper.isThreeCameraDev())) {
                            llAdv.setVisibility(View.GONE);
                        }
                        startCloud();
                    }
                }
                break;
            case R.id.iv_position://预置位
                rlPosition.setVisibility(View.VISIBLE);
                // Preset positions arrive through a camera callback and are parsed as a JSON list.
                // A null parse result emits no data and only completes. The loading indicator is
                // shown on subscribe and dismissed in doFinally on every path.
                Observable.create((ObservableOnSubscribe<List<PresetBean>>) emitter -> cameraWrapper.getmCamera().getPresetPosition(result -> {
                    DebugUtils.debug("获取预置位" + result);
                    List<PresetBean> presetPoslist = new Gson().fromJson(result, new TypeToken<List<PresetBean>>() {
                    }.getType());
                    if (presetPoslist != null) {
                        emitter.onNext(presetPoslist);
                    }
                    emitter.onComplete();

                })).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showLoading(disposable))
                        .doFinally(() -> dismissLoading())
                        .subscribe(data -> presetAdapter.setNewData((List<PresetBean>) data));
                break;
            case R.id.btn_back://关闭预置位列表
                rlPosition.setVisibility(View.GONE);
                break;
            case R.id.tv_calendar://选择日期
                chooseDate();
                break;
            case R.id.tv_pre:
                // 86,400,000 ms is one day (24 × 60 × 60 × 1000). The day is changed before the
                // ruler and calendar are updated, so both show the new date.
                currentTimeMillis -= 86400000L;
                tRuler.clear();
                enableButtons(false);
                stopCloudProgress();
                tRuler.setCurrentTimeMillis(currentTimeMillis);
                tvCalendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                if (isPlaySDcard) {
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    cameraWrapper.playBackVideoStop();
                    DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                    DebugUtils.warn("前一天" + DateUtils.getDateTime(currentTimeMillis));
                    queryRecordVideo(true, false);
                } else if (cameraWrapper.getDeviceEntity().getRecType() != -1) {
                    if (khjMediaPlayer != null) {
                        khjMediaPlayer.close();
                        // currentPosition is reset only when a media player exists.
                        currentPosition = -1;
                    }
                    currentCloudVideoIndex = -1;
                    cloudFileBeanList = null;
                    // Cloud files are queried only while the selected day is inside the device's
                    // storage window plus two days. For example, a storage time of 7 gives 9 ×
                    // 86,400,000 = 777,600,000 ms. The first query covers the selected day; the
                    // second, with both flags false, also fetches the day before it.
                    if (System.currentTimeMillis() - currentTimeMillis < (cameraWrapper.getDeviceEntity().getStorageTime() + 2) * 86400000L) {
                        queryFileList(DateUtils.getTodayStart(currentTimeMillis), DateUtils.getTodayEnd(currentTimeMillis), true, true);
                        long yesterDayTime = currentTimeMillis - 86400000L;
                        queryFileList(DateUtils.getTodayStart(yesterDayTime), DateUtils.getTodayEnd(yesterDayTime), false, false);
                    } else {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }
                // The "next day" button appears only once the selected time is before the start of
                // today.
                if (currentTimeMillis < DateUtils.getTodayStart(System.currentTimeMillis())) {
                    tv_next.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_next:
                enableButtons(false);
                stopCloudProgress();
                //查询下个一天的数据
                currentTimeMillis += 86400000L;
                // Clamp to now so that stepping forward from today never selects a time in the
                // future.
                if (currentTimeMillis > System.currentTimeMillis()) {
                    currentTimeMillis = System.currentTimeMillis();
                }
                tvCalendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                tRuler.clear();
                tRuler.setCurrentTimeMillis(currentTimeMillis);
                if (isPlaySDcard) {
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    cameraWrapper.playBackVideoStop();
                    DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                    DebugUtils.warn("后一天" + DateUtils.getDateTime(currentTimeMillis));
                    queryRecordVideo(true, false);
                } else {
                    if (khjMediaPlayer != null) {
                        khjMediaPlayer.close();
                    }
                    currentCloudVideoIndex = -1;
                    // Moving forward allows storage time plus one day, one day less than going
                    // back. With a storage time of 7 that is 8 × 86,400,000 = 691,200,000 ms. Only
                    // the selected day is queried.
                    if (System.currentTimeMillis() - currentTimeMillis < (cameraWrapper.getDeviceEntity().getStorageTime() + 1) * 86400000L) {
                        queryFileList(DateUtils.getTodayStart(currentTimeMillis), DateUtils.getTodayEnd(currentTimeMillis), true, true);
                    } else {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }
                // Hide "next day" again once the selected time has reached today, so the user
                // cannot step past the current day.
                if (currentTimeMillis >= DateUtils.getTodayStart(System.currentTimeMillis())) {
                    tv_next.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_duration:
                // Exceptions from the pickers are caught and printed so the click handler keeps
                // running. Only a NullPointerException is caught for the duration picker.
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
            case R.id.tv_videoSpeed://播放速度
            case R.id.ll_lanPlaybackSpeed:
                showPlayBackVideoSpeed();
                break;
        }
    }
    
    private void chooseDate() {
        stopCloudProgress();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Month 0 is January, so the range runs from 1 January 2022 up to today, which is endDate.
        startDate.set(2022, 0, 1);
        String date = tvCalendar.getText().toString();
        long calendarMillis = TimeUtil.date2Long(date, "yyyy-MM-dd");
        DebugUtils.error("选择的时间" + calendarMillis + "*" + date);
        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on the date currently shown in tvCalendar.
        selectedDate.setTimeInMillis(calendarMillis);
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mContext, (pickedDate, v) -> {
            String pickedDay = TimeUtil.Date2String(pickedDate, "yyyy-MM-dd");
            tvCalendar.setText(pickedDay);
            currentTimeMillis = TimeUtil.date2Long(pickedDay, "yyyy-MM-dd");
            
            //是否是最后一天
            if (currentTimeMillis >= DateUtils.getTodayStart(System.currentTimeMillis())) {
                tv_next.setVisibility(View.GONE);
            } else {
                tv_next.setVisibility(View.VISIBLE);
            }
            
            // The ruler is cleared and the buttons stay disabled until the new query for the
            // chosen day refills them.
            tRuler.clear();
            tRuler.setCurrentTimeMillis(currentTimeMillis);
            enableButtons(false);
            if (isPlaySDcard) { //如果当前是SD卡回放，查询SD卡录像
                //正在录制时先停止录制
                if (isRecordingMP4.get()) {
                    if (isRealThreeCamera) {
                        iv_rtcRecordVideo.performClick();
                    } else {
                        ivRecordVideo.performClick();
                    }
                }
                //先停止当前正在播放的sd卡文件
                cameraWrapper.playBackVideoStop();
                DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                DebugUtils.warn("前一天" + DateUtils.getDateTime(currentTimeMillis));
                //查询sd卡文件
                queryRecordVideo(true, false);
            } else {//云回放
                KHJMediaPlayer khjMediaPlayer = this.khjMediaPlayer;
                if (khjMediaPlayer != null) {
                    khjMediaPlayer.close();
                }
                // The cloud list and index are dropped so the previous day's files are never
                // played for the new date.
                currentCloudVideoIndex = -1;
                cloudFileBeanList = null;
                
                //选中日期仍在云存储保存天数之内才查询
                if (System.currentTimeMillis() - currentTimeMillis < ((long) cameraWrapper.getDeviceEntity().getStorageTime() + 1) * 24 * 60 * 60 * 1000L) {
                    queryFileList(DateUtils.getTodayStart(currentTimeMillis), DateUtils.getTodayEnd(currentTimeMillis), true, true);
                } else {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday),
                            MainToastUtil.TOAST_TYPE.FAILURE);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setDate(selectedDate).setRangDate(startDate, endDate).build();
        pvTime.show();
    }
    
    
    private void chooseDuration() {
        mOptionsItems = new ArrayList<>();
        // The duration options are the strings "1" to "10".
        for (int a = 1; a <= 10; a++) {
            mOptionsItems.add(a + "");
        }
        // The label must hold an integer from 1 to 10, because the picker's index is that value
        // minus one.
        int index = Integer.parseInt(tvDuration.getText().toString());
        
        String minute = getString(R.string.minute);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(WatchVideoActivity.this, (options1, option2, options3, v1) -> {
            tvDuration.setText(mOptionsItems.get(options1) + "");
        }).setContentTextSize(22).setLabels(minute, "", "").isCenterLabel(false)
                .setCyclic(true, false, false)
                .setSelectOptions(index - 1)
                .build();
        pvOptions.setPicker(mOptionsItems);
        pvOptions.show();
        
    }
    
    
    private void chooseStartTime() {
        TimePickerView pvTime = new TimePickerBuilder(mContext, (date, v) -> {
            String startTimeText = TimeUtil.Date2String(date, "yyyy-MM-dd HH:mm:ss");
            tvStartTime.setText(startTimeText);
        }).setType(new boolean[]{true, true, true, true, true, true}).setContentTextSize(20).build();
        Calendar cal = Calendar.getInstance();
        // This requires cloudFileBeanList to be loaded and currentCloudVideoIndex to point at an
        // entry. With the list null or the index at -1, this line throws.
        cal.setTimeInMillis(cloudFileBeanList.get(currentCloudVideoIndex).getCreateDate());
        cal.setTime(new Date(Long.valueOf(TimeUtil.date2Long(tvStartTime.getText().toString(), "yyyy-MM-dd HH:mm:ss"))));
        pvTime.setDate(cal);
        pvTime.show();
    }
    
    
    private void startCloud() {
        
        // The live decoder gives up the surface before the media player is bound to it.
        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        if (mSurface != null && khjMediaPlayer != null) {
            khjMediaPlayer.setSurface(mSurface);
        }
        // A recType of -1 shows the pay dialog and returns before any view is switched to cloud
        // playback.
        if ((cameraWrapper.getDeviceEntity()).getRecType() == -1) {
            showPayCloudDialog();
            return;
        }
        stopShowNetSpeed();
        
        getCurSurface().setVisibility(View.VISIBLE);
        if (!isLand) {
            rl_playBackVideoController.setVisibility(View.VISIBLE);
            tv_videoSpeed.setVisibility(View.VISIBLE);
        }
        img_animationIntercom.setVisibility(View.GONE);
        tv_sendAudio.setTextColor(getRColor(R.color.color_999));
        tv_sendAudio.setText(getString(R.string.download));
        ivSendAudio.setImageResource(R.drawable.selector_iv_cloud_download);
        rl_Intercom.setVisibility(View.VISIBLE);
        rl_rtcIntercom.setVisibility(View.VISIBLE);
        ivSendAudio.setEnabled(false);
        ivRecordVideo.setEnabled(false);
        iv_rtcRecordVideo.setEnabled(false);
        tvLiveStatus.setText(R.string.playCloudBack);
        // A non-null playSDSub means SD card playback was active, so the device playback stops and
        // its progress updates are disposed.
        if (playSDSub != null) {
            cameraWrapper.playBackVideoStop();
            playSDSub.dispose();
            DebugUtils.error("取消SD卡回放的进度显示");
        }
        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        
        // The player is created lazily, on the first cloud switch or after it has been cleared.
        if (khjMediaPlayer == null) {
            DebugUtils.error("重新初始化百度");
            initBDPlayer();
        }
        
        System.currentTimeMillis();
        //时间选择器  显示的当天时间
        long chooseTimeMillis = TimeUtil.date2Long(tvCalendar.getText().toString(), "yyyy-MM-dd");
        // The selected day is queried with both flags true. The previous day, the one holding
        // chooseTimeMillis - 1 ms, is then queried with both flags false.
        queryFileList(chooseTimeMillis, DateUtils.getTodayEnd(chooseTimeMillis) + 1, true, true);
        //加载前1天的列表
        queryFileList(DateUtils.getTodayStart(chooseTimeMillis - 1),
                DateUtils.getTodayEnd(chooseTimeMillis - 1), false, false);
        
    }
    
    /**
     * tab切换后选择显示相应的播放视图
     *
     * @param fromPlayBack 是否是从回放切换过来
     */
    private void playLive(boolean fromPlayBack) {
        ivMoveDetect.setVisibility(View.GONE);
        ivVoiceDetect.setVisibility(View.GONE);
        iv_aiDetect.setVisibility(View.GONE);
        iv_humanoid.setVisibility(View.GONE);
        // The cloud player is stopped and reset before the live decoder takes the surface.
        if (khjMediaPlayer != null) {
            khjMediaPlayer.stop();
            khjMediaPlayer.reset();
        }
        // One decoder instance is reused across tab switches.
        if (videoDecodec == null) {
            videoDecodec = new glVideoDecodec2();
        }
        // Without a surface, the decoder is left unbound.
        if (mSurface == null) {
            DebugUtils.error("切换直播，surface是空的");
        } else {
            videoDecodec.videoDecodecCreateSurface(mSurface);
            videoDecodec.videoDecodecChangeSurface();
        }
        // These flags are reset so the next playback starts as a first playback.
        isRunning.set(false);
        isFirstPlayBack = true;
        if (isRealThreeCamera) {
            iv_rtcDpi.setVisibility(View.VISIBLE);
        } else {
            ivDpi.setVisibility(View.VISIBLE);
        }
        llHistory.setVisibility(View.GONE);
        enableButtons(false);
        // Device playback is stopped only when the switch comes from playback. Otherwise only the
        // ruler is cleared.
        if (fromPlayBack) {//如果是从回放切换过来的停止回放
            cameraWrapper.playBackVideoStop();
        } else {
            tRuler.clear();
        }
        // Status 9 takes the low-battery path instead of starting video.
        if (cameraWrapper.getStatus() == 9) {
            LowBatteryCannotConnect();
        } else {
            if (!cameraClosed.get()) {
                getCurSurface().setVisibility(View.VISIBLE);
                // Video is restarted here only after playback. On other switches this branch only
                // shows the surface.
                if (fromPlayBack) {
                    loadingView.show();
                    startVideo();
                }
                iv_takePhoto2.setEnabled(true);
            } else {
                // When the camera is closed, the surface is hidden and the resolution button is
                // locked at standard definition.
                getCurSurface().setVisibility(View.GONE);
                triggerTips(1);
                if (isRealThreeCamera) {
                    iv_rtcDpi.setEnabled(false);
                    iv_rtcDpi.setTxt(R.string.StandardDefinition);
                } else {
                    ivDpi.setEnabled(false);
                    ivDpi.setTxt(R.string.StandardDefinition);
                }
            }
        }
        if (!isRealThreeCamera) {
            prl_frame.setVisibility(View.VISIBLE);
        }
        // The direction controls appear only when canScroll is set.
        if (canScroll) {
            directionView.setVisibility(View.VISIBLE);
            iv_rtcPtz.setVisibility(View.VISIBLE);
        }
    }

    private void changeLanVideoSwitchTxt(boolean change) {
        iv_lanVideoSwitch.setSelect(change);
        iv_lanVideoSwitch.setTxt(getString(change ? R.string.playBackVideo : R.string.stopBackVideo));
    }

    private void findPlaybackVideoFile(long millis) {
        // The decoder cache is dropped before jumping to a new position.
        if (videoDecodec != null) {
            videoDecodec.cleanCache();
        }
        int findIndex = BinarySearch.binSearchVideoRecord(fileTimeInfoArrayList, millis);
        DebugUtils.debug("查找"+ DateUtils.getDateTime2(millis)+ "*" + findIndex + "list大小：" + fileTimeInfoArrayList.size());
        // An index of -1 means no file in fileTimeInfoArrayList was found for millis, so the
        // loader is hidden and a toast is shown.
        if (findIndex != -1) {
            playBack(findIndex, millis);
        } else {
            loadingView.hide();
            ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
        }
        
    }
    
    /**
     * 是否更改了时区
     */
    private void checkTimeZone() {
        // The raw offset is in minutes and ignores daylight saving. For example, UTC+8 gives
        // 28,800,000 / 60000 = 480. The device's timezone value is compared against this number.
        int timeZoneOffset = TimeZone.getDefault().getRawOffset() / 60000;
        //查询设备时区并与手机时区比较
        Observable.create(emitter -> cameraWrapper.getmCamera().getTimezone(timeZone -> {
            
            // The emitted value is true when the device and phone offsets match.
            emitter.onNext(timeZone == timeZoneOffset);
            emitter.onComplete();
        })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> mDisposable.add(disposable)).subscribe(o -> {
            // The dialog appears only on a mismatch, and its button does nothing beyond closing
            // it.
            if (!((boolean) o)) {
                new IOSAlertDialog(mContext).init()
                        .setTitle(getString(R.string.tips))
                        .setMsg(getString(R.string.timeZoneError))
                        .setPositiveButton(App.context.getString(R.string.commit), v -> {
                        }).show();
            }
        }, throwable -> DebugUtils.error(throwable.getMessage()));
    }
    /**
     * Starts playback of the file at sdBeanIndex from curTimeMillis and chains into the next file
     * or the next day when it ends. The index must be valid for fileTimeInfoArrayList. startTime
     * and duration are in seconds, so both are multiplied by 1000.
     */
    private void playBack(int sdBeanIndex, long curTimeMillis) {
        if (videoDecodec == null) {
            initVideoDecode();
        }
        QuerySdCardBean querySdCardBean = fileTimeInfoArrayList.get(sdBeanIndex);
        final long sdCardDuration = querySdCardBean.duration * 1000L;
        DebugUtils.debug("duration", querySdCardBean.duration);
        final long renderPtsFirst = querySdCardBean.startTime * 1000L;
        final String fileName = DateUtils.getDateTime2(renderPtsFirst) + ".mp4";
        DebugUtils.error("开始回放" + fileName + DateUtils.getDateTime2(curTimeMillis));
        pauseMoving = false;
        //默认扬声器模式
        CommonUtil.setSpeakerphoneOn(App.context, true);
        img_videoSwitch.setSelected(false);
        changeLanVideoSwitchTxt(false);
        // The device is only sent x2 or x1. x3 and x4 are sent as x2, and the higher speed is
        // applied on the decoder side.
        if (fastReplay) { // 如果设备支持快进回放功能，按当前倍速设置回放速度（x2或x1）
            //一进来判断快进时才发送 一次倍速
            if (currentPlayBackSpeed >= 2) {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(2, false), this);
            } else {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
            }
        }
        videoDecodec.setLive(false);
        if (videoDecodec != null) {
            videoDecodec.enableAudio(data -> {
                if (khjAudio != null && isForeground) {
                    // Audio is played only while not paused and at speeds below x2.
                    if (videoDecodec != null && !videoDecodec.getPause() && videoDecodec.getSpeed() < 2) { // 语音回放不支持快进
                        khjAudio.Write(data);
                    }
                }
            });
        }
        Observable.create((ObservableEmitter<Long> emitter) -> {
            long initTime = querySdCardBean.startTime * 1000L;
            // This is the offset in milliseconds from the start of the file where the device
            // should begin streaming.
            int offset = (int) (curTimeMillis - initTime);
            DebugUtils.debug("offset初始", (float) ((offset * 100) / sdCardDuration));
            videoDecodec.cleanCache();
            ptsConts.set(0);
            videoDecodec.setRenderPts(tmpPts -> {
                //如果是暂停状态下不计数
                if (WatchVideoActivity.this.tmpPts == tmpPts && videoDecodec.getPause()) {
                    return;
                }
                WatchVideoActivity.this.tmpPts = tmpPts;
                // Rendering with nothing received drives the counter negative. It is reset at -50
                // so a long run of renders cannot build up credit that would let the receive side
                // skip the 50-frame limit.
                if (ptsConts.getAndDecrement() <= -50) {
                    ptsConts.set(0);
                }
                // After a long time without user input, the connection is closed and the offline
                // handling runs.
                if (WatchVideoActivity.this.isLongTimeNotOperated()) {
                    cameraWrapper.disconnect();
                    WatchVideoActivity.this.Offline(cameraWrapper.getmCamera());
                }
            });
            //请求回放视频流
            cameraWrapper.getmCamera().playBackVideoStart(fileName, offset, (success, data, total, current, fileName1) -> {
                if (0 == success) { //回放成功
                    if (videoDecodec != null && isPlayback.get() && isPlaySDcard) {
                        // Receiving increments ptsConts and rendering decrements it, so it counts
                        // frames waiting to render. From 50 upward this callback thread sleeps,
                        // blocking further data, until the renderer catches up. Higher speeds wait
                        // less: x4 sleeps 200 ms per check, x1 sleeps 900 ms.
                        while (ptsConts.getAndIncrement() >= 50) {
                            try {
                                // 待渲染帧过多时按倍速等待
                                Thread.sleep((currentPlayBackSpeed == 4) ? 200 : (currentPlayBackSpeed == 3) ? 300 : (currentPlayBackSpeed == 2) ? 500 : 900);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The byte progress through the file is mapped onto its duration to get a
                        // render time. For example, a 60 s file (60000 ms) with current 30 and
                        // total 60 gives 30001 ms after renderPtsFirst. A total of 0 gives 0 ms.
                        long renderPts = (total > 0) ? current * sdCardDuration / total + 1 : 0;
                        videoDecodec.videoDecodec(data, renderPtsFirst + renderPts);
                        videoDecodec.setSpeed(currentPlayBackSpeed);
                        totalVideo.set(totalVideo.get() + data.length);
                    }
                    if (isRecordingMP4.get() && muxing != null) {
                        // When newPlayBackDev is set, the recording uses the frame's own
                        // timestamp. Otherwise -1 is passed.
                        muxing.write(data, false, newPlayBackDev ? current : -1);
                    }
                    if (WatchVideoActivity.this.isLongTimeNotOperated()) {
                        cameraWrapper.disconnect();
                    }
                    long age = (current * sdCardDuration / total + 1);
                    temFrameCount++;
                    // The position goes to the main thread only every 10 frames, which limits how
                    // often the ruler is redrawn.
                    if (temFrameCount % 10 == 0) {
                        emitter.onNext(age);
                        temFrameCount = 0;
                    }
                    // At the end of the file, the wait before the next file is the gap between
                    // this file's end time and the last rendered pts. A gap under 1000 ms or over
                    // 5000 ms is replaced with 1500 ms. For example, a 2000 ms gap is kept, but
                    // 300 ms becomes 1500 ms.
                    if (current >= total) {
                        long nextFirstRenderPts = renderPtsFirst + age;
                        if (tmpPts > 0) {
                            delayMillisecond = nextFirstRenderPts - tmpPts;
                            if (delayMillisecond < 1000 || delayMillisecond > 5000) {
                                delayMillisecond = 1500;
                            }
                        }
                        DebugUtils.debug("回放下一个文件，延迟:" + delayMillisecond);
                        emitter.onComplete();
                    }
                } else {
                    DebugUtils.error("回放错误代码" + success);
                    emitter.tryOnError(new Throwable(App.context.getString(R.string.playbackError)));
                }
            }, (data, pts) -> {
                if (isForeground) {
                    if (videoDecodec != null && !videoDecodec.getPause() && videoDecodec.getSpeed() < 2) {
                        if (!isStopRecvAudio) {
                            videoDecodec.writeAudio(data, pts);
                        }
                    }
                    if (isRecordingMP4.get() && muxing != null) {
                        muxing.write(data, true, (newPlayBackDev) ? pts : -1);
                    }
                }
            });
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((Disposable disposable) -> {
                    WatchVideoActivity.this.connectingNotice();
                })
                .doFinally(() -> dismissLoading())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The subscription is kept in playSDSub and also added to mDisposable.
                        playSDSub = disposable;
                        mDisposable.add(disposable);
                        videoDecodec.setPause(false);
                        img_videoSwitch.setSelected(false);
                        changeLanVideoSwitchTxt(false);
                        enableButtons(true);
                    }

                    @Override
                    public void onNext(Long currentRenderTime) {
                        if (!isForeground) {
                            return;
                        }
                        connectSuccess.set(true);
                        if (khjAudio != null) {
                            if (isReceiveSound) {
                                khjAudio.PlayStart();
                            } else {
                                khjAudio.PlayStop();
                            }
                        }
                        //按是否接收声音停止或恢复回放音频
                        isStopRecvAudio = !isReceiveSound;
                        if (loadingView.isShown()) loadingView.hide();
                        getCurSurface().setVisibility(View.VISIBLE);
                        temFrameCount++;
                        // The position never goes past the end of the day the file starts in. Past
                        // that point the ruler is not moved.
                        if (renderPtsFirst + currentRenderTime > DateUtils.getTodayEnd(renderPtsFirst)) {
                            currentTimeMillis = DateUtils.getTodayEnd(renderPtsFirst);
                        } else {
                            currentTimeMillis = renderPtsFirst + currentRenderTime;
                            if (!pauseMoving && isPlayback.get() && isPlaySDcard) {
                                tRuler.setCurrentTimeMillis(currentTimeMillis);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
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

                        iv_takePhoto.setEnabled(false);
                        iv_takePhoto2.setEnabled(false);
                        iv_rtcScreenshot.setEnabled(false);
                        // Capture buttons stay disabled during the wait between files. The delay
                        // comes from the end-of-file calculation above.
                        delayToPlaySdSub = Observable.timer(delayMillisecond, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    // After the last file of a day before today, playback moves to
                                    // the following day instead of the next file.
                                    if (sdBeanIndex == fileTimeInfoArrayList.size() - 1 && isPlayback.get() && isPlaySDcard && DateUtils.getTodayStart(currentTimeMillis) < DateUtils.getTodayStart(System.currentTimeMillis())) {
                                        enableButtons(false);
                                        stopCloudProgress();
                                        // Adds one day (86,400,000 ms), but never goes beyond the
                                        // present time.
                                        currentTimeMillis += (24 * 60 * 60 * 1000);
                                        if (currentTimeMillis > System.currentTimeMillis()) {
                                            currentTimeMillis = System.currentTimeMillis();
                                        }
                                        tvCalendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                                        // The ruler is cleared so the new day's records are drawn
                                        // from scratch.
                                        tRuler.clear();//清除绘制的数据（重新绘制新一天的数据）
                                        tRuler.setCurrentTimeMillis(currentTimeMillis);
                                        if (isRecordingMP4.get()) {
                                            closeRecordFile();
                                        }
                                        cameraWrapper.playBackVideoStop();
                                        DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                                        DebugUtils.warn("后一天" + DateUtils.getDateTime(currentTimeMillis));
                                        queryRecordVideo(true, true);
                                        // If the new day is still before today, the next button
                                        // stays visible. Once today is reached it is hidden.
                                        if (currentTimeMillis <= DateUtils.getTodayStart(System.currentTimeMillis())) {
                                            return;
                                        } else {
                                            tv_next.setVisibility(View.GONE);
                                        }
                                        return;
                                    }
                                    // If the index is not the last one, the next file is played
                                    // from its own start time, as long as playback is still
                                    // active.
                                    int nextSdPosition = sdBeanIndex + 1;
                                    if (nextSdPosition <= fileTimeInfoArrayList.size() - 1 && isPlayback.get() && isPlaySDcard) {
                                        playBack(nextSdPosition, fileTimeInfoArrayList.get(nextSdPosition).startTime * 1000L);
                                        DebugUtils.error("jdoe", "查找下一个$$$$$$$$$$$$$$$$$$$$$$$ 录像" + DateUtils.getDateTime2(fileTimeInfoArrayList.get(sdBeanIndex + 1).startTime * 1000L));
                                    }
                                });
                    }
                });
    }


    /**
     * 查询回放
     *
     * @param isShowDialog 是否显示加载框
     */
    private void queryRecordVideo(boolean isShowDialog, boolean autoPlay) {
        DebugUtils.error(DateUtils.getDateTime(currentTimeMillis) + "开始查询" + currentTimeMillis);
        //检查是否有SD卡
        if (!cameraWrapper.getDeviceInfo().hasSdcard) {
            Intent intent = new Intent(WatchVideoActivity.this, NotSdCardOrCloudActivitiy.class);
            intent.putExtra("UID", UID);
            intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
            intent.putExtra("isShared", deviceEntity.getIsAdmin());
            intent.putExtra("isOnline", cameraWrapper.getStatus());
            intent.putExtra("storageTime", deviceEntity.getStorageTime());
            startActivity(intent);//跳转界面
            return;
        }
        // Status 9 is handled as the low-battery state. The player and UI are left untouched.
        if (cameraWrapper.getStatus() == 9) {
            LowBatteryCannotConnect();
            return;
        }
        //关闭播放器
        if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
            khjMediaPlayer.close();
        }
        ivMoveDetect.setVisibility(View.GONE);
        ivVoiceDetect.setVisibility(View.GONE);
        iv_aiDetect.setVisibility(View.GONE);
        iv_humanoid.setVisibility(View.GONE);

        tvLiveStatus.setText(R.string.playSDBack);

        // The slots are cleared before either branch. In the device-query branch they stay empty
        // until the reply arrives.
        timeSlots.clear();
        long todayStart = DateUtils.getTodayStart(System.currentTimeMillis());
        long selectedDayStart = DateUtils.getTodayStart(currentTimeMillis);
        //存在该天的缓存数据
        List<QuerySdCardBean> fileTimeInfos = cameraWrapper.getDeviceMap().get(selectedDayStart);
        // The cache is read only for days other than today, because today's list can still grow. A
        // cached empty list also counts as a hit, so a past day with no videos is not queried
        // again.
        if (todayStart != selectedDayStart && fileTimeInfos != null) {
            fileTimeInfoArrayList = fileTimeInfos;
            for (int i = 0; i < fileTimeInfos.size(); i++) {
                QuerySdCardBean fileTimeInfo = fileTimeInfos.get(i);
                long videofiletime = fileTimeInfo.startTime;
                int playbackTotalTime = fileTimeInfo.duration;
                /*处理时间间隔*/
                if (i < fileTimeInfos.size() - 1 && cameraWrapper.isContinuousRecord() && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                    long nextFileTime = fileTimeInfos.get(i + 1).startTime;
                    long differ = nextFileTime - (videofiletime + playbackTotalTime);
                    DebugUtils.debug("全天录制，间隔时长为:" + differ);
                    if (differ < 20 * 60) {
                        DebugUtils.error("有间隔补齐" + TimeUtil.getCurrDateTime(videofiletime * 1000));
                        playbackTotalTime += differ;
                    }
                }
                // File times are in seconds and the ruler works in milliseconds. Each slot also
                // runs 15000 ms past the file's end. Example: start 1000 s with duration 500 s
                // gives a slot from 1,000,000 to 1,515,000 ms.
                timeSlots.add(new TimeSlot(DateUtils.getTodayStart(videofiletime * 1000), videofiletime * 1000, videofiletime * 1000 + playbackTotalTime * 1000 + 15000, fileTimeInfo.alarmType));
            }
            tRuler.setVedioTimeSlot(timeSlots);
            if (autoPlay && !fileTimeInfoArrayList.isEmpty()) {
                playBack(0, fileTimeInfoArrayList.get(0).startTime * 1000);
            }
        } else {
            //如果有SD卡
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.NewSDCard)) {
                // The list arrives later through this object's command-buffer callback rather than
                // here, so the autoplay flag is kept in a field.
                playSdCardAutoPlay = autoPlay;

                showLoading();
                // The query covers the whole day of currentTimeMillis, converted from milliseconds
                // to seconds.
                String sendGetBuffer = GetBufferJsonUtil.getInstance().getVideoRecord((DateUtils.getTodayStart(currentTimeMillis) / 1000), (DateUtils.getTodayEnd(currentTimeMillis) / 1000));
                cameraWrapper.sendCommonBuffer(100, sendGetBuffer, this);
            } else {

                // Older devices return the list through a callback. Code 0 emits the list and
                // completes; any other code fails with the code as the error message.
                Observable.create((ObservableEmitter<ArrayList<Camera.fileTimeInfo>> emitter) -> cameraWrapper.getmCamera().getVideoFiletime(DateUtils.getTodayStart(currentTimeMillis) / 1000, (i, fileListInfo) -> {
                    DebugUtils.debug("queryRecordVideo**i" + i);
                    if (i == 0) {
                        DebugUtils.error(fileListInfo.size());
                        emitter.onNext(fileListInfo);
                        emitter.onComplete();
                    } else {
                        emitter.tryOnError(new Throwable(i + ""));
                    }
                })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
                    if (isShowDialog) {
                        showLoading(disposable);
                    }
                }).doFinally(() -> {
                    dismissLoading();
                }).subscribe(new Observer<ArrayList<Camera.fileTimeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<Camera.fileTimeInfo> infoList) {
                        fileTimeInfoArrayList = fileTimeListConvertQuerySdCardBean(infoList);//将获取到的数据放进去
                        // An empty day is stored as an empty list so the cache check above can
                        // skip the device query for it later.
                        if (infoList.isEmpty()) {
                            //加入空白日
                            cameraWrapper.getDeviceMap().put(selectedDayStart, new ArrayList<>());
                            ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
                        } else {

                            for (int i = 0; i < infoList.size(); i++) {
                                Camera.fileTimeInfo fileTimeInfo = infoList.get(i);
                                long videofiletime = fileTimeInfo.videofiletime;
                                int playbackTotalTime = fileTimeInfo.playbackTotalTime;
                                /*处理时间间隔*/
                                if (i < infoList.size() - 1 && cameraWrapper.isContinuousRecord() && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                                    long nextFileTime = infoList.get(i + 1).videofiletime;
                                    long differ = nextFileTime - (videofiletime + playbackTotalTime);
                                    DebugUtils.debug("查询Sd卡录像间隔:" + differ + cameraWrapper.isContinuousRecord());
                                    if (differ < 20 * 60) {
                                        DebugUtils.error("有间隔需要补齐" + TimeUtil.getCurrDateTime(videofiletime * 1000));
                                        playbackTotalTime += differ;
                                    }
                                }
                                // Same gap filling and millisecond conversion as the cached
                                // branch, but no alarm type is passed here.
                                timeSlots.add(new TimeSlot(DateUtils.getTodayStart(videofiletime * 1000), videofiletime * 1000, videofiletime * 1000 + playbackTotalTime * 1000 + 15000));

                            }
                            tRuler.setVedioTimeSlot(timeSlots);
                            //加入SD卡数据
                            cameraWrapper.getDeviceMap().put(selectedDayStart, fileTimeInfoArrayList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.error("查询出错");
                        // An error code of 1 shows the SD-card-unavailable toast. Every other code
                        // shows the generic query error.
                        if ("1".endsWith(e.getMessage())) {
                            MainToastUtil.showIconHToast(App.context, getString(R.string.sdcardNotAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
                        } else {
                            MainToastUtil.showIconHToast(App.context, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Autoplay runs here, after onNext has replaced the list, and never after
                        // an error. The first file's start time is converted to milliseconds.
                        if (autoPlay && !fileTimeInfoArrayList.isEmpty()) {
                            playBack(0, fileTimeInfoArrayList.get(0).startTime * 1000);
                        }
                    }
                });


            }
        }
    }

    /**
     * 将回放时间列表转换为QuerySdCardBean列表
     */

    private List<QuerySdCardBean> fileTimeListConvertQuerySdCardBean(List<Camera.fileTimeInfo> listFileTimeSdcard) {
        List<QuerySdCardBean> list = new ArrayList<>();
        for (int i = 0; i < listFileTimeSdcard.size(); i++) {
            QuerySdCardBean bean = new QuerySdCardBean();
            bean.startTime = listFileTimeSdcard.get(i).videofiletime;
            bean.duration = listFileTimeSdcard.get(i).playbackTotalTime;
            list.add(bean);

        }
        return list;
    }

    public void showDpiBottomDialog() {
        new BottomSheetDialog(mContext).init().setCanceledOnTouchOutside(true).addSheetItem(dpis).setOnClick(
                which -> {
                    int dpi;
                    // Sheet positions 1, 2 and 3 map to device quality 5, 3 and 1. Any other
                    // position gives 0, which changDpiLP stores and saves but sends no quality
                    // command for.
                    switch (which) {
                        case 1:
                            dpi = 5;
                            break;
                        case 2:
                            dpi = 3;
                            break;
                        case 3:
                            dpi = 1;
                            break;
                        default:
                            dpi = 0;
                            break;
                    }

                    changDpiLP(dpi);

                }
        ).show();
    }

    private void showDpiDialig() {
        // This is the reverse of the mapping below (5→0, 3→1, 1→2). With the initial value -1, or
        // any other value, no item is marked as selected.
        int showDpiIndex = -1;
        if (currentDpi == 5) {
            showDpiIndex = 0;
        } else if (currentDpi == 3) {
            showDpiIndex = 1;

        } else if (currentDpi == 1) {
            showDpiIndex = 2;

        }

        List<Integer> showDpis = new ArrayList<>();
        if (showDpiIndex > -1) {
            showDpis.add(showDpiIndex);
        }

        BubbleUtils.getInstance().showBubbleList(mContext, ivDpi, R.array.videoRecordQuality, 80, 5000, showDpis,
                (position) -> {
                    int dpi;
                    // Bubble positions are 0-based: 0, 1 and 2 become quality 5, 3 and 1.
                    switch (position) {
                        case 0:
                            dpi = 5;
                            break;
                        case 1:
                            dpi = 3;
                            break;
                        case 2:
                            dpi = 1;
                            break;
                        default:
                            dpi = 0;
                            break;
                    }

                    changDpiLP(dpi);
                    BubbleUtils.getInstance().disableCurBubble();
                });
    }

    /**
     * 切换画质
     *
     * @param i 要切换到的dpi
     */
    private void changDpiLP(int i) {
        // Choosing the quality already active returns early, so recording is not closed and
        // buffers are not flushed.
        if (cameraWrapper == null || this.currentDpi == i) {
            return;
        }
        this.currentDpi = i;

        //将画质用户偏好设置数据写到本地文件
        SharedPreferencesUtil.setInt(mContext, "DEV_DPI" + UID, currentDpi);

        // Local recording is closed before the stream quality changes.
        closeRecordFile();

        // The data notice is cleared for every quality and shown again only for quality 1.
        stopRecharge5GData();

        switch (currentDpi) {
            case 1:
                cameraWrapper.setQuality(1, this);
                isHighDefinition = true;
                if (isRealThreeCamera) {
                    iv_rtcDpi.setImageChildBackground(R.drawable.black_dpi_hd_icon);
                    iv_rtcDpi.setTxt(R.string.HighDefinition);
                } else {
                    ivDpi.setImageChildBackground(R.drawable.selector_lan_btn_uhd);
                    ivDpi.setTxt(R.string.UHDdpi);
                }
                showRecharge5GData();
                break;
            case 3:
                cameraWrapper.setQuality(3, this);
                isHighDefinition = false;
                if (isRealThreeCamera) {
                    iv_rtcDpi.setImageChildBackground(R.drawable.black_dpi_sd_icon);
                    iv_rtcDpi.setTxt(R.string.StandardDefinition);
                } else {
                    ivDpi.setImageChildBackground(R.drawable.selector_btn_hd);
                    ivDpi.setTxt(R.string.HighDefinition);
                }

                break;
            case 5:
                cameraWrapper.setQuality(5, this);
                isHighDefinition = false;
                if (isRealThreeCamera) {
                    iv_rtcDpi.setImageChildBackground(R.drawable.black_dpi_ld_icon);
                    iv_rtcDpi.setTxt(R.string.Flow);
                } else {
                    ivDpi.setImageChildBackground(R.drawable.selector_btn_bq);
                    ivDpi.setTxt(R.string.StandardDefinition);
                }
                break;
        }
        // Buffered audio and video of the previous quality are dropped after the switch.
        cameraWrapper.getmCamera().cleanAudioBuf();
        cameraWrapper.getmCamera().cleanVideoBuf();
    }

    /**
     * 按当前dpi重新设置画质
     */

    private void changDpiLP() {
        if (cameraWrapper == null) {
            return;
        }
        stopRecharge5GData();
        switch (currentDpi) {
            case 1:
                cameraWrapper.setQuality(1, this);
                isHighDefinition = true;
                if (isRealThreeCamera) {
                    iv_rtcDpi.setImageChildBackground(R.drawable.black_dpi_hd_icon);
                    iv_rtcDpi.setTxt(R.string.HighDefinition);
                } else {
                    ivDpi.setImageChildBackground(R.drawable.selector_lan_btn_uhd);
                    ivDpi.setTxt(R.string.UHDdpi);
                }
                showRecharge5GData();
                break;
            case 3:
                cameraWrapper.setQuality(3, this);
                isHighDefinition = false;
                if (isRealThreeCamera) {
                    iv_rtcDpi.setImageChildBackground(R.drawable.black_dpi_sd_icon);
                    iv_rtcDpi.setTxt(R.string.StandardDefinition);
                } else {
                    ivDpi.setImageChildBackground(R.drawable.selector_btn_hd);
                    ivDpi.setTxt(R.string.HighDefinition);
                }

                break;
            case 5:
                cameraWrapper.setQuality(5, this);
                isHighDefinition = false;
                if (isRealThreeCamera) {
                    iv_rtcDpi.setImageChildBackground(R.drawable.black_dpi_ld_icon);
                    iv_rtcDpi.setTxt(R.string.Flow);
                } else {
                    ivDpi.setImageChildBackground(R.drawable.selector_btn_bq);
                    ivDpi.setTxt(R.string.StandardDefinition);
                }
                break;
        }
    }

    /**
     * lan画质切换
     */

    private void changDpi2LP() {
        if (cameraWrapper == null) {
            return;
        }
        switch (currentDpi) {
            case 1:
                isHighDefinition = true;
                iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_uhd);
                iv_dpi2.setTxt(R.string.UHDdpi);
                break;
            case 3:
                isHighDefinition = false;
                iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_hd);
                iv_dpi2.setTxt(R.string.HighDefinition);
                break;
            case 5:
                isHighDefinition = false;
                iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_bq);
                iv_dpi2.setTxt(R.string.StandardDefinition);
                break;
        }

    }

    private void showPlayBackVideoSpeed() {
        // Speed can be changed only while the player is playing, or during SD playback on a device
        // with the FASTREPLAY capability.
        if (!(khjMediaPlayer != null && khjMediaPlayer.isPlaying()) && !(isPlaySDcard && cameraWrapper.getDevCap(CameraWrapper.Capability.FASTREPLAY))) {
            MainToastUtil.showIconHToast(mContext, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        videoSpeedAdapter = new VideoSpeedAdapter(mContext, isPlaySDcard ? sdCardSpeedList : cloudSpeedList);
        mListPopup = new QMUIListPopup(mContext, 2, videoSpeedAdapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(mContext, 60), QMUIDisplayHelper.dp2px(mContext, 200), (adapterView, view, i, l) -> {
            // The speed value is the list base minus the tapped position. The SD list has base 2
            // (0→2, 1→1) and the cloud list has base 4 (0→4 … 3→1). Tapping the current speed
            // therefore sends nothing and only closes the popup.
            int playMinSpeed = isPlaySDcard ? 2 : 4;
            DebugUtils.debug("currentPlayBackSpeed" + currentPlayBackSpeed);
            playMinSpeed = playMinSpeed - i;
            DebugUtils.debug("currentPlayBackSpeed1" + playMinSpeed);
            if (currentPlayBackSpeed != playMinSpeed) {
                DebugUtils.debug("倍速切换到" + i);
                if (cameraWrapper != null) {
                    //关闭录制
                    closeRecordFile();
                    // The text comes from the list, but the speed comes from the switches below. A
                    // list entry beyond the positions handled there would change the label without
                    // changing the speed.
                    List<String> speedList = isPlaySDcard ? sdCardSpeedList : cloudSpeedList;
                    //设置文字
                    tv_videoLanSpeed.setText(speedList.get(i));
                    tv_videoSpeed.setText(speedList.get(i));
                    if (isPlaySDcard) {
                        //设置速度
                        switch (i) {

                            // SD playback offers two speeds: position 0 is 2 and position 1 is 1.
                            case 0:
                                currentPlayBackSpeed = 2;
                                setVideoSpeed(2);
                                break;
                            case 1:
                                currentPlayBackSpeed = 1;
                                setVideoSpeed(1);
                                break;

                        }
                    } else {
                        //设置速度
                        switch (i) {
                            // Cloud playback offers four speeds, from 4 at position 0 down to 1 at
                            // position 3.
                            case 0:
                                currentPlayBackSpeed = 4;
                                setVideoSpeed(4);
                                break;
                            case 1:
                                currentPlayBackSpeed = 3;
                                setVideoSpeed(3);
                                break;
                            case 2:
                                currentPlayBackSpeed = 2;
                                setVideoSpeed(2);
                                break;
                            case 3:
                                currentPlayBackSpeed = 1;
                                setVideoSpeed(1);
                                break;
                        }
                    }
                }
            }
            // The popup closes whether or not the speed changed.
            mListPopup.dismiss();
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(2);
        mListPopup.setPopupLeftRightMinMargin(QMUIDisplayHelper.dp2px(mContext, 27));
        // The popup is anchored to the speed label that matches the current orientation.
        mListPopup.show(parent, isLand ? tv_videoLanSpeed : tv_videoSpeed);
    }

    /**
     * Only acts during playback. SD card playback through the decoder also drives the device;
     * other playback only changes the local player rate.
     */
    private void setVideoSpeed(int speed) {
        if (isPlayback.get()) {
            if (isPlaySDcard && videoDecodec != null) {
                // 是否是快放
                if (fastReplay) {
                    // In fast replay the device is asked for at most double speed while the local
                    // decoder gets the full value. Speed 4 sends 2 to the device and 4 to the
                    // decoder; speed 1 sends 1.
                    if (speed >= 2) {
                        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(2, false), this);
                    } else {
                        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
                    }
                }
                videoDecodec.setSpeed(speed);
                checkAudio(false);
            } else {
                if (khjMediaPlayer != null) {
                    khjMediaPlayer.setPlayRate(speed);
                }
            }
        }

    }

    private void showDpi2Dialog() {
        int selectTag = -1;
        // Maps the stored quality 5, 3, 1 to list positions 0, 1, 2. Any other value leaves the
        // list with no checked entry.
        if (currentDpi == 5) {
            selectTag = 0;
        } else if (currentDpi == 3) {
            selectTag = 1;
        } else if (currentDpi == 1) {
            selectTag = 2;
        }
        List<Integer> checkPos = new ArrayList<>();
        if (selectTag > -1) {
            checkPos.add(selectTag);
        }

        BubbleUtils.getInstance().showBubbleList(mContext, iv_dpi2, R.array.videoRecordQuality, Gravity.TOP, 5000, checkPos, (index) -> {
            int dpi;
            switch (index) {
                case 0:
                    dpi = 5;
                    break;
                case 1:
                    dpi = 3;
                    break;
                case 2:
                    dpi = 1;
                    break;
                // An index outside 0..2 stores dpi 0, but the switch below sends no quality
                // command for it.
                default:
                    dpi = 0;
                    break;
            }
            // Acts only on a real change and saves the choice per device under "DEV_DPI" plus the
            // UID.
            if (currentDpi != dpi) {
                currentDpi = dpi;
                SharedPreferencesUtil.setInt(mContext, "DEV_DPI" + UID, currentDpi);
                if (cameraWrapper != null) {
                    // The recording and the data prompt are stopped before the stream quality
                    // changes. Only the highest quality (1) shows the prompt again.
                    closeRecordFile();
                    stopRecharge5GData();
                    DebugUtils.debug("切换到" + index);
                    switch (index) {
                        case 0:
                            cameraWrapper.setQuality(5, this);
                            isHighDefinition = false;
                            iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_bq);
                            iv_dpi2.setTxt(R.string.StandardDefinition);
                            break;
                        case 1:
                            cameraWrapper.setQuality(3, this);
                            isHighDefinition = false;
                            iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_hd);
                            iv_dpi2.setTxt(R.string.HighDefinition);
                            break;
                        case 2:
                            cameraWrapper.setQuality(1, this);
                            isHighDefinition = true;
                            iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_uhd);
                            iv_dpi2.setTxt(R.string.UHDdpi);
                            showRecharge5GData();
                            break;
                        default:
                            break;

                    }
                    // Buffers are cleared after the quality command so frames queued at the old
                    // quality are not played.
                    cameraWrapper.getmCamera().cleanAudioBuf();
                    cameraWrapper.getmCamera().cleanVideoBuf();
                    DebugUtils.debug("清空缓存");
                }
            }
            BubbleUtils.getInstance().disableCurBubble();

        });
    }

    private void initCamera(String UID, boolean isApModule) throws Exception {
        this.UID = UID;
        this.isApModule = isApModule;

        String curSSID = WiFiUtil.getInstance(getApplicationContext()).getSSID();
        DebugUtils.debug("ssid:" + curSSID + "*" + UID);
        DebugUtils.error("进入观看界面ssid" + curSSID + "是否AP模式" + this.isApModule + UID);
        // AP mode reinitialises the camera library before taking the AP camera, and reconnects
        // unless its status is 0.
        if (this.isApModule) {
            Camera.deinit();
            cameraWrapper = CameraManager.getInstance().getApCamera(UID);
            if (cameraWrapper.getmCamera().getDevcieType() > 300) {
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ)) {
                    canScroll = true;
                } else {
                    canScroll = true;
                }
            } else {
                canScroll = true;
            }
            if (cameraWrapper.getStatus() != 0) {
                DebugUtils.debug("AP模式重连设备");
                cameraWrapper.reconnect();
            }
            // If the phone's SSID does not contain the UID, the user is sent to the Wi-Fi
            // settings.
            if (!curSSID.contains(UID))
                showDialogToSettingWifi();
            if (cameraWrapper != null && cameraWrapper.getDeviceEntity() != null)
                apCameraSSid = cameraWrapper.getDeviceEntity().getReserve1();
        } else {
            cameraWrapper = CameraManager.getInstance().getCameraWrapper(UID);
        }


        try {
            cameraWrapper.setPushCallback(this);
            cameraWrapper.setLightChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        deviceEntity = cameraWrapper.getDeviceEntity();
        deviceInfoId = deviceEntity.getDeviceInfoId();
        deviceName = deviceEntity.getDeviceName();
        chage = deviceEntity.getCharge() == null ? 0 : deviceEntity.getCharge();

        deviceCapacity = TxtUtils.getCap(deviceEntity.getCapacity());
        String iccid = deviceEntity.getIccid();
        // A non-empty ICCID or the FOURG capability marks a 4G device. 4G and AP devices both hide
        // the ad layout.
        if (iccid != null && !TextUtils.isEmpty(iccid) || cameraWrapper.getDevCap(CameraWrapper.Capability.FOURG)) {
            is4GDev = true;
            llAdv.setVisibility(View.GONE);
        } else {
            if (this.isApModule)
                llAdv.setVisibility(View.GONE);
        }


        // Only probed when a capacity string exists. A malformed number is logged and leaves the
        // flag false.
        try {
            if (!TextUtils.isEmpty(deviceCapacity)) {
                isDoubleCameraDev = cameraWrapper.isDoubleCameraDev();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        int status = cameraWrapper.getStatus();
        DebugUtils.error("status" + status);
        if (!this.isApModule) {
            // Status 0 or 1 is not trusted as is. A reconnect is scheduled for 2 seconds later,
            // and any capability reply before then cancels it. Every other status starts a fresh
            // connect at once.
            if (status != 0 && status != 1) {
                cameraWrapper.connect();
            } else {
                DebugUtils.error("开启倒计时");
                // Any earlier timer is disposed first so at most one delayed reconnect is pending.
                if (delayReconnectSubscrition != null) {
                    delayReconnectSubscrition.dispose();
                    delayReconnectSubscrition = null;
                }
                delayReconnectSubscrition = Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe((l) -> {
                    DebugUtils.error("连接设备倒计时后重连" + l);
                    DebugUtils.error(cameraWrapper.getUid());
                    cameraWrapper.reconnect();
                });
                cameraWrapper.getmCamera().getCapability((result) -> {
                    DebugUtils.debug("判断设备是否真实在线" + result);
                    if (delayReconnectSubscrition != null) {
                        delayReconnectSubscrition.dispose();
                        delayReconnectSubscrition = null;
                    }
                });
            }
        }
        DebugUtils.error("连接状态:" + status);
        userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        cameraWrapper.setOnOffLineCallback(this, true);

        deviceFolder = new File(MyConstans.KanHuJiaPath + userAccount);
        devicePrivateFolder = new File(MyConstans.KanHuJiaPrivatePath + userAccount);

        if (!deviceFolder.exists()) {
            deviceFolder.mkdirs();
        }
        if (!devicePrivateFolder.exists()) {
            devicePrivateFolder.mkdirs();
        }
        cloudCacheFolder = new File(MyConstans.KanHuJiaPrivatePath + userAccount + "/CloudCache");
        if (!cloudCacheFolder.exists()) {
            cloudCacheFolder.mkdirs();
        }
        // The cloud cache is emptied each time this screen sets up a camera.
        FileUtil.clearCloudCache(cloudCacheFolder);
        backgroundDir = new File(devicePrivateFolder, "background");
        if (!backgroundDir.exists()) {
            backgroundDir.mkdirs();
        }
        backgroundDirAbsolutePath = backgroundDir.getAbsolutePath();

        // Marked as watching only after callbacks, connection and folders are in place.
        cameraWrapper.setWatching(true);

    }

    private void showNetSpeed() {
        DebugUtils.debug("showNetSpeed");
        // A live ticker means the speed display is already running, so no second one is started.
        if (speedSub != null && !speedSub.isDisposed()) {
            DebugUtils.error("bbbbbbbbbbbbbbbbbbbbbbbb");
            return;
        }

        if (isLand) {
            btnSpeed.setVisibility(View.VISIBLE);
        }
        tvSpeed.setVisibility(View.VISIBLE);
        // Refreshes the view every 3 seconds on the main thread. It is added to mDisposable so it
        // ends with the activity's disposables.
        speedSub = Observable.interval(3, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((l) -> {
                    updateViewData();
                });
        mDisposable.add(speedSub);
    }

    /**
     * 关闭速度显示
     */
    public void stopShowNetSpeed() {
        // Stopping the speed display also cancels any pending delayed reconnect.
        if (delayReconnectSubscrition != null) {
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }
        DebugUtils.error("stopShowNetSpeed");
        if (speedSub != null) {
            speedSub.dispose();
            DebugUtils.error("stopShowNetSpeed");
        }
        // With no speed button there are no views to hide yet.
        if (btnSpeed == null)
            return;
        btnSpeed.setVisibility(View.GONE);
        tvSpeed.setVisibility(View.GONE);
        tvName.setVisibility(View.GONE);
        tvNum.setVisibility(View.GONE);
    }

    /**
     * 显示方向控制盘
     */
    private void showDirectionView() {
        if (!isApModule) {
            if ((!isLand && canScroll && !isPlayback.get()) || isApModule) { // 如果不是横屏并且是支持云台的设备并且不是在回放视频的时候
                directionView.setVisibility(View.VISIBLE);
            } else {  //横屏状态、不支持云台、播放视频时隐藏方向盘
                DebugUtils.debug("111112233111111"+isApModule);
                directionView.setVisibility(View.GONE);
            }
        } else {
            // In AP mode the control is shown except for device types 29 and 37.
            directionView.setVisibility(View.VISIBLE);
            if (cameraWrapper.getmCamera() != null) {
                int devType = cameraWrapper.getmCamera().getDevcieType();
                if (devType == 29 || devType == 37) {
                    directionView.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * 记录电量，电量过低时弹出提示
     */
    private void changeBatteryValue(String batteryValue) {
        // Ignored during non-SD-card playback, while finishing, or for an empty value. A
        // non-numeric value makes parseInt throw.
        if ((isPlayback.get() && !isPlaySDcard) || isFinishing() || TextUtils.isEmpty(batteryValue)) {
            return;
        }
        int value = Integer.parseInt(batteryValue);
        curBatteryValue = value;
        // 1 or less shows the low battery dialog; 2 to 20 shows the remaining battery dialog. Each
        // flag is only set here, so each dialog appears once per activity.
        if (value <= 1) {
            if (!isShowLowBatteryDialog) {
                isShowLowBatteryDialog = true;
                showLowBatteryDialog();
            }
        } else if (value <= 20) {
            if (!isShowRemainingBatteryDialog) {
                isShowRemainingBatteryDialog = true;
                showBatteryBelow20Dialog();
            }
        }
    }

    private void changeBatteryStatus() {
        String charge = cameraWrapper.getBatteryStatus();
        if (isPlayback.get() || isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(charge))
            return;

    }

    /**
     * 触摸滑动监控,接受一个滑动方向，进行移动摄像机的操作
     */
    private void setTouchToMoveListener() {
        getCurSurface().setIsCanTouch(true);
        getCurSurface().setMoveListener((direction) -> {
            // Every touch counts as an operation, even when the move is then ignored.
            lastOnceOperateTime = System.currentTimeMillis();
            if (!canMoveVideoViewScroller || isPlayback.get() || !canScroll) {
                return;
            }
            currentMoveTime = System.currentTimeMillis();
            // Throttle for pan commands: a command goes out only if more than 200 ms passed since
            // the previous move event, and lastMoveTime advances on every event, skipped or not.
            // Events at 0, 100 and 250 ms send only the first, because each gap is under 200 ms.
            if (currentMoveTime - lastMoveTime > 200) {
                cameraWrapper.getmCamera().setPtz(direction, 12);
                // Ball type devices get a stop 80 ms after each move so they do not keep turning.
                if (isDeviceTypeBall()) {
                    stopPzt(80L);
                }
            }
            lastMoveTime = currentMoveTime;
        }, verticalReverse, horizontalReverse);


    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugUtils.debug("onResume");
        isForeground = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isAdmin) {
            llAdv.setVisibility(View.GONE);
        }
        // Live view and SD card playback render through the decoder, whose surface is rebuilt on
        // resume. Other playback hands the surface back to the media player.
        if (!isPlayback.get() || isPlaySDcard) {
            if (videoDecodec != null) {
                videoDecodec.videoDecodecDestorySurface();
                if (mSurface != null) {
                    DebugUtils.warn("onResume Surface");
                    videoDecodec.videoDecodecCreateSurface(mSurface);
                    videoDecodec.videoDecodecChangeSurface();
                }
            }
        } else {
            if (khjMediaPlayer != null) {
                khjMediaPlayer.setSurface(mSurface);
                khjMediaPlayer.resume();
                if (isReceiveSound)
                    khjMediaPlayer.setVolume(100);
            }

        }


        // Callbacks lost while paused are registered again. A failure here is rethrown and ends
        // the app.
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

        // Ap 模式，如果发现当前wifi未连接设备wifi，显示设备已离线
        if (isApModule && isApFirst && wiFiUtil != null) {
            if (!TextUtils.isEmpty(apCameraSSid)) {
                apDisconnectWifiHandle();
            }
        }
        isApFirst = true;

        // Live video restarts only outside playback. A pending cloud alarm jump takes its place
        // and is consumed once.
        if (!isPlayback.get() && !gotoCloudAlarmRecord) {
            startVideo();
        }

        if (gotoCloudAlarmRecord) {
            gotoCloudAlarmRecord = false;
            gotoAlarmCloud();
        }


    }

    /**
     * 处理 AP 模式
     */
    private void apDisconnectWifiHandle() {
        // 如果 wifi 和 model 断开
        String mSSID = wiFiUtil.getSSID();
        DebugUtils.debug("apDisconnectWifiHandle 当前ssid:" + mSSID);
        // The "unable" placeholder SSID means the SSID could not be read, so nothing is decided.
        if (!mSSID.equals(App.context.getString(R.string.UnableSsidTips))) {
            boolean isSetWIFI = false;
            if (mSSID.equals(apCameraSSid))
                isSetWIFI = true;
            // A phone not on the device hotspot marks the camera as status 2 and signals the
            // handler with message 0. The field is reset along with the local flag.
            if (!isSetWIFI) {
                DebugUtils.debug("Ap 模式，手机已断开热点，直接显示设备离线，重试按钮");
                this.isSetWIFI = false;
                if (cameraWrapper != null) {
                    cameraWrapper.setStatus(2);
                }
                mWeakHandler.sendEmptyMessage(0);
            }
        }
    }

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
            ViewParent rulerParent = tRuler.getParent();
            if (rulerParent instanceof ViewGroup) {
                ((ViewGroup) rulerParent).removeView(tRuler);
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
            PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        int blackSideHeight = (screenHeight - (screenWidth / 9 * 16)) / 2;
        return blackSideHeight + QMUIDisplayHelper.dp2px(mContext,10);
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
                PercentRelativeLayout.LayoutParams lightLayoutParams = new PercentRelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 42), ViewGroup.LayoutParams.WRAP_CONTENT);
                lightLayoutParams.addRule(PercentRelativeLayout.ALIGN_PARENT_END, PercentRelativeLayout.TRUE);
                lightLayoutParams.rightMargin = QMUIDisplayHelper.dp2px(App.context, 15);
                lightLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 10);
                rl_light.setLayoutParams(lightLayoutParams);
                prl_frame.addView(rl_light);

                RelativeLayout.LayoutParams cbxLightLayoutParams = (RelativeLayout.LayoutParams) cbxLight.getLayoutParams();
                cbxLightLayoutParams.width = QMUIDisplayHelper.dp2px(App.context, 28);
                cbxLightLayoutParams.height = QMUIDisplayHelper.dp2px(App.context, 28);
                cbxLightLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 3);
                cbxLightLayoutParams.bottomMargin = 0;
                cbxLight.setLayoutParams(cbxLightLayoutParams);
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
            PercentRelativeLayout.LayoutParams speedLayoutParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(App.context, 35));
            speedLayoutParams.addRule(PercentRelativeLayout.ALIGN_PARENT_TOP, PercentRelativeLayout.TRUE);
            speedLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 0);
            rlSpeed.setLayoutParams(speedLayoutParams);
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
                LinearLayout.LayoutParams scaleLayoutParams = new LinearLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 70), QMUIDisplayHelper.dp2px(mContext, 160));
                scaleLayoutParams.topMargin = QMUIDisplayHelper.dp2px(mContext, 5);
                scaleLayoutParams.gravity = RelativeLayout.CENTER_HORIZONTAL;
                vertica_Scale.setLayoutParams(scaleLayoutParams);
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

            LinearLayout.LayoutParams rulerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    QMUIDisplayHelper.dpToPx(86));
            rulerLayoutParams.setMargins(0, QMUIDisplayHelper.dp2px(mContext, 20), 0, 0);
            // Index 2 puts the ruler after the first two children of llHistory. addView throws if
            // llHistory has fewer than two.
            llHistory.addView(tRuler, 2, rulerLayoutParams);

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

                PercentRelativeLayout.LayoutParams speedControllerLayoutParams = new PercentRelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 30),
                        QMUIDisplayHelper.dp2px(mContext, 75));
                speedControllerLayoutParams.addRule(PercentRelativeLayout.ALIGN_PARENT_START, PercentRelativeLayout.TRUE);
                speedControllerLayoutParams.addRule(PercentRelativeLayout.CENTER_VERTICAL, PercentRelativeLayout.TRUE);
                speedControllerLayoutParams.leftMargin = QMUIDisplayHelper.dp2px(mContext, 15);
                rl_playBackVideoController.setLayoutParams(speedControllerLayoutParams);
                frameLayout.addView(rl_playBackVideoController);
                rl_playBackVideoController.setVisibility(View.VISIBLE);
                tv_videoSpeed.setVisibility(isShowPlayBackSpeed() ? View.VISIBLE : View.GONE);
            }

            // The control bar becomes a full-width horizontal row 5dp above the bottom. The
            // resolution buttons are hidden during playback.
            PercentRelativeLayout.LayoutParams controlLayoutParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT );
            controlLayoutParams.addRule(PercentRelativeLayout.ALIGN_PARENT_BOTTOM, PercentRelativeLayout.TRUE);
            controlLayoutParams.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 5);
            llControl.setOrientation(LinearLayout.HORIZONTAL);
            llControl.setGravity(Gravity.BOTTOM);
            llControl.setLayoutParams(controlLayoutParams);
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

    public void receiveVideoNotice() {
        DebugUtils.debug("成功接受视频");
        stopDelayWithoutDrawing();
        // A frame arrived, so the counter of updates without data starts again from zero.
        noDataTimes = 0;
        showNetSpeed();
        triggerTips(2);
        iv_takePhoto2.setEnabled(true);
        if (isRealThreeCamera) {
            iv_rtcDpi.setEnabled(true);
        } else {
            ivDpi.setEnabled(true);
        }
        if (voiceOn) {
            checkAudio(true);
        }

        // A null charge field is treated as 0. Without an entity the previous value is kept.
        if (deviceEntity != null) {
            if (deviceEntity.getCharge() == null) {
                chage = 0;
            } else {
                chage = deviceEntity.getCharge().intValue();
            }
        }
        // Marks the session connected. The long-time dialog's continue button and the other
        // notices read this flag.
        connectSuccess.set(true);

        // Each device type seen in AP mode is appended once to a comma-separated list. For
        // example, "8" followed by type 12 becomes "8,12".
        if (isApModule) {  // AP模式下把设备类型存到本地
            String offlineType = SharedPreferencesUtil.getString(App.context, "offline_type", "");
            DebugUtils.debug("存储的设备类型：" + offlineType);
            String devcieType = String.valueOf(cameraWrapper.getmCamera().getDevcieType()); // 获取设备类型
            if (CommonUtil.isNull(offlineType)) {
                SharedPreferencesUtil.setString(App.context, "offline_type", devcieType);
            } else {
                if (!offlineType.contains(devcieType)) {
                    String newOfflneType = offlineType + "," + devcieType;
                    SharedPreferencesUtil.setString(App.context, "offline_type", newOfflneType);
                }
            }
        }

        tvRetry.setVisibility(View.GONE);

        if (loadingView.isShown()) {
            loadingView.hide();
        }
        enableButtons(true);
        // 检测 有没有升级的操作

        if (!isApModule && isAdmin) {
            // Any exception here is only printed, so the rest of the connection setup below still
            // runs.
            try {
                long currentTimeStamp = System.currentTimeMillis();
                // The key is per device UID, so each device keeps its own 24-hour prompt timer.
                long lastTipsNewTime = SharedPreferencesUtil.getLong(App.context, "firmwareUp_tips_time" + cameraWrapper.getUid(), 0l);
                // 1000 * 3600 * 24 is 86,400,000 ms, which still fits in an int. The prompt is
                // shown only when more than a full day has passed since the last one. A stored
                // time of 0 (never prompted) always passes.
                if ((currentTimeStamp - lastTipsNewTime) > 1000 * 3600 * 24) {  // 距上次提示超过 24 小时 再次提示
                    DebugUtils.debug("Orin", "不是同一天，再次提示");
                    // The timestamp is saved before the upgrade check runs. If
                    // mandatoryUpgradeOrNot throws, the prompt is still suppressed for the next 24
                    // hours.
                    SharedPreferencesUtil.setLong(App.context, "firmwareUp_tips_time" + cameraWrapper.getUid(), currentTimeStamp);
                    mandatoryUpgradeOrNot();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 连接成功后 控制方向View 和 灯 的显示
         */
        if (cameraWrapper.getmCamera() == null) {
            MainToastUtil.showIconHToast(mContext, getString(R.string.programOpenItAgain), MainToastUtil.TOAST_TYPE.FAILURE);
            finish();
            return;
        }

        int deviceType = cameraWrapper.getmCamera().getDevcieType();
        if (deviceType == 8
                || deviceType == 12
                || deviceType == 14
                || deviceType == 18
                || deviceType == 19
                || deviceType == 32
                || deviceType == 46
                || deviceType == 48
                || deviceType == 49
                || deviceType == 50
                || deviceType == 51
                || deviceType == 53
                || deviceType == 54
                || deviceType == 16
                || deviceType == 17
                || deviceType == 22
                || deviceType == 23
                || (deviceType > 50 && cameraWrapper.getDevCap(CameraWrapper.Capability.WHITE_LIGHT) && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption))) {
            isLight = true;
            getLightView().setVisibility(View.VISIBLE);
        } else {
            isLight = false;
            getLightView().setVisibility(View.GONE);
        }

        // This check runs after the light list above and overrides it. These types never show the
        // light, even when the capability clause matched them.
        if (deviceType == 131 || deviceType == 132 || deviceType == 133 || deviceType == 134 || deviceType == 137 || deviceType == 138 || deviceType == 139) {
            isLight = false;
            getLightView().setVisibility(View.GONE);
        }

        // The direction view is only re-evaluated in portrait. In landscape canScroll and the view
        // keep their previous state.
        if (!isLand) {   // 竖屏时 根据云台能力决定是否显示方向View
            int ptz = cameraWrapper.getDeviceEntity().getPtz();
            boolean hasPTZ;
            // Types above 300 read PTZ from the capability flags. Older types rely on the stored
            // entity field being 1.
            if (deviceType > 300) {
                hasPTZ = cameraWrapper.getDevCap(CameraWrapper.Capability.PTZ);
            } else {
                hasPTZ = ptz == 1;
            }
            // Admins need PTZ, AP mode always scrolls, and a non-admin needs both remark "1" and
            // PTZ.
            if ((isAdmin && hasPTZ) || isApModule || (!isAdmin && deviceRemark.equals("1") && hasPTZ)) {
                canScroll = true;
                directionView.setVisibility(View.VISIBLE);
            } else {
                canScroll = false;
                directionView.setVisibility(View.GONE);
            }
        }

        twoWayVideo = cameraWrapper.getDevCap(CameraWrapper.Capability.TwoWayVideo);
        newPlayBackDev = cameraWrapper.getDevCap(CameraWrapper.Capability.NewPlayBack);
        isBallCamera = cameraWrapper.getDevCap(CameraWrapper.Capability.BALL);
        DebugUtils.debug("是否是新回放:" + newPlayBackDev);

        if (isAdmin) {
            // The video-call entry needs admin rights, a non-AP connection, the two-way-video
            // capability and live view. Landscape uses a single icon, portrait a pair of views.
            if (!isApModule && twoWayVideo && !isPlayback.get()) {
                if (isLand) {
                    iv_lanVideoCall.setVisibility(View.VISIBLE);
                } else {
                    rl_videoCall.setVisibility(View.VISIBLE);
                    videoCallView.setVisibility(View.VISIBLE);
                }
            } else {
                if (isLand) {
                    iv_lanVideoCall.setVisibility(View.GONE);
                } else {
                    rl_videoCall.setVisibility(View.GONE);
                    videoCallView.setVisibility(View.GONE);
                }
            }
        }

        // In AP mode these two types hide the direction view, overriding the AP-mode rule above
        // that always shows it.
        if (isApModule && cameraWrapper.getmCamera() != null && (cameraWrapper.getmCamera().getDevcieType() == 29
                || cameraWrapper.getmCamera().getDevcieType() == 37)) {
            directionView.setVisibility(View.GONE);
        }
        // This check runs last. A status of "1" shows the light again, even for the types hidden
        // just above, unless the device reports low power consumption.
        String deviceStatus = cameraWrapper.getDeviceEntity().getDeviceStatus();  // 设备状态为 1 时显示灯
        if (!TextUtils.isEmpty(deviceStatus) && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
            if (deviceStatus.equals("1")) {
                isLight = true;
                getLightView().setVisibility(View.VISIBLE);
            }
        }

        if (llAdv != null) {
            // The ad bar shows only for admins in portrait live view on non-4G devices, and only
            // while showAdv is set.
            if (isAdmin && !isPlayback.get() && showAdv && !isLand && !is4GDev) {
                llAdv.setVisibility(View.VISIBLE);
            } else {
                llAdv.setVisibility(View.GONE);
            }
        }

        if (cameraWrapper.getDevCap(CameraWrapper.Capability.VideoZoom)) {
            vertica_Scale.setOnScrollListener(new BaseScaleView.OnScrollListener() {
                @Override
                public void onScaleScroll(int scrollDistance) {
                    // The scale scrolls in tenths. A distance of 25 shows "2.5X", and the label
                    // used depends on orientation.
                    String currentScale = String.valueOf((float) (scrollDistance / 10.0f));
                    if (isLand) {
                        tv_zoomScale.setText(currentScale + "X");
                    } else {
                        tv_curMultiple.setText(currentScale + "X");
                    }
                }

                @Override
                public void onScaleScrollEnd(int scrollDistance) {
                    // The value is rounded to one decimal before it is stored and sent. A distance
                    // of 37 sends 3.7.
                    String zoom = String.format("%.1f", (float) (scrollDistance / 10.0f));
                    zoomCurrent = Float.parseFloat(zoom);
                    cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setZoomProperty(Float.parseFloat(zoom)), WatchVideoActivity.this);
                }
            });

            // Command 100 asks the device for its current zoom after the scroll listener is in
            // place.
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getZoomProperty(), this);

            if (getCurSurface() != null) {
                getCurSurface().setOnScaleMoveListen(scale -> DebugUtils.debug("Tavi" + " scale = " + scale));
            }

        }

        setVideoDecodeDisplayMode();
        doubleCameraDevChangePSurfaceViewHeigt();  // 双目
        // 判断是否显示摄像头设置新手指南
        initNewbieGuide();

        if (isAdmin) {
            getCoupon();
        }
    }

    // 低电量无法连接时 显示低电量提示
    public void LowBatteryCannotConnect() {
        if (isRealThreeCamera) {
            iv_rtcDpi.setEnabled(false);
            iv_rtcDpi.setTxt(R.string.StandardDefinition);
        } else {
            ivDpi.setEnabled(false);
            ivDpi.setTxt(R.string.StandardDefinition);
        }
        connectSuccess.set(false);
        isRunning.set(false);
        enableButtons(false);
        // The video surface is hidden because the device cannot stream until it is charged.
        getCurSurface().setVisibility(View.GONE);
        // The flag makes the low-battery dialog appear at most once per activity instance, however
        // often this notice repeats.
        if (!isShowLowBatteryDialog) {
            isShowLowBatteryDialog = true;
            showLowBatteryDialog();
        }
        triggerTips(3);
        if (loadingView.isShown()) {
            loadingView.hide();
        }

    }

    public void connectFailueNotice(boolean isOffLine) {
        // Once the user has opened the Wi-Fi setting, the offline tip, state reset and button
        // changes are all skipped.
        if (isSetWIFI) {  // 点击了设置 离线的时候不再提示 除了密码错误
            return;
        }
        // && binds tighter than ||. SD-card playback always shows the retry tip; otherwise it
        // needs live view, no turn-on prompt and no long-idle dialog.
        if (isPlaySDcard || !isPlayback.get() && !isShowTvTurnOnCamera && !isLongTimeNotOperatedShowDialog()) {
            tvRetry.setVisibility(View.VISIBLE);
            tvRetry.setText(getString(isOffLine ? R.string.OfflineTip : R.string.BusyAndTryAgain));
        }

        // Only a busy (non-offline) failure checks the idle time and may show the long-time
        // dialog.
        if (!isOffLine) {
            if (isLongTimeNotOperatedShowDialog()) {   // 长时间未操作 弹框提示
                showLongTimeDialog();
            }
        }
        // Any recording in progress is closed before the state is marked as disconnected.
        closeRecordFile();
        connectSuccess.set(false);
        isRunning.set(false);
        enableButtons(false);
        if (loadingView.isShown()) {
            loadingView.hide();
        }
    }

    private void showBatteryBelow20Dialog() {
        // The current battery level is appended to the title, so a value of 15 gives "...15%".
        String lowBatteryBelow20Tip = getString(R.string.LowBatteryBelow20Tip) + curBatteryValue + "%";
        new IOSAlertDialog(mContext).init()
                .setTitle(lowBatteryBelow20Tip)
                .setMsg(getString(R.string.LowBatteryBelow20TipDes))
                .setPositiveButton(App.context.getString(R.string.commit), getRColor(R.color.color_F87), 17, QMUIDisplayHelper.dp2px(mContext, 54), view -> lastOnceOperateTime = System.currentTimeMillis())
                .setGravity(Gravity.CENTER)
                .setClickBlankCancellation(true)
                .show();
    }

    private void showLowBatteryDialog() {
        new IOSAlertDialog(mContext).init()
                .setTitle(getString(R.string.LowBatteryTips))
                .setMsg(getString(R.string.LowBatteryTipsDes))
                .setPositiveButton(App.context.getString(R.string.commit)
                        , getRColor(R.color.color_F87), 17, QMUIDisplayHelper.dp2px(mContext, 54),
                        view -> {
                            lastOnceOperateTime = System.currentTimeMillis();
                            finish();
                        }).setGravity(Gravity.CENTER)
                .setIosDialogDismissListen(() -> {  // 对话框关闭时 同样退出页面
                    lastOnceOperateTime = System.currentTimeMillis();
                    finish();
                })
                .setClickBlankCancellation(true)
                .show();
    }

    private void showLongTimeDialog() {
        new IOSAlertDialog(mContext).init()
                .setMsg(getString(R.string.LongTimeNoOperationDes), getRColor(R.color.color_999), 15, QMUIDisplayHelper.dp2px(mContext, 60))
                .setPositiveButton(App.context.getString(R.string.ContinueWatching)
                        , getRColor(R.color.color_F87), 17, QMUIDisplayHelper.dp2px(mContext, 54),
                        view -> {
                            lastOnceOperateTime = System.currentTimeMillis();
                            // Continuing only reconnects when the session is not already
                            // connected, so a live stream is not restarted.
                            if (!connectSuccess.get()) {
                                loadingView.smoothToShow();
                                cameraWrapper.connect();
                            }
                        }).setGravity(Gravity.CENTER)
                .show();
    }

    public void connectPwdErrorNotice() {
        // As in connectFailueNotice, SD-card playback always gets the tip; otherwise it needs live
        // view without the turn-on prompt.
        if (isPlaySDcard || !isPlayback.get() && !isShowTvTurnOnCamera) {
            tvRetry.setVisibility(View.VISIBLE);
            tvRetry.setText(getString(R.string.passwordError));
        }

        isRunning.set(false);
        connectSuccess.set(false);
        enableButtons(false);
        if (loadingView.isShown()) {
            loadingView.hide();
        }
        showPwdErrorDialog();
    }

    private void showPwdErrorDialog() {
        // Any visible password dialog is closed before a new one replaces it, so repeated errors
        // do not stack dialogs.
        if (devicePwdErrorDialog != null && devicePwdErrorDialog.isShow()) {
            devicePwdErrorDialog.dismissDialog();
        }
        // Admins can re-add the device with a new password. Shared users can only acknowledge and
        // leave.
        if (isAdmin) {
            devicePwdErrorDialog = new IOSAlertDialog(mContext).init()
                    .setTitle(App.context.getString(R.string.PwdErrorTips)).setMsg(getString(R.string.PwdErrorDes)).setPositiveButton(getString(R.string.AddAgain)
                            , view -> {
                                CameraUtil.getInstance().pwdErrorReconnect(this, mDisposable, UID);
                                showLoading(getString(R.string.deviceConnecting));
                            })
                    .setNegativeButton(getString(R.string.cancel), view -> {

                    });
        } else {
            devicePwdErrorDialog = new IOSAlertDialog(mContext).init()
                    .setTitle(App.context.getString(R.string.PwdErrorTips))
                    .setMsg(getString(R.string.ShardDevPwdError))
                    .setPositiveButton(getString(R.string.getIt), view -> {
                        finish();
                    });
        }
        // The reference has just been assigned in both branches; showing it reuses the same
        // instance that the next call may dismiss.
        if (devicePwdErrorDialog != null) {
            devicePwdErrorDialog.show();
        }
    }

    /**
     * Refreshes capability flags and then either resumes live view or SD playback. Afterwards it
     * asks the device whether the camera is forced open.
     */
    private void checkIfDeviceTurnOn() {
        DebugUtils.debug("checkIfDeviceTurnOn");
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            fastReplay = cameraWrapper.getDevCap(CameraWrapper.Capability.FASTREPLAY);
            twoWayVideo = cameraWrapper.getDevCap(CameraWrapper.Capability.TwoWayVideo);
            if (videoDecodec != null) {
                // The decoder's sync mode follows the NewPlayBack capability.
                videoDecodec.setSync(cameraWrapper.getDevCap(CameraWrapper.Capability.NewPlayBack));
            }
            // Live video starts only outside playback and while the page is in the foreground.
            if (!isPlayback.get() && isForeground) {
                startVideo();
                if (isAdmin) {
                    if (!isApModule && twoWayVideo && !isPlayback.get()) {
                        rl_videoCall.setVisibility(View.VISIBLE);
                        videoCallView.setVisibility(View.VISIBLE);
                    } else {
                        rl_videoCall.setVisibility(View.GONE);
                        videoCallView.setVisibility(View.GONE);
                    }
                }
                int deviceType = cameraWrapper.getmCamera().getDevcieType();
                String deviceStatus = cameraWrapper.getDeviceEntity().getDeviceStatus();
                if (deviceType == 8
                        || deviceType == 12
                        || deviceType == 14
                        || deviceType == 18
                        || deviceType == 19
                        || deviceType == 32
                        || deviceType == 46
                        || deviceType == 48
                        || deviceType == 49
                        || deviceType == 50
                        || deviceType == 51
                        || deviceType == 53
                        || deviceType == 54
                        || deviceType == 16
                        || deviceType == 17
                        || deviceType == 22
                        || deviceType == 23
                        || (deviceType > 50 && cameraWrapper.getDevCap(CameraWrapper.Capability.WHITE_LIGHT) && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption))) {
                    isLight = true;
                    getLightView().setVisibility(View.VISIBLE);
                } else {
                    isLight = false;
                    getLightView().setVisibility(View.GONE);
                }

                if (deviceType == 131 || deviceType == 132 || deviceType == 133 || deviceType == 134 || deviceType == 137 || deviceType == 138 || deviceType == 139) {
                    isLight = false;
                    getLightView().setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(deviceStatus) && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                    if (deviceStatus.equals("1")) {
                        isLight = true;
                        getLightView().setVisibility(View.VISIBLE);
                    }
                }
            } else if (isPlaySDcard && !isFormatSdCard) {
                if (videoDecodec != null && !videoDecodec.getPause()) {
                    findPlaybackVideoFile(currentTimeMillis);
                }
            }

            // The result is moved to the main thread before any view is touched.
            cameraWrapper.getmCamera().getForceOpenCamera(result -> Observable.just(result).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                // Any result other than 1 means the camera is closed.
                if (integer != 1) {  // 摄像头已被关闭
                    // Any pending delayed reconnect is cancelled so it cannot restart the stream
                    // after the camera was closed.
                    if (delayReconnectSubscrition != null) {
                        delayReconnectSubscrition.dispose();
                        delayReconnectSubscrition = null;
                    }
                    cameraClosed.set(true);
                    cameraWrapper.stopReceiveAudio(); // 关闭音频流
                    cameraWrapper.stopReceiveVideo();
                    iv_takePhoto2.setEnabled(false);
                    ivDpi.setEnabled(false);
                    iv_rtcDpi.setEnabled(false);
                    triggerTips(1);
                    line_dpi.setVisibility(View.VISIBLE);
                    if (loadingView.isShown()) {
                        loadingView.hide();
                    }
                    // The next playback is handled as a first playback again.
                    isFirstPlayBack = true;
                }
            }));
        }
    }

    /**
     * 1：设备已关闭提示，2：隐藏提示，3：电量低提示
     */
    private void triggerTips(int tipType) {
        // Nothing happens until both views are bound.
        if (cbxTurnOnCamera != null && tvTurnOnCamera != null) {
            // Type 1 shows the closed-device tip. The switch-on box appears only for an admin
            // outside playback. Types 2 and 3 always hide the box, and other values do nothing.
            if (tipType == 1) {
                isShowTvTurnOnCamera = true;
                if (isAdmin && !isPlayback.get()) {
                    cbxTurnOnCamera.setVisibility(View.VISIBLE);
                }
                tvTurnOnCamera.setText(getString(R.string.deviceClosed));
                tvTurnOnCamera.setVisibility(View.VISIBLE);
            } else if (tipType == 2) {
                cbxTurnOnCamera.setVisibility(View.GONE);
                isShowTvTurnOnCamera = false;
                tvTurnOnCamera.setVisibility(View.GONE);
            } else if (tipType == 3) {
                cbxTurnOnCamera.setVisibility(View.GONE);
                isShowTvTurnOnCamera = false;
                tvTurnOnCamera.setText(getString(R.string.DevBatteryLow));
                tvTurnOnCamera.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 查询当前清晰度并刷新清晰度按钮
     *
     * @param isLandView 是否刷新横屏按钮
     */
    private void queryDpi(boolean isLandView) {
        if (cameraWrapper != null && cameraWrapper.getDeviceEntity() != null) {
            currentDpi = cameraWrapper.getVideoQuality();
            // Values of zero or below mean the quality is not known yet, so the buttons are left
            // as they are. Any value other than 1, 3 or 5 also leaves them unchanged.
            if (currentDpi <= 0) {
                return;
            }
            DebugUtils.debug("当前清晰度 = " + currentDpi);
            if (!isLandView) {
                // The real-three camera maps each level one step lower than the other layout: 1 is
                // HD, 3 is SD and 5 is Flow, where the other layout uses UHD, HD and SD. The
                // landscape button always uses the second mapping.
                BaseTxtImageview dpiView = isRealThreeCamera ? iv_rtcDpi : ivDpi;
                if (currentDpi == 1) {
                    dpiView.setImageChildBackground(isRealThreeCamera ? R.drawable.black_dpi_hd_icon : R.drawable.selector_lan_btn_uhd);
                    dpiView.setTxt(isRealThreeCamera ? R.string.HighDefinition : R.string.UHDdpi);
                } else if (currentDpi == 3) {
                    dpiView.setImageChildBackground(isRealThreeCamera ? R.drawable.black_dpi_sd_icon : R.drawable.selector_btn_hd);
                    dpiView.setTxt(isRealThreeCamera ? R.string.StandardDefinition : R.string.HighDefinition);
                } else if (currentDpi == 5) {
                    dpiView.setImageChildBackground(isRealThreeCamera ? R.drawable.black_dpi_ld_icon : R.drawable.selector_btn_bq);
                    dpiView.setTxt(isRealThreeCamera ? R.string.Flow : R.string.StandardDefinition);
                }
            } else {
                if (currentDpi == 1) {
                    iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_uhd);
                    iv_dpi2.setTxt(R.string.UHDdpi);
                } else if (currentDpi == 3) {
                    iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_hd);
                    iv_dpi2.setTxt(R.string.HighDefinition);
                } else if (currentDpi == 5) {
                    iv_dpi2.setImageChildBackground(R.drawable.selector_lan_btn_bq);
                    iv_dpi2.setTxt(R.string.StandardDefinition);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait. Only in portrait does it close the screen.
        if (!isLand) {
            onBackTaskPhoto();
            finish();
        } else {
            changeToPortrait();
        }
    }

    /**
     * 退出前截取背景图
     */
    private void onBackTaskPhoto() {
        // The background picture is taken only in portrait live view with a live connection. A
        // failure is ignored so back still closes the screen.
        if (!isLand && !isPlayback.get() && connectSuccess.get()) {
            try {
                screenBackgroundPhoto();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {

            //清除云录像缓存

            FileUtil.clearCloudCache(cloudCacheFolder);
            EventBus.getDefault().post(new SystemGcEvent());

        App.watchvideoChageChangeEvent = false;

        super.onDestroy();
        if (videoDecodec != null) {
            videoDecodec.setSpeed(1);

        }

        if (netWorkReceiver != null) {
            unregisterReceiver(netWorkReceiver);
        }
        // When the device supports PRESET, its playback speed is set back to 1 so the next session
        // does not start at a changed speed.
        if (cameraWrapper != null && cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false), this);
        }

        if (khjDownLoad != null) {
            khjDownLoad.stop();
            khjDownLoad.release();
        }

        if (delayToQueryCloudSub != null) {
            delayToQueryCloudSub.dispose();
            delayToQueryCloudSub = null;
        }
        if (delayToPlaySdSub != null) {
            delayToPlaySdSub.dispose();
            delayToPlaySdSub = null;
        }
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        DebugUtils.error("watch onDestroy");
        if (isPlayback.get() && cameraWrapper.getmCamera() != null) {
            cameraWrapper.playBackVideoStop();
        }
        isFirstIn = true;
        if (delayReconnectSubscrition != null) {//防止内存泄露
            delayReconnectSubscrition.dispose();
            delayReconnectSubscrition = null;
        }
        if (isRecordingMP4.get()) {//关闭录像文件
            closeRecordFile();
        }
        if (loadingView != null && loadingView.isShown()) {
            loadingView.hide();
        }

        //关闭AP模式

        if (cameraWrapper != null) {
            // Only AP mode drops the device connection here. Otherwise the connection stays and
            // only the local flag is cleared.
            if (cameraWrapper.isApMode()) {
                cameraWrapper.disconnect();
                connectSuccess.set(false);
            } else {
                connectSuccess.set(false);
            }
        }

        //停止所有语音

        isStopRecvAudio = true;

        if (khjAudio != null) {
            khjAudio.PlayStop();
            khjAudio.RecordStop();
            khjAudio.Release();
            khjAudio = null;
        }

        if (videoDecodec != null) {
            // The flag is set before the decoder is torn down and stays true afterwards.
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
        DebugUtils.debug("onDestroy*********************");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (khjMediaPlayer != null) {
            DebugUtils.error("播放器不空");
            // The player is closed only while playing but always released. The reference is
            // cleared even if release throws.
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
        // This cancels every pending OkGo request, not only the ones this screen started.
        OkGo.getInstance().cancelAll();


    }


    /**
     * 设置相关按钮是否可用
     *
     * @param b
     */
    public void enableButtons(boolean b) {
        DebugUtils.debug("设置失效" + b);

        iv_takePhoto.setEnabled(b);
        iv_takePhoto2.setEnabled(b);
        iv_rtcScreenshot.setEnabled(b);

        ivRecordVideo.setEnabled(b);
        iv_rtcRecordVideo.setEnabled(b);

        iv_receiveAudio.setEnabled(b);
        iv_receiveAudio2.setEnabled(b);
        iv_rtcSound.setEnabled(b);

        ivSendAudio.setEnabled(b);
        iv_lanSendAudio.setEnabled(b);
        iv_rtcSendAudio.setEnabled(b);
        // Status 2 is shown when sound is being received and 0 when it is not. 1 is the disabled
        // look.
        if (b) {
            setSoundViewStatus(isReceiveSound ? 2 : 0);
        } else {
            setSoundViewStatus(1);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("Activity", "onNewIntent");
        Bundle bundle = intent.getExtras();
        String UID = bundle.getString("UID", "");
        boolean isAp = bundle.getBoolean("AP", false);
        /**
         * UID不一致则重新初始化
         */
        if (!UID.equals(this.UID)) {
            /**
             * 如果在录像况下切换，需要停止本地录像
             */
            if (isRecordingMP4.get()) {
                // The recording is stopped through the button's own click handler, the same path a
                // user tap takes.
                if (isRealThreeCamera) {
                    iv_rtcRecordVideo.performClick();
                } else {
                    ivRecordVideo.performClick();
                }
            }

            /**
             * 连接不相同重新实例化
             */
            if (cameraWrapper != null) {
                cameraWrapper.disconnect();
                if (videoDecodec != null && mSurface != null) {
                    videoDecodec.videoDecodecDestorySurface();
                }
                cameraWrapper = null;
            }
            connectSuccess.set(false);
            isRunning.set(false);

            try {
                initCamera(UID, isAp);
                freshViews();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }

            // In landscape, the history click waits 1000 ms on the main thread so the switch back
            // to portrait happens before the history view opens.
            if (isPlayback.get()) {
                if (isLand) {
                    Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        changeToPortrait();
                        ivHistory.performClick();
                    });
                } else {
                    ivHistory.performClick();
                }
            }

            return;

        } else {
            /**
             * 处理云/SD操作
             */
            try {
                freshViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isPlayback.get()) {
                // With the same UID the connection is kept, and after 1000 ms only the playback
                // view is reopened.
                Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (isLand) {
                        changeToPortrait();
                    }
                    ivHistory.performClick();
                });
            }

        }
    }

    /**
     * 连续广告
     */
    private void MarqueeViewContinueRoll() {
        if (marqueeView != null) {
            // A stored slogan takes priority. If it is empty, the default scrolling text is used.
            if (TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext, "ad_slogan", ""))) {
                marqueeView.setContent(CommonUtil.getCloudADScrollerTxt());
                marqueeView.continueRoll();
            } else {
                marqueeView.setContent(SharedPreferencesUtil.getString(mContext, "ad_slogan", ""));
                marqueeView.continueRoll();

            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
        DebugUtils.error("------------onStart，onStart");

        if (llAdv != null) {
            // The ad bar is shown only to an admin, in live view, in portrait, on a non-4G device
            // and while showAdv is set.
            if (isAdmin && !isPlayback.get() && showAdv && !isLand && !is4GDev) {
                llAdv.setVisibility(View.VISIBLE);
            } else {
                llAdv.setVisibility(View.GONE);
            }
        }
        /**
         * 继续滚动广告词
         */

        if (!isApModule && isAdmin && !isLand) {
            MarqueeViewContinueRoll();
        }


        // The decoder is created here if it is missing, so a paused screen that was cleared can
        // start again.
        if (videoDecodec == null) {
            videoDecodec = new glVideoDecodec2();
        }

        /**
         * 检查设备是否关机
         */
        checkIfDeviceTurnOn();


        // Audio resumes only if the user had sound turned on.
        if (isReceiveSound) {
            isStopRecvAudio = false;
        }
        if (isPlayback.get()) {
            // A checked device button means SD-card playback, which goes through the decoder.
            // Otherwise it is cloud playback through khjMediaPlayer. onPause destroyed the decoder
            // surface, so it is created again here.
            if (rbDevice.isChecked()) {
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
                    // Cloud playback restarts only when a position was recorded. The value -1
                    // means there is nothing to resume, so the player is only resumed.
                    if (currentPosition != -1) {
                        khjMediaPlayer.play();
                        DebugUtils.debug("onStart khjMediaPlayer.play();");
                    } else {
                        DebugUtils.debug("onStart khjMediaPlayer.play();不调用");
                    }
                }
            }

        }


    }


    @Override
    protected void onPause() {
        super.onPause();
        DebugUtils.debug("WatchVideo On Pause");

        isStartVedio = true;
        isForeground = false;
        if (isRecordingAudio != null) {
            isRecordingAudio.set(false);

        }
        // Local recording is stopped by the same click handler before the screen leaves the
        // foreground.
        if (isRecordingMP4.get()) {
            if (isRealThreeCamera) {
                iv_rtcRecordVideo.performClick();
            } else {
                ivRecordVideo.performClick();
            }
        }

        /**
         * 切换到后台，防止继续按住
         */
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
        if (null != videoDecodec) {

            // The surface is destroyed on every pause. onStart creates it again for SD playback.
            videoDecodec.videoDecodecDestorySurface();
        }
        closeSendAudio();

        if (isPlayback.get() && !isPlaySDcard) {
            if (khjMediaPlayer != null) {
                // Cloud playback is muted in the background rather than stopped.
                khjMediaPlayer.setVolume(0);
            }
        }

        // While permissions are being requested, the streams keep running so the view is unchanged
        // on return.
        if (isGotoApplyPermission) {
            /**
             * 去申请权限时不停止音视频
             */
            return;
        }

        /**
         * ipc锁屏取消观看，停止接收声音
         */
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {

            DebugUtils.debug("停止视频音频");

            // The device stops being watched and its buffered audio is dropped. The streams stop
            // and the callbacks are detached so a paused screen gets no pushes.
            cameraWrapper.setWatching(false);

            cameraWrapper.getmCamera().cleanAudioBuf();


            cameraWrapper.stopReceiveVideo();
            cameraWrapper.stopReceiveAudio();
            cameraWrapper.stopSendAudio();
            cameraWrapper.setOnOffLineCallback(null, false);
            cameraWrapper.setPushCallback(null);
        }


    }

    /**
     * Stops everything tied to visibility. After this, isForeground and isRunning are false, so
     * later callbacks can see that the screen is in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        DebugUtils.debug("WatchVideo On Stop");
        isForeground = false;
        if (marqueeView != null) {
            marqueeView.stopRoll();
        }
        stopShowNetSpeed();
        isStopRecvAudio = true;

        // Subscriptions are disposed and set to null, so the null checks elsewhere tell whether
        // one is still pending.
        if (delayToPlaySdSub != null) {
            delayToPlaySdSub.dispose();
            delayToPlaySdSub = null;
        }

        if (playBackSubcrition != null) {
            playBackSubcrition.dispose();
            playBackSubcrition = null;
        }


        // Device-side playback is stopped only when a camera object exists.
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            cameraWrapper.playBackVideoStop();
        }

        isRecordingAudio.set(false);

        DebugUtils.error("停止接收视频");

        // The player is stopped and suspended only in playback mode while it is actually playing;
        // a paused or idle player is left as it is.
        if (isPlayback.get() && khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
            khjMediaPlayer.stop();
            khjMediaPlayer.suspend();
        }


        isRunning.set(false);

        stopShowNetSpeed();

        if (khjAudio != null) {
            khjAudio.PlayStop();
            khjAudio.RecordStop();
        }

        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
            videoDecodec.disableAudio();
        }
    }

    /**
     * Reports the bytes counted since the last call, then resets the counter. After three calls in
     * a row with no data (noDataTimes at 0, 1, then 2), a reconnect runs once; later empty calls
     * do nothing until data arrives and resets the count.
     */
    public void updateViewData() {

        if (totalVideo.get() == 0) {
            // The reconnect happens only for live view in the foreground, and only when the
            // current SSID contains the UID. The SSID check and reconnect run on the io scheduler,
            // not the caller's thread.
            if (noDataTimes == 2 && !isPlayback.get() && isForeground) {
                cameraWrapper.reconnectTimes.set(3);
                Observable.just(1).subscribeOn(Schedulers.io()).subscribe(integer -> {
                    if (wiFiUtil != null && !TextUtils.isEmpty(wiFiUtil.getSSID()) && wiFiUtil.getSSID().contains(UID)) {
                        cameraWrapper.reconnect();
                    }
                });

                DebugUtils.error("收不到视频断线");
            }
            noDataTimes++;
        } else {
            noDataTimes = 0;
        }


        // Integer division: a count of 3,145,728 gives 1,048,576, shown as "1.00MB/s"; a count of
        // 5 gives 1.
        btnSpeed.setText(getSpeed(totalVideo.get() / 3));
        tvSpeed.setText(getSpeed(totalVideo.get() / 3));
        totalVideo.set(0);

    }

    /**
     * Threshold is 1,048,576: below it the value is shown in KB/s (1536 gives "1.50KB/s"),
     * otherwise in MB/s, always with two decimals.
     */
    private String getSpeed(double value) {
        if (value >= 1024 * 1024) {
            return showFloatFormat.format(value / (1024 * 1024)) + "MB/s";
        } else {
            return showFloatFormat.format(value / 1024) + "KB/s";
        }
    }

    /**
     * Creates the cloud player. The three-camera display mode follows the orientation at creation
     * time; other devices keep the player's default mode.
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
        khjMediaPlayer.setEventListener((player, event, arg1, arg2) -> {
            switch (event) {
                // the opened video is ready to play
                case 2: {
                    videoDecodec.setLive(false);
                    // With no cloud list position selected, only live mode is turned off: no
                    // volume, seek, caching or UI changes follow.
                    if (currentCloudVideoIndex == -1) {
                        return;
                    }

                    if (!isReceiveSound) {
                        player.setVolume(0);
                    } else {
                        player.setVolume(100);
                    }

                    // currentPosition is -1 unless a resume point was set; it is reset before each
                    // new clip opens, so a new clip does not start at the old offset.
                    if (currentPosition != -1) {
                        player.seek(currentPosition);
                    }

                    // Once more than three cached clip paths have built up (four or more), all of
                    // those files are deleted and the list starts again.
                    if (previousCloudVideoPathList != null && previousCloudVideoPathList.size() > 3) {
                        for (String path : previousCloudVideoPathList) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        previousCloudVideoPathList.clear();
                    }


                    if (cloudFileBeanList != null && currentCloudVideoIndex < cloudFileBeanList.size() - 1) {
                        DebugUtils.error("ready 后开始下载下一条视频" + currentCloudVideoIndex);
                        // peek at the next entry to cache it in advance
                        CloudFileBean bean = cloudFileBeanList.get(++currentCloudVideoIndex);
                        currentCloudVideoIndex--;
                        try {
                            downloadCacheCloudVideo(bean.getRealUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugUtils.error(e.getMessage());

                        }
                    }

                    if (isLongTimeNotOperated()) {
                        cameraWrapper.disconnect();
                    }

                    DebugUtils.debug("云存储播放下一段倍速设置为:" + currentPlayBackSpeed);
                    // The chosen rate is applied again to each new clip, so the playback speed
                    // carries over from clip to clip.
                    player.setPlayRate(currentPlayBackSpeed);
                    player.play();

                    // View changes are moved to the main thread through observeOn below.
                    Consumer<Integer> call = (x) -> {
                        if (loadingView.isShown()) {
                            DebugUtils.debug("loadingView.smoothToHide()");
                            loadingView.hide();
                        } else {
                            DebugUtils.debug("loadingView.已经隐藏了");
                        }

                        if (isReceiveSound) {
                            checkAudio(true);
                        }

                        img_videoSwitch.setSelected(false);
                        changeLanVideoSwitchTxt(false);
                        iv_takePhoto.setEnabled(true);
                        iv_takePhoto2.setEnabled(true);
                        iv_rtcScreenshot.setEnabled(true);
                        iv_receiveAudio2.setEnabled(true);
                        ivSendAudio.setEnabled(true);
                        iv_lanSendAudio.setEnabled(true);
                        iv_rtcSendAudio.setEnabled(true);
                        enableButtons(true);

                        // Recording stays disabled during cloud playback, while snapshots and
                        // audio are enabled.
                        ivRecordVideo.setEnabled(false);
                        iv_rtcRecordVideo.setEnabled(false);

                        stopCloudProgress();



                        if (currentCloudVideoIndex != -1 && cloudFileBeanList != null && currentCloudVideoIndex <= cloudFileBeanList.size() - 1) {
                            cloudFileBean = cloudFileBeanList.get(currentCloudVideoIndex);
                            DebugUtils.debug("cloudFileBean.getAlarmType() = " + cloudFileBean.getAlarmType());
                            int alarmType = cloudFileBean.getAlarmType();
                            // The first matching branch wins, so only one icon group is shown.
                            // Type 6 is tested before the isAlarm checks and shows both the motion
                            // and the voice icon.
                            if (alarmType == 6) {
                                ivMoveDetect.setVisibility(View.VISIBLE);
                                ivVoiceDetect.setVisibility(View.VISIBLE);
                            } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.vehicle, alarmType)
                                    || CameraWrapper.isAlarm(CameraWrapper.ALARM.pets, alarmType)
                                    || CameraWrapper.isAlarm(CameraWrapper.ALARM.nonMotorizedVehicle, alarmType)) {
                                iv_aiDetect.setVisibility(View.VISIBLE);
                            } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.humanoid, alarmType)) {
                                iv_humanoid.setVisibility(View.VISIBLE);
                            } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.move, alarmType)
                                    || CameraWrapper.isAlarm(CameraWrapper.ALARM.area, alarmType)) {
                                ivMoveDetect.setVisibility(View.VISIBLE);
                            } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.voice, alarmType)) {
                                ivVoiceDetect.setVisibility(View.VISIBLE);
                            } else if (CameraWrapper.isAlarm(CameraWrapper.ALARM.pirAlarm, alarmType)) {
                                iv_pir.setVisibility(View.VISIBLE);
                            }

                            DebugUtils.debug(cloudFileBean.getRealUrl());
                            long startTime = cloudFileBean.getDrawTime();
                            // Times are in milliseconds. For example, a clip drawn 10 s before
                            // midnight and 20 s long ends 10 s after midnight, which is past
                            // todayEnd (midnight minus 5 s), so the next day has to be checked.
                            todayEnd = DateUtils.getTodayEnd(startTime) - 5000;
                            // The long literal keeps the seconds-to-milliseconds product from
                            // overflowing int.
                            long endTime = startTime + (cloudFileBean.getTimeLength() * 1000l);
                            if (endTime > todayEnd) {
                                isCheckNextDay = true;
                                DebugUtils.error("需要检测跨天***********");
                            }
                            // If the clip ends within the last 15 s of its day, the next day's
                            // list is queried: from todayEnd + 1 s to the next day's end.
                            if (endTime > DateUtils.getTodayEnd(startTime) - (15 * 1000l)) {
                                queryFileList(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000, DateUtils.getTodayEnd(DateUtils.getTodayEnd(cloudFileBean.getDrawTime()) + 1000), false, false);
                            }
                            openCloudProgress();
                        }
                    };


                    // On error, only the loading view is hidden; buttons and icons keep their
                    // previous state.
                    Consumer<Throwable> exception = (e) -> {
                        if (loadingView.isShown()) {
                            DebugUtils.debug("loadingView.smoothToHide()");
                            loadingView.hide();
                        }
                    };


                    Observable.just(event).observeOn(AndroidSchedulers.mainThread()).subscribe(call, exception);
                }
                break;
                // the current video has finished, move on to the next one
                case 1: {
                    Consumer<Integer> call = (x) -> {
                        ivMoveDetect.setVisibility(View.GONE);
                        ivVoiceDetect.setVisibility(View.GONE);
                        iv_humanoid.setVisibility(View.GONE);
                        iv_aiDetect.setVisibility(View.GONE);
                        iv_pir.setVisibility(View.GONE);
                        img_videoSwitch.setSelected(true);
                        changeLanVideoSwitchTxt(true);
                        enableButtons(false);
                        seekTo = 0;
                        stopCloudProgress();

                        // Moves on only when a clip has already been shown (cloudFileBean is set)
                        // and a later entry exists; after the last entry, playback simply ends.
                        if (cloudFileBeanList != null && currentCloudVideoIndex < cloudFileBeanList.size() - 1 && cloudFileBean != null) {
                            DebugUtils.error("当前data条目" + currentCloudVideoIndex);
                            CloudFileBean bean = cloudFileBeanList.get(++currentCloudVideoIndex);
                            try {
                                String[] split = bean.getRealUrl().split("/");
                                // The file name is the last path segment up to "?":
                                // ".../x/clip.mp4?k=1" gives "clip.mp4". A URL without "?" makes
                                // substring throw; the catch logs it and no next clip is opened.
                                String videoName = split[split.length - 1].substring(0, split[split.length - 1].indexOf("?"));
                                String filePath = cloudCacheFolder.getAbsolutePath() + "/" + videoName;
                                if (FileUtil.isExist(cloudCacheFolder.getAbsolutePath(), videoName)) {
                                    player.close();
                                    currentPosition = -1;
                                    player.open(filePath);
                                    // Only locally cached files are recorded for later deletion;
                                    // streamed URLs are not.
                                    previousCloudVideoPathList.add(filePath);
                                    DebugUtils.debug("缓存云存储视频存在 播放本地缓存视频:" + videoName);
                                } else {
                                    player.close();
                                    currentPosition = -1;
                                    player.open(bean.getRealUrl());
                                    DebugUtils.debug("缓存云存储不存在 播放Url视频:" + videoName);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DebugUtils.error(e.getMessage());

                            }
                        }
                    };

                    Observable.just(event).observeOn(AndroidSchedulers.mainThread()).subscribe(call);

                }
                break;
            }
        });
        // Attaches the surface now if it already exists.
        if (mSurface != null) {
            khjMediaPlayer.setSurface(mSurface);
        }
    }
    /**
     * Loads the cloud clip list for the day of startTime, cached per day start in the camera
     * wrapper's cloud map. Past days are fetched once. Today is drawn from cache and topped up
     * from the last cached clip.
     */
    private void queryFileList(long startTime, long endTime, boolean showLoading, boolean needUpdateProgress) {

        DebugUtils.debug("queryFileList:" + TimeUtil.getCurrDateTime(startTime) + "*" + TimeUtil.getCurrDateTime(endTime));


        // A recType of -1 means nothing is queried or drawn.
        if (cameraWrapper == null || cameraWrapper.getDeviceEntity().getRecType() == -1) {
            return;
        }
        long today = DateUtils.getTodayStart(System.currentTimeMillis());
        long startDay = DateUtils.getTodayStart(startTime);
        List<CloudFileBean> list = cameraWrapper.getCloudMap().get(startDay);

        if (today != startDay) {

            // For a past day any cached list, empty or not, is reused without a network call.
            if (list != null) {

                if (needUpdateProgress) {
                    // Results only reach the ruler while in cloud playback mode, so a late
                    // response cannot redraw the ruler for SD card playback.
                    if (isPlayback.get()) {
                        if (!isPlaySDcard) {
                            DebugUtils.debug("云存储已有缓存数据");
                            cloudFileBeanList = list;
                            drawRuler(list);
                        }
                    }
                }


            } else {
                // A context is passed only when showLoading is set, otherwise null.
                BaseJsonCallBack callBack = new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(showLoading ? mContext : null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        List<CloudFileBean> retData = response.body().getData();
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(startTime));
                        if (retData == null) {
                            retData = new ArrayList<>(0);
                        }
                        // Even an empty result is cached, so a past day with no recordings is not
                        // fetched again.
                        cameraWrapper.getCloudMap().put(startDay, retData);
                        DebugUtils.error("当前云文件列表大小：" + retData.size());
                        if (needUpdateProgress) {
                            if (isPlayback.get()) {
                                if (!isPlaySDcard) {
                                    cloudFileBeanList = retData;
                                    drawRuler(cloudFileBeanList);
                                }
                            }
                        }
                    }
                };
                NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), startTime, endTime, callBack);
            }
        } else {
            // An empty cached list for today counts as no cache, and the whole range is fetched
            // and replaces it.
            if (list != null && !list.isEmpty()) {
                //今天已有缓存：从最后一个缓存节点到endTime补充查询
                long endDrawTime = list.get(list.size() - 1).getDrawTime();
                if (needUpdateProgress) {
                    cloudFileBeanList = list;
                    drawRuler(list);
                }

                NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), endDrawTime, endTime, new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        List<CloudFileBean> retData = response.body().getData();
                        if (retData == null) {
                            retData = new ArrayList<>(0);
                        }
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(startTime));


                        if (list.size() > 0 && retData.size() > 0) {

                            if (retData.get(retData.size() - 1).getDrawTime() > list.get(list.size() - 1).getDrawTime()) {
                                // list is the same object held in the cloud map, so appending here
                                // updates today's cache in place. It only appends when the fetched
                                // tail is later than the cached tail.
                                list.addAll(retData);
                            }
                        }

                        DebugUtils.error("当前云文件列表大小：" + list.size());
                        if (needUpdateProgress) {
                            if (isPlayback.get()) {
                                if (!isPlaySDcard) {
                                    cloudFileBeanList = list;
                                    drawRuler(cloudFileBeanList);
                                }
                            }
                        }
                    }
                });


            } else {

                BaseJsonCallBack callBack = new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(showLoading ? mContext : null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        List<CloudFileBean> retData = response.body().getData();
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(startTime));
                        if (retData == null) {
                            retData = new ArrayList<>(0);
                        }
                        cameraWrapper.getCloudMap().put(startDay, retData);
                        DebugUtils.error("当前云文件列表大小：" + retData.size());
                        if (needUpdateProgress) {
                            if (isPlayback.get()) {
                                if (!isPlaySDcard) {
                                    cloudFileBeanList = retData;
                                    drawRuler(cloudFileBeanList);
                                }
                            }
                        }
                    }
                };
                NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), startTime, endTime, callBack);
            }
        }


    }

    private void drawRuler(List<CloudFileBean> mCloudFileBeanList) {
        if (timeSlots == null || tRuler == null) {
            return;
        }
        timeSlots.clear();
        // An empty or null list clears the ruler and shows the no-videos toast.
        if (mCloudFileBeanList == null || mCloudFileBeanList.isEmpty()) {
            ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
            tRuler.clear();
        } else {


            // All slots share the midnight of the first clip's day as their base.
            long startTime = DateUtils.getTodayStart(mCloudFileBeanList.get(0).getDrawTime());
            for (CloudFileBean mCloudFileBean : mCloudFileBeanList) {
                long mDrawTime = mCloudFileBean.getDrawTime();
                // Each slot runs from the clip start to start plus its length plus padding: 5 s
                // for recType 1 and 2 s otherwise. For example, a 60 s clip at 10:00:00 ends at
                // 10:01:05 or 10:01:02.
                if (cameraWrapper.getDeviceEntity().getRecType() == 1) {
                    timeSlots.add(new TimeSlot(startTime, mDrawTime, mCloudFileBean.getDrawTime() + mCloudFileBean.getTimeLength() * 1000L + 5 * 1000, mCloudFileBean.getAlarmType()));
                } else {
                    timeSlots.add(new TimeSlot(startTime, mDrawTime, mCloudFileBean.getDrawTime() + mCloudFileBean.getTimeLength() * 1000L + 2 * 1000, mCloudFileBean.getAlarmType()));
                }
            }
            tRuler.setVedioTimeSlot(timeSlots);


        }

    }

    /**
     * Opens the cloud clip covering playTime. A null list or no match closes the player and shows
     * the no-recording toast.
     */
    private void playCloudVideo(long playTime, boolean shouldSeek) {
        if (cloudFileBeanList == null) {

            if (khjMediaPlayer != null) {
                khjMediaPlayer.close();
                currentCloudVideoIndex = -1;
                currentPosition = -1;
                loadingView.hide();
            }
            DebugUtils.debug("没有找到云");
            dismissLoading();
            ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
            return;
        }

        ivMoveDetect.setVisibility(View.GONE);
        ivVoiceDetect.setVisibility(View.GONE);
        iv_humanoid.setVisibility(View.GONE);
        iv_aiDetect.setVisibility(View.GONE);

        int index;
        if (shouldSeek) {
            // Seeking uses findArrayIndexOrNeedData, and other lookups use binSearch. Either
            // returns -1 when no clip matches.
            index = BinarySearch.findArrayIndexOrNeedData(cloudFileBeanList, playTime);

        } else {
            index = BinarySearch.binSearch(cloudFileBeanList, playTime);
        }
        DebugUtils.warn("cloud", index + "*" + TimeUtil.getCurrDateTime(playTime) + "**" + cloudFileBeanList.size());


        if (index != -1) {
            CloudFileBean mCloudFileBean = cloudFileBeanList.get(index);
            String mCloudUrl = mCloudFileBean.getRealUrl();

            currentCloudVideoIndex = index;

            DebugUtils.debug(mCloudUrl);
            if (khjMediaPlayer == null) {
                initBDPlayer();
            }
            // When seeking lands past the end of the found clip, playback starts at the clip's
            // beginning instead. For example, a clip at 10:00:00 lasting 60 s and a seek to
            // 10:01:30 gives an offset of 90 s, which exceeds 60 s, so the offset becomes 0.
            long playCloudTime = shouldSeek && (playTime - mCloudFileBean.getDrawTime()) > mCloudFileBean.getTimeLength() * 1000L ? mCloudFileBean.getDrawTime() : playTime;
            try {
                currentPosition = playCloudTime - mCloudFileBean.getDrawTime();
                // Without a seek, an offset beyond the clip length plays nothing and reports no
                // recording.
                if (currentPosition > mCloudFileBean.getTimeLength() * 1000L) {
                    DebugUtils.debug("noRecordedVideo:");
                    dismissLoading();
                    ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
                    loadingView.hide();

                } else {

                    DebugUtils.warn(khjMediaPlayer.getDuration() / 1000 + "***" + currentPosition / 1000);
                    // Offsets above 57 000 ms are clamped to 58 000 ms. For example, 59 500
                    // becomes 58 000.
                    if (currentPosition > 57 * 1000) {
                        currentPosition = 58 * 1000;

                    }

                    img_videoSwitch.setSelected(false);
                    changeLanVideoSwitchTxt(false);
                    DebugUtils.debug(mCloudUrl);
                    DebugUtils.debug("云存储播放下一段倍速设置为:" + currentPlayBackSpeed);
                    // The rate is set before open so every new clip keeps the chosen playback
                    // speed.
                    khjMediaPlayer.setPlayRate(currentPlayBackSpeed);
                    khjMediaPlayer.open(mCloudUrl);

                }
                DebugUtils.error(khjMediaPlayer.getDuration() / 1000 + "***" + currentPosition / 1000);
            } catch (Exception e) {
                loadingView.hide();
                dismissLoading();
                e.printStackTrace();
            }


        } else {
            // With no clip at this time, snapshots are disabled and the index and position are
            // reset.
            iv_takePhoto2.setEnabled(false);
            currentCloudVideoIndex = -1;

            if (khjMediaPlayer != null) {
                khjMediaPlayer.close();
                currentPosition = -1;
                loadingView.hide();
            }
            DebugUtils.debug("没有找到云");
            dismissLoading();
            ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
        }

    }


    /**
     * Downloads the clips overlapping the start time and duration shown on screen into one file
     * under deviceFolder, then saves it to the album. An existing file with the same name is not
     * downloaded again.
     */
    private void downloadCloudVideo() {
        if (khjDownLoad == null) {
            khjDownLoad = new KhjDownLoad();
        }

        if (null != khjMediaPlayer) {
            khjMediaPlayer.close();
            currentPosition = -1;
        }
        stopCloud.set(false);
        long startTime = TimeUtil.date2Long(tvStartTime.getText().toString());
        // tvDuration holds minutes. For example, "5" gives endTime = startTime + 300 000 ms. Text
        // that is not a number throws NumberFormatException.
        long endTime = startTime + 60_000 * Integer.parseInt(tvDuration.getText().toString());
        DebugUtils.debug("startTime:" + TimeUtil.getCurrDateTime(startTime));
        DebugUtils.debug("endTime:" + TimeUtil.getCurrDateTime(endTime));
        int[] videoIndexArray = BinarySearch.searchVideos(cloudFileBeanList, startTime, endTime);
        ArrayList<String> videoList = new ArrayList<>();
        // searchVideos yields the first and last index in range. A null result or first > last
        // means no clip overlaps.
        if (videoIndexArray == null || videoIndexArray[0] > videoIndexArray[1]) {
            ToastUtil.showToast(R.string.noCloudRecord);
            return;
        }
        for (int i = videoIndexArray[0]; i <= videoIndexArray[1]; i++) {
            String realUrl = cloudFileBeanList.get(i).getRealUrl();
            DebugUtils.debug(TimeUtil.long2String(cloudFileBeanList.get(i).getDrawTime(), "yyyy_MM_dd_HH_mm_ss"));
            videoList.add(realUrl);
        }

        long startDrawTime = cloudFileBeanList.get(videoIndexArray[0]).getDrawTime();
        long endDrawTime = cloudFileBeanList.get(videoIndexArray[1]).getDrawTime();
        // The file is named after the midpoint of the first and last clip starts. For example,
        // 10:00:00 and 10:04:00 give 10:02:00. The same range therefore maps to the same name,
        // which the existence check below relies on.
        long currentTimeMillis = (startDrawTime + endDrawTime) / 2;
        DebugUtils.debug("下载文件第一个：" + TimeUtil.long2String(cloudFileBeanList.get(videoIndexArray[0]).getDrawTime(), "yyyy_MM_dd_HH_mm_ss"));
        DebugUtils.debug("下载文件最后一个：" + TimeUtil.long2String(cloudFileBeanList.get(videoIndexArray[1]).getDrawTime(), "yyyy_MM_dd_HH_mm_ss"));
        DebugUtils.debug("下载文件最后一个：" + TimeUtil.long2String(currentTimeMillis, "yyyy_MM_dd_HH_mm_ss"));
        // Three-camera devices get "_three_" before the extension so their files differ from
        // single-camera downloads.
        String suffix = cameraWrapper.isThreeCameraDev() ? "_three_" : "";
        String videoName = TimeUtil.long2String(currentTimeMillis, "yyyy_MM_dd_HH_mm_ss")
                + "_" + cameraWrapper.getDeviceEntity().getDeviceInfoId()
                + suffix + ".mov";
        path = deviceFolder.getAbsolutePath() + "/" + videoName;
        //文件已存在，不允许重复下载
        if (FileUtil.isExist(deviceFolder.getAbsolutePath(), videoName)) {
            ToastUtil.showToast(R.string.redundantDownload);
            return;
        }

        DebugUtils.debug("开始下载云存储");
        //开始下载
        Observable<VideoDownloadBean> observable = Observable.create(emitter -> {
            khjDownLoad.start(videoList, path, (index, errorCode, videoLength, downloadSize) -> {
                DebugUtils.debug("index:" + index + "*code:" + errorCode + "*current:" + downloadSize + "total:" + videoLength);
                VideoDownloadBean videoDownloadBean = new VideoDownloadBean(index, errorCode, videoLength, downloadSize, videoList.size());
                // A non-zero errorCode completes the stream instead of erroring, so doFinally
                // still runs the save step. That step then reports failure only if no file exists.
                if (errorCode == 0) {
                    if (downloadSize >= videoLength) {
                        // The stream completes only when the last clip is fully downloaded.
                        // Partial progress and finished earlier clips are emitted as progress.
                        if (index == videoList.size() - 1) {
                            emitter.onComplete();
                        } else {
                            emitter.onNext(videoDownloadBean);
                        }
                    } else {
                        emitter.onNext(videoDownloadBean);
                    }
                } else {
                    emitter.onComplete();
                }
            });
        });

        observable.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showDownloadingDialog())
                .doFinally(this::saveCloudVideoToPhoto)
                .subscribe(videoDownloadBean -> {
                    // Progress is applied only while the dialog is showing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setProgress(videoDownloadBean.getProgress());
                    }
                });
    }

    /*
     *  ====================================================================================================================
     *  保存云存储视频到相册
     * */
    private void saveCloudVideoToPhoto() {
        showLoading(getString(R.string.Saving));
        io.reactivex.Observable.<Boolean>create(emitter -> {
            // The save runs on the io scheduler and its disposable joins mDisposable.
            String videoName = path.substring(path.lastIndexOf("/") + 1);
            DebugUtils.warn("视频名字" + videoName);
            boolean isSuccess = false;
            File videoFile = new File(path);
            if (videoFile.exists()) {
                isSuccess = SaveMediaUtils.saveVideoToAlbum(mContext, path, true);
            } else {
                DebugUtils.debug("文件不存在");
            }
            emitter.onNext(isSuccess);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> mDisposable.add(disposable))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // stopCloud set means the download was cancelled. A cancel toast replaces the
                // result toast, and the flag is reset for the next download.
                if (!stopCloud.get()) {
                    if (result) {//文件下载完成，展示下载成功
                        MainToastUtil.showIconHToast(mContext, getString(R.string.cloudVideoDownloadFinish), MainToastUtil.TOAST_TYPE.SUCCESS);
                    } else {
                        DebugUtils.debug("下载云存储失败");
                        MainToastUtil.showIconHToast(mContext, getString(R.string.cloudVideoDownloadFailureTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                } else {
                    ToastUtil.showToast(R.string.DownloadCancel);
                    stopCloud.set(false);
                }
                // Views and the downloader are only touched while the activity is not finishing.
                if (!isFinishing()) {
                    llDownload.setVisibility(View.GONE);
                    khjDownLoad.stop();

                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                MainToastUtil.showIconHToast(mContext, getString(R.string.cloudVideoDownloadFailureTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!isFinishing()) {
                    llDownload.setVisibility(View.GONE);
                    khjDownLoad.stop();
                }

            }

            @Override
            public void onComplete() {
                // Only the "Saving" loading view is dismissed here. The progress dialog is closed
                // in onNext or onError.
                dismissLoading();
            }
        });
    }
    private void downloadCacheCloudVideo(String url) {
        List<String> downloadList = new ArrayList<>();
        downloadList.add(url);
        // The URL must contain '?'. The cache name is the last path segment up to the query, so
        // ".../v/clip.mp4?x=1" gives "clip.mp4".
        String[] split = url.split("/");
        String s = split[split.length - 1];
        String substring = s.substring(0, s.indexOf("?"));
        cacheCloudPath =   cloudCacheFolder.getAbsolutePath() + "/" + substring;

        DebugUtils.debug("cacheCloudPath:" + cacheCloudPath);
        // cacheCloudPath is already set when the file exists, so callers get the cached path
        // without a download.
        boolean exist = FileUtil.isExist(cloudCacheFolder.getAbsolutePath(), substring);
        if(exist){
            DebugUtils.debug("缓存云存储视频存在:"+substring);
            return;
        }
        DebugUtils.debug("开始下载云存储");
        // A downloadCode of 0 means the file was written to cacheCloudPath.
        NetModel.getInstance().downloadFile(url, cacheCloudPath, downloadCode -> {
            if (downloadCode == 0) {
                DebugUtils.debug("云存储下载完成:" + Thread.currentThread());

            } else {
                DebugUtils.debug("云存储下载失败");
            }
        });
    }

    private void showDownloadingDialog() {
        progressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Progress is in percent, 0 to 100.
        progressDialog.setMax(100);
        // Negative button stops the download, sets stopCloud and deletes the file at path if it
        // exists.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialogInterface, i) -> {
            DebugUtils.error("取消了啊");
            dialogInterface.dismiss();
            khjDownLoad.stop();
            stopCloud.set(true);
            if(path!=null) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
        progressDialog.setTitle(getString(R.string.downloading));


        // Stops the download and sets stopCloud, but keeps any file at path.
        progressDialog.setOnCancelListener(dialogInterface -> {
            DebugUtils.error("取消了啊");
            dialogInterface.dismiss();
            khjDownLoad.stop();
            stopCloud.set(true);
        });
        progressDialog.show();
    }


    @Subscribe
    public void finishSelf(FinishWatchEvent event){
        finish();
    }


    private void showDialogToSettingWifi()
    {
        // Set before the dialog, even when the activity is finishing. The hotspot timeout resets
        // it.
        isSetWIFI = true;
        if(!mContext.isFinishing()) {
            new IOSAlertDialog(mContext).init()
                .setTitle(getString(R.string.tips))
                .setMsg(getString(R.string.WatchVideoApTipsDescriptor))
                .setPositiveButton(getString(R.string.commit), view -> applyApPermission())
                .setClickBlankCancellation(false).show();
        }
    }

    private void applyApPermission() {
        // Both location permissions must be granted. Otherwise gotoDeviceAp runs as the grant
        // callback.
        boolean isGranted = XXPermissions.isGranted(mContext, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
        if (isGranted) {
            gotoDeviceAp();
        } else {
            requestPermission(mContext, this::gotoDeviceAp,
                    getString(R.string.denyLocationPermissionLedTo),
                    getString(R.string.AddTypeApplyForLocalPermissionDescription),
                    new String[]{Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION});
        }
    }

    private void gotoDeviceAp() {

        boolean locationOpen = LocationUtil.isOPen(mContext);
        // With location off, the user is sent to the system settings and pairing does not continue
        // from here.
        if (!locationOpen) {//没开启定位
            new IOSAlertDialog(mContext).init()
                .setTitle(App.context.getString(R.string.tips))
                .setMsg(App.context.getString(R.string.openLocation))
                .setPositiveButton(App.context.getString(R.string.commit), view -> {
                    // 转到手机设置界面，用户设置GPS
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }).setClickBlankCancellation(false).show();
        } else {//定位开启
            // Nothing happens when wiFiUtil is null.
            if(wiFiUtil!=null){
                apCameraSSid = deviceEntity.getReserve1();
                // Already on the device hotspot, so only the camera connection is redone.
                if (wiFiUtil.getSSID().equals(apCameraSSid)) {
                    cameraWrapper.reconnect();
                }else{
                    linkWifiEvent = true;
                    // Dispose the previous timer so only one timeout is pending at a time.
                    if(linkWifiSub!=null && !linkWifiSub.isDisposed()){
                        linkWifiSub.dispose();
                    }
                    // 20 s timeout for joining the device hotspot. If it fires, it clears
                    // isSetWIFI, sets status 2 and posts message 0 to show a retry.
                    linkWifiSub = Observable.timer(20L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> mDisposable.add(disposable)).subscribe(aLong -> {
                            DebugUtils.debug("连接设备热点超时，显示重试按钮");
                            isSetWIFI = false;
                            if(cameraWrapper!=null) cameraWrapper.setStatus(2);
                            mWeakHandler.sendEmptyMessage(0);
                        });
                    WifiUtilBean wifiUtilBean = new WifiUtilBean();
                    wifiUtilBean.ssid = apCameraSSid;
                    wifiUtilBean.setApPwd();
                    wiFiUtil.gotoLinkWifi(wifiUtilBean, WatchVideoActivity.this);
                }
            }
        }
    }


    private void openCloudProgress() {
        stopCloudProgress();
        // Ticks every second after a 1 s delay, on the main thread. stopCloudProgress first keeps
        // a single ticker.
        cloudProgressSub = Observable.interval(1,1L,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if(!iv_takePhoto2.isEnabled()){
                iv_takePhoto2.setEnabled(true);
            }
            currentPosition = khjMediaPlayer.getCurrentDuration();
            // A position of 0 keeps the last clock value instead of snapping back to the file
            // start. For example, drawTime 1,000,000 plus position 5,000 gives 1,005,000.
            if (currentPosition != 0) {
                currentTimeMillis = (cloudFileBean.getDrawTime() + currentPosition);
            }
            String dateByCurrentTiem = DateUtils.getDateByCurrentTiem(currentTimeMillis);
            // The calendar text changes only when the formatted date differs.
            if(!TextUtils.isEmpty(dateByCurrentTiem) && !dateByCurrentTiem.contentEquals(tvCalendar.getText().toString())){
                tvCalendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                // Once playback reaches today, there is no later day to step to.
                if(currentTimeMillis>=DateUtils.getTodayStart(System.currentTimeMillis())){
                    tv_next.setVisibility(View.GONE);
                }
            }
            // Compares whole seconds. For example, a todayEnd of 23:59:59.999 gives 23:59:59 s,
            // plus 1 is midnight, so the switch happens once playback reaches the next day's first
            // second.
            if(isCheckNextDay && (currentTimeMillis / 1000)>= ((todayEnd / 1000) + 1)){
                DebugUtils.debug("播放到当前的最后一秒，跳转到下一天播放到当前的最后一秒，跳转到下一天");
                if(currentTimeMillis > DateUtils.getTodayStart(System.currentTimeMillis())){
                    tv_next.setVisibility(View.GONE);
                }
                // Next-day window runs from the end of drawTime's day plus 1 s to the next day's
                // end. The index is reset and isCheckNextDay is cleared, so the query
                // fires once per crossing.
                queryFileList(DateUtils.getTodayEnd(cloudFileBean.getDrawTime())+1*1000, DateUtils.getTodayEnd(DateUtils.getTodayEnd(cloudFileBean.getDrawTime())+1*1000), false, true);
                currentCloudVideoIndex = -1;
                isCheckNextDay = false;

            }
            // While pauseMoving is set, the ruler keeps its position.
            if(!pauseMoving) {
                if(currentPosition!=0) tRuler.setCurrentTimeMillis(cloudFileBean.getDrawTime() + currentPosition);
            }

        });
        mDisposable.add(cloudProgressSub);
    }

    /**
     * Safe to call repeatedly, since the field is nulled after dispose.
     */
    private void stopCloudProgress() {
        if (cloudProgressSub != null) {
            cloudProgressSub.dispose();
            cloudProgressSub = null;
        }
    }


    private synchronized void SetDip() {
        isStartVedio = false;
        DebugUtils.debug("huangmin", "SetDip isStartVedio = " + isStartVedio + "definitionIndex = " + definitionIndex);
    }


    private void rebootDevice() {
        Camera mCamera = cameraWrapper.getmCamera();
        if(mCamera==null) return;
        mCamera.deviceReboot(bEnable -> Observable.just(bEnable).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
            DebugUtils.debug("WatchVedio rebootDevice = " + String.valueOf(aBoolean));
        }));
    }




    /**
     * 强制升级里面获取最新版本
     */
    private void mandatoryUpgradeOrNot() {
        DebugUtils.debug("mandatoryUpgradeOrNot");
        if (mContext==null) return;
        String dealerId = "";
        if (!TextUtils.isEmpty(cameraWrapper.getDeviceEntity().getDealerId())) {
            dealerId = cameraWrapper.getDeviceEntity().getDealerId();
        }
        // dealerId falls back to an empty string when the entity has none.
        NetModel.getInstance().forceUpgrade(cameraWrapper.getmCamera().getDevcieType(), cameraWrapper.getDeviceInfo().firmwareVersion, dealerId, new BaseJsonCallBack<BaseBean<String>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                DeviceInfo deviceInfo = cameraWrapper.getDeviceInfo();
                if (response==null ||  deviceInfo== null) return;
                    DebugUtils.debug(response.body());
                    String updateInfo = response.body().getData();
                    String[] p = updateInfo.split(",");
                    // Data is comma separated. p[0] selects the prompt mode and p[1] is the newest
                    // version, so at least two fields are needed.
                    if (p.length > 1) {
                        String[] newN = "1.1.30".split("\\.");
                        String[] nomalN = p[1].split("\\.");
                        String[] s = deviceInfo.firmwareVersion.split("\\.");
                        int  deviceType = cameraWrapper.getmCamera().getDevcieType();
                        // For these device types, the prompt also needs comparisonVersion against
                        // 1.1.30 to be false. Other types only check the server version.
                        if( deviceType == 8||  deviceType == 12|| 2==deviceType || 38==deviceType || 48==deviceType || 49==deviceType || 50==deviceType || 51==deviceType){
                            if(!VersionUtil.comparisonVersion(newN, s) && VersionUtil.comparisonVersion(nomalN, s)){
                                deviceUpdataDialog(p);
                            }
                        }else{
                            if (VersionUtil.comparisonVersion(nomalN, s)) {
                                deviceUpdataDialog(p);
                            }
                        }

                    }

            }
        });
    }

    private void deviceUpdataDialog(String[] p) {
        if (p == null)
            return;
        // Set for every mode, including unknown p[0] values that show nothing.
        cameraWrapper.setHasNewVersion(true);
        cameraWrapper.newestVersion = p[1];
        if (p[0].equals("0")) {
            // Mode "0" is forced. Both confirm and dismiss start updateProgress, so closing the
            // dialog still upgrades.
            IOSAlertDialog iosAlertDialog = new IOSAlertDialog(mContext).init()
                .setTitle(mContext.getString(R.string.firmwareUpdate) + " V " + p[1])
                .setMsg(mContext.getString(R.string.ForcedToUpgrade))
                .setPositiveButton(mContext.getString(R.string.commit), view -> {
                    cameraWrapper.updateProgress(mContext);
                })
                .setClickBlankCancellation(false)
                .setIosDialogDismissListen(() -> {
                    cameraWrapper.updateProgress(mContext);
                });
            if(!mContext.isFinishing()) {
                iosAlertDialog.show();
            }
        } else if (p[0].equals("1")) {
            // Mode "1" is optional, and cancel does nothing.
            IOSAlertDialog iosAlertDialog = new IOSAlertDialog(mContext).init()
                .setTitle(mContext.getString(R.string.firmwareUpdate) + " V " + p[1])
                .setMsg(mContext.getString(R.string.ensureUpdate))
                .setPositiveButton(mContext.getString(R.string.commit), view -> {
                    cameraWrapper.updateProgress(mContext);
                })
                .setNegativeButton(mContext.getString(R.string.cancel), view -> {
                })
                .setClickBlankCancellation(false);
            if(!mContext.isFinishing()) {
                iosAlertDialog.show();
            }
        }else if(p[0].equals("2")){
            DebugUtils.debug("静默升级");
            // Mode "2" notifies the camera directly with no dialog.
            cameraWrapper.getmCamera().notifyUpgrade(bEnable -> {

            });

        }
    }

    private void packSdCard() {
        DebugUtils.debug("sd卡回放断开重连监听 开启");
        if(loadingView!=null && !loadingView.isShown()) loadingView.show();
        // Dispose the running watchdog so restarts do not stack timers.
        if(sdPackSub!=null && !sdPackSub.isDisposed()){
            sdPackSub.dispose();
        }
        // Ticks every 8 s after an 8 s delay. totalVideo is cleared on each tick, so it only holds
        // what arrived during the last window. Reconnect fires on the third empty window in a row
        // (noDataTimes 0, 1, 2), about 24 s, and only while in the foreground. The counter keeps
        // climbing past 2, so there is no second reconnect until data arrives and it resets to 0.
        sdPackSub = Observable.interval(8,8L,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if(totalVideo.get()==0){
                if(noDataTimes==2 && isForeground) {
                    // Reconnect runs on the io scheduler so the main-thread tick returns at once.
                    Observable.just(1).subscribeOn(Schedulers.io()).subscribe(integer -> {
                        DebugUtils.debug("SD 卡回放断开连接，reconnect");
                        cameraWrapper.reconnect();
                    });
                    DebugUtils.error("收不到视频断线啦！！！！");
                }
                noDataTimes++;
            }else{
                noDataTimes =0;
            }
            totalVideo.set(0);
        });
        mDisposable.add(sdPackSub);
    }

    /**
     * Linear in s, and a new HashSet is built on every call.
     */
    public static boolean isExist(String[] s,String value){
        return new HashSet<>(Arrays.asList(s)).contains(value);
    }


    /**
     * Toggles all playback controls together.
     */
    private void llHandleLandscapeEnbleClose( boolean enbleClose) {
        ivDpi.setEnabled(enbleClose);
        iv_rtcDpi.setEnabled(enbleClose);
        ivRecordVideo.setEnabled(enbleClose);
        iv_rtcRecordVideo.setEnabled(enbleClose);
        ivPosition.setEnabled(enbleClose);
        ivHistory.setEnabled(enbleClose);
        ivFullScreen.setEnabled(enbleClose);
        marqueeView.setEnabled(enbleClose);
        tvCloudStatus.setEnabled(enbleClose);
    }


    private void stopSdPack() {
        if(sdPackSub!=null && !sdPackSub.isDisposed()){
            DebugUtils.error("sd卡回放断开重连监听 关闭");
            sdPackSub.dispose();
        }
    }

    private void queryAlarmSwiitch() {
        try {
            if (!TextUtils.isEmpty(UID) && SharedPreferencesUtil.getInt(mContext, "firstcheck_alarm_switch" + UID, 0) == 0) {
                if (VersionUtil.isVersion1134(cameraWrapper.getDeviceInfo())) {
                    DebugUtils.debug("Jerry","queryAlarmSwiitch");
                    WeakReference weakReference = new WeakReference<>(this);
                    NetModel.getInstance()
                        .getAlarmReceiverList(UID, 1,
                            new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(null) {
                                @Override
                                public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                                    if (response.body() != null) {
                                        List<SharedAccountBean> data = response.body().getData();
                                        if (data != null) {
                                            // An empty receiver list switches the device alarm
                                            // off. The weak reference may yield null by the time
                                            // this runs.
                                            if (data.isEmpty()) {
                                                cameraWrapper.offOnAlarm("0", (BaseActivity) weakReference.get());
                                                DebugUtils.debug("Jerry","用户关闭报警，设置设备关闭");

                                            }
                                        }
                                    }
                                }
                            });
                    // Flag is stored as soon as the request is sent, not on success. The check
                    // runs once per UID even if the request fails.
                    SharedPreferencesUtil.setInt(mContext, "firstcheck_alarm_switch" + UID, 1);
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }



    private void stopPzt(long  delay){
        if(mWeakHandler!=null){
            // Sends setPtz(0, 12) after delay ms. Nothing is scheduled when the handler is null.
            mWeakHandler.postDelayed(() -> {
                cameraWrapper.getmCamera().setPtz(0, 12);
                DebugUtils.debug("停止转动");
            }, delay);

        }
    }

    private boolean isDeviceTypeBall(){
        int deviceType = cameraWrapper.getDeviceInfo().deviceType;
        // True for the listed device types or when isBallCamera is set.
        return deviceType == 16 || deviceType == 17 || deviceType == 22 || deviceType == 23||isBallCamera;
    }

    private void DeviceType30NotUpDown() {
        // Only deviceType 30 gets the notice. Other types pass through silently.
        if (cameraWrapper.getDeviceInfo().deviceType == 30) {
            MainToastUtil.showIconHToast(mContext, getString(R.string.NotSupportedForDeviceType), MainToastUtil.TOAST_TYPE.INFO);
        }
    }

    /**
     * 录音按钮
     */
    private boolean sendAudio(MotionEvent event) {
        // A tap-to-talk device needs the permission only in live preview; in playback the handler
        // just shows the download bar, so no microphone check is made there.
        if (!isPlayback.get()) {//视频预览
            if (allowRecordAudio || XXPermissions.isGranted(mContext, "android.permission.RECORD_AUDIO")) {
                allowRecordAudio = true;
                return hasPerSendAudio(event);
            } else {
                // The grant arrives asynchronously, so the gesture that asked for it is replayed
                // from the callback. Returning true still claims the touch stream.
                requestPermission(mContext, () -> {
                    allowRecordAudio = true;
                    hasPerSendAudio(event);
                }, getString(R.string.RecordAudioPermissionRejectPrompt),
                        getString(R.string.RecordAudioPermissionDescription), "android.permission.RECORD_AUDIO");
                return true;
            }
        } else {//视频回放
            return hasPerSendAudio(event);
        }
    }


    /**
     * 展示麦克风啸叫弹框
     */
    private boolean showMicrophoneHowlingDialog() {

        final boolean isShowMicrophoneHowlingDialog = SharedPreferencesUtil.getBoolean(this, "Microphone_Howling_Tips", true);
        if (isShowMicrophoneHowlingDialog)
            new IosSingleImageDialog(this).init()
                    .setTitleTextSize(21)
                    .setTitle(getString(R.string.DeviceHowlingReminder))
                    .setMsg(getString(R.string.DeviceHowlingReminderContent))
                    .setImgSrc(getRDrawable(R.drawable.microphone_howling_dialog_icon))
                    .setPositiveButton(getString(R.string.getIt), v -> {
                        SharedPreferencesUtil.setBoolean(this, "Microphone_Howling_Tips", false);
                    })
                    .setClickBlankCancellation(false)
                    .setIosDialogDismissListen(() -> {
                        SharedPreferencesUtil.setBoolean(this, "Microphone_Howling_Tips", false);
                    }).show();
        return isShowMicrophoneHowlingDialog;
    }

    /**
     * 是否有权限进行录音
     */
    private boolean hasPerSendAudio(MotionEvent event) {
        MotionEvent motionEvent = event;
        // Two intercom styles share this handler. With the VoiceIntercom capability, each
        // ACTION_DOWN toggles talking on or off. Without it, talking is push-to-talk: it starts on
        // DOWN and stops on UP or CANCEL.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN://按住录音
                if (isPlayback.get()) {
                    if (ivSendAudio.isEnabled()) {
                        llDownload.setVisibility(View.VISIBLE);
                        // -1 means no cloud clip is selected yet, so the start time label is left
                        // unchanged.
                        if (cloudFileBeanList != null && currentCloudVideoIndex >= 0) {
                            long drawTime = cloudFileBeanList.get(currentCloudVideoIndex).getDrawTime();
                            tvStartTime.setText(TimeUtil.getCurrDateTime(drawTime));
                        }
                    }
                } else {
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
                        // The first press after a fresh install only shows the howling warning and
                        // does not start talking. Both the button and dismissal clear the
                        // preference, so later presses toggle right away.
                        boolean showMicrophoneHowlingDialog = showMicrophoneHowlingDialog();
                        if (!showMicrophoneHowlingDialog) {
                            if (sendAudioStatus) {
                                closeSendAudio();
                            } else {
                                isRecordingAudio.set(true);
                                startSendAudio();
                                changeSendAudioViewStatus(true);
                            }
                            // This flips only after the start or stop above, so it always records
                            // the state just entered.
                            sendAudioStatus = !sendAudioStatus;
                        }
                    } else {
                        // A replay scheduled by an earlier release must not restart playback while
                        // the user is speaking again. isReplayAudio is set only by replayAudio,
                        // which also assigns audioSub.
                        if (isReplayAudio.get() && !audioSub.isDisposed()) {
                            audioSub.dispose();
                        }
                        isRecordingAudio.set(true);
                        startSendAudio();
                        changeSendAudioViewStatus(true);

                        // Playback of incoming audio is paused while talking, so the device's own
                        // sound is not picked up and sent back.
                        isStopRecvAudio = true;
                        if (isReceiveSound) {
                            if (khjAudio != null) {
                                khjAudio.PlayStop();
                                DebugUtils.warn("暂停播放");
                            }
                        }
                        //展示麦克风啸叫弹框
                        showMicrophoneHowlingDialog();
                    }
                }
                // Consuming DOWN is what makes the view deliver the matching UP or CANCEL.
                return true;
            case MotionEvent.ACTION_UP://结束录音
                if (!isPlayback.get()) {
                    if (!cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
                        isRecordingAudio.set(false);
                        // Only a normal release drops audio still queued for sending. A cancelled
                        // gesture keeps the buffer until the delayed stop.
                        cameraWrapper.getmCamera().cleanAudioBuf();
                        changeSendAudioViewStatus(false);
                        if (isReceiveSound) {
                            if (khjAudio != null) {
                                replayAudio();
                            }
                        }
                        delayStopSendAudio();

                        isStopRecvAudio = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!isPlayback.get()) {
                    if (!cameraWrapper.getDevCap(CameraWrapper.Capability.VoiceIntercom)) {
                        isRecordingAudio.set(false);
                        changeSendAudioViewStatus(false);
                        if (isReceiveSound) {
                            if (khjAudio != null) {
                                replayAudio();
                            }
                        }
                        delayStopSendAudio();
                        isStopRecvAudio = false;

                    }
                }
                break;

        }
        // Returns true for every action, so the button keeps receiving the whole gesture.
        return true;
    }

    /**
     * 取消录音
     */
    private void sendAudioCancel() {
        if (cameraWrapper != null) {
            cameraWrapper.getmCamera().cleanAudioBuf();
        }
        isRecordingAudio.set(false);
        changeSendAudioViewStatus(false);
        delayStopSendAudio();
    }

    /**
     * 更新视频页面说话状态     差异化处理(不同产品)
     */
    private void changeSendAudioViewStatus(boolean isSendAudio) {

        // Exactly one of three view sets is updated: landscape, portrait three-in-one, or portrait
        // P2P. The portrait sets share one animation, and landscape uses lanDrawable.
        if (isSendAudio) {//说话

            if (isLand) {//横屏
                img_lanAnimationIntercom.setVisibility(View.VISIBLE);
                iv_lanSendAudio.setVisibility(View.GONE);
                tv_lanSendAudio.setTextColor(getRColor(R.color.color_F87));

                lanDrawable.start();
            } else {//竖屏

                if (isRealThreeCamera) {//3合1
                    img_rtcAnimationIntercom.setVisibility(View.VISIBLE);
                    iv_rtcSendAudio.setVisibility(View.GONE);
                    tv_rtcSendAudio.setTextColor(getRColor(R.color.color_F87));

                    drawable.start();
                } else {//P2P模式
                    img_animationIntercom.setVisibility(View.VISIBLE);
                    ivSendAudio.setVisibility(View.GONE);
                    tv_sendAudio.setTextColor(getRColor(R.color.color_F87));

                    drawable.start();
                }
            }
        } else {//停止说话

            if (isLand) {//横屏
                img_lanAnimationIntercom.setVisibility(View.GONE);
                tv_lanSendAudio.setTextColor(getRColor(R.color.white));
                iv_lanSendAudio.setVisibility(View.VISIBLE);

                lanDrawable.stop();
            } else {//竖屏

                if (isRealThreeCamera) {//3合1
                    img_rtcAnimationIntercom.setVisibility(View.GONE);
                    tv_rtcSendAudio.setTextColor(getRColor(R.color.colorText666));
                    iv_rtcSendAudio.setVisibility(View.VISIBLE);

                    drawable.stop();
                } else {//P2P模式
                    img_animationIntercom.setVisibility(View.GONE);
                    tv_sendAudio.setTextColor(getRColor(R.color.col_999));
                    ivSendAudio.setVisibility(View.VISIBLE);

                    drawable.stop();
                }

            }
        }
    }

    /**
     * 停止发送音频数据
     */
    private void closeSendAudio() {
        isRecordingAudio.set(false);
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            cameraWrapper.getmCamera().cleanAudioBuf();
            cameraWrapper.stopSendAudio();
        }
        changeSendAudioViewStatus(false);
    }

    /**
     * 结束录音后回播音频
     */
    private void replayAudio() {
        // At most one replay is pending at a time. Repeated releases within the one-second delay
        // do not stack PlayStart calls.
        if (audioSub == null || audioSub.isDisposed()) {
            isReplayAudio.set(true);
            audioSub = Observable.timer(1, TimeUnit.SECONDS).subscribe(aLong -> {
                isReplayAudio.set(false);
                isStopRecvAudio = false;

                if (khjAudio != null) {
                    khjAudio.PlayStart();
                }
            });
            // Added to mDisposable so it is disposed together with the screen's other
            // subscriptions.
            mDisposable.add(audioSub);
        }
    }


    /**
     * 截图
     */
    private void taskPhoto() {
        if (XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            hasPermissionTaskPhoto();
        } else {
            requestPermission(mContext, () -> hasPermissionTaskPhoto(),
                    getString(R.string.DenySDCardReadAndWritePermissions),
                    getString(R.string.ScreenshotPermissionDescription), "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }

    private void hasPermissionTaskPhoto() {
        try {
            lastOnceOperateTime = System.currentTimeMillis();
            // A new shutter player is created for every capture.
            mediaPlayer = MediaPlayer.create(mContext, R.raw.photoshutter);
            if (mediaPlayer != null) mediaPlayer.start();

            String path = deviceFolder.getAbsolutePath() + "/";
            // The name is the current time plus deviceInfoId, so every capture of a device lands
            // in its own folder.
            String pictureName = TimeUtil.getCurrDateTime() + deviceInfoId + ".jpg";

            String filePath = path + pictureName;

            // Live preview and SD card playback take frames from the live decoder. Only cloud
            // playback needs the media player to be running.
            if (!isPlayback.get() || isPlaySDcard) {
                // By operator precedence this reads as (landscape and multi-camera) or
                // three-camera. Three-camera devices always capture the surface, and double-camera
                // devices only do so in landscape.
                if (isLand && (cameraWrapper.isThreeCameraDev() || cameraWrapper.isDoubleCameraDev()) || cameraWrapper.isThreeCameraDev()) {
                    SaveMediaUtils.SaveTextureViewPhoto(filePath, getCurSurface(), mContext);
                } else {
                    // The decoder reports back through a callback, so the failure toast is posted
                    // to the UI thread.
                    videoDecodec.takeJpeg(filePath, (path1, success) -> {
                        if (success) {
                            SaveMediaUtils.SaveTextureViewPhoto(filePath, null, mContext);
                        } else {
                            runOnUiThread(() -> MainToastUtil.showIconHToast(mContext, getString(R.string.takePhotoError), MainToastUtil.TOAST_TYPE.FAILURE));
                        }
                    });
                }
            } else {
                if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
                    SaveMediaUtils.SaveTextureViewPhoto(filePath, getCurSurface(), mContext);
                } else {
                    MainToastUtil.showIconHToast(mContext, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.INFO);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void receviceAudio(boolean boo) {
        if (boo) {
            // Receiving from the live stream is started or stopped only in preview. Playback audio
            // is controlled through the player volume below.
            if (!isPlayback.get()) {
                startReceiveAudio();
            }
        } else {
            if (!isPlayback.get()) {
                delayStopReceiveAudio();
            }
        }

        isStopRecvAudio = !boo;
        if (khjAudio != null) {
            if (boo) {
                khjAudio.PlayStart();
            } else {
                khjAudio.PlayStop();
            }
        }

        if (isPlayback.get()) {
            if (khjMediaPlayer != null) {
                if (boo) {
                    // The volume is either full (100) or muted (0). There is no level in between.
                    khjMediaPlayer.setVolume(100);
                } else {
                    khjMediaPlayer.setVolume(0);
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void FormatSdCard(FormatSdCardEvent event) {
        if (event != null) {
            // Removing the sticky event keeps a later subscriber from clearing the timeline again
            // for the same format.
            EventBus.getDefault().removeStickyEvent(event);
        }

        isFormatSdCard = true;
        // After a format, the cached recording map, the time slots and the ruler are all emptied,
        // so no deleted recordings stay visible.
        if (cameraWrapper != null && cameraWrapper.getDeviceMap() != null) {
            cameraWrapper.getDeviceMap().clear();
        }
        if (timeSlots != null) {
            timeSlots.clear();
        }
        if (tRuler != null)
            tRuler.clear();
    }

    /**
     * 监听回调
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void liveChageChangeEvent(WatchvideoChageChangeEvent event) {
        if (event != null) {
            DebugUtils.debug("收到ChageChangeEvent:" + event.uid);
            String uid = event.uid;
            // The reset applies only to this screen's camera and only while the screen is alive.
            // The sticky event is removed in every case.
            if (!TextUtils.isEmpty(uid) && mContext != null && !mContext.isFinishing()) {
                if (uid.equals(UID)) {
                    chage = 0;
                }
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * 流量监听
     *
     * @param event 流量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FlowSignalChangeEvent(FlowSingnalValueEvent event) {
        String signalValue = event.getSignalValue();
        if (!TextUtils.isEmpty(signalValue) && event.getUid().equals(UID)) {
            if (tv_flowSignalValue.getVisibility() == View.GONE) {
                tv_flowSignalValue.setVisibility(View.VISIBLE);
            }
            // The signal value is shown as a percentage, for example "…85%".
            tv_flowSignalValue.setText(getString(R.string.currentSignalValue) + signalValue + "%");
        }
    }

    private void ShowLightTip() {
        if (!mContext.isFinishing()) {
            new IOSAlertDialog(mContext).init()
                    .setTitle(getString(R.string.tips))
                    .setTitleTextSize(20)
                    .setGravity(Gravity.CENTER)
                    .setMsg(getString(R.string.lightTipMsg))
                    .setPositiveButton(getString(R.string.commit), v -> {
                    })
                    .setNegativeButton(getString(R.string.DoNotRemindAgain), v -> {
                        // Only the negative button stores the opt-out. The positive button just
                        // closes the dialog.
                        SharedPreferencesUtil.setBoolean(mContext, "light_not_tips", true);
                    })
                    .show();
        }

    }

    /**
     * 看网络摄像头查询物联卡剩余的流量
     */
    private void queryDeviceSurplusFlow() {
        // Cards are queried only outside AP mode. The query runs when an ICCID is stored or the
        // device reports the 4G capability, in which case the ICCID may be null.
        if (deviceEntity != null && !isApModule) {
            String iccid = deviceEntity.getIccid();
            String operator = deviceEntity.getOperator();
            if (iccid != null && !TextUtils.isEmpty(iccid) || cameraWrapper.getDevCap(CameraWrapper.Capability.FOURG)) {
                try {
                    DebugUtils.debug("Jerry", "流量卡提示超过一个小时");
                    netWorkQueryFlow(iccid, operator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void netWorkQueryFlow(String iccid, String operator) {
        NetModel.getInstance().getCardsInfo(iccid, operator, new BaseJsonCallBack<BaseBean<String>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                String queryCardsInfo = response.body().getData();
                if (!TextUtils.isEmpty(queryCardsInfo)) {
                    /**
                     * 本月流量剩余500MB
                     */
                    FlowCardInfoBean flowCardInfoBean = JsonUtils.parseByGson(queryCardsInfo, FlowCardInfoBean.class);
                    if (flowCardInfoBean != null) {
                        BigDecimal monthRemainFlow = flowCardInfoBean.getMonthRemainFlow();
                        BigDecimal remainFlow = new BigDecimal(500);
                        // compareTo(...) < 1 means the remainder is at most 500 MB. For example,
                        // 500 triggers the prompt and 500.01 does not. Cards with status "可激活" are
                        // never prompted.
                        if (monthRemainFlow != null && monthRemainFlow.compareTo(remainFlow) < 1
                                && !flowCardInfoBean.getCardStatus().equals("可激活") && !mContext.isFinishing()) {
                            new IOSAlertDialog(mContext).init()
                                    .setTitle(getString(R.string.InsufficientTip))
                                    .setTitleTextSize(20)
                                    .setGravity(Gravity.CENTER)
                                    .setMsg(getString(R.string.monthFlowInsufficient) + "," + getString(R.string.surplus) + monthRemainFlow.toString() + "MB," + getString(R.string.pleaseFirstRecharge))
                                    .setPositiveButton(getString(R.string.recharge), v -> {
                                        Intent intent = new Intent(mContext, ContainerActivity.class);
                                        // FLAG_NETWORK together with the camera UID tells
                                        // ContainerActivity which page to open for the recharge.
                                        intent.putExtra("FLAG", ContainerActivity.FLAG_NETWORK);
                                        intent.putExtra("UID", cameraWrapper.getUid());
                                        startActivity(intent);
                                    })
                                    .setNegativeButton(getString(R.string.cancel), v -> {
                                    })
                                    .show();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean<String>> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 截屏
     */
    private void screenBackgroundPhoto() {
        // No background capture is taken once the decoder has been released. The file is always
        // named UID.jpg, so each capture replaces the previous one for that device.
        if (!decodeRelease.get()) {
            if (getCurSurface() != null) {
                FileUtil.getInstance(mContext).takePicture(getCurSurface(), UID, backgroundDirAbsolutePath, UID + ".jpg", false, mContext);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_watch_video;
    }

    //弹出提示框  AP配网下直接跳转流量购买界面的提示框

    public void showRequireShopFlow(final String uid, final Activity mContext) {
        // No dialog is shown on a missing or finishing activity.
        if (mContext != null && !mContext.isFinishing()) {
            new IOSAlertDialog(mContext).init().setTitle(App.context.getString(R.string.tips))
                    .setMsg(App.context.getString(R.string.requireShopFlow))
                    .setPositiveButton(App.context.getString(R.string.commit), v -> {
                        // Confirming and dismissing do the same thing. The user always leaves this
                        // screen for ContainerActivity with FLAG_NETWORK, and tapping outside cannot
                        // close the dialog.
                        isShowDialog = false;
                        Intent intent = new Intent(mContext, ContainerActivity.class);
                        intent.putExtra("FLAG", ContainerActivity.FLAG_NETWORK);
                        intent.putExtra("UID", uid);
                        mContext.startActivity(intent);
                        mContext.finish();
                    })
                    .setIosDialogDismissListen(() -> {
                        isShowDialog = false;
                        Intent intent = new Intent(mContext, ContainerActivity.class);
                        intent.putExtra("FLAG", ContainerActivity.FLAG_NETWORK);
                        intent.putExtra("UID", uid);
                        mContext.startActivity(intent);
                        mContext.finish();
                    })
                    .setClickBlankCancellation(false)
                    .show();
        }
    }

    /**
     * wifi更新
     */
    private void registerBroad() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED"); // 监听wifi是开关变化的状态
        filter.addAction("android.net.wifi.SCAN_RESULTS"); // 监听wifi列表变化，开启一个热点或者关闭一个热点触发
        filter.addAction("android.net.wifi.STATE_CHANGE"); // 监听wifi连接状态广播,是否连接了一个有效路由触发
        wifiReceiver = new WifiReceive();
        wifiReceiver.setWifiChangeCallback(this);
        registerReceiver(wifiReceiver, filter);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void cloudServiceOpenSuccess(CloudServiceOpenSuccessEvent event) {
        //体验成功开通服务
        if (event != null) {
            // The sticky event is removed once handled, so it is not delivered again the next time
            // this screen registers.
            EventBus.getDefault().removeStickyEvent(event);
        }
        //更新云服务状态显示
        if (tvCloudStatus != null && !mContext.isFinishing()) {
            tvCloudStatus.setTextColor(getResources().getColor(R.color.white));
            tvCloudStatus.setText(getString(R.string.Opened));
        }
    }

    @Override
    protected boolean useEventbus() {
        return true;
    }

    @Override
    protected int statusShowType() {
        return 1;
    }

    /**
     * 开始或停止录像
     */
    public void requestPerRecordVideo() {
        // If the permission is already granted, recording toggles at once. Otherwise it toggles
        // only after the user grants it.
        if (XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            hasPerRecordVideo();
        } else {
            requestPermission(mContext,
                    this::hasPerRecordVideo,
                    getString(R.string.DownloadCloudVideoPermissionRejectPrompt),
                    getString(R.string.RecordVideoPermissionDescription),
                    "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }

    private void hasPerRecordVideo() {
        // The time is stamped on every tap, including taps that end in an error toast.
        lastOnceOperateTime = System.currentTimeMillis();
        // The same entry point stops a running recording and starts a new one.
        if (isRecordingMP4.get()) {
            closeRecordFile();
        } else {
            // A recording can start only when the camera is connected or the local player is
            // playing. A player that exists but is not playing gets its own message.
            if (!connectSuccess.get() && (khjMediaPlayer == null || !khjMediaPlayer.isPlaying())) {
                if (khjMediaPlayer != null && !khjMediaPlayer.isPlaying()) {
                    MainToastUtil.showIconHToast(mContext, R.string.cannotRecordBefore2, MainToastUtil.TOAST_TYPE.FAILURE);
                } else {
                    MainToastUtil.showIconHToast(mContext, R.string.cannotRecordBefore, MainToastUtil.TOAST_TYPE.FAILURE);
                }
                return;
            }
            //发送关键帧尝试
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                String buffer = GetBufferJsonUtil.getInstance().forceKeyframe();
                cameraWrapper.sendCommonBuffer(100, buffer, this);
            }
            // The button is disabled to absorb repeat taps. The timer below re-enables it after
            // one second.
            if (isRealThreeCamera) {
                iv_rtcRecordVideo.setEnabled(false);
                iv_rtcRecordVideo.setImageChildBackground(R.drawable.icon_record_sel, R.color.color_F87);
            } else {
                ivRecordVideo.setEnabled(false);
                ivRecordVideo.setImageChildBackground(R.drawable.icon_record_sel, R.color.color_F87);
            }
            // The name is the current date-time followed by deviceInfoId; for example, with
            // deviceInfoId "abc" it ends in "abc.mov". Three-camera devices get "abc_three.mov"
            // instead.
            mp4Path = deviceFolder.getAbsolutePath() + "/" + TimeUtil.getCurrDateTime() + deviceInfoId + ".mov";
            if (cameraWrapper.isThreeCameraDev()) {
                mp4Path = deviceFolder.getAbsolutePath() + "/" + TimeUtil.getCurrDateTime() + deviceInfoId + "_three.mov";
            }
            // Live recording carries audio only if sound has already arrived and audio reception
            // is on. Playback recording always asks for audio.
            if (isReceiveSound && cameraWrapper.getmCamera().isRecvAudioOn()) {
                isRecordingMP4WithAudio.set(true);
            } else {
                isRecordingMP4WithAudio.set(false);
            }
            if (isPlayback.get()) {
                isRecordingMP4WithAudio.set(true);
            }
            // The recording flag is raised only after the file is opened.
            muxing.open(mp4Path, isRecordingMP4WithAudio.get());
            showRecordingTime();
            isRecordingMP4.set(true);
            // The timer goes into mDisposable so it is dropped with the activity's other
            // subscriptions. The views are null-checked because they may be unbound by then.
            Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> mDisposable.add(disposable)).subscribe(aLong -> {
                if (ivRecordVideo != null) {
                    ivRecordVideo.setEnabled(true);
                }
                if (iv_rtcRecordVideo != null) {
                    iv_rtcRecordVideo.setEnabled(true);
                }

            });
        }
    }

    private void showOperationTips(String content, int secondsTime, View.OnClickListener onClickListener) {
        AnimatorUtil.getInstance().fadeInView(rl_operationTips, 300);
        // Any earlier hide timer is cancelled, so an old tip's timer cannot fade out the new tip
        // early.
        if (operationTipsDisposable != null && !operationTipsDisposable.isDisposed()) {
            operationTipsDisposable.dispose();
        }
        // secondsTime is in seconds; for example, 3 hides the tip 3 seconds after it is shown.
        operationTipsDisposable = Observable.timer(secondsTime, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> mDisposable.add(disposable)).subscribe(aLong -> {
            AnimatorUtil.getInstance().fadeOutView(rl_operationTips, 300);
        });
        tv_operationTipsContent.setText(content);
        tv_commitContent.setOnClickListener(onClickListener);
    }

    private void hideOperationTips() {
        if (operationTipsDisposable != null && !operationTipsDisposable.isDisposed()) {
            operationTipsDisposable.dispose();
        }
        AnimatorUtil.getInstance().fadeOutView(rl_operationTips, 300);
        // The null checks let this run after the views are unbound.
        if (tv_operationTipsContent != null) {
            tv_operationTipsContent.setText("");
        }
        if (tv_commitContent != null) {
            // The click listener is cleared, so a tip that is fading out no longer reacts to taps.
            tv_commitContent.setOnClickListener(null);
        }
    }

    public void getCoupon() {
        NetModel.getInstance().couponUnshown(userAccount, new BaseJsonCallBack<BaseBean<CouponShowBean>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<CouponShowBean>> response) {
                CouponShowBean couponShowBean = response.body().getData();
                if (couponShowBean != null && !TextUtils.isEmpty(couponShowBean.couponName)) {
                    // The coupon is reported as shown before the check below, so even a coupon
                    // that is skipped here is marked as shown.
                    clickedAlreadyCoupon("" + couponShowBean.couponId);
                    // On is4GDev2 devices, a useType 1 coupon is not offered when the firmware
                    // fails the isVersion112 check.
                    if (cameraWrapper != null && cameraWrapper.is4GDev2() && couponShowBean.useType == 1 && !VersionUtil.isVersion112(cameraWrapper.getDeviceInfo())) {
                        return;
                    }
                    KhjCouponDialog couponDialog = new KhjCouponDialog(mContext).init().setConfig(couponShowBean);
                    couponDialog.setClickBlankCancellation(false)
                            .setCouponClickListener((jumpUrl, useType, couponId) -> {
                                if (!TextUtils.isEmpty(jumpUrl)) {
                                    if (jumpUrl.endsWith("?")) {
                                        jumpUrl = jumpUrl + "?deviceUid=" + UID + "&deviceName=" + deviceName;
                                    } else {
                                        jumpUrl = jumpUrl + "&deviceUid=" + UID + "&deviceName=" + deviceName;
                                    }
                                    DebugUtils.debug("jumpUrl:" + jumpUrl);
                                    // useType 1 opens FLAG_CLOUD and useType 2 opens FLAG_NETWORK. Any other
                                    // type does nothing when clicked.
                                    if (useType == 1 || useType == 2) {
                                        Intent intent = new Intent(mContext, ContainerActivity.class);
                                        intent.putExtra("FLAG", useType == 1 ? ContainerActivity.FLAG_CLOUD : ContainerActivity.FLAG_NETWORK);
                                        intent.putExtra("UID", UID);
                                        intent.putExtra("deviceName", deviceName);
                                        intent.putExtra("jumpUrl", jumpUrl);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onError(Response<BaseBean<CouponShowBean>> response) {
                super.onError(response);
            }
        });
    }

    public void clickedAlreadyCoupon(String couponId) {
        // An empty id sends no request.
        if (!TextUtils.isEmpty(couponId)) {
            NetModel.getInstance().couponShowed(couponId, new BaseJsonCallBack<BaseBean<String>>(null) {
                @Override
                public void onError(Response<BaseBean<String>> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                }
            });
        }
    }

    //当前使用的画面
    private ScaleView getCurSurface() {
        // Three-camera mode draws on its own surface and uses its own light button. Both getters
        // must agree on isRealThreeCamera.
        if (isRealThreeCamera) {
            return surfaceThreeCamera;
        }
        return textureView;
    }

    //当前使用的补光灯按钮
    private View getLightView() {
        if (isRealThreeCamera) {
            return iv_rtcLight;
        }
        return rl_light;
    }

    private void loadNotificationAd(String content, int type) {
    }

    public void connectTerminate() {
    }

    public CameraWrapper getCameraWrapper() {
        return cameraWrapper;
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a closed screen alive.
     * Messages that arrive after the activity has been collected are dropped.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<Activity> mWeakReference;

        public WeakHandler(WatchVideoActivity mContext) {
            this.mWeakReference = new WeakReference<>(mContext);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The cast always holds, because the constructor only accepts a WatchVideoActivity.
            WatchVideoActivity mContext = ((WatchVideoActivity) mWeakReference.get());
            if (mContext != null) {
                if (message == null) {
                    return;
                }
                CameraWrapper cameraWrapper = mContext.getCameraWrapper();
                if (cameraWrapper == null) {
                    return;
                }
                DebugUtils.error("处理设备各种状态改变的ui watch:" + message.what);
                int statusResult;
                switch (message.what) {
                    case 0:
                        // For message 0, the status is read from the wrapper when the message is
                        // handled, not taken from the message itself.
                        statusResult = mContext.getCameraWrapper().getStatus();
                        DebugUtils.error("处理设备各种状态改变的ui" + statusResult);
                        switch (statusResult) {
                            case 0:
                                mContext.checkIfDeviceTurnOn();
                                break;
                            case 1: //连接中
                                mContext.connectingNotice();
                                break;
                            case 2:
                                mContext.connectFailueNotice(false);
                                break;
                            case 3:
                                // In AP mode, status 3 is shown as a plain connect failure instead
                                // of a password error.
                                if (mContext.isApModule) {
                                    mContext.connectFailueNotice(false);
                                    break;
                                }
                                mContext.connectPwdErrorNotice();
                                break;
                            case 4: //断开连接
                                DebugUtils.error(mContext.getCameraWrapper().getUid() + "断开连接");
                                mContext.connectTerminate();
                                mContext.connectFailueNotice(false);
                                break;
                            case 5:
                                // Only status 5 passes the wrapper's offline flag. Every other
                                // failure passes false.
                                mContext.connectFailueNotice(mContext.getCameraWrapper().getStatusOffline());
                                break;
                            case 6:
                                mContext.connectFailueNotice(false);
                                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.uidNotAvailableAndRetry), MainToastUtil.TOAST_TYPE.FAILURE);
                                break;
                            case 7:
                                mContext.connectFailueNotice(false);
                                break;
                            case 8:
                                mContext.connectFailueNotice(false);
                                break;
                            case 9:
                                //电量不足
                                mContext.LowBatteryCannotConnect();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        mContext.receiveVideoNotice();
                        break;
                    case 3:
                        MainToastUtil.showIconHToast(App.context, "已经达到连接数上限", MainToastUtil.TOAST_TYPE.FAILURE);
                        break;
                    case 6:
                        mContext.showDirectionView();
                        break;
                    case 9:
                        mContext.changeLightCheckState();
                        break;
                    default:
                        break;
                }

            }
        }
    }

    @Override
    public void wifiConnectFail() {

    }
}
