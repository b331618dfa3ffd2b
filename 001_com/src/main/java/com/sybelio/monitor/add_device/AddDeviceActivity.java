package com.sybelio.monitor.add_device;

import android.content.Intent;
import android.os.Bundle;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.newadddevice.apconnect.NewDeviceReadyFragment;
import com.sybelio.monitor.utils.FragmentHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the add-device screens in one frame. The first screen follows the "INDEX" extra: 3 opens
 * the hand-typed UID screen, 4 the hotspot setup of the device "UID" (with "DUAL_FREQUENCY" and
 * "after5G"), anything else the choice of ways to add ("netModeType", all ways when not given, "UID",
 * "deviceType" passed on).
 */
public class AddDeviceActivity extends BaseActivity {
    /** Wi-Fi, 4G, LAN and Bluetooth: offered when the camera is not known yet. */
    private static final int ALL_WAYS = 0b1111;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.frame_content);
        Intent intent = getIntent();
        int index = intent.getIntExtra("INDEX", 0);
        BaseFragment first;
        Bundle bundle = new Bundle();
        if (index == 3) {
            first = new ManualEditUidFragment();
        } else if (index == 4) {
            first = new NewDeviceReadyFragment();
            bundle.putString("UID", intent.getStringExtra("UID"));
            bundle.putBoolean("DUAL_FREQUENCY", intent.getBooleanExtra("DUAL_FREQUENCY", false));
            bundle.putBoolean("after5G", intent.getBooleanExtra("after5G", false));
        } else {
            first = new AddTypeSelectFragment();
            bundle.putInt("netModeType", intent.getIntExtra("netModeType", ALL_WAYS));
            bundle.putString("UID", intent.getStringExtra("UID"));
            bundle.putString("deviceType", intent.getStringExtra("deviceType"));
        }
        first.setArguments(bundle);
        fragmentHelper.addToStack(first);
        fragmentHelper.addFragment(first, first.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the device list reloads, showing a camera added here
        EventBus.getDefault().post(new RefreshDeviceListEvent());
    }

    @Override
    public void onBackPressed() {
        BaseFragment currentFragment = fragmentHelper.getCurrentFragment();
        if (currentFragment == null || currentFragment.ifAllowDetach) {
            if (currentFragment == null || fragmentHelper.pop() == 0) {
                finish();
            }
        } else {
            currentFragment.onBackPressed();
        }
    }
}
