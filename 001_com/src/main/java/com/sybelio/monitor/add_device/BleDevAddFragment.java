/*
 * Provisions a Bluetooth LE device with Wi-Fi details. It scans for the device whose address
 * matches the MAC passed in the arguments, connects to it, requests a larger MTU, then writes the
 * SSID, the password and the user's account to it. BLEManager callbacks become numbered Messages
 * on a WeakHandler, so each next step runs on the handler's looper. Success is detected in either
 * of two ways: a multicast message carrying a uid, read on a background thread, or
 * App.deviceConfigSucUid being set, which the one-second countdown polls. The AtomicBoolean suc
 * lets only the first of these open the naming page. Exhausted retries or the end of the
 * 120-second countdown go through processingResults, and release tears down BLE, the countdown and
 * the multicast server.
 */
package com.sybelio.monitor.add_device;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.pritarel.bluetoothmodel.bean.BLEDevice;
import com.pritarel.bluetoothmodel.ble.BLEManager;
import com.pritarel.bluetoothmodel.ble.BleCallback;
import com.pritarel.bluetoothmodel.ble.OnBleConnectListener;
import com.pritarel.bluetoothmodel.ble.OnDeviceSearchListener;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.MulticastBean;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.newadddevice.apconnect.InputDeviceNameFragment;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.MulticastServer;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements all three BLEManager listener interfaces itself, so this instance is what gets passed
 * to initBle, startDiscoveryDevice and connectBleDevice.
 */
public class BleDevAddFragment extends BaseFragment implements BleCallback, OnDeviceSearchListener, OnBleConnectListener {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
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
    @BindView(R.id.progressBar)
    QMUIProgressBar progressBar;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Counts 500 ms animation ticks; animTick % 5 picks which of the five radio buttons is
     * checked, so the selection cycles rb_1, rb_2, rb_3, rb_4, rb_0 and repeats.
     */
    private int animTick;
    private Disposable animSub;
    private BLEManager bleManager;
    /**
     * devMac, ssid and pwd come from the fragment arguments in initData; uid is filled only from a
     * multicast message and takes priority over App.deviceConfigSucUid in onSuc.
     */
    private String pwd, ssid, devMac, uid;

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep a closed fragment
     * alive; once it has been collected, handleMessage drops the message.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<BleDevAddFragment> mWeakReference;

        public WeakHandler(BleDevAddFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BleDevAddFragment f = mWeakReference.get();
            if (f != null) {
                // Codes: 0 success, 1 services discovered, 2 connect failure, 4 write done, 5
                // write failed, 6 data received, 10 device found, 11 scan timeout, 15 MTU set, 16
                // MTU failed. Codes 5 and 15 both call connectSucSendMsg, so the first write and
                // its retries share one budget of three attempts.
                switch (msg.what) {
                    case 0:
                        f.onSuc();
                        break;
                    case 1:
                        DebugUtils.debug("服务发现成功，开始设置MTU");
                        f.setupMTU();
                        break;
                    case 2:
                        DebugUtils.debug("设备连接失败");
                        f.connectDevFailure();
                        break;
                    case 4:
                        DebugUtils.debug("写入数据成功");
                        f.writeDataSuc();
                        break;
                    case 5:
                        DebugUtils.debug("MTU设置失败，重试");
                        f.connectSucSendMsg();
                        break;
                    case 6:
                        DebugUtils.debug("收到设备返回数据");
                        // The raw bytes from onReceiveMessage are decoded as UTF-8 here, on the
                        // handler's thread, before reaching recvMsg.
                        f.recvMsg(new String((byte[]) msg.obj, StandardCharsets.UTF_8));
                        break;
                    case 10:
                        f.dispatchSearchDev((BLEDevice) msg.obj);
                        break;
                    case 11:
                        f.dispatchSearchTimeOut();
                        break;
                    case 15:
                        DebugUtils.debug("MTU设置完成，开始写入数据");
                        f.connectSucSendMsg();
                        break;
                    case 16:
                        DebugUtils.debug("MTU设置失败，重试");
                        f.setupMTU();
                        break;
                }
            }
        }

    }

    /**
     * Set to null in release; every callback checks it first, so BLE events that arrive after
     * teardown are silently ignored.
     */
    private WeakHandler mWeakHandler;

    /**
     * isOpenBle marks that this fragment asked for Bluetooth to be turned on, so onStateChange
     * starts a scan only in answer to that request.
     */
    private boolean isOpenBle;
    /**
     * Becomes true once the target device is found; from then on a scan timeout no longer closes
     * the page.
     */
    private boolean isSearchToDev;

    /**
     * 发现设备超时
     */
    @Override
    public void onDiscoveryOutTime() {
        // Posts to the handler rather than acting here, so dispatchSearchTimeOut runs on the
        // handler's thread instead of the callback's.
        if (mWeakHandler != null) {
            Message msg = new Message();
            msg.what = 11;
            mWeakHandler.sendMessage(msg);
        }
    }

    private void dispatchSearchTimeOut() {
        // The timeout counts only if the matching device was never found; a timeout for a scan
        // that already led to a connection is ignored.
        if (!isSearchToDev) {
            DebugUtils.debug("搜索设备超时");
            MainToastUtil.showIconHToast(App.context, getString(R.string.BlueToothNetworkFailurePleaseTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
            back();
        }
    }

    /**
     * reconnectCount limits connect attempts, reconnectMTUCount limits MTU requests and
     * reWriteCount limits writes; none is ever reset within this fragment instance.
     */
    private int reconnectCount = 0;
    private int reconnectMTUCount = 0;
    private int reWriteCount = 0;

    /**
     * 发现设备
     *
     * @param device 蓝牙设备
     */
    @Override
    public void onDeviceFound(BLEDevice device) {
        // Every found device is forwarded; dispatchSearchDev keeps only the one whose address
        // equals devMac.
        if (mWeakHandler != null) {
            Message msg = new Message();
            msg.what = 10;
            msg.obj = device;
            mWeakHandler.sendMessage(msg);
        }
    }

    /**
     * Kept so that connectDevFailure can reconnect to the same device without scanning again.
     */
    private BLEDevice curBLEDevice;
    /**
     * 设备连接失败
     */
    @Override
    public void onConnectFailure(BluetoothGatt bluetoothGatt, BluetoothDevice device, String errorMsg, int status) {
        // Uses code 2, the same path as a failed service discovery and an unexpected disconnect,
        // so all three share the reconnect budget.
        if (mWeakHandler != null) {
            DebugUtils.debug("发现服务失败:" + errorMsg);
            Message msg = new Message();
            msg.what = 2;
            mWeakHandler.sendMessage(msg);
        }
    }

    /**
     * Set true at the first write attempt. After that, disconnects and connect failures no longer
     * trigger reconnects, and Bluetooth state changes no longer start scans.
     */
    private boolean waitConfigNetSuc = false;

    /**
     * 主动断开
     */
    @Override
    public void onDisConnectSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice device, int status) {
        DebugUtils.debug("服务已断开 status " + status);
        // Status 0 is not treated as an error. A non-zero status before any write has been
        // attempted is handled as a connection failure and may reconnect.
        if (status != 0 && mWeakHandler != null && !waitConfigNetSuc) {
            Message msg = new Message();
            msg.what = 2;
            mWeakHandler.sendMessage(msg);
        }
    }


    //服务发现成功后触发
    @Override
    public void onServiceDiscoverySucceed(BluetoothGatt bluetoothGatt, BluetoothDevice device, int status) {
        // Service discovery starts the MTU step; writing waits until the MTU result arrives as
        // code 15 or 16.
        if (mWeakHandler != null) {
            Message msg = new Message();
            msg.what = 1;
            mWeakHandler.sendMessage(msg);
        }
    }

    /**
     * 服务发现失败触发
     */
    @Override
    public void onServiceDiscoveryFailed(BluetoothGatt bluetoothGatt, BluetoothDevice device, String errorMsg) {
        DebugUtils.debug("配置服务信息失败");
        if (mWeakHandler != null) {
            Message msg = new Message();
            msg.what = 2;
            mWeakHandler.sendMessage(msg);
        }
    }

    /**
     * 蓝牙返回数据
     *
     * @param bluetoothGatt         设备服务
     * @param device                蓝牙设备
     * @param orginGattCharacterist 特征
     * @param value                 数据
     */
    @Override
    public void onReceiveMessage(BluetoothGatt bluetoothGatt, BluetoothDevice device, BluetoothGattCharacteristic orginGattCharacterist, byte[] value) {
        if (mWeakHandler != null) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = value;
            mWeakHandler.sendMessage(msg);
        }
    }

    @Override
    public void onReceiveError(String message) {

    }


    @Override
    public void onConnectSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int i) {

    }

    /**
     * 写入数据成功
     */
    @Override
    public void onWriteSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, byte[] bytes) {
        if (mWeakHandler != null) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = bytes;
            mWeakHandler.sendMessage(msg);
        }
    }

    /**
     * 写入数据失败
     */
    @Override
    public void onWriteFailure(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, byte[] bytes, String s) {
        if (mWeakHandler != null) {
            Message msg = new Message();
            msg.what = 5;
            msg.obj = bytes;
            mWeakHandler.sendMessage(msg);
        }
    }


    @Override
    public void bleCall(int status) {

    }

    @Override
    public void onMTUSetSuccess(String s, int i) {
        if (mWeakHandler != null) {
            Message msg = new Message();
            msg.what = 15;
            mWeakHandler.sendMessage(msg);
        }
    }

    @Override
    public void onMTUSetFailure(String s) {
        if (mWeakHandler != null) {
            Message msg = new Message();
            msg.what = 16;
            mWeakHandler.sendMessage(msg);
        }
    }

    @Override
    public void onReadRssi(BluetoothGatt bluetoothGatt, int i, int i1) {

    }

    @Override
    public void onConnecting(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onDisConnecting(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice) {

    }

    /**
     * Countdown length in one-second ticks, also used as the progress bar maximum, so the label at
     * tick 60 reads 60 * 100 / 120 = 50%.
     */
    private int maxProgressTime = 2 * 60;
    private Disposable subscribe;


    /**
     * curCode becomes 1, so if the countdown later runs out, the transmission-error message is
     * shown instead of the connection-failure one. Next is enabled at once instead of waiting for
     * tick 74.
     */
    private void writeDataSuc() {
        curCode = 1;
        processingResults(2);
        if (btnNext != null)
            btnNext.setEnabled(true);
    }




    /**
     * Asks for a 512-byte MTU at most three times. The count goes 1, 2, 3 over three requests, and
     * after the third failure the next call sees 3 and reports code 1.
     */
    private void setupMTU() {
        if (reconnectMTUCount < 3) {
            reconnectMTUCount++;
            if (bleManager != null) {
                DebugUtils.debug("MTU 设置:" + reconnectMTUCount);
                bleManager.requestMTU(512);
            }
        } else {
            DebugUtils.debug("MTU 设置失败");
            processingResults(1);
        }
    }


    /**
     * MTU设置成功，开始写入重要信息
     */
    private void connectSucSendMsg() {
        // Writes at most three times; a fourth call, after three write failures, reports code 1
        // and finishes.
        if (reWriteCount < 3) {
            reWriteCount++;
            if (bleManager != null) {
                // Set before sending, so a disconnect caused while the device handles the data is
                // not treated as a connection failure and does not start a reconnect.
                waitConfigNetSuc = true;
                // The account read from UserManager is sent alongside the SSID and password; the
                // last argument is an empty string.
                String phone = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
                //发送WIFI名称、密码、手机号
                bleManager.sendMessage(GetBufferJsonUtil.getInstance().setBleNetInfo(ssid, pwd, phone, ""));
            }
        } else {
            DebugUtils.debug("写入数据重试三次后依旧失败");
            processingResults(1);
        }
    }

    /**
     * 重试后连接设备失败
     */
    private void connectDevFailure() {
        // Once writing has begun, connection failures are ignored here and only the countdown or a
        // success signal ends the page.
        if (!waitConfigNetSuc) {
            // reconnectCount is raised in dispatchSearchDev, so the device is connected at most
            // ten times: when the tenth attempt fails the count is 10 and code 0 ends the flow.
            if (reconnectCount < 10 && curBLEDevice != null) {
                dispatchSearchDev(curBLEDevice);
            } else {
                DebugUtils.debug("重试后，设备连接失败");
                processingResults(0);
            }
        }
    }

    /**
     * 搜索到设备  去连接指定的设备
     */
    private void dispatchSearchDev(BLEDevice bleDevice) {
        // Matching uses exact String.equals on the address, so devMac must be in the same case and
        // format that BluetoothDevice.getAddress returns.
        if (bleDevice != null && !TextUtils.isEmpty(bleDevice.getBluetoothDevice().getAddress())) {
            if (bleDevice.getBluetoothDevice().getAddress().equals(devMac)) {
                if (bleManager != null) {
                    DebugUtils.debug("去连接扫描到的指定设备 " + reconnectCount);
                    isSearchToDev = true;
                    curBLEDevice = bleDevice;
                    // Discovery is stopped before connecting, so further onDeviceFound results
                    // cannot start a second connection.
                    bleManager.stopDiscoveryDevice();
                    reconnectCount++;
                    // This fragment is the connect listener, so all GATT results come back through
                    // the callbacks above.
                    bleManager.connectBleDevice(mActivity, bleDevice.getBluetoothDevice(), 5000, "00001111-0000-1000-8000-00805f9b34fb", "00002222-0000-1000-8000-00805f9b34fb", "00002222-0000-1000-8000-00805f9b34fb", this);
                }
            }
        }
    }


    @OnClick({R.id.btn_next})
    public void onViewClicked() {
        // Posts a refresh event so the device list reloads, even though the device may not have
        // confirmed it is online.
        EventBus.getDefault().post(new RefreshDeviceListEvent());
        this.finish();
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.addDevice);
        // The back arrow leaves the page; release then runs through onDestroyView.
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            devMac = arguments.getString("devMac");
            ssid = arguments.getString("ssid");
            pwd = arguments.getString("pwd");
        }
        mWeakHandler = new WeakHandler(BleDevAddFragment.this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_ap_add;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Clears any uid left from an earlier configuration, so next() cannot report success as
        // soon as the countdown starts.
        App.deviceConfigSucUid = "";
        progressBar.setMaxValue(maxProgressTime);
        progressBar.setTextSize(QMUIDisplayHelper.dp2px(App.context, 22));
        progressBar.setTextColor(getResources().getColor(R.color.title_backBlue));
        // Shows the percentage of elapsed countdown, using integer division: tick 74 of 120 reads
        // 61%.
        progressBar.setQMUIProgressBarTextGenerator((progressBar1, value, maxValue) -> (value * 100 / maxValue) + "%");
        // Created before checkBlSearchAuthority, which calls initBle on it.
        bleManager = new BLEManager();
        showAnimation();
        checkBlSearchAuthority();
        countDown();
    }


    /**
     * 只有当之前打开这个页面后同意了自动搜索后，且权限都授予了，可以不再点击直接帮忙找到蓝牙了
     */
    private void checkBlSearchAuthority() {
        // Defaults to true and is turned off only when initBle fails, so a phone without Bluetooth
        // support skips the automatic scan on later visits.
        boolean isAutoSearchDev = SharedPreferencesUtil.getBoolean(mActivity, "is_auto_search_dev", true);
        if (isAutoSearchDev) {
            // Proceeds only if all four location and Bluetooth permissions are already granted;
            // otherwise nothing here starts Bluetooth or a scan.
            if (XXPermissions.isGranted(mActivity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)) {
                boolean init = bleManager.initBle(mActivity, this);
                if (!init) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.YouPhoneDoesNotSupportBluetoothConnection), MainToastUtil.TOAST_TYPE.FAILURE);
                    SharedPreferencesUtil.setBoolean(mActivity, "is_auto_search_dev", false);
                    DebugUtils.debug("设备不支持蓝牙，下次进入不再自动扫描");
                    return;
                }
                // If CommonUtil.isOPen returns false, a dialog with the Bluetooth/GPS message is
                // shown and Bluetooth is not opened here.
                if (!CommonUtil.isOPen(mActivity)) {
                    CommonUtil.openGPS_Dialog(mActivity, getString(R.string.OpenBlGpsDialogMsg));
                } else {
                    openBlDev();
                }
            }
        }
    }

    public void startSearchBlDev() {
        if (bleManager != null && bleManager.isEnable()) {
            // Scans for 30000 ms; if the device is not found in that time, onDiscoveryOutTime
            // posts code 11.
            bleManager.startDiscoveryDevice(BleDevAddFragment.this, 30000);
        }
    }

    /**
     * Both branches set isOpenBle before calling openBluetooth, so the later onStateChange(true)
     * starts the scan. Declining the prompt leaves the page.
     */
    public void openBlDev() {
        if (bleManager != null) {
            if (bleManager.isEnable()) {
                isOpenBle = true;
                bleManager.openBluetooth(mActivity, true);
            } else {
                CommonUtil.openBlueToothCheck(mActivity, v -> {
                    isOpenBle = true;
                    bleManager.openBluetooth(mActivity, false);
                }, v -> {
                    isOpenBle = false;
                    back();
                });
            }
        }
    }


    @Override
    public void onStateChange(boolean isOn) {
        // Scanning starts only when Bluetooth turned on after this fragment's request and no write
        // has started; isOpenBle is cleared so a repeat event does not scan twice.
        if (isOn && isOpenBle) {
            if (!waitConfigNetSuc) {
                isOpenBle = false;
                startSearchBlDev();
            }

        }
    }

    private void showAnimation() {
        animSub = Observable
                .interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    animTick++;
                    switch ((animTick % 5)) {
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
        // Added to mDisposable alongside the countdown subscription.
        mDisposable.add(animSub);
    }

    private MulticastServer multicastServer;

    /**
     * Result code the countdown reports when it runs out: 0 (connection failure) until a write
     * succeeds, then 1.
     */
    private int curCode = 0;

    @Override
    public void onStart() {
        super.onStart();
        // onStop disposes the countdown, so coming back restarts it from tick 0 unless success was
        // already claimed. Each start also launches a new multicast-listening thread.
        if (subscribe != null && subscribe.isDisposed() && !suc.get()) {
            countDown();
        }
        //后台线程等待设备发来的组播消息
        new Thread(this::receiveMulticast).start();
    }

    /**
     * Claimed by compareAndSet in both receiveMulticast and next(), so only the first success
     * signal leads to onSuc.
     */
    private AtomicBoolean suc = new AtomicBoolean(false);

    private void receiveMulticast() {
        // Releases the server from the previous thread before creating a new one.
        if (multicastServer != null) multicastServer.release();
        multicastServer = new MulticastServer();
        DebugUtils.error("准备接受消息");
        // Blocks this background thread until a multicast message arrives or the server is
        // released; every onStart starts a new thread, which releases the one before.
        String data = multicastServer.recieveData();
        DebugUtils.error("接受消息:" + data);
        if (!TextUtils.isEmpty(data) || (mActivity != null && !mActivity.isFinishing())) {
            Gson gson = new Gson();
            try {
                // Gson returns null for null input, and then toString throws; that exception and
                // malformed-JSON errors are both caught below and only logged.
                MulticastBean multicastBean = gson.fromJson(data, MulticastBean.class);
                DebugUtils.error("收到组播消息:" + multicastBean.toString());
                String uid = multicastBean.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    // The uid is stored before code 0 is posted, so onSuc, running on the
                    // handler's thread, finds it set.
                    if (mWeakHandler != null && suc.compareAndSet(false, true)) {
                        this.uid = uid;
                        mWeakHandler.sendEmptyMessage(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void countDown() {
        if (subscribe != null)
            subscribe.dispose();
        // Emits tick 0 at once and then one tick per second on the computation scheduler; ticks
        // are handled on the main thread, where the views are updated.
        subscribe = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    next();
                    progressBar.setProgress(tick.intValue());
                    // Next becomes clickable after about 74 seconds, even if no write has
                    // succeeded.
                    if (tick.intValue() == 74) {
                        btnNext.setEnabled(true);
                    }
                    // At tick 120 the countdown stops itself and reports whatever curCode holds at
                    // that moment.
                    if (tick.intValue() == maxProgressTime) {
                        subscribe.dispose();
                        DebugUtils.error("倒计时结束");
                        processingResults(curCode);
                    }
                });
        mDisposable.add(subscribe);
    }


    /**
     * MQTT收到设备上线后，跳转到设备命名页
     */
    private void next() {
        // Success needs a non-empty App.deviceConfigSucUid and an unclaimed suc flag; checking the
        // flag second means it is claimed only when a uid is present.
        if (!TextUtils.isEmpty(App.deviceConfigSucUid) && suc.compareAndSet(false, true)) {
            DebugUtils.debug("配置网络完成,收到MQTT消息");
            if (subscribe != null && !subscribe.isDisposed())
                subscribe.dispose();
            // The config camera for this uid is released before the naming page opens.
            CameraManager.getInstance().releaseConfigApCamera(App.deviceConfigSucUid);
            // Waits 2 seconds before opening the naming page; the toast and onSuc are skipped if
            // the fragment is gone.
            Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                if (isAdded() && !isDetached()) {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.BindAccountSuc), MainToastUtil.TOAST_TYPE.SUCCESS);
                    onSuc();
                }
            });
        }
    }

    /**
     * Disposes the countdown, so a timeout failure cannot be reported after success.
     */
    private void onSuc() {
        if (subscribe != null && !subscribe.isDisposed())
            subscribe.dispose();
        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.addDeviceSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
        Bundle bundle = new Bundle();
        // The uid from the multicast message wins; otherwise the uid in App.deviceConfigSucUid is
        // passed to the naming page as "UID".
        if (!TextUtils.isEmpty(uid)) {
            bundle.putString("UID", uid);
        } else {
            bundle.putString("UID", App.deviceConfigSucUid);
        }
        InputDeviceNameFragment fragment = new InputDeviceNameFragment();
        fragment.setArguments(bundle);
        addFragmentByReplace(BleDevAddFragment.this, fragment, "InputDeviceNameFragment");
    }

    private void recvMsg(String str) {

    }

    @Override
    public void onStop() {
        // Only the countdown stops here; BLE and multicast keep running until release.
        super.onStop();
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release can run both from here and from finish, so each step in it checks for null
        // before acting.
        release();
    }

    @Override
    public void finish() {
        super.finish();
        release();
    }

    private void release() {
        // Nulled first, so callbacks fired during the disconnect below are dropped instead of
        // starting reconnects.
        mWeakHandler = null;
        if (null != bleManager) {
            bleManager.disConnectDevice();
            bleManager.stopDiscoveryDevice();
            bleManager.release(mActivity);
        }
        if (subscribe != null) {
            subscribe.dispose();
        }
        if (multicastServer != null) {
            multicastServer.release();
        }
    }


    private void processingResults(int code) {
        // Skips all reporting once the activity is gone or finishing, which also prevents a second
        // finish call.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        switch (code) {
            case 0:
            case 1:
                String content = "";
                if (code == 0) {
                    content = getString(R.string.BlueToothConnectionFailedPleaseTryAgain);
                } else if (code == 1) {
                    content = getString(R.string.BlueToothTransmissionErrorPleaseTryAgain);
                }

                // Drops the BLE link before showing the failure toast and closing the page.
                if (bleManager != null) {
                    bleManager.disConnectDevice();
                }
                MainToastUtil.showIconHToast(mActivity, content, MainToastUtil.TOAST_TYPE.FAILURE);

                finish();
                break;
            // Code 2 only shows the "sent" toast; the page stays open while the countdown waits
            // for the device to come online.
            case 2:
                //  用户等待wifi连接中

                MainToastUtil.showIconHToast(mActivity, R.string.WIFiInformationSent, MainToastUtil.TOAST_TYPE.SUCCESS);
                break;
        }
    }
}
