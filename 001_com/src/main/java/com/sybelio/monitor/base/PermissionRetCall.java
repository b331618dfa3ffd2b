package com.sybelio.monitor.base;

/**
 * The answer to a permission request: onAllow when every permission is granted. Only onAllow must
 * be written, so a method reference serves.
 */
public interface PermissionRetCall {
    void onAllow();

    /**
     * @param never true when the user refused for good and only the settings screen can grant it
     */
    default void onRefuse(boolean never) {
    }
}
