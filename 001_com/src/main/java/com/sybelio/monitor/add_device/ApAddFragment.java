/*
 * Adds a camera through its own Wi-Fi access point while a 120-second progress screen runs. With
 * arguments (target SSID, password and device id), the phone must already be on a "camera_"
 * network. The home network is then delivered either through the device object's connect callbacks
 * or as one text line over a TCP socket to the access-point host. Without arguments the QR-code
 * flow only listens for a multicast reply. Success is latched in configWifiSuc by a device
 * callback, a multicast reply or App.deviceConfigSucUid polled on each countdown tick, and both
 * success and failure paths close the screen.
 */
package com.sybelio.monitor.add_device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.pritarel.Camera;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.DeviceConnectCode;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.MulticastBean;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.globalizationUtil.GetInitString;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetConstant;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.MulticastServer;
import com.sybelio.monitor.utils.WiFiUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ApAddFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.progressBar)
    QMUIProgressBar progressBar;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_0)
    RadioButton rb0;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rb_3)
    RadioButton rb3;
    @BindView(R.id.rb_4)
    RadioButton rb4;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Home network name and password from the arguments; they are sent to the device and also used
     * later to switch the phone back to that network.
     */
    private String pwd;
    private WiFiUtil wiFiUtil;
    private String ssid;
    /**
     * Tick counter for the radio-button animation, only ever incremented; only its value modulo 5
     * is used.
     */
    private int animStep;
    /**
     * Counts failed TCP attempts across every gotoTcp call because it is never reset; the fifth
     * counted failure can start the device-object route.
     */
    private int retryTimes;
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Id of the camera access-point network, captured before configuring so that exact network can
     * be dropped once the device accepts the credentials.
     */
    private int networkId;
    private MulticastServer multicastServer;
    /**
     * Countdown subscription, kept in its own field so countDown, onStop and onDestroyView can
     * dispose it and a restart never runs two timers.
     */
    private Disposable subscribe;
    private Disposable animSub;
    /**
     * 15-second fallback timer used only for device ids containing an underscore; disableTimeOut
     * cancels it when the device answers or goes offline.
     */
    private Disposable connectTimeOut;
    private WeakHandler mWeakHandler;
    /**
     * Latched by whichever success signal arrives first; connectSuc, next and receiveMulticast
     * test it first, so later signals are ignored.
     */
    private boolean configWifiSuc;
    /**
     * Records which configuration call succeeded: true for setWifiAp, false for the
     * account-binding call.
     */
    private boolean isOld;
    private Camera mCamera;
    private String uid;
    private boolean isQRcode;//是否是扫二维码的
    @Override
    protected int getContentLayout() {
        return R.layout.fragment_ap_add;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.addDevice);
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        wiFiUtil = WiFiUtil.getInstance(App.context);
        Bundle arguments = getArguments();
        // The QR-code flow is chosen only by the absence of arguments; the arguments are not
        // checked further.
        if (arguments != null) {
            ssid = arguments.getString("SSID");
            pwd = arguments.getString("PWD");
            uid=arguments.getString("UID");
            DebugUtils.debug("ap uid",uid+"*"+ssid);
        } else {
            //从二维码过来的
            isQRcode = true;
        }
        // Built from the host activity so a delayed success message can finish it without the
        // handler holding it strongly.
        mWeakHandler=new WeakHandler(mActivity);
    }


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The maximum of 120 matches the 120 one-second countdown ticks; the text generator turns
        // value 60 into 60*100/120 = 50%.
        progressBar.setMaxValue(120);
        progressBar.setTextSize(QMUIDisplayHelper.dp2px(App.context, 22));
        progressBar.setTextColor(App.context.getResources().getColor(R.color.title_backBlue));
        progressBar.setQMUIProgressBarTextGenerator((progressBar, value, maxValue) -> value * 100 / maxValue + "%");
        showAnimation();
    }

    private void showAnimation() {
        // Every 500 ms animStep is pre-incremented and the matching radio button is checked; the
        // first tick gives 1, so the cycle runs rb_1, rb_2, rb_3, rb_4, rb_0 and repeats.
        animSub = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    int i = ++animStep;
                    switch (i % 5) {
                        case 0:
                            radioGroup.check(R.id.rb_0);
                            break;
                        case 1:
                            radioGroup.check(R.id.rb_1);
                            break;
                        case 2:
                            radioGroup.check(R.id.rb_2);
                            break;
                        case 3:
                            radioGroup.check(R.id.rb_3);
                            break;
                        case 4:
                            radioGroup.check(R.id.rb_4);
                            break;
                    }
                });
        // Kept in mDisposable with the other tracked subscriptions instead of being disposed here.
        mDisposable.add(animSub);
    }

    /**
     * The button is enabled only from countdown tick 74, so this early exit still refreshes the
     * device list before leaving.
     */
    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        EventBus.getDefault().post(new RefreshDeviceListEvent());
        finish();
    }

    /**
     * Does nothing unless the current SSID contains camera_. Once the device is online it sets the
     * time zone, reads the firmware version, and sends the home network by one of two calls
     * depending on that version.
     */
    private void connectCamera() {
        if (wiFiUtil.getSSID().contains("camera_")) {
            DebugUtils.error("尝试连接*************************");
            networkId = wiFiUtil.getNetworkId();
            // Ids with an underscore use the raw id and arm a 15-second timer whose
            // connectByTcp(false) reaches gotoTcp without coming back here; other ids get a zero
            // prefix and a GetInitString lookup.
            if(uid.contains("_")){
                mCamera =  new Camera(uid);
                connectTimeOut=   Observable.timer(15,TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> mDisposable.add(disposable))
                        .subscribe(timeout->connectByTcp(false));
            }else {
                mCamera = new Camera("00000000000000000000"+ GetInitString.getString(uid));
            }
            // Both success branches below end in connectSuc; a rejected time zone or a nonzero
            // connect code ends in noticeFailure.
            mCamera.connect("admin", "888888", 0, new Camera.onOffLineCallback() {
                @Override
                public void Online(Camera camera, int nErrorNum) {
                    DebugUtils.error("online" + nErrorNum);
                    if (nErrorNum == 0) {
                        // The offset is in whole minutes and leaves out daylight saving; for
                        // example UTC+8 gives 28800000 / 1000 / 60 = 480.
                        camera.setTimezone(TimeZone.getDefault().getRawOffset() / 1000 / 60, result -> {
                            if (result) {
                                camera.queryDeviceInfo((total, free, cardStatus, sysVersion_1, sysVersion_2, sysVersion_3, model, alias, fileSystem) -> {
                                    String version = sysVersion_1 + "." + sysVersion_2 + "." + sysVersion_3;
                                    // Packs the version into one number: 0.0.28 gives 28 and takes
                                    // the account-binding call, while 0.0.27 gives 27 and takes
                                    // setWifiAp. Any nonzero major or minor part, such as 0.1.0 =
                                    // 255, also exceeds 27.
                                    int i = sysVersion_1 * 256 * 256 + sysVersion_2 * 255 + sysVersion_3;
                                    DebugUtils.error("version:" + version + i);
                                    if (i > 27) {
                                        String userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
                                        DebugUtils.debug("走到新方法,user:" + userAccount + ",ssid:" + ssid);
                                        // Sends account, home SSID, password, the value 3 and the
                                        // server base URL in one call; the callback runs the
                                        // success steps whatever its flag b holds.
                                        camera.setAccountNumber(userAccount, ssid, pwd, 3, NetConstant.baseUrl0, b -> {
                                            DebugUtils.error("setAccountNumber**************" + userAccount + ssid);
                                            // The timeout is cancelled before the access-point
                                            // network is dropped, so the TCP fallback cannot start
                                            // after the device has taken the credentials.
                                            disableTimeOut();
                                            wiFiUtil.disconnectWiFiNetWork(networkId);
                                            isOld = false;
                                            connectSuc();
                                        });
                                    } else {
                                        mCamera.setWifiAp(ssid, pwd, (byte) 3, b -> {
                                            DebugUtils.error("setWifiAp**************" + b);
                                            disableTimeOut();
                                            wiFiUtil.disconnectWiFiNetWork(networkId);
                                            isOld = true;
                                            connectSuc();
                                        });
                                    }
                                });
                            } else {
                                // A rejected time zone is reported as code 1, which falls through
                                // to the generic retry message.
                                noticeFailure(1);
                            }
                        });
                    } else {
                        DebugUtils.error("连接失败" + nErrorNum);
                        noticeFailure(nErrorNum);
                    }
                }

                // Stops the fallback timer; for underscore ids it moves straight to the TCP route,
                // passing false so a later TCP failure cannot lead back into connectCamera.
                @Override
                public void Offline(Camera camera) {
                    disableTimeOut();
                    if(!TextUtils.isEmpty(uid)&&uid.contains("_")){
                        gotoTcp(false);
                    }
                }
            });
        }
    }
    /**
     * Disposes only a timer that exists and is still pending, so repeated calls from several
     * callbacks have no further effect.
     */
    private void disableTimeOut() {
        if(connectTimeOut!=null&&!connectTimeOut.isDisposed()){
            connectTimeOut.dispose();
        }
    }

    /**
     * The flag check makes a second call return at once; otherwise it waits 10 seconds, then shows
     * the success toast and finishes on the main thread.
     */
    private void connectSuc() {
        if (configWifiSuc) return;
        configWifiSuc = true;
        Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    MainToastUtil.showIconHToast(mActivity, R.string.DevConfigNetWorkSuccess, MainToastUtil.TOAST_TYPE.SUCCESS);
                    finish();
                });
    }

    /**
     * Moves the code to the main thread, hides any loading dialog and picks a message:
     * PwdErrorCode gives the password text, -10 the uid text, anything else the generic retry
     * text. It then refreshes the list and closes the screen; for example, the countdown reaching
     * 120 passes -1 and shows the retry text.
     */
    private void noticeFailure(int nErrorNum) {
        Observable.just(nErrorNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        dismissLoading();
                        switch (integer) {
                            case DeviceConnectCode.PwdErrorCode:
                                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.addFailureByPwdError), MainToastUtil.TOAST_TYPE.FAILURE);
                                break;

                            case -10:
                                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.UidFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                                break;

                            default:
                                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.failureAndRetry), MainToastUtil.TOAST_TYPE.FAILURE);
                                break;
                        }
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
    public void onStart() {
        super.onStart();
        if (isQRcode) {//扫二维码过来的
            countDown();
            // receiveMulticast blocks until data arrives, so it gets its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    receiveMulticast();
                }
            }).start();
        } else {
            String currentSsid = wiFiUtil.getSSID();
            // The device is reachable only from its access point; on any other network the user is
            // sent to pick it manually.
            if(currentSsid.contains("camera_")) {
                connectByTcp(true);
                countDown();
            } else {
                showDialogToSettingWifi();
            }
        }
    }
    /**
     * Emits 0, 1, 2 and so on once per second on the computation scheduler and handles each value
     * on the main thread. Each tick polls next(), moves the bar, enables Next at 74 and, at 120,
     * stops itself and reports failure -1.
     */
    private void countDown() {
        if (subscribe != null) subscribe.dispose();
        subscribe = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    next();
                    progressBar.setProgress(aLong.intValue());
                    if (aLong == 74) {
                        btnNext.setEnabled(true);
                    }
                    if (aLong == 120) {
                        subscribe.dispose();
                        DebugUtils.error("倒计时结束");
                        noticeFailure(-1);
                    }
                });
        mDisposable.add(subscribe);
    }
    /**
     * Polls App.deviceConfigSucUid, which is set outside this class; message 0 is sent 2 seconds
     * later, and WeakHandler then shows success and finishes the activity.
     */
    private void next() {//收到MQTT
        if (!TextUtils.isEmpty(App.deviceConfigSucUid) && mWeakHandler != null && !configWifiSuc) {
            DebugUtils.debug("二维码 配置网络完成,收到MQTT消息");
            configWifiSuc = true;
            mWeakHandler.postDelayed(() -> mWeakHandler.sendEmptyMessage(0), 2000);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Only the countdown is stopped here; onStart creates a new one.
        if (subscribe != null) subscribe.dispose();
    }
    /**
     * Underscore ids with isConnectCamera true go straight to the device object. Every other
     * combination opens the TCP socket, including the 15-second fallback that passes false.
     */
    private void connectByTcp(boolean isConnectCamera) {
        if(!TextUtils.isEmpty(uid)&&uid.contains("_")&&isConnectCamera){
            DebugUtils.debug("新平台直接走connect连接设备");
            connectCamera();
        }else {

            gotoTcp(isConnectCamera);

        }
    }

    /**
     * Opens a socket on the io scheduler to the access-point host and port, which the system
     * properties monitor.cameraApHost and monitor.cameraApPort can override. It sends the
     * credential line and then waits on a new thread for one reply line.
     */
    private void gotoTcp(boolean isConnectCamera) {
        Observable.create((ObservableEmitter<Socket> e) -> {
            DebugUtils.debug("开启Socket");
            socket = new Socket(System.getProperty("monitor.cameraApHost", "192.168.201.1"), Integer.getInteger("monitor.cameraApPort", 10000));
            // The 5-second read timeout bounds readLine in onNext; a timeout arrives there as an
            // IOException that is only logged.
            socket.setSoTimeout(5000);
            e.onNext(socket);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .map(new Function<Socket, Socket>() {
                    @Override
                    public Socket apply(Socket socket) throws Exception {
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                        sendInfos(outputStream);
                        return socket;
                    }
                })
                .retry(5, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) throws Exception {
                        if (socket != null) {
                            socket.close();
                        }
                        retryTimes++;
                        DebugUtils.debug("第几次重试:" + retryTimes + throwable.getMessage());
                        if (retryTimes == 5&&isConnectCamera) {
                            connectCamera();
                            DebugUtils.debug("走到camera.connect连接");
                        }
                        return true;
                    }
                })
                .subscribe(new io.reactivex.Observer<Socket>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final Socket socket) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                                    String s = bufferedReader.readLine();
                                    DebugUtils.error(s + "********************");
                                    // Any device object left from the other route is released once
                                    // a reply line has arrived.
                                    if (mCamera != null) {
                                        mCamera.release();
                                        mCamera = null;

                                    }
                                    String currentSsid = wiFiUtil.getSSID();
                                    DebugUtils.error(currentSsid + "***************");
                                    // Rejoins the home network with WPA2 only if the phone is not
                                    // already on it, then listens for the device's multicast
                                    // announcement after 8 seconds; if already on it, nothing more
                                    // happens here.
                                    if (!currentSsid.contains(ssid)) {
                                        DebugUtils.debug("连接" + ssid);
                                        wiFiUtil.changeToWifi(ssid, pwd, WiFiUtil.Data.WIFI_CIPHER_WPA2);
                                        Observable.timer(8, TimeUnit.SECONDS)
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(Long aLong) throws Exception {
                                                        receiveMulticast();
                                                    }
                                                });

                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    DebugUtils.error(e.getMessage());
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.error("出错啦" + e.getMessage());
                        try {
                            if (socket != null) {
                                socket.close();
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
     * Releases any earlier server so only one listener exists, then blocks for one message. An
     * empty result returns, and unparsable JSON is caught and ignored. In the QR flow, the first
     * reply carrying a uid latches configWifiSuc and goes to dealWithResult for underscore ids or
     * addCamera otherwise; any other reply refreshes the list and finishes.
     */
    private void receiveMulticast() {
        if (multicastServer != null) multicastServer.release();
        multicastServer = new MulticastServer();
        DebugUtils.error("准备接受消息");
        String multicastData = multicastServer.recieveData();
        DebugUtils.error("接受消息:" + multicastData);
        if (multicastData.equals("")) return;
        Gson gson = new Gson();
        try {
            MulticastBean multicastBean = gson.fromJson(multicastData, MulticastBean.class);
            DebugUtils.error("收到组播消息:" + multicastBean.toString());
            String uid=multicastBean.getUid();
            if (!CommonUtil.isNull(uid) && isQRcode && !configWifiSuc) {//对于二维码情况,匹配uid
                  configWifiSuc=true;//多次收到广播的bug.
                   if(uid.contains("_")){
                       dealWithResult(uid);
                   }else {
                       //IPCAM
                       addCamera(uid);
                   }
            } else {
                EventBus.getDefault().post(new RefreshDeviceListEvent());
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears any local record of the uid through CameraManager, then sends message 0 so
     * WeakHandler reports success and finishes.
     */
    private void dealWithResult(String uid) {
        DebugUtils.error("dealWithResult");
        if (!TextUtils.isEmpty(uid)) {
            CameraManager.getInstance().deleteDeviceByUid(uid);
            CameraManager.getInstance().removeCamera(uid);
        }
        mWeakHandler.sendEmptyMessage(0);
    }
    /**
     * Builds one comma-separated line with keys S, P, T, Z, A and U; for example, SSID Home at
     * UTC+8 gives S=Home,P=<pwd>,T=3,Z=480,A=<account>,U=<base URL>. Only the SSID is logged and
     * the password is masked. getBytes uses the platform default charset, UTF-8 on Android.
     */
    private void sendInfos(OutputStream outputStream) throws Exception {
        DebugUtils.debug("tcp发送热点账号密码");
        int z = TimeZone.getDefault().getRawOffset() / 1000 / 60;
        String s = "S=" + ssid + ",P=" + pwd + ",T=3,Z=" + z + ",A=" + UserManager.getInstance(App.context).getUserEntity().getUserAccount() + ",U=" + NetConstant.baseUrl0;
        DebugUtils.warn("S=" + ssid + ",P=***");
        outputStream.write(s.getBytes());
        outputStream.flush();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (multicastServer != null) {
            multicastServer.release();
        }
        if (mCamera != null) {
            mCamera.release();
        }
        if (subscribe != null) subscribe.dispose();
        try {
            if (inputStream != null) inputStream.close();
            if (outputStream != null) outputStream.close();
            if (socket != null) socket.close();
        } catch (Exception e) {
            DebugUtils.error("流错误");
        }
    }

    /**
     * Skipped while the fragment is not visible. Tapping outside does not dismiss the dialog, and
     * its button opens system Wi-Fi settings, after which onStart checks the SSID again.
     */
    private void showDialogToSettingWifi() {
        if(!isVisible())return;
        new IOSAlertDialog(mActivity).init()
                .setTitle(App.context.getString(R.string.tips))
                .setMsg(App.context.getString(R.string.connectWifiManual))
                .setPositiveButton(App.context.getString(R.string.commit), v -> {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                })
                .setClickBlankCancellation(false)
                .show();
    }

    /**
     * Connects to a device announced without an underscore, replaces its default password on the
     * first good connect, and passes the outcome to the four-argument dealWithResult. Password
     * errors (PwdErrorCode or -23) clear the local record on the io scheduler and close the
     * screen; other codes and Offline leave it to the countdown.
     */
    private void addCamera(String uid) {
        String uidPrefix;//直接把uid的前三位带入相关联的转换
        if (TextUtils.isEmpty(uid) || uid.length() < 3) {
            uidPrefix = "";
        } else {
            // For example uid ABC12345 gives prefix ABC; a null, empty or shorter id gives the
            // empty prefix.
            uidPrefix = uid.substring(0, 3);
        }
        DebugUtils.error("连接的uid"+uid);
        mCamera = new Camera( uid+GetInitString.getString(uidPrefix));
        mCamera.connect("admin", "888888", 0, new Camera.onOffLineCallback() {
            @Override
            public void Online(Camera camera, int nErrorNum) {
                DebugUtils.error("第一次连接设备+" + nErrorNum);
                if (nErrorNum == 0) {
                    DebugUtils.error("第一次连接设备成功");
                    camera.changePassword("888888", "YOUR_DEVICE_PASSWORD", b -> {
                        dealWithResult(uid, b, camera, "YOUR_DEVICE_PASSWORD");
                    });
                } else if (nErrorNum == DeviceConnectCode.PwdErrorCode || nErrorNum == -23) {
                    DebugUtils.error("密码错误");
                    Observable.create((ObservableEmitter<Boolean> e) -> {
                        if (!TextUtils.isEmpty(uid)) {
                            CameraManager.getInstance().deleteDeviceByUid(uid);
                            CameraManager.getInstance().removeCamera(uid);
                        }
                        e.onNext(true);
                        e.onComplete();
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(b -> {
                                EventBus.getDefault().post(new RefreshDeviceListEvent());
                                finish();
                            }, throwable -> {
                                DebugUtils.error(throwable.getMessage());
                            });

                }
            }

            @Override
            public void Offline(Camera camera) {

            }
        });
    }

    /**
     * The device type is read from mCamera before camera is released, because the server request
     * sends it with the uid. A successful password change registers the device; a failed change
     * reports -1 and also finishes at once.
     */
    private void dealWithResult(String uid, Boolean b, Camera camera, String password) {
        DebugUtils.error("dealWithResult");
        // Must run before release below, because afterwards the device object is no longer used.
        int deviceType = mCamera.getDevcieType();
        camera.release();
        if (b) {
            NetModel.getInstance().addDevice(uid,  "", "admin", deviceType + "", "JZIq6XMBtH38iQHIsCZUsA==", "1.1.4", new BaseJsonCallBack<BaseBean<DeviceEntity>>(null) {
                @Override
                public void onSuccess(Response<BaseBean<DeviceEntity>> response) {
                    Observable.create((ObservableEmitter<Boolean> e) -> {
                        if (!TextUtils.isEmpty(uid)) {
                            CameraManager.getInstance().deleteDeviceByUid(uid);
                            CameraManager.getInstance().removeCamera(uid);
                        }
                        e.onNext(true);
                        e.onComplete();
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                mDisposable.add(disposable);
                                showLoading(disposable);
                            })
                            .doFinally(() -> dismissLoading())
                            .subscribe(b -> {
                                dismissLoading();
                                EventBus.getDefault().post(new RefreshDeviceListEvent());
                                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.addDeviceSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                                finish();
                            }, throwable -> {
                                DebugUtils.error(throwable.getMessage());
                            });

                }

                @Override
                public void onError(Response<BaseBean<DeviceEntity>> response) {
                    super.onError(response);
                    dismissLoading();
                    EventBus.getDefault().post(new RefreshDeviceListEvent());
                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.failureAndRetry), MainToastUtil.TOAST_TYPE.FAILURE);
                    finish();
                }
            });
        } else {
            DebugUtils.error("修改密码失败");
            // noticeFailure later shows its toast and calls finish again on the main thread, after
            // this immediate finish.
            noticeFailure(-1);
            EventBus.getDefault().post(new RefreshDeviceListEvent());
            finish();
        }
    }

    /**
     * Holds the activity weakly so delayed messages never keep it alive; a message arriving after
     * it is collected is dropped. Only what 0 is handled: it shows the success toast, refreshes
     * the list, and finishes unless the activity is already finishing.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<Activity> mWeakReference;

        public WeakHandler(BaseActivity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = (BaseActivity) mWeakReference.get();
            if (activity != null) {
                DebugUtils.error("handle 收到:" + msg.what);
                switch (msg.what) {
                    case 0:
                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.addDeviceSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                        EventBus.getDefault().post(new RefreshDeviceListEvent());
                        if (!activity.isFinishing()) activity.finish();
                        break;
                }
            }
        }
    }
}
