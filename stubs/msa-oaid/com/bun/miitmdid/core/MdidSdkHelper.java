// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not on Maven Central): called members only; no certificate checks pass here, so no id is given.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.Collections;

public class MdidSdkHelper {
    /** Result code: the device is not supported. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static boolean certSet;

    public static boolean InitCert(Context context, String pem) {
        certSet = pem != null && !pem.isEmpty();
        return certSet;
    }

    public static int InitSdk(Context context, boolean logging, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        if (listener != null) listener.onDenied(Collections.emptyList());
    }
}
