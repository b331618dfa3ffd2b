/*
 * Notifies a listener that a checking status changed to a new mode.
 */
package com.sybelio.monitor.babyCamera.setting;

public interface CheckStatusChangeCallback {
    void statusChange(int mode);
}
