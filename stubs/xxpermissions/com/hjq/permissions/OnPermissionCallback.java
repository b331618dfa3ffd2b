// Stands in for XXPermissions' OnPermissionCallback (com.hjq.permissions): the result of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the permissions that are granted; all is true when every asked one is. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the permissions that are refused; never is true when the user cannot be asked again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
