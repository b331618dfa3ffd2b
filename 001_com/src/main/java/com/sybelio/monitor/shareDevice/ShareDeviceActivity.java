/*
 * Hosts the device-sharing screens in one frame. It starts with a ShareManagerFragment that gets
 * the "UID" and "isBaby" extras as its arguments. Back presses pop the fragment stack when the
 * current fragment allows detaching, and finish the activity once the stack is empty. Otherwise
 * the fragment handles the press itself. Destroying the activity posts RefreshDeviceListEvent so
 * device lists can reload.
 */
package com.sybelio.monitor.shareDevice;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.utils.FragmentHelper;
import com.socks.library.KLog;

import org.greenrobot.eventbus.EventBus;

public class ShareDeviceActivity extends BaseActivity {


    @BindView(R.id.frame_share_device)
    FrameLayout frameShareDevice;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_share_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // All fragments of this activity go into the frame_share_device container through this
        // helper.
        fragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.frame_share_device);
        String uid = getIntent().getStringExtra("UID");
        boolean isBaby = getIntent().getBooleanExtra("isBaby", false);
        ShareManagerFragment shareManagerFragment = new ShareManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UID", uid);
        bundle.putBoolean("isBaby", isBaby);
        shareManagerFragment.setArguments(bundle);
        // The first fragment is put on the helper's stack as well as added, so getCurrentFragment
        // and pop can see it.
        fragmentHelper.addToStack(shareManagerFragment);
        fragmentHelper.addFragment(shareManagerFragment, "ShareManagerFragment");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new RefreshDeviceListEvent());
    }

    @Override
    public void onBackPressed() {
        BaseFragment currentFragment = fragmentHelper.getCurrentFragment();
        // A fragment that clears ifAllowDetach takes over back handling through its own
        // onBackPressed.
        if (currentFragment.ifAllowDetach) {
            // When pop returns 0, the stack is empty and the activity finishes.
            if (fragmentHelper.pop() == 0) {
                finish();
            }
        } else {
            KLog.d("device setting back");
            currentFragment.onBackPressed();
        }
    }
}
