package com.sybelio.monitor.babyCamera;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.miremex.iosdialog.DownloadProgressDialog;
import com.miremex.iosdialog.KhjNewAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjDownLoad;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.VideoDownloadBean;
import com.sybelio.monitor.bean.WifiUtilBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.BinarySearch;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Live view screen for a camera. It also handles SD card and cloud playback by day, cloud clip
 * download to the album, and joining the camera's hotspot.
 */
public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener
        , Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent,
        WifiUtilCallback, LocationUtil.LocationEvent {

    @BindView(R.id.img_curMusic)
    ImageView img_curMusic;
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false); //是否正在录制mp4文件
    public CameraWrapper cameraWrapper;
    private KhjDownLoad khjDownLoad;
    private AtomicBoolean stopCloud = new AtomicBoolean(false);

    @BindView(R.id.tv_duration)
    TextView tv_duration; //时长
    @BindView(R.id.tv_startTime)
    TextView tv_startTime; //开始时间
    @BindView(R.id.tv_next)
    TextView tv_next; //下一天
    @BindView(R.id.tv_calendar)
    TextView tv_calendar; //日期
    @BindView(R.id.rulerView)
    RulerView rulerView; //标尺
    private long currentTimeMillis; //当前标尺位置

    @BindView(R.id.ll_download)
    LinearLayout ll_download; //下载视频显示UI
    private DownloadProgressDialog downloadDialog;
    private File deviceFolder; //设备文件夹
    private String downloadCloudPath;
    private KHJMediaPlayer khjMediaPlayer; //播放云存储
    private long currentPosition = -1;
    private List<CloudFileBean> cloudFileBeanList; //云存储列表
    private int currentCloudVideoIndex = -1; //当前播放云存储视频index
    private boolean isPlaySDcard; //正在播放的是不是SD卡文件
    private List<String> mOptionsItems;
    private DeviceEntity deviceEntity;

    /**
     * Opens a day picker. On selection it reloads either the SD card recordings or the cloud clips
     * for that day, depending on which source is active.
     */
    private void chooseDate() {
        stopCloudProgress();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Dates before 1 January 2025 cannot be picked; the end of the range is the current time.
        startDate.set(2025, 0, 1);
        String s = tv_calendar.getText().toString();
        long l = TimeUtil.date2Long(s, "yyyy-MM-dd");
        DebugUtils.error("选择的时间" + l + "*" + s);
        Calendar curDateCalendar = Calendar.getInstance();
        curDateCalendar.setTimeInMillis(l);
        TimePickerView pvTime = new TimePickerBuilder(mContext, (date, v) -> {//选中事件回调
            String s1 = TimeUtil.Date2String(date, "yyyy-MM-dd");
            tv_calendar.setText(s1);
            currentTimeMillis = TimeUtil.date2Long(s1, "yyyy-MM-dd");
            // When the chosen day is today or later, the next-day button is hidden.
            if (currentTimeMillis >= DateUtils.getTodayStart(System.currentTimeMillis())) { //表示当前视图下最大的天数了
                tv_next.setVisibility(View.GONE);
            } else {
                tv_next.setVisibility(View.VISIBLE);
            }
            // The ruler is reset to the new day and buttons stay disabled until the new query
            // fills it.
            rulerView.clear();
            rulerView.setCurrentTimeMillis(currentTimeMillis);
            enableButtons(false);
            if (isPlaySDcard) {
                // A running MP4 recording is closed before SD playback stops.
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
                // The old day's cloud list and index are dropped before the new day is queried, so
                // they cannot be used for the new day.
                currentCloudVideoIndex = -1;
                cloudFileBeanList = null;
                // Cloud clips are only queried when the chosen day lies within the device's
                // storage time plus one day; for example, 7 days gives (7 + 1) × 86,400,000 =
                // 691,200,000 ms. Older days show a toast instead.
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
        TimePickerView pvTime = new TimePickerBuilder(mContext, (date, v) -> {//选中事件回调
            String s = TimeUtil.Date2String(date, "yyyy-MM-dd HH:mm:ss");
            tv_startTime.setText(s);
        })
                .setType(new boolean[]{true, true, true, true, true, true})
                .setContentTextSize(20).build();
        Calendar calendar = Calendar.getInstance();
        // Requires a selected cloud clip; an index of -1 or a null list throws here.
        calendar.setTimeInMillis(cloudFileBeanList.get(currentCloudVideoIndex).getCreateDate());
        // The picker opens at the start time currently shown in the text field.
        long date2Long = TimeUtil.date2Long(tv_startTime.getText().toString(), "yyyy-MM-dd HH:mm:ss");
        calendar.setTime(new Date(date2Long));
        pvTime.setDate(calendar);
        pvTime.show();
    }

    /**
     * 选择持续时间
     */
    private void chooseDuration() {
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
        // Cancel stops the downloader, marks the download as cancelled and deletes the partial
        // file, so a later save finds nothing to copy.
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
        if (khjDownLoad == null) {
            khjDownLoad = new KhjDownLoad();
        }
        // Cloud playback is closed and its position reset before downloading.
        if (khjMediaPlayer != null) {
            khjMediaPlayer.close();
            currentPosition = -1;
        }
        // Cleared at the start of each download so a cancel from an earlier download does not turn
        // this one's result into a cancellation toast.
        stopCloud.set(false);
        String startTimeStr = tv_startTime.getText().toString();
        long startTime = TimeUtil.date2Long(startTimeStr);
        int duration = Integer.parseInt(tv_duration.getText().toString()); //分钟
        // duration is 1 to 10 minutes from the picker, so the int product stays small; for
        // example, 5 minutes gives 5 × 60 × 1000 = 300,000 ms.
        long endTime = startTime + duration * 60 * 1000;
        DebugUtils.debug("startTime:" + TimeUtil.getCurrDateTime(startTime));
        DebugUtils.debug("endTime:" + TimeUtil.getCurrDateTime(endTime));
        int[] videos = BinarySearch.searchVideos(cloudFileBeanList, startTime, endTime);
        // A null result or an empty range (first index past last) means no cloud clip overlaps the
        // chosen window.
        if (videos != null && videos[0] <= videos[1]) {
            List<String> cloudList = new ArrayList<>();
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

            // Returns before the dialog opens and before downloadCloudPath is used, so no save
            // step runs for a repeat download.
            if (FileUtil.isExist(deviceFolder.getAbsolutePath(), tempName)) {
                ToastUtil.showToast(R.string.redundantDownload);
                return;
            }
            DebugUtils.debug("开始下载云存储");
            Observable.<VideoDownloadBean>create(emitter -> {
                khjDownLoad.start(cloudList, downloadCloudPath, (index, res, finish, down) -> {
                    DebugUtils.debug("index:" + index + "*code:" + res + "*current:" + down + "total:" + finish);
                    VideoDownloadBean videoDownloadBean1 = new VideoDownloadBean(index, res, finish, down, cloudList.size());
                    // A nonzero result code ends the stream. doFinally still runs the save step,
                    // which checks whether the file exists.
                    if (res != 0) {
                        emitter.onComplete();
                    } else {
                        // A clip is finished when down reaches finish. Only the last clip's finish
                        // completes the stream; earlier ones are reported as progress.
                        if (down >= finish) { //一个文件下载完毕后
                            if (index == cloudList.size() - 1) {
                                emitter.onComplete();
                            } else {
                                emitter.onNext(videoDownloadBean1);
                            }
                        } else {
                            emitter.onNext(videoDownloadBean1);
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
        showLoading(getString(R.string.Saving));
        Observable.<Boolean>create(emitter -> {
            String tempName;
            // The file name is the part after the last '/' of the download path.
            tempName = downloadCloudPath.substring(downloadCloudPath.lastIndexOf("/") + 1);
            DebugUtils.warn("视频名字" + tempName);
            //拷贝到相册
            File file = new File(downloadCloudPath);
            boolean b1 = false;
            if (file.exists()) {
                b1 = SaveMediaUtils.saveVideoToAlbum(mContext, downloadCloudPath, true);
            } else {
                DebugUtils.debug("下载云存储文件不存在");
            }

            // Emits false when the downloaded file is missing, which leads to the failure toast.
            emitter.onNext(b1);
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
                        // After a cancel, the flag is cleared once the cancellation toast has been
                        // shown.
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
                        // Views are not touched once the activity is finishing.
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

    private RotateAnimation musicImageAnim;

    private void startMusicLightDiskAnim() {
        // The animation only starts or stops once musicImageAnim has been created.
        if (musicImageAnim != null) {
            img_curMusic.startAnimation(musicImageAnim);
        }
    }

    private void stopMusicLightDiskAnim() {
        if (musicImageAnim != null) {
            img_curMusic.clearAnimation();
        }
    }

    private WifiUtil2 wiFiUtil;
    private String apCameraSSid;
    private boolean isSetWIFI;
    private LiveVideoHandler liveVideoHandler;
    private boolean linkWifiEvent;
    private Disposable linkWifiSub;

    /**
     * 应用AP权限
     */
    private void applyApPermission() {
        // Location permission must be granted before the hotspot step runs; otherwise it is
        // requested, and gotoDeviceAp runs once it is granted.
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
        // With location services off, only a dialog leading to the location settings is shown and
        // no connection is attempted.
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
            // Nothing happens while wiFiUtil is null.
            if (wiFiUtil != null) {
                apCameraSSid = deviceEntity.getReserve1();
                // When the phone is already on the camera's hotspot, the camera connection is
                // reopened directly.
                if (wiFiUtil.getSSID().equals(apCameraSSid)) {
                    cameraWrapper.reconnect();
                } else {
                    linkWifiEvent = true;
                    // Any earlier timeout is disposed so only one timer is pending per attempt.
                    if (linkWifiSub != null && !linkWifiSub.isDisposed()) {
                        linkWifiSub.dispose();
                    }
                    // If it is not disposed within 20 seconds, the timer clears isSetWIFI, sets
                    // the camera status and posts message 0 to the handler.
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
}
