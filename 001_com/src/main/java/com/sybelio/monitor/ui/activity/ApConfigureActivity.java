/*
 * Hosts the access-point Wi-Fi setup page. initView copies the DEVICE_SSID and UID extras from the
 * launching Intent into the arguments of a new ApSetWifiFragment under the same keys. It then
 * shows that fragment in the frame_ap container through FragmentHelper, adding it and pushing it
 * onto the helper's stack.
 */
package com.sybelio.monitor.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.add_device.ApSetWifiFragment;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.utils.FragmentHelper;

/**
 * AP配网页面
 * */
public class ApConfigureActivity extends BaseActivity {
    @BindView(R.id.frame_ap)
    FrameLayout frameAp;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // getStringExtra gives null when the extra is missing, and that null goes into the
        // fragment's arguments unchanged.
        String deviceSSID = getIntent().getStringExtra("DEVICE_SSID");
        String uid = getIntent().getStringExtra("UID");
        fragmentHelper=new FragmentHelper(getSupportFragmentManager(),R.id.frame_ap);

        ApSetWifiFragment fragment=new ApSetWifiFragment();
        Bundle bundle=new Bundle();
        bundle.putString("DEVICE_SSID",deviceSSID);
        bundle.putString("UID",uid);
        fragment.setArguments(bundle);
        // The tag ApSetSSIDFragment is not the class name, so any lookup by tag must use this
        // exact string.
        fragmentHelper.addFragment(fragment,"ApSetSSIDFragment");
        fragmentHelper.addToStack(fragment);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ap_configure;
    }
}
