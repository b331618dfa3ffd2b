/*
 * Hosts the app's main screen. A five-tab bottom indicator switches fragments inside the content
 * frame through a FragmentHelper, and the selected index survives recreation through the
 * saved-instance bundle. initView starts the background messaging service, registers a network
 * receiver, runs a once-a-day app version check and, when the ad rules allow, loads an
 * interstitial ad. Network broadcasts update netAvailable and App.netAvailable and tell
 * CameraManager to disconnect or reconnect every camera. A version reply newer than the installed
 * code shows an update dialog; when that upgrade is forced, isAppForceUpgrade also makes the back
 * key do nothing.
 */
package com.sybelio.monitor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.em.ads.core.inter.EmInterstitial;
import com.em.ads.core.inter.EmInterstitialListener;
import com.em.ads.model.consts.EmAdError;
import com.google.gson.Gson;
import com.pritarel.Camera;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.base.InitializeService;
import com.sybelio.monitor.bean.VersionBean;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.eventbus.LogoutEvent;
import com.sybelio.monitor.eventbus.SystemGcEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.NetConstant;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.ui.dialogs.UpdateAppDialog;
import com.sybelio.monitor.ui.fragments.Alarm2Fragment;
import com.sybelio.monitor.ui.fragments.CloudFragment;
import com.sybelio.monitor.ui.fragments.DevicesFragment;
import com.sybelio.monitor.ui.fragments.DiscoveryFragment;
import com.sybelio.monitor.ui.fragments.MeFragment;
import com.sybelio.monitor.utils.AdvertisementController;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FragmentHelper;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * Tab pages in indicator order. The index passed to the tab listener picks the fragment from
     * this list, so the order must match the tabs in the layout.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Released in onLogout, which unregisters its resources, disconnects it and then drops the
     * reference.
     */
    MqttAndroidClient mqttAndroidClient;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.alphaIndicator)
    AlphaTabsIndicator alphaIndicator;
    private boolean login_new;
    /**
     * Index of the selected tab, from 0 to 4. The tab listener writes it, onSaveInstanceState
     * saves it under "INDEX", and initView restores it.
     */
    private int currentPage;
    private boolean netAvailable;
    /**
     * Creation time in milliseconds. WifiReceiver ignores broadcasts that arrive within 10 seconds
     * of it.
     */
    private long createTime;
    private WifiReceiver wifiReceiver;
    /**
     * Account of the stored user, or empty when there is none. initView passes it to the ad rules.
     */
    private String userAccount = "";
    private long lastCallTime;
    private String alarmTopic = "";
    private String shareTopic = "";
    private String modifyTopic = "";
    /**
     * Becomes true once a version reply carries any upgrade type other than 1. It makes the update
     * dialog uncancellable and makes the back key do nothing.
     */
    private boolean isAppForceUpgrade = false;
    /**
     * Created lazily on the first loadInterstitialAd call and destroyed in onDestroy.
     */
    private EmInterstitial emInterstitial;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initView reads this back under the same key, so the tab shown before recreation is
        // selected again.
        outState.putInt("INDEX", currentPage);
    }


    @Override
    protected boolean useEventbus() {
        // Opts this activity into event delivery, which the onLogout and systemGc handlers rely
        // on.
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected int statusShowType() {
        return 1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        DebugUtils.debug("url", NetConstant.baseUrl0);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent; the value is only logged below.
            login_new = intent.getBooleanExtra("LOGIN_NEW", false);
        }
        DebugUtils.debug("是否新登录" + login_new);
        // Sets the start of WifiReceiver's 10-second quiet window before the receiver is
        // registered. If it were still 0, no broadcast would fall inside the window.
        createTime = System.currentTimeMillis();
        UserEntity userEntity = UserManager.getInstance(App.context).getUserEntity();
        if (userEntity != null) {
            userAccount = userEntity.getUserAccount();
        }
        fragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.content);
        fragments.clear();
        MeFragment meFragment = new MeFragment();
        DevicesFragment devicesFragment = new DevicesFragment();
        DiscoveryFragment discoveryFragment = new DiscoveryFragment();
        Alarm2Fragment alarmFragment = new Alarm2Fragment();
        CloudFragment cloudFragment = new CloudFragment();
        // The order of adding, not of creation, fixes the indexes: 0 devices, 1 discovery, 2
        // cloud, 3 alarm, 4 me.
        fragments.add(devicesFragment);
        fragments.add(discoveryFragment);
        fragments.add(cloudFragment);
        fragments.add(alarmFragment);
        fragments.add(meFragment);
        // The list is filled and the listener installed before the initial selection below. If the
        // indicator reports that selection, the listener can already find its fragment.
        alphaIndicator.setOnTabChangedListner(currentPage -> {

            this.currentPage = currentPage;
            fragmentHelper.switchFragment(fragments.get(currentPage), false);
        });

        if (savedInstanceState != null) {
            // Restores the tab saved in onSaveInstanceState. A fresh start selects the first tab
            // instead.
            currentPage = savedInstanceState.getInt("INDEX");
            DebugUtils.debug("设置选中第一页" + currentPage);
            alphaIndicator.setTabCurrenItem(currentPage);
        } else {
            alphaIndicator.setTabCurrenItem(0);
        }
        initNetReciever();
        MessageHandler.startMqttService(App.context);

        if (!App.isUserAgree) {
            InitializeService.start(App.context);
        }


        // Runs at most once per 86,400,000 ms (24 × 60 × 60 × 1000). A missing stored time reads
        // as 0, so the first launch always checks. The new time is stored before the request, so a
        // failed request still waits a full day before the next try.
        if (System.currentTimeMillis() - SharedPreferencesUtil.getLong(App.context, "check_app_need_update_version", 0L) > 24 * 60 * 60 * 1000) {
            DebugUtils.debug("检测app版本升级已经过去一天");
            SharedPreferencesUtil.setLong(App.context, "check_app_need_update_version", System.currentTimeMillis());
            checkAppVersionDialog();
        }


        // Loads the interstitial only when the ad rules, fed with userAccount (empty when no user
        // is stored), allow interstitials.
        if (mContext != null) {
            boolean isShowAd = AdvertisementController.getADIsShowByType(AdvertisementController.ShowAdType.Interstitial, AdvertisementController.isShowAdHub(mContext, userAccount));
            if (isShowAd) {
                loadInterstitialAd();
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back never finishes this activity. While a forced upgrade is pending it is ignored;
        // otherwise the whole task is sent to the background and the fragments stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isAppForceUpgrade) {
                return true;
            }
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugUtils.debug("Main销毁啦**************************");
        // Unregisters the receiver registered in initNetReciever and releases the interstitial, if
        // one was created.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        if (emInterstitial != null) {
            emInterstitial.destroy();
        }
    }

    private void initNetReciever() {
        // Listens for changes to the Wi-Fi enabled state, the Wi-Fi connection state and general
        // connectivity. WifiReceiver routes each action.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiReceiver = new WifiReceiver();
        registerReceiver(wifiReceiver, mFilter);
    }

    private void handlerWifiConnectState(Intent intent) {
        // Reads the network info from a Wi-Fi network-state broadcast; a missing extra counts as
        // disconnected. The result is copied into App.netAvailable for code outside this activity.
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        netAvailable = networkInfo != null && networkInfo.isConnected();
        App.netAvailable = netAvailable;
        // Camera.deinit() runs on every such broadcast, before all cameras are disconnected or
        // reconnected.
        Camera.deinit();
        if (!netAvailable) {
            DebugUtils.debug("断网了");
            CameraManager.getInstance().notNetWorkDisconnectAll();
        } else {
            DebugUtils.debug("有网了");
            CameraManager.getInstance().notNetWorkReconnectAll();
        }


    }

    private void isConnection(final Intent intent) {
        String action = intent.getAction();
        // Only connectivity broadcasts are handled here; other actions leave netAvailable
        // unchanged. Unlike handlerWifiConnectState, this never writes App.netAvailable.
        if ((ConnectivityManager.CONNECTIVITY_ACTION.equals(action))) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                if (mNetworkInfo.isConnected()) {
                    // Wi-Fi only sets the flag, while mobile data also reconnects every camera. A
                    // connected network of any other type leaves netAvailable as it was. Wi-Fi
                    // reconnection runs through handlerWifiConnectState instead.
                    if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        netAvailable = true;
                    } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        netAvailable = true;
                        CameraManager.getInstance().notNetWorkReconnectAll();
                        DebugUtils.debug("已经打开移动网络 ");
                    }

                } else {
                    DebugUtils.debug("当前没有网络连接，请确保你已经 打开网络 ");
                    netAvailable = false;
                }
            } else {
                DebugUtils.debug("当前没有网络连接，请确保你已经打开网络 ");
                netAvailable = false;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getIntExtra("key_home_action", 6);
    }

    @Override
    protected void protectApp() {
        // Restarts the app flow at SplashActivity and closes this activity.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }


    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops every broadcast in the first 10,000 ms after initView, including those that
            // can arrive right after registration. Example: with creation at t=0, a broadcast at
            // 9,999 ms is ignored and one at 10,000 ms is handled.
            if (System.currentTimeMillis() - createTime < 10000) {
                DebugUtils.debug("网络改变，小于10秒不动作");
                return;
            }
            String action = intent.getAction();
            // isConnection runs first for every action but acts only on connectivity broadcasts.
            // The switch below then handles the two Wi-Fi actions.
            isConnection(intent);
            switch (action) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    handlerWifiState(intent);
                    DebugUtils.debug("WIFI_STATE_CHANGED_ACTION");
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    handlerWifiConnectState(intent);
                    break;
            }

        }

        private void handlerWifiState(Intent intent) {
            // A missing state extra reads as 0. Only WIFI_STATE_DISABLED has an effect,
            // disconnecting all cameras; the other states are ignored here.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (state) {
                case WifiManager.WIFI_STATE_DISABLED:
                    DebugUtils.debug("wifi关闭了");
                    CameraManager.getInstance().disconnectAll();
                    break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        DebugUtils.debug("mqtt:停止服务");
        if (mqttAndroidClient != null) {
            // The reference is cleared only after both calls succeed. If either throws, the
            // exception is printed and the client stays referenced.
            try {
                DebugUtils.debug("mqtt:停止服务");
                mqttAndroidClient.unregisterResources();
                mqttAndroidClient.disconnect();
                mqttAndroidClient = null;
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemGc(SystemGcEvent event) {
        DebugUtils.debug("清理内存");
        // Waits six seconds and then requests a garbage collection on the main thread. The
        // subscription is not kept, so it cannot be cancelled.
        Observable.timer(6, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(num -> {
                    System.gc();
                });
    }


    /**
     * 检查是否新版本
     */
    private void checkAppVersionDialog() {
        // Parses the reply body as a VersionBean and compares it with the installed version code.
        // Any exception in parsing or dialog setup is caught and printed, so a bad reply shows no
        // dialog.
        NetModel.getInstance().checkAppVersion(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    int localCode = CommonUtil.getLocalVersion(App.context);
                    VersionBean versionBean = gson.fromJson(response.body(), VersionBean.class);
                    if (versionBean != null) {
                        // A dialog appears only when the server version ID is greater than the
                        // local code. For example, local 20 against server 21 shows it; an equal
                        // or lower server value shows nothing.
                        if (localCode < versionBean.getVersionID()) {
                            // Upgrade type 1 is optional; any other value counts as forced. A
                            // forced upgrade disables cancel and tapping outside, and dismissing
                            // the dialog also starts the update.
                            isAppForceUpgrade = versionBean.getUpgradeType() != 1;
                            // Skips the dialog if the activity is already finishing when the reply
                            // arrives.
                            if (!mContext.isFinishing()) {
                                new UpdateAppDialog(mContext).init()
                                        .setVersionCode(versionBean.getVersion())
                                        .setUpdateContent(versionBean.getContent())
                                        .setCancelable(!isAppForceUpgrade)
                                        .setCanCancel(!isAppForceUpgrade)
                                        .setClickCancel(view -> {
                                        }).setClickCommit(view -> {
                                    try {
                                        updateAPK(versionBean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }).setDialogDismissListen(isAppForceUpgrade, () -> {
                                    try {
                                        updateAPK(versionBean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }).setClickBlankCancellation(!isAppForceUpgrade)
                                        .show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Errors go only to the base callback, so no dialog appears and no retry happens
                // until the next daily check.
                super.onError(response);
            }
        });
    }


    private void loadInterstitialAd() {
        if (emInterstitial == null) {
            // The ad object is built once and reused on later calls; each call still requests a
            // new load.
            emInterstitial = new EmInterstitial(mContext, new EmInterstitialListener() {
                // 广告的回调接口
                @Override
                public void onAdSucceed() {
                    DebugUtils.debug("loadInterstitialAd", "加载完成");
                    // Shows the ad as soon as it loads, so loading and display happen in one step.
                    if (emInterstitial != null) {
                        emInterstitial.show();
                    }
                }

                @Override
                public void onAdClose() {
                    DebugUtils.error("loadInterstitialAd", "关闭广告");
                }

                @Override
                public void onAdExposure() {
                    DebugUtils.debug("loadInterstitialAd", "插屏展示");
                    // All reports use the same first argument 2; the second is 0 for the load
                    // request, 1 for exposure and 2 for a click.
                    AdvertisementController.adsReport(2, 1);
                }

                @Override
                public void onAdFailed(EmAdError emAdError) {
                    if (emAdError != null) {
                        DebugUtils.debug("loadInterstitialAd", "插屏错误：code:" + emAdError.code + " msg:" + emAdError.msg + "");
                    }

                }

                @Override
                public void onAdClicked() {
                    DebugUtils.debug("loadInterstitialAd", "点击广告");
                    AdvertisementController.adsReport(2, 2);

                }
            });

        }
        emInterstitial.loadOnly();
        AdvertisementController.adsReport(2, 0);
        DebugUtils.debug("loadInterstitialAd", "加载插屏广告");
    }
}
