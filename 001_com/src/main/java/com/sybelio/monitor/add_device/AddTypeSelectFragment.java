/*
 * Shows the ways to add a device, and each entry row appears only when
 * CheckDevIsBindBean.getDevNetMode reports that mode for the netModeType argument. A row click
 * checks runtime permissions first, then opens the next fragment or the QR scanner activity. When
 * the Bluetooth mode is supported and the auto-search preference is on, the fragment gets the
 * location and Bluetooth permissions, turns the adapter on through BLEManager, and starts a 15
 * second discovery once onStateChange reports it enabled. Discovery results pass through
 * WeakHandler into a dialog list. The flags fragmentResume, isOpenOnce and isRefuseEnableBlueTooth
 * decide whether results are kept and whether onResume starts the search again. Scan results
 * either join a shared device through NetModel or hand the scanned UID to AddDeviceActivity.
 */
package com.sybelio.monitor.add_device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;
import com.pritarel.bluetoothmodel.bean.BLEDevice;
import com.pritarel.bluetoothmodel.ble.BLEManager;
import com.pritarel.bluetoothmodel.ble.BleCallback;
import com.pritarel.bluetoothmodel.ble.OnDeviceSearchListener;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.base.FragmentVisibilityStatusCall;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.BlSearchDevBean;
import com.sybelio.monitor.bean.CheckDevIsBindBean;
import com.sybelio.monitor.bean.ShareBean;
import com.sybelio.monitor.bean.SharedDeviceBean;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.scancode.NewQrCodeActivity;
import com.sybelio.monitor.ui.adpter.BlSearchDialogAdapter;
import com.sybelio.monitor.ui.views.BlSearchShowDialog;
import com.sybelio.monitor.utils.AnimatorUtil;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 添加设备类型选择页面
 * 通过二维码连接
 * 通过AP模式
 * 通过WLAN局域网配网
 * 通过4G流量卡号配网
 * 通过蓝牙配网
 */
public class AddTypeSelectFragment extends BaseFragment implements BleCallback, FragmentVisibilityStatusCall {
    /**
     * Tapping this row fades in rl_other and then hides the row, so it works once per view.
     */
    @BindView(R.id.ll_openOther)
    LinearLayout ll_openOther;
    @BindView(R.id.rl_other)
    LinearLayout rl_other;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_tip1)
    TextView tvTip1;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    @BindView(R.id.tv_tip3)
    TextView tvTip3;
    @BindView(R.id.tv_subTitle1)
    TextView tvSubTitle1;
    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.rl_scanQRcode)
    RelativeLayout rlScanQRcode;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.tv_tip4)
    TextView tvTip4;
    @BindView(R.id.tv_subTitle2)
    TextView tvSubTitle2;
    @BindView(R.id.rl_ap)
    RelativeLayout rlAp;
    @BindView(R.id.iv_icon3)
    ImageView ivIcon3;
    @BindView(R.id.tv_subTitle4)
    TextView tvSubTitle4;
    @BindView(R.id.rl_wlan)
    RelativeLayout rlWlan;
    @BindView(R.id.rl_4GConnect)
    RelativeLayout rl_4GConnect;
    @BindView(R.id.iv_icon4)
    ImageView ivIcon4;
    @BindView(R.id.rl_blDevLink)
    RelativeLayout rl_blDevLink;
    @BindView(R.id.rl_GRcode)
    RelativeLayout rlGRcode;

    @BindView(R.id.ll_buleToothLinkHead)
    LinearLayout ll_buleToothLinkHead;

    /**
     * Created only when the Bluetooth mode is supported and null otherwise, which is why every use
     * is null-checked.
     */
    private BLEManager bleManager;

    private String UID;
    private String deviceType;
    /**
     * Stays 0 when the fragment has no arguments; it is passed on to the next fragments under the
     * key "netWorkType".
     */
    private int netModeType = 0;//网络模式类型
    /**
     * Matched in onActivityResult to recognise results coming back from NewQrCodeActivity.
     */
    private int REQUEST_CODE_SCAN = 100;

    /**
     * Set just before openBluetooth is called and cleared by onStateChange, so each request to
     * turn Bluetooth on starts at most one search.
     */
    private boolean isOpenBle = false;
    /**
     * Stays true until the first onResume ends, so that first onResume does not repeat the search
     * that initView's permission check already began.
     */
    private boolean isOpenOnce = true;
    /**
     * True between onResume/show and onStop/hide; addDialogBleDevList drops found devices while it
     * is false.
     */
    private boolean fragmentResume = false;
    /**
     * Set together with isOpenBle and cleared only when the adapter reports enabled; while it
     * stays set, onResume does not call checkBlSearch again, so a declined enable request is not
     * repeated on every resume.
     */
    private boolean isRefuseEnableBlueTooth = false;

    private WeakHandler handler;
    /**
     * Rebuilt on every startSearchBlDev call; onStop nulls it when it was showing, which also
     * makes late results get dropped.
     */
    private BlSearchShowDialog blSearchShowDialog;
    private BlSearchDialogAdapter blSearchDialogAdapter;
    /**
     * Format string with one count argument; it is formatted again each time the dialog's list
     * size changes.
     */
    private String searchMainTitleStrFormat;

    /**
     * Found devices and the timeout are turned into Message objects for WeakHandler, so the list
     * and header are updated in handleMessage and not inside the search callback.
     */
    private final OnDeviceSearchListener onDeviceSearchListener = new OnDeviceSearchListener() {
        @Override
        public void onDeviceFound(BLEDevice bleDevice) {
            Message message = new Message();
            // The what codes 10 and 11 must match the cases in WeakHandler.handleMessage.
            message.what = 10;
            message.obj = bleDevice;
            handler.sendMessage(message);
        }

        @Override
        public void onDiscoveryOutTime() {
            Message message = new Message();
            message.what = 11;
            handler.sendMessage(message);
        }
    };

    /**
     * Visibility callback: stops keeping results and stops any running discovery while the
     * fragment is hidden.
     */
    @Override
    public void hide() {
        fragmentResume = false;
        if (bleManager != null) {
            bleManager.stopDiscoveryDevice();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_add_type_select;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.addDevice);
        // The back button closes the whole page through finish().
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    /**
     * Reads the arguments first, because netModeType decides both the Bluetooth setup and the
     * visibility of every row.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        if (getArguments() != null) {
            netModeType = getArguments().getInt("netModeType");
            UID = getArguments().getString("UID");
            deviceType = getArguments().getString("deviceType", "");
        }
        // Created before the Bluetooth setup, since discovery results are delivered through this
        // handler.
        handler = new WeakHandler(this);

        //设备支持蓝牙配网时初始化蓝牙
        if (CheckDevIsBindBean.getDevNetMode(CheckDevIsBindBean.DevNetMode.BLUE_TOOTH, netModeType)) {
            // Must be assigned before checkBlSearchAuthority, because hasPerScanBluetooth calls
            // bleManager directly without a null check.
            bleManager = new BLEManager();//添加蓝牙配网功能
            checkBlSearchAuthority();
        }

        // Each row is VISIBLE only when its mode is supported and GONE otherwise; rl_ap,
        // rl_scanQRcode, rl_ap_mode and rl_BabyCamera keep their layout visibility.
        rlGRcode.setVisibility(CheckDevIsBindBean.getDevNetMode(CheckDevIsBindBean.DevNetMode.WIFI, netModeType) ? View.VISIBLE : View.GONE);
        rl_4GConnect.setVisibility(CheckDevIsBindBean.getDevNetMode(CheckDevIsBindBean.DevNetMode.FLOW, netModeType) ? View.VISIBLE : View.GONE);
        rlWlan.setVisibility(CheckDevIsBindBean.getDevNetMode(CheckDevIsBindBean.DevNetMode.LAN, netModeType) ? View.VISIBLE : View.GONE);
        rl_blDevLink.setVisibility(CheckDevIsBindBean.getDevNetMode(CheckDevIsBindBean.DevNetMode.BLUE_TOOTH, netModeType) ? View.VISIBLE : View.GONE);

        //展开其他添加方式
        RxView.clicks(ll_openOther).throttleFirst(1, TimeUnit.SECONDS).subscribe(object -> {
            // throttleFirst passes only the first click in each one-second window, so quick
            // repeated taps do not restart the 300 ms fade.
            AnimatorUtil.getInstance().fadeInView(rl_other, 300);
            ll_openOther.setVisibility(View.GONE);
        });
    }

    /**
     * The preference defaults to true when it was never written; with all four permissions already
     * granted the flow goes straight on, otherwise hasPerScanBluetooth becomes the grant callback.
     */
    private void checkBlSearchAuthority() {
        if (SharedPreferencesUtil.getBoolean(mActivity, "is_auto_search_dev", true)) {
            if (XXPermissions.isGranted(mActivity,
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")) {
                hasPerScanBluetooth();
            } else {
                mActivity.requestPermission(mActivity, AddTypeSelectFragment.this::hasPerScanBluetooth,
                        getString(R.string.GetBluetoothDevPermissionRejectPrompt),
                        getString(R.string.GetBluetoothDevPermissionDescription),
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
            }
        } else {
            // No automatic search is started here, so isOpenOnce is cleared at once; onResume
            // still checks the same preference first.
            isOpenOnce = false;
        }
    }

    /**
     * initBle registers this fragment as the BleCallback. If it fails, the preference is set to
     * false so later visits skip the automatic search. If location is off, a dialog is shown
     * instead of continuing; the 1003 branch of onActivityResult checks location again and carries
     * on from there.
     */
    private void hasPerScanBluetooth() {
        if (!bleManager.initBle(mActivity, this)) {
            //提示设备不支持蓝牙
            MainToastUtil.showIconHToast(App.context, getString(R.string.YouPhoneDoesNotSupportBluetoothConnection), MainToastUtil.TOAST_TYPE.FAILURE);
            SharedPreferencesUtil.setBoolean(mActivity, "is_auto_search_dev", false);
            DebugUtils.debug("设备不支持蓝牙，下次进入不再自动扫描");
            return;
        }
        if (!CommonUtil.isOPen(mActivity)) {
            CommonUtil.openGPS_Dialog(mActivity, getString(R.string.OpenBlGpsDialogMsg));
        } else {
            openBlDev();
        }
    }

    /**
     * The search does not begin here. Both branches only set the pending flags and ask BLEManager
     * to enable Bluetooth, and onStateChange starts the search when the adapter reports enabled.
     * If the user declines the confirm dialog, the empty negative handler leaves isOpenBle false
     * and no search follows.
     */
    public void openBlDev() {
        if (bleManager != null) {
            if (!bleManager.isEnable()) {
                CommonUtil.openBlueToothCheck(mActivity, v -> {
                    if (bleManager != null) {
                        isOpenBle = true;
                        isRefuseEnableBlueTooth = true;
                        bleManager.openBluetooth(mActivity, false);
                    }
                }, v -> {
                });
            } else {
                if (bleManager != null) {
                    isOpenBle = true;
                    isRefuseEnableBlueTooth = true;
                    bleManager.openBluetooth(mActivity, true);
                }
            }
        }
    }


    /**
     * The dialog is built but not shown here; dataSizeChange shows it when the first matching
     * device is added. Discovery runs for 15 * 1000 = 15000 ms before onDiscoveryOutTime fires.
     */
    public void startSearchBlDev() {
        DebugUtils.debug("开始搜索蓝牙设备");
        // A dialog left over from an earlier search is dismissed before its field is replaced.
        if (blSearchShowDialog != null && blSearchShowDialog.isShowing()) {
            blSearchShowDialog.dismiss();
        }

        blSearchDialogAdapter = new BlSearchDialogAdapter();
        blSearchDialogAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            List<BlSearchDevBean> dataList = blSearchShowDialog.getDataList();
            // The bounds check accepts positions 0 to size-1; for example, with 3 entries,
            // positions 0, 1 and 2 pass and 3 is ignored.
            if (blSearchShowDialog != null && dataList != null && dataList.size() - 1 >= position) {
                BlSearchDevBean blSearchDevBean = dataList.get(position);
                // Only taps on the add button start network setup; other child views of the item
                // do nothing.
                if (view.getId() == R.id.img_addBlDev) {//配网
                    DebugUtils.debug("点击了：" + blSearchDevBean.getDevName());
                    if (blSearchShowDialog != null && blSearchShowDialog.isShowing()) {
                        blSearchShowDialog.dismiss();
                    }
                    if (bleManager != null) {
                        // Discovery is stopped before leaving, so no more results arrive for a
                        // dialog that is already gone.
                        bleManager.stopDiscoveryDevice();
                    }
                    Bundle bundle = new Bundle();
                    // ErweimaConfigFragment receives the chosen device's MAC address, the
                    // Bluetooth flag and the network mode type.
                    bundle.putString("bleDevMac", blSearchDevBean.getAddress());//蓝牙的mac地址
                    bundle.putBoolean("isBlueToothDev", true);
                    bundle.putInt("netWorkType", netModeType);
                    ErweimaConfigFragment erweimaConfigFragment = new ErweimaConfigFragment();
                    erweimaConfigFragment.setArguments(bundle);
                    // The new fragment is recorded on the helper's stack and then replaces this
                    // one.
                    getFragmentHelper().addToStack(erweimaConfigFragment);
                    addFragmentByReplace(AddTypeSelectFragment.this, erweimaConfigFragment);
                }
            }
        });

        searchMainTitleStrFormat = getString(R.string.BlSearchDialogMainTitleFormat);
        // The title starts with a count of 0 and is formatted again as devices arrive.
        String mainTitle = String.format(searchMainTitleStrFormat, 0);
        blSearchShowDialog = new BlSearchShowDialog(mActivity).init(blSearchDialogAdapter).setCancelable(true)
                .setMaxEntity(6).setRvMaxHeight(330).setMainTitle(mainTitle)
                .setSubTitle(getString(R.string.BlSearchDialogSubTitle)).setViewChangeListener(new BlSearchShowDialog.ViewChangeListener() {
                    @Override
                    public void dataSizeChange(int dataSize) {
                        if (blSearchShowDialog != null) {
                            // The dialog appears only when the list first becomes non-empty, so a
                            // search that finds nothing shows no dialog.
                            if (dataSize > 0 && !blSearchShowDialog.isShowing()) {
                                blSearchShowDialog.show();
                            }
                            String mainTitle = String.format(searchMainTitleStrFormat, dataSize);
                            blSearchShowDialog.setMainTitle(mainTitle);
                        }

                    }

                    @Override
                    public void dialogDismiss() {
                        changellBuleToothLinkHeadVis(View.GONE);
                        if (bleManager != null) {
                            bleManager.stopDiscoveryDevice();
                        }
                    }
                });
        if (bleManager != null) {
            // Clearing first keeps entries from an earlier run out of the new count and list.
            blSearchShowDialog.cleanDevList();//先清空数据，在进行搜索
            changellBuleToothLinkHeadVis(View.VISIBLE);
            bleManager.startDiscoveryDevice(onDeviceSearchListener, 15 * 1000);
        }
    }

    /**
     * 添加列表蓝牙设备的列表
     */
    private void addDialogBleDevList(BLEDevice bleDevice) {
        // Only devices whose name and address are both non-empty and whose name starts with one of
        // the three listed prefixes are kept; all others are ignored.
        if (!TextUtils.isEmpty(bleDevice.getBluetoothDevice().getName()) &&
                !TextUtils.isEmpty(bleDevice.getBluetoothDevice().getAddress()) && (
                bleDevice.getBluetoothDevice().getName().startsWith("khj") ||
                        bleDevice.getBluetoothDevice().getName().startsWith("KHJ") ||
                        bleDevice.getBluetoothDevice().getName().startsWith("Khj"))) {

            // Matching devices are still dropped while the fragment is not resumed or after onStop
            // has nulled the dialog.
            if (fragmentResume && blSearchShowDialog != null) {
                blSearchShowDialog.addDataEntity(new BlSearchDevBean(bleDevice.getBluetoothDevice().getName(),
                        bleDevice.getBluetoothDevice().getAddress()));

            }
        }
    }

    /**
     * The header visibility changes only while the view is bound and the fragment is not hidden.
     */
    private void changellBuleToothLinkHeadVis(int showType) {
        if (ll_buleToothLinkHead != null && !isHidden()) {
            ll_buleToothLinkHead.setVisibility(showType);
        }
    }

    /**
     * 通过二维码添加第一步
     */
    private void openQrCodeAddTipsFragment() {
        Bundle bundle = new Bundle();
        // TYPE 0 is passed to AddTipsFragment along with the network mode type.
        bundle.putInt(AddTipsFragment.TYPE, 0);
        bundle.putInt("netWorkType", netModeType);
        AddTipsFragment addTipsFragment = new AddTipsFragment();
        addTipsFragment.setArguments(bundle);
        addFragmentByReplace(this, addTipsFragment);
    }

    /**
     * 通过AP模式添加第一步
     */
    private void openApAddTipsFragment() {
        // With location services off, the dialog only opens the system location settings; the user
        // has to tap the row again afterwards, because nothing here resumes the flow.
        if (!LocationUtil.isOPen(App.context)) {
            new IOSAlertDialog(mActivity).init()
                    .setTitle(App.context.getString(R.string.tips))
                    .setMsg(App.context.getString(R.string.openLocation))
                    .setPositiveButton(App.context.getString(R.string.commit),
                            v -> {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mActivity.startActivity(intent);
                            }).setClickBlankCancellation(false).show();
        } else {
            Bundle bundle = new Bundle();
            // ApAddListFragment is opened with the "ConfigWifi" flag here and with the "AP" flag
            // in openApListFragment, so the flag key decides which list it shows.
            bundle.putBoolean("ConfigWifi", true);//表示添加AP模式配网
            ApAddListFragment apAddListFragment = new ApAddListFragment();
            apAddListFragment.setArguments(bundle);
            addFragmentByReplace(this, apAddListFragment, "ApAddListFragment");
        }
    }

    private void openApListFragment() {
        if (!LocationUtil.isOPen(App.context)) {
            new IOSAlertDialog(mActivity).init()
                    .setTitle(App.context.getString(R.string.tips))
                    .setMsg(App.context.getString(R.string.openLocation))
                    .setPositiveButton(App.context.getString(R.string.commit),
                            v -> {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mActivity.startActivity(intent);
                            }).setClickBlankCancellation(false).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("AP", true);//进入local ap列表
            ApAddListFragment apAddListFragment = new ApAddListFragment();
            apAddListFragment.setArguments(bundle);
            addFragmentByReplace(AddTypeSelectFragment.this, apAddListFragment, "ApAddListFragment");
        }
    }

    /**
     * 打开扫描二维码
     */
    private void openScanQrCodeAct(int addType) {
        // The chosen type goes to the scanner as the "type" extra, and its result comes back to
        // onActivityResult under REQUEST_CODE_SCAN.
        Intent intent = new Intent(mActivity, NewQrCodeActivity.class);
        intent.putExtra("type", addType);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }


    /**
     * Opens the separate Bluetooth search page only when location services are on; otherwise it
     * shows the same location dialog used by hasPerScanBluetooth.
     */
    private void openBleSearchListFragment() {
        if (!LocationUtil.isOPen(App.context)) {
            CommonUtil.openGPS_Dialog(mActivity, getString(R.string.OpenBlGpsDialogMsg));
        } else {
            //蓝牙配网页面
            BlSearchListFragment blSearchListFragment = new BlSearchListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("netWorkType", netModeType);
            blSearchListFragment.setArguments(bundle);
            addFragmentByReplace(AddTypeSelectFragment.this, blSearchListFragment, "BlSearchListFragment");
        }
    }

    private void openBabyCameraFragment() {
        Bundle bundle = new Bundle();
        // TYPE 0 is passed to BabyCameraAddTipsFragment along with the network mode type.
        bundle.putInt(BabyCameraAddTipsFragment.TYPE, 0);
        bundle.putInt("netWorkType", netModeType);
        BabyCameraAddTipsFragment babyCameraAddTipsFragment = new BabyCameraAddTipsFragment();
        babyCameraAddTipsFragment.setArguments(bundle);
        addFragmentByReplace(this, babyCameraAddTipsFragment);
    }

    /**
     * Each case that needs permissions follows the same pattern: if they are granted, the target
     * method runs at once; if not, the same method is given to requestPermission as its grant
     * callback. The WLAN and 4G rows need no permission.
     */
    @OnClick({R.id.rl_GRcode, R.id.rl_ap, R.id.rl_wlan, R.id.rl_4GConnect,
            R.id.rl_scanQRcode, R.id.rl_ap_mode, R.id.rl_blDevLink, R.id.rl_BabyCamera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_scanQRcode://扫描二维码
                if (XXPermissions.isGranted(mActivity, "android.permission.CAMERA")) {
                    openScanQrCodeAct(0);
                } else {
                    mActivity.requestPermission(mActivity, () ->
                                    openScanQrCodeAct(0)
                            , getString(R.string.denyCameraAuthority), getString(R.string.ScanQrcodePermissionDescription),
                            "android.permission.CAMERA");
                }
                break;
            case R.id.rl_GRcode://通过二维码添加
                if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
                    openQrCodeAddTipsFragment();
                } else {
                    mActivity.requestPermission(mActivity, AddTypeSelectFragment.this::openQrCodeAddTipsFragment
                            , getString(R.string.AddTypeApplyForLocalPermissionRejectPrompt), getString(R.string.AddTypeApplyForLocalPermissionDescription),
                            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
                }
                break;
            case R.id.rl_ap://通过AP模式添加
                if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
                    openApAddTipsFragment();
                } else {
                    mActivity.requestPermission(mActivity,
                            AddTypeSelectFragment.this::openApAddTipsFragment, getString(R.string.denyLocationPermissionLedTo)
                            , getString(R.string.AddTypeApplyForLocalPermissionDescription),
                            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
                }
                break;
            case R.id.rl_ap_mode://进入local的ap模式
                if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
                    openApListFragment();
                } else {
                    mActivity.requestPermission(mActivity, AddTypeSelectFragment.this::openApListFragment, getString(R.string.denyLocationPermissionLedTo)
                            , getString(R.string.AddTypeApplyForLocalPermissionDescription),
                            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
                }
                break;
            case R.id.rl_wlan://局域网配网
                Bundle bundleLan = new Bundle();
                // The UID argument from initView is passed on unchanged to LANAddFragment.
                bundleLan.putString("UID", UID);
                LANAddFragment lanAddFragment = new LANAddFragment();
                lanAddFragment.setArguments(bundleLan);
                addFragmentByReplace(AddTypeSelectFragment.this, lanAddFragment, "LANAddFragment");
                break;
            case R.id.rl_4GConnect://4G流量卡开通
                addFragmentByReplace(this, new FlowDeviceConnectFragment(), "FlowDeviceConnectFragment");
                break;
            case R.id.rl_blDevLink://蓝牙连接
                if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")) {
                    openBleSearchListFragment();
                } else {
                    mActivity.requestPermission(mActivity,
                            AddTypeSelectFragment.this::openBleSearchListFragment
                            , getString(R.string.BlDevConfigNetworkPermissionRejectPrompt), getString(R.string.BlDevConfigNetworkPermissionDescription),
                            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_SCAN",
                            "android.permission.BLUETOOTH_CONNECT");
                }
                break;

            case R.id.rl_BabyCamera://BabyCamera
                if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION"
                        , "android.permission.ACCESS_COARSE_LOCATION")) {
                    openBabyCameraFragment();
                } else {
                    mActivity.requestPermission(mActivity,
                            AddTypeSelectFragment.this::openBabyCameraFragment
                            , getString(R.string.AddTypeApplyForLocalPermissionRejectPrompt), getString(R.string.AddTypeApplyForLocalPermissionDescription),
                            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
                    );
                }
                break;
        }
    }


    /**
     * Handles two request codes: scanner results, and 1003, after which location is checked again
     * to resume the Bluetooth search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            // A cancelled scan with no data, or data without extras, is ignored.
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the scanned text, 2 only shows a failure toast, and any
                // other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");//扫描后拿到的结果
                    if (!TextUtils.isEmpty(result)) {
                        // Any text containing both "code" and "deviceUid" is parsed as a share
                        // payload; any other non-empty text is used as the device UID. For
                        // example, {"code":"a-1","deviceUid":"X"} takes the share path.
                        if (result.contains("code") && result.contains("deviceUid")) {//代表是共享
                            ShareBean bean = new ShareBean();
                            try {
                                // getString throws when "code" or "deviceUid" is missing, which
                                // leads to the read-error toast; authorize and annunciator fall
                                // back to -1 when they are absent.
                                JSONObject object = new JSONObject(result);
                                bean.setCode(object.getString("code"));
                                bean.setDeviceUid(object.getString("deviceUid"));
                                bean.setAuthorize(object.optInt("authorize", -1));
                                bean.setAnnunciator(object.optInt("annunciator", -1));
                            } catch (Exception e) {
                                MainToastUtil.showTxtToast(mActivity, getString(R.string.readQRcodeError), 1);
                                return;
                            }

                            // A code containing "-" uses the two-argument addShareDevice, which
                            // returns a String payload; any other code also sends authorize and
                            // annunciator and gets a list back. Both paths end in shareSuccess.
                            if (bean.getCode().contains("-")) {
                                NetModel.getInstance().addShareDevice(bean.getDeviceUid(), bean.getCode(),
                                        new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                                            @Override
                                            public void onSuccess(Response<BaseBean<String>> response) {
                                                shareSuccess();
                                            }
                                        });
                            } else {
                                NetModel.getInstance().addShareDevice(bean.getDeviceUid(), bean.getCode(),
                                        bean.getAuthorize(), bean.getAnnunciator(),
                                        new BaseJsonCallBack<BaseBean<List<SharedDeviceBean>>>(mActivity) {
                                            @Override
                                            public void onSuccess(Response<BaseBean<List<SharedDeviceBean>>> response) {
                                                shareSuccess();
                                            }
                                        });
                            }
                        } else {
                            //添加设备的后续操作
                            Intent intent = new Intent(mActivity, AddDeviceActivity.class);
                            // These extras start AddDeviceActivity with the scanned UID, and
                            // finishing the host activity means the back button does not return to
                            // this page.
                            intent.putExtra("INDEX", 4);
                            intent.putExtra("UID", result);
                            intent.putExtra("DUAL_FREQUENCY", true);
                            intent.putExtra("after5G", true);
                            mActivity.startActivity(intent);
                            mActivity.finish();
                        }
                    }

                } else if (bundle.getInt("result_type") == 2) {
                    MainToastUtil.showIconHToast(mActivity, R.string.scanQRcodeFailure, MainToastUtil.TOAST_TYPE.FAILURE);
                }
            }
        } else if (requestCode == 1003) {
            // The search resumes only if location is now on and the device supports the Bluetooth
            // mode.
            if (CommonUtil.isOPen(mActivity)) {
                if (CheckDevIsBindBean.getDevNetMode(CheckDevIsBindBean.DevNetMode.BLUE_TOOTH, netModeType)) {
                    checkBlSearch();//蓝牙搜索
                }
            }
        }

    }

    /**
     * Shows a success toast, asks the device list to refresh through EventBus, and closes the
     * page.
     */
    private void shareSuccess() {
        MainToastUtil.showIconHToast(App.context, getString(R.string.addSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
        EventBus.getDefault().post(new RefreshDeviceListEvent());
        finish();
    }

    /**
     * 检测蓝牙搜索
     */
    private void checkBlSearch() {
        // Unlike checkBlSearchAuthority, this never asks for permissions; when any of the four is
        // missing or location is off, it does nothing.
        if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")) {
            if (CommonUtil.isOPen(mActivity)) {
                //开启蓝牙
                openBlDev();
            }
        }
    }

    /**
     * The device list is refreshed on every view teardown, and any discovery is stopped before
     * BLEManager is released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new RefreshDeviceListEvent());//离开时刷新一次设备列表
        if (bleManager != null) {
            bleManager.stopDiscoveryDevice();
            bleManager.release(mActivity);
        }
    }

    /**
     * Clearing fragmentResume and nulling the dialog makes any device found after stopping be
     * dropped in addDialogBleDevList.
     */
    @Override
    public void onStop() {
        super.onStop();
        fragmentResume = false;
        if (blSearchShowDialog != null && blSearchShowDialog.isShowing()) {
            blSearchShowDialog.dismiss();
            blSearchShowDialog = null;
        }

        if (bleManager != null) {
            bleManager.stopDiscoveryDevice();
        }
    }

    /**
     * Trace: on the first visit with permissions granted, initView has already started the flow,
     * isOpenOnce is true, so the check is skipped and the flag is cleared. On a later return with
     * Bluetooth enabled, isRefuseEnableBlueTooth is false, so checkBlSearch runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        fragmentResume = true;
        if (SharedPreferencesUtil.getBoolean(mActivity, "is_auto_search_dev", true)) {
            if (!isRefuseEnableBlueTooth && !isOpenOnce && CheckDevIsBindBean.getDevNetMode(CheckDevIsBindBean.DevNetMode.BLUE_TOOTH, netModeType)) {
                checkBlSearch();
            }
        }

        if (isOpenOnce) {
            isOpenOnce = false;
        }
    }

    /**
     * When the adapter reports enabled, the declined-enable flag is cleared, and a pending
     * isOpenBle is used up to start exactly one search.
     */
    @Override
    public void onStateChange(boolean isEnable) {
        if (isRefuseEnableBlueTooth && isEnable) {
            isRefuseEnableBlueTooth = false;
        }
        if (isEnable && isOpenBle) {
            isOpenBle = false;

            startSearchBlDev();
        }
    }

    @Override
    public void bleCall(int callState) {

    }

    @Override
    public void show() {
        fragmentResume = true;
    }


    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep it alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<BaseFragment> mWeakReference;

        public WeakHandler(AddTypeSelectFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast holds because the constructor accepts only AddTypeSelectFragment.
            AddTypeSelectFragment fragment = (AddTypeSelectFragment) mWeakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 10://搜索到设备
                        fragment.addDialogBleDevList((BLEDevice) msg.obj);
                        break;
                    case 11://搜索超时
                        fragment.changellBuleToothLinkHeadVis(View.GONE);
                        break;

                }
            }
        }
    }
}
