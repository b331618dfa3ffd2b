/*
 * Picks one child page from the int FLAG extra and shows it in the frame container through
 * FragmentHelper. Each page is added under its class name as tag and pushed on the helper's stack.
 * initView also reads the optional UID, deviceName, ICCID and jumpUrl extras. The cloud page gets
 * the UID and device name, the network-flow page gets the UID and ICCID, and both get a non-empty
 * jumpUrl as a fragment argument.
 */
package com.sybelio.monitor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.deviceSettings.AdWebFragment;
import com.sybelio.monitor.deviceSettings.CloudServiceFragment;
import com.sybelio.monitor.deviceSettings.NetWorkFlowServiceFragment;
import com.sybelio.monitor.ui.fragments.AlarmFragment;
import com.sybelio.monitor.ui.fragments.DiscoveryFragment;
import com.sybelio.monitor.utils.FragmentHelper;

/**
 * 根据 FLAG 装载对应的子页面
 */

public class ContainerActivity extends BaseActivity {
    /**
     * These values are the only FLAG values initView handles; the launching code must send one of
     * them under the FLAG key.
     */
    public final static int FLAG_ALBUM= 0;
    public final static int FLAG_ALARM=1;
    public final static int FLAG_CLOUD=2;
    public final static int FLAG_NETWORK=3;
    public final static int FLAG_AD=4;
    @BindView(R.id.frame)
    FrameLayout frame;
    private CloudServiceFragment cloudServiceFragment;
    private NetWorkFlowServiceFragment netWorkFlowServiceFragment;
    /**
     * Public and left null when the Intent has no jumpUrl extra; it is set only by initView.
     */
    public String jumpUrl;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing FLAG defaults to 0, which is FLAG_ALBUM, so a bare Intent opens the discovery
        // page.
        int flag= getIntent().getIntExtra("FLAG",0);
        String uid= getIntent().getStringExtra("UID");
        // Stays empty when the extra is absent; only the FLAG_CLOUD page uses it.
        String deviceName = "";
        if (getIntent().hasExtra("deviceName")){
            deviceName = getIntent().getStringExtra("deviceName");
        }

        // Stays empty when the extra is absent; only the FLAG_NETWORK page uses it.
        String deviceIccid = "";
        if (getIntent().hasExtra("ICCID")){
            deviceIccid = getIntent().getStringExtra("ICCID");
        }

        if(getIntent().hasExtra("jumpUrl")){
            jumpUrl= getIntent().getStringExtra("jumpUrl");
        }
        fragmentHelper=new FragmentHelper(getSupportFragmentManager(),R.id.frame);
        switch (flag){
            case FLAG_ALBUM:
                DiscoveryFragment discoveryFragment=new DiscoveryFragment();
                fragmentHelper.addFragment(discoveryFragment,"DiscoveryFragment");
                fragmentHelper.addToStack(discoveryFragment);
                break;
            case FLAG_ALARM:
                AlarmFragment alarmFragment=new AlarmFragment();
                fragmentHelper.addFragment(alarmFragment, "AlarmFragment");
                fragmentHelper.addToStack(alarmFragment);
                break;
            case FLAG_CLOUD:
                Bundle bundle = new Bundle();
                // A null or empty jumpUrl is left out, so the fragment then gets an empty
                // arguments Bundle rather than no Bundle.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    bundle.putString("jumpUrl", jumpUrl);
                }
                // The context, UID and device name go in through the constructor, while jumpUrl
                // travels in the arguments.
                cloudServiceFragment=new CloudServiceFragment(mContext, uid, deviceName);
                cloudServiceFragment.setArguments(bundle);
                fragmentHelper.addFragment(cloudServiceFragment,"CloudServiceFragment");
                fragmentHelper.addToStack(cloudServiceFragment);
                break;
            case FLAG_NETWORK:
                Bundle netBundle = new Bundle();
                if (!TextUtils.isEmpty(jumpUrl)) {
                    netBundle.putString("jumpUrl", jumpUrl);
                }
                // For example, FLAG 3 with extras UID and ICCID builds this page from those two
                // values plus mContext, and ignores deviceName.
                netWorkFlowServiceFragment=new NetWorkFlowServiceFragment(mContext, uid, deviceIccid);
                netWorkFlowServiceFragment.setArguments(netBundle);
                fragmentHelper.addFragment(netWorkFlowServiceFragment,"NetWorkFlowServiceFragment");
                fragmentHelper.addToStack(netWorkFlowServiceFragment);
                break;
            case FLAG_AD:
                AdWebFragment adWebFragment=new AdWebFragment();
                fragmentHelper.addFragment(adWebFragment,"AdWebFragment");
                fragmentHelper.addToStack(adWebFragment);
                break;
            // Any other FLAG value adds no fragment and leaves the frame empty.
            default:break;
        }
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_discover;
    }

}
