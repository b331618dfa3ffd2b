/*
 * Shows a screen for adding a device by typing its UID. The top bar gets a back button and a
 * title. Tapping the next text passes the typed UID through loadUid to AddDevUtils.connectDevice,
 * together with the activity.
 */
package com.sybelio.monitor.add_device;

import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseEditText;
import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.AddDevUtils;

public class ManualEditUidFragment extends BaseFragment {
    @BindView(R.id.topbar)
    MyTopBar myTopBar;
    @BindView(R.id.et_uid)
    BaseEditText et_uid;
    @BindView(R.id.tv_next)
    TextView tv_next;

    private String flowConnectUid;
    private int connectConts=0;
    private Camera mCamera;

   
    @Override
    protected void initTitle() {
        myTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        myTopBar.setTitle(getString(R.string.UIDNumberAddition));
        tv_next.setOnClickListener(view -> {
            // Only a null Editable is skipped. Blank input still goes on as an empty string after
            // trim, and " AB12 " becomes "AB12".
            if(et_uid.getText() != null){
                String uid = et_uid.getText().toString().trim();
                AddDevUtils.connectDevice(mActivity,loadUid(uid),true);
            }
        });
    }

    

    @Override
    protected int getContentLayout() {
        return R.layout.manual_edit_uid_fragment;
    }

}
