/*
 * Collects the Wi-Fi network name and password a device should join, then hands them to the next
 * setup step. On each resume it checks location permission, location services and Wi-Fi state,
 * reads the phone's current SSID and frequency, and fills in any password saved earlier for that
 * SSID. A network picked in WifiSelectFragment overrides this through the selectWifi(String, int)
 * callback. The create button validates the input and warns about 5 GHz networks based on the
 * device's network type. It then opens either BleDevAddFragment with the MAC, SSID and password,
 * or ErweimaFragment with a packed settings string, and saves the SSID/password pair in the local
 * database.
 */
package com.sybelio.monitor.add_device;

import static android.net.wifi.WifiManager.WIFI_STATE_ENABLED;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.baseview.BaseEditText;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.CheckDevIsBindBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.WifiEntity;
import com.sybelio.monitor.greendao.WifiEntityDao;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.newadddevice.common.WifiSelectFragment;
import com.sybelio.monitor.newadddevice.common.WifiSelectListener;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.WifiUtil2;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

public class ErweimaConfigFragment extends BaseFragment implements WifiSelectListener {
    public static String IS_SMART;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_ssid)
    TextView tvSsid;
    @BindView(R.id.et_pwd)
    BaseEditText etPwd;
    @BindView(R.id.cbx_pwd)
    MaskCheckBox checkBox;
    @BindView(R.id.cbx_WifiNoPwd)
    MaskCheckBox cbx_WifiNoPwd;

    private String pwd;
    private String ssid;
    WifiUtil2 wiFiUtil;
    /**
     * Device network capability read from the "netWorkType" argument. It is -1 when the argument
     * is absent, and any value of 0 or below makes the 5 GHz check ask the user instead of
     * deciding on its own.
     */
    private int netWorkType = -1;
    /**
     * 是否来自蓝牙配网
     */
    private boolean isBlueToothDev;
    /**
     * 选择过wifi  不再代替用户切换wifi了
     */
    private boolean isSelect = false;
    /**
     * Frequency of the chosen network in MHz, taken from WifiUtil2 or from the picker. It stays 0
     * until one of them sets it, and 0 skips the 5 GHz warning.
     */
    private int curWifiFrequency;
    private boolean isConnecting;
    private boolean noSendSsid;
    /**
     * MAC from the "bleDevMac" argument, defaulting to an empty string. It is forwarded as
     * "devMac" only on the Bluetooth path.
     */
    public String bleDevMac;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initTitle() {
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        topbar.setTitle(R.string.configureWifi);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_erweima_config;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Arguments are optional. Without them the defaults stay in place, so isBlueToothDev is
        // false and setup takes the ErweimaFragment path.
        if (getArguments() != null) {
            netWorkType = getArguments().getInt("netWorkType", -1);
            isBlueToothDev = getArguments().getBoolean("isBlueToothDev", false);
            bleDevMac = getArguments().getString("bleDevMac", "");
        }
        wiFiUtil = WifiUtil2.getInstance(mActivity);
        // Hands the password field to the mask check box, which then controls how the field is
        // shown; the box starts checked.
        checkBox.setPwdChangeInputType(etPwd);
        checkBox.setChecked(true);
    }

    @OnClick({R.id.rl_wifi, R.id.btn_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_create:
                // The SSID is read from the label, so whatever hasPre or selectWifi last displayed
                // is what gets sent.
                ssid = tvSsid.getText().toString().trim();
                pwd = "";
                if (etPwd.getText() != null && !TextUtils.isEmpty(etPwd.getText().toString())) {
                    pwd = etPwd.getText().toString().trim();
                }
                if (TextUtils.isEmpty(ssid)) {
                    MainToastUtil.showIconHToast(App.context, R.string.ssidShouldNotNull, MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                // A blank or whitespace-only password is accepted only when the no-password box is
                // checked.
                if (TextUtils.isEmpty(pwd) && (!cbx_WifiNoPwd.isChecked())) {
                    MainToastUtil.showIconHToast(App.context, R.string.pwdShoudNotNull, MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }

                if (curWifiFrequency >= 4900) {
                    //频率是5G或更高

                    if (netWorkType <= 0) {
                        final IOSAlertDialog dialog = new IOSAlertDialog(mActivity).init()
                                .setTitle(mActivity.getString(R.string.wifi5GTips))
                                .setMsg(mActivity.getString(R.string.wifi5GTipsSupported))
                                .setPositiveButton(mActivity.getString(R.string.Support5GWifi), v -> {
                                    nextSetup();
                                }).setNegativeButton(getString(R.string.back), v -> {
                                });
                        // Showing the dialog is skipped while the activity is finishing, so no
                        // dialog is attached to a closing window. The early return keeps nextSetup
                        // from running until a positive button is pressed; both negative buttons
                        // only close the dialog.
                        if (!mActivity.isFinishing())
                            dialog.show();
                        return;
                    } else if (!CheckDevIsBindBean.getDevNetMode(CheckDevIsBindBean.DevNetMode.DUAL_FREQUENCY, netWorkType)) {
                        final IOSAlertDialog dialog = new IOSAlertDialog(mActivity).init()
                                .setTitle(mActivity.getString(R.string.wifi5GTips))
                                .setMsg(mActivity.getString(R.string.wifi5GTipsNotSupported))
                                .setPositiveButton(mActivity.getString(R.string.commit), v -> {
                                    nextSetup();
                                }).setNegativeButton(getString(R.string.back), v -> {
                                });
                        if (!mActivity.isFinishing())
                            dialog.show();
                        return;
                    }
                }
                nextSetup();
                break;
            case R.id.rl_wifi:
                // Both location permissions are needed because Android withholds Wi-Fi scan
                // results and the SSID without location access. After a grant the request callback
                // opens the picker.
                if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
                    openWifiSelect();
                } else {
                    mActivity.requestPermission(mActivity, this::openWifiSelect, getString(R.string.AddTypeApplyForLocalPermissionRejectPrompt), getString(R.string.GetWifiByLocationPremissionDescription), new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                }
                break;
        }
    }

    /**
     * Reads the password again at call time instead of using the pwd field, since the dialog
     * buttons may call it later.
     */
    private void nextSetup() {
        String pwdStr = "";
        if (etPwd.getText() != null && !TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            pwdStr = etPwd.getText().toString().trim();
        }
        QMUIKeyboardHelper.hideKeyboard(etPwd);
        TimeZone tz = TimeZone.getDefault();
        // The raw offset ignores daylight saving and is converted from milliseconds to minutes.
        // For example, UTC+8 gives 28800000 / 60000 = 480 and UTC-5 gives -300.
        int offset = tz.getRawOffset() / (60 * 1000);
        // Comma-separated key=value pairs. For SSID "home", password "abc", offset 480 and account
        // "u1" the string reads S=home,P=abc,T=1,Z=480,A=u1,U=0. It is built on both paths but
        // passed on only on the non-Bluetooth one.
        String wifiString = "S=" + ssid + ","//S	wifiSSID
                + "P=" + pwdStr + ","
                + "T=1,"
                + "Z=" + offset + ","
                + "A=" + UserManager.getInstance(App.context).getUserEntity().getUserAccount() + ","
                + "U=" + "0";
        if (isBlueToothDev) {
            Bundle bundle = new Bundle();
            bundle.putString("devMac", bleDevMac);
            bundle.putString("ssid", ssid);
            bundle.putString("pwd", pwdStr);
            BleDevAddFragment bleDevSetupFragment = new BleDevAddFragment();
            bleDevSetupFragment.setArguments(bundle);
            // The Bluetooth path replaces this fragment and sends the plain SSID and password
            // instead of the packed string.
            addFragmentByReplace(this, bleDevSetupFragment, "BleDevAddFragment");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("wifiString", wifiString);
            ErweimaFragment erweimaFragment = new ErweimaFragment();
            erweimaFragment.setArguments(bundle);
            getFragmentHelper().addToStack(erweimaFragment);
            getFragmentHelper().switchFragment(erweimaFragment, true, "ErweimaFragment");
        }
        //更新库
        final String finalPwd = pwdStr;
        // The save runs on an IO thread and is not awaited, so navigation does not wait on the
        // database write.
        Observable.just(new WifiEntity(null, ssid, finalPwd)).subscribeOn(Schedulers.io()).subscribe(wifiEntity -> {
            EntityManager.getInstance().getWifiEntityDao().insertOrReplace(wifiEntity);
        });
    }

    /**
     * Opening the picker needs location services switched on as well as permission. When they are
     * off, the GPS dialog is shown and nothing opens.
     */
    private void openWifiSelect() {
        if (!CommonUtil.isOPen(App.context)) {
            DebugUtils.debug("用户没有开启GPS");
            CommonUtil.openGPS_Dialog(mActivity, getString(R.string.GetWifiFailPleaseOpenGPS));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("allow5G", true);
        bundle.putString("currentSSID", ssid);
        bundle.putBoolean("after5G", true);
        // Passes the current SSID and two 5 GHz flags to the picker. This fragment registers as
        // the listener, so the choice comes back through selectWifi(String, int).
        WifiSelectFragment wifiSelectFragment = new WifiSelectFragment();
        wifiSelectFragment.setArguments(bundle);
        wifiSelectFragment.setWifiSelectListener(this);
        getFragmentHelper().addToStack(wifiSelectFragment);
        getFragmentHelper().switchFragment(wifiSelectFragment, true, "WifiSelectFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugUtils.error("onResume");
        // Runs on every resume, for example after returning from system Wi-Fi settings or from the
        // picker. This refreshes the shown network unless the user has already picked one.
        selectWifi();
    }

    /**
     * A no-argument overload, separate from the listener callback of the same name. It gates
     * hasPre behind the location permissions.
     */
    private void selectWifi() {
        if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            hasPre();
        } else {
            mActivity.requestPermission(mActivity, this::hasPre, getString(R.string.AddTypeApplyForLocalPermissionRejectPrompt), getString(R.string.GetWifiByLocationPremissionDescription), new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
        }
    }


    private void hasPre() {
        // Once the picker callback sets isSelect, later resumes leave the chosen SSID, frequency
        // and password untouched.
        if (!isSelect) {
            DebugUtils.error("onResume");
            if (!CommonUtil.isOPen(App.context)) {
                DebugUtils.debug("用户没有开启GPS");
                CommonUtil.openGPS_Dialog(mActivity, getString(R.string.GetWifiFailPleaseOpenGPS));
            } else {
                if (wiFiUtil != null) {
                    // With Wi-Fi off, a tip offers to open system Wi-Fi settings and the fields
                    // stay as they were. The next resume after returning retries the read.
                    if (wiFiUtil.checkState() != WIFI_STATE_ENABLED) {
                        CommonUtil.showTips(mActivity, getString(R.string.PleaseOpenWifiCheck), wifiView -> {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        });
                    } else {

                        ssid = wiFiUtil.getSSID();
                        curWifiFrequency = wiFiUtil.getFreq();
                        tvSsid.setText(ssid);
                        matchWifiPwd(ssid);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Looks up the saved password for an SSID on an IO thread and writes it to the field on the
     * main thread. With no saved entry it writes "", which clears anything typed. The etPwd check
     * skips the write when the views were unbound before the query finished.
     */
    private void matchWifiPwd(String ssid) {
        Observable.just(ssid).subscribeOn(Schedulers.io()).map(s -> {
            WifiEntity wifiEntity = EntityManager.getInstance().getWifiEntityDao().queryBuilder()
                    .where(
                            WifiEntityDao.Properties.Ssid.eq(s)
                    ).unique();
            if (wifiEntity != null) {
                return wifiEntity.getPwd();
            }
            return "";
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(pwd -> {
            if (etPwd != null) {
                etPwd.setText(pwd);
            }
        });
    }

    @Override
    public void selectWifi(String ssid, int frequency) {
        // The null check ignores a callback that arrives after the views were unbound. Otherwise
        // the choice is recorded, and isSelect stops onResume from replacing it with the current
        // connection.
        if (tvSsid != null) {
            this.ssid = ssid;
            this.isSelect = true;
            this.curWifiFrequency = frequency;
            tvSsid.setText(ssid);
            matchWifiPwd(ssid);
        }
    }
}
