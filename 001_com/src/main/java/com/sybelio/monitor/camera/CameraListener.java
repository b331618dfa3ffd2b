/*
 * Lets the owner learn of camera failures and of the first frame delivered after Start.
 */
package com.sybelio.monitor.camera;

public interface CameraListener {
    void onCameraError();

    void onCameraOpenStream();
}
