package com.sybelio.monitor.babyCamera;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.KhjNewAlertDialog;
import com.pritarel.Camera;
import com.pritarel.KhjAudio;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.babyCamera.setting.BabySettingActivity;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.bean.BabySoothingMusicBean;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.CloudOrderBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.adpter.DpiAdapter;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.TxtUtils;
import com.sybelio.monitor.utils.VersionUtil;
import com.sybelio.monitor.utils.WiFiUtil;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener, Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback,Camera.recvAudioCallback , CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent{
    @BindView(R.id.surfaceView)
    ScaleView surfaceView;
    @BindView(R.id.iv_positionCalibration)
    BaseTxtImageview iv_positionCalibration;
    @BindView(R.id.iv_fencePosition)
    BaseTxtImageview iv_fencePosition;
    @BindView(R.id.iv_takePhoto)
    BaseTxtImageview iv_takePhoto;
    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    @BindView(R.id.iv_ptz)
    BaseTxtImageview iv_ptz;
    @BindView(R.id.iv_receiveAudio2)
    BaseTxtImageview iv_receiveAudio2;
    @BindView(R.id.iv_sound)
    BaseTxtImageview iv_sound;
    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview iv_recordVideo;
    @BindView(R.id.iv_lanSendAudio)
    ImageView iv_lanSendAudio;
    @BindView(R.id.iv_downloadCloudVideo)
    BaseTxtImageview iv_downloadCloudVideo;

    @BindView(R.id.rl_liveVideo)
    RelativeLayout rl_liveVideo;

    @BindView(R.id.tv_curVideoSpeed)
    TextView tv_curVideoSpeed;
    @BindView(R.id.tv_cloud_status)
    TextView tv_cloud_status;
    @BindView(R.id.rb_cloud)
    RadioButton rb_cloud;
    @BindView(R.id.rb_device)
    RadioButton rb_device;

    @BindView(R.id.ll_mode)
    LinearLayout ll_mode;


    @BindView(R.id.rl_timeDiary)
    RelativeLayout rl_timeDiary;
    @BindView(R.id.rl_soothingMusic)
    RelativeLayout rl_soothingMusic;

    @BindView(R.id.rl_playBack)
    RelativeLayout rl_playBack;
    @BindView(R.id.rl_Intercom)
    RelativeLayout rl_Intercom;
    @BindView(R.id.topbar)
    MyTopBar topbar;



    private ImageButton btnSetting;
    private TextView topbarTitleTxt;
    private QMUIAlphaImageButton backBtn;
    private boolean isLand;
    private String deviceCapacity;
    private boolean isDoubleCameraDev;

    private String UID = "";
    public CameraWrapper cameraWrapper;
    public boolean isAp;
    private glVideoDecodec2 videoDecodec;
    private WifiUtil2 wiFiUtil;
    private boolean isAdmin;
   private boolean isSendAudioOn ;

    private Muxing muxing ;

    private LiveVideoHandler liveVideoHandler;


    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    private AtomicBoolean decodeRelease =  new AtomicBoolean(false);
    /**
     * Time of the last user operation, in milliseconds. It drives the 5-minute idle checks for 4G
     * devices.
     */
    private long lastOnceOperateTime = 0;

    private boolean is4GDev;
    private boolean isReceiveSound = false;
    /**
     * Speeds above 1 disable the sound controls in enableButtons.
     */
    private int currentPlayBackSpeed = 1;


    private Disposable delayStopSendAudioSub, delayReconnectSubscrition;
    private BabySoothingMusicBean curPlayMusicBean;
    private DeviceEntity deviceEntity;
    private List<CloudFileBean> cloudFileBeanList;

    private KhjAudio audio = null;
    /**
     * Cancels any pending delayed stop first, so a stop scheduled from an earlier talk session
     * cannot cut off this one. Returns early when the camera already reports sending audio, so
     * recording and the send callback are not started twice.
     */
    private void startSendAudio() {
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
            // The local status is set to PAUSE right away, so changeCurMusicView shows the paused
            // state without waiting for the device.
            curPlayMusicBean.status = GetBufferJsonUtil.PlaySoundMusic.PAUSE.ordinal();
            changeCurMusicView();
        }

        if (audio != null) {
            if (!audio.RecordIsStarted()){
                audio.RecordStart();
            }
        }
        // The camera pulls microphone data through this callback. It gets the byte count from
        // audio.Read, or 0 when no KhjAudio is set, so the callback still works while audio is
        // null.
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

    /**
     * Back in landscape only returns to portrait. In playback it leaves the playback view.
     * Otherwise it finishes, first saving a snapshot as the background image when live and
     * connected.
     */
    private void initTopBar() {
        backBtn = topbar.addLeftBackImageButton();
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

    /**
     * Places the video below a 48dp top bar plus the status bar. At density 3 with a 72px status
     * bar, the margin is 144 + 72 = 216px.
     */
    private void setScaleViewHeight() {
        if(liveLayoutParams!=null) {
            liveLayoutParams.topMargin = QMUIDisplayHelper.dp2px(App.context, 48) + statusBarHeight;
            rl_liveVideo.setLayoutParams(liveLayoutParams);
        }

    }

    private RelativeLayout.LayoutParams liveLayoutParams;

    /**
     * Decoding is done in software, with full set on the decoder.
     */
    private void initVideoDecode() {
        videoDecodec = new glVideoDecodec2();
        videoDecodec.setHw(false);
        videoDecodec.setFull(true);
    }

    private void initVar() {
        dpiAdapter = new DpiAdapter(mContext);
        cloudSpeedList = Arrays.asList(getResources().getStringArray(R.array.videoPlayBackSpeed8));
        sdCardSpeedList = Arrays.asList(getResources().getStringArray(R.array.sdCardVideoPlayBackSpeed));
        wiFiUtil = WifiUtil2.getInstance(App.context);
        muxing=new Muxing();
        liveVideoHandler = new LiveVideoHandler(this);
        videoSpeedArr = getResources().getStringArray(R.array.videoPlayBackSpeed);
        // Starts the idle clock at screen open, so the 5-minute checks count from here until the
        // next operation.
        lastOnceOperateTime = System.currentTimeMillis();

    }



    private File deviceFolder, devicePrivateFolder, backgroundDir,cloudCacheFolder;
    private String deviceRemark;
    private String deviceInfoId;
    private String deviceName;
    private String backgroundDirAbsolutePath = "";
    private DpiAdapter dpiAdapter;
    private List<String> cloudSpeedList;
    private List<String> sdCardSpeedList;
    private long currentTimeMillis;
    private boolean canScroll;

    /**
     * The snapshot is skipped once the decoder is released or the surface is gone. It is saved as
     * UID.jpg in the background folder.
     */
    private void screenBackgroundPhoto() {
        if (!decodeRelease.get() && surfaceView != null){
            FileUtil.getInstance(mContext).takePicture(surfaceView, UID, backgroundDirAbsolutePath, UID + ".jpg", false, mContext);
        }
    }


    private String[] videoSpeedArr;

    private void initCamera(String UID, boolean isAp) throws Exception {
        this.UID = UID;
        String ssid = WiFiUtil.getInstance(getApplicationContext()).getSSID();
        DebugUtils.error(UID + "进入观看界面" + "ssid" + ssid + ("是否AP模式" + isAp));
        // An AP lookup falls back to the regular wrapper when no AP camera is registered for this
        // UID. If the status is not 0 it reconnects, and it prompts for Wi-Fi settings when the
        // current SSID does not contain the UID.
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
        // A device counts as 4G when it has a non-empty ICCID or reports the FOURG capability.
        // Once set, is4GDev is never cleared here.
        if ((deviceIccid != null && !TextUtils.isEmpty(deviceIccid)) || cameraWrapper.getDevCap(CameraWrapper.Capability.FOURG)) {
            is4GDev = true;
        }

        // isDoubleCameraDev stays false when the capacity string is empty.
        if (!TextUtils.isEmpty(deviceCapacity)) {
            isDoubleCameraDev = cameraWrapper.isDoubleCameraDev();
        }

        int status = cameraWrapper.getStatus();
        DebugUtils.error("status"+status);
          // In non-AP mode, status 0 or 1 arms a 2-second reconnect that any capability reply
          // cancels, whatever value it carries. Any other status connects at once.
          if (!isAp) {
                if(status == 0 || status == 1) {
                    // reconnect after 2 seconds unless the device answers the capability query first
                    DebugUtils.error("开启倒计时");
                    // Disposing the old timer first keeps at most one delayed reconnect pending
                    // when initCamera runs again.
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
        // Folders are per user account and are created if missing. The cloud cache is cleared on
        // every entry, and only then is the camera marked as watched.
        FileUtil.clearCloudCache(cloudCacheFolder);
        backgroundDirAbsolutePath = backgroundDir.getAbsolutePath();
        cameraWrapper.setWatching(true);
    }

    private void freshViews() throws Exception {
        int storageTime = deviceEntity.getStorageTime();

        // A record type of -1 skips the file query. Otherwise the list is reused or created, and
        // it is filled from the start of today up to now.
        if (deviceEntity.getRecType() != -1) {
            if (cloudFileBeanList != null) {
                cloudFileBeanList.clear();
            } else {
                cloudFileBeanList = new ArrayList<>();
            }
            currentTimeMillis = System.currentTimeMillis();
            queryFileList(DateUtils.getTodayStart(currentTimeMillis), currentTimeMillis, false, false);
        }
        // A storage time of 0 marks cloud storage as not opened, shown in red.
        if (storageTime == 0) {
            tv_cloud_status.setTextColor(getResources().getColor(R.color.col_FF3B));
            tv_cloud_status.setText(getString(R.string.NotOpened));
        } else {
            tv_cloud_status.setTextColor(getResources().getColor(R.color.white));
            tv_cloud_status.setText(getString(R.string.Opened));
        }

        topbarTitleTxt = topbar.setTitle(deviceName);
        topbarTitleTxt.setTextSize(18);
        // The settings button is added to the top bar only once. Later calls reuse it but replace
        // its click listener.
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

        // AP devices, and 4G devices failing the version check, lose the cloud tab and are forced
        // to the device tab. Otherwise only admins see the cloud tab and status.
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
        // Settings are visible only to an admin outside playback.
        btnSetting.setVisibility((isAdmin && !isPlayback.get()) ? View.VISIBLE : View.GONE);

        if (!isAdmin) {
            btnSetting.setVisibility(View.GONE);
            iv_positionCalibration.setVisibility(View.GONE);
            iv_fencePosition.setVisibility(View.GONE);
        }
        // A non-admin on a device whose remark is "0" loses soothing music, mode and time diary.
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
        // Controls start disabled.
        enableButtons(false);
    }


    /**
     * Non-4G devices always allow a reconnect. 4G devices allow one only within 5 minutes (300000
     * ms) of the last operation. At exactly 300000 ms this returns false, while both idle checks
     * below also return false.
     */
    public boolean isNeedReconnect() {
        if(!is4GDev)return true;
        if (System.currentTimeMillis() - lastOnceOperateTime < 5 * 60 * 1000)
            return true;
        else
            return false;
    }

    /**
     * True only for a connected 4G device idle for more than 5 minutes. Non-4G or unconnected
     * devices never count as idle.
     */
    public boolean isLongTimeNotOperated() {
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
    /**
     * Same 5-minute idle test as isLongTimeNotOperated, but without the connection check.
     */
    public boolean isLongTimeNotOperatedShowDialog() {
        if (!is4GDev)
            return false;

        if (System.currentTimeMillis() - lastOnceOperateTime > 5 * 60 * 1000)
            return true;
        else
            return false;
    }

    /**
     * Capture and talk controls follow enable directly. Sound controls are always disabled and
     * shown as disabled (status 1) during playback faster than 1x, even when enable is true.
     * Otherwise they follow enable, and when enabled they show 2 while receiving sound and 0 when
     * not.
     */
    public void enableButtons(boolean enable) {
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

    /**
     * Status 0 is normal, 1 is disabled and 2 is active. Any other value leaves both icons
     * unchanged.
     */
    private void setSoundViewStatus(int status) {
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

    /**
     * No reminder is shown when storage time is 0 or there is no order. The 7-day window is
     * 604800000 ms, which fits in int arithmetic.
     */
    private void queryCloudDeadline() {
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

}
