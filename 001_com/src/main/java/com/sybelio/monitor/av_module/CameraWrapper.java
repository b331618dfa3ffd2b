/*
 * Wraps one P2P Camera connection for a single stored device. It decrypts the stored password,
 * opens and retries the connection, and turns connection results, heartbeat loss and device pushes
 * into one status code that it posts to EventBus as CameraStatusEvent. Online is the central state
 * machine: a successful login runs cloud-storage, alarm-server and account setup, registers the
 * push handler and calls queryDeviceInfo, which loads firmware version, capability masks, SD card
 * data and defence state. Capability and alarm masks are decoded by bit helpers, and the instance
 * masks are cached per uid in SharedPreferences. Command replies sent with this object as callback
 * return through its sendCommonBuffer, which first forwards them to a single listener slot.
 */
package com.sybelio.monitor.av_module;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.miremex.baseview.LoadingView;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.pritarel.Aes;
import com.pritarel.Camera;
import com.pritarel.P2PCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.CameraMessageBean;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.CloudOrderBean;
import com.sybelio.monitor.bean.DeviceConfigBean;
import com.sybelio.monitor.bean.DeviceInfo;
import com.sybelio.monitor.bean.FirmwareVersionBean;
import com.sybelio.monitor.bean.QuerySdCardBean;
import com.sybelio.monitor.camera.VideoCallInterface;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.eventbus.CameraStatusEvent;
import com.sybelio.monitor.eventbus.CheckOnLineEvent;
import com.sybelio.monitor.eventbus.FinishWatchEvent;
import com.sybelio.monitor.eventbus.FlowSingnalValueEvent;
import com.sybelio.monitor.eventbus.RefreshDeviceInfoEvent;
import com.sybelio.monitor.eventbus.SendCommonBufferEvent;
import com.sybelio.monitor.globalizationUtil.GetInitString;
import com.sybelio.monitor.net.NetConstant;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.newP2PUtil.BaseMethodBean;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.TxtUtils;
import com.sybelio.monitor.utils.VersionUtil;
import com.sybelio.monitor.utils.WiFiUtil;
import com.sybelio.monitor.utils.WifiUtil2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Camera callbacks itself, so every connection result lands in Online or Offline,
 * and every command reply sent with this as callback lands in sendCommonBuffer.
 */
public class CameraWrapper implements Camera.onOffLineCallback, Camera.sendCommonBufferCallback {
    /**
     * Compared against the stored password: when the stored value equals it, it is used without
     * decryption, and in AP mode it alternates with sixOne on password errors.
     */
    public static final String sixEight = "888888";
    private boolean isWatching;
    private String uid;
    /**
     * Stored form of the password as held in the entity, kept apart from realPWD, which holds the
     * decrypted value actually passed to connect and reconnect.
     */
    private String passWord;
    /**
     * 是否是AP配网连接模式
     */
    private boolean isApMode;
    /**
     * Receives video-call replies and hang-ups from the push handler; replaced by
     * setVideoCallInterface and by every sendActivePush call, which may set it to null.
     */
    private VideoCallInterface videoCallInterface;
    private Camera mCamera;
    /**
     * Outer listener that Online, Offline and reconnect call after updating this wrapper's own
     * state.
     */
    private Camera.onOffLineCallback realOnOffCallback;
    private ActivePushCallback mPushCallback;
    /**
     * Remaining automatic retries. Online retries only while this is above zero, and reconnect
     * decrements it on each call. It starts at 4 and is reset to 3 on a successful login and on
     * heartbeat loss.
     */
    public AtomicInteger reconnectTimes = new AtomicInteger(4);
    private DeviceEntity deviceEntity;
    /**
     * True unless the device config's sign is "2"; selects aesDecrypt instead of aesDecrypt3 for
     * the stored password.
     */
    private boolean isOldAes;
    /**
     * Newest firmware version from the server; showUpdateFirmware does nothing while it is empty,
     * and a successful upgrade sets it back to null.
     */
    public String newestVersion;
    /**
     * Written by compareVersion only when a differing version part is found, and cleared by
     * checkNewestFirmwareVersion and a successful upgrade.
     */
    private AtomicBoolean hasNewVersion = new AtomicBoolean(false);
    /**
     * When true, showUpdateFirmware starts the upgrade at once instead of asking for confirmation
     * first.
     */
    public AtomicBoolean notShowDialogUpgrade = new AtomicBoolean(false);
    private LoadingView updateLoadingDialog;
    /**
     * 是否开启持续视频录制
     */
    private boolean isContinuousRecord;
    /**
     * While true, connect and reconnect return without doing anything.
     */
    private boolean isConfigAp;
    /**
     * Guards the cloud-alarm enable step in Online so that it runs at most once per wrapper.
     */
    private boolean getNeedpOpenAlarm;
    private String deviceSSID;

    private LightChangeListener lightChangeListener;
    private CameraSendCommandBufferCall cameraSendCommandBufferCall;
    /**
     * Capability bitmask reported by the device, -1 while unknown; getDevCap fills it from the
     * per-uid preference cache on first use.
     */
    private int devCap = -1;
    /**
     * Extended capability bitmask, -1 while unknown; filled by the capacity2 reply or from the
     * per-uid preference cache.
     */
    private int extendDevCap = -1;
    /**
     * Set by queryDeviceInfo from the firmware version; while false, the instance getDevCap
     * ignores devCap and reports only PTZ.
     */
    private AtomicBoolean isSupportCap = new AtomicBoolean(false);
    /**
     * Arming state parsed from push 8 or reply 0x06; -1 until the first one arrives.
     */
    public int defenceStatus = -1;

    /**
     * Reads the device time zone and writes the phone's raw UTC offset in minutes only when the
     * two differ. Example: a raw offset of 28,800,000 ms gives 28800000 / 60 / 1000 = 480.
     * getRawOffset leaves out daylight saving, so the value written does not include it.
     */
    private void setTimeZone() {
        int newZone = TimeZone.getDefault().getRawOffset() / 60 / 1000;
        mCamera.getTimezone(new Camera.successCallbackI() {
            @Override
            public void success(int i) {
                if (i != newZone) {
                    mCamera.setTimezone(newZone, new Camera.successCallback() {
                        @Override
                        public void success(boolean isOk) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 存放云存储信息的Map
     */
    private HashMap<Long, List<CloudFileBean>> cloudMap = new HashMap<>();
    /**
     * Decrypted password passed to connect and reconnect; when it is null, both methods set status
     * 3 and stop.
     */
    private String realPWD = "";
    private String deviceAccount = "admin";
    /**
     * Wrapper status code from 0 to 9, translated to text in getConnectStatusMessage; starts at 1,
     * connecting.
     */
    private AtomicInteger connectStatus = new AtomicInteger(1);
    /**
     * 连接被取消或4G设备多次连接超时后置为true
     */
    private AtomicBoolean connectOffline = new AtomicBoolean(false);
    /**
     * Last computed status text; a status code outside the known range leaves it unchanged.
     */
    private String statusMessage = "";
    private DeviceInfo deviceInfo;
    /**
     * sd卡文件系统不是exfat时可升级文件系统
     */
    private boolean canUpdateFileSystem = false;
    /**
     * Password that AP mode switches to from sixEight, and back again, on password errors; Online
     * also sets it as the device password after a successful login with sixEight in AP mode.
     */
    private String sixOne = "111111";
    /**
     * Raw battery text from push 15; an empty push keeps the previous value.
     */
    private String batteryStatus = "0";

    /**
     * Set to true on a successful login of a 4G device; this class never sets it back to false.
     */
    private boolean is4GDev = false;
    private DeviceConfigBean deviceConfigBean;
    /**
     * Updated from getNetworkLinkStatus: 1 sets it true, 3 sets it false, and other values keep
     * it. The public is4GDevLineLink() reads the copy saved in preferences, not this field.
     */
    private boolean is4GDevLineLink = false;
    /**
     * Starts at -1, so the first checkOnLine result that differs from -1 always posts a
     * CheckOnLineEvent.
     */
    private AtomicInteger checkOnLineStatus = new AtomicInteger(-1);
    private CloudOrderBean cloudOrderBean;
    /**
     * Number of timeout results (-3) since the last successful login; 4G devices count as offline
     * once it reaches 3.
     */
    private AtomicInteger timeOutCount = new AtomicInteger(0);
    /**
     * Volatile because it is written from Camera callback threads and read through
     * getSwitchStatus.
     */
    private volatile int switchStatus;
    public AtomicBoolean haveUpdateFirmware = new AtomicBoolean(false);
    public long lastUpdateFirmwareTipTime;
    /**
     * True after a heartbeat loss; cleared by disconnect and by the device-offline result.
     */
    public AtomicBoolean isOffline = new AtomicBoolean(false);
    /**
     * Cloud AI switch state as reported by the last getProperty reply, or as set through
     * setCloudAiCheckStatus.
     */
    public AtomicBoolean cloudAiSwitchStatus = new AtomicBoolean(false);
    public AtomicBoolean networkCloudAiSwitchStatus = new AtomicBoolean(false);
    /**
     * While true, connect and reconnect are no-ops; initCamera2 sets it and setWaitGetNewPwd
     * clears it.
     */
    private boolean waitGetNewPwd = false;
    private HashMap<Long, List<QuerySdCardBean>> deviceMap = new HashMap<>();
    /**
     * Time of the last handled Offline callback; later calls within 3000 ms of it are dropped.
     */
    private long lastOfflineTime;
    /**
     * Time of the last connect attempt, used to limit connect to one attempt per 1000 ms;
     * setDeviceEntity zeroes it to force a new attempt.
     */
    private long lastConnectTime;
    private boolean isRealThreeCamera = false;

    private long lastOnlineTime;

    /**
     * Reads the wired-link flag that Online saves per uid, so the answer outlives this wrapper but
     * stays false until a 4G login has reported link mode 1.
     */
    public boolean is4GDevLineLink() {
        boolean res = SharedPreferencesUtil.getBoolean(App.context, "4gDev_isLinkConnect" + uid, false);
        DebugUtils.debug("是否有线连接 res=" + res);
        return res;
    }

    /**
     * Clearing this flag re-enables connect and reconnect after initCamera2; it does not start a
     * connection by itself.
     */
    public void setWaitGetNewPwd(boolean waitGetNewPwd) {
        DebugUtils.debug(uid + "设置不需要等待新密码:" + waitGetNewPwd);
        this.waitGetNewPwd = waitGetNewPwd;

    }

    /**
     * Builds a wrapper that starts connecting at once: it decrypts the password, initCamera
     * creates the Camera and calls connect, and checkOnLine then asks for the online state.
     */
    public CameraWrapper(DeviceEntity deviceEntity) {
        waitGetNewPwd = false;
        this.deviceEntity = deviceEntity;

        isConfigAp = false;
        DeviceConfigBean deviceConfigBean = deviceEntity.getDeviceConfigBean();
        // A missing config, or any sign other than "2", selects the older decryption.
        if (deviceConfigBean == null || !deviceConfigBean.getSign().equals("2")) {
            isOldAes = true;
        } else {
            isOldAes = false;
        }
        // A stored password equal to sixEight is used as is, without decryption.
        if (this.deviceEntity.getDevicePwd().equals(sixEight)) {
            realPWD = sixEight;
            DebugUtils.debug(uid);
        } else {
            if (isOldAes) {
                realPWD = Aes.aesDecrypt(this.deviceEntity.getDevicePwd());
                DebugUtils.debug(uid + "isOldAes:" + isOldAes);
            } else {
                realPWD = Aes.aesDecrypt3(this.deviceEntity.getDevicePwd());
                DebugUtils.debug(uid + "isOldAes:" + isOldAes);
            }
            DebugUtils.warn(uid + "isOldAes:" + isOldAes);
        }
        // deviceInfo is created before initCamera so that connection callbacks and setPushCallback
        // find it set.
        deviceInfo = new DeviceInfo();
        initCamera();
        checkOnLine();
    }

    /**
     * usePlainPwd为true时设备密码不解密直接使用
     *
     * @param deviceEntity
     */
    public CameraWrapper(DeviceEntity deviceEntity, boolean usePlainPwd) {
        // Unlike the one-argument constructor, this one fills uid, account and passWord and builds
        // the Camera itself, but never calls connect; only checkOnLine runs, and the first
        // connection is left to the caller.
        waitGetNewPwd = false;
        this.deviceEntity = deviceEntity;

        isConfigAp = false;

        DeviceConfigBean deviceConfigBean = deviceEntity.getDeviceConfigBean();
        if (deviceConfigBean == null || !deviceConfigBean.getSign().equals("2")) {
            isOldAes = true;
        } else {
            isOldAes = false;
        }
        // With usePlainPwd, the entity's password is used exactly as stored, whatever the sign.
        if (usePlainPwd) {
            realPWD = this.deviceEntity.getDevicePwd();
            DebugUtils.error("pwd");
            DebugUtils.debug(uid);
        } else {
            if (isOldAes) {
                realPWD = Aes.aesDecrypt(this.deviceEntity.getDevicePwd());
                DebugUtils.debug(uid + "isOldAes:" + isOldAes);
            } else {
                realPWD = Aes.aesDecrypt3(this.deviceEntity.getDevicePwd());
                DebugUtils.debug(uid + "isOldAes:" + isOldAes);
            }
            DebugUtils.warn(uid + "isOldAes:" + isOldAes);
        }
        deviceInfo = new DeviceInfo();
        uid = this.deviceEntity.getDeviceUid();
        deviceAccount = this.deviceEntity.getDeviceAccount();
        passWord = this.deviceEntity.getDevicePwd();
        // The Camera is built from the uid plus the string GetInitString returns for the uid's
        // first three characters, or for an empty string when the uid is shorter than three.
        mCamera = new Camera(this.deviceEntity.getDeviceUid() + GetInitString.getString(!TextUtils.isEmpty(this.deviceEntity.getDeviceUid()) && this.deviceEntity.getDeviceUid().length() >= 3 ? this.deviceEntity.getDeviceUid().substring(0, 3) : ""));
        checkOnLine();
    }

    /**
     * Alarm kinds whose bits are assigned in getAlarmInt and tested in isAlarm; devLowBattery and
     * BUTT have no case there, so getAlarmInt returns 0 for them.
     */
    public enum ALARM {
        move,
        voice,
        crying,
        face,
        humanoid,
        vehicle,
        pets,
        area,
        intrusion,
        packageDetection,

        nonMotorizedVehicle,
        callPhone,
        pirAlarm,
        devLowBattery,
        /**
         * 口罩人脸检测
         *
         */
        maskFace,
        flameSmoke,

        BUTT
    }

    /**
     * Maps an alarm kind to its single bit in the new-device mask, for example humanoid to 0x1000
     * and flameSmoke to 0x01000000; kinds without a case keep the initial value 0.
     */
    public static int getAlarmInt(ALARM alarm) {
        int value = 0;
        switch (alarm) {
            case move:
                value = 0x00000100;
                break;
            case voice:
                value = 0x00000200;
                break;
            case crying:
                value = 0x00000400;
                break;
            case face:
                value = 0x00000800;
                break;
            case humanoid:
                value = 0x00001000;
                break;
            case vehicle:
                value = 0x00002000;
                break;
            case pets:
                value = 0x00004000;
                break;
            case area:
                value = 0x00008000;
                break;
            case intrusion:
                value = 0x00010000;
                break;
            case packageDetection:
                value = 0x00020000;
                break;
            case nonMotorizedVehicle:
                value = 0x00040000;
                break;
            case callPhone:
                value = 0x00080000;
                break;
            case pirAlarm:
                value = 0x00100000;
                break;
            case maskFace:
                value = 0x00400000;
                break;
            case flameSmoke:
                value = 0x01000000;
                break;
        }
        return value;
    }

    /**
     * alarmType大于255时按位判断,否则按旧设备的类型值判断
     *
     * @param alarm
     * @param alarmType
     * @return
     */
    public static boolean isAlarm(ALARM alarm, int alarmType) {
        boolean result = false;
        // Negative values match no kind.
        if (alarmType < 0) return result;
        // Values above 255 are read as bit masks, so several kinds can match at once. Example:
        // 0x1100 (4352) gives true for move (0x100) and humanoid (0x1000) and false for voice
        // (0x200).
        if (alarmType > 255) {
            //new device
            switch (alarm) {
                case move:
                    if ((alarmType & 0x00000100) == 0x00000100) {
                        result = true;
                    }
                    break;
                case voice:
                    if ((alarmType & 0x00000200) == 0x00000200) {
                        result = true;
                    }
                    break;
                case crying:
                    if ((alarmType & 0x00000400) == 0x00000400) {
                        result = true;
                    }
                    break;
                case face:
                    if ((alarmType & 0x00000800) == 0x00000800) {
                        result = true;
                    }
                    break;
                case humanoid:
                    if ((alarmType & 0x00001000) == 0x00001000) {
                        result = true;
                    }
                    break;
                case vehicle:
                    if ((alarmType & 0x00002000) == 0x00002000) {
                        result = true;
                    }
                    break;
                case pets:
                    if ((alarmType & 0x00004000) == 0x00004000) {
                        result = true;
                    }
                    break;
                case area:
                    if ((alarmType & 0x00008000) == 0x00008000) {
                        result = true;
                    }
                    break;
                case intrusion:
                    if ((alarmType & 0x00010000) == 0x00010000) {
                        result = true;
                    }
                    break;
                case packageDetection:
                    if ((alarmType & 0x00020000) == 0x00020000) {
                        result = true;
                    }
                    break;
                case nonMotorizedVehicle:
                    if ((alarmType & 0x00040000) == 0x00040000) {
                        result = true;
                    }
                    break;
                case callPhone:
                    if ((alarmType & 0x00080000) == 0x00080000) {
                        result = true;
                    }
                    break;
                case pirAlarm:
                    if ((alarmType & 0x00100000) == 0x00100000) {
                        result = true;
                    }
                    break;
                case maskFace:
                    if ((alarmType & 0x00400000) == 0x00400000) {
                        result = true;
                    }
                    break;
                case flameSmoke:
                    if ((alarmType & 0x01000000) == 0x01000000) {
                        result = true;
                    }
                    break;
            }
        } else {
            //old device
            switch (alarm) {
                case move:
                    if (alarmType == 2) {
                        result = true;
                    }
                    break;
                case voice:
                    if (alarmType == 4) {
                        result = true;
                    }
                    break;
            }
        }
        return result;
    }

    public boolean getIsSupportCap() {
        return isSupportCap.get();
    }

    /**
     * Tests one bit of the extended mask, loading the mask from the per-uid preference cache on
     * first use. Unlike getDevCap, it does not depend on isSupportCap. While the mask is unknown
     * (-1), every capability reads false. Example: a mask of 0x21 reports
     * TemperatureAndHumiditySensor and FlameSmokeAlarm.
     */
    public boolean getExtendDevCap(ExtendCapability capability) {
        DebugUtils.debug("获取扩展设备能力集:" + uid + extendDevCap);
        // With no uid, the cache lookup is skipped and the mask stays -1.
        if (extendDevCap == -1 && !TextUtils.isEmpty(uid)) {
            extendDevCap = SharedPreferencesUtil.getInt(App.context, "extend_capability_set_caching" + uid, -1);

        }
        if (extendDevCap == -1) {
            return false;
        }
        switch (capability) {
            case TemperatureAndHumiditySensor:
                return (extendDevCap & 0x00000001) == 0x00000001;
            case FullColorVision:
                return (extendDevCap & 0x00000002) == 0x00000002;
            case NightVisionMode:
                return (extendDevCap & 0x00000004) == 0x00000004;
            case REALTHREECAMERA:
                return (extendDevCap & 0x00000008) == 0x00000008;

            case FlameSmokeAlarm:
                return (extendDevCap & 0x00000020) == 0x00000020;


        }
        return false;
    }

    /**
     * Tests one bit of the live capability mask for this device.
     */
    public boolean getDevCap(Capability capability) {
        DebugUtils.debug("获取设备能力集:" + uid + devCap + isSupportCap.get());
        // Only a mask that is still unknown is loaded from the cache; a value already fetched by
        // queryDeviceInfo is kept.
        if (devCap == -1 && !TextUtils.isEmpty(uid)) {
            devCap = SharedPreferencesUtil.getInt(App.context, "capability_set_caching" + uid, -1);

        }


        // Before queryDeviceInfo confirms capability support, or while the mask is unknown, every
        // capability reads false except PTZ, which defaults to true.
        if (!isSupportCap.get() || devCap == -1) {
            if (capability == Capability.PTZ) {
                return true;
            }
            return false;
        }
        switch (capability) {
            case PTZ:
                return (devCap & 0x00000001) == 0x00000001;
            case BATTERY:
                return (devCap & 0x00000002) == 0x00000002;
            case WHITE_LIGHT:
                return (devCap & 0x00000004) == 0x00000004;
            case MD:
                return (devCap & 0x00000008) == 0x00000008;
            case VD:
                return (devCap & 0x00000010) == 0x00000010;
            case CRY:
                return (devCap & 0x00000020) == 0x00000020;
            case PD:
                return (devCap & 0x00000040) == 0x00000040;
            case FD:
                return (devCap & 0x00000080) == 0x00000080;
            case DEV_ABTY_CUSTOM_VOICE:
                return (devCap & 0x00000100) == 0x00000100;
            case MCU433:
                return (devCap & 0x00000200) == 0x00000200;
            case FOURG:
                return (devCap & 0x00000400) == 0x00000400;
            case BALL:
                return (devCap & 0x00000800) == 0x00000800;
            case FIGURE:
                return (devCap & 0x00001000) == 0x00001000;
            case FASTREPLAY:
                return (devCap & 0x00002000) == 0x00002000;
            case PRESET:
                return (devCap & 0x00008000) == 0x00008000;
            case AreaDetection:
                return (devCap & 0x00010000) == 0x00010000;
            case VoiceIntercom:
                return (devCap & 0x00020000) == 0x00020000;
            case CloudAi:
                // Cloud AI also reads false for 4G devices whose firmware does not pass
                // VersionUtil.isVersion112, even when the bit is set.
                if (is4GDev2()&&!VersionUtil.isVersion112(deviceInfo)){
                    return false;
                }
                return (devCap & 0x00040000) == 0x00040000;
            case DoubleCamera:
                return (devCap & 0x00080000) == 0x00080000;
            case NewPlayBack:
                return (devCap & 0x00100000) == 0x00100000;
            case LowPowerConsumption:
                return (devCap & 0x00200000) == 0x00200000;
            case TwoWayVideo:
                return (devCap & 0x00400000) == 0x00400000;
            case ThreeOrders:
                return (devCap & 0x00800000) == 0x00800000;
            case NewSDCard:
                return (devCap & 0x01000000) == 0x01000000;
            case VideoZoom:
                return (devCap & 0x02000000) == 0x02000000;
            case MaskDetection:
                return (devCap & 0x04000000) == 0x04000000;
            case NightLight:
                return (devCap & 0x08000000) == 0x08000000;

            case AIBoxDrawing:
                return (devCap & 0x10000000) == 0x10000000;

            case PrivacyMasking:
                return (devCap & 0x20000000) == 0x20000000;
            case ExtendCapacity:
                return (devCap & 0x40000000) == 0x40000000;

        }
        return false;
    }

    /**
     * Decodes a capability from a mask the caller supplies, such as the capacity string stored on
     * the entity; -1 means unknown and reads false. It has neither the PTZ default nor the 4G
     * cloud AI rule of the instance method. Example: 0x24000000 reports PrivacyMasking
     * (0x20000000) and MaskDetection (0x04000000).
     */
    public static boolean getDevCap(Capability capability, int deviceCap) {
        if (deviceCap == -1) {
            return false;
        }
        switch (capability) {
            case PTZ:
                return (deviceCap & 0x00000001) == 0x00000001;
            case BATTERY:
                return (deviceCap & 0x00000002) == 0x00000002;
            case WHITE_LIGHT:
                return (deviceCap & 0x00000004) == 0x00000004;
            case MD:
                return (deviceCap & 0x00000008) == 0x00000008;
            case VD:
                return (deviceCap & 0x00000010) == 0x00000010;
            case CRY:
                return (deviceCap & 0x00000020) == 0x00000020;
            case PD:
                return (deviceCap & 0x00000040) == 0x00000040;
            case FD:
                return (deviceCap & 0x00000080) == 0x00000080;
            case DEV_ABTY_CUSTOM_VOICE:
                return (deviceCap & 0x00000100) == 0x00000100;
            case MCU433:
                return (deviceCap & 0x00000200) == 0x00000200;
            case FOURG:
                return (deviceCap & 0x00000400) == 0x00000400;
            case BALL:
                return (deviceCap & 0x00000800) == 0x00000800;
            case FIGURE:
                return (deviceCap & 0x00001000) == 0x00001000;
            case FASTREPLAY:
                return (deviceCap & 0x00002000) == 0x00002000;
            case PRESET:
                return (deviceCap & 0x00008000) == 0x00008000;
            case AreaDetection:
                return (deviceCap & 0x00010000) == 0x00010000;
            case VoiceIntercom:
                return (deviceCap & 0x00020000) == 0x00020000;
            case CloudAi:
                return (deviceCap & 0x00040000) == 0x00040000;
            case DoubleCamera:
                return (deviceCap & 0x00080000) == 0x00080000;
            case NewPlayBack:
                return (deviceCap & 0x00100000) == 0x00100000;
            case LowPowerConsumption:
                return (deviceCap & 0x00200000) == 0x00200000;
            case TwoWayVideo:
                return (deviceCap & 0x00400000) == 0x00400000;
            case ThreeOrders:
                return (deviceCap & 0x00800000) == 0x00800000;
            case NewSDCard:
                return (deviceCap & 0x01000000) == 0x01000000;
            case VideoZoom:
                return (deviceCap & 0x02000000) == 0x02000000;
            case MaskDetection:
                return (deviceCap & 0x04000000) == 0x04000000;
            case NightLight:
                return (deviceCap & 0x08000000) == 0x08000000;

            case AIBoxDrawing:
                return (deviceCap & 0x10000000) == 0x10000000;


            case PrivacyMasking:
                return (deviceCap & 0x20000000) == 0x20000000;

            case ExtendCapacity:
                return (deviceCap & 0x40000000) == 0x40000000;

        }
        return false;
    }

    public boolean isHasNewVersion() {
        DebugUtils.error("isHasNewVersion" + hasNewVersion.get());
        return hasNewVersion.get();
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion.set(hasNewVersion);
    }

    /**
     * Counts a device as 4G when its entity has a non-empty ICCID, or else when the FOURG bit is
     * set (the && binds before the ||). Without an entity the answer is false.
     */
    public boolean is4GDev2() {
        if (deviceEntity == null) {
            return false;
        }
        String iccid = deviceEntity.getIccid();

        return iccid != null && !TextUtils.isEmpty(iccid) || getDevCap(Capability.FOURG);

    }

    /**
     * Prefers the capacity string stored on the entity and falls back to the live mask only when
     * that string is empty; a string that cannot be parsed gives false rather than falling back.
     */
    public boolean isDoubleCameraDev() {
        if (isRealThreeCamera) {
            return false;
        }
        if (deviceEntity == null) {
            return getDevCap(Capability.DoubleCamera);
        }
        String cap = TxtUtils.getCap(deviceEntity.getCapacity());
        if (!TextUtils.isEmpty(cap)) {
            try {
                int capacity = Integer.parseInt(cap);
                return getDevCap(Capability.DoubleCamera, capacity);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return getDevCap(Capability.DoubleCamera);
    }

    /**
     * True only when both the PrivacyMasking and MaskDetection bits are set. The fallback reads
     * the cached mask as text, so a missing cache entry becomes "-1", which parses and then reads
     * false.
     */
    public boolean isBabyCamera() {
        if (deviceEntity == null) {
            return false;
        }
        String cap = TxtUtils.getCap(deviceEntity.getCapacity());
        if (TextUtils.isEmpty(cap)) {
            cap = SharedPreferencesUtil.getInt(App.context, "capability_set_caching" + uid, -1) + "";
        }

        if (!TextUtils.isEmpty(cap)) {
            try {
                int capacity = Integer.parseInt(cap);

                if (getDevCap(Capability.PrivacyMasking, capacity)
                        && getDevCap(Capability.MaskDetection, capacity)) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Uses the same lookup order as isDoubleCameraDev, testing the ThreeOrders bit instead.
     */
    public boolean isThreeCameraDev() {
        if (isRealThreeCamera) {
            return false;
        }
        if (deviceEntity == null) {
            return getDevCap(Capability.ThreeOrders);
        }
        String cap = TxtUtils.getCap(deviceEntity.getCapacity());
        if (!TextUtils.isEmpty(cap)) {
            try {
                int capacity = Integer.parseInt(cap);
                return getDevCap(Capability.ThreeOrders, capacity);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return getDevCap(Capability.ThreeOrders);
    }

    /**
     * Reads only the entity's capacity string and never the live mask; an empty string, a string
     * that cannot be parsed, or a missing entity gives false.
     */
    public boolean getServerCap(Capability capability) {
        if (deviceEntity == null) {
            return false;
        }
        String cap = TxtUtils.getCap(deviceEntity.getCapacity());
        if (!TextUtils.isEmpty(cap)) {
            try {
                int capacity = Integer.parseInt(cap);
                return getDevCap(capability, capacity);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void playBackVideoStop() {
        DebugUtils.error("playBackVideoStop");
        mCamera.playBackVideoStop();

    }

    /**
     * Receives each device push on the main thread, after the wrapper has applied its own handling
     * of that push.
     */
    public interface ActivePushCallback {
        void onPush(CameraMessageBean bean);
    }

    /**
     * The comment beside each constant gives its bit number in the device mask, and its ordinal
     * equals that number. Both getDevCap methods decode with explicit masks, so a constant without
     * a case reads false.
     */
    public enum Capability {
        //BIT00
        PTZ,
        //BIT01
        BATTERY,
        //BIT02
        WHITE_LIGHT,
        //BIT03
        MD,
        //BIT04
        VD,
        //BIT05
        CRY,
        //BIT06
        PD,
        //BIT07
        FD,
        //BIT08
        DEV_ABTY_CUSTOM_VOICE,
        //BIT09
        MCU433,
        //BIT10
        FOURG,
        //Bit11
        BALL,
        //Bit12
        FIGURE,
        //Bit13
        FASTREPLAY,
        //Bit14 云存储
        CLOUDSTORAGE,
        //Bit15 是否支持预置点
        PRESET,
        //Bit16 是否支持区域侦测
        AreaDetection,
        //bit17 是否支持语音通话
        VoiceIntercom,
        //18 云端AI
        CloudAi,
        //19 双摄
        DoubleCamera,
        //20 新版回放
        NewPlayBack,
        //21 低功耗
        LowPowerConsumption,
        //22 双向视频通话
        TwoWayVideo,
        //23 三镜头
        ThreeOrders,
        //24 新sd卡
        NewSDCard,
        //25 可缩放
        VideoZoom,
        //26 口罩检测
        MaskDetection,
        //27
        NightLight,

        //28
        AIBoxDrawing,

        //29 隐私遮盖
        PrivacyMasking,

        //30 扩展能力集
        ExtendCapacity,
        BUTT
    }

    /**
     * 扩展能力集
     */
    public enum ExtendCapability {
        //BIT00 温湿度
        TemperatureAndHumiditySensor,
        //BIT01 全彩视觉
        FullColorVision,
        //BIT02 夜视模式
        NightVisionMode,
        //BIT03
        REALTHREECAMERA,
        /**
         * getExtendDevCap has no case for this constant, so it reads false there.
         */
        CoordinatedTracking,
        //BIT05 火焰烟雾报警
        FlameSmokeAlarm,
        BUTT
    }

    /**
     * 判断区域侦测的进入标志位
     *
     * @param value
     * @return
     */
    public static boolean areaDetectionEnter(int value) {
        // Tests only bit 0, so values 1 and 3 both count as entering, while 2 does not.
        if (((value & 0x00000001) == 0x00000001)) {
            return true;
        }
        return false;
    }

    /**
     * 改变报警选中状态
     *
     * @param alarm
     * @param alarmValue
     * @param checked
     * @return
     */
    public int changeAlarmTypeCheck(ALARM alarm, int alarmValue, boolean checked) {
        // Sets or clears one alarm kind's bit in alarmValue and returns the new mask. Only move
        // through area and maskFace are handled; any other kind returns 0, not the input. Example:
        // setting humanoid on 0x0100 gives 0x1100, and then clearing move gives 0x1000.
        switch (alarm) {
            case move:
                alarmValue = checked ? (alarmValue |= 0x00000100) : (alarmValue &= ~(0x00000100));
                break;
            case voice:
                alarmValue = checked ? (alarmValue |= 0x00000200) : (alarmValue &= ~(0x00000200));
                break;
            case crying:
                alarmValue = checked ? (alarmValue |= 0x00000400) : (alarmValue &= ~(0x00000400));
                break;
            case face:
                alarmValue = checked ? (alarmValue |= 0x00000800) : (alarmValue &= ~(0x00000800));
                break;
            case humanoid:
                alarmValue = checked ? (alarmValue |= 0x00001000) : (alarmValue &= ~(0x00001000));
                break;
            case vehicle:
                alarmValue = checked ? (alarmValue |= 0x00002000) : (alarmValue &= ~(0x00002000));
                break;
            case pets:
                alarmValue = checked ? (alarmValue |= 0x00004000) : (alarmValue &= ~(0x00004000));
                break;
            case area:
                alarmValue = checked ? (alarmValue |= 0x00008000) : (alarmValue &= ~(0x00008000));
                break;
            case maskFace:
                alarmValue = checked ? (alarmValue |= 0x00400000) : (alarmValue &= ~(0x00400000));
                break;
            default:
                return 0;
        }
        return alarmValue;
    }

    public boolean isSetPushCallback() {
        return mPushCallback != null;
    }

    /**
     * A new listener at once receives the current audience count as a type-4 message, so it starts
     * with that value; passing null stops push delivery.
     */
    public void setPushCallback(ActivePushCallback pushCallback) {
        DebugUtils.debug("setPushCallback");
        mPushCallback = pushCallback;
        if (mPushCallback != null) {
            mPushCallback.onPush(new CameraMessageBean(4, deviceInfo.currentAudienceNum));
        }
    }

    public String getDeviceSSID() {
        DebugUtils.debug("deviceS" + deviceSSID);
        return deviceSSID;
    }

    public void setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
        DebugUtils.debug("deviceS" + this.deviceSSID);
    }

    public void setSwitchStatus(int status) {
        switchStatus = status;
        DebugUtils.debug("switchStatus set" + switchStatus);

    }

    public Camera getmCamera() {
        return mCamera;
    }

    public boolean isSetOfflineCallback() {
        return realOnOffCallback != null;
    }

    /**
     * With runNow, the listener is called at once with the wrapper's own status code (0 to 9), not
     * a raw connection result, so it learns the current state.
     */
    public void setOnOffLineCallback(Camera.onOffLineCallback onOffLineCallback, boolean runNow) {
        DebugUtils.debug("setOfflineCallback");
        realOnOffCallback = onOffLineCallback;
        if (realOnOffCallback != null && runNow) {
            realOnOffCallback.Online(mCamera, connectStatus.get());
        }
    }

    /**
     * Replaces the entity and works out the decryption mode and password again. It reconnects when
     * the wrapper is not logged in (status other than 0) or when the decrypted password has
     * changed; the sixEight case never counts as a change.
     */
    public void setDeviceEntity(DeviceEntity deviceEntity) {
        boolean needReconnect = false;
        this.deviceEntity = deviceEntity;
        isConfigAp = false;
        DeviceConfigBean deviceConfigBean = deviceEntity.getDeviceConfigBean();
        if (deviceConfigBean == null || !deviceConfigBean.getSign().equals("2")) {
            isOldAes = true;
        } else {
            isOldAes = false;
        }
        passWord = this.deviceEntity.getDevicePwd();
        if (this.deviceEntity.getDevicePwd().equals(sixEight)) {
            realPWD = sixEight;
            DebugUtils.debug(uid);
        } else {
            // A null realPWD is replaced with an empty string so the comparisons below do not
            // throw.
            if (realPWD == null) {
                realPWD = "";
            }
            if (isOldAes) {
                needReconnect = !realPWD.equals(Aes.aesDecrypt(this.deviceEntity.getDevicePwd()));
                realPWD = Aes.aesDecrypt(this.deviceEntity.getDevicePwd());
                DebugUtils.debug(uid + "isOldAes:" + isOldAes);
            } else {
                needReconnect = !realPWD.equals(Aes.aesDecrypt3(this.deviceEntity.getDevicePwd()));
                realPWD = Aes.aesDecrypt3(this.deviceEntity.getDevicePwd());
                DebugUtils.debug(uid + "isOldAes:" + isOldAes);
            }
            DebugUtils.warn(uid + "isOldAes:" + isOldAes);
        }
        DebugUtils.debug("connectStatus.get():" + connectStatus.get());
        if (connectStatus.get() != 0 || needReconnect) {
            if (mCamera != null) {
                mCamera.disconnect();
                DebugUtils.error("CameraWrapper connect = " + uid + "连接camera");
                // Zeroing lastConnectTime lets connect pass its one-second limit right after this
                // disconnect.
                lastConnectTime = 0;
                connect();
            }
        }
    }

    /**
     * Copies the iccid value from the given entity's JSON configs into preferences, keyed by the
     * uid of the wrapper's current entity, not the argument's. Empty configs or a missing key
     * leave preferences unchanged, and exceptions are only printed.
     */
    public void setDeviceIccid(DeviceEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            String deviceConfigs = entity.getDeviceConfigs();
            if (!TextUtils.isEmpty(deviceConfigs)) {
                Gson gson = new Gson();
                Map value = gson.fromJson(deviceConfigs, Map.class);
                if (value.get("iccid") != null) {
                    DebugUtils.debug("ICCID = " + value.get("iccid").toString());
                    SharedPreferencesUtil.setString(App.context, "device_iccid" + deviceEntity.getDeviceUid(), value.get("iccid").toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns connectStatus into display text: 0 online, 1 connecting, 2 failure, 3 wrong password,
     * 4 and 5 offline, 6 to 8 fixed texts, and 9 low battery. Codes outside 0 to 9 return the
     * previous message unchanged.
     */
    public String getConnectStatusMessage() {
        int status = connectStatus.get();
        switch (status) {
            case 0:
                statusMessage = "连接成功";
                break;
            case 1:
                statusMessage = App.context.getString(R.string.deviceConnecting);
                break;
            case 2:
                statusMessage = App.context.getString(R.string.connectFailure);
                break;
            case 3:
                statusMessage = App.context.getString(R.string.passwordError);
                break;
            case 4:
                statusMessage = "断开连接";
                // 没有break,断开连接时继续显示离线提示
            case 5:
                statusMessage = App.context.getString(R.string.offline);
                break;
            case 6:
                statusMessage = "UID失效";
                break;
            case 7:
                statusMessage = "通道被占用";
                break;
            case 8:
                statusMessage = "连接达到最大";
                break;
            case 9:
                statusMessage = App.context.getString(R.string.LowBattery);
                break;
            default:
                break;
        }
        // Sets the localized text again for 5, 3 and 0; for 0 this replaces the fixed text set in
        // the switch above.
        if (status == 5) {
            statusMessage = App.context.getString(R.string.offline);
        } else if (status == 3) {
            statusMessage = App.context.getString(R.string.passwordError);
        } else if (status == 0) {
            statusMessage = App.context.getString(R.string.online);
        }
        return statusMessage;
    }

    /**
     * 查询设备在线状态,状态变化时发送通知
     */
    public void checkOnLine() {

        // Does nothing while there is no Camera. The event carries only the uid, so receivers read
        // the new value through getCheckOnLineStatus.
        if (mCamera != null) {
            mCamera.checkOnline(new Camera.successCallbackI() {
                @Override
                public void success(int i) {
                    DebugUtils.debug(uid + "huangmin check on line = " + i);
                    if (checkOnLineStatus.get() != i) {
                        checkOnLineStatus.set(i);
                        EventBus.getDefault().post(new CheckOnLineEvent(uid));
                    }

                }

            });
        }
    }

    public Integer getCheckOnLineStatus() {
        return checkOnLineStatus.get();
    }

    public Integer getTimeOutCount() {
        return timeOutCount.get();
    }

    public int getStatus() {
        return connectStatus.get();
    }

    /**
     * True after a device-offline result, and true for 4G devices after three or more timeouts
     * even when no offline result has arrived.
     */
    public boolean getStatusOffline() {
        return connectOffline.get() || (is4GDev2() && timeOutCount.get() >= 3);
    }

    public boolean getIsOffline() {
        return isOffline.get();
    }

    /**
     * Sets the code without posting a CameraStatusEvent.
     */
    public void setStatus(int connectStatus) {
        DebugUtils.debug("status:" + connectStatus);
        this.connectStatus.set(connectStatus);

    }

    /**
     * Loads uid, account and stored password from the entity, builds a new Camera for that uid in
     * mCamera and starts connect.
     */
    public void initCamera() {
        uid = deviceEntity.getDeviceUid();
        deviceAccount = deviceEntity.getDeviceAccount();
        passWord = deviceEntity.getDevicePwd();
        DebugUtils.error(uid + "连接camera");
        mCamera = new Camera(uid + GetInitString.getString(!TextUtils.isEmpty(uid) && uid.length() >= 3 ? uid.substring(0, 3) : ""));
        DebugUtils.error(uid + "连接camera");
        DebugUtils.debug(deviceEntity.toString());
        connect();
    }

    /**
     * Builds a new Camera for the current uid without connecting and sets waitGetNewPwd, so
     * connect and reconnect do nothing until setWaitGetNewPwd(false) is called.
     */
    public void initCamera2() {
        mCamera = new Camera(uid + GetInitString.getString(!TextUtils.isEmpty(uid) && uid.length() >= 3 ? uid.substring(0, 3) : ""));
        DebugUtils.error(uid + "initCamera2");
        connectStatus.set(1);
        waitGetNewPwd = true;

    }

    /**
     * Handles each connection result. Failures that can be retried go to reconnect and return
     * early. Otherwise the raw status is mapped to connectStatus and a successful login runs the
     * post-login setup. Last, the outer listener receives the raw status and a CameraStatusEvent
     * is posted.
     */
    @Override
    public void Online(Camera camera, int status) {
        DebugUtils.debug(uid + "连错误" + status);
        connectOffline.set(false);
        // Status -1 initializes the Camera library again and blocks the calling thread for one
        // second before handling continues.
        if (status == -1) {
            Camera.init();
            SystemClock.sleep(1000);
            DebugUtils.debug("z暂停200");
        }
        // Timeouts add up until a successful login resets the count; 4G devices use the count to
        // decide that they are offline.
        if (status == -3) {
            DebugUtils.debug("连接超时");
            timeOutCount.set(timeOutCount.get() + 1);
        }
        // In AP mode, when the phone's current Wi-Fi SSID is not empty and does not contain the
        // uid, the result is dropped: status does not change, the listener is not called and no
        // event is posted.
        if (isApMode && !TextUtils.isEmpty(WifiUtil2.getInstance(App.context).getSSID()) && !WifiUtil2.getInstance(App.context).getSSID().contains(uid)) {
            DebugUtils.debug("Ap模式wifi切走，不做重连");
            return;
        }
        // Every failure except device offline, wrong password and -26 is retried while the budget
        // lasts. Example: after a login resets the budget to 3, three failing results call
        // reconnect at 3, 2 and 1, and the fourth sees 0 and falls into the switch. The three
        // branches differ only in their log text.
        if (status != 0 && status != DeviceConnectCode.DeviceOffline && reconnectTimes.get() > 0 && status != DeviceConnectCode.PwdErrorCode && status != -26) {
            if (reconnectTimes.get() == 3) {
                DebugUtils.debug("第一次重连错误" + status);
                reconnect();
            } else if (reconnectTimes.get() == 2) {
                DebugUtils.debug("第二次重连错误" + status);
                reconnect();
            } else {
                DebugUtils.debug("第三次重连错误" + status);
                reconnect();
            }
            // reconnect has already notified the listener and posted an event, so the end of this
            // method is skipped.
            return;
        } else {
            switch (status) {
                // Result -10 maps to status 6.
                case -10:
                    connectStatus.set(6);
                    break;
                case DeviceConnectCode.PwdErrorCode:
                    connectStatus.set(3);
                    DebugUtils.debug(uid + "密码错误");
                    // In AP mode a wrong password swaps between sixEight and sixOne, saves the new
                    // one under ap_pwd plus uid, and retries while reconnectTimes is not negative.
                    // The two passwords are therefore tried in turn and the status stays at 1
                    // while retrying.
                    if (isApMode) {
                        connectStatus.set(1);
                        if (realPWD.equals(sixEight)) {
                            deviceEntity.setDevicePwd(sixOne);
                            realPWD = sixOne;
                            passWord = sixOne;
                            SharedPreferencesUtil.setString(App.context, "ap_pwd" + uid, sixOne);
                        } else if (realPWD.equals(sixOne)) {
                            deviceEntity.setDevicePwd(sixEight);
                            realPWD = sixEight;
                            passWord = sixEight;
                            SharedPreferencesUtil.setString(App.context, "ap_pwd" + uid, sixEight);
                        }
                        if (reconnectTimes.get() >= 0) {
                            reconnect();
                        } else
                            connectStatus.set(3);
                    }
                    break;
                case 0:
                    //0 登录成功
                    connectStatus.set(0);
                    // A successful login refills the retry budget.
                    reconnectTimes.set(3);
                    // mCamera is replaced with the instance that reported the success.
                    mCamera = camera;
                    int cloudStatus = deviceEntity.getStatus();
                    int type = deviceEntity.getRecType();
                    DebugUtils.error("云存储服务器状态：" + cloudStatus + "type:" + type);
                    boolean isOn = deviceEntity.getIsOpenCloud() == 1;

                    // Only an admin, outside AP mode, syncs cloud storage. With server status 1
                    // the device is set to the entity's record type and open flag, and a write
                    // happens only when the device's type or open state differs.
                    if (!isApMode && deviceEntity.getIsAdmin() && cloudStatus == 1) {
                        mCamera.getCloundStorage(new Camera.successCallbackII() {
                            @Override
                            public void success(boolean isOpen, int isCarMonitorOpen) {
                                DebugUtils.debug(uid + "云存储状态" + isOpen + "type:" + isCarMonitorOpen);
                                if (isCarMonitorOpen != type) {
                                    mCamera.setCloundStorage(isOn, type, new Camera.successCallback() {
                                        @Override
                                        public void success(boolean isOk) {
                                            DebugUtils.error("开启云存储" + isOk);
                                        }
                                    });

                                } else if (isOn != isOpen) {
                                    mCamera.setCloundStorage(isOn, type, new Camera.successCallback() {
                                        @Override
                                        public void success(boolean isOk) {
                                            DebugUtils.error("开启云存储" + isOk);
                                        }
                                    });
                                }
                            }
                        });
                        // Uids containing an underscore also receive, through command 100, the
                        // cloud AI switch (unless the per-uid CLOSE_AI_CHECK flag is false) and an
                        // image handler address.
                        if (!TextUtils.isEmpty(uid) && uid.contains("_")) {
                            boolean closeAiCheck = SharedPreferencesUtil.getBoolean(App.context, "CLOSE_AI_CHECK" + uid, true);
                            if (closeAiCheck) {
                                sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setCloudAISwitch(true), null);
                            }
                            sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setImageHandlerUrl("http://msg.camera-cloud.example:5656/image/recognizeImage"), null);
                        }

                    } else if (!isApMode && deviceEntity.getIsAdmin() && cloudStatus == 0) {
                        mCamera.setCloundStorage(false, type, new Camera.successCallback() {
                            @Override
                            public void success(boolean isOk) {
                                DebugUtils.error("关闭云存储" + isOk);
                            }
                        });
                        if (!TextUtils.isEmpty(uid) && uid.contains("_")) {
                            sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setCloudAISwitch(false), null);
                        }


                    }

                    // Runs once per wrapper: with cloud status 1 and record type 0, a pending
                    // need_open_cloud_alarm flag is used up by sending command 7 with "1" and
                    // turning on the alarm switch.
                    if (cloudStatus == 1 && type == 0 && !getNeedpOpenAlarm) {
                        getNeedpOpenAlarm = true;
                        boolean needOpenCloudAlarm = SharedPreferencesUtil.getBoolean(App.context, "need_open_cloud_alarm" + uid, false);
                        if (needOpenCloudAlarm) {
                            SharedPreferencesUtil.setBoolean(App.context, "need_open_cloud_alarm" + uid, false);
                            sendCommonBuffer(7, "1", null);
                            getmCamera().setAlarmSwitch(true, new Camera.successCallback() {
                                @Override
                                public void success(boolean isOk) {

                                }
                            });
                        }
                    }
                    // The alarm server address is written on every login and read back only for
                    // logging.
                    mCamera.setPhpServer("http://msg.camera-cloud.example:5656", new Camera.successCallbackS() {
                        @Override
                        public void success(boolean isOk, String data) {
                            DebugUtils.debug(isOk + data + "设置报警地址");
                        }
                    });
                    mCamera.getPhpServer(new Camera.successCallbackS() {
                        @Override
                        public void success(boolean isOk, String data) {
                            DebugUtils.debug(isOk + data + "报警地址");
                        }
                    });

                    // Device types above 100, outside AP mode, receive the account call with
                    // NetConstant.baseUrl0; its result is ignored.
                    if (mCamera.getDevcieType() > 100 && !isApMode) {
                        mCamera.setAccountNumber("", "", "", 3, NetConstant.baseUrl0, new Camera.successCallback() {
                            @Override
                            public void success(boolean b) {

                            }
                        });
                    }


                    // For 4G devices the link mode is read and saved per uid, for use by
                    // is4GDevLineLink.
                    if (is4GDev2()) {
                        is4GDev = true;
                        mCamera.getNetworkLinkStatus(new Camera.successCallbackI() {
                            @Override
                            public void success(int t) {
                                DebugUtils.debug("4g设备上网连接模式 t = " + t);
                                if (t == 1) {
                                    is4GDevLineLink = true;
                                } else if (t == 3) {
                                    is4GDevLineLink = false;
                                }
                                if (!TextUtils.isEmpty(uid)) {
                                    SharedPreferencesUtil.setBoolean(App.context, "4gDev_isLinkConnect" + uid, is4GDevLineLink);
                                }
                            }
                        });
                    }


                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) {
                            // 不发射数据,下面的订阅回调不会执行
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    deviceEntity.setDevicePwd(realPWD);
                                    EntityManager.getInstance().getDeviceEntityDao().update(deviceEntity);
                                }
                            });
                    // In AP mode, a login with sixEight changes the device password to sixOne; on
                    // success the new value is saved in preferences under the bare uid and in the
                    // entity database.
                    if (isApMode && realPWD.equals(sixEight)) {
                        mCamera.changePassword(sixEight, sixOne, new Camera.successCallback() {
                            @Override
                            public void success(boolean isOk) {
                                if (isOk) {
                                    SharedPreferencesUtil.setString(App.context, uid, sixOne);
                                    deviceEntity.setDevicePwd(sixOne);
                                    EntityManager.getInstance().getDeviceEntityDao().update(deviceEntity);
                                    realPWD = sixOne;
                                    DebugUtils.error("pwd", "原始密码连接成功，修改密码");
                                }
                            }
                        });
                    }
                    timeOutCount.set(0);

                    // Registers the device push handler; pushes arrive on a Camera callback
                    // thread, so UI work is moved to the main thread with RxJava.
                    mCamera.registerActivePush2(new Camera.ActivePushCallback2() {
                        @Override
                        public void onPush(int push, String content) {
                            CameraMessageBean answer = new CameraMessageBean(push, content);
                            switch (push) {
                                // Pushes 0 and 1 record whether the camera was turned off or on
                                // and post a status event so views refresh.
                                case 0:
                                    DebugUtils.error(uid + "关闭摄像头");
                                    deviceInfo.hasTurnOff = true;
                                    EventBus.getDefault().post(new CameraStatusEvent(uid, connectStatus.get(), getConnectStatusMessage()));
                                    break;
                                case 1:
                                    DebugUtils.error(uid + "打开摄像头");
                                    deviceInfo.hasTurnOff = false;
                                    EventBus.getDefault().post(new CameraStatusEvent(uid, connectStatus.get(), getConnectStatusMessage()));
                                    break;
                                case 2:
                                    DebugUtils.debug("设备端开始录制视频");
                                    deviceInfo.isRecordingMp4 = true;
                                    break;
                                case 3:
                                    DebugUtils.debug("设备端停止录制视频");
                                    deviceInfo.isRecordingMp4 = false;
                                    break;
                                // Audience count; setPushCallback replays it to each new listener.
                                case 4:
                                    deviceInfo.currentAudienceNum = content;
                                    break;
                                // An SD card insert (any value other than "0") or removal shows a
                                // toast on the main thread and queries device info again.
                                case 5:
                                    String status = answer.getData();
                                    DebugUtils.error("sd卡插入拔出" + status);
                                    Observable.just(status).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(String s) {
                                            if (s.equals("0")) {
                                                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.removeSdcard), MainToastUtil.TOAST_TYPE.INFO);
                                            } else {
                                                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.insertSdcard), MainToastUtil.TOAST_TYPE.INFO);
                                            }
                                        }
                                    });

                                    //插拔直接刷新
                                    queryDeviceInfo();
                                    break;
                                // Defence state as an integer; reply 0x06 fills the same field.
                                case 8:
                                    defenceStatus = Integer.parseInt(content);
                                    DebugUtils.debug("布防状态:" + defenceStatus);
                                    EventBus.getDefault().post(new CameraStatusEvent(uid, connectStatus.get(), getConnectStatusMessage()));
                                    break;
                                case 15:
                                    if (!TextUtils.isEmpty(content)) {
                                        batteryStatus = content;
                                    }
                                    break;
                                case 18:
                                    DebugUtils.debug("安抚音乐播放:" + content);
                                    break;
                                case 17:
                                    DebugUtils.debug("温湿度变化:" + content);
                                    break;
                                // Pushes 9 and 12 are both forwarded unchanged as
                                // FlowSingnalValueEvent.
                                case 9:
                                case 12:
                                    EventBus.getDefault().post(new FlowSingnalValueEvent(content, uid));
                                    break;
                                // A JSON message whose methodName is appVideoCall passes its
                                // retCode to the video call listener; JSON errors are printed, and
                                // handling continues in case 101 in every case.
                                case 100:
                                    if (!TextUtils.isEmpty(content)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(content);
                                            String methodName = jsonObject.optString("methodName", "");
                                            if (methodName.equals("appVideoCall")) {

                                                if (videoCallInterface != null) {
                                                    int i = jsonObject.optInt("retCode");
                                                    videoCallInterface.otherAppMessage(i);

                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                    // 继续按设备视频通话消息处理
                                case 101:
                                    DebugUtils.debug("接收到设备视频通话请求:" + content);
                                    Gson gson = new Gson();
                                    BaseMethodBean baseMethodBean = gson.fromJson(content, BaseMethodBean.class);
                                    // Only deviceVideoCall is handled. Without arg, retCode -1, -2
                                    // or -3 ends the call; arg true is an incoming call; arg false
                                    // is a hang-up.
                                    if ("deviceVideoCall".equals(baseMethodBean.methodName)) {
                                        if (baseMethodBean.arg == null) {
                                            DebugUtils.debug("设备retCode:" + baseMethodBean.retCode);
                                            if (baseMethodBean.retCode == -3 || baseMethodBean.retCode == -1 || baseMethodBean.retCode == -2) {
                                                if (videoCallInterface != null) {
                                                    videoCallInterface.onHangUp();
                                                }
                                                MessageHandler.devVideoCallHangUp(uid);

                                            }
                                        } else if ((Boolean) baseMethodBean.arg) {
                                            DebugUtils.debug("设备呼叫");
                                            // Only admins receive incoming calls. If a
                                            // VideoCallActivity that is not finishing is already
                                            // in front, the call is refused at once with reply
                                            // code -2; otherwise MessageHandler raises it.
                                            if (deviceEntity.getIsAdmin()) {
                                                Activity topActivity = App.getTopActivity();
                                                if (topActivity instanceof VideoCallActivity && !topActivity.isFinishing()) {
                                                    if (!TextUtils.isEmpty(uid)) {
                                                        DebugUtils.debug("设备呼叫，当前前台activity是video call，直接挂断");
                                                        sendVideoCallMsg(-2);
                                                    }
                                                } else {

                                                    MessageHandler.devVideoCall(uid);
                                                }
                                            }
                                        } else {
                                            DebugUtils.debug("设备挂断通话");

                                            if (videoCallInterface != null) {
                                                videoCallInterface.onHangUp();
                                            }
                                            MessageHandler.devVideoCallHangUp(uid);
                                        }
                                    }

                                    break;
                            }
                            // Every push, whatever its type, is also passed to mPushCallback on
                            // the main thread; the listener is checked again there because release
                            // can clear it before the task runs.
                            if (mPushCallback != null) {
                                Observable.just(answer)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<CameraMessageBean>() {
                                            @Override
                                            public void accept(CameraMessageBean t) {
                                                if (mPushCallback != null) {
                                                    mPushCallback.onPush(t);
                                                }
                                            }
                                        });
                            }

                        }
                    });
                    // Post-login queries follow: device info, then the camera on/off state, where
                    // only state 1 counts as turned on.
                    queryDeviceInfo();

                    //查询摄像头开关状态
                    mCamera.getForceOpenCamera(new Camera.successCallbackI() {
                        @Override
                        public void success(int state) {
                            deviceInfo.hasTurnOff = state != 1;

                        }
                    });
                    break;
                // Result -48 maps to status 8.
                case -48:
                    connectStatus.set(8);
                    DebugUtils.error("连接达到最大");

                    break;
                // Device offline sets status 5 and connectOffline, which getStatusOffline then
                // reports.
                case DeviceConnectCode.DeviceOffline:
                    connectStatus.set(5);
                    isOffline.set(false);
                    connectOffline.set(true);
                    break;
                // Result -30 maps to status 9, which is shown as low battery.
                case -30:
                    connectStatus.set(9);
                    DebugUtils.error("低功耗设备电量低于30%无法连接");

                    break;
                // Result -20027 only disconnects the Camera; connectStatus keeps its previous
                // value.
                case -20027:
                    mCamera.disconnect();
                    break;
                // Other failures that reach this point (retry budget used up, or -26) mean failure
                // (2), except for 4G devices with three or more timeouts, which are marked offline
                // in the same way as a device-offline result.
                default:
                    if (is4GDev2() && timeOutCount.get() >= 3) {
                        connectStatus.set(5);
                        isOffline.set(false);
                        connectOffline.set(true);
                    } else {
                        connectStatus.set(2);
                    }
                    break;
            }
        }
        // The outer listener receives the raw status, not connectStatus.
        if (realOnOffCallback != null) {
            realOnOffCallback.Online(camera, status);
        }

        DebugUtils.error(uid + "连接camera状态改变了*" + status + "*" + connectStatus.get() + "*" + getConnectStatusMessage());
        EventBus.getDefault().post(new CameraStatusEvent(uid, connectStatus.get(), getConnectStatusMessage()));
    }

    /**
     * 心跳包断开时回调,3秒内重复的回调忽略
     *
     * @param camera
     */

    @Override
    public void Offline(Camera camera) {
        // Handles heartbeat loss: marks the wrapper offline and connecting, notifies the event bus
        // and the listener, and refills the retry budget to 3. It does not reconnect by itself.
        long nowTime = System.currentTimeMillis();


        if (nowTime - lastOfflineTime < 3000) {
            return;
        }

        lastOfflineTime = nowTime;
        isOffline.set(true);
        connectStatus.set(1);
        connectOffline.set(false);
        DebugUtils.error(uid + "心跳包断开了**********************************************");
        EventBus.getDefault().post(new CameraStatusEvent(uid, connectStatus.get(), getConnectStatusMessage()));


        if (realOnOffCallback != null)
            realOnOffCallback.Offline(camera);
        reconnectTimes.set(3);
    }

    /**
     * Sends a batch of separate queries whose callbacks fill deviceInfo and related fields in
     * whatever order the device answers; it needs a non-null mCamera and entity.
     */
    public void queryDeviceInfo() {

        DebugUtils.debug("查询设备信息" + uid);

        mCamera.queryDeviceInfo(new Camera.successCallbackIIIV() {
            @Override
            public void success(long total, long free, int cardStatus, int fir, int sec, int third, String model, String alias, String fileSystem) {
                // The three numbers form the firmware text, for example 5, 0 and 45 give "5.0.45";
                // since each part is an int, the split below always gives three parts.
                deviceInfo.firmwareVersion = fir + "." + sec + "." + third;
                String[] strings = deviceInfo.firmwareVersion.split("\\.");


                if (strings.length == 3) {

                    // Capability masks are used only for major versions above 1 or for versions
                    // that VersionUtil.comparisonVersion accepts against 1.1.3; 2.0.0, for
                    // example, qualifies on its major number alone.
                    if (Integer.parseInt(strings[0]) > 1 || isVersion113(strings)) {
                        isSupportCap.set(true);
                        mCamera.getCapability(new Camera.successCallbackI() {
                            @Override
                            public void success(int status) {
                                DebugUtils.debug(uid + "设备能力集" + status);
                                // The live mask replaces any cached one and is saved per uid for
                                // later wrappers.
                                devCap = status;
                                SharedPreferencesUtil.setInt(App.context, "capability_set_caching" + uid, devCap);
                                String cap = TxtUtils.getCap(deviceEntity.getCapacity());
                                if (deviceEntity != null && !TextUtils.isEmpty(cap) && Integer.parseInt(cap) != devCap) {
                                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<Boolean> emitter) {
                                            // 不发射数据,下面的订阅回调不会执行
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean aBoolean) {
                                                    deviceEntity.setCapacity(devCap + "");
                                                    EntityManager.getInstance().getDeviceEntityDao().update(deviceEntity);
                                                }
                                            });
                                }
                                // The extended mask is requested only when bit 30 is set; its
                                // reply, capacity2, is handled in sendCommonBuffer.
                                if (getDevCap(Capability.ExtendCapacity)) {
                                    mCamera.sendCommonBuffer((byte) 100, GetBufferJsonUtil.getInstance().getExtendCapacity2(), CameraWrapper.this);
                                }

                                // Cloud AI state is queried only for devices with the CloudAi bit
                                // and a record type other than -1.
                                if (getDevCap(Capability.CloudAi)) {
                                    if (deviceEntity != null && deviceEntity.getRecType() != -1) {
                                        DebugUtils.debug("查询云端AI开关状态");
                                        sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getCloudAISwitch(), null);
                                    }
                                }

                            }
                        });

                        // Firmware that passes the comparison against 5.0.45 receives the two
                        // cloud storage gateway addresses; failures are ignored.
                        if (isVersion5045(strings)) {
                            mCamera.setCloudStorageGateway("http://www.camera-cloud.example/smart-camrea-cloud/authorize/telecom/gainUrl", new P2PCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    DebugUtils.debug("setCloudStorageGateway:" + s);
                                }

                                @Override
                                public void onFailure(int i, String s) {

                                }
                            });
                            mCamera.setCloudStorageUploadGateway("http://www.camera-cloud.example/smart-camrea-cloud/authorize/addFileInfo", new P2PCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    DebugUtils.debug("setCloudStorageUploadGateway:" + s);

                                }

                                @Override
                                public void onFailure(int i, String s) {

                                }
                            });
                        }
                    } else {
                        // Older firmware makes the instance getDevCap fall back to the PTZ-only
                        // default.
                        isSupportCap.set(false);
                    }
                }

                deviceInfo.sdcardTotal = total;
                deviceInfo.sdcardFree = free;
                // A total size of 0 means no card is present.
                deviceInfo.hasSdcard = total != 0;


                int deviceType = mCamera.getDevcieType();

                deviceInfo.deviceType = deviceType;
                //判断版本更新
                if (!isApMode && deviceEntity.getIsAdmin()) {
                    compareVersion();
                }


                DebugUtils.debug("fileSystem" + fileSystem);
                // A file system upgrade is offered only when a card is present and reports a file
                // system that is not empty and not exfat; this method never clears the flag.
                if (TextUtils.isEmpty(fileSystem) || fileSystem.equals("exfat") || !getDeviceInfo().hasSdcard) {

                } else {
                    canUpdateFileSystem = true;
                    DebugUtils.debug("canUpdateFileSystem = true" + fileSystem);

                }
                return;

            }
        });

        // The alias is read from the entity now, before the asynchronous query, and written to the
        // device only when it is not empty and differs from the device's alias.
        String deviceAlias = deviceEntity.getDeviceName();

        mCamera.getDeviceAlias(data -> {
            if (!TextUtils.isEmpty(deviceAlias) && !deviceAlias.equals(data)) {
                    mCamera.setDeviceAlias(deviceAlias, new Camera.successCallback() {
                        @Override
                        public void success(boolean isOk) {
                            DebugUtils.error("设置别名"+isOk);
                        }
                    });
            }
        });

        // Each answer stores the switch state and notifies the light listener, if one is set.
        mCamera.getSwitch(new Camera.successCallbackI() {
            @Override
            public void success(int i) {
                switchStatus = i;
                DebugUtils.debug("switchStatus" + ":" + switchStatus);
                if (lightChangeListener != null) {
                    lightChangeListener.lightChange();
                }
            }
        });
        // The time zone is synced only in AP mode.
        if (isApMode) {
            setTimeZone();
        }
        mCamera.getVideoRecordType(new Camera.successCallbackI() {
            @Override
            public void success(int videoRecordType) {
                DebugUtils.debug("videoRecordStatus2:" + videoRecordType);
                // Only type 1 sets continuous recording; other answers leave the flag as it was.
                if (videoRecordType == 1) {
                    isContinuousRecord = true;
                }
            }
        });
        // Command 6 asks for the defence state; the answer arrives in sendCommonBuffer under flag
        // 0x06.
        mCamera.sendCommonBuffer((byte) 6, "", this);
    }


    /**
     * Sends a command with empty data; the reply reaches sendCommonBuffer and the registered
     * listener. The int is cast to a byte, so values above 127 wrap to negative bytes.
     */
    public void sendCommonBuffer(int p2pCMD) {
        mCamera.sendCommonBuffer((byte) p2pCMD, "", this);

    }

    /**
     * A null call keeps the listener already registered. There is one listener slot for all
     * commands, so the latest non-null listener receives every later reply.
     */
    public void sendCommonBuffer(int p2pCMD, CameraSendCommandBufferCall call) {
        if (call != null) {
            cameraSendCommandBufferCall = call;
        }
        mCamera.sendCommonBuffer((byte) p2pCMD, "", this);

    }

    /**
     * Uses the same single listener slot as the other overloads; a null call keeps the current
     * listener.
     */
    public void sendCommonBuffer(int p2pCMD, String receive, CameraSendCommandBufferCall call) {
        DebugUtils.debug("sendCommonBuffer flag:" + p2pCMD + " data:" + receive);
        if (call != null) {
            cameraSendCommandBufferCall = call;
        }
        mCamera.sendCommonBuffer((byte) p2pCMD, receive, this);

    }

    public boolean getCloudAiCheckStatus() {
        return cloudAiSwitchStatus.get();
    }

    public void setCloudAiCheckStatus(boolean isOn) {
        cloudAiSwitchStatus.set(isOn);
    }

    /**
     * Clears hasNewVersion, then asks the server for the newest firmware for this device type.
     * Only a response with code 0 sets newestVersion and runs compareVersion; JSON errors are
     * logged and leave the flag false.
     */
    public void checkNewestFirmwareVersion() {
        hasNewVersion.set(false);
        NetModel.getInstance().checkFirmwareVersion("firmware", mCamera.getDevcieType(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    Gson gson = new Gson();
                    try {
                        FirmwareVersionBean mFirmwareVersionBean = gson.fromJson(response.body(), FirmwareVersionBean.class);

                        if (mFirmwareVersionBean.getCode() != 0) {
                        } else {
                            newestVersion = mFirmwareVersionBean.getVersion();
                            DebugUtils.error(deviceInfo.firmwareVersion + "*当前新版本" + newestVersion);
                            //判断版本更新
                            compareVersion();
                        }
                    } catch (Exception e) {
                        DebugUtils.error("json格式化错误");
                    }
                }
            }

        });
    }

    /**
     * Compares the device version and the newest version part by part as numbers and stops at the
     * first difference. Example: 1.2.3 against 1.3.0 sets true at the second part, and 1.3.0
     * against 1.2.9 sets false. Equal versions leave hasNewVersion as it was. The loop runs over
     * the parts of the device version.
     */
    private void compareVersion() {

        if (CommonUtil.isNull(newestVersion) || CommonUtil.isNull(deviceInfo.firmwareVersion)) {
            return;
        }
        String[] currents = deviceInfo.firmwareVersion.split("\\.");
        String newVersion = newestVersion;
        String[] news = newVersion.split("\\.");
        for (int i = 0; i < currents.length; i++) {
            Integer vNew = Integer.valueOf(news[i]);
            Integer vCurrent = Integer.valueOf(currents[i]);
            if (vNew > vCurrent) {
                hasNewVersion.set(true);
                break;
            } else if (vNew < vCurrent) {
                hasNewVersion.set(false);
                break;
            }
        }
    }

    /**
     * Does nothing without a newest version; otherwise asks for confirmation, or starts at once
     * when notShowDialogUpgrade is set.
     */
    public void showUpdateFirmware(Activity activity) {

        if (!TextUtils.isEmpty(newestVersion)) {
            //无感升级时,不弹框直接升级
            if (!notShowDialogUpgrade.get()) {
                new IOSAlertDialog(activity).init().setTitle(App.context.getString(R.string.updateNewVersion) + newestVersion)
                        .setMsg(App.context.getString(R.string.ensureUpdate)).setPositiveButton(App.context.getString(R.string.commit), v -> updateProgress(activity))
                        .setNegativeButton(App.context.getString(R.string.cancel), v -> {
                        }).setClickBlankCancellation(false).show();
            } else {
                updateProgress(activity);
            }
        }
    }


    /**
     * Asks the device to upgrade and shows a loading dialog until its single answer arrives. An
     * answer of 0 clears the flag and newestVersion, posts the new version in a
     * RefreshDeviceInfoEvent, disconnects and posts a FinishWatchEvent; any other answer shows a
     * failure toast. The returned Disposable lets the caller stop waiting.
     */
    public Disposable updateProgress(Activity activity) {

        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                mCamera.notifyUpgrade(new Camera.successCallbackI() {
                    @Override
                    public void success(int i) {
                        emitter.onNext(i);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        updateLoadingDialog = new LoadingView(activity).showLoading();
                        updateLoadingDialog.setTipMsg(App.context.getString(R.string.updating));
                        updateLoadingDialog.setClickBlankCancellation(false);
                        updateLoadingDialog.setLoadingDismissListen(() -> {
                        });
                        updateLoadingDialog.show();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        DebugUtils.warn("hasNewVersion" + hasNewVersion.get());
                        // The dialog is dismissed only if the starting activity is still on top;
                        // otherwise dissmissUpdateDialog can close it later.
                        if (activity != null && App.getTopActivity() == activity) {
                            if (updateLoadingDialog != null && updateLoadingDialog.isShowing())
                                updateLoadingDialog.dismissDialog();
                        }
                    }
                }).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        DebugUtils.error("收到消息" + String.valueOf(integer) + hasNewVersion.get());
                        if (integer == 0) {
                            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.updateSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                            hasNewVersion.set(false);
                            if (!CommonUtil.isNull(newestVersion)) {
                                EventBus.getDefault().post(new RefreshDeviceInfoEvent(newestVersion));
                            }
                            disconnect();
                            EventBus.getDefault().post(new FinishWatchEvent());
                            newestVersion = null;
                        } else {
                            DebugUtils.debug("hasNewVersion" + hasNewVersion.get());

                            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.updateFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                    }
                });
    }

    /**
     * Exceptions while dismissing are printed and otherwise ignored.
     */
    public void dissmissUpdateDialog() {
        try {
            if (updateLoadingDialog != null && updateLoadingDialog.isShowing()) {
                updateLoadingDialog.dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Video starts only while logged in (status 0); otherwise the call is ignored without notice.
     */
    public void startRecvVideo(Camera.recvVideoCallback callBack) {
        if (mCamera == null) return;
        if (connectStatus.get() != 0) {
            return;
        }
        mCamera.startRecvVideo(callBack);
        DebugUtils.warn("接受视频数据" + uid);

    }

    public void stopReceiveVideo() {
        if (mCamera == null) return;
        mCamera.stopRecvVideo();
    }

    public void startReceiveAudio(Camera.recvAudioCallback callback) {
        if (mCamera == null) return;
        // Audio may also start in status 5, device offline.
        if (connectStatus.get() != 0 && connectStatus.get() != 5) {
            return;
        }
        mCamera.startRecvAudio(callback);
    }

    public void stopReceiveAudio() {
        if (mCamera == null) return;
        mCamera.stopRecvAudio();
    }

    /**
     * Closes the link but keeps the Camera, so connect can use it again; status becomes 4, shown
     * as offline, and an event is posted.
     */
    public void disconnect() {
        if (mCamera == null) return;
        mCamera.disconnect();
        isOffline.set(false);
        connectStatus.set(4);
        connectOffline.set(false);
        EventBus.getDefault().post(new CameraStatusEvent(uid, connectStatus.get(), getConnectStatusMessage()));
        DebugUtils.error(uid + "断开camera" + getConnectStatusMessage() + connectStatus.get());


    }

    /**
     * Drops the push listener, releases and nulls the Camera and posts status 4. Afterwards the
     * null-guarded methods do nothing, and initCamera or initCamera2 must build a new Camera.
     */
    public void release() {
        if (mCamera == null) return;
        mPushCallback = null;
        mCamera.release();
        mCamera = null;
        connectStatus.set(4);
        connectOffline.set(false);
        EventBus.getDefault().post(new CameraStatusEvent(uid, connectStatus.get(), getConnectStatusMessage()));

    }

    /**
     * Works like release but posts no CameraStatusEvent.
     */
    public void release2() {
        if (mCamera == null) return;
        mPushCallback = null;
        mCamera.release();
        mCamera = null;
        connectStatus.set(4);
        connectOffline.set(false);
    }

    public int getAudioFormat() {
        return mCamera.getAudioFormat();
    }


    public void startSendAudio(Camera.sendAudioCallback callback) {
        if (mCamera == null) return;
        mCamera.startSendAudio(callback);
    }

    public void stopSendAudio() {
        if (mCamera == null) return;
        mCamera.stopSendAudio();
    }

    public void setQuality(int quality, Camera.successCallback callback) {
        if (mCamera == null) return;
        mCamera.setQuality(quality, callback);
    }


    public int getVideoQuality() {
        if (mCamera == null) return 0;
        return mCamera.getVideoQuality();
    }


    /**
     * Starts a new connection. It is skipped during AP configuration, while waiting for a new
     * password, or within one second of the previous attempt. A null password sets status 3 and
     * posts it. In AP mode the mode is 0, or 4 when the uid contains an underscore, and the
     * library is deinitialized first. 4G devices use reconnect with mode 3, and other devices use
     * connect with mode 1. Results arrive in Online.
     */
    public void connect() {
        if (isConfigAp || waitGetNewPwd) {
            DebugUtils.debug(uid + "正在配置AP：" + isConfigAp);
            DebugUtils.debug(uid + "等待获取新密码：" + waitGetNewPwd);
            return;
        }
        connectOffline.set(false);
        long nowTime = System.currentTimeMillis();

        if (nowTime - lastConnectTime < 1000) {
            DebugUtils.debug("两次Online时间间隔少于1秒");
            return;
        }
        lastConnectTime = nowTime;

        if (realPWD == null) {
            connectStatus.set(3);
            EventBus.getDefault().post(new CameraStatusEvent(uid, connectStatus.get(), getConnectStatusMessage()));
            return;
        }
        connectStatus.set(1);
        DebugUtils.error(uid + "连接camera" + connectStatus.get() + " deviceAccount:" + deviceAccount);
        if (mCamera == null) return;
        if (isApMode) {
            int mode = 0;
            if (uid.contains("_")) {
                mode = 4;
            }
            Camera.deinit();
            mCamera.connect("admin", realPWD, mode, this);
        } else {
            if (deviceEntity.getIccid() != null && !TextUtils.isEmpty(deviceEntity.getIccid()) || getDevCap(Capability.FOURG)) {
                mCamera.reconnect("admin", realPWD, 3, this);
            } else {

                mCamera.connect("admin", realPWD, 1, this);
            }
        }
        EventBus.getDefault().post(new CameraStatusEvent(uid, connectStatus.get(), getConnectStatusMessage()));
        DebugUtils.error(uid + "连接camera" + connectStatus.get());
    }

    /**
     * Retry path used by Online. Unlike connect, it has no one-second limit and posts no event for
     * a null password. For ordinary devices the mode depends on the remaining budget: 2 or more
     * uses mode 1, less uses mode 2. It then reports status 1 to the outer listener, decrements
     * reconnectTimes and posts an event.
     */
    public void reconnect() {
        if (isConfigAp || waitGetNewPwd) {
            DebugUtils.debug(uid + "正在配置AP：" + isConfigAp);
            DebugUtils.debug(uid + "等待获取新密码：" + waitGetNewPwd);
            return;
        }
        connectOffline.set(false);
        DebugUtils.debug(WiFiUtil.getInstance(App.context).getSSID());
        if (realPWD == null) {
            connectStatus.set(3);
            return;
        }
        if (mCamera == null) return;
        DebugUtils.error(uid + "连接camera" + connectStatus.get());
        if (!isApMode) {
            if (deviceEntity.getIccid() != null && !TextUtils.isEmpty(deviceEntity.getIccid()) || getDevCap(Capability.FOURG)) {
                mCamera.reconnect("admin", realPWD, 3, this);
            } else {
                if (reconnectTimes.get() >= 2) {
                    mCamera.reconnect("admin", realPWD, 1, this);
                } else {
                    mCamera.reconnect("admin", realPWD, 2, this);

                }
            }
        } else {
            int mode = 0;
            if (uid.contains("_")) {
                mode = 4;
            }
            Camera.deinit();
            mCamera.reconnect("admin", realPWD, mode, this);
        }
        connectStatus.set(1);
        DebugUtils.warn(uid + "断线重连第" + reconnectTimes.get());
        if (realOnOffCallback != null && mCamera != null) {
            realOnOffCallback.Online(mCamera, connectStatus.get());
        }
        reconnectTimes.set(reconnectTimes.get() - 1);


        EventBus.getDefault().post(new CameraStatusEvent(uid, connectStatus.get(), getConnectStatusMessage()));

    }

    /**
     * Releases the Camera if the wrapper is garbage collected while it still holds one.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        DebugUtils.debug("finalize release camera");
        if (mCamera != null) mCamera.release();
        mCamera = null;

    }

    public String getUid() {
        return uid;
    }


    public boolean isApMode() {
        return isApMode;
    }

    public boolean isWatching() {
        return isWatching;
    }

    public void setWatching(boolean watching) {
        isWatching = watching;
    }

    /**
     * Changes how connect, reconnect, Online and queryDeviceInfo behave from their next call on.
     */
    public void setApMode(boolean apMode) {
        isApMode = apMode;
    }

    /**
     * Sets the password used for connecting; passWord is set to sixOne whatever the argument is.
     */
    public void setApPWd(String pwd) {
        realPWD = pwd;
        passWord = sixOne;

    }

    public void setIsConfigAp(boolean configAp) {
        isConfigAp = configAp;
    }

    /**
     * Sends command 13 with onIt and shows the activity's loading view until the reply arrives;
     * the reply is only logged. The whole chain runs only when the activity exists and is not
     * finishing. The reply goes to the anonymous callback here, not to the wrapper's
     * sendCommonBuffer.
     */
    public void offOnAlarm(final String onIt, BaseActivity activity) {
        DebugUtils.debug("Jerry", "offOnAlarm Type = " + onIt);
        if (activity != null && !activity.isFinishing())

            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) {
                    getmCamera().sendCommonBuffer((byte) 13, onIt, new Camera.sendCommonBufferCallback() {
                        @Override
                        public void sendCommonBuffer(int i, byte b, String s) {
                            emitter.onNext(s);
                            emitter.onComplete();
                        }
                    });
                }
            }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    activity.showLoading(disposable);
                }
            }).doFinally(new Action() {
                @Override
                public void run() {
                    activity.dismissLoading();
                }
            }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) {
                    if (s.equals("OK")) {
                        DebugUtils.debug("Jerry", "sendCommonBuffer = 13 res = " + s);
                    } else {
                        DebugUtils.debug("Jerry", "sendCommonBuffer = 13 res = " + s);
                    }
                }
            });
    }

    /**
     * Sends command 15 with the given code; the reply reaches sendCommonBuffer and the registered
     * listener.
     */
    private void sendBuff15(String code) {
        mCamera.sendCommonBuffer((byte) 15, code, this);
    }


    /**
     * 设备指令回复
     * 0x06         布防状态
     * 0x07         回复OK后重新查询布防状态
     * 0x09         转发SendCommonBufferEvent
     * 0x64         JSON属性指令
     *
     * @param p2pCMD
     * @param flags
     * @param receive
     */
    @Override
    public void sendCommonBuffer(int p2pCMD, byte flags, String receive) {
        DebugUtils.debug("sendCommonBuffer receive s = " + receive + " b = " + flags);
        // The registered listener sees every reply before the wrapper's own handling below.
        if (cameraSendCommandBufferCall != null) {
            cameraSendCommandBufferCall.call(p2pCMD, flags, receive);
        }
        // Dispatch uses the flags byte, not p2pCMD.
        switch (flags) {
            case 0x06:
                // A reply that is not a number is printed and leaves defenceStatus unchanged.
                if (receive != null && !TextUtils.isEmpty(receive)) {
                    try {
                        defenceStatus = Integer.parseInt(receive);
                        EventBus.getDefault().post(new CameraStatusEvent(uid, connectStatus.get(), getConnectStatusMessage()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugUtils.debug("sendCommonBuffer Exception = " + e.getMessage());
                    }
                }
                break;
            // Once command 7 is accepted with OK, the defence state is read again with command 6.
            case 0x07:
                if (receive.equals("OK")) {
                    mCamera.sendCommonBuffer((byte) 6, "", this);
                }
                break;
            // Replies under flag 9 are forwarded as SendCommonBufferEvent.
            case 0x09:
                if (receive != null && !TextUtils.isEmpty(receive)) {
                    try {
                        EventBus.getDefault().post(new SendCommonBufferEvent(9, receive));
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugUtils.debug("sendCommonBuffer Exception = " + e.getMessage());
                    }
                }
                break;
            // JSON replies to command 100: only an arg that is a JSON object is examined, keyed by
            // its propertyName.
            case 0x64:
                if (TextUtils.isEmpty(receive)) {
                    break;
                }
                try {
                    JSONObject mobileJSONObject = new JSONObject(receive);
                    String resultMethodName = mobileJSONObject.optString("methodName", "");
                    if (!mobileJSONObject.isNull("arg") && mobileJSONObject.get("arg") instanceof JSONObject) {
                        String propertyName = mobileJSONObject.getJSONObject("arg").optString("propertyName", "");
                        // getProperty stores the cloud AI state and posts a status event; a
                        // setProperty with retCode 0 (a missing retCode counts as 1) triggers a
                        // new getProperty.
                        if (propertyName.equals("cloudAISwitch")) {
                            if (resultMethodName.equals("getProperty")) {
                                boolean status = mobileJSONObject.getJSONObject("arg").optBoolean("propertyValue", false);
                                cloudAiSwitchStatus.set(status);
                                EventBus.getDefault().post(new CameraStatusEvent(uid, connectStatus.get(), getConnectStatusMessage()));

                            } else if (resultMethodName.equals("setProperty")) {
                                if (mobileJSONObject.optInt("retCode", 1) == 0) {
                                    sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getCloudAISwitch(), null);
                                }

                            }
                        } else if (propertyName.equals("capacity2")) {
                            if (resultMethodName.equals("getProperty")) {
                                extendDevCap = mobileJSONObject.getJSONObject("arg").optInt("propertyValue", 0);
                                SharedPreferencesUtil.setInt(App.context, "extend_capability_set_caching" + uid, extendDevCap);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Delegates to VersionUtil.comparisonVersion against 1.1.3 and turns any Throwable into false.
     */
    public static boolean isVersion113(String[] versions) {
        try {
            return VersionUtil.comparisonVersion(versions, "1.1.3".split("\\."));
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Delegates to VersionUtil.comparisonVersion against 5.0.45 and turns any Throwable into
     * false.
     */
    public static boolean isVersion5045(String[] versions) {
        try {
            return VersionUtil.comparisonVersion(versions, "5.0.45".split("\\."));
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否是4G设备
     *
     * @return
     */
    public boolean is4GDev() {
        // Unlike is4GDev2, this flag is set only after a successful login of a 4G device.
        return is4GDev;
    }

    public boolean isContinuousRecord() {
        return isContinuousRecord;
    }

    public DeviceEntity getDeviceEntity() {
        return deviceEntity;
    }

    public void setCloudOrderBean(CloudOrderBean cloudOrderBean) {
        this.cloudOrderBean = cloudOrderBean;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo mDeviceInfo) {
        deviceInfo = mDeviceInfo;
    }

    public DeviceConfigBean getDeviceConfigBean() {
        return deviceConfigBean;
    }

    public void setDeviceConfigBean(DeviceConfigBean deviceConfigBean) {
        this.deviceConfigBean = deviceConfigBean;
    }

    public void setVideoCallInterface(VideoCallInterface videoCallInterface) {
        this.videoCallInterface = videoCallInterface;
    }

    /**
     * Replaces videoCallInterface with the argument, even when it is null, before sending; nothing
     * is sent while there is no Camera.
     */
    public void sendActivePush(int push, String msg, VideoCallInterface videoCallInterface) {
        this.videoCallInterface = videoCallInterface;
        if (mCamera != null) {
            DebugUtils.debug("sendActivePush:" + msg);
            mCamera.sendActivePush(push, msg);
        }
    }

    /**
     * Sends a video-call reply as push 101; since it passes null, it also clears
     * videoCallInterface.
     */
    public void sendVideoCallMsg(int retCode) {
        sendActivePush(101, GetBufferJsonUtil.getInstance().getVideoReplyMsg(retCode), null);

    }

    private void sendSelectCloudAiStatusBuffer() {


    }

    public boolean getCanUpdateFileSystem() {
        return canUpdateFileSystem;
    }

    /**
     * 4G设备非有线连接且需要强制充值时返回true
     *
     * @return
     */
    public boolean Sel4GDevMandatoryRechargeReturnStatus() {
        // Needs all three: a 4G device, no wired link saved for the uid, and mandatory recharge.
        if (is4GDev2() && !is4GDevLineLink() && isMandatoryRecharge()) {
            return true;
        }
        return false;
    }

    /**
     * The config JSON's mandatoryRecharge key decides when it is present and not empty; otherwise
     * the entity's own field decides. Only "1" counts, and any exception while reading the configs
     * gives false.
     */
    public boolean isMandatoryRecharge() {
        try {
            if (deviceEntity != null) {
                String deviceConfigs = deviceEntity.getDeviceConfigs();
                JSONObject object = new JSONObject(deviceConfigs);
                if (object.has("mandatoryRecharge") && !TextUtils.isEmpty(object.getString("mandatoryRecharge"))) {
                    return object.getString("mandatoryRecharge").equals("1");
                } else if (!TextUtils.isEmpty(deviceEntity.getMandatoryRecharge()) && deviceEntity.getMandatoryRecharge().equals("1")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public void setCanUpdateFileSystem(boolean canUpdateFileSystem) {
        this.canUpdateFileSystem = canUpdateFileSystem;
    }


    public String getRealPWD() {
        return realPWD;
    }

    /**
     * Returns the wrapper's own map, so callers share and change the same entries.
     */
    public HashMap<Long, List<CloudFileBean>> getCloudMap() {
        return cloudMap;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public CloudOrderBean getCloudOrderBean() {
        return cloudOrderBean;
    }

    public void setLightChangeListener(LightChangeListener lightChangeListener) {
        this.lightChangeListener = lightChangeListener;
    }

    /**
     * Returns the wrapper's own map, so callers share and change the same entries.
     */
    public HashMap<Long, List<QuerySdCardBean>> getDeviceMap() {
        return deviceMap;
    }

    /**
     * Returns false whatever the field of the same name holds.
     */
    public boolean isRealThreeCamera() {
        return false;
    }

}
