package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;

import com.pritarel.Camera;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.deviceSettings.viewInterface.changeVisbility;

/**
 * A device settings screen: knows the camera its activity was opened for (the "UID" extra) before
 * its views are made.
 */
public abstract class BaseDeviceSetFragment extends BaseFragment {
    protected String uid;
    protected CameraWrapper cameraWrapper;
    protected Camera camera;
    /** The camera is reached through its own hotspot, not the cloud. */
    protected boolean apMode;
    private changeVisbility mChangeVisbility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity().getIntent() != null) {
            uid = getActivity().getIntent().getStringExtra("UID");
        }
        if (uid == null && getArguments() != null) {
            uid = getArguments().getString("UID");
        }
        cameraWrapper = CameraManager.getInstance().getCameraWrapper(uid);
        if (cameraWrapper != null) {
            camera = cameraWrapper.getmCamera();
            apMode = cameraWrapper.isApMode();
        }
    }

    /** The screen is told through show() each time it is shown again after a screen above it closes. */
    protected void setChangeVisbility(changeVisbility changeVisbility) {
        this.mChangeVisbility = changeVisbility;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mChangeVisbility != null) {
            mChangeVisbility.show();
        }
    }
}
