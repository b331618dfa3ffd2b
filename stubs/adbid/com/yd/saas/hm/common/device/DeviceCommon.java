// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.common.device;

import android.content.Context;

import com.yd.saas.hm.sdk.ICustomControl;

/** Device facts the SDK may read, under the media's controller. */
public final class DeviceCommon {
    public static final DeviceCommon Instance = new DeviceCommon();

    private Context context;
    private ICustomControl control;

    private DeviceCommon() {
    }

    public void initDeviceCommon(Context context, ICustomControl control) {
        this.context = context;
        this.control = control;
    }
}
