/*
 * Screen in the add-device flow where the user confirms the phone's current Wi-Fi network and its
 * password, after which the phone is switched onto the network named by device_ssid. Location
 * permission is requested from initView, and once it is granted getWifiList creates wiFiUtil and
 * shows the current SSID. Each onStart refreshes the SSID and fills the password saved for it.
 * Pressing next validates the input, saves the pair, starts a scan and runs connectDeviceAp, which
 * after a delay pushes ApAddFragment, or falls back to ApManualFragment on an error. The info link
 * runs the same switch but opens WatchVideoActivity instead. The fields ssid, pwd and wiFiUtil are
 * shared across all these steps.
 */
package com.sybelio.monitor.add_device;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.WatchVideoActivity;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.base.PermissionRetCall;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.WifiEntity;
import com.sybelio.monitor.greendao.WifiEntityDao;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.WiFiUtil;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApSetWifiFragment extends BaseFragment {

    /**
     * Set in getWifiList only after location permission is granted; until then onStart returns
     * without doing anything.
     */
    private WiFiUtil wiFiUtil;
    private List<ScanResult> wifiList = new ArrayList<>();
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.iv_wifiIcon)
    ImageView ivWifiIcon;
    @BindView(R.id.tv_ssid)
    TextView tvSsid;
    @BindView(R.id.iv_arrowDown)
    ImageView ivArrowDown;
    @BindView(R.id.rl_wifi)
    RelativeLayout rlWifi;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.cbx_pwd)
    CheckBox cbxPwd;
    @BindView(R.id.rl_pwd)
    RelativeLayout rlPwd;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.ll_content)
    RelativeLayout llContent;
    /**
     * ssid and pwd hold the values last shown or typed and are read by onStart, the click handler,
     * toManualAdd and connectDeviceAp; device_ssid and uid come from the arguments and may be
     * null.
     */
    private String ssid, pwd, uid, device_ssid;
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;


    @Override
    protected void initTitle() {
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
        topbar.setTitle(R.string.configureWifi);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (wiFiUtil == null)
            return;
        // Only a checkState() result of 3 reads the SSID; any other value shows a tip whose button
        // opens the system Wi-Fi settings.
        if (wiFiUtil.checkState() == 3) {
            // Every double quote is removed, so a value reported as "Home" is shown as Home and
            // used as the lookup key.
            ssid = wiFiUtil.getSSID().replace("\"", "");
            tvSsid.setText(ssid);
            Observable.just(ssid)
                    .subscribeOn(Schedulers.io())
                    .map(name -> {
                        // Runs on the io scheduler and returns the password saved for this SSID,
                        // or an empty string when none was stored, so the field is emptied rather
                        // than left holding text from a previous network.
                        WifiEntity unique = EntityManager.getInstance().getWifiEntityDao().queryBuilder().where(WifiEntityDao.Properties.Ssid.eq(name)).unique();
                        if (unique != null) {
                            return unique.getPwd();
                        } else {
                            return "";
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pwd -> {
                        // The result arrives later on the main thread, when the views may already
                        // be unbound, hence the null check.
                        if (etPwd != null)
                            etPwd.setText(pwd);
                    });
        } else {
            CommonUtil.showTips(mActivity, getString(R.string.PleaseOpenWifiCheck), (view) -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Both stay null when no arguments are passed; with a null device_ssid,
            // connectDeviceAp skips the network switch and emits false.
            device_ssid = arguments.getString("DEVICE_SSID");
            uid = arguments.getString("UID");
            DebugUtils.warn("uid" + uid);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        requestPer();
        // Checked shows the password as plain text and unchecked masks it; the text class is kept
        // in both cases.
        cbxPwd.setOnCheckedChangeListener((button, b) -> etPwd.setInputType(b ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)));
    }

    private void requestPer() {
        // Android reveals the connected SSID and scan results only with location permission, so
        // the list is read at once when both permissions are held, after the prompt when the user
        // allows, and the screen closes on refusal.
        if (XXPermissions.isGranted(mActivity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            getWifiList();
        } else {
            mActivity.requestPermission(mActivity, new PermissionRetCall() {
                @Override
                public void onAllow() {
                    getWifiList();
                }

                @Override
                public void onRefuse(boolean never) {
                    finish();
                }
            }, getString(R.string.AddTypeApplyForLocalPermissionRejectPrompt), getString(R.string.AddTypeApplyForLocalPermissionDescription), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    private void getWifiList() {
        try {
            wiFiUtil = WiFiUtil.getInstance(App.context);
        } catch (Exception e) {
            finish();
        }
        // Shows the SSID on first display; onStart repeats this each time the screen returns.
        if (wiFiUtil.checkState() == 3) {
            ssid = wiFiUtil.getSSID().replace("\"", "");
            tvSsid.setText(ssid.replace("\"", ""));
            wifiList = wiFiUtil.getWifiList();
        }
    }


    @OnClick({R.id.rl_wifi, R.id.btn_next, R.id.tv_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_wifi:
                //切换wifi
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.btn_next:
                // The SSID is taken from the label, so it is whatever onStart or getWifiList last
                // displayed.
                ssid = tvSsid.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                if (CommonUtil.isNull(ssid)) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.notNullSSID), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                if (CommonUtil.isNull(pwd)) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.pwdCannotNull), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                // The checks run in the order SSID, password, 5 GHz band; the first failure shows
                // a toast and returns, so nothing is saved and no switch starts.
                if (wiFiUtil.isWifi5G(App.context)) {
                    MainToastUtil.showTxtToast(App.context, R.string.nonsupport, Toast.LENGTH_SHORT);
                    return;
                }
                QMUIKeyboardHelper.hideKeyboard(view);
                //保存Wifi密码
                Observable.just(new WifiEntity(null, ssid, pwd))
                        .subscribeOn(Schedulers.io())
                        .subscribe(wifiDatas -> EntityManager.getInstance().getWifiEntityDao().insertOrReplace(wifiDatas));
                // The save runs on its own io thread and is not awaited, so scanning and switching
                // start straight away; the saved pair is what onStart restores when this SSID is
                // current again.
                scanWifiConnect();
                break;
            case R.id.tv_info:
                // Runs the same switch with hasReplace false, which opens live video instead of
                // the add screen and gives no manual fallback on error.
                connectDeviceAp(false);
                break;
        }
    }

    /**
     * 弹窗权限请求的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugUtils.debug("收到权限回调:" + requestCode + "resultCode:" + resultCode);
        // Only the overlay request code is handled: without the permission, the dialog leads back
        // both on confirm and on dismiss; with it, the connect flow resumes as it does after next.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            //判断是否开启了后台弹窗权限
            if (!Settings.canDrawOverlays(mActivity)) {
                new IOSAlertDialog(mActivity).init()
                        .setTitle(getString(R.string.tips))
                        .setMsg(getString(R.string.SYSTEM_ALERT_WINDOWRefuse))
                        .setPositiveButton(getString(R.string.commit), v -> {
                            back();
                        }).setClickBlankCancellation(false)
                        .setIosDialogDismissListen(() -> {
                            back();
                        })
                        .show();
            } else {
                scanWifiConnect();
            }
        }
    }

    /**
     * Exceptions thrown directly in this block fall back to ApManualFragment. Errors inside
     * the Rx chain of connectDeviceAp never reach this catch.
     */
    private void scanWifiConnect() {
        try {
            wiFiUtil.startScan();
            connectDeviceAp(true);
        } catch (Exception ex) {
            toManualAdd();
        }
    }

    /** Falls back to adding the camera by hand, with the typed SSID and password. */
    private void toManualAdd() {
        Bundle bundle = new Bundle();
        bundle.putString("SSID", ssid);
        bundle.putString("PWD", pwd);
        ApManualFragment apManualFragment = new ApManualFragment();
        apManualFragment.setArguments(bundle);
        addFragmentByReplace(this, apManualFragment, "ApManualFragment");
    }

    private void connectDeviceAp(boolean hasReplace) {
        // Checked again because Wi-Fi can be turned off after the screen has opened.
        if (wiFiUtil.checkState() != 3) {
            CommonUtil.showTips(mActivity, getString(R.string.PleaseOpenWifiCheck), (view) -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
            return;
        }
        // Seconds to wait before moving on; for example, a typed ssid HomeNet with device_ssid
        // Cam1 waits 7 s, while a typed ssid equal to device_ssid waits 0 s.
        int time = 7;
        if (ssid != null && ssid.equals(device_ssid)) {
            //如果输入 wifi 在是摄像机ap 热点的就不进行延时操作
            time = 0;
        }
        // The switch itself runs on io without waiting, and delay holds back only the emitted
        // value before it is handed to the main thread; RxJava's delay does not delay errors, so a
        // failure is reported at once. showLoading runs on subscribe and dismissLoading on
        // completion, error or disposal. The emitted true or false is not read by the consumer, so
        // both values lead to the same navigation.
        Observable.create((ObservableOnSubscribe<Boolean>) s -> {
            if (device_ssid != null) {
                // Existing camera connections are dropped before the phone leaves its current
                // network.
                CameraManager.getInstance().disconnectAll();
                wiFiUtil.changeToWifi(device_ssid, "12345678", WiFiUtil.Data.WIFI_CIPHER_WPA2);
                DebugUtils.error("Ap", "代码链接" + device_ssid);
                s.onNext(true);
            } else {
                s.onNext(false);
            }
            s.onComplete();
        }).subscribeOn(Schedulers.io())
                .delay(time, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::dismissLoading)
                .subscribe(b -> {
                    // The delay can outlast the fragment, so nothing navigates once it is
                    // detached.
                    if (!isAdded())
                        return;
                    // true comes from next and pushes ApAddFragment with SSID, PWD and UID onto
                    // the fragment stack; false comes from the info link and opens
                    // WatchVideoActivity with UID and AP set, then closes this screen.
                    if (hasReplace) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SSID", ssid);
                        bundle.putString("PWD", pwd);
                        bundle.putString("UID", uid);
                        ApAddFragment apAddFragment = new ApAddFragment();
                        apAddFragment.setArguments(bundle);
                        getFragmentHelper().addToStack(apAddFragment);
                        getFragmentHelper().switchFragment(apAddFragment, true, "ApAddFragment");
                    } else {
                        Intent intent = new Intent(mActivity, WatchVideoActivity.class);
                        intent.putExtra("UID", uid);
                        intent.putExtra("AP", true);
                        startActivity(intent);
                        finish();
                    }
                }, e -> {
                    DebugUtils.error("Ap", "" + e);
                    // Only the next-button path falls back to manual entry; on the info-link path
                    // the error is only logged.
                    if (!isAdded() || !hasReplace)
                        return;
                    toManualAdd();
                });

    }


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_ap_set_wifi;
    }


}
