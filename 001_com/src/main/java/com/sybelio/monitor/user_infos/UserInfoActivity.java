/*
 * Activity hosting the user-info screens. initView creates the fragment helper for the
 * frame_content container and adds UserInfoFragment under the tag "InfoCollectFragment" as the
 * first screen.
 */
package com.sybelio.monitor.user_infos;

import android.os.Bundle;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.utils.FragmentHelper;

public class UserInfoActivity extends BaseActivity {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_info;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Assigns the helper field inherited from BaseActivity; R.id.frame_content must exist in
        // activity_user_info.
        fragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.frame_content);
            UserInfoFragment userInfoFragment = new UserInfoFragment();
            fragmentHelper.addFragment(userInfoFragment, "InfoCollectFragment");
    }

}
