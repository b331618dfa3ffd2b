/*
 * Hosts the login screen. It starts NewLoginFragment with the "PWD" string from the launching
 * intent, then uses the fragment stack in fragmentHelper to decide what back presses and resuming
 * do.
 */
package com.sybelio.monitor.login;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.newui.NewLoginFragment;
import com.sybelio.monitor.utils.FragmentHelper;

public class LoginActivity2 extends BaseActivity {

    @BindView(R.id.frame_content)
    FrameLayout frameLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {

        // A missing extra yields null, which is passed on unchanged in the bundle.
        String PWD=getIntent().getStringExtra("PWD");

        Bundle bundle = new Bundle();
        bundle.putString("PWD",PWD);

        fragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.frame_content);
        NewLoginFragment fragment = new NewLoginFragment();
        fragment.setArguments(bundle);
        // The tag "LoginFragment" must match the one onResume() looks up to bring this fragment
        // back.
        fragmentHelper.addFragment(fragment, "LoginFragment");
        fragmentHelper.addToStack(fragment);
    }

    @Override
    public void onBackPressed() {
        // With no helper there is no stack to consult, so back simply finishes the activity.
        if (fragmentHelper == null) {
            finish();
            return;
        }

        BaseFragment currentFragment = fragmentHelper.getCurrentFragment();

        if (currentFragment == null) {
            finish();
        } else if (currentFragment.ifAllowDetach) {//如果允许退栈提前返回
            // When pop() returns 0, the task is sent to the background instead of the activity
            // finishing, so the activity stays alive behind other apps.
            if (fragmentHelper.pop() == 0) {
                moveTaskToBack(true);
                return;
            }

        } else {//如果不允许fragment退栈，由fragment处理
            // The activity neither pops nor finishes here; what back means is left entirely to the
            // fragment.
            currentFragment.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragmentHelper != null) {
            BaseFragment currentFragment = fragmentHelper.getCurrentFragment();
            Fragment fragment = fragmentHelper.findFragmentByTag("LoginFragment");
            // If nothing is showing, or the top fragment is hidden, the login fragment is switched
            // back in, provided it is still registered under its tag.
            if (currentFragment == null || currentFragment.isHidden()) {
                if (fragment != null) {
                    fragmentHelper.switchFragment("LoginFragment");
                }
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login2;
    }

}
