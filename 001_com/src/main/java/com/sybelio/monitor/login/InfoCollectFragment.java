/*
 * Collects a new user's gender, age bracket, setting and city, uploads them, and then opens
 * MainActivity with LOGIN_NEW set. initTitle sets up back handling and starts the location lookup.
 * requestLocation asks for permission if needed, startLocation checks GPS and reads a current
 * location, and getCity turns the coordinates into a city name through the weather request. If no
 * location is found, a two-second timer shows the failure text, unless a later locationChange
 * callback cancels it and resolves the city. PushUserInfo maps the chosen options to request
 * values and shows at most one retry dialog at a time on failure.
 */
package com.sybelio.monitor.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.base.PermissionRetCall;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.WeatherBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.activity.MainActivity;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.socks.library.KLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 收集用户信息界面
 */

public class InfoCollectFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, LocationUtil.LocationEvent {

    @BindView(R.id.topbar)
    MyTopBar topbar;

    @BindView(R.id.cbx_male)
    CheckBox cbx_male;//性别

    @BindView(R.id.cbx_female)
    CheckBox cbx_female;//性别

    @BindView(R.id.rg_age)
    RadioGroup rg_age;//年龄

    @BindView(R.id.rg_local)
    RadioGroup rg_local;//地理位置

    @BindView(R.id.btn_Save)
    Button btn_Save;//保存按钮

    /**
     * Bound to R.id.rb_zerozero, which the age listener maps to age 1.
     */
    @BindView(R.id.rb_zerozero)
    RadioButton rb_NineZero;
    @BindView(R.id.rb_EightFive)
    RadioButton rb_EightFive;
    @BindView(R.id.rb_EightZero)
    RadioButton rb_EightZero;

    @BindView(R.id.rb_room)
    RadioButton rb_room;//户内
    @BindView(R.id.rb_livingroom)
    RadioButton rb_livingroom;//户内
    @BindView(R.id.rb_outdoor)
    RadioButton rb_outdoor;//户外
    @BindView(R.id.rb_shop)
    RadioButton rb_shop;//商场


    @BindView(R.id.Tv_ShowCity)
    TextView Tv_ShowCity;//location

    @BindView(R.id.Tv_GetGps)
    TextView Tv_GetGps;// Click get location


    /**
     * Selection state read by PushUserInfo. age and locatin both start at 2, which is sent as "80"
     * and the living-room label unless the user picks something else.
     */
    private boolean IsMan = true;
    private int age = 2;
    private int locatin = 2;

    /**
     * Stops a second failure dialog from stacking on one already open. It is set when the dialog
     * appears and cleared only by its retry button.
     */
    private boolean IsFail = false;//上传接口失败后的提示框


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_info_collect;
    }


    @Override
    protected void initTitle() {
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("LOGIN_NEW", true);
            getActivity().startActivity(intent);
            getActivity().finish();
        });
        topbar.setTitle(getString(R.string.UserInfo));
        // Loaded before requestLocation because the permission, GPS and timer paths show this
        // text, and PushUserInfo compares the city label against it.
        getLocationFailure = getString(R.string.getLocationFailure);
        // getFocus uses getView(), so it needs the fragment's view to exist already.
        getFocus();
        reTopBarHei(topbar);

        requestLocation();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        cbx_female.setOnCheckedChangeListener(this);
        cbx_male.setOnCheckedChangeListener(this);
        // Checking male after the listener is attached runs onCheckedChanged, which unchecks
        // female.
        cbx_male.setChecked(true);

        // Reads the group's checked ID rather than checkedId. An ID matching no case leaves age
        // unchanged.
        rg_age.setOnCheckedChangeListener((group, checkedId) -> {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rb_zerozero:
                    age = 1;
                    break;
                case R.id.rb_EightFive:
                    age = 3;
                    break;
                case R.id.rb_EightZero:
                    age = 4;
                    break;
                case R.id.rb_NineZero:
                    age = 2;
                    break;
            }
        });

        // Works like the age listener: an unmatched ID leaves locatin at its previous value.
        rg_local.setOnCheckedChangeListener((group, checkedId) -> {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rb_room:
                    locatin = 1;
                    break;
                case R.id.rb_livingroom:
                    locatin = 2;
                    break;
                case R.id.rb_outdoor:
                    locatin = 3;
                    break;
                case R.id.rb_shop:
                    locatin = 4;
                    break;
            }
        });

    }


    /**
     * Keeps exactly one of the two boxes checked. Checking one sets IsMan and unchecks the other,
     * and unchecking the selected one checks it again. Example: when checking female unchecks
     * male, the nested call sees isChecked false with IsMan already false. It then checks female
     * again, which is already checked, so the chain stops there.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.cbx_male:
                    KLog.d("cbx_male");
                    IsMan = true;
                    break;
                case R.id.cbx_female:
                    KLog.d("cbx_female");
                    IsMan = false;
                    break;
            }
            if (IsMan) {
                cbx_female.setChecked(false);
            } else {
                cbx_male.setChecked(false);
            }

        } else {
            if (IsMan) {
                cbx_male.setChecked(true);
            } else {
                cbx_female.setChecked(true);
            }
        }
    }


    /**
     * Tapping Tv_GetGps runs the whole permission and GPS check again.
     */
    @OnClick({R.id.Tv_GetGps, R.id.btn_Save})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.Tv_GetGps:
                requestLocation();
                break;

            case R.id.btn_Save:
                KLog.d("User Info Save");
                PushUserInfo();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Disposing the timer stops it from touching views after the fragment is destroyed.
        if (getLocationTimer != null && !getLocationTimer.isDisposed()) {
            getLocationTimer.dispose();
        }
        super.onDestroy();
    }

    private String getLocationFailure;

    private void requestLocation() {
        // Both fine and coarse location must already be granted to skip the prompt. A refusal only
        // shows the failure text.
        if (XXPermissions.isGranted(mActivity, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
            startLocation();
        } else {
            mActivity.requestPermission(mActivity, new PermissionRetCall() {
                @Override
                public void onAllow() {
                    startLocation();
                }

                @Override
                public void onRefuse(boolean allNeverAsk) {
                    Tv_ShowCity.setText(getLocationFailure);
                }
            }, getString(R.string.GetUserInfoLocationPermissionRejectPrompt), getString(R.string.GetUserInfoLocationPermissionDescription), Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
        }

    }

    /**
     * 弹出打开GPS的对话框后置为true，在onResume中重新定位
     */
    private boolean autoGetWeatherInfo;

    private void startLocation() {

        // With location services off, the flag is set so that onResume tries again once the GPS
        // dialog is no longer showing.
        if (!CommonUtil.isOPen(mActivity)) {
            autoGetWeatherInfo = true;
            Tv_ShowCity.setText(getLocationFailure);
            CommonUtil.openGPS_Dialog(mActivity, getString(R.string.GetUserInfoLocationNeedOpenGps));
            return;
        }

        // The fragment is passed as the LocationEvent whose locationChange method receives
        // location callbacks.
        Location location = LocationUtil.getCurLocation(this);

        if (location != null) {
            getCity(location.getLongitude(), location.getLatitude());
        } else {
            DebugUtils.debug("获取位置为null");
            // Records that the city is still unresolved, so locationChange will call getCity when
            // a location arrives.
            getLocationIsNull = true;
            // Any earlier timer is cancelled, so repeated taps leave only one pending failure
            // message.
            if (getLocationTimer != null && !getLocationTimer.isDisposed()) {
                getLocationTimer.dispose();
            }

            // If nothing cancels it within two seconds, the failure text is shown on the main
            // thread and the locate link is hidden.
            getLocationTimer = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        Tv_ShowCity.setText(getString(R.string.getLocationFailure));
                        Tv_GetGps.setVisibility(View.GONE);
                    });
        }

    }

    private void getCity(double lon, double lat) {


        // Latitude comes first: lat 31.2 and lon 121.5 give "31.2,121.5".
        String loc = lat + "," + lon;
        NetModel.getInstance().getWeather(loc, new BaseJsonCallBack<BaseBean<WeatherBean>>(mActivity) {

            @Override
            public void onSuccess(Response<BaseBean<WeatherBean>> response) {
                WeatherBean data = response.body().getData();
                // A missing data object or an empty location name both lead to the failure text
                // below.
                if (data != null) {
                    String city = data.location;
                    if (!TextUtils.isEmpty(city)) {
                        Tv_ShowCity.setText(city);
                        //定位成功则删除定位小图标
                        Tv_GetGps.setVisibility(View.GONE);
                        return;
                    }
                }
                Tv_ShowCity.setText(getLocationFailure);

            }

            @Override
            public void onError(Response<BaseBean<WeatherBean>> response) {
                // Only the base callback's handling runs here, so the city label keeps whatever
                // text it had.
                super.onError(response);
            }
        });


    }


    /**
     * Turns the stored selections into request strings. Example: age 1 becomes "90", age 4 becomes
     * "60", and IsMan true sends "1". An age outside 1 to 4 leaves ageParam empty.
     */
    private void PushUserInfo() {

        String ageParam = "";
        switch (age) {
            case 1:
                ageParam = "90";
                break;
            case 2:
                ageParam = "80";
                break;
            case 3:
                ageParam = "70";
                break;
            case 4:
                ageParam = "60";
                break;
        }

        //男1女0
        String Male = "";
        if (IsMan) {
            Male = "1";
        } else {
            Male = "0";
        }

        // The setting is sent as the localized label from resources, not as the numeric code.
        String loc = "";
        switch (locatin) {
            case 1:
                loc = getString(R.string.bedroom);
                break;
            case 2:
                loc = getString(R.string.livingroom);
                break;
            case 3:
                loc = getString(R.string.outdoor);
                break;
            case 4:
                loc = getString(R.string.shop);
                break;
        }

        // The city comes from the label, so an empty label or the failure message is sent as an
        // empty string.
        String city = Tv_ShowCity.getText().toString();

        if (TextUtils.isEmpty(city) || city.equals(getLocationFailure)) {
            city = "";
        }

        NetModel.getInstance().PushUserInfo(Male, ageParam, city, loc, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {

                KLog.d("pushinfo", response.body());
                // Only code 1 counts as success. Any other code shows the retry dialog unless one
                // is already open.
                if (response.body().getCode() == 1) {
                    // Skips navigation if the activity went away or is finishing by the time the
                    // response arrives.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("LOGIN_NEW", true);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    }
                } else if (!IsFail) {
                    IsFail = true;
                    new IOSAlertDialog(mActivity)
                            .init()
                            .setTitle(App.context.getString(R.string.tips))
                            .setMsg(getString(R.string.UploadFailedClickRetry))
                            .setPositiveButton(App.context.getString(R.string.retry), view -> {
                                // The flag is cleared before resending so that a further failure
                                // can show a new dialog.
                                IsFail = false;
                                PushUserInfo();
                            })
                            .setNegativeButton(getString(R.string.cancel), view -> {
                                // Cancelling still moves on to MainActivity, leaving the info
                                // unsent.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    intent.putExtra("LOGIN_NEW", true);
                                    getActivity().startActivity(intent);
                                    getActivity().finish();
                                }
                            })
                            .show();
                }
            }
        });

    }

    /**
     * Set when startLocation found no current location and never reset in this class. Every later
     * non-null locationChange therefore triggers another getCity.
     */
    private boolean getLocationIsNull;
    private Disposable getLocationTimer;

    /**
     * Gives the root view key focus so its key listener receives the back key. Back then opens
     * MainActivity with LOGIN_NEW, the same as the top bar's back button.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        //监听返回键
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Acting only on ACTION_UP handles each press once, and returning true consumes it.
            // Other keys return false and pass through.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        KLog.d("onBackPressed");
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("LOGIN_NEW", true);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                        return true;
                    }
                }
            }
            return false;
        });
    }


    /**
     * 根据手机品牌跳转到对应的权限管理页面，其他品牌跳转到应用详情页面
     */
    private void getAppDetailSettingIntent(Context context) {
        // The brand is compared in lower case, so any capitalisation matches. Brands not listed go
        // to the app details settings page.
        String brand = Build.BRAND;
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            gotoMiuiPermission();
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            gotoMeizuPermission();
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei")
                || TextUtils.equals(brand.toLowerCase(), "honor")) {
            gotoHuaweiPermission();
        } else {
            startActivity(getAppDetailSettingIntent());
        }
    }

    /**
     * 跳转到miui的权限管理页面
     */
    private void gotoMiuiPermission() {
        // Tries two vendor permission-editor activities in turn. If both fail to start, it falls
        // back to the app details page.
        try {
            // Returns without opening anything when no activity is attached.
            if (mActivity == null) {
                return;
            }
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", mActivity.getPackageName());
            mActivity.startActivity(intent);
        } catch (Exception e) {
            try {
                if (mActivity == null) {
                    return;
                }
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", mActivity.getPackageName());
                mActivity.startActivity(intent);
            } catch (Exception e1) { // 否则跳转到应用详情
                startActivity(getAppDetailSettingIntent());
            }
        }
    }

    /**
     * 跳转到魅族的权限管理系统
     */
    private void gotoMeizuPermission() {
        try {
            // The package name is a fixed string rather than read from the activity. Any exception
            // while starting this screen falls back to the app details page.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.sybelio.monitor");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(getAppDetailSettingIntent());
        }
    }

    /**
     * 华为的权限管理页面
     */
    private void gotoHuaweiPermission() {
        try {
            Intent intent = new Intent();
            // Starts the vendor screen with FLAG_ACTIVITY_NEW_TASK. A failure again falls back to
            // the app details page.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(getAppDetailSettingIntent());
        }
    }


    /**
     * Builds the standard application-details settings intent, naming this app through a package:
     * URI. It needs an attached activity to read the package name.
     */
    private Intent getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        return intent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries only once per GPS prompt: it waits while the GPS dialog is still showing, and
        // clears the flag before calling startLocation.
        if (autoGetWeatherInfo && !CommonUtil.gpsDialogIsShow()) {
            autoGetWeatherInfo = false;
            startLocation();
        }
    }


    /**
     * Every callback cancels the pending failure timer, even one with a null location. A non-null
     * location resolves the city only if startLocation earlier found none.
     */
    @Override
    public void locationChange(Location location) {
        if (getLocationTimer != null && !getLocationTimer.isDisposed()) {
            getLocationTimer.dispose();
        }

        if (location == null) {
            return;
        }
        if (getLocationIsNull) {
            getCity(location.getLongitude(), location.getLatitude());
        }
    }
}
