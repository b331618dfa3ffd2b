// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not on Maven Central): called members only; no certificate checks pass here, so no id is given.
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] grPermission);

    void onDenied(List<String> dePermissions);

    void onAskAgain(List<String> asPermissions);
}
