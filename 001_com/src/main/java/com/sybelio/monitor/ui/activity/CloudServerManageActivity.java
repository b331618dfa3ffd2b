/*
 * Shows CloudServerManageFragment in the fl_showfragment container and handles the back key for
 * it. beforeInit stores the UID extra in Uid, and initView passes that value to the fragment as
 * its UID argument. On back, a fragment whose ifAllowDetach flag is set is popped off the helper's
 * stack, and the activity finishes when pop returns 0. Any other fragment handles back itself.
 */
package com.sybelio.monitor.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.ui.fragments.CloudServerManageFragment;
import com.sybelio.monitor.utils.FragmentHelper;

public class CloudServerManageActivity extends BaseActivity {
    /**
     * Starts empty; when beforeInit finds an Intent without a UID extra, getStringExtra replaces
     * this with null.
     */
    private String Uid="";
    @BindView(R.id.fl_showfragment)
    FrameLayout fl_showfragment;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cloudserver_show_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        fragmentHelper=new FragmentHelper(getSupportFragmentManager(),R.id.fl_showfragment);
        CloudServerManageFragment fragment=new CloudServerManageFragment();
        Bundle bundle=new Bundle();
        bundle.putString("UID",Uid);
        fragment.setArguments(bundle);
        fragmentHelper.addFragment(fragment);
        fragmentHelper.addToStack(fragment);
    }
    @Override
    protected void beforeInit() {
        super.beforeInit();
        if(getIntent()!=null){
            Uid=getIntent().getStringExtra("UID");
        }
    }


    @Override
    public void onBackPressed() {
        BaseFragment curFragment=fragmentHelper.getCurrentFragment();
        // The check reads the fragment currently on top of the helper's stack, so initView must
        // have pushed one first.
        if(curFragment.ifAllowDetach)
        {
            // A return of 0 from pop ends the activity; any other value keeps it open on the
            // fragment below.
            if(fragmentHelper.pop()==0)
                finish();
        }
        else
            curFragment.onBackPressed();
    }

}
