package com.sybelio.monitor.av_module;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.QuerySdCardBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.BinarySearch;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchVideoActivity extends BaseActivity implements
        Camera.successCallback,
        Camera.onOffLineCallback, Camera.recvVideoCallback,
        CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent,
        CameraWrapper.ActivePushCallback,
        Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {
    
    private CameraWrapper cameraWrapper;
    private boolean canScroll;
    private List<CloudFileBean> cloudFileBeanList;
    private long currentTimeMillis;
    private boolean isLand;
    private boolean isPlaySDcard;
    private KHJMediaPlayer khjMediaPlayer;
    private List<String> mOptionsItems;
    private Surface mSurface;
    private Disposable playSDSub;
    private glVideoDecodec2 videoDecodec;
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private List<QuerySdCardBean> fileTimeInfoArrayList = new ArrayList<>();
    AtomicBoolean cameraClosed = new AtomicBoolean(false);
    private boolean isRealThreeCamera = false;
    private int currentCloudVideoIndex = -1;
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    private boolean isFirstPlayBack = true;

    @BindView(R.ViewIds.iv_aiDetect)
    ImageView iv_aiDetect;
    @BindView(R.ViewIds.iv_rtcRecordVideo)
    BaseTxtImageview iv_rtcRecordVideo;
    @BindView(R.ViewIds.iv_lanVideoSwitch)
    BaseTxtImageview iv_lanVideoSwitch;
    @BindView(R.ViewIds.iv_humanoid)
    ImageView iv_humanoid;
    @BindView(R.ViewIds.iv_rtcPtz)
    BaseTxtImageview iv_rtcPtz;
    @BindView(R.ViewIds.frame_direction)
    PercentRelativeLayout prl_frame;
    @BindView(R.ViewIds.directionView)
    DirectionView directionView;
    @BindView(R.ViewIds.ll_history)
    LinearLayout llHistory;
    @BindView(R.ViewIds.iv_recordVideo)
    BaseTxtImageview ivRecordVideo;
    @BindView(R.ViewIds.iv_sendAudio)
    ImageView ivSendAudio;
    @BindView(R.ViewIds.iv_moveDetect)
    ImageView ivMoveDetect;
    @BindView(R.ViewIds.iv_voiceDetect)
    ImageView ivVoiceDetect;
    @BindView(R.ViewIds.rl_Intercom)
    RelativeLayout rl_Intercom;
    @BindView(R.ViewIds.rl_rtcIntercom)
    RelativeLayout rl_rtcIntercom;
    @BindView(R.ViewIds.rl_playBackVideoController)
    RelativeLayout rl_playBackVideoController;
    @BindView(R.ViewIds.iv_dpi)
    BaseTxtImageview ivDpi;
    @BindView(R.ViewIds.iv_rtcDpi)
    BaseTxtImageview iv_rtcDpi;
    @BindView(R.ViewIds.tv_duration)
    TextView tvDuration;
    @BindView(R.ViewIds.tv_startTime)
    TextView tvStartTime;
    @BindView(R.ViewIds.tv_calendar)
    TextView tvCalendar;
    @BindView(R.ViewIds.tv_videoSpeed)
    TextView tv_videoSpeed;
    @BindView(R.ViewIds.tv_next)
    TextView tv_next;
    @BindView(R.ViewIds.rulerView)
    RulerView tRuler;
    @BindView(R.ViewIds.video_loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.ViewIds.view)
    View view;
    @BindView(R.ViewIds.tv_live_status)
    TextView tvLiveStatus;
    @BindView(R.ViewIds.img_animationIntercom)
    ImageView img_animationIntercom;
    
    @BindView(R.ViewIds.tv_sendAudio)
    TextView tv_sendAudio;

    @BindView(R.ViewIds.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    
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
        TimePickerView pvTime = new TimePickerBuilder(mContext, (date1, v) -> {
            String date11 = TimeUtil.Date2String(date1, "yyyy-MM-dd");
            tvCalendar.setText(date11);
            currentTimeMillis = TimeUtil.date2Long(date11, "yyyy-MM-dd");
            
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
            String date1 = TimeUtil.Date2String(date, "yyyy-MM-dd HH:mm:ss");
            tvStartTime.setText(date1);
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
        // The selected day is queried with both flags true. The previous day, chooseTimeMillis -
        // 86,400,000 ms, is then queried with both flags false.
        queryFileList(chooseTimeMillis, chooseTimeMillis + 24 * 60 * 60 * 1000L, true, true);
        //加载前1天的列表
        queryFileList(DateUtils.getTodayStart(chooseTimeMillis - 24 * 60 * 60 * 1000L),
                DateUtils.getTodayEnd(chooseTimeMillis - 24 * 60 * 60 * 1000L), false, false);
        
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

}
