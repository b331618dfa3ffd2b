/*
 * Hosts one of several baby-camera settings screens in a single fragment container, chosen by the
 * Index extra. The launch intent supplies the device uid and several flags. initView copies the
 * uid and the cloud flag into the arguments of the chosen fragment and pushes it onto the fragment
 * helper's stack. Back presses then pop that stack, and the activity finishes once nothing is
 * left.
 */
package com.sybelio.monitor.babyCamera.setting;

import android.os.Bundle;

import com.sybelio.monitor.R;
import com.sybelio.monitor.babyCamera.setting.fragment.BabyBasicTestingFragment;
import com.sybelio.monitor.babyCamera.setting.fragment.BabyMainSettingFragment;
import com.sybelio.monitor.babyCamera.setting.fragment.BabySoothingMusicFragment;
import com.sybelio.monitor.babyCamera.setting.fragment.CareModeFragment;
import com.sybelio.monitor.babyCamera.timeDiary.TimeDiaryMainFragment;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.utils.FragmentHelper;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

public class BabySettingActivity extends BaseActivity {
    private String uid;

    /**
     * Flags read from the launch extras in initView; of these, only cloud is forwarded to the
     * fragments.
     */
    private boolean cloud, update, ai;
    private String deviceName;
    /**
     * 0, the default when the extra is absent, opens the main settings and 4 opens the time diary;
     * other values add no fragment.
     */
    private int index; //1：护理模式， 2：基本检测， 3：语音播放



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getString("UID");
            cloud = bundle.getBoolean("Cloud", false);
            update = bundle.getBoolean("UPDATE", false);
            ai = bundle.getBoolean("Ai", false);
            index = bundle.getInt("Index", 0);

            // deviceName is read only when the extra is present and otherwise stays null.
            if (getIntent().hasExtra("deviceName")) {
                deviceName = getIntent().getStringExtra("deviceName");
            }

        }
        // The helper must exist before any fragment is added, and onBackPressed relies on it as
        // well.
        fragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.frame_device_setting);

        // The extras use the keys UID and Cloud, but the fragments receive UID and lowercase
        // cloud.
        Bundle args = new Bundle();
        args.putString("UID", uid);
        args.putBoolean("cloud", cloud);

        // Each branch both adds its fragment and pushes it onto the helper's stack, so that a back
        // press can pop it.
        if (index == 0) {
            BabyMainSettingFragment mDeviceMainSettingFragment = new BabyMainSettingFragment();
            mDeviceMainSettingFragment.setArguments(args);
            fragmentHelper.addFragment(mDeviceMainSettingFragment);
            fragmentHelper.addToStack(mDeviceMainSettingFragment);
        } else if (index == 1) {
            CareModeFragment mCareModeFragment = new CareModeFragment();
            mCareModeFragment.setArguments(args);
            fragmentHelper.addFragment(mCareModeFragment);
            fragmentHelper.addToStack(mCareModeFragment);
        } else if (index == 2) {
            //跳基本检测
            args.putInt("viewType", 4);
            // Falls back to care mode 1 when no mode has been stored for this uid.
            args.putInt("curRealMode", SharedPreferencesUtil.getInt(mContext, "baby_care_mode" + uid, 1));

            BabyBasicTestingFragment mBasicTestingFragment = new BabyBasicTestingFragment();
            mBasicTestingFragment.setArguments(args);
            fragmentHelper.addFragment(mBasicTestingFragment);
            fragmentHelper.addToStack(mBasicTestingFragment);
        } else if (index == 3) {
            //跳语音播放
            BabySoothingMusicFragment mSoothingMusicFragment = new BabySoothingMusicFragment();
            mSoothingMusicFragment.setArguments(args);
            fragmentHelper.addFragment(mSoothingMusicFragment);
            fragmentHelper.addToStack(mSoothingMusicFragment);
        } else if (index == 4) {
            //时间日记
            TimeDiaryMainFragment mTimeDiaryMainFragment = new TimeDiaryMainFragment();
            mTimeDiaryMainFragment.setArguments(args);
            fragmentHelper.addFragment(mTimeDiaryMainFragment);
            fragmentHelper.addToStack(mTimeDiaryMainFragment);
        }

    }


    @Override
    public void onBackPressed() {
        // A fragment that allows detaching is popped, and the activity finishes when pop reports
        // zero entries left; otherwise the fragment handles the back press itself.
        BaseFragment currentFragment = fragmentHelper.getCurrentFragment();
        if (currentFragment.ifAllowDetach) {
            if (fragmentHelper.pop() == 0) {
                finish();
            }
        } else {
            currentFragment.onBackPressed();
        }
    }


    /**
     * Lets hosted fragments read the uid from the launch extras; it is null if no extras were
     * passed.
     */
    public String getUid() {
        return uid;
    }

}
