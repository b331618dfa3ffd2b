/*
 * Shows the device network settings screen, which has one row that opens the WiFi setting screen.
 * That screen gets a titleType argument of 1 and is pushed through the fragment helper with a tag.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.sybelio.monitor.R;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.deviceSettings.WifiSettingFragment;
import com.sybelio.monitor.ui.views.MyTopBar;

import java.util.concurrent.TimeUnit;

/**
 * 设备网络
 */
public class BabyNetSettingFragment extends BaseDeviceSetFragment{

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.rl_changeWifiNetWork)
    RelativeLayout rl_changeWifiNetWork;

    @Override
    protected int getContentLayout() {
        return R.layout.baby_dev_network_setting_fragment;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.netSet);
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // throttleFirst passes the first tap and drops any others within the next second, so a
        // quick double tap does not push two WiFi screens.
        RxView
                .clicks(rl_changeWifiNetWork)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("titleType", 1);
                    WifiSettingFragment fragment = new WifiSettingFragment();
                    fragment.setArguments(bundle);
                    // The new fragment is first registered on the helper's stack and then shown
                    // under the tag "WifiSettingFragment".
                    getFragmentHelper().addToStack(fragment);
                    getFragmentHelper().switchFragment(fragment, true, "WifiSettingFragment");
                });

    }
}
