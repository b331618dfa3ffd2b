/*
 * Drives a Bluetooth device-search screen. Once location and Bluetooth permissions are granted,
 * initBlue checks Bluetooth support and location services, and openBlDev turns Bluetooth on. When
 * the manager then reports the adapter as on, onStateChange starts a 15-second discovery. Search
 * callbacks are posted as messages 10 and 11 to WeakHandler, which runs addDialogBleDevList or
 * searchTimeOut on the thread that created it in initView; these fill blSearchDevBeanList and the
 * adapter, or switch to the error layout. Tapping a row stops discovery and opens
 * ErweimaConfigFragment with the chosen MAC, while onStop, onResume and onDestroyView stop
 * scanning, clear results and release the manager.
 */
package com.sybelio.monitor.add_device;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.pritarel.bluetoothmodel.bean.BLEDevice;
import com.pritarel.bluetoothmodel.ble.BLEManager;
import com.pritarel.bluetoothmodel.ble.BleCallback;
import com.pritarel.bluetoothmodel.ble.OnDeviceSearchListener;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BlSearchDevBean;
import com.sybelio.monitor.ui.adpter.BlSearchListAdapter;
import com.sybelio.monitor.ui.views.BlSearchItemDecoration;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.BleUtil;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BlSearchListFragment extends BaseFragment implements BleCallback, OnDeviceSearchListener {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.gif_animation)
    GifImageView gif_animation;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * 正常布局
     */
    @BindView(R.id.ll_normal)
    RelativeLayout ll_normal;
    /**
     * 发生错误布局
     */
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;
    @BindView(R.id.tv_errTryAgain) //重试按钮
    TextView tv_errTryAgain;
    /**
     * 蓝牙已关闭
     */
    @BindView(R.id.ll_bleClosed)
    LinearLayout ll_bleClosed;
    @BindView(R.id.tv_enableBle)    //打开蓝牙
    TextView tv_enableBle;
    /**
     * 搜索提示
     */
    @BindView(R.id.tv_searchTips)
    TextView tv_searchTips;

    private BlSearchListAdapter blSearchListAdapter;

    private List<BlSearchDevBean> blSearchDevBeanList;

    private BLEManager bleManager;
    /*处理搜索结果*/
    private WeakHandler handler;

    /**
     * Read from the arguments in initTitle (default -1) and passed unchanged to the configuration
     * screen.
     */
    private int netWorkType;
    /**
     * Optional filter: when non-empty, only devices whose last five name characters occur in it
     * (ignoring case) are listed.
     */
    private String deviceUid;

    /**
     * Set just before asking the manager to turn Bluetooth on; onStateChange consumes it once to
     * start a search, so later state changes alone don't start another.
     */
    private boolean isOpenBle = false;
    private boolean isOpenOnce = true; //标记是否第一次进入fragment.

    /**
     * Called by the BLE manager on adapter state changes. With location services off it only shows
     * the closed banner and returns, so no search starts even if open is true. Otherwise the
     * banner, animation and tip follow isEnable(), a running scan is stopped when the adapter went
     * off, and a pending isOpenBle request starts a new search.
     */
    @Override
    public void onStateChange(boolean open) {
        if (!CommonUtil.isOPen(mActivity)) {   //手机gps是否开了
            ll_bleClosed.setVisibility(View.VISIBLE);
            return;
        }

        if (bleManager != null) {
            ll_bleClosed.setVisibility(bleManager.isEnable() ? View.GONE : View.VISIBLE);
            gif_animation.setVisibility(bleManager.isEnable() ? View.VISIBLE : View.INVISIBLE);
            tv_searchTips.setVisibility(bleManager.isEnable() ? View.VISIBLE : View.INVISIBLE);
            if (!open) bleManager.stopDiscoveryDevice();
        }
        // Bluetooth being on again clears the earlier refusal flag.
        if (isRefuseEnableBlueTooth && open) isRefuseEnableBlueTooth = false;
        if (open && isOpenBle) {  //打开蓝牙
            isOpenBle = false;
            startSearchBlDev();
        }
    }

    @Override
    public void bleCall(int status) {

    }

    /**是否拒绝了开启蓝牙*/
    private boolean isRefuseEnableBlueTooth = false;

    /**
     * Hands the device to the handler as message 10, so the list and adapter are changed on the
     * handler's thread rather than inside the callback.
     */
    @Override
    public void onDeviceFound(BLEDevice device) {
        Message message = new Message();
        message.what = 10;
        message.obj = device;
        handler.sendMessage(message);
    }

    /**
     * Posts message 11; the handler then calls searchTimeOut.
     */
    @Override
    public void onDiscoveryOutTime() {
        Message message = new Message();
        message.what = 11;
        handler.sendMessage(message);
    }

    /**
     * Holds the fragment only weakly, so pending messages don't keep it alive; messages that
     * arrive after it has been collected are dropped.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<BaseFragment> mWeakReference;

        public WeakHandler(BlSearchListFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            BlSearchListFragment mFragment = (BlSearchListFragment) mWeakReference.get();
            if (mFragment != null) {
                switch (msg.what) {
                    case 10: //发现了设备
                        mFragment.addDialogBleDevList((BLEDevice) msg.obj);
                        break;
                    case 11: //搜索超时
                        mFragment.searchTimeOut();
                        break;
                }
            }
        }
    }

    /**
     * 搜索超时
     */
    private void searchTimeOut() {
        // With nothing found, the normal layout is swapped for the error layout and its retry
        // button. If anything was found, the search restarts, and startSearchBlDev clears the
        // collected list before scanning again.
        if (blSearchDevBeanList != null && blSearchDevBeanList.size() <= 0) {
            ll_normal.setVisibility(View.GONE);
            rl_error.setVisibility(View.VISIBLE);
        } else {
            startSearchBlDev();
        }
    }

    /**
     * 添加了蓝牙列表
     */

    private void addDialogBleDevList(BLEDevice bleDev) {
        // Keeps only devices that have both a name and an address and whose name starts with one
        // of three casings of the same prefix.
        String name = bleDev.getBluetoothDevice().getName();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(bleDev.getBluetoothDevice().getAddress()) &&
                (name.startsWith("khj") || name.startsWith("KHJ") || name.startsWith("Khj"))) {
            // When a UID was given, names of five characters or fewer are dropped, as are names
            // whose last five characters are not in the UID; for example, a name ending "AB123"
            // passes for a UID containing "ab123".
            if (blSearchListAdapter != null && bleManager != null) {
                //设备名后5位需包含在设备uid中
                if (!TextUtils.isEmpty(deviceUid) && (TextUtils.isEmpty(name) || name.length() <= 5 || !deviceUid.toLowerCase().contains(name.toLowerCase().substring(name.length() - 5).toLowerCase())))
                    return;
                BlSearchDevBean bleDevBean = new BlSearchDevBean(bleDev.getBluetoothDevice().getName(), bleDev.getBluetoothDevice().getAddress());
                // The bean is added, and the whole list handed to the adapter, only when BleUtil's
                // isCon returns false for it against the current list.
                if (!BleUtil.getInstance().isCon(bleDevBean, blSearchDevBeanList)) {
                    blSearchDevBeanList.add(bleDevBean);
                    blSearchListAdapter.setNewData(blSearchDevBeanList);
                }
            }
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.bl_search_list_fragment;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.addDevice));
        topbar.addLeftBackImageButton().setOnClickListener(view -> back());

        if (getArguments() != null) {
            // Arguments are optional; without them netWorkType stays 0 and deviceUid stays null,
            // which turns the UID filter off.
            netWorkType = getArguments().getInt("netWorkType", -1);
            deviceUid = getArguments().getString("UID", "");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        try {
            // A missing or unreadable GIF asset is only logged, and the screen works without the
            // animation.
            GifDrawable gifDrawable = new GifDrawable(mActivity.getAssets(), "gif/bl_search_gif_icon.gif");
            gif_animation.setImageDrawable(gifDrawable);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        // Must exist before any search starts, because onDeviceFound and onDiscoveryOutTime post
        // to it without a null check.
        handler = new WeakHandler(this);

        bleManager = new BLEManager();
        blSearchListAdapter = new BlSearchListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new BlSearchItemDecoration(mActivity, "#EEEEEE", true));
        recyclerView.setAdapter(blSearchListAdapter);
        // Ignores taps while Bluetooth is off and positions beyond the current data. Otherwise it
        // stops discovery, then passes the MAC, a from-Bluetooth-list flag and netWorkType to the
        // configuration fragment, pushing it on the helper's stack before replacing this fragment.
        blSearchListAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            if (!bleManager.isEnable()) {
                MainToastUtil.showIconHToast(mActivity, R.string.pleaseOpenBlueTooth, MainToastUtil.TOAST_TYPE.FAILURE);
                return;
            }
            if (position >= blSearchListAdapter.getData().size()) return;
            BlSearchDevBean bean = blSearchListAdapter.getData().get(position);
            DebugUtils.debug("点击了：" + bean.getDevName());
            if (bleManager != null) bleManager.stopDiscoveryDevice();
            Bundle bundle = new Bundle();
            bundle.putString("bleDevMac", bean.getAddress());
            bundle.putBoolean("isBlueToothDev", true);    //是否是蓝牙列表跳转过去
            bundle.putInt("netWorkType", netWorkType); //wifi配网 网络类型
            ErweimaConfigFragment blDevConfigNetworkFragment = new ErweimaConfigFragment();
            blDevConfigNetworkFragment.setArguments(bundle);
            getFragmentHelper().addToStack(blDevConfigNetworkFragment);
            addFragmentByReplace(this, blDevConfigNetworkFragment);
        });
        // Created before any search, since addDialogBleDevList and startSearchBlDev use it without
        // a null check.
        blSearchDevBeanList = new ArrayList<>();

        tv_errTryAgain.setOnClickListener(v -> {  //发生错误尝试重试按钮
            ll_normal.setVisibility(View.VISIBLE);
            rl_error.setVisibility(View.GONE);
            startSearchBlDev();
        });
        tv_enableBle.setOnClickListener(v -> checkOpenBlPermissions());
    /*检查蓝牙权限*/
        checkOpenBlPermissions();
    }

    /**
     * 检查蓝牙权限
     */
    private void checkOpenBlPermissions() {
        // Proceeds only when all four location and Bluetooth permissions are granted; otherwise
        // the activity's requestPermission asks for them with initBlue as its callback.
        if (XXPermissions.isGranted(mActivity, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)) {
            initBlue();
        } else {
            mActivity.requestPermission(mActivity, this::initBlue, getString(R.string.BlDevConfigNetworkPermissionRejectPrompt), getString(R.string.BlDevConfigNetworkPermissionDescription), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
        }
    }

    private void initBlue() {
        // initBle returning false means no Bluetooth support: a toast is shown and the auto-search
        // preference is cleared so the next entry doesn't scan automatically.
        boolean isDeviceSupportBlueTooth = bleManager.initBle(mActivity, this);
        if (!isDeviceSupportBlueTooth) {
            MainToastUtil.showIconHToast(App.context,
                    getString(R.string.YouPhoneDoesNotSupportBluetoothConnection),
                    MainToastUtil.TOAST_TYPE.FAILURE);
            SharedPreferencesUtil.setBoolean(mActivity, "is_auto_search_dev", false);  //下次进入不再自动扫描
            DebugUtils.debug("设备不支持蓝牙，下次进入不再自动扫描");
            return;
        }
        // Without location services the closed banner stays visible and a dialog asks the user to
        // enable them; Bluetooth is not turned on in that case.
        if (!CommonUtil.isOPen(mActivity)) {   //手机gps是否开了
            ll_bleClosed.setVisibility(View.VISIBLE);
            CommonUtil.openGPS_Dialog(mActivity, getString(R.string.OpenBlGpsDialogMsg));           //如果未开GPS就提示设置开启
        } else {
            openBlDev();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the page stops the scan and empties both the collected list and the adapter's
        // data, so old rows don't reappear on return.
        if (bleManager != null) bleManager.stopDiscoveryDevice();   //  退出页面取消搜索
        if (blSearchDevBeanList != null && blSearchDevBeanList.size() > 0) {
            blSearchDevBeanList.clear();
        }
        if (blSearchListAdapter != null) {
            blSearchListAdapter.getData().clear();
            blSearchListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bleManager != null) {  //蓝牙与GPS是否开启
            // The banner is hidden, and the animation and tip shown, only when Bluetooth and
            // location services are both on.
            boolean open = bleManager.isEnable() && CommonUtil.isOPen(mActivity);
            ll_bleClosed.setVisibility(open ? View.GONE : View.VISIBLE);
            gif_animation.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
            tv_searchTips.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
            if (!bleManager.isEnable()) bleManager.stopDiscoveryDevice();
        }
        if (isOpenOnce) isOpenOnce = false;
    }

    /**
     * 开启蓝牙设备
     */
    public void openBlDev() {
        if (bleManager != null) {
            // Even when already on, openBluetooth is called with isOpenBle set, so that an
            // onStateChange with open true starts the search.
            if (bleManager.isEnable()) {
                isOpenBle = true;
                bleManager.openBluetooth(mActivity, true);
            } else {
                // Otherwise a dialog asks the user. Confirming sets isOpenBle and turns Bluetooth
                // on; declining clears it and shows the closed banner with the animation and tip
                // hidden.
                CommonUtil.openBlueToothCheck(mActivity, view -> {
                    isOpenBle = true;
                    bleManager.openBluetooth(mActivity, false);
                }, view -> {
                    isOpenBle = false;
                    ll_bleClosed.setVisibility(View.VISIBLE);
                    gif_animation.setVisibility(View.INVISIBLE);
                    tv_searchTips.setVisibility(View.INVISIBLE);
                });
            }
        }
    }

    /**
     * 搜索蓝牙设备
     */
    public void startSearchBlDev() {
        // Does nothing while Bluetooth is off. Each search clears the collected list and runs
        // discovery with a 15 × 1000 = 15 000 ms timeout.
        if (bleManager != null && bleManager.isEnable()) {
            blSearchDevBeanList.clear();
            bleManager.startDiscoveryDevice(this, 15 * 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops discovery before releasing the manager when the view is torn down.
        if (bleManager != null) {
            bleManager.stopDiscoveryDevice();
            bleManager.release(mActivity);
        }
    }

}
