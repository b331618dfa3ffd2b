// Stands in for the oaid library's DeviceID (com.github.gzuliyujiang.oaid): no phone maker's id
// service is here, so the advertising id is reported as unsupported.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported on this device"));
    }
}
