/*
 * Hosts the device settings screens in one container, picks the first fragment from the intent
 * extras and routes back presses through the fragment on top. The "Cloud" extra takes priority
 * over "UPDATE", and "UPDATE" over "Ai"; when none of them is set, the main settings fragment is
 * shown. On back, a fragment that allows detaching is popped, and when pop returns 0 the activity
 * finishes; otherwise the fragment handles the back press itself.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FragmentHelper;

public class DeviceSettingActivity extends BaseActivity {

    private String uid;
    private String deviceName;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extras bundle is read without a null check, so this activity must be started with
        // extras, at least "UID".
        Bundle extras = getIntent().getExtras();
        uid = extras.getString("UID");
        boolean cloud = extras.getBoolean("Cloud", false);
        boolean update = extras.getBoolean("UPDATE", false);
        boolean ai = extras.getBoolean("Ai", false);
        // deviceName stays null when the extra is absent; only the cloud fragment receives it.
        if (getIntent().hasExtra("deviceName")) {
            deviceName = getIntent().getStringExtra("deviceName");
        }
        // Each starting fragment is both added and pushed on the helper's stack, so onBackPressed
        // can later pop it.
        fragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.frame_device_setting);
        if (cloud) {
            CloudServiceFragment fragment = new CloudServiceFragment(mContext, uid, deviceName);
            fragmentHelper.addFragment(fragment);
            fragmentHelper.addToStack(fragment);
        } else if (update) {
            // The update flag is passed on to the fragment as an argument under the same "UPDATE"
            // key.
            DeviceInfoFragment fragment = new DeviceInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("UPDATE", true);
            fragment.setArguments(bundle);
            fragmentHelper.addFragment(fragment);
            fragmentHelper.addToStack(fragment);
        } else if (ai) {
            CloudAiDetectFragment fragment = new CloudAiDetectFragment();
            fragmentHelper.addFragment(fragment);
            fragmentHelper.addToStack(fragment);
        } else {
            MainSettingFragment fragment = new MainSettingFragment();
            fragmentHelper.addFragment(fragment);
            fragmentHelper.addToStack(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = fragmentHelper.getCurrentFragment();
        // A fragment that does not allow detaching stays on screen and decides itself what back
        // means.
        if (fragment.ifAllowDetach) {
            if (fragmentHelper.pop() == 0) {
                finish();
            }
        } else {
            DebugUtils.debug("device setting back");
            fragment.onBackPressed();
        }
    }

    @Override
    protected void beforeInit() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_setting;
    }

    @Override
    protected int statusShowType() {
        return 2;
    }

    /**
     * Lets hosted fragments read the device UID; it is null until initView has run.
     */
    public String getUid() {
        return uid;
    }


}
