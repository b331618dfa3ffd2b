/*
 * Lets the user confirm the Wi-Fi network the phone is on and enter its password, then hands the
 * SSID and password to the next device-setup page. initView checks location permission before
 * scanNeedWifi creates wiFiUtil and fills in the SSID, and it registers a WifiReceive whose
 * callbacks land in handelWifiStateChange. onResume and Wi-Fi changes refresh the SSID and load
 * any password saved for it on an IO thread. The next button validates input and may warn about 5
 * GHz networks before nextSetup stores the pair and connectWifi replaces this fragment with
 * ApAddListFragment, or with ApManualFragment if that fails.
 */
package com.sybelio.monitor.add_device;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.sybelio.monitor.base.PermissionRetCall;
import com.sybelio.monitor.bean.CheckDevIsBindBean;
import com.sybelio.monitor.broadcastReceiver.WifiReceive;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.WifiEntity;
import com.sybelio.monitor.greendao.WifiEntityDao;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.WiFiUtil;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ApSetSSIDFragment extends BaseFragment implements WifiChangeCallback {

    //悬浮窗权限申请的请求码
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    private QMUIListPopup mListPopup;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_ssid)
    TextView tvSsid;
    @BindView(R.id.et_pwd)
    BaseEditText etPwd;
    @BindView(R.id.cbx_pwd)
    MaskCheckBox cbxPwd;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.ll_content)
    RelativeLayout llContent;
    @BindView(R.id.cbx_WifiNoPwd)
    MaskCheckBox cbx_WifiNoPwd;


    /**
     * Trimmed password taken from etPwd when next is pressed; it may be empty only while
     * cbx_WifiNoPwd is checked.
     */
    private String pwd;
    /**
     * Network name without double quotes; set from wiFiUtil in onResume and on Wi-Fi changes, and
     * from tvSsid when next is pressed.
     */
    private String ssid;
    private WiFiUtil          wiFiUtil;
    private List<ScanResult>  wifiList = new ArrayList<>();
    private WifiAdapter       adapter;
    private WifiReceive       wifiReceiver;
    /**
     * Capability flags of the device being added; stays -1 when no "netWorkType" argument is
     * passed, and any value of 0 or less makes the 5 GHz check ask the user instead.
     */
    private int               netWorkType = -1;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_ap;
    }

    @Override
    protected void initTitle() {
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        topbar.setTitle(R.string.configureWifi);

        if (getArguments() != null) {
            netWorkType = getArguments().getInt("netWorkType", -1);
        }

    }


    /**
     * wiFiUtil is created only after location permission is granted, so resumes before that do
     * nothing; later resumes, such as coming back from the Wi-Fi settings page, pick up the
     * network the phone is now on.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wiFiUtil == null) {
            return;
        }
        if (wiFiUtil.checkState() == WifiManager.WIFI_STATE_ENABLED) {
            // Quotes are stripped so the name matches what tvSsid shows and what nextSetup saves,
            // which is the key getSSID_PWD looks up.
            this.ssid = wiFiUtil.getSSID().replace("\"", "");
            if (tvSsid != null){
                tvSsid.setText(this.ssid);
            }
            getSSID_PWD();

        } else {
            CommonUtil.showTips(mActivity, getString(R.string.PleaseOpenWifiCheck), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });

        }
    }

    /**
     * Looks up the stored password for the current SSID off the main thread and writes it into
     * etPwd on the main thread; an unknown SSID yields "" and so clears the field.
     */
    private void getSSID_PWD() {
        Observable.just(this.ssid)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        WifiEntity wifiEntity = EntityManager.getInstance().getWifiEntityDao().queryBuilder().where(WifiEntityDao.Properties.Ssid.eq(s)).unique();
                        if (wifiEntity != null) {
                            return wifiEntity.getPwd();
                        } else {
                            return "";
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String pwd) throws Exception {
                        // The view may already be unbound when the lookup finishes, so the null
                        // check avoids writing to a destroyed view.
                        if (etPwd!=null){
                            etPwd.setText(pwd);
                        }
                    }
                });
    }


    /**
     * Listens for Wi-Fi on/off, scan-result and connection broadcasts; all of them reach
     * handelWifiStateChange through the callback set here, and onDestroyView unregisters the
     * receiver.
     */
    private void registerBroad() {
        IntentFilter intentFilter = new IntentFilter();
        //监听wifi状态变更
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiReceive();
        wifiReceiver.setWifiChangeCallback(this);
        mActivity.registerReceiver(wifiReceiver, intentFilter);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Both location permissions must be granted before SSID and scan data are read; a refusal
        // closes the page.
        if (XXPermissions.isGranted(mActivity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            //如果已经获取权限, 则直接获取WiFi并且监听
            scanNeedWifi();
        } else {
            PermissionRetCall permissionRetCall = new PermissionRetCall() {
                @Override
                public void onAllow() {
                    scanNeedWifi();
                }

                @Override
                public void onRefuse(boolean refuseDefine) {
                    finish();
                }
            };
            mActivity.requestPermission(mActivity,permissionRetCall,getString(R.string.AddTypeApplyForLocalPermissionRejectPrompt),getString(R.string.AddTypeApplyForLocalPermissionDescription),Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // The receiver is registered whatever the permission result, but its callback does nothing
        // until scanNeedWifi has set wiFiUtil.
        registerBroad();
    }

    /**
     * Creates wiFiUtil and, only when Wi-Fi is enabled, shows the current SSID and builds the list
     * adapter from the scan results; when Wi-Fi is off, onResume asks the user to turn it on.
     */
    private void scanNeedWifi() {
        try{
            wiFiUtil = WiFiUtil.getInstance(App.context);
        }catch (Exception e){
            // Without a WiFiUtil the page cannot work, so it closes.
            finish();
            return;
        }
        switch (wiFiUtil.checkState()) {
            case WifiManager.WIFI_STATE_ENABLED:
                String wifiName = wiFiUtil.getSSID();
                tvSsid.setText(wifiName.replace("\"", ""));
                wifiList = wiFiUtil.getWifiList();
                adapter = new WifiAdapter(wifiList);
                break;
        }
        // Wires the password checkbox to toggle etPwd between hidden and visible input.
        cbxPwd.setPwdChangeInputType(etPwd);
    }

    /**
     * rl_wifi opens the system Wi-Fi settings, provided location services are on; btn_next
     * validates the input and moves on to the next step.
     */
    @OnClick({R.id.btn_next, R.id.rl_wifi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_wifi:
                if (!LocationUtil.isOPen(App.context)){
                    DebugUtils.debug("用户没有开启GPS");
                    CommonUtil.openGPS_Dialog(mActivity,getString(R.string.PleaseOpenGPS));
                    return;
                }
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.btn_next:
                // The SSID is read from the view rather than the field, so the name sent on is the
                // one the user saw.
                ssid = this.tvSsid.getText().toString().trim();
                if (etPwd.getText() != null) {
                    pwd = this.etPwd.getText().toString().trim();
                } else {
                    pwd = "";
                }

                //非空判断
                if (CommonUtil.isNull(ssid)) {
                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.notNullSSID), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }

                // An empty password is accepted only when the user has said the network has none.
                if (TextUtils.isEmpty(pwd) && !cbx_WifiNoPwd.isChecked()) {
                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.pwdCannotNull), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }

                boolean isWifi5G = wiFiUtil.isWifi5G(App.context);
                if ( isWifi5G ){
                    IOSAlertDialog iosAlertDialog;
                    // With a known capability value, a device that supports dual band proceeds
                    // with no dialog; one that does not gets a warning, though confirming it still
                    // proceeds.
                    if (netWorkType > 0 ) {
                        boolean supportFreq = CheckDevIsBindBean.getDevNetMode(CheckDevIsBindBean.DevNetMode.DUAL_FREQUENCY, netWorkType );
                        if ( !supportFreq ){
                            iosAlertDialog = new IOSAlertDialog(mActivity).init().setTitle(mActivity.getString(R.string.wifi5GTips)).setMsg(mActivity.getString(R.string.wifi5GTipsNotSupported))
                                    .setPositiveButton(mActivity.getString(R.string.commit), new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            nextSetup(view);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.back), new OnClickListener() {
                                        @Override
                                        public void onClick(View v) { //用户取消
                                        }
                                    });
                            if (!mActivity.isFinishing()) {
                                iosAlertDialog.show();
                            }
                            // The dialog's positive button continues the flow through nextSetup,
                            // so this click stops here.
                            return;
                        }
                    }else{
                        // When the device's capabilities are unknown, the user is asked to confirm
                        // that it supports 5 GHz before continuing.
                        iosAlertDialog = new IOSAlertDialog(mActivity).init().setTitle(mActivity.getString(R.string.wifi5GTips)).setMsg(mActivity.getString(R.string.wifi5GTipsSupported))
                                .setPositiveButton(mActivity.getString(R.string.Support5GWifi), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        nextSetup(view);
                                    }
                                })
                                .setNegativeButton(getString(R.string.back), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) { //用户取消
                                    }
                                });
                        if (!mActivity.isFinishing()) {
                            iosAlertDialog.show();
                        }
                        return;
                    }
                }

                nextSetup(view);

                break;
        }
    }

    /**
     * Hides the keyboard, saves the SSID and password in the background keyed by SSID, then
     * navigates at once without waiting for the write to finish.
     */
    private void nextSetup(View view){
        QMUIKeyboardHelper.hideKeyboard(view);
        //保存当前wifi的名称和密码
        Observable.just(new WifiEntity(null, ssid, pwd))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<WifiEntity>() {
                    @Override
                    public void accept(WifiEntity wifiEntity) throws Exception {
                        // insertOrReplace with a null id means a later getSSID_PWD for this SSID
                        // returns the newest password.
                        EntityManager.getInstance().getWifiEntityDao().insertOrReplace(wifiEntity);
                    }
                });

        connectWifi();
    }

    /**
     * 悬浮窗权限被拒绝时弹出提示
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugUtils.debug("收到权限回调:" + requestCode + "resultCode:" + resultCode);
        // Only the overlay-permission result is handled; results with any other request code are
        // ignored here.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            // Denial shows a dialog that a blank-area tap cannot dismiss; both its button and its
            // dismissal go back.
            if (!Settings.canDrawOverlays(mActivity)) {
                //如果授权失败, 退出当前fragment
                new IOSAlertDialog(mActivity)
                        .init()
                        .setTitle(getString(R.string.tips))
                        .setMsg(getString(R.string.SYSTEM_ALERT_WINDOWRefuse))
                        .setPositiveButton(getString(R.string.commit),new OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                back();
                            }
                        })
                        .setClickBlankCancellation(false)
                        .setIosDialogDismissListen(() -> back())
                        .show();
            } else {
                // Permission granted, so setup continues as if next had just been pressed.
                connectWifi();
            }
        }
    }

    /**
     * Passes the SSID and password on under the keys "SSID" and "PWD".
     */
    private void connectWifi() {
        Bundle bundle = new Bundle();
        bundle.putString("SSID", ssid);
        bundle.putString("PWD", pwd);

        try {
            //跳转页面之前，先进行一次wifi扫描
            wiFiUtil.startScan();
            ApAddListFragment apAddListFragment = new ApAddListFragment();
            apAddListFragment.setArguments(bundle);
            addFragmentByReplace(this, apAddListFragment, "ApAddListFragment");
        } catch (Exception e) {
            ApManualFragment apManualFragment = new ApManualFragment();
            apManualFragment.setArguments(bundle);
            addFragmentByReplace(this, apManualFragment, "ApManualFragment");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes registerBroad; wifiReceiver stays null if initView never ran.
        if (mActivity != null && wifiReceiver != null) {
            mActivity.unregisterReceiver(wifiReceiver);
        }
    }

    /**
     * Runs for every broadcast registerBroad subscribed to, and only acts while Wi-Fi is enabled.
     */
    @Override
    public void handelWifiStateChange(Intent intent) {
        if (wiFiUtil != null) {
            if (wiFiUtil.checkState() == WifiManager.WIFI_STATE_ENABLED) {
                //连上了
                String wifiName = wiFiUtil.getSSID().replace("\"", "");
                // The ssid field is updated even when the name is empty, before that case returns.
                this.ssid = wifiName;
                if (TextUtils.isEmpty(wifiName)) {
                    return;
                }
                // The UI is refreshed only when it already shows a different, non-empty name; e.g.
                // showing "HomeNet" and now connected to "Office" sets "Office" and loads its
                // saved password, while an empty tvSsid is left alone.
                if (tvSsid!=null && !TextUtils.isEmpty(tvSsid.getText().toString()) && !tvSsid.getText().toString().equals(wifiName)) {
                    DebugUtils.debug("WIFI连接状态改变，重新设置wifi信息");
                    if (tvSsid!=null){
                        tvSsid.setText(wifiName);
                    }
                    getSSID_PWD();
                }
            }
        }
    }

    /**
     * Presents scan results as rows with the network name and a signal icon; it reads wiFiUtil, so
     * it only works after scanNeedWifi has set it.
     */
    public class WifiAdapter extends BaseAdapter {
        private List<ScanResult> mData;

        public WifiAdapter(List<ScanResult> data) {
            mData = data;
        }

        /**
         * Replaces the backing list and redraws the rows.
         */
        public void setData(List<ScanResult> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScanResult scanResult = mData.get(position);
            // getSigLevel maps the raw scan level to a bucket; buckets 0 to 3 select the four
            // strength icons, and any other value keeps the layout's default image.
            int level = wiFiUtil.getSigLevel(scanResult.level);

            // A new row is inflated on every call; convertView is not reused.
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_wifi, parent, false);
            TextView tv = (TextView) itemView.findViewById(R.id.tv_ssid);
            tv.setText(scanResult.SSID);

            //信号强度显示
            ImageView iv = (ImageView) itemView.findViewById(R.id.iv_sig);
            switch (level) {
                case 0:
                    iv.setImageResource(R.drawable.ic_strength1);
                    break;
                case 1:
                    iv.setImageResource(R.drawable.ic_strength2);
                    break;
                case 2:
                    iv.setImageResource(R.drawable.ic_strength3);
                    break;
                case 3:
                    iv.setImageResource(R.drawable.ic_strength4);
                    break;
            }

            return itemView;
        }
    }


}
