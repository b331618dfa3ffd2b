/*
 * Shows an animated instruction image and a Next button for adding a device in hotspot mode. The
 * SSID and PWD it receives as arguments are passed unchanged to ApAddFragment, which replaces this
 * fragment under the tag "ApAddFragment" when Next is tapped.
 */
package com.sybelio.monitor.add_device;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ApManualFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.iv_animation)
    ImageView ivAnimation;

    /**
     * Both values stay null when the fragment has no arguments, and they are forwarded as null.
     */
    private String ssid;

    private String pwd;
    private AnimationDrawable drawable;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_ap_manual;
    }


    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            ssid = arguments.getString("SSID");
            pwd = arguments.getString("PWD");
        }


    }

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.addDevice);
        topbar.addLeftBackImageButton()
                .setOnClickListener(view -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The cast needs the layout's image to be an AnimationDrawable, otherwise it throws
        // ClassCastException. The animation starts as soon as the view is built.
        drawable = (AnimationDrawable) ivAnimation.getDrawable();
        drawable.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animation is stopped only if it was created and is still running.
        if(drawable!=null&&drawable.isRunning()){
            drawable.stop();
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        // Only btn_next is wired to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.btn_next:
                Bundle bundle = new Bundle();
                bundle.putString("SSID", ssid);
                bundle.putString("PWD", pwd);

                ApAddFragment apAddFragment = new ApAddFragment();
                apAddFragment.setArguments(bundle);
                addFragmentByReplace(this, apAddFragment, "ApAddFragment");
                break;
        }
    }

}
