package com.sybelio.monitor.babyCamera;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.DialogClickListener;
import com.miremex.iosdialog.KhjNewAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.babyCamera.setting.BabySettingActivity;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BabySoothingMusicBean;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.DeviceSettingActivity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Live view and playback screen for one camera, identified by UID. It handles live video, SD card
 * and cloud playback, soothing music, night light, event popups and the per-device settings entry
 * points. Camera callbacks arrive through the implemented interfaces; the state flags below are
 * shared with them.
 */
public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener, Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent {

    @BindView(R.id.video_loading)
    AVLoadingIndicatorView video_loading;
    @BindView(R.id.rulerView)
    RulerView rulerView;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_startTime)
    TextView tv_startTime;
    @BindView(R.id.tv_calendar)
    TextView tv_calendar;
    @BindView(R.id.ll_download)
    LinearLayout ll_download;
    @BindView(R.id.img_playbackSwitch)
    ImageView img_playbackSwitch;
    @BindView(R.id.iv_lanVideoSwitch)
    BaseTxtImageview iv_lanVideoSwitch;
    @BindView(R.id.img_playControl)
    ImageView img_playControl;

    private LinkedList<BabySoothingMusicBean> babySoothingMusicBeanLinkedList;
    public CameraWrapper cameraWrapper;
    private List<CloudFileBean> cloudFileBeanList;
    private BabySoothingMusicBean curPlayMusicBean;
    private long currentTimeMillis;
    private boolean isAdmin;
    public boolean isAp;
    private boolean isLand;
    private boolean isPlaySDcard;
    private KHJMediaPlayer khjMediaPlayer;
    private boolean nightLightCheck;
    private boolean soothingMusicEnable;
    private boolean timeDiaryHasData;
    private glVideoDecodec2 videoDecodec;
    private int curCameraStatus = 0;
    private String UID = "";
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    private long lastOnceOperateTime = 0L;
    private long currentPosition = -1L;
    private boolean isStopRecvAudio = false;
    private int currentCloudVideoIndex = -1;
    private long seekTo = -1L;
    private boolean musicPlay = false;
    private String musicPlayName = "";
    private KhjAudio audio = null;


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
        // Every click records the time of the last user operation.
        lastOnceOperateTime = System.currentTimeMillis();
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_positionCalibration://点击了定位校准
                showSelfCheckDialog();
                break;
            case R.id.img_playControl:
                // Music control is refused while intercom audio is being sent.
                if(isRecordingAudio.get()){
                    MainToastUtil.showTxtToast(mContext,getString(R.string.SoothingMusicIntercomPrompt),0);
                    return;
                }
                if(curPlayMusicBean==null){//当前无数据直接返回
                    return;
                }
                // Status 1 means playing and maps to PAUSE; status 2 means paused and maps to
                // RESUME. Any other status starts with PLAY.
                GetBufferJsonUtil.PlaySoundMusic playSoundMusic = GetBufferJsonUtil.PlaySoundMusic.PLAY;
                if(curPlayMusicBean.status==1){//当前音乐播放中，点击暂停
                    playSoundMusic = GetBufferJsonUtil.PlaySoundMusic.PAUSE;
                }else if(curPlayMusicBean.status==2){//当前音乐暂停，点击继续播放
                    playSoundMusic = GetBufferJsonUtil.PlaySoundMusic.RESUME;
                }
                // Only starting or resuming needs confirmation while soothing music is disabled.
                // Pausing is always sent directly.
                if (!soothingMusicEnable&&(playSoundMusic== GetBufferJsonUtil.PlaySoundMusic.PLAY||
                        playSoundMusic== GetBufferJsonUtil.PlaySoundMusic.RESUME)){
                    KhjNewAlertDialog dialog = new KhjNewAlertDialog(mContext).init().
                            setTitle(getString(R.string.PlaySoothingMusicTipsTitle)).setMsg(getString(R.string.PlaySoothingMusicTipsDescriptor)).
                            setPositiveButton(App.context.getString(R.string.playBackVideo), (DialogClickListener)(dialogView, dialogData) -> {
                                // The track may have been cleared while the dialog was open, so
                                // nothing is sent then.
                                if(curPlayMusicBean==null||dialogData==null){
                                    return;
                                }
                                KhjNewAlertDialog khjNewAlertDialog = (KhjNewAlertDialog) dialogData;
                                int reserveInt1 = khjNewAlertDialog.getReserveInt1();
                                // The action to confirm is passed through the dialog's reserve int
                                // as an enum ordinal and read back with values(), so reordering
                                // PlaySoundMusic changes which command is sent.
                                GetBufferJsonUtil.PlaySoundMusic playSoundMusicPre  = GetBufferJsonUtil.PlaySoundMusic.values()[reserveInt1];
                                cameraWrapper.sendCommonBuffer(100,GetBufferJsonUtil.getInstance().setPlaySoundMusic(playSoundMusicPre,curPlayMusicBean.musicName),this::call);
                                curPlayMusicBean.status = khjNewAlertDialog.getReserveInt1();
                                changeCurMusicView();
                            }).
                            setNegativeButton(getString(R.string.NoPlay), dialogView -> {
                            }).setClickBlankCancellation(false);
                    dialog.show();
                    // Set after show(); the positive button reads it back from dialogData, which
                    // is the dialog itself.
                    dialog.setReserveInt1(playSoundMusic.ordinal());
                }else{
                    // Selected means the button shows the playing state, so it is selected for
                    // PLAY and RESUME.
                    img_playControl.setSelected(playSoundMusic!= GetBufferJsonUtil.PlaySoundMusic.PAUSE);
                    cameraWrapper.sendCommonBuffer(100,GetBufferJsonUtil.getInstance().setPlaySoundMusic(playSoundMusic,curPlayMusicBean.musicName),this);
                    // Local status is updated right after sending, without waiting for the device
                    // reply: PAUSE gives 2, otherwise 1.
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
                int indexCur = getCurMusicIndex(curPlayMusicBean.musicName);
                int index = 0;
                // Moves to the next track and wraps to the first after the last. With 3 tracks: 0
                // goes to 1, 2 goes to 0.
                if(indexCur<babySoothingMusicBeanLinkedList.size()-1){//当前行小于最后一行，则index自增
                    index = indexCur+=1;
                }
                BabySoothingMusicBean soothingMusicBean = babySoothingMusicBeanLinkedList.get(index);
                // Kept in a field so the dialog callback below sends the chosen track name.
                musicPlayName = soothingMusicBean.musicName;
                // With soothing music disabled, the switch happens only on the positive button.
                // The return skips the direct path below.
                if(!soothingMusicEnable){
                    new KhjNewAlertDialog(mContext).init().
                            setTitle(getString(R.string.PlaySoothingMusicTipsTitle)).setMsg(getString(R.string.PlaySoothingMusicTipsDescriptor)).
                            setPositiveButton(App.context.getString(R.string.playBackVideo), dialogView -> {
                                musicPlay = true;
                                cameraWrapper.sendCommonBuffer(100,GetBufferJsonUtil.getInstance().setPlaySoundMusic(GetBufferJsonUtil.PlaySoundMusic.CLOSE, musicPlayName),this);
                                // A new bean replaces the current one, so the entry in the music
                                // list is not modified.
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
                cameraWrapper.sendCommonBuffer(100,GetBufferJsonUtil.getInstance().setPlaySoundMusic(GetBufferJsonUtil.PlaySoundMusic.CLOSE, musicPlayName),this);
                curPlayMusicBean = new BabySoothingMusicBean();
                curPlayMusicBean.status = 1;
                curPlayMusicBean.musicName = soothingMusicBean.musicName;
                curPlayMusicBean.duration = soothingMusicBean.duration;
                changeCurMusicView();
                break;
            case R.id.rl_soothingMusic:
                // Shared (non-admin) accounts cannot change soothing music settings.
                if(!isAdmin){//非管理员权限不允许设置哄睡设置
                    MainToastUtil.showTxtToast(mContext,R.string.SharingAccountWithoutPermission,0);
                    return;
                }
                intent = new Intent(mContext,BabySettingActivity.class);
                intent.putExtra("UID",UID);
                // The Index extra selects the BabySettingActivity page: 1 care mode, 2 fence, 3
                // soothing music, 4 time diary.
                intent.putExtra("Index",3);
                startActivity(intent);
                break;
            case R.id.iv_fencePosition://电子围栏设置
                // A background screenshot is taken only in portrait, during live view, while
                // connected. Any failure is ignored so navigation still happens.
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
                // An index of -1 means no cloud video is selected, so the start time label is left
                // unchanged.
                if(cloudFileBeanList!=null&&currentCloudVideoIndex>=0){
                    CloudFileBean cloudFileBean = cloudFileBeanList.get(currentCloudVideoIndex);
                    tv_startTime.setText(TimeUtil.getCurrDateTime(cloudFileBean.getDrawTime()));
                }
                break;
            case R.id.btn_cancel://取消缓存视频
                ll_download.setVisibility(View.GONE);
                break;
            case R.id.btn_download://缓存视频
                // The download runs at once if storage permission is held. Otherwise it runs as
                // the grant callback of the request.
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
                // Sends the opposite of nightLightCheck. The flag itself is not changed here.
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setNightLight(!nightLightCheck),this);
                break;
            case R.id.iv_frameEvent:
                // Popup codes: 1 frame, 2 fence, 3 humanoid, 4 face, 5 sound, 6 cry, 7 mask face.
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
                // Time diary settings open only when there is data.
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
                    // SD card playback, or no cloud player, pauses through the decoder. Audio
                    // playback and isStopRecvAudio follow the new pause state.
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
                        // Selected means paused here, the opposite of img_playControl.
                        img_playbackSwitch.setSelected(!pause);
                        videoDecodec.setPause(!pause);
                        changeLanVideoSwitchTxt(!pause);
                    } else {
                        if (khjMediaPlayer.isPlaying()) {
                            stopCloudProgress();
                            khjMediaPlayer.stop();
                            // The stop position is kept in seekTo for the next play.
                            seekTo = khjMediaPlayer.getCurrentDuration();
                            DebugUtils.debug("seekTo" + seekTo);
                            img_playbackSwitch.setSelected(true);
                            changeLanVideoSwitchTxt(true);
                        } else {
                            if (seekTo == 0) {
                                khjMediaPlayer.seek(seekTo);
                            }
                            int playRes = khjMediaPlayer.play();
                            // A negative result from play() means playback did not start.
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
                enableButtons(false);
                changePlaybackView(true);
                break;
            case R.id.ll_fullScreen://全屏、切换屏幕
                // Without voice intercom capability, any audio being sent is cancelled before the
                // screen rotates.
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
                // 86400000 ms is 24 × 60 × 60 × 1000, one day.
                currentTimeMillis -= 86400000L;  // 减去一天
                rulerView.clear();
                enableButtons(false);
                stopCloudProgress();
                rulerView.setCurrentTimeMillis(currentTimeMillis);
                tv_calendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
                if (isPlaySDcard) {//本地播放
                    // An MP4 recording in progress is closed before SD card playback stops.
                    if (isRecordingMP4.get()) {
                        closeRecordFile();
                    }
                    cameraWrapper.playBackVideoStop();
                    DebugUtils.error("当前时间" + DateUtils.getDateTime(currentTimeMillis));
                    DebugUtils.warn("前一天" + DateUtils.getDateTime(currentTimeMillis));
                    queryRecordVideo(true, false);
                } else {//云端播放
                    // A rec type of -1 skips cloud queries for the earlier day entirely.
                    if (cameraWrapper.getDeviceEntity().getRecType() != -1) {
                        if (khjMediaPlayer != null) {
                            khjMediaPlayer.close();
                            currentPosition = -1;
                        }
                        currentCloudVideoIndex = -1;
                        cloudFileBeanList = null;
                        // The cloud query only runs within storage time plus 2 days of now. For
                        // example, storage time 7 gives 9 × 86400000 = 777600000 ms. Otherwise a
                        // no-videos toast is shown.
                        if ((System.currentTimeMillis() - currentTimeMillis) < (cameraWrapper.getDeviceEntity().getStorageTime() +
                                2) * 86400000L) {
                            // The selected day is queried, and the day before it is queried as
                            // well.
                            queryFileList(DateUtils.getTodayStart(currentTimeMillis), DateUtils.getTodayEnd(currentTimeMillis), true, true);
                            long startTime1 = DateUtils.getTodayStart(currentTimeMillis - 86400000L);
                            long endTime1 = DateUtils.getTodayEnd(currentTimeMillis - 86400000L);
                            queryFileList(startTime1, endTime1, false, false); //查询前一天视频
                        } else {
                            MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                        }

                    }
                }
                // Once the selected day is before today's start, moving forward becomes possible
                // again.
                if (currentTimeMillis < DateUtils.getTodayStart(System.currentTimeMillis())) {
                    tv_next.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_next://后一天
                enableButtons(false);
                stopCloudProgress();
                currentTimeMillis += 86400000L;  //加上一天的毫秒数
                // Never moves past the current time. The next day from yesterday afternoon can
                // land on now instead of tomorrow's afternoon.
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
                    // Going forward allows storage time plus 1 day, one less than going back.
                    if ((System.currentTimeMillis() - currentTimeMillis) < (cameraWrapper.getDeviceEntity().getStorageTime() +
                            1) * 86400000L) {
                        long startTime = DateUtils.getTodayStart(currentTimeMillis);
                        long endTime = DateUtils.getTodayEnd(currentTimeMillis);
                        queryFileList(startTime, endTime, true, true);//云端回放
                    } else {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }
                // Moving forward is hidden once the selected time falls within today.
                if (currentTimeMillis > DateUtils.getTodayStart(System.currentTimeMillis())) {
                    tv_next.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_gotoConnectDev://点击了重新连接设备
                // In AP mode, reconnecting goes through the AP permission request instead of
                // connect().
                if (isAp) {
                    applyApPermission();
                    return;
                }
                // Status 5 shows the password error dialog instead of reconnecting.
                if (curCameraStatus == 5) {
                    showPwdErrorDialog();
                    return;
                }
                changeCameraStatusView(-1);
                // connect() is only called when not already connected.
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
                // Care mode settings open only when the camera status is 0.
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
        lastOnceOperateTime = System.currentTimeMillis();
        Intent intent = new Intent(mContext, ContainerActivity.class);
        intent.putExtra("FLAG", 2);
        intent.putExtra("UID", UID);
        intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
        startActivity(intent);
    }


    /**
     * isHide true means playback is paused, so the button offers play.
     */
    private void changeLanVideoSwitchTxt(boolean isHide){
        iv_lanVideoSwitch.setSelect(isHide);
        iv_lanVideoSwitch.setTxt(getString(isHide?R.string.playBackVideo:R.string.stopBackVideo));
    }

    /**
     * Clears buffered audio, resets the recording flag and view, then schedules the delayed send
     * stop. A null cameraWrapper only skips the buffer clear.
     */
    private void sendAudioCancel(){
        if(cameraWrapper!=null){
            cameraWrapper.getmCamera().cleanAudioBuf();
        }
        isRecordingAudio.set(false);
        changeSendAudioViewStatus(false);
        delayStopSendAudio();
    }
}
