/*
 * Lists nearby Wi-Fi access points and, when the user taps one, continues device setup in one of
 * two modes chosen by the "ConfigWifi" argument. initView starts queryCameras, which rescans every
 * five seconds and replaces both the adapter data and apList, so a tapped position indexes the
 * list last shown. The click handler parses uid and deviceType from the tapped SSID, stops the
 * scan and calls connectDeviceAp. That method either asks the server about the uid and opens
 * WifiConfigFragment, or registers the hotspot as a camera and launches a video activity. Scanning
 * restarts on any branch that cannot move on, and onDestroyView disposes the subscriptions.
 */
package com.sybelio.monitor.add_device;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.baseview.ApAddRadarView;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.WatchVideoActivity;
import com.sybelio.monitor.babyCamera.LiveVideoActivity;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.CheckDevIsBindBean;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.newadddevice.apconnect.WifiConfigFragment;
import com.sybelio.monitor.ui.adpter.ApDeviceAdapter;
import com.sybelio.monitor.ui.views.SimpleMiddleDividerItemDecoration;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.WiFiUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ApAddListFragment extends BaseFragment {
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    @BindView(R.id.topbar)
    QMUITopBar topbar;


    @BindView(R.id.recyclerView_ap)
    RecyclerView recyclerViewAp;

    @BindView(R.id.apAddRadarView)
    ApAddRadarView apAddRadarView;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    private List<ScanResult> apList;

    private boolean ap;
    private boolean configWifi;

    private ApDeviceAdapter apDeviceAdapter;
    private List<DeviceEntity> deviceEntityList = new ArrayList<>();
    private int type;
    private WiFiUtil wiFiUtil;
    private String ssid;
    private String pwd;
    private String deviceType;
    private String uid;

    /**
     * Asks the user to join the hotspot named ssid by hand. Both the Open button and dismissing
     * the dialog open the system Wi-Fi settings, and blank taps cannot cancel it. Nothing is shown
     * for a null or finishing activity.
     */
    public static void notConnectCurAp(Activity activity, String ssid) {
        if (activity != null && !activity.isFinishing())
            new IOSAlertDialog(activity)
                    .init()
                    .setTitle(activity.getString(R.string.tips))
                    .setMsg(String.format(activity.getString(R.string.PleaseManuallyConnectToTheDeviceHotspot), ssid))
                    .setPositiveButton(activity.getString(R.string.Open), view -> {
                        WiFiUtil.openSysSettingWifi(activity);
                    }).setIosDialogDismissListen(() -> WiFiUtil.openSysSettingWifi(activity))
                    .setClickBlankCancellation(false)
                    .show();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_ap_add_list;
    }

    /**
     * Reads the setup arguments. Bundle.getBoolean returns false for a missing key, so without
     * "ConfigWifi" the direct-hotspot path in connectDeviceAp is taken.
     */
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        Bundle arguments = getArguments();
        DebugUtils.error("进入APadlist");
        if (arguments != null) {
            ssid = arguments.getString("SSID");
            pwd = arguments.getString("PWD");
            ap = arguments.getBoolean("AP");
            configWifi = arguments.getBoolean("ConfigWifi");
            if (CommonUtil.isNull(pwd)) {
                type = 0;
            } else {
                type = 1;
            }
        }
    }

    /**
     * Config mode shows the add-device title and hides the tips text. AP mode keeps the tips
     * visible.
     */
    @Override
    protected void initTitle() {
        if (!configWifi) {
            topbar.setTitle(getString(R.string.ApMode));
        } else {
            topbar.setTitle(getString(R.string.addDevice));
            tv_tips.setVisibility(View.GONE);
        }
        topbar.addLeftBackImageButton().setOnClickListener(view -> back());
    }

    /**
     * The adapter is created before scanning starts because the first scan tick fills it. If
     * WiFiUtil or queryCameras throws, a toast is shown and the method returns before the
     * RecyclerView gets its layout manager and adapter.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        apDeviceAdapter = new ApDeviceAdapter();
        try {
            wiFiUtil = WiFiUtil.getInstance(App.context);
            queryCameras();
        } catch (Exception e) {
            DebugUtils.error("wifi出错了"+e.getMessage());
            MainToastUtil.showTxtToast(App.context, "wifi出错了", Toast.LENGTH_SHORT);
            return;
        }
        initRecyclerview();
    }

    private void initRecyclerview() {
        recyclerViewAp.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerViewAp.addItemDecoration(new SimpleMiddleDividerItemDecoration(mActivity));
        recyclerViewAp.setAdapter(apDeviceAdapter);
        // uid and deviceType are cleared on every tap, so a tap on a non-camera SSID does not
        // reuse values from an earlier camera selection.
        apDeviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            DebugUtils.error("ssid" + ssid + "*" + pwd);
            String SSID = apList.get(position).SSID;
            uid = null;
            deviceType = null;
            // Example: "camera_2da_ABC123" finds the second underscore at 10, so uid is "ABC123"
            // and deviceType is "2da". With no second underscore, indexOf returns -1 and uid
            // becomes the whole SSID. Other SSIDs leave uid and deviceType null.
            if (SSID != null && SSID.startsWith("camera_")) {
                int i = SSID.indexOf("_",7);//第二个下划线位置
                DebugUtils.debug("第二个下划线位置" + i);
                uid = SSID.substring(i + 1);
                String[] strings = SSID.split("_");
                if (strings.length >= 2) {
                    deviceType = strings[1];
                }
                DebugUtils.error(uid);
            }
            // Scanning stops on a tap and is restarted if no connection follows.
            if (searchLanSub != null) {
                searchLanSub.dispose();
            }
            connectDeviceAp(SSID);
        });
    }


    private Disposable searchLanSub;

    /**
     * Each call replaces searchLanSub with a new subscription. interval emits at once and then
     * every five seconds.
     */
    private void queryCameras() {
        // map runs on the interval's background scheduler, so startScan stays off the main thread.
        // A failed scan is only logged, and the tick still goes on to refresh the list.
        searchLanSub = Observable.interval(0, 5, TimeUnit.SECONDS).map(aLong -> {
            try {
                wiFiUtil.startScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return aLong;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    List<ScanResult> scanResults = wiFiUtil.getApList();
                    apList = scanResults;
                    apDeviceAdapter.setNewData(scanResults);
                });
    }

    /**
     * Disposing here stops the timer from touching the adapter after the view is gone. Each
     * subscription is disposed only if it exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchLanSub != null) {
            searchLanSub.dispose();
        }
        if (waitToAddSub != null) {
            waitToAddSub.dispose();
        }
    }

    private Disposable waitToAddSub;

    /**
     * Does nothing while the fragment is not visible. This happens after the tap handler has
     * already disposed the scan.
     */
    private void connectDeviceAp(String ap_ssid) {
        if (!isVisible())
            return;
        // With location services off, the user is prompted to turn on GPS and scanning resumes so
        // the list keeps refreshing.
        if (!LocationUtil.isOPen(mActivity)) {
            CommonUtil.openGPS_Dialog(mActivity, mActivity.getString(R.string.PleaseOpenGPS));
            queryCameras();
            return;
        }
        // Configuration mode needs a uid parsed from a camera SSID. If the bind check returns null
        // data, scanning resumes.
        if (configWifi) {
            if (!TextUtils.isEmpty(uid)) {
                String userID = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
                NetModel.getInstance()
                        .checkDeviceIsBind(userID, uid, new BaseJsonCallBack<BaseBean<CheckDevIsBindBean>>(mActivity) {
                            @Override
                            public void onSuccess(Response<BaseBean<CheckDevIsBindBean>> response) {
                                // Non-null data means the server recognised the uid. Its
                                // dual-frequency flag goes to WifiConfigFragment along with the
                                // uid.
                                CheckDevIsBindBean checkDevIsBindBean = response.body().getData();
                                if (checkDevIsBindBean != null) {
                                    Bundle wifiConfigArgs = new Bundle();
                                    wifiConfigArgs.putString("UID", uid);
                                    wifiConfigArgs.putBoolean("DUAL_FREQUENCY", checkDevIsBindBean.getDevNetMode(CheckDevIsBindBean.DevNetMode.DUAL_FREQUENCY));
                                    WifiConfigFragment wifiConfigFragment = new WifiConfigFragment();
                                    wifiConfigFragment.setArguments(wifiConfigArgs);
                                    // The config fragment is recorded on the helper's stack and
                                    // then replaces this fragment under the tag
                                    // "WifiConfigFragment".
                                    ApAddListFragment.this.getFragmentHelper().addToStack(wifiConfigFragment);
                                    ApAddListFragment.this.addFragmentByReplace(ApAddListFragment.this, wifiConfigFragment, "WifiConfigFragment");
                                } else if (getView() != null) {
                                    queryCameras();
                                }
                            }
                        });
            } else {
                // No uid means the tapped SSID was not a camera_ hotspot, so the user is told to
                // pick a valid one and scanning resumes.
                MainToastUtil.showIconHToast(mActivity, getString(R.string.PleaseChooseEffectiveOneAp), MainToastUtil.TOAST_TYPE.INFO);
                queryCameras();
            }
        } else {//直接连摄像头热点
            // Old records for the same uid are deleted before the hotspot camera is added, so
            // repeated setup does not leave duplicate entries.
            if (!TextUtils.isEmpty(uid)) {
                CameraManager.getInstance().deleteDeviceByUid(uid);
                CameraManager.getInstance().removeCamera(uid);
            }
            CameraManager.getInstance().addApCamera(uid, ap_ssid);
            // Notifies EventBus subscribers that the device list changed.
            EventBus.getDefault().post(new RefreshDeviceListEvent());
            Intent intent;
            // Example: SSID "camera_2DA_X1" gives deviceType "2DA", which matches
            // case-insensitively and opens LiveVideoActivity. "camera_abc_X1" opens
            // WatchVideoActivity.
            if (!TextUtils.isEmpty(deviceType) && deviceType.equalsIgnoreCase("2da")) {
                intent = new Intent(mActivity, LiveVideoActivity.class);
            } else {
                intent = new Intent(mActivity, WatchVideoActivity.class);
            }
            intent.putExtra("UID", uid);
            // The "AP" extra set to true marks the session as a direct hotspot connection.
            intent.putExtra("AP", true);
            startActivity(intent);
            // Closes the setup screen once the video activity is started.
            finish();
        }
    }

    /**
     * True only when the SSID reported by WiFiUtil equals the argument exactly, with case
     * counting.
     */
    private boolean isConnectCurWifi(String ssid) {
        return wiFiUtil.getSSID().equals(ssid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The radar animation resumes only if the view is currently shown. onPause stops it
        // whatever its state.
        if (apAddRadarView != null && apAddRadarView.getVisibility() == View.VISIBLE)
            apAddRadarView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (apAddRadarView != null)
            apAddRadarView.stop();
    }
}
