package com.sybelio.monitor.av_module;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.pritarel.Camera;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class WatchVideoActivity extends BaseActivity implements Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback,
        CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback, Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {
    private WeakHandler mWeakHandler;
    //ap
    private boolean isSetWIFI;//是否已经在设置wifi
    private boolean linkWifiEvent;
    private boolean gotoApWifi;//是否已经连接ap热点
    private boolean isApModule;//ap设置进入直播，是否进入此页面
    private String apCameraSSid;
    private WifiUtil2 wiFiUtil;
    private boolean ignore;
    private String UID;
    private AtomicInteger  totalVideo = new AtomicInteger(0);
    private boolean newPlayBackDev = false;

    private void initVideoDecode() {
        videoDecodec = new glVideoDecodec2();
        // Decoding is done in software.
        videoDecodec.setHw(false);
        videoDecodec.setFull(true);
    }

    private glVideoDecodec2 videoDecodec;
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4WithAudio = new AtomicBoolean(false);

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
    private Muxing muxing;
    private boolean isStopRecvAudio = false;//是否停止接收音频数据

    @Override
    public void lightChange() {
        if (mWeakHandler != null) {
            mWeakHandler.sendEmptyMessage(9);
        }
    }

    @BindView(R.id.cbx_light)
    CheckBox cbxLight;

    @BindView(R.id.iv_rtcLight)
    BaseTxtImageview iv_rtcLight;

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

    private CameraWrapper cameraWrapper;

}
