/*
 * Drives the device-list screen. It loads the signed-in user's camera rows from the local database
 * and merges them with the server's owned and shared device lists. It then hands the result to
 * CameraManager, whose camera lists fill the RecyclerView adapter. A pull-to-refresh runs ApLocal,
 * which either shows only the AP-mode camera whose hotspot the phone has joined or calls
 * refreshListView for the server merge; isFreshing stays set for that run, and camera status
 * events are skipped meanwhile. Row buttons open video, sharing, purchase and settings screens,
 * rename or unbind a device, toggle its alarm defence, or move it to the top. A debounced search
 * box filters rows by name, and EventBus subscribers redraw single rows or the whole list as
 * events arrive.
 */
package com.sybelio.monitor.ui.fragments;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.baseview.BaseEditText;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushClient;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.add_device.AddDeviceActivity;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.av_module.MultyScreenActivity;
import com.sybelio.monitor.av_module.WatchVideoActivity;
import com.sybelio.monitor.babyCamera.LiveVideoActivity;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.base.FragmentVisibilityStatusCall;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.ChooseBean;
import com.sybelio.monitor.bean.CloudOrderBean;
import com.sybelio.monitor.bean.DeleteDevBean;
import com.sybelio.monitor.bean.DeviceData;
import com.sybelio.monitor.bean.ShareBean;
import com.sybelio.monitor.bean.SharedDeviceBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.DeviceSettingActivity;
import com.sybelio.monitor.eventbus.CameraStatusEvent;
import com.sybelio.monitor.eventbus.CheckOnLineEvent;
import com.sybelio.monitor.eventbus.CloudOrderEvent;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.eventbus.WatchvideoChageChangeEvent;
import com.sybelio.monitor.greendao.AlarmEntityDao;
import com.sybelio.monitor.greendao.DeviceEntityDao;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.port.view.ChooseWindowOnClickListen;
import com.sybelio.monitor.push.honorPush.MyHonorMsgService;
import com.sybelio.monitor.push.utils.HwPushUtils;
import com.sybelio.monitor.scancode.NewQrCodeActivity;
import com.sybelio.monitor.shareDevice.ShareDeviceActivity;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.ui.adpter.DeviceListAdapter;
import com.sybelio.monitor.ui.views.AddDevPopTool;
import com.sybelio.monitor.ui.views.MyLinearLayoutManager;
import com.sybelio.monitor.ui.views.SimpleDividerItemDecoration;
import com.sybelio.monitor.ui.views.TaskCheckInView;
import com.sybelio.monitor.ui.views.newguid.ArrowDirection;
import com.sybelio.monitor.ui.views.newguid.GuideController;
import com.sybelio.monitor.ui.views.newguid.GuidePage;
import com.sybelio.monitor.ui.views.newguid.HighLight;
import com.sybelio.monitor.utils.AddDevUtils;
import com.sybelio.monitor.utils.AdvertisementController;
import com.sybelio.monitor.utils.AnimatorUtil;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.NetUtil;
import com.sybelio.monitor.utils.Notify;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.TxtUtils;
import com.sybelio.monitor.utils.WiFiUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks: ChooseWindowOnClickListen receives the add-device popup choice in
 * onClick, TextWatcher feeds the search box, and FragmentVisibilityStatusCall supplies the show
 * and hide calls registered at the end of initView.
 */
public class DevicesFragment extends BaseFragment implements FragmentVisibilityStatusCall, ChooseWindowOnClickListen, TextWatcher {
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    RelativeLayout emptyView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_message2)
    TextView tv_message2;
    @BindView(R.id.iv_addNew)
    ImageView ivAddNew;
    private WiFiUtil wiFiUtil;
    /**
     * Set in initView and cleared by the first onStart, so only later onStart calls reconnect all
     * cameras.
     */
    private boolean isFirstIn;
    /**
     * True from the start of a pull refresh until ApLocal, getLocalDeviceList or refreshListView
     * ends it; while true, camera status, online and list-change events are skipped so they do not
     * redraw a list that is being rebuilt.
     */
    private boolean isFreshing;
    /**
     * When true, a pull refresh is finished at once without loading anything.
     */
    private boolean isFreshRest;
    private boolean isDragging;
    private boolean isHaveAp = false;
    /**
     * Starts as an empty synchronized list, but initView, filterDevices, getLocalDeviceList and
     * the move-to-top action replace it with lists from CameraManager or the adapter, so it holds
     * whatever was assigned last.
     */
    private List<CameraWrapper> deviceList = Collections.synchronizedList(new ArrayList<>());
    private List<CameraWrapper> tempDeviceList = new ArrayList<>();
    /**
     * Collects the rows to insert during a server merge: refreshListView empties it,
     * updateLocalDeviceList appends to it on the io thread, and removeDuplicates trims it by UID
     * before insertion.
     */
    private List<DeviceEntity> temList = new ArrayList<>();
    private DeviceListAdapter deviceListAdapter;
    List<ScanResult> apList = new ArrayList<>();//搜索到的ap热点设备列表
    private AddDevPopTool addDevPopTool;
    /**
     * Time of the last RefreshDeviceListEvent acted on; onDeviceListChanged ignores events that
     * arrive within 2000 ms of it.
     */
    public long lastTimeRefresh = 0;
    private List<ChooseBean> chooseBeanList = new ArrayList<>();
    private QMUIAlphaImageButton addDevBtn;
    private QMUIAlphaImageButton searchButton;
    private QMUIAlphaImageButton multyButton;
    private TaskCheckInView taskCheckInView;
    /**
     * Set when the title is built; notifyDeviceList treats the first 15000 ms after it as a
     * startup window in which redraws are batched.
     */
    private long initTime = 0;
    /**
     * Cleared the first time the newbie guide is scheduled, so the guide is shown at most once per
     * fragment instance.
     */
    private boolean initGuide = true;

    /**
     * Registers the enabled push channels for the signed-in account, then builds the top bar. The
     * bar gets an optional check-in view on the left and add, multi-screen and search buttons on
     * the right. This method also wires the search box, the add-device popup and the empty-view
     * add button.
     */
    @Override
    protected void initTitle() {
        initTime = System.currentTimeMillis();
        // The account string is used both as the push alias passed to initPush and as the key for
        // the ad hub check.
        String userName = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        initPush(userName );
        topbar.setTitle(R.string.device);
        if (mActivity != null) {
            // A positive resource id means the check-in entry is shown; zero or below adds nothing
            // to the left side of the bar.
            int resId = AdvertisementController.isShowAdHub(mActivity, userName);
            if (resId>0) {
                taskCheckInView = new TaskCheckInView(mActivity);
                topbar.addLeftView(taskCheckInView, QMUIViewHelper.generateViewId());
                taskCheckInView.setOnClickListener(view->{
                    Intent intent = new Intent(mActivity, ContainerActivity.class);
                    // ContainerActivity chooses its screen from FLAG. Here FLAG_AD opens the
                    // check-in view.
                    intent.putExtra("FLAG", ContainerActivity.FLAG_AD);
                    startActivity(intent);
                });
            }
        }
        //添加右侧+号
        addDevBtn = topbar.addRightImageButton(R.drawable.add, QMUIViewHelper.generateViewId());
        multyButton = topbar.addRightImageButton(R.drawable.fp, QMUIViewHelper.generateViewId());
        multyButton.setOnClickListener(view -> {
            // The multi-screen view needs at least one camera; with an empty list only a hint
            // toast appears.
            List<CameraWrapper> cameras = CameraManager.getInstance().getCameras();
            if (cameras.size() < 1) {
                MainToastUtil.showIconHToast(App.context, getString(R.string.addDeviceFirst), MainToastUtil.TOAST_TYPE.INFO);
                return;
            }
            startActivity(new Intent(getActivity(), MultyScreenActivity.class));
        });
        searchButton = topbar.addRightImageButton(R.drawable.device_search_icon, QMUIViewHelper.generateViewId());
        searchButton.setOnClickListener(view -> {
            // The same button toggles the search bar. Hiding it clears the text and the keyword,
            // and through afterTextChanged that also restores the full list 500 ms later.
            if (rl_search.getVisibility() == View.VISIBLE) {
                AnimatorUtil.getInstance().fadeOutView(rl_search, 300);
                et_searchText.setText("");
                searchDevKeyWord = "";
            } else {
                AnimatorUtil.getInstance().fadeInView(rl_search, 300);
                // The 300 ms delay matches the fade-in, so focus and the soft keyboard are
                // requested only once the bar is shown; the null check covers a view that was torn
                // down in the meantime.
                Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tmp -> {//延迟处理
                    if (et_searchText != null) {
                        et_searchText.setFocusable(true);
                        et_searchText.setFocusableInTouchMode(true);
                        et_searchText.requestFocus();
                        et_searchText.setInputLast();
                        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_searchText, 1);
                    }
                });
            }
        });
        // Hidden until refreshDevAdapter sees more than three devices or an empty search result.
        searchButton.setVisibility(View.GONE);
        tv_cancel.setOnClickListener(view -> {
            AnimatorUtil.getInstance().fadeOutView(rl_search, 300);
            et_searchText.setText("");
            searchDevKeyWord = "";
        });
        // Every edit goes through afterTextChanged to the debounced search in startSearchTimer.
        et_searchText.setTextWatcher(this);

        //添加设备选择弹窗
        chooseBeanList.add(new ChooseBean(R.drawable.adddev_pop_icon, getString(R.string.addDevice)));
        chooseBeanList.add(new ChooseBean(R.drawable.adddev_scanqrcode_pop_icon, getString(R.string.scanQRcode)));
        // The popup is anchored to the add button and reports the chosen entry back through this
        // fragment's onClick.
        addDevPopTool = new AddDevPopTool(addDevBtn, chooseBeanList, this, mActivity);
        addDevBtn.setOnClickListener(v -> {
            // The popup is shown only while the host activity exists and is not finishing.
            if (mActivity != null && !mActivity.isFinishing()) {
                addDevPopTool.showSpinWindow(mActivity);
            }
        });

        //添加设备按钮
        ivAddNew.setOnClickListener(v -> applyPerOpenQrCode());

    }

    /**
     * Shows a two-page guide one second after a refresh that ends with no devices and the empty
     * view visible. Page one points at the multi-screen and empty-view add buttons, page two at
     * the top-bar add button. The flag is cleared before the timer starts, so later refreshes
     * never schedule the guide again, and the timer's disposable is tracked in mDisposable.
     */
    private void initNewbieGuide() {
        if (initGuide) {
            if (deviceList != null && deviceList.isEmpty() && emptyView.getVisibility() == View.VISIBLE) {
                initGuide = false;
                Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> mDisposable.add(disposable)).subscribe(tick -> {
                    GuidePage guidePage = GuidePage.newInstance()
                            .addHighLight(multyButton, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.MultyGuideTips), ArrowDirection.RIGHT_BOTTOM)
                            .addHighLight(ivAddNew, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.AutoAddGuideTips), ArrowDirection.LEFT_TOP);
                    GuidePage guidePage2 = GuidePage.newInstance()
                            .addHighLight(addDevBtn, HighLight.Shape.ROUND_RECTANGLE, 0, 0, getString(R.string.AddGuideTips), ArrowDirection.RIGHT_BOTTOM);
                    GuideController controller = GuideController.newInstance()
                            .addGuidePage(guidePage)
                            .addGuidePage(guidePage2);
                    controller.show(null, "devices", mActivity);
                });
            }
        }
    }

    @BindView(R.id.searchEmptyView)
    LinearLayout searchEmptyView;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.et_searchText)
    BaseEditText et_searchText;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    /**
     * Pending batched full redraw from notifyDeviceList; each new event disposes the previous one
     * before starting its own.
     */
    private Disposable refreshTimer;
    /**
     * Pending 500 ms search debounce from startSearchTimer; each edit replaces it.
     */
    private Disposable searchAiTimer;


    /**
     * Registers this install with each push channel whose App flag is set, using idToken (the
     * account name) as the alias where a channel takes one. The blocks are independent, so several
     * channels can be registered in one call.
     */
    private void initPush(String idToken) {

        //检查小米推送别名
        if (App.isMIPush) {
            // The alias is set only when it is not already among the existing aliases, so repeated
            // visits do not register the same alias again.
            List<String> oldAlias = MiPushClient.getAllAlias(App.context);
            boolean sameAlias = false;
            for (String alias : oldAlias) {
                DebugUtils.debug("alias:" + alias);
                if (idToken.equals(alias)) {
                    sameAlias = true;
                    break;
                }
            }
            if (!sameAlias) {
                MiPushClient.setAlias(App.context, idToken, null);
            }
        }

        if (App.isHWPush ) {
            HwPushUtils.getPushUtils().getToken(mActivity);
        }

        if (App.isOppoPush) {
                // The upload flag is raised before registration starts.
                App.isUploadToken = true;
                HeytapPushManager.getRegister();
            // Notification channels exist from API 26 (O) onward, so below that no channel is
            // created; above it the channel is created with high importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 创建NotificationChannel
                // 渠道ID
                String id = "KHJ-OPushChannel";
                Notify.createOpppoNotificationChannel(id, "看护家Opush推送", NotificationManager.IMPORTANCE_HIGH, mActivity);

            }
        }

        if (App.isVivoPush) {
            App.VpushBindAlias();
        }

        if (App.isMzPush) {
            App.mzRegisterAlisa(idToken);
        }

        if (App.isHonorPush ) {
            HonorPushClient.getInstance().init(App.context, false);
            MyHonorMsgService.getPushToken();
            DebugUtils.debug("荣耀推送初始化完成");
        }
    }

    /**
     * Opens the QR scanner at once when the camera permission is already granted; otherwise it
     * requests the permission with a rationale and opens the scanner from the grant callback.
     */
    private void applyPerOpenQrCode() {
        if (XXPermissions.isGranted(mActivity, Manifest.permission.CAMERA)) {
            hasPerOpenQrCode();
        } else {
            mActivity.requestPermission(mActivity, this::hasPerOpenQrCode, getString(R.string.denyCameraAuthority),
                    getString(R.string.ScanQrcodePermissionDescription), Manifest.permission.CAMERA);
        }
    }


    private void hasPerOpenQrCode() {
        Intent intent = new Intent(mActivity, NewQrCodeActivity.class);//扫描二维码界面
        // onActivityResult matches request code 188 to read the scan result.
        startActivityForResult(intent, 188);
    }


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_devices;
    }


    @Override
    protected boolean userEventbus() {
        return true;
    }

    /**
     * Binds the adapter to CameraManager's camera list, wires the row-button clicks and the
     * pull-refresh listener, and ends with autoRefresh, which fires that listener and so starts
     * the first ApLocal load.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        isFirstIn = true;
        wiFiUtil = WiFiUtil.getInstance(App.context);
        //获取本地数据库中设备列表
        deviceList = CameraManager.getInstance().getCameras();
        DebugUtils.error("当前列表大小：" + deviceList.size());
        deviceListAdapter = new DeviceListAdapter(deviceList);
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        recyclerView.setAdapter(deviceListAdapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mActivity));
        deviceListAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            DebugUtils.error("是否正在刷新" + isFreshing + "position:" + position + "*" + adapter.getData().size());
            // A click can arrive after the list has shrunk, so positions past the end are ignored.
            if (position >= deviceListAdapter.getData().size()) {
                return;
            }
            try {
                // This local shadows the deviceList field. It is the adapter's current, possibly
                // filtered, data, which is what position indexes into.
                List<CameraWrapper> deviceList = deviceListAdapter.getData();
                CameraWrapper cameraWrapper = deviceList.get(position);
                Intent intent = null;
                switch (view1.getId()) {
                    case R.id.iv_pic://进入直播节目
                        if (et_searchText != null) {
                            et_searchText.clearFocus();//去除编辑
                        }
                        // Rows whose name starts with AP_ are hotspot-mode cameras. They record
                        // the current SSID, switch to AP mode and go through the location
                        // permission check before the AP video screen opens.
                        if (cameraWrapper.getDeviceEntity().getDeviceName().startsWith("AP_")) {
                            cameraWrapper.setDeviceSSID(wiFiUtil.getSSID());
                            cameraWrapper.setApMode(true);
                            requestLocationPer(cameraWrapper);
                        } else {
                            // A status of 9 stops here with the low-battery dialog instead of
                            // opening video.
                            if (cameraWrapper.getStatus() == 9){
                                new IOSAlertDialog(getAppActivity()).init().setTitle(getString(R.string.LowBattery)).setMsg(getString(R.string.LowBatteryConnect))
                                        .setPositiveButton(App.context.getString(R.string.commit), v -> {

                                        }).setClickBlankCancellation(true).show();
                                return;
                            }
                            String deviceSsid = wiFiUtil.getSSID();// 是否在相同的ssid的wifi
                            DebugUtils.debug("ssid:" + deviceSsid);
                            // While the phone is on an SSID that contains camera_ and is exactly
                            // 32 characters long, only a toast asking the user to change Wi-Fi is
                            // shown.
                            if (deviceSsid != null && deviceSsid.contains("camera_") && deviceSsid.length() == 32) {
                                MainToastUtil.showTxtToast(App.context, R.string.chageWifi, 0);
                            } else {
                                // Baby cameras open LiveVideoActivity and other cameras
                                // WatchVideoActivity; both receive the row's UID.
                                if (cameraWrapper.isBabyCamera()) {
                                    intent = new Intent(mActivity, LiveVideoActivity.class);
                                } else {
                                    intent = new Intent(mActivity, WatchVideoActivity.class);
                                }
                                intent.putExtra("UID", deviceList.get(position).getUid());
                                startActivity(intent);
                            }
                        }
                        break;
                    case R.id.btnDelete: //删除设备
                        showDeleteDialog(position);
                        break;
                    case R.id.tv_dID://设置备注
                        //AP模式不能修改名称
                        if (cameraWrapper.isApMode()) {
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.apModeNotChangeDeviceName), MainToastUtil.TOAST_TYPE.FAILURE);
                        } else {
                            DeviceEntity deviceEntity = cameraWrapper.getDeviceEntity();
                            if (deviceEntity.getIsAdmin()) {

                                showNameDialog(deviceEntity);
                            }
                        }
                        break;

                    case R.id.ll_cloudBuy:
                        // Cloud, data-plan and share actions are each refused with a toast for
                        // AP-mode rows.
                        if (cameraWrapper.isApMode()){
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.apModeNotUse ), MainToastUtil.TOAST_TYPE.FAILURE);
                        }else{
                            //购买，续时包月接口
                            intent = new Intent(mActivity, ContainerActivity.class);
                            intent.putExtra("FLAG", ContainerActivity.FLAG_CLOUD);
                            intent.putExtra("UID", cameraWrapper.getUid());
                            intent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
                            startActivity(intent);
                        }
                        break;
                    case R.id.ll_4GBuy:
                        if (cameraWrapper.isApMode()){
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.apModeNotUse ), MainToastUtil.TOAST_TYPE.FAILURE);
                        }else{
                            intent = new Intent(mActivity, ContainerActivity.class);
                            intent.putExtra("FLAG", ContainerActivity.FLAG_NETWORK);
                            intent.putExtra("UID", cameraWrapper.getUid());
                            startActivity(intent);
                        }
                        break;
                    case R.id.ll_shareDevice:
                        if (cameraWrapper.isApMode()){
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.apModeNotUse ), MainToastUtil.TOAST_TYPE.FAILURE);
                        }else{
                            intent = new Intent(mActivity, ShareDeviceActivity.class);
                            intent.putExtra("isBaby", cameraWrapper.isBabyCamera());
                            intent.putExtra("UID", cameraWrapper.getUid());
                            startActivity(intent);
                        }
                        break;

                    case R.id.ll_AIAlarm:
                        // The AI alarm entry opens device settings with the Ai flag and has no
                        // AP-mode check.
                        intent = new Intent(mActivity, DeviceSettingActivity.class);
                        intent.putExtra("Ai", true);
                        intent.putExtra("UID", cameraWrapper.getUid());
                        startActivity(intent);
                        break;

                    case R.id.ll_defence:
                        //设置布防
                        changeDefenceStatus(cameraWrapper, view1);
                        break;
                    // Moves the row to the top, rewrites every order value from its list position,
                    // then calls updateDatabase. Example: rows A, B, C with C moved up become C,
                    // A, B with orders 0, 1, 2.
                    case R.id.ll_totop:
                        if (cameraWrapper.isApMode()){
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.apModeNotUse ), MainToastUtil.TOAST_TYPE.FAILURE);
                        }else{
                            CameraWrapper topRow = deviceListAdapter.getData().remove(position);
                            deviceListAdapter.getData().add(0, topRow);
                            deviceListAdapter.notifyDataSetChanged();
                            // With a search keyword the adapter holds only the matches, so the
                            // same move is applied to the full camera list and all of it is
                            // renumbered. Renumbering only the matches would give hidden rows
                            // order values that clash.
                            if (!TextUtils.isEmpty(searchDevKeyWord)){
                                this.deviceList = CameraManager.getInstance().getCameras();
                                this.deviceList.remove(topRow);
                                this.deviceList.add(0, topRow);
                                for (int x = 0; x < this.deviceList.size(); x++) {
                                    this.deviceList.get(x).getDeviceEntity().setOrder(x);
                                }
                            }else{
                                this.deviceList = deviceListAdapter.getData();
                                for (int x = 0; x < deviceListAdapter.getData().size(); x++) {
                                    deviceListAdapter.getData().get(x).getDeviceEntity().setOrder(x);
                                }
                            }

                            CameraManager.getInstance().updateDatabase();
                        }
                        break;
                    default:
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        try {
            refreshLayout.setOnRefreshListener((refreshLayout) -> {
                // isFreshing is raised before ApLocal, and the path that ends the refresh clears
                // it.
                if (isFreshRest) {
                    refreshLayout.finishRefresh();
                } else {
                    isFreshing = true;
                    ApLocal();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtils.error("smatrefresh出现刷新崩溃" + e.getMessage());
            isFreshing = false;
        }
        // Fires the refresh listener above, so the first load starts as soon as the view is
        // created.
        refreshLayout.autoRefresh();
        // Registers this fragment for the show and hide callbacks.
        setFragmentVisibilityStatusCall(this);
    }

    /**
     * Queries the cloud storage deadline for each admin camera whose storage time is not zero,
     * with all requests in flight together, and stores each returned end time on the device
     * entity. Each request's Completable completes in onFinish rather than onSuccess, so a reply
     * without data still lets the chain finish. After all requests have finished, doFinally posts
     * one CloudOrderEvent.
     */
    private void queryCloudOrder(){
        Observable.fromIterable(CameraManager.getInstance().getAdminCameras()).filter(cameraWrapper -> cameraWrapper.getDeviceEntity().getStorageTime()!=0).flatMapCompletable(cameraWrapper -> Completable.create(emitter -> {
                    NetModel.getInstance().queryCloudDeadline(cameraWrapper.getUid(), new BaseJsonCallBack<BaseBean<CloudOrderBean>>(null) {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            emitter.onComplete();
                        }

                        @Override
                        public void onSuccess(Response<BaseBean<CloudOrderBean>> response) {
                            // A camera whose reply carries no data keeps its previous deadline.
                            CloudOrderBean data = response.body().getData();
                            if (data != null) {
                                long endTime = data.getEndTime();
                                cameraWrapper.getDeviceEntity().setCloudDeadline(endTime);
                                DebugUtils.debug("获取云存储订单" + cameraWrapper.getUid() + cameraWrapper.getDeviceEntity().getStorageTime());
                            }
                        }
                    });
                }
                )).doFinally(() -> {
                    DebugUtils.debug("刷新云存储订单");
            EventBus.getDefault().post(new CloudOrderEvent());
        }).subscribe(()->DebugUtils.debug("处理完云存储订单查询"));
    }

    /**
     * Toggles the camera's alarm defence with command 7: a defenceStatus of 1 sends "0", and any
     * other value sends "1". A loading dialog covers the call. On an "OK" reply the row is
     * refreshed and its icon and label are set directly to the new state; any other reply shows
     * the failure toast.
     */
    private void changeDefenceStatus(CameraWrapper cameraWrapper, View v) {
        int defenceStatus = cameraWrapper.defenceStatus;
        int status;
        if (defenceStatus == 1){
            status = 1;
        }else{
            status = 0;
        }
        Observable.create(emitter -> {
            // observeOn below moves the callback's result to the main thread before any view is
            // touched.
            cameraWrapper.getmCamera().sendCommonBuffer((byte) 7, status==1?"0":"1", (resultCode, flag, result) -> {
                emitter.onNext(result);
                emitter.onComplete();
            });
        }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            showLoading(disposable);
        }).doFinally(()->{
            dismissLoading();
        }).subscribe(result ->{
            if (result.equals("OK")) {
                ToastUtil.showToast(R.string.modifySuccess);
                itemRefresh(cameraWrapper.getUid());
                try {
                    // v is the tapped defence cell, expected to hold the icon at child 0 and the
                    // label at child 1; any other layout throws and is caught below.
                    if (((LinearLayout) v).getChildAt(0) != null && ((LinearLayout) v).getChildAt(1) != null) {
                        TextView tvStatus = (TextView) ((LinearLayout) v).getChildAt(1);
                        ImageView iv = (ImageView) ((LinearLayout) v).getChildAt(0);
                        // status still holds the old state, so 1 (was guarding) now shows the
                        // not-alarming look, and 0 shows guarding.
                        if (status==1){
                            tvStatus.setText(R.string.noAlarm);
                            iv.setBackground(App.context.getResources().getDrawable(R.drawable.guard_d));
                        }else{
                            tvStatus.setText(R.string.guarding);
                            iv.setBackground(App.context.getResources().getDrawable(R.drawable.guard));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else{
                ToastUtil.showToast(R.string.modifyFailure);
            }
        });
    }

    /**
     * Asks for confirmation, then removes the device in one of three ways. AP_ rows are removed
     * only on this phone. Rows the user administers are factory-reset and unbound on the server.
     * Shared rows are unshared on the server. Each branch removes the camera entry, database row
     * and media files on the io thread and clears the UID's cached preferences. Back on the main
     * thread it drops the row from the adapter and updates the empty and search views.
     */
    private void showDeleteDialog(int position) {
        isDragging = true;
        CameraWrapper rowWrapper = deviceListAdapter.getData().get(position);
        DeviceEntity deviceEntity = rowWrapper.getDeviceEntity();
        boolean isAdministrator = deviceEntity.getIsAdmin();
        // The prompt text differs for owned and shared devices.
        String message = getString(isAdministrator ? R.string.ensureUnbind : R.string.ensureUnbindSharedDevice);
        new IOSAlertDialog(mActivity).init()
                             .setTitle(App.context.getString(R.string.tips)).setMsg(message)
                             .setPositiveButton(App.context.getString(R.string.commit), (com.miremex.iosdialog.KhjNewAlertDialog.ActionListener) (dialog1, which) -> {
                                 if (dialog1 != null) {
                                     dialog1.dismiss();
                                 }
                                 // AP_ rows are removed without a network call, and every row for
                                 // this user with the same UID is deleted, not only the tapped
                                 // one.
                                 if (deviceEntity.getDeviceName().startsWith("AP_")) {
                                     // The database and file work runs on io; the adapter is only
                                     // touched after observeOn moves back to the main thread.
                                     Observable.just(deviceEntity).subscribeOn(Schedulers.io()).map(deviceEntity1 -> {
                                         //移除camera列表内设备
                                         CameraManager.getInstance().removeCamera(deviceEntity1.getDeviceUid());
                                         //移除数据库设备
                                         DeviceEntityDao deviceEntityDao = EntityManager.getInstance().getDeviceEntityDao();
                                         List<DeviceEntity> devicesWithId = deviceEntityDao.queryBuilder()//获取同id的设备全部删除
                                                 .where(DeviceEntityDao.Properties.UserId.eq(UserManager.getInstance(App.context).getUserEntity().getId()), DeviceEntityDao.Properties.DeviceUid.eq(deviceEntity1.getDeviceUid()))
                                                 .list();

                                         if (devicesWithId != null && !devicesWithId.isEmpty()) {
                                             for (DeviceEntity deviceEntityItem : devicesWithId) {
                                                 deviceEntityDao.delete(deviceEntityItem);
                                             }
                                         }
                                         SharedPreferencesUtil.setString(App.context, deviceEntity1.getDeviceUid(), "888888");//重置密码sp记录
                                         //删除文件
                                         FileUtil.getInstance(App.context).deleteAllMediaFiles(UserManager.getInstance(App.context).getMediaPath(), deviceEntity1.getDeviceInfoId());
                                         UserManager.getInstance(App.context).getUserEntity().resetDeviceEntityList();
                                         return deviceEntity1;
                                     }).observeOn(AndroidSchedulers.mainThread()).subscribe(deviceEntity1 -> {
                                         SharedPreferencesUtil.cleanUidSpValue(App.context, deviceEntity.getDeviceUid());
                                         EventBus.getDefault().post(new CloudOrderEvent());
                                         //移除适配器内部列表
                                         deviceListAdapter.getData().remove(rowWrapper);
                                         deviceListAdapter.notifyDataSetChanged();
                                         isDragging = false;
                                         // The empty view follows CameraManager's list, not the
                                         // adapter's, which may be filtered by a search.
                                         if (CameraManager.getInstance().getCameras().isEmpty()){
                                             emptyView.setVisibility(View.VISIBLE);
                                         }else{
                                             emptyView.setVisibility(View.GONE);
                                         }
                                         searchEmptyView.setVisibility(View.GONE);
                                         // The reload then rebuilds the list from the database.
                                         refreshLayout.autoRefresh();
                                     });
                                 } else if (isAdministrator) {
                                     // The factory reset is sent to the live camera first and runs
                                     // alongside the unbind. Its result lands in an AtomicBoolean
                                     // because the callback and the later check run on different
                                     // threads; it is read 2000 ms after the local cleanup.
                                     isDragging = true;
                                     AtomicBoolean restoreSuc = new AtomicBoolean(false);
                                     CameraWrapper resetTarget = CameraManager.getInstance().getCameraWrapper(deviceEntity.getDeviceUid());
                                     if (resetTarget != null) {//恢复出厂设置，失败则在删除后显示提示对话框
                                         resetTarget.getmCamera().restoreFactorySettings(isSuccess -> {
                                             DebugUtils.debug("复位设备成功:"+isSuccess);
                                             restoreSuc.set(isSuccess);
                                         });
                                     }

                                     NetModel.getInstance().unbindDevice(deviceEntity.getDeviceUid(), new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                                         @Override
                                         public void onSuccess(Response<BaseBean<String>> response) {
                                             Observable.just(deviceEntity).subscribeOn(Schedulers.io()).map(deviceEntity -> {
                                                 SharedPreferencesUtil.cleanUidSpValue(App.context, deviceEntity.getDeviceUid());//清空此设备的所有缓存
                                                 //缓存设备删除时,所需要的设备信息
                                                 String devicePwd = CameraManager.getInstance().getCameraPwd(deviceEntity.getDeviceUid());
                                                 String type = CameraManager.getInstance().getCameraType(deviceEntity.getDeviceUid()) + "";
                                                 String cap = deviceEntity.getCapacity();
                                                 DebugUtils.debug("deviceEntity cap:" + cap);
                                                 // When the entity has no capacity, the cached
                                                 // capability value is used instead. A read default
                                                 // of -1 means nothing was cached, and cap then stays
                                                 // empty.
                                                 if (TextUtils.isEmpty(cap)) {
                                                     int temCapVlaue = SharedPreferencesUtil.getInt(App.context, "capability_set_caching" + deviceEntity.getDeviceUid(), -1);
                                                     if (temCapVlaue != -1) {
                                                         cap = temCapVlaue + "";
                                                     }
                                                 }
                                                 String deviceDeleteJson = DeleteDevBean.getDeleteStr(deviceEntity.getDeviceUid(), deviceEntity.getDevicePwd(), devicePwd, type, cap);
                                                 DebugUtils.debug("缓存到本地的json:" + deviceDeleteJson);//缓存json到本地sp
                                                 // The delete JSON is cached under delete_dev_json
                                                 // plus the UID, only after the server unbind has
                                                 // succeeded.
                                                 SharedPreferencesUtil.setString(App.context, "delete_dev_json" + deviceEntity.getDeviceUid(), deviceDeleteJson);

                                                 //移除camera列表内设备
                                                 CameraManager.getInstance().removeMapCamera(deviceEntity.getDeviceUid());
                                                 //移除数据库设备
                                                 EntityManager.getInstance().getDeviceEntityDao().deleteByKey(deviceEntity.getId());
                                                 SharedPreferencesUtil.setString(App.context, deviceEntity.getDeviceUid(), "888888");
                                                 //删除文件
                                                 FileUtil.getInstance(App.context).deleteAllMediaFiles(UserManager.getInstance(App.context).getMediaPath(), deviceEntity.getDeviceInfoId());
                                                 UserManager.getInstance(App.context).getUserEntity().resetDeviceEntityList();
                                                 return deviceEntity;
                                             }).observeOn(AndroidSchedulers.mainThread()).subscribe(deviceEntity1 -> {
                                                 EventBus.getDefault().post(new CloudOrderEvent());
                                                 //移除适配器内部列表
                                                 deviceListAdapter.getData().remove(rowWrapper);
                                                 deviceListAdapter.notifyDataSetChanged();
                                                 isDragging = false;
                                                 searchEmptyView.setVisibility(View.GONE);
                                                 if (CameraManager.getInstance().getCameras().isEmpty()) {
                                                     emptyView.setVisibility(View.VISIBLE);
                                                     searchButton.setVisibility(View.GONE);
                                                 } else {
                                                     emptyView.setVisibility(View.GONE);
                                                     // The search button is shown again only when more
                                                     // than three devices remain; it is not hidden here
                                                     // for three or fewer.
                                                     if (CameraManager.getInstance().getCameras().size() > 3) {
                                                         searchButton.setVisibility(View.VISIBLE);
                                                     }
                                                 }
                                                 // The wrapper is released 2500 ms later on io, after
                                                 // the 2000 ms check below has read the reset result.
                                                 Observable.timer(2500, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).doOnSubscribe(disposable -> {
                                                     mDisposable.add(disposable);
                                                 }).subscribe(aLong -> {
                                                     if (resetTarget!=null) {
                                                         resetTarget.release();
                                                     }
                                                 });
                                                 Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
                                                     mDisposable.add(disposable);
                                                 }).subscribe(aLong -> {
                                                     // If the reset has not reported success within 2000
                                                     // ms, a failure dialog appears, but only while the
                                                     // fragment is visible and the activity is not
                                                     // finishing.
                                                     if (!restoreSuc.get()) {
                                                         if (isVisibleToUser && mActivity != null && !mActivity.isFinishing()) {
                                                             new IOSAlertDialog(mActivity).init()
                                                                     .setTitle(mActivity.getString(R.string.tips)).setMsg(mActivity.getString(R.string.resetDevFailure))
                                                                     .setPositiveButton(mActivity.getString(R.string.commit), view -> {

                                                                     }).setClickBlankCancellation(true).show();
                                                         }
                                                     }
                                                 });

                                             });

                                             // This runs as soon as the io work is scheduled,
                                             // before that cleanup finishes.
                                             isDragging = false;
                                         }

                                         @Override
                                         public void onError(Response<BaseBean<String>> response) {
                                             super.onError(response);
                                             if (dialog1 != null)
                                                 dialog1.dismiss();
                                             isDragging = false;
                                         }
                                     });

                                 } else {
                                     isDragging = true;
                                     //删除分享设备
                                     NetModel.getInstance().unShareDevice(deviceEntity.getDeviceUid(), UserManager.getInstance(App.context).getUserEntity().getUserAccount(), new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                                         @Override
                                         public void onSuccess(Response<BaseBean<String>> response) {
                                             Observable.just(deviceEntity).subscribeOn(Schedulers.io()).map(deviceEntity -> {
                                                 SharedPreferencesUtil.cleanUidSpValue(App.context, deviceEntity.getDeviceUid());//清空此设备的所有缓存
                                                 //移除camera列表内设备
                                                 CameraManager.getInstance().removeCamera(deviceEntity.getDeviceUid());
                                                 //移除数据库设备
                                                 EntityManager.getInstance().getDeviceEntityDao().deleteByKey(deviceEntity.getId());
                                                 SharedPreferencesUtil.setString(App.context, deviceEntity.getDeviceUid(), "888888");
                                                 //删除文件
                                                 FileUtil.getInstance(App.context).deleteAllMediaFiles(UserManager.getInstance(App.context).getMediaPath(), deviceEntity.getDeviceInfoId());
                                                 UserManager.getInstance(App.context).getUserEntity().resetDeviceEntityList();
                                                 return deviceEntity;

                                             }).observeOn(AndroidSchedulers.mainThread()).subscribe(deviceEntity1 -> {
                                                 //移除适配器内部列表
                                                 deviceListAdapter.getData().remove(rowWrapper);
                                                 deviceListAdapter.notifyDataSetChanged();
                                                 isDragging = false;
                                                 searchEmptyView.setVisibility(View.GONE);
                                                 if (CameraManager.getInstance().getCameras().isEmpty()) {
                                                     emptyView.setVisibility(View.VISIBLE);
                                                     searchButton.setVisibility(View.GONE);
                                                 } else {
                                                     emptyView.setVisibility(View.GONE);
                                                     if (CameraManager.getInstance().getCameras().size() > 3) {
                                                         searchButton.setVisibility(View.VISIBLE);
                                                     }
                                                 }
                                             });
                                         }

                                         @Override
                                         public void onError(Response<BaseBean<String>> response) {
                                             super.onError(response);
                                             if (dialog1 != null)
                                                 dialog1.dismiss();
                                             isDragging = false;
                                         }
                                     });
                                 }
                             }).setNegativeButton(getString(R.string.cancel), view -> {

                })
                             .setClickBlankCancellation(false).show();
    }

    /**
     * 请求位置权限
     */
    private void requestLocationPer(CameraWrapper cameraWrapper) {
        // Both location permissions are required before an AP camera is opened. Without them the
        // permission request runs, and the video opens from the grant callback.
        if (XXPermissions.isGranted(mActivity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            watchApDevice(cameraWrapper);
        } else {
            mActivity.requestPermission(mActivity, () -> watchApDevice(cameraWrapper),
                    getString(R.string.ApConnectDevPermissionRejectPrompt),
                    getString(R.string.ApConnectDevPermissionDescription),
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * With location services off, asks the user to open the location settings and stops there.
     * Otherwise it loads the stored AP password for this UID under key ap_pwd plus the UID,
     * falling back to the fixed default, and opens the video screen with the AP flag.
     */
    private void watchApDevice(CameraWrapper cameraWrapper) {
        if (!LocationUtil.isOPen(App.context)) {
            new IOSAlertDialog(mActivity).init()
                    .setTitle(App.context.getString(R.string.tips)).setMsg(App.context.getString(R.string.haveApDevice))
                    .setPositiveButton(App.context.getString(R.string.commit), view -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mActivity.startActivity(intent);

                    }).setNegativeButton(App.context.getString(R.string.cancel), view -> {
                    })
                    .setClickBlankCancellation(false)
                    .show();
        } else {
            String uid = cameraWrapper.getUid();
            cameraWrapper.setApPWd(SharedPreferencesUtil.getString(App.context, "ap_pwd" + uid, "888888"));
            DebugUtils.debug("uid" + uid);
            jumpToWatchAp(uid);
        }
    }

    //跳转看ap设备
    private void jumpToWatchAp(String uid) {
        DebugUtils.warn("jump", uid);
        Intent intent = new Intent(mActivity, WatchVideoActivity.class);
        intent.putExtra("UID", uid);
        intent.putExtra("AP", true);
        startActivity(intent);
    }

    /**
     * Merges one server device into temList. Each local row with the same UID, user and admin
     * flag, and a name without the AP_ prefix, is overwritten with the server's fields and added,
     * keeping the local object. If no local row matches, the server entity itself is added. Both
     * paths parse deviceConfigs JSON into iccid, capacity, operator and mandatoryRecharge.
     */
    private void updateLocalDeviceList(List<DeviceEntity> organizeDevs2, DeviceEntity deviceEntity, boolean isAdmin, Long userId) {
        // Ownership and the user come from which server list the device was in and from the
        // caller, not from the entity.
        deviceEntity.setUserId(userId);
        deviceEntity.setIsAdmin(isAdmin);
        boolean findSameDevice = false;
        for (int i = 0; i < organizeDevs2.size(); i++) {
            DeviceEntity device = organizeDevs2.get(i);
            boolean apMode = false;
            if (!TextUtils.isEmpty(device.getDeviceName()) && device.getDeviceName().startsWith("AP_")) {
                apMode = true;
            }
            // Several local rows can match; each is added, and removeDuplicates later keeps only
            // the first per UID.
            if (deviceEntity.getDeviceUid().equals(device.getDeviceUid()) && device.getUserId().equals(userId) && isAdmin == device.getIsAdmin() && apMode==false) {
                findSameDevice = true;
                //更新本地设备信息
                device.setDeviceUid(deviceEntity.getDeviceUid());
                device.setDevicePwd(deviceEntity.getDevicePwd());
                device.setDeviceAccount(deviceEntity.getDeviceAccount());
                device.setDeviceInfoId(deviceEntity.getDeviceInfoId());
                device.setDeviceStatus(deviceEntity.getDeviceStatus());
                device.setCreatedDate(deviceEntity.getCreatedDate());
                device.setDeviceConfigs(deviceEntity.getDeviceConfigs());
                device.setDeviceRemark(deviceEntity.getDeviceRemark());
                device.setDeviceName(deviceEntity.getDeviceName());
                device.setDeviceVersion(deviceEntity.getDeviceVersion());
                device.setOwnFlag(deviceEntity.getOwnFlag());
                device.setUpdatedDate(deviceEntity.getUpdatedDate());
                device.setIsAdmin(isAdmin);
                device.setPtz(deviceEntity.getPtz());
                device.setUserId(userId);
                device.setRecType(deviceEntity.getRecType());
                device.setStorageTime(deviceEntity.getStorageTime());
                device.setStatus(deviceEntity.getStatus());
                device.setIsOpenCloud(deviceEntity.getIsOpenCloud());
                device.setEndTime(deviceEntity.getEndTime());
                // A null charge from the server is stored as 0.
                device.setCharge(deviceEntity.getCharge()==null?0:deviceEntity.getCharge());//把原始消费的状态值更新上去
                DebugUtils.debug("charge:"+device.getCharge());
                // Only owned devices keep the dealer id; shared rows get an empty one.
                if (isAdmin){
                    device.setDealerId(deviceEntity.getDealerId());
                }else{
                    device.setDealerId("");//分享设备没有dealerID
                }
                String deviceConfigs = device.getDeviceConfigs();//设备配置
                DebugUtils.debug("deviceConfigs = " + deviceConfigs);
                // Example: configs {"iccid":"","operator":"X"} give iccid "", capacity "",
                // operator "X" and mandatoryRecharge "0". Malformed JSON is logged and leaves
                // these four fields as they were.
                if (!TextUtils.isEmpty(deviceConfigs)){
                    JSONObject object;
                    try {
                        object = new JSONObject(deviceConfigs);
                        if (object.has("iccid") && !TextUtils.isEmpty(object.getString("iccid"))) {//流量卡iccid
                            DebugUtils.debug("ICCID = "+object.getString("iccid"));
                            device.setIccid(object.getString("iccid"));
                        }else{
                            device.setIccid("");
                        }
                        if (object.has("capacity") && !TextUtils.isEmpty(object.getString("capacity"))) {
                            DebugUtils.debug("capacity = "+object.getString("capacity"));
                            device.setCapacity(TxtUtils.getCap(object.getString("capacity")));
                        }else{
                            device.setCapacity("");
                        }
                        if (object.has("operator") && !TextUtils.isEmpty(object.getString("operator"))) {//运营商
                            DebugUtils.debug("运营商 operator = "+object.getString("operator"));
                            device.setOperator(object.getString("operator"));
                        }else{
                            device.setOperator("");
                        }
                        if (object.has("mandatoryRecharge") && !TextUtils.isEmpty(object.getString("mandatoryRecharge"))) {//是否需要强制充值
                            DebugUtils.debug("是否需要强制充值 mandatoryRecharge = "+object.getString("mandatoryRecharge"));
                            device.setMandatoryRecharge(object.getString("mandatoryRecharge"));
                        }else{
                            device.setMandatoryRecharge("0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                temList.add(device);
            }
        }
        // No local row matched, so the server entity goes in as a new row after the same config
        // parsing.
        if (!findSameDevice) {
            deviceEntity.setCharge(deviceEntity.getCharge()==null?0:deviceEntity.getCharge());//把原始消费的状态值更新上去
            DebugUtils.debug("charge:" + deviceEntity.getCharge());
            String deviceConfigs = deviceEntity.getDeviceConfigs();//设备配置
            DebugUtils.debug("deviceConfigs = " + deviceConfigs);
            if (!TextUtils.isEmpty(deviceConfigs)){
                JSONObject object;
                try {
                    object = new JSONObject(deviceConfigs);
                    if (object.has("iccid") && !TextUtils.isEmpty(object.getString("iccid"))) {//流量卡iccid
                        DebugUtils.debug("ICCID = "+object.getString("iccid"));
                        deviceEntity.setIccid(object.getString("iccid"));
                    }else{
                        deviceEntity.setIccid("");
                    }
                    if (object.has("capacity") && !TextUtils.isEmpty(object.getString("capacity"))) {
                        DebugUtils.debug("capacity = "+object.getString("capacity"));
                        deviceEntity.setCapacity(TxtUtils.getCap(object.getString("capacity")));
                    }else{
                        deviceEntity.setCapacity("");
                    }
                    if (object.has("operator") && !TextUtils.isEmpty(object.getString("operator"))) {//运营商
                        DebugUtils.debug("运营商 operator = "+object.getString("operator"));
                        deviceEntity.setOperator(object.getString("operator"));
                    }else{
                        deviceEntity.setOperator("");
                    }
                    if (object.has("mandatoryRecharge") && !TextUtils.isEmpty(object.getString("mandatoryRecharge"))) {//是否需要强制充值
                        DebugUtils.debug("是否需要强制充值 mandatoryRecharge = "+object.getString("mandatoryRecharge"));
                        deviceEntity.setMandatoryRecharge(object.getString("mandatoryRecharge"));
                    }else{
                        deviceEntity.setMandatoryRecharge("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            temList.add(deviceEntity);
        }

    }

    /**
     * With location permission granted and location on, marks the camera whose UID wiFiUtil
     * reports as AP mode; if that UID is absent or unknown, every camera is reset to non-AP. A
     * Wi-Fi scan is then started, and any exception it throws is ignored.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (XXPermissions.isGranted(mActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION) && CommonUtil.isOPen(mActivity)) {
            String preUid = wiFiUtil.getCameraUid();
            if (preUid != null && CameraManager.getInstance().getCameraWrapper(preUid) != null) {
                CameraWrapper wrapper = CameraManager.getInstance().getCameraWrapper(preUid);
                wrapper.setApMode(true);
                DebugUtils.error("找到设备热点模式" + preUid);
            } else {
                for (CameraWrapper cameraWrapper : CameraManager.getInstance().getCameras()) {
                    cameraWrapper.setApMode(false);
                }
            }
        }
        deviceListAdapter.notifyDataSetChanged();
        // The first onStart after initView skips the reconnect; every later one calls
        // reconnectAll.
        if (isFirstIn) {
            isFirstIn = false;
        } else {
            CameraManager.getInstance().reconnectAll();
            DebugUtils.debug("不是第一次进入，重连设备");
        }
        try {
            wiFiUtil.startScan();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Handles the scanner result for request 188. For result_type 1 the decoded text is used: JSON
     * with code and deviceUid adds a shared device, and anything else goes to the add-device
     * connection flow. result_type 2 shows a parse-failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivity != null) {
            if (requestCode == 188) {
                // A result without extras is ignored.
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle.getInt("result_type") == 1) {
                        String uid = bundle.getString("result_string");
                        if (!TextUtils.isEmpty(uid)) {
                            // Share codes are recognised only by containing both code and
                            // deviceUid as text; a JSON parse error then shows the read-error
                            // toast and stops.
                            if (uid.contains("code") && uid.contains("deviceUid")) {
                                ShareBean shareBean = new ShareBean();
                                try {
                                    JSONObject jsonObject = new JSONObject(uid);
                                    shareBean.setCode(jsonObject.getString("code"));
                                    shareBean.setDeviceUid(jsonObject.getString("deviceUid"));
                                    // authorize and annunciator default to -1 when the code lacks
                                    // them.
                                    shareBean.setAuthorize(jsonObject.optInt("authorize", -1));
                                    shareBean.setAnnunciator(jsonObject.optInt("annunciator", -1));
                                } catch (Exception e) {
                                    MainToastUtil.showTxtToast(mActivity, getString(R.string.readQRcodeError), 1);
                                    return;
                                }
                                // A code containing "-" uses the request without permissions;
                                // other codes also send authorize and annunciator. Both paths end
                                // in shareSuccess.
                                if (shareBean.getCode().contains("-")) {
                                    NetModel.getInstance().addShareDevice(shareBean.getDeviceUid(), shareBean.getCode(), new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                                        @Override
                                        public void onSuccess(Response<BaseBean<String>> response) {
                                            shareSuccess();
                                        }
                                    });
                                } else {
                                    NetModel.getInstance().addShareDevice(shareBean.getDeviceUid(), shareBean.getCode(), shareBean.getAuthorize(), shareBean.getAnnunciator(), new BaseJsonCallBack<BaseBean<List<SharedDeviceBean>>>(mActivity) {
                                        @Override
                                        public void onSuccess(Response<BaseBean<List<SharedDeviceBean>>> response) {
                                            shareSuccess();
                                        }
                                    });
                                }

                            } else {
                                // Other text is passed through loadUid and then to
                                // AddDevUtils.connectDevice.
                                AddDevUtils.connectDevice(mActivity, loadUid(uid), false);
                            }

                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.ParseQRFailure), MainToastUtil.TOAST_TYPE.INFO);
                    }
                }

            }
        }
    }

    /**
     * Confirms the share and reloads the list so the new device appears.
     */
    private void shareSuccess() {
        MainToastUtil.showIconHToast(App.context, getString(R.string.addSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    //弹框输入设备名称
    private void showNameDialog(DeviceEntity deviceEntity) {
        // Builds the rename dialog for admin rows. An input that is empty after spaces are removed
        // shows a prompt instead of sending a request.
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mActivity);
        QMUIDialog dialog = builder.setTitle(getString(R.string.modifyNickname))
                            .setPlaceholder(getString(R.string.inputNicknameHere))
                            .setInputType(InputType.TYPE_CLASS_TEXT)
                            .addAction(0, getString(R.string.cancel), 2, (dialog1, index) -> {
                                dialog1.dismiss();
                            })
                            .addAction(0, getString(R.string.commit), 0, (dialog1, index) -> {
                                String text = builder.getEditText().getText().toString();
                                // replaceAll with a single space strips only spaces, not tabs or
                                // other whitespace, so "Front Door" becomes "FrontDoor".
                                text = text.replaceAll(" ", "");
                                if (!TextUtils.isEmpty(text) && !text.isEmpty()) {
                                    String finalText = text;
                                    Map<String, String> map = new HashMap<>(2);
                                    map.put("deviceName", finalText);
                                    map.put("deviceUid", deviceEntity.getDeviceUid());
                                    NetModel.getInstance().updateDeviceInfo(map, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                                        @Override
                                        public void onSuccess(Response<BaseBean<String>> response) {
                                            dialog1.dismiss();
                                            // Once the server accepts the name, a
                                            // RefreshDeviceListEvent is posted, which
                                            // onDeviceListChanged throttles to one per 2000 ms.
                                            // Stored alarms for this UID get the new name on the
                                            // io thread, and the live camera's alias is set too.
                                            EventBus.getDefault().post(new RefreshDeviceListEvent());
                                            Observable.just(finalText).subscribeOn(Schedulers.io()).subscribe(text1 -> {
                                                //查询告警消息,改变告警消息的设备昵称
                                                List<AlarmEntity> alarms = EntityManager.getInstance().getAlarmEntityDao().queryBuilder().where(AlarmEntityDao.Properties.DeviceUid.eq(deviceEntity.getDeviceUid())).list();
                                                if (alarms!=null && alarms.size()>0) {
                                                    for (AlarmEntity alarmEntity : alarms) {
                                                        alarmEntity.setDeviceName(finalText);
                                                    }
                                                    EntityManager.getInstance().getAlarmEntityDao().updateInTx(alarms);
                                                    EventBus.getDefault().postSticky(new AlarmEntity());
                                                }
                                            });
                                            CameraWrapper cameraWrapper = CameraManager.getInstance().getCameraWrapper(deviceEntity.getDeviceUid());
                                            if (cameraWrapper != null) {//修改设备资料成功,改变p2p设备昵称
                                                cameraWrapper.getmCamera().setDeviceAlias(finalText, aBoolean -> {
                                                    DebugUtils.error("修改别名、" + aBoolean);
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    ToastUtil.showToast(R.string.pleaseInputName);
                                }


                            }).create();
        ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setTextSize(15);
        ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setGravity(Gravity.CENTER);
        // Input is capped at 15 characters.
        builder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        dialog.show();
    }


    /**
     * Receives camera status changes on the main thread and forwards them unless the activity is
     * finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraStausChanged(CameraStatusEvent cameraStatusEvent) {
        DebugUtils.debug("onCameraStausChanged:" + cameraStatusEvent.toString());
        if (mActivity != null && !mActivity.isFinishing()) {
            notifyDeviceList(cameraStatusEvent);
        }
    }

    /**
     * Skipped while a refresh runs. Within 15000 ms of initTitle, or for events without a UID,
     * redraws are batched: each event cancels the pending timer and starts a 1200 ms one. So five
     * events 300 ms apart give one full redraw 1200 ms after the last. Later events with a UID
     * refresh only that row.
     */
    private void notifyDeviceList(CameraStatusEvent cameraStatusEvent) {
        if (isFreshing) {//服务器刷新中
            return;
        }
        if (System.currentTimeMillis()-initTime > 15000 && cameraStatusEvent!=null && !TextUtils.isEmpty(cameraStatusEvent.getUid())){
            itemRefresh(cameraStatusEvent.getUid());
        }else {
            if (refreshTimer != null && !refreshTimer.isDisposed()) {
                refreshTimer.dispose();//清除上次刷新
            }
            refreshTimer = Observable.timer(1200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> mDisposable.add(disposable)).subscribe(aLong -> {
                DebugUtils.debug("全局刷新");
                deviceListAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * An empty UID redraws the whole list. Otherwise the first qualifying row with that UID is
     * refreshed alone, and when no row qualifies the whole list is redrawn.
     */
    private void itemRefresh(String uid) {
        if (TextUtils.isEmpty(uid)) {
            deviceListAdapter.notifyDataSetChanged();
            return;
        }
        List<CameraWrapper> datas = deviceListAdapter.getData();
        for (int i = 0; i < datas.size(); i++) {
            if (uid.equals(datas.get(i).getUid()) && i<deviceListAdapter.getData().size()-1) {
                DebugUtils.debug("局部刷新设备列表:"+datas.get(i).getUid());
                deviceListAdapter.notifyItemChanged(i);
                return;
            }
        }
        deviceListAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes every row whose UID matches the event, not only the first, unless a refresh is
     * running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkOnLineStatus(CheckOnLineEvent checkOnLineEvent) {
        if (isFreshing) {//服务器刷新中
            return;
        }
        for (int i = 0; i < deviceListAdapter.getData().size(); i++) {
            if (deviceListAdapter.getData().get(i).getUid().equals(checkOnLineEvent.getUid())) {
                deviceListAdapter.notifyItemChanged(i);
            }
        }

    }

    /**
     * Acts on at most one event per 2000 ms and drops the rest rather than deferring them.
     * Example: with events at 0, 1500 and 2500 ms, the first and third are handled and the second
     * is dropped. ifRequestServer chooses a full server reload over a plain redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListChanged(RefreshDeviceListEvent refreshDeviceListEvent) {
        if (mActivity != null && !mActivity.isFinishing() && !isFreshing) {
            long timeMiles = System.currentTimeMillis();
            if (timeMiles - lastTimeRefresh > 2000) {
                lastTimeRefresh = timeMiles;
                if (refreshDeviceListEvent.ifRequestServer) {//需要从服务器刷新
                    DebugUtils.error("收到刷新消息");
                    refreshLayout.autoRefresh();
                } else {
                    deviceListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugUtils.warn("onHiddenChanged" + hidden);
    }

    @Override
    public void hide() {

    }

    /**
     * Reloads when App.mainRvListRefresh was set while the screen was away; the flag is cleared
     * first, so the reload runs once.
     */
    @Override
    public void show() {
        if (mActivity != null && !mActivity.isFinishing() && refreshLayout != null && App.mainRvListRefresh) {//回到首页,刷新列表
            App.mainRvListRefresh = false;
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Reads this user's rows on the io thread, deleting any with an empty UID. On the main thread,
     * if location is on and the SSID contains camera_, the AP UID is derived from it, and a
     * matching AP_ row is then shown alone with no server call. Otherwise the server merge runs,
     * or, with no network, the refresh ends with a toast.
     */
    private void ApLocal() {//从数据库获取app手机内部设备列表
        Disposable disposable = Observable.create((ObservableOnSubscribe<List<DeviceEntity>>) emitter -> {
            DeviceEntityDao deviceEntityDao = EntityManager.getInstance().getDeviceEntityDao();
            List<DeviceEntity> localList = deviceEntityDao.queryBuilder().where(DeviceEntityDao.Properties.UserId.eq(UserManager.getInstance(App.context).getUserEntity().getId())).list();

            List<DeviceEntity> newDevs = new ArrayList<>();
            for (DeviceEntity deviceEntity : localList) {
                if (TextUtils.isEmpty(deviceEntity.getDeviceUid())) {
                    deviceEntityDao.delete(deviceEntity);
                } else {
                    newDevs.add(deviceEntity);
                }
            }
            emitter.onNext(newDevs);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            String apUid = "";
            // With location off the SSID is not checked, apUid stays empty and the server path is
            // taken.
            boolean isOpenLocation = CommonUtil.isOPen(mActivity);
            if (isOpenLocation) {//ap模式
                //获取当前连接的ap热点
                String ssid = wiFiUtil.getSSID();
                DebugUtils.debug("当前Wifi SSID:" + ssid);
                if (ssid.contains("camera_")) {
                    String preUid = CommonUtil.getApDevUid(ssid);
                    apUid = preUid;
                }
            }
            List<Long> devIds = new ArrayList<>();
            List<DeviceEntity> currentWifiApList = new ArrayList<>();
            List<DeviceEntity> apDevs = new ArrayList<>();
            boolean findCurrentWifiAp = false;
            for (DeviceEntity device : list) {
                if (!TextUtils.isEmpty(device.getDeviceName()) && !TextUtils.isEmpty(device.getDeviceUid())) {
                    if (device.getDeviceName().startsWith("AP_")) {
                        // Only the first AP_ row with the joined UID is taken.
                        if (!TextUtils.isEmpty(apUid) && device.getDeviceUid().equals(apUid) && currentWifiApList.isEmpty()) {//连接的是ap热点,列表对应uid的不为空
                            currentWifiApList.add(device);
                            DebugUtils.debug("找到ap设备实例");
                            findCurrentWifiAp = true;//找到与当前uid
                        }
                        // AP rows are collected once per database id.
                        if (!devIds.contains(device.getId())) {
                            devIds.add(device.getId());//去除重复设备
                            apDevs.add(device);
                            DebugUtils.debug("添加ap设备实例:" + device);
                        }
                    }
                }
            }
            if (findCurrentWifiAp) {//当前连接了ap热点
                getLocalDeviceList(currentWifiApList);
            } else {
                //无网络的处理
                if (!NetUtil.isNetworkAvailable(App.context)) {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.noAvailableNet), MainToastUtil.TOAST_TYPE.FAILURE);
                    isFreshing = false;
                    refreshLayout.finishRefresh();
                    return;
                }
                //网络数据请求设备列表
                refreshListView(apDevs);
            }

        }, e -> {
            // On any error the list is redrawn as it stood and the refresh ends.
            e.printStackTrace();
            deviceListAdapter.notifyDataSetChanged();
            isFreshing = false;
            refreshLayout.finishRefresh();
        });
        // Tracked with the fragment's other subscriptions in mDisposable.
        mDisposable.add(disposable);
    }

    private void getLocalDeviceList(List<DeviceEntity> currentWifiApList) {

        // Loads the joined AP camera into CameraManager with the AP flag, shows only the AP
        // cameras, picks the empty view from that list and ends the refresh.
        CameraManager.getInstance().updateCameras(currentWifiApList, true);
        deviceList = CameraManager.getInstance().getApCameras();
        DebugUtils.error(deviceList.size() + "---------------------------------" + currentWifiApList.size());
        deviceListAdapter.getData().clear();
        deviceListAdapter.notifyDataSetChanged();
        deviceListAdapter.setNewData(deviceList);
        searchEmptyView.setVisibility(View.GONE);
        if (deviceList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        isFreshing = false;
        refreshLayout.finishRefresh();
    }

    /**
     * Fetches the server's owned and shared lists, rebuilds this user's device table on the io
     * thread, and then pushes the non-AP rows to CameraManager. isFreshing is cleared and the pull
     * is finished once the database merge has ended.
     */
    private void refreshListView(List<DeviceEntity> apDevs) {//刷新从服务器上验证过的设备列表
        NetModel.getInstance().getDevices(new BaseJsonCallBack<BaseBean<DeviceData>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<DeviceData>> response) {
                // A null data field ends the refresh without touching the list.
                DeviceData data = response.body().getData();
                if (data != null) {
                    Disposable disposable = Observable.just(data).subscribeOn(Schedulers.io()).map(data1 -> {
                        long userId = UserManager.getInstance(App.context).getUserEntity().getId();
                        DeviceEntityDao deviceEntityDao = EntityManager.getInstance().getDeviceEntityDao();
                        // Snapshot of this user's current rows. updateLocalDeviceList reuses
                        // matched objects from it, and what remains is deleted below.
                        List<DeviceEntity> organizeDevs2 = deviceEntityDao.queryBuilder().where(DeviceEntityDao.Properties.UserId.eq(userId)).list();
                        /*
                         * 服务器无这个设备，直接删除本地数据库设备
                         * 服务器有新设备，直接新增至本地数据库设备
                         * */
                        if (temList != null) {
                            // temList is reused across refreshes, so it is emptied before the
                            // merge.
                            temList.clear();
                        }
                        //列表设备权限和账号都一致，则直接覆盖，防止重复添加
                        List<DeviceEntity> devices = data1.getDevices();
                        if (devices != null) {
                            for (int i = 0; i < devices.size(); i++) {
                                DeviceEntity device = devices.get(i);
                                updateLocalDeviceList(organizeDevs2, device, true, userId);
                            }
                        }
                        List<DeviceEntity> sharedevices = data1.getSharedevices();
                        if (sharedevices != null) {
                            for (int i = 0; i < sharedevices.size(); i++) {
                                DeviceEntity device = sharedevices.get(i);
                                updateLocalDeviceList(organizeDevs2, device, false, userId);
                            }
                        }
                        // Checked against the merged rows before they are deduplicated and
                        // written.
                        checkWatchvideoChageChangeEvent();
                        if (organizeDevs2 != null) {
                            //删除本地旧设备记录
                            Iterator<DeviceEntity> iterator = organizeDevs2.iterator();
                            while (iterator.hasNext()) {
                                DeviceEntity organizeDev = iterator.next();
                                // The first AP_ row is taken out of the delete set and so
                                // survives. All other old rows for the user are deleted, including
                                // any further AP_ rows.
                                if (organizeDev.getDeviceName().startsWith("AP_")) {//保留第一个ap设备，不从数据库删除
                                    iterator.remove();
                                    break;
                                }
                            }
                            // Old rows are deleted before the merged rows are inserted; matched
                            // rows are the reused objects, so they go back in carrying the id they
                            // were read with.
                            deviceEntityDao.deleteInTx(organizeDevs2);
                        }
                        // Duplicates by UID are dropped, keeping the first. Owned devices were
                        // added before shared ones, so an owned entry wins over a shared one with
                        // the same UID.
                        removeDuplicates(temList);
                        deviceEntityDao.insertInTx(temList);
                        // The table is read back, and AP_ rows are removed from the result, so
                        // CameraManager receives only the server's devices.
                        List<DeviceEntity> organizeDevs = deviceEntityDao.queryBuilder().where(DeviceEntityDao.Properties.UserId.eq(userId)).list();
                        Iterator<DeviceEntity> iterator = organizeDevs.iterator();
                        while (iterator.hasNext()) {
                            DeviceEntity organizeDev = iterator.next();
                            String deviceName = organizeDev.getDeviceName();
                            String deviceUid = organizeDev.getDeviceUid();
                            if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceUid) && deviceName.startsWith("AP_")) {
                                iterator.remove();
                            }
                        }
                        UserManager.getInstance(App.context).getUserEntity().resetDeviceEntityList();
                        return organizeDevs;
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(deviceEntities -> {
                        DebugUtils.debug("刷新后更新Entity设备数量:" + deviceEntities.size());
                        //在主线程更新列表
                        CameraManager.getInstance().updateCameras(deviceEntities, false);
                        List<CameraWrapper> filterList = filterDevices();
                        refreshDevAdapter(filterList);
                        initNewbieGuide();
                        isFreshing = false;
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }, e -> {
                        // Merge failures are logged and reported to the server, and the refresh
                        // ends with the old list still shown.
                        e.printStackTrace();
                        DebugUtils.recordCatchLog(e);
                        NetModel.getInstance().upLoadExceptionLog(DebugUtils.getDetailedExceptionInfo(e));//上传异常日志
                        DebugUtils.error("刷新列表异常:", e.getMessage());
                        isFreshing = false;
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    });
                    mDisposable.add(disposable);
                } else {
                    isFreshing = false;
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean<DeviceData>> response) {
                // A failed server fetch ends the refresh, clears the shown rows and leaves the
                // empty view visible.
                super.onError(response);
                DebugUtils.error("获取服务器列表失败");
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    isFreshing = false;
                }
                if (emptyView != null && deviceListAdapter != null) {
                    deviceListAdapter.getData().clear();
                    deviceListAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    searchEmptyView.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * When App.watchvideoChageChangeEvent is set, posts a sticky WatchvideoChageChangeEvent with
     * value 0 for each merged row whose charge is null or 0.
     */
    private void checkWatchvideoChageChangeEvent() {
        if (temList!=null && !temList.isEmpty() && App.watchvideoChageChangeEvent) {
            for (DeviceEntity deviceEntity : temList) {
                if (deviceEntity.getCharge() == null || deviceEntity.getCharge()==0){//充值过期
                    EventBus.getDefault().postSticky(new WatchvideoChageChangeEvent(deviceEntity.getDeviceUid(), 0));//看视频限制
                }
            }
        }
    }

    /**
     * Removes later entries whose deviceUid was already seen, keeping the first of each in place.
     * Indices are removed from the highest down, so earlier removals do not shift later ones.
     * Example: UIDs A, B, A, C, B give indices 2 and 4, removed as 4 then 2, leaving A, B, C. A
     * null UID counts as a value too, so only the first null stays.
     */
    public static void removeDuplicates(List<DeviceEntity> deviceEntities) {
        Set<String> deviceUids = new HashSet<>(); // 用于存储已经出现过的 deviceUid
        List<Integer> indicesToRemove = new ArrayList<>(); // 存储需要删除的元素的索引

        for (int i = 0; i < deviceEntities.size(); i++) {
            DeviceEntity deviceEntity = deviceEntities.get(i);
            String currentUid = deviceEntity.getDeviceUid();
            if (deviceUids.contains(currentUid)) {
                indicesToRemove.add(i); // 记录需要删除的索引
            } else {
                deviceUids.add(currentUid); // 将 deviceUid 添加到集合中
            }
        }

        // 从列表中删除重复的元素 (注意：逆序删除，避免索引错乱)
        for (int i = indicesToRemove.size() - 1; i >= 0; i--) {
            int indexToRemove = indicesToRemove.get(i);
            // indexToRemove is an int, so remove(int) deletes by position, not by object.
            deviceEntities.remove(indexToRemove);
        }
    }

    //是否有通知使用权
    private boolean isNoticeMonitorPermission() {
        // Reads the secure setting that lists enabled notification listeners as colon-separated
        // flattened component names, and returns true if any belongs to this package. Example:
        // "pkg.a/.ListenerA:pkg.b/.ListenerB" matches when this package is pkg.a. Returns false
        // with no activity or an empty setting.
        boolean enable = false;
        if (mActivity != null) {
            String packName = mActivity.getPackageName();
            final String flat = Settings.Secure.getString(mActivity.getContentResolver(), "enabled_notification_listeners");
            if (!TextUtils.isEmpty(flat)) {
                String[] names = flat.split(":");
                for (int i = 0; i < names.length; i++) {
                    final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    if (cn != null) {
                        if (TextUtils.equals(packName, cn.getPackageName())) {
                            enable = true;
                        }
                    }
                }
            }
        }
        return enable;
    }


    /**
     * Clears App.isConfigWifi and, like show, runs a one-time reload when App.mainRvListRefresh is
     * set.
     */
    @Override
    public void onResume() {
        super.onResume();
        App.isConfigWifi = false;
        if (mActivity != null && !mActivity.isFinishing() && refreshLayout != null && App.mainRvListRefresh) {//回到首页,刷新列表
            App.mainRvListRefresh = false;
            refreshLayout.autoRefresh();
        }
    }


    /**
     * Receives the popup choice: the add-device label opens AddDeviceActivity, and any other label
     * opens the QR scanner after the permission check.
     */
    @Override
    public void onClick(String str) {
        if (str.equals(getString(R.string.addDevice))) {
            startActivity(new Intent(getActivity(), AddDeviceActivity.class));
        } else {
            applyPerOpenQrCode();

        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Only this callback acts; the other two TextWatcher methods are empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {//根据输入内容开始搜索
        startSearchTimer();
    }

    /**
     * Debounces typing: each edit disposes the pending timer and starts a new 500 ms one. So
     * typing "cam" quickly filters once, 500 ms after the last letter. Empty or missing text
     * clears the keyword and shows all devices.
     */
    private void startSearchTimer() {
        if (searchAiTimer != null && !searchAiTimer.isDisposed()) {
            searchAiTimer.dispose();//连续输入，持续清除
        }
        searchAiTimer = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tmp -> {
            if (et_searchText != null && et_searchText.getText() != null) {
                searchDevKeyWord = et_searchText.getText().toString();
                if (!TextUtils.isEmpty(searchDevKeyWord)) {
                    List<CameraWrapper> filterList = filterDevices();
                    refreshDevAdapter(filterList);
                } else {
                    searchClean();
                }
            } else {
                searchClean();
            }
        });
    }

    /**
     * Current search text; null or empty means no filter. The move-to-top action also reads it to
     * decide which list to renumber.
     */
    private String searchDevKeyWord;

    /**
     * Resets the keyword and refills the adapter with the unfiltered camera list.
     */
    private void searchClean() {
        searchDevKeyWord = "";
        List<CameraWrapper> filterList = filterDevices();
        refreshDevAdapter(filterList);
    }

    /**
     * Replaces the adapter data with filterList and picks the placeholder. An empty result with a
     * keyword shows the search-empty view and keeps the search button, so the bar can be closed.
     * An empty result without one shows the add-device empty view and hides the button. A
     * non-empty list posts CloudOrderEvent and shows the search button for more than three
     * devices; with three or fewer, the button's visibility is left as it was.
     */
    private void refreshDevAdapter(List<CameraWrapper> filterList) {
        DebugUtils.debug("刷新设备数量:" + filterList.size());
        deviceListAdapter.getData().clear();
        deviceListAdapter.notifyDataSetChanged();
        deviceListAdapter.setNewData(filterList);
        if (filterList.isEmpty()) {
            if (!TextUtils.isEmpty(searchDevKeyWord)) {//搜索结果为空
                searchButton.setVisibility(View.VISIBLE);
                searchEmptyView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                searchEmptyView.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            EventBus.getDefault().post(new CloudOrderEvent());
            searchEmptyView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            if (filterList.size() > 3) {
                searchButton.setVisibility(View.VISIBLE);
            }
        }
    }


    //加入关键词搜索过滤
    private List<CameraWrapper> filterDevices() {
        // Reloads deviceList from CameraManager first, so the filter always runs on the full list,
        // not on earlier results.
        deviceList = CameraManager.getInstance().getCameras();
        // With no keyword the full list itself is returned, not a copy.
        if (deviceList == null || deviceList.isEmpty() || TextUtils.isEmpty(searchDevKeyWord)) {
            return deviceList;
        } else {
            List<CameraWrapper> resultDevs = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                CameraWrapper cameraWrapper = deviceList.get(i);
                //不区分大小写搜索
                if (cameraWrapper != null && cameraWrapper.getDeviceEntity() != null && cameraWrapper.getDeviceEntity().getDeviceName().toLowerCase().contains(searchDevKeyWord.toLowerCase())) {
                    resultDevs.add(cameraWrapper);
                }
            }
            return resultDevs;
        }
    }
}
