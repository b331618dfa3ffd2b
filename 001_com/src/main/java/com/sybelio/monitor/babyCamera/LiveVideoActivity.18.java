package com.sybelio.monitor.babyCamera;

import android.location.Location;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.miremex.iosdialog.KhjNewAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.pritarel.glVideoDecodec2;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.PermissionRetCall;
import com.sybelio.monitor.bean.Alarm2Bean;
import com.sybelio.monitor.bean.AlarmMsgNetBean;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.WeatherBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.eventbus.BabyCareModeChangeEvent;
import com.sybelio.monitor.eventbus.CloudServiceOpenSuccessEvent;
import com.sybelio.monitor.eventbus.DevNameChangeEvent;
import com.sybelio.monitor.eventbus.FinishWatchEvent;
import com.sybelio.monitor.eventbus.FormatSdCardEvent;
import com.sybelio.monitor.eventbus.SoothingMusicChangeEvent;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.utils.AlarmTypeUtils;
import com.sybelio.monitor.utils.CameraUtil;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener,
        Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback,
        CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback,
        LocationUtil.LocationEvent {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.ll_liveDpi)
    LinearLayout ll_liveDpi;
    @BindView(R.id.ll_weatherSetting)
    LinearLayout ll_weatherSetting;
    @BindView(R.id.img_curWeatherIcon)
    ImageView img_curWeatherIcon;
    @BindView(R.id.rl_otherStatus)
    RelativeLayout rl_otherStatus;
    @BindView(R.id.tv_connectFailStatus)
    TextView tv_connectFailStatus;
    @BindView(R.id.tv_replay1)
    TextView tv_replay1;
    @BindView(R.id.tv_curLocation)
    TextView tv_curLocation;
    @BindView(R.id.tv_curTemperature)
    TextView tv_curTemperature;
    @BindView(R.id.tv_curWeatherTxt)
    TextView tv_curWeatherTxt;
    public CameraWrapper cameraWrapper;
    // 设备解码控件
    private glVideoDecodec2 videoDecodec;
    private LiveVideoHandler liveVideoHandler;
    private boolean autoGetWeatherInfo;
    private boolean isForeground;
    private String deviceName;
    // 监控设备
    private String UID = "";
    private DeviceEntity deviceEntity;
    private boolean isPlaySDcard;
    private boolean isAdmin;// 是否为管理员
    private String userAccount;
    private boolean gotoApWifi;
    private WifiUtil2 wiFiUtil;
    private String apCameraSSid;
    // 判断是否已经发送了设备配置wifi
    private boolean isSetWIFI;
    private boolean linkWifiEvent;
    public boolean isAp;// 当前是否是设备热点过来的界面
    private long currentTimeMillis;// 视频回放时间
    private AtomicBoolean isPlayback = new AtomicBoolean(false);// 判断是否正在播放录像，注意录像播放和录像文件查找的区别
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    private AtomicBoolean isLive = new AtomicBoolean(false);// 是否处于直播状态
    private Disposable delayReconnectSubscrition;
    private KhjNewAlertDialog devicePwdErrorDialog;
    private boolean isShowTvTurnOnCamera = false;
    // 摄像头是否已关闭
    private AtomicBoolean cameraClosed = new AtomicBoolean(false);

    private long lastOnceOperateTime = 0L;// 用来判断是否“长时间没有操作”底部弹框的时间标识

    // 时光轴
    @BindView(R.id.rulerView)
    RulerView rulerView;
    private List<TimeSlot> timeSlots = new ArrayList<>();
    private byte[] temp = new byte[160];

    private boolean twoWayVideo = false;// 监控设备是否支持对讲
    private boolean fastReplay = false;// 判断设备是否支持快速回放
    private boolean isFirstPlayBack = true;// 是否是进入录像回放界面
    private String playbackLastMsgType;// 查找最后一个告警消息

    // 底部状态栏
    private LinkedList<ViewGroup> statusList;// 底部状态栏集合
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView video_loading;

    private int curCameraStatus = 0;// 当前显示的摄像头状态视图下标

    private boolean isFormatSdCard = false;

    /**
     * Consumed once: the sticky event is removed on arrival. The flag stops checkIfDeviceTurnOn
     * from reloading playback files later, and the cached device map, time slots and ruler are
     * cleared so no old recordings stay on screen.
     */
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

    /**
     * The status view is shown during SD-card playback, or when there is no playback, no
     * camera-off tip and no long-idle dialog. Otherwise it would cover those views.
     */
    public void connectFailueNotice(boolean actCloseConnect) {
        if (isPlaySDcard || (!isPlayback.get() && !isShowTvTurnOnCamera && !isLongTimeNotOperatedShowDialog())) {
            // 6 shows the offline text for an active close, and 4 shows the generic connection
            // failure. Both use the same child view.
            changeCameraStatusView(actCloseConnect ? 6 : 4);
        }

        // The "no operation for a long time" dialog only appears for an unrequested disconnect,
        // never after an active close.
        if (!actCloseConnect && isLongTimeNotOperatedShowDialog()) {
            showLongTimeDialog();
        }
        // The connection state is reset after every failure, even when no status view was shown.
        // Buttons stay disabled until a new connection succeeds.
        closeRecordFile();
        connectSuccess.set(false);
        isLive.set(false);
        enableButtons(false);
        if (video_loading.isShown()) {
            video_loading.hide();
        }
    }

    /**
     * Same visibility rule as a connection failure but without the idle check. The password dialog
     * is always shown afterwards.
     */
    public void connectPwdErrorNotice() {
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

    /**
     * Any dialog that is already showing is dismissed first, so repeated errors never stack
     * dialogs.
     */
    private void showPwdErrorDialog() {
        if (devicePwdErrorDialog != null && devicePwdErrorDialog.isShow()) {
            devicePwdErrorDialog.dismissDialog();
        }
        // Admins can re-add the device with a new password and reconnect. Non-admins can only
        // confirm, and confirming closes the screen.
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
        new KhjNewAlertDialog(mContext).init().setMsg(getString(R.string.LongTimeNoOperationDes), getRColor(R.color.color_999),
                15, QMUIDisplayHelper.dp2px(mContext, 60)).setPositiveButton(App.context.getString(R.string.ContinueWatching)
                , getRColor(R.color.color_F87), 17, QMUIDisplayHelper.dp2px(mContext, 54), view -> {
                    // Continuing resets the idle timer. A reconnect only starts if the connection
                    // is not already up, so an open stream is never connected twice.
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
        DebugUtils.debug("checkIfDeviceTurnOn");
        // Capabilities are read before starting video so the decoder sync mode matches the
        // device's playback type.
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            fastReplay = cameraWrapper
                    .getDevCap(CameraWrapper.Capability.FASTREPLAY);
            twoWayVideo = cameraWrapper
                    .getDevCap(CameraWrapper.Capability.TwoWayVideo);
            if (videoDecodec != null) {
                videoDecodec.setSync(cameraWrapper.getDevCap(CameraWrapper.Capability.NewPlayBack));
            }
            // Live video is only requested in the foreground and outside playback. During SD
            // playback on an unformatted card that is not paused, the file search is repeated at
            // the saved playback time.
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

            // The status callback is moved onto the main thread before any views or fields are
            // touched.
            cameraWrapper
                    .getmCamera()
                    .getForceOpenCamera(
                            status -> Observable
                                    .just(status)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            integer -> {
                                                // Any status other than 1 counts as the camera being
                                                // switched off.
                                                if (integer != 1) {
                                                    // 摄像头关闭时，销毁掉当前连接中的重连订阅者
                                                    if (delayReconnectSubscrition != null) {
                                                        // A pending delayed reconnect is cancelled so it
                                                        // cannot reopen a stream on a closed camera.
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
                                                    // The next playback entry is treated as a first
                                                    // entry again.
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
        if (event != null) {
            // The sticky event is removed before the finishing check, so it is used up even when
            // the screen is closing. deviceEntity must already be set.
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
        boolean isOpen = CommonUtil.isOPen(mContext);
        // With GPS off, only the settings dialog is shown and autoGetWeatherInfo is set. No
        // weather fetch starts from here.
        if (!isOpen) {// gps未开启
            CommonUtil.openGPS_Dialog(mContext, getString(R.string.GetUserInfoLocationNeedOpenGps), false);
            autoGetWeatherInfo = true;
        } else {
            Location location = LocationUtil
                    .getCurLocation(this);
            updateLocationUI(location);
        }
    }

    private Disposable getLocationTimer;
    private boolean getLocationIsNull;

    /**
     * 根据位置获取网络的天气数据，位置为空时延时显示查找失败
     */
    private void updateLocationUI(Location loc) {
        // A null location is not final. getLocationIsNull lets a later locationChange fetch the
        // weather, and a 2 s timer shows "seek failed" unless that location arrives first.
        if (loc != null) {
            double curLatitude = loc.getLatitude();// 获取纬度
            double curLongitude = loc.getLongitude();// 获取经度
            getNetworkWeatherByLongitudeLatitude(curLongitude, curLatitude);
        } else {
            DebugUtils.debug("当前位置信息: null");
            getLocationIsNull = true;
            // Only one failure timer is ever pending, because the old one is disposed before a new
            // one starts.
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
            // This runs at most once per link request: linkWifiEvent is cleared and gotoApWifi is
            // set before reconnecting. Camera.deinit comes first so the reconnect starts from a
            // fresh SDK state.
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
        // This only applies in AP mode once the camera hotspot SSID is known, and
        // apDisconnectWifiHandle relies on wiFiUtil being non-null.
        if (isAp && wiFiUtil != null
                && !TextUtils.isEmpty(apCameraSSid)) {
            apDisconnectWifiHandle();
        }
    }

    private void apDisconnectWifiHandle() {
        String ssid = wiFiUtil.getSSID();
        DebugUtils.debug("apDisconnectWifiHandle 当前ssid:" + ssid);
        // The phone has left the hotspot only when the SSID is neither the "unable to read SSID"
        // placeholder nor the camera hotspot. Either of those leaves the state untouched.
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
        // The query is latitude first even though the method takes longitude first. For example,
        // lat 31.2 and lng 121.4 give "31.2,121.4".
        String latitudeOflongitude = latitude + "," + longitude;
        NetModel.getInstance().getWeather(latitudeOflongitude, new BaseJsonCallBack<BaseBean<WeatherBean>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<WeatherBean>> response) {
                WeatherBean NewWeatherBean = response.body().getData();
                if (NewWeatherBean != null) {
                    ll_weatherSetting.setVisibility(View.GONE);
                    // The int cast truncates toward zero: 23.7 shows "23°" and -0.5 shows "0°".
                    tv_curTemperature.setText((int) NewWeatherBean.temp + "°");
                    img_curWeatherIcon.setBackground(getRDrawable(getWeatherIconResId(NewWeatherBean.textType)));
                    tv_curWeatherTxt.setText(NewWeatherBean.text);
                    String location = NewWeatherBean.location;
                    if (!TextUtils.isEmpty(location)) {
                        // Stored as name_longitude_latitude, for example "X_121.4_31.2". It is
                        // only written when the service returns a non-empty place name.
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
        // textType is 1-based: 1 is sunny, 3 is cloudy day and 9 is other. Zero, negative values
        // or anything above 9 fall back to sunny.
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
        // -1 hides the container and returns before statusList or curCameraStatus change.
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
        // 6 only changes the text. It reuses the child at index 4, so curCameraStatus never holds
        // 6.
        if (cameraStatus == 6) {
            cameraStatus = 4;
        }
        curCameraStatus = cameraStatus;
        // An index outside statusList leaves every child hidden, but curCameraStatus still records
        // it.
        if (cameraStatus >= 0 && cameraStatus < statusList.size()) {
            statusList.get(cameraStatus).setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void finishSelf(FinishWatchEvent event) {
        finish();
    }

    @BindView(R.id.tv_curCaregivingMode1)
    TextView tv_curCaregivingMode1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void careModeChangeEvent(BabyCareModeChangeEvent event) {
        if (event != null) {
            // 1 is sleep care, and every other value shows living room care.
            tv_curCaregivingMode1.setText(getString(event.curCareMode == 1 ? R.string.SleepCare : R.string.LivingRoomCare));
        }
    }


    @BindView(R.id.tv_cloud_status)
    TextView tv_cloud_status;

    /**
     * 云存储服务开启成功
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void cloudServiceOpenSuccess(CloudServiceOpenSuccessEvent event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        // The sticky event is removed before this check, so a closing screen still uses it up.
        if (tv_cloud_status == null || mContext.isFinishing()) return;
        tv_cloud_status.setTextColor(getResources().getColor(R.color.white));
        tv_cloud_status.setText(getString(R.string.Opened));
    }

    private boolean soothingMusicEnable;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void soothingMusicCheckChangeEvent(SoothingMusicChangeEvent event) {
        if (event != null) {
            soothingMusicEnable = event.check;
        }
    }

    private void getAlarmType() {
        // The query covers everything from 0 up to now for this device and user.
        NetModel.getInstance().getAlarmMsgByUser(userAccount, 0L, System.currentTimeMillis(), 1, 1, UID, "-1", new BaseJsonCallBack<BaseBean<AlarmMsgNetBean>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<AlarmMsgNetBean>> response) {
                AlarmMsgNetBean alarmMsgNetBean = response.body().getData();
                // No records means the replay label keeps its current text.
                if (alarmMsgNetBean == null || alarmMsgNetBean.getRecords().isEmpty()) {
                    return;
                }
                // The first record must be an Alarm2Bean, or the cast throws.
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
        // A location update always cancels the pending "seek failed" timer. Weather is only
        // fetched here if the first lookup returned null, so a successful first lookup is not
        // repeated.
        if (getLocationTimer != null && !getLocationTimer.isDisposed()) {
            getLocationTimer.dispose();
        }
        if (location != null && getLocationIsNull) {
            getNetworkWeatherByLongitudeLatitude(location.getLongitude(), location.getLatitude());
        }
    }
}
