/*
 * Guides a camera onto the home Wi-Fi network by joining the device's own access point and handing
 * it the network name, password, time zone, account and server address. The flow runs in order:
 * queryCameras scans, then connectAp joins the AP. Once the phone reports that AP as current,
 * through wifiConnectSuc, handelWifiStateChange or retryLink, connectDevCamera calls connectByTcp.
 * connectByTcp picks either a raw socket send (gotoTcp with sendInfos) or the Camera SDK session
 * (connectCamera), and each can fall back to the other. Background threads and Rx callbacks report
 * back through WeakHandler message codes, which drive nextStep, the retries or the retry button,
 * while shared flags such as gotoLinkWifi, gotoLinkDev, tcpSuc and destory stop duplicate or late
 * steps.
 */
package com.sybelio.monitor.newadddevice.apconnect;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.DeviceConnectCode;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.WifiUtilBean;
import com.sybelio.monitor.broadcastReceiver.WifiReceive;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.globalizationUtil.GetInitString;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.NetConstant;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.WifiUtil2;
import com.sybelio.monitor.utils.WifiUtilCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 自动连接热点配置网路
 */
public class AutoApConnectDevFragment extends BaseFragment implements WifiChangeCallback , WifiUtilCallback {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.tv_retry)
    TextView tv_retry;
    @BindView(R.id.ll_notFoundDevAp)
    LinearLayout ll_notFoundDevAp;
    @BindView(R.id.tv_devApName)
    TextView tv_devApName;

    /**
     * Scan ticks in the current search; reaching 5 without a match stops scanning and shows the
     * not-found help, and it is reset only when that give-up happens.
     */
    private int retryCount = 0;
    /**
     * Counts SDK connect failures that asked for a reconnect; cameraReConnect stops at 5 and
     * resets it.
     */
    private int cameraRetryCount = 0;
    /**
     * Failed socket attempts in the current gotoTcp run; the fifth one triggers that run's
     * fallback.
     */
    private int retryTimes;
    private WifiReceive wifiReceiver;
    private WifiUtil2 wiFiUtil;
    private WeakHandler weakHandler;
    private Disposable searchLanSub;
    private InputStream inputStream;
    private OutputStream outputStream;
    private String deviceUid;
    private String ssid;
    private String pwd;
    /**
     * Set once connectDevCamera starts, so repeated Wi-Fi broadcasts and callbacks do not start a
     * second device connection; retryLink clears it.
     */
    private AtomicBoolean gotoLinkDev = new AtomicBoolean(false);
    /**
     * Set when the view or fragment goes away; connectDevCamera checks it so no new device work
     * starts afterwards.
     */
    private boolean destory;
    /**
     * True after the socket payload is written, or on the SDK account path for one device type; it
     * gates the socket reply reader and keeps SDK callbacks from calling sendPwdSuc again.
     */
    private boolean tcpSuc;
    /**
     * Marks that credentials reached the device by either path, so a later wifiConfigFail does not
     * show the retry button.
     */
    private AtomicBoolean sendPwd = new AtomicBoolean(false);
    private Camera camera;
    private Socket socket;
    /**
     * Remembers that start() stopped at the location check, so retryLink restarts the whole flow
     * instead of resuming.
     */
    private boolean isNotOpenGps = false;
    private boolean isOpenWifi = false;
    private Disposable linkWifiSub;
    /**
     * True while waiting for the phone to join the device AP; together with returnToBackend it
     * lets onResume cancel the join timeout.
     */
    private boolean gotoLinkWifi;
    /**
     * AP name found by the scan; when non-empty, retryLink rejoins it directly instead of scanning
     * again.
     */
    private String devApSSID;
    private boolean returnToBackend;
    private boolean sucLinkDevWifi;
    /**
     * Second underscore-separated part of the matched AP name, filled by analysisDeviceType; empty
     * until a matching AP is found.
     */
    private String deviceType = "";
    /**
     * 20-second SDK connect timeout; disableTimeOut cancels it on every SDK outcome.
     */
    private Disposable connectTimeOut;
    /**
     * Socket-level failures across gotoTcp runs; onError gives up at 3 and retryLink resets it to
     * 0.
     */
    private int tcpRetryCount = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.auto_ap_connect_dev_fragment;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.LinkDevAp));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The arguments carry the device id that AP names are matched against, plus the home
        // network credentials that are sent to the device.
        if (getArguments() != null) {
            deviceUid = getArguments().getString("DeviceUid");
            ssid = getArguments().getString("ssid");
            pwd = getArguments().getString("pwd");
        }
        tv_devApName.setText(deviceUid);
        wiFiUtil = WifiUtil2.getInstance(mActivity.getApplicationContext());
        // The handler is created here on the main thread, so messages sent from socket threads are
        // handled on the main thread.
        weakHandler = new WeakHandler(this);
        start();
    }

    private void start() {
        // When location is reported off, the flow stops with a dialog and the retry button;
        // isNotOpenGps makes retryLink call start() again.
        if (!CommonUtil.isOPen(App.context)) {
            DebugUtils.debug("用户没有开启GPS");
            isNotOpenGps = true;
            CommonUtil.openGPS_Dialog(mActivity, getString(R.string.GetWifiFailPleaseOpenGPS));
            tv_retry.setVisibility(View.VISIBLE);
        } else {
            tv_retry.setVisibility(View.GONE);
            // The 800 ms delay is posted to the view's queue, and only then is the receiver
            // registered and scanning begun.
            tv_retry.postDelayed(() -> {
                registerBroad();
                queryCameras();
            }, 800);
        }
    }


    private void queryCameras() {
        showLoading(getString(R.string.SearchDevApIng));
        // A scan is requested every 4 seconds, starting at once, on interval's computation
        // scheduler, and the results are read 1.2 s later on the main thread. With 5 ticks allowed
        // before giving up, ticks at 0, 4, 8, 12 and 16 s put the not-found state at about 17.2 s.
        searchLanSub = Observable.interval(0, 4, TimeUnit.SECONDS)
                .map(aLong -> {
                    try {
                        DebugUtils.debug("startOnceScan");
                        wiFiUtil.startOnceScan();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return aLong;
                })
                .delay(1200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    retryCount++;
                    // A null or empty result list counts as a miss for this tick.
                    List<ScanResult> apList2 = wiFiUtil.getApList2();
                    DebugUtils.debug("正在扫描附近热点");
                    if (apList2 != null && !apList2.isEmpty()) {
                        for (ScanResult result : apList2) {
                            // The match is a substring test, so any AP whose name contains
                            // deviceUid qualifies; the first one in list order wins.
                            if (result.SSID.contains(deviceUid)) {
                                // Open networks are later joined with an empty password in
                                // connectAp.
                                isOpenWifi = wiFiUtil.isOpenNetwork(result);
                                DebugUtils.debug("扫描到了附近指定的设备热点" + result.SSID + " 是否为开放网路:" + isOpenWifi);
                                tv_devApName.setText(result.SSID);
                                analysisDeviceType(result.SSID);
                                connectAp(result.SSID);
                                if (searchLanSub != null && !searchLanSub.isDisposed()) {
                                    searchLanSub.dispose();
                                }
                                // This flag keeps the give-up branch below from firing on the same
                                // tick.
                                searchDevAp.set(true);
                                break;
                            }
                        }
                    }
                    if (!searchDevAp.get() && retryCount >= 5) {
                        retryCount = 0;
                        if (searchLanSub != null && !searchLanSub.isDisposed()) {
                            searchLanSub.dispose();
                        }
                        dismissLoading();
                        ll_notFoundDevAp.setVisibility(View.VISIBLE);
                        tv_retry.setVisibility(View.VISIBLE);
                    }
                });
        // Tracked in mDisposable alongside the fragment's other subscriptions.
        mDisposable.add(searchLanSub);
    }

    /**
     * Set once a matching AP is found; each scan tick checks it to suppress the not-found state.
     */
    private AtomicBoolean searchDevAp = new AtomicBoolean(false);

    /**
     * Example: "ABC_xyz_1234" splits into three parts, so deviceType becomes "xyz". A name with
     * one underscore such as "ABC_1234" gives two parts, and deviceType keeps its previous value.
     */
    private void analysisDeviceType(String apName) {
        if (!TextUtils.isEmpty(apName) && apName.contains("_")) {
            String[] ss = apName.split("_");
            if (ss.length > 2) {
                deviceType = ss[1];
            }
        }
    }

    @Override
    public void scanWifiEvent() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gotoLinkWifi && returnToBackend) {
            DebugUtils.debug("搜索到设备热点，退到后台返回");
            tv_retry.setVisibility(View.VISIBLE);
            dismissLoading();
            if (linkWifiSub != null && !linkWifiSub.isDisposed()) {
                linkWifiSub.dispose();
            }
        }
        returnToBackend = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses during the AP join are recorded.
        if (gotoLinkWifi) {
            returnToBackend = true;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops scanning; socket, receiver and camera cleanup happen in onDestroyView.
        destory = true;
        if (searchLanSub != null && !searchLanSub.isDisposed()) {
            searchLanSub.dispose();
        }

    }

    private void connectAp(String apSSID) {
        // Swaps the search spinner for the setting-up one.
        dismissLoading();
        showLoading(getString(R.string.SettingIng));
        devApSSID = apSSID;
        gotoLinkWifi = true;
        WifiUtilBean bean = new WifiUtilBean();
        bean.ssid = devApSSID;
        if (isOpenWifi) {
            bean.password = "";
        } else {
            // Protected APs use the password that WifiUtilBean.setApPwd fills in.
            bean.setApPwd();
        }
        // The join result comes back through this fragment's WifiUtilCallback methods,
        // wifiConnectSuc and wifiConfigFail.
        wiFiUtil.gotoLinkWifi(bean, this);
        // An earlier watchdog is cancelled first so a retry does not leave two timers running.
        if (linkWifiSub != null && !linkWifiSub.isDisposed()) {
            linkWifiSub.dispose();
        }
        // At 15 seconds the watchdog checks four things: connectDevCamera has not set
        // sucLinkDevWifi, the user is not returning from a pause, gotoLinkWifi is still set, and
        // the phone sits on a different, non-empty network. Only then is the spinner dropped and
        // retry shown; an empty current SSID leaves the spinner in place.
        linkWifiSub = Observable.timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    mDisposable.add(disposable);
                })
                .subscribe(aLong -> {
                    /* 请求切换WIFI，15秒后没有进入回调 */
                    if (!returnToBackend && gotoLinkWifi && wiFiUtil != null) {
                        if (!sucLinkDevWifi) {
                            DebugUtils.debug("连接设备热点超时触发");
                            String currentWifi = wiFiUtil.getSSID();
                            /* 已连接上wifi && 连接的wifi不是设备热点 */
                            if (!TextUtils.isEmpty(currentWifi) && !currentWifi.contains(deviceUid)) {
                                DebugUtils.debug("没有连接成功热点");
                                tv_retry.setVisibility(View.VISIBLE);
                                dismissLoading();
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.ll_notFoundDevAp, R.id.tv_retry})
    public void onViewClicked(View view) {
        // The not-found panel opens the help video; the retry button resumes from the furthest
        // step reached.
        switch (view.getId()) {
            case R.id.ll_notFoundDevAp:
                HelpVideoFragment helpVideoFragment = new HelpVideoFragment();
                getFragmentHelper().addToStack(helpVideoFragment);
                getFragmentHelper().switchFragment(helpVideoFragment, true, "HelpVideoFragment");
                break;
            case R.id.tv_retry:
                retryLink();
                break;
        }
    }

    /* 重试连接 */
    private void retryLink() {
        /* 连接GPS是否打开 */
        if (!CommonUtil.isOPen(App.context)) {
            DebugUtils.debug("用户没有开启GPS");
            CommonUtil.openGPS_Dialog(mActivity, getString(R.string.GetWifiFailPleaseOpenGPS));
        } else {
            /* 功能入口是否就是检测GPS是否打开，否就直接从新开始 */
            if (isNotOpenGps) {
                // The first run stopped at the location check, so nothing after it ran and the
                // flow restarts from start().
                isNotOpenGps = false;
                start();
            } else {
                if (wiFiUtil != null) {
                    String ssid = wiFiUtil.getSSID();
                    // Clearing gotoLinkDev lets the Wi-Fi callbacks start connectDevCamera again.
                    gotoLinkDev.set(false);
                    /* 连接热点 */
                    if (ssid.contains(deviceUid)) {
                        // The phone is already on the device AP, so joining is skipped and the
                        // device connection starts directly.
                        DebugUtils.debug("重试 已连接成功设备热点");
                        showLoading(getString(R.string.SettingIng));
                        connectDevCamera();
                    } else {
                        // An empty devApSSID means the scan never matched, so searching starts
                        // again; otherwise the remembered AP is rejoined.
                        if (TextUtils.isEmpty(devApSSID)) {
                            DebugUtils.debug("重试 还没找到设备热点");
                            queryCameras();
                        } else {
                            DebugUtils.debug("重试 找到设备热点");
                            connectAp(devApSSID);
                        }
                    }
                }
            }
            // Resets the socket failure budget and hides both retry controls; this runs after
            // whichever branch above started.
            tcpRetryCount = 0;
            tv_retry.setVisibility(View.GONE);
            ll_notFoundDevAp.setVisibility(View.GONE);
        }
    }

    /**
     * True only for the one device type string compared here; such devices use the socket path
     * even when their uid contains an underscore.
     */
    private boolean newDevGotoTcp() {
        return !TextUtils.isEmpty(deviceType) && deviceType.equals("567");
    }

    /**
     * The socket path is taken when the uid is empty or has no underscore, when newDevGotoTcp is
     * true, or when scope is false because the caller is itself a fallback. Only underscore uids
     * of other types with scope true go to connectCamera. scope is passed on so gotoTcp knows
     * whether it may still fall back to connectCamera.
     */
    private void connectByTcp(boolean scope) {
        if (TextUtils.isEmpty(deviceUid) || !deviceUid.contains("_") || newDevGotoTcp() || !scope) {
            DebugUtils.debug("tcp 连接设备热点");
            gotoTcp(scope);
        } else {
            DebugUtils.debug("新平台直接走connect连接设备");
            connectCamera();
        }
    }


    /* 连接摄像头 */
    private void connectCamera() {
        DebugUtils.error("connectCamera 连接设备");
        // The mode is 0 for uids without an underscore and 4 for those with one; it is passed to
        // Camera.connect.
        int mode = 0;
        if (deviceUid.contains("_")) {//新平台
            camera = new Camera(deviceUid);
            mode = 4;
            // Only the underscore branch arms a 20-second timeout. When it fires, the flow
            // switches to the socket path with scope false, so gotoTcp will not bounce back to
            // connectCamera.
            connectTimeOut = Observable.timer(20, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            mDisposable.add(disposable);
                        }
                    })
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            connectByTcp(false);
                        }
                    });
        } else {//旧平台
            // Other uids are converted by GetInitString and prefixed with a fixed padding before
            // the Camera is built.
            camera = new Camera("00000000000000000000" + GetInitString.getString(deviceUid));
        }
        // Called before every connect, here and in connectDevCamera.
        Camera.deinit();
        camera.connect("admin", "888888", mode, new Camera.onOffLineCallback() {
            @Override
            public void Online(final Camera camera, int result) {
                DebugUtils.error("online" + result);
                // A result of 0 is success; any other value goes to noticeFailure, which decides
                // between reconnecting and closing.
                if (result == 0) {
                    // Marks credentials as in flight so a later wifiConfigFail call does not show
                    // retry.
                    sendPwd.set(true);
                    // The offset is in minutes: UTC+8 gives 28800000 / 60000 = 480 and UTC−5 gives
                    // −300. The raw offset ignores daylight saving.
                    camera.setTimezone(TimeZone.getDefault().getRawOffset() / 60000, success -> {
                        if (success) {
                            /* 判断是否为新版本 */
                            camera.queryDeviceInfo((total, free, cardStatus, major, minor, patch, model, alias, fileSystem) -> {

                                String version = major + "." + minor + "." + patch;
                                // ver folds major, minor and patch into one number. Firmware with
                                // ver above 27 receives the account-based command, and older
                                // firmware receives only the network name and password.
                                int ver = major * 256 * 256 + minor * 255 + patch;
                                DebugUtils.error("version:" + version + ver);
                                if (ver > 27) {
                                    String userName = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
                                    DebugUtils.debug("走到新方法,user:" + userName + ",ssid:" + ssid);
                                    // The 3 and the base URL here correspond to the T=3 and U=
                                    // fields of the socket payload built in sendInfos.
                                    camera.setAccountNumber(userName, ssid,
                                            pwd, 3, NetConstant.baseUrl0, accountSet -> {
                                                if (!tcpSuc) {
                                                    DebugUtils.error("setAccountNumber " + userName + ssid);
                                                    sendPwdSuc();
                                                }
                                            });
                                    // For this one device type, sendPwdSuc runs right away without
                                    // waiting for the setAccountNumber callback. Setting tcpSuc
                                    // first makes that callback skip its own sendPwdSuc.
                                    if (deviceType.equals("7d0") && !tcpSuc) {
                                        tcpSuc = true;
                                        DebugUtils.error("setAccountNumber " + userName + ssid);
                                        sendPwdSuc();
                                    }
                                } else {

                                    AutoApConnectDevFragment.this.camera.setWifiAp(ssid, pwd, (byte) 3, apSet -> {
                                        if (!tcpSuc) {
                                            DebugUtils.error("setWifiAp " + apSet);
                                            sendPwdSuc();
                                        }
                                    });
                                }
                            });

                        } else {
                            // A time zone failure cancels the timeout and is reported through
                            // noticeFailure with code 1.
                            disableTimeOut();
                            noticeFailure(1);//时间设置失败！
                        }
                    });
                } else {
                    DebugUtils.error("连接失败" + result);
                    disableTimeOut();
                    noticeFailure(result);
                }
            }

            @Override
            public void Offline(Camera camera) {
                disableTimeOut();
                if (!TextUtils.isEmpty(deviceUid) && deviceUid.contains("_")) {
                    gotoTcp(false);
                }
            }
        });
    }

    /**
     * Runs once credentials are delivered over the SDK: it cancels the timeout and lets WifiUtil2
     * release the device AP. After 2 s it posts message 0, so nextStep runs on the main thread.
     */
    private void sendPwdSuc() {
        disableTimeOut();
        if (wiFiUtil != null) {
            wiFiUtil.releaseWifi();
        }
        if (weakHandler != null) {
            weakHandler.postDelayed(() -> weakHandler.sendEmptyMessage(0), 2000);
        }
    }

    /**
     * Opens a socket to the device AP, writes the payload through sendInfos and then reads one
     * reply line. It subscribes on the io scheduler, and the 3-second read timeout bounds the wait
     * for the reply.
     */
    private void gotoTcp(boolean scope) {
        // Cleared so that onNext reads a reply only after sendInfos sets it again during this run.
        tcpSuc = false;
        retryTimes = 0;
        io.reactivex.Observable
                .create((ObservableOnSubscribe<Socket>) e -> {
                    DebugUtils.debug("开启Socket");
                    // Host and port are read from system properties, falling back to the defaults
                    // shown.
                    socket = new Socket(System.getProperty("monitor.cameraApHost", "192.168.201.1"), Integer.getInteger("monitor.cameraApPort", 10000));
                    socket.setSoTimeout(3 * 1000);
                    e.onNext(socket);
                    e.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .map(socket -> {
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    sendInfos(outputStream);
                    return socket;
                })
                .retry(5, throwable -> {
                    if (socket != null)
                        socket.close();
                    retryTimes++;
                    DebugUtils.debug("TCP 连接重试 :" + retryTimes + throwable.getMessage());
                    if (retryTimes >= 5) {
                        if (scope) {
                            connectCamera();
                            DebugUtils.debug("TCP 连接重试 4次后 切换camera连接");
                        } else {
                            if (weakHandler != null) {
                                DebugUtils.error("tcp失败");
                                weakHandler.sendEmptyMessage(2);
                            }

                        }
                    }
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Socket>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final Socket socket) {
                        // sendInfos set tcpSuc inside map, so it is true after a successful write.
                        if(tcpSuc) {
                            // The reply is read on a new thread because readLine blocks, up to the
                            // 3-second socket timeout, while onNext runs on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                                        // The reply text is only logged; any return from readLine
                                        // leads to message 0, and an exception such as the read
                                        // timeout leads to message 2.
                                        String back = reader.readLine();
                                        DebugUtils.error("设备收到TCP后返回数据:" + back);
                                        if (wiFiUtil != null)
                                            wiFiUtil.releaseWifi();
                                        if (camera != null) {
                                            camera.release();
                                            camera = null;
                                        }
                                        if (weakHandler != null) {
                                            DebugUtils.error("进入下一步");
                                            weakHandler.sendEmptyMessage(0);
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        DebugUtils.error(e2.getMessage());
                                        if (weakHandler != null) {
                                            weakHandler.sendEmptyMessage(2);
                                        }
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.error("TCP发送设备热点异常Error" + e.getMessage());
                        try {
                            if (socket != null) {
                                socket.close();
                            }
                            tcpRetryCount++;
                            if (tcpRetryCount >= 3) {
                                tcpRetryCount = 0;
                                dismissLoading();
                                if (tv_retry != null) {
                                    tv_retry.setVisibility(View.VISIBLE);
                                }
                            } else if (weakHandler != null) {
                                DebugUtils.error("去重试tcp");
                                weakHandler.postDelayed(() -> weakHandler.sendEmptyMessage(3), 2000);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Triggered by message 1 after noticeFailure has incremented cameraRetryCount, and it stops
     * once that count reaches 5. Otherwise it reconnects only while the phone is still on the
     * device AP; if not, it resets the count and shows retry.
     */
    private void cameraReConnect() {
        DebugUtils.debug("camera 重连");
        if (cameraRetryCount >= 5) {
            dismissLoading();
            cameraRetryCount = 0;
            tv_retry.setVisibility(View.VISIBLE);
            return;
        }
        if (wiFiUtil != null) {
            String ssid = wiFiUtil.getSSID();
            if (ssid.contains(deviceUid)) {
                DebugUtils.debug("camera 重试 已连接成功设备热点");
                connectDevCamera();
            } else {
                dismissLoading();
                cameraRetryCount = 0;
                tv_retry.setVisibility(View.VISIBLE);
            }
        } else {
            dismissLoading();
            cameraRetryCount = 0;
            tv_retry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Final success step, reached through message 0 from either path. It releases the SDK session,
     * shows a success toast and replaces this fragment with ConfigWifiVerifyFragment, carrying the
     * same DeviceUid.
     */
    private void nextStep() {
        DebugUtils.debug("网络配置成功");
        releaseCamera();
        dismissLoading();
        MainToastUtil.showIconHToast(mActivity,
                getString(R.string.ConfigWifiSuc), MainToastUtil.TOAST_TYPE.SUCCESS);
        Bundle bundle = new Bundle();
        bundle.putString("DeviceUid", deviceUid);
        ConfigWifiVerifyFragment configWifiVerifyFragment = new ConfigWifiVerifyFragment();
        configWifiVerifyFragment.setArguments(bundle);
        addFragmentByReplace(this, configWifiVerifyFragment, "ConfigWifiVerifyFragment");
    }

    /* 组装指令发送接收信息 */
    private void sendInfos(OutputStream outputStream) throws Exception {
        DebugUtils.debug("tcp发送热点账号密码");
        int zone = TimeZone.getDefault().getRawOffset() / 60000;
        String infos = "S=" + ssid + ",P=" + pwd + ",T=3,Z=" + zone + ",A=" + UserManager.getInstance(App.context)
                .getUserEntity().getUserAccount()
                + ",U=" + NetConstant.baseUrl0;
        // The log masks the password by replacing the whole ",P=…," segment, so ",P=abc," becomes
        // ",P=***,".
        DebugUtils.warn(infos.replace(",P=" + pwd + ",", ",P=***,"));
        outputStream.write(infos.getBytes());
        outputStream.flush();
        // Setting tcpSuc here lets onNext read the reply and stops later SDK callbacks from
        // calling sendPwdSuc.
        tcpSuc = true;
        sendPwd.set(true);
    }


    private void disableTimeOut() {
        if (connectTimeOut != null && !connectTimeOut.isDisposed()) {
            connectTimeOut.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        // Frees the SDK session, unregisters the receiver and closes the socket streams; any
        // exception thrown while closing is caught and only logged.
        super.onDestroyView();
        destory = true;
        releaseCamera();
        dismissLoading();
        try {
            if (mActivity != null && wifiReceiver != null) {
                mActivity.unregisterReceiver(wifiReceiver);
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            DebugUtils.error("AutoConnectAp释放资源异常");
        }
    }

    /**
     * Handler code 2: the socket path failed with no fallback left, so control returns to the user
     * through the retry button. The null check covers a view that is already gone.
     */
    private void configNetFail() {
        if (tv_retry != null) {
            tv_retry.setVisibility(View.VISIBLE);
        }
        dismissLoading();
    }

    /**
     * Holds the fragment weakly so pending delayed messages do not keep it alive, and messages
     * that arrive after it is collected are dropped. The codes are 0 success (nextStep), 1 SDK
     * reconnect, 2 socket failure and 3 socket retry.
     */
    private static class WeakHandler extends Handler {

        private WeakReference<BaseFragment> mWeakReference;

        public WeakHandler(AutoApConnectDevFragment fragment) {
            mWeakReference = new WeakReference<BaseFragment>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoApConnectDevFragment baseFragment = (AutoApConnectDevFragment) mWeakReference.get();
            if (baseFragment != null && msg != null) {
                switch (msg.what) {
                    case 0:
                        baseFragment.nextStep();
                        break;
                    case 1:
                        baseFragment.cameraReConnect();
                        break;
                    case 2:
                        baseFragment.configNetFail();
                        break;
                    case 3:
                        baseFragment.tcpRetry();
                        break;
                }
            }
        }
    }

    /**
     * Handler code 3: restarts from connectDevCamera only if the phone is still on the device AP;
     * otherwise it does nothing.
     */
    private void tcpRetry() {
        DebugUtils.debug("tcp连接失败，重试" + tcpRetryCount);
        if (wiFiUtil != null && !TextUtils.isEmpty(wiFiUtil.getSSID()) && !TextUtils.isEmpty(deviceUid)
                && wiFiUtil.getSSID().contains(deviceUid)) {
            DebugUtils.debug("连接WIFI成功,验证为目标设备热点，去连接camera");
            connectDevCamera();
        }
    }


    /**
     * Nulling the field makes later calls, including the socket reply thread, skip a second
     * release.
     */
    private void releaseCamera() {
        if (camera != null) {
            DebugUtils.debug("释放摄像头");
            camera.release();
            camera = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Marks the fragment as finished so connectDevCamera will not start new device work.
        destory = true;
        releaseCamera();
    }

    /**
     * Handles non-zero SDK results on the main thread. Codes -3 and DeviceOffline count toward
     * cameraReConnect's limit of 5 and keep the flow alive. PwdErrorCode and every other code show
     * a toast, refresh the device list through EventBus and close this fragment.
     */
    private void noticeFailure(final int result) {
        DebugUtils.debug("camera connect fail:" + result);
        Observable.just(result)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        switch (integer) {
                            case -3:
                            case DeviceConnectCode.DeviceOffline:
                                cameraRetryCount++;
                                if (weakHandler != null) {
                                    weakHandler.sendEmptyMessage(1);
                                }
                                return;
                            case DeviceConnectCode.PwdErrorCode:
                                MainToastUtil.showIconHToast(App.context,
                                        App.context.getString(R.string.addFailureByPwdError), MainToastUtil.TOAST_TYPE.FAILURE);
                                break;
                            case -10:
                            default:
                                MainToastUtil.showIconHToast(App.context,
                                        App.context.getString(R.string.UidFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                                break;
                        }
                        dismissLoading();
                        EventBus.getDefault().post(new RefreshDeviceListEvent());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void handelWifiStateChange(Intent intent) {
        if (wiFiUtil != null) {
            int wifiState = wiFiUtil.checkState();
            if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
                if (!TextUtils.isEmpty(wiFiUtil.getSSID())) {
                    String urrentWifi = wiFiUtil.getSSID().replace("\"", "");
                    if (!TextUtils.isEmpty(urrentWifi) && !TextUtils.isEmpty(deviceUid)) {
                        if (urrentWifi.contains(deviceUid) && !gotoLinkDev.get()) {
                            DebugUtils.debug("WIFI连接状态改变，已经连接设备热点");
                            connectDevCamera();
                        }
                    }
                }
            }
        }
    }


    /**
     * The receiver listens for Wi-Fi on/off, scan results and network changes, and it is
     * unregistered in onDestroyView.
     */
    private void registerBroad() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiReceive();
        wifiReceiver.setWifiChangeCallback(this);
        mActivity.registerReceiver(wifiReceiver, filter);
    }

    @Override
    public void wifiConnectSuc() {
        DebugUtils.debug("连接WIFI成功");
        if (wiFiUtil != null && !TextUtils.isEmpty(wiFiUtil.getSSID()) && !TextUtils.isEmpty(deviceUid)
                && wiFiUtil.getSSID().contains(deviceUid) && !gotoLinkDev.get()) {
            DebugUtils.debug("连接WIFI成功,验证为目标设备热点，去连接camera");
            connectDevCamera();
        }

    }

    @Override
    public void wifiConnectFail() {
    }

    @Override
    public void wifiConfigFail() {
        DebugUtils.debug("Wifi配置连接失败");
        if (linkWifiSub != null && !linkWifiSub.isDisposed()) {
            linkWifiSub.dispose();
        }
        if (!sendPwd.get()) {
            if (tv_retry != null) {
                tv_retry.setVisibility(View.VISIBLE);
            }
            dismissLoading();
        }
    }

    /**
     * Single entry into the device stage: it cancels the join watchdog, marks the AP as joined and
     * blocks duplicate entries through gotoLinkDev. After a 1-second delay on the main thread, it
     * configures CameraManager for the AP and calls connectByTcp with scope true, so either path
     * may still fall back to the other.
     */
    private void connectDevCamera() {
        if (destory) return;
        if (linkWifiSub != null && !linkWifiSub.isDisposed()) {
            linkWifiSub.dispose();
        }
        sucLinkDevWifi = true;
        returnToBackend = false;
        gotoLinkWifi = false;
        gotoLinkDev.set(true);
        Camera.deinit();
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    DebugUtils.debug("去连接摄像头");
                    CameraManager.getInstance().configCameraAp(deviceUid);
                    connectByTcp(true);
                });
    }
}
