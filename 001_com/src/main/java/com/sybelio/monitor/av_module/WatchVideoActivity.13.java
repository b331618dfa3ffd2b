package com.sybelio.monitor.av_module;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.BottomSheetDialog;
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.QuerySdCardBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.activity.NotSdCardOrCloudActivitiy;
import com.sybelio.monitor.ui.adpter.VideoSpeedAdapter;
import com.sybelio.monitor.ui.views.bubble.BubbleUtils;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback, Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {

    private long currentTimeMillis;
    private List<TimeSlot> timeSlots = new ArrayList<>();
    private String UID;

    private CameraWrapper cameraWrapper;
    private DeviceEntity deviceEntity;
    private List<QuerySdCardBean> fileTimeInfoArrayList = new ArrayList<>();
    private boolean isRealThreeCamera = false; //是否为真实的三清产品
    private boolean isHighDefinition = true;    //当前画质是否为高清

    /**
     * Carries the autoPlay argument of queryRecordVideo across the asynchronous command-buffer
     * query.
     */
    private boolean playSdCardAutoPlay = false;

    private boolean isLand;
    private KHJMediaPlayer khjMediaPlayer;

    @BindView(R.id.iv_dpi)
    BaseTxtImageview ivDpi;
    @BindView(R.id.iv_moveDetect)
    ImageView ivMoveDetect;
    @BindView(R.id.iv_voiceDetect)
    ImageView ivVoiceDetect;
    @BindView(R.id.iv_aiDetect)
    ImageView iv_aiDetect;
    @BindView(R.id.iv_dpi2)
    BaseTxtImageview iv_dpi2;
    @BindView(R.id.iv_humanoid)
    ImageView iv_humanoid;
    @BindView(R.id.iv_rtcDpi)
    BaseTxtImageview iv_rtcDpi;
    @BindView(R.id.rl_parent)
    PercentRelativeLayout parent;
    @BindView(R.id.rulerView)
    RulerView tRuler;
    @BindView(R.id.tv_live_status)
    TextView tvLiveStatus;
    @BindView(R.id.tv_videoLanSpeed)
    TextView tv_videoLanSpeed;
    @BindView(R.id.tv_videoSpeed)
    TextView tv_videoSpeed;
    @BindView(R.id.view)
    View view;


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
        long todayStart1 = DateUtils.getTodayStart(currentTimeMillis);
        //存在该天的缓存数据
        List<QuerySdCardBean> fileTimeInfos = cameraWrapper.getDeviceMap().get(todayStart1);
        // The cache is read only for days other than today, because today's list can still grow. A
        // cached empty list also counts as a hit, so a past day with no videos is not queried
        // again.
        if (todayStart != todayStart1 && fileTimeInfos != null) {
            fileTimeInfoArrayList = fileTimeInfos;
            for (int i = 0; i < fileTimeInfos.size(); i++) {
                QuerySdCardBean fileTimeInfo = fileTimeInfos.get(i);
                long videofiletime = fileTimeInfo.startTime;
                int playbackTotalTime = fileTimeInfo.duration;
                /*处理时间间隔*/
                if (i < fileTimeInfos.size() - 1 && cameraWrapper.isContinuousRecord() && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                    long videofiletime1 = fileTimeInfos.get(i + 1).startTime;
                    long differ = videofiletime1 - (videofiletime + playbackTotalTime);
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
                            cameraWrapper.getDeviceMap().put(todayStart1, new ArrayList<>());
                            ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
                        } else {

                            for (int i = 0; i < infoList.size(); i++) {
                                Camera.fileTimeInfo fileTimeInfo = infoList.get(i);
                                long videofiletime = fileTimeInfo.videofiletime;
                                int playbackTotalTime = fileTimeInfo.playbackTotalTime;
                                /*处理时间间隔*/
                                if (i < infoList.size() - 1 && cameraWrapper.isContinuousRecord() && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                                    long videofiletime1 = infoList.get(i + 1).videofiletime;
                                    long differ = videofiletime1 - (videofiletime + playbackTotalTime);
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
                            cameraWrapper.getDeviceMap().put(todayStart1, fileTimeInfoArrayList);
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

    private String[] dpis;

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


    /**
     * -1 means no quality has been chosen yet. Valid values are 1, 3 and 5, and 0 comes from an
     * unmatched sheet position.
     */
    private int currentDpi = -1;//当前dpi属性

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


    private QMUIListPopup mListPopup;
    private VideoSpeedAdapter videoSpeedAdapter;
    private boolean isPlaySDcard;//是否播放SD卡录像
    private List<String> sdCardSpeedList;
    private List<String> cloudSpeedList;
    /**
     * Starts at normal speed 1, which matches the last position of both speed lists.
     */
    private int currentPlayBackSpeed = 1;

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

}
