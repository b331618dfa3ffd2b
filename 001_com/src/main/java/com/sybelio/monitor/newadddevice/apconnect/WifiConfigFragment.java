/*
 * Lets the user choose the Wi-Fi network and password that a device will be given, then hands them
 * to the next setup step. On resume, once location permission is held, hasPre fills the SSID and
 * frequency from the phone's current connection, unless a network was already picked in
 * WifiSelectFragment, which reports back through selectWifi and sets isSelect. Each SSID change
 * triggers matchWifiPwd, which looks up a saved password on an io thread and fills the field on
 * the main thread. The create button validates the input and may warn about a 5 GHz network;
 * nextSetup then passes DeviceUid, ssid and pwd to AutoApConnectDevFragment and saves the pair for
 * later autofill.
 */
package com.sybelio.monitor.newadddevice.apconnect;

import android.content.Intent;
import android.net.wifi.WifiManager;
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
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.WifiEntity;
import com.sybelio.monitor.greendao.WifiEntityDao;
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

public class WifiConfigFragment extends BaseFragment implements WifiSelectListener {
    /**
     * Set once the user picks a network from the list; it keeps hasPre from overwriting that
     * choice with the current connection on later resumes.
     */
    private boolean isSelect = false;
    private String ssid;
    //Is it able 5G
    private boolean DUAL_FREQUENCY;
    /**
     * Read from the arguments with a default of false and only forwarded to WifiSelectFragment.
     */
    private boolean after5G;
    private String pwd;
    private String deviceUid;
    WifiUtil2 wiFiUtil;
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
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Frequency of the chosen network as reported by WifiUtil2 or by the select list; it is
     * compared against 4900 before setup continues.
     */
    private int curWifiFrequency;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_new_erweima_config;
    }

    @Override
    protected void initTitle() {
        /**
         * 顶部标题
         */
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
        topbar.setTitle(R.string.configureWifi);
    }


    @Override
    protected void initView(View root) {
        super.initView(root);
        // Without arguments, deviceUid stays null and DUAL_FREQUENCY stays false, so the
        // single-frequency title is shown.
        if(getArguments() != null){
            deviceUid = getArguments().getString("UID");
            //We allow 5G?
            DUAL_FREQUENCY = getArguments().getBoolean("DUAL_FREQUENCY");
            after5G = getArguments().getBoolean("after5G",false);
        }
        if(!DUAL_FREQUENCY){
            tv_title.setText(getString(R.string.SingleFrequencyWiFiDevice));
        }
        wiFiUtil = WifiUtil2.getInstance(mActivity);
        // Links the checkbox to the password field's input type, so toggling the box changes how
        // the password is shown.
        checkBox.setPwdChangeInputType(etPwd);
        checkBox.setChecked(true);
    }

    private  void hasPre(){
        if(!isSelect) {
            DebugUtils.error("onResume");
            // Location services must be on before the Wi-Fi state is read; otherwise a dialog asks
            // to open GPS and nothing is filled in.
            if (!CommonUtil.isOPen(App.context)) {
                DebugUtils.debug("用户没有开启GPS");
                CommonUtil.openGPS_Dialog(mActivity, getString(R.string.GetWifiFailPleaseOpenGPS));
            } else {
                if (wiFiUtil != null) {
                    if (wiFiUtil.checkState() != WifiManager.WIFI_STATE_ENABLED) {
                        // If Wi-Fi is off, the tip's button opens the system Wi-Fi settings;
                        // coming back triggers onResume, which runs this check again.
                        CommonUtil.showTips(mActivity, getString(R.string.PleaseOpenWifiCheck), v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
                    } else {
                        ssid = wiFiUtil.getSSID();
                        curWifiFrequency = wiFiUtil.getFreq();
                        tvSsid.setText(ssid);
                        //从数据库查密码 自动填写
                        matchWifiPwd(ssid);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both location permissions must be granted; otherwise hasPre runs only from the grant
        // callback.
        if (XXPermissions.isGranted(mActivity, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
            hasPre();
        }else {
            mActivity.requestPermission(mActivity, ()->{
                hasPre();
            },getString(R.string.AddTypeApplyForLocalPermissionRejectPrompt), getString(R.string.GetWifiByLocationPremissionDescription), new String[]{Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION});
        }
    }

    private void matchWifiPwd(String ssid) {
        Observable
                .just(ssid)
                .subscribeOn(Schedulers.io())//在io线程查询数据库 避免阻塞ui
                .map(s -> {
                    // Looks for a stored entry whose SSID equals the given one; no match yields an
                    // empty string, which clears the password field.
                    WifiEntity wifiEntity = EntityManager.getInstance().getWifiEntityDao().queryBuilder().where(WifiEntityDao.Properties.Ssid.eq(s))
                            .unique();
                    if (wifiEntity != null){
                        return wifiEntity.getPwd();
                    }
                    return "";
                })
                .observeOn(AndroidSchedulers.mainThread())//在主线程填充
                .subscribe(s -> {
                    // The query can finish after the view is destroyed, so a null field means the
                    // result is dropped.
                    if (etPwd != null) {
                        etPwd.setText(s);
                    }
                });
    }


    private void openWifiSelect(){
        if (!CommonUtil.isOPen(App.context)) {
            DebugUtils.debug("用户没有开启GPS");
            CommonUtil.openGPS_Dialog(mActivity, getString(R.string.GetWifiFailPleaseOpenGPS));
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("allow5G",DUAL_FREQUENCY);
            bundle.putString("currentSSID",ssid);
            bundle.putBoolean("after5G",after5G);
            WifiSelectFragment wifiSelectFragment = new WifiSelectFragment();
            wifiSelectFragment.setArguments(bundle);
            // Registering this fragment as the listener is how selectWifi later receives the
            // chosen network.
            wifiSelectFragment.setWifiSelectListener(this);
            getFragmentHelper().addToStack(wifiSelectFragment);
            getFragmentHelper().switchFragment(wifiSelectFragment, true, "WifiSelectFragment");
        }
    }

    @OnClick({R.id.rl_wifi, R.id.btn_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_wifi:
                if (XXPermissions.isGranted(mActivity, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
                    openWifiSelect();
                }else {
                    mActivity.requestPermission(mActivity, ()->{
                        openWifiSelect();
                    },getString(R.string.AddTypeApplyForLocalPermissionRejectPrompt), getString(R.string.GetWifiByLocationPremissionDescription), new String[]{Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION});
                }
                break;
            case R.id.btn_create:
                // The SSID is read back from the label, so the text shown on screen is what gets
                // validated and sent.
                ssid = tvSsid.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(ssid)&&!ssid.equals(App.context.getString(R.string.UnableSsidTips))) {
                    MainToastUtil.showIconHToast(App.context, R.string.ssidShouldNotNull, MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                // An empty password passes only when the no-password box is checked.
                if((TextUtils.isEmpty(pwd)) && !cbx_WifiNoPwd.isChecked()) {
                    MainToastUtil.showIconHToast(App.context, R.string.pwdShoudNotNull, MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                // A network at 4900 MHz or more is treated as 5 GHz; on a single-frequency device
                // the user must confirm before continuing, and the back button only closes the
                // dialog.
                if((curWifiFrequency >= 4900) && !DUAL_FREQUENCY) {
                    new IOSAlertDialog(mActivity).init()
                            .setTitle(mActivity.getString(R.string.wifi5GTips))
                            .setMsg(mActivity.getString(R.string.wifi5GTipsNotSupported))
                            .setPositiveButton(mActivity.getString(R.string.commit),v->{
                                nextSetup();
                            })
                            .setNegativeButton(getString(R.string.back),v->{

                            })
                            .show();
            }else {
                    nextSetup();
                }
                break;
        }

    }

    private void nextSetup() {
        String s = "";
        // The password is trimmed and defaults to an empty string, so an open network sends ""
        // rather than null.
        if (etPwd.getText() != null && !TextUtils.isEmpty(etPwd.getText().toString().trim())){
            s = etPwd.getText().toString().trim();
        }
        QMUIKeyboardHelper.hideKeyboard(etPwd);

        //给下一个页面传参
        Bundle bundle = new Bundle();
        bundle.putString("DeviceUid",deviceUid);
        bundle.putString("ssid",ssid);
        bundle.putString("pwd", s);
        AutoApConnectDevFragment autoApConnectDevFragment = new AutoApConnectDevFragment();
        autoApConnectDevFragment.setArguments(bundle);
        // Pushes the next page, replaces this fragment with it, and then removes this class from
        // the helper's stack.
        getFragmentHelper().addToStack(autoApConnectDevFragment);
        addFragmentByReplace(this,autoApConnectDevFragment, "AutoApConnectDevFragment");
        getFragmentHelper().removeStack(WifiConfigFragment.class);

        // Saves the SSID and password on an io thread so that matchWifiPwd can prefill them the
        // next time this network is chosen.
        Observable
                .just(new WifiEntity(null,ssid,s))
                .subscribeOn(Schedulers.io())//在io线程写入数据库 避免阻塞ui
                .subscribe(wifiEntity -> {
                    EntityManager.getInstance().getWifiEntityDao().insertOrReplace(wifiEntity);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void selectWifi(String result,int wifiFrequency) {
        // Ignores the result if the view is already gone; otherwise it records the pick, sets
        // isSelect so onResume keeps it, and looks up a saved password.
        if(tvSsid != null){
            ssid = result;
            isSelect = true;
            curWifiFrequency = wifiFrequency;
            tvSsid.setText(result);
            matchWifiPwd(ssid);
        }
    }

}
