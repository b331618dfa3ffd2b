package com.sybelio.monitor.av_module;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.IOSAlertDialog;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjDownLoad;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.DeviceInfo;
import com.sybelio.monitor.bean.SharedAccountBean;
import com.sybelio.monitor.bean.WifiUtilBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.eventbus.FinishWatchEvent;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MarqueeView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.VersionUtil;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.greenrobot.eventbus.Subscribe;

/*
 * Live and cloud video playback screen: AP/Wi-Fi pairing, firmware upgrade prompts
 * and the SD card playback watchdog.
 */
public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall,
    NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback, Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {


    private CameraWrapper cameraWrapper;
    private String UID;
    private DeviceEntity deviceEntity;
    private String cacheCloudPath;

    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;
    private File cloudCacheFolder;


    private KhjDownLoad khjDownLoad;
    private KHJMediaPlayer khjMediaPlayer;
    @BindView(R.id.tv_next)
    TextView tv_next;

    private boolean isSetWIFI;
    private WifiUtil2 wiFiUtil;
    private String apCameraSSid; /// 设备热点名称
    private  Disposable linkWifiSub;
    private boolean linkWifiEvent;


    private int definitionIndex;

    private Disposable cloudProgressSub;
    private CloudFileBean cloudFileBean;
    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview ivRecordVideo;
    @BindView(R.id.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo;
    @BindView(R.id.iv_dpi)
    BaseTxtImageview ivDpi;
    @BindView(R.id.iv_rtcDpi)
    BaseTxtImageview iv_rtcDpi;
    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    @BindView(R.id.iv_history)
    BaseTxtImageview ivHistory;
    @BindView(R.id.iv_position)
    ImageView ivPosition;


    private Disposable sdPackSub;

    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;

    @BindView(R.id.tv_cloud_status)
    TextView tvCloudStatus;
    private long currentTimeMillis;
    @BindView(R.id.iv_fullScreen)
    BaseTxtImageview ivFullScreen;

    @BindView(R.id.rulerView)
    RulerView tRuler;

    @BindView(R.id.tv_calendar)
    TextView tvCalendar;
    @BindView(R.id.view)
    View view;
    private long todayEnd;
    private boolean isCheckNextDay; //是否检查下一天的视频


    private boolean isBallCamera = false;
    private int currentCloudVideoIndex = -1;
    private long currentPosition = -1L;
    private String path;
    private boolean isForeground;
    private WeakHandler mWeakHandler;

    private boolean isStartVedio = true;
    private AtomicBoolean stopCloud = new AtomicBoolean(false);
    private ProgressDialog progressDialog;

    private AtomicInteger totalVideo = new AtomicInteger(0);
    private int noDataTimes;


    private boolean pauseMoving;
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
                // Next-day window runs from the end of drawTime's day plus 1 s to that end plus
                // 86,400,000 ms. The index is reset and isCheckNextDay is cleared, so the query
                // fires once per crossing.
                queryFileList(DateUtils.getTodayEnd(cloudFileBean.getDrawTime())+1*1000, DateUtils.getTodayEnd(cloudFileBean.getDrawTime())+1*1000 * 3600 * 24, false, true);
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
                    String var = response.body().getData();
                    String[] p = var.split(",");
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
            IOSAlertDialog iosAlertDialog1 = new IOSAlertDialog(mContext).init()
                .setTitle(mContext.getString(R.string.firmwareUpdate) + " V " + p[1])
                .setMsg(mContext.getString(R.string.ensureUpdate))
                .setPositiveButton(mContext.getString(R.string.commit), view -> {
                    cameraWrapper.updateProgress(mContext);
                })
                .setNegativeButton(mContext.getString(R.string.cancel), view -> {
                })
                .setClickBlankCancellation(false);
            if(!mContext.isFinishing()) {
                iosAlertDialog1.show();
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


}
