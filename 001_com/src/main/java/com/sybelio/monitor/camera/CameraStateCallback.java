/*
 * Maps CameraDevice lifecycle events onto KhjAndroidCamera2. Opening the device stores it and
 * starts the preview session, a disconnect stops everything, and an error stops capture and then
 * notifies the listener. If no KhjAndroidCamera2 is set, all three events are ignored.
 */
package com.sybelio.monitor.camera;

import android.hardware.camera2.CameraDevice;

public class CameraStateCallback  extends CameraDevice.StateCallback {
    private KhjAndroidCamera2 khjAndroidCamera2;
    @Override
    public void onOpened(CameraDevice camera) {
        if (khjAndroidCamera2 != null) {
            // The device must be stored before StartPreview, which builds its session and request
            // from that field.
            khjAndroidCamera2.setCamera(camera);
            khjAndroidCamera2.StartPreview();
        }
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        if (khjAndroidCamera2 != null) {
            khjAndroidCamera2.Stop();
        }

    }

    @Override
    public void onError(CameraDevice camera, int error) {
        if (khjAndroidCamera2 != null) {
            khjAndroidCamera2.CameraError(camera, error);
        }
    }


    public void setKhjAndroidCamera2(KhjAndroidCamera2 khjAndroidCamera2) {
        this.khjAndroidCamera2 = khjAndroidCamera2;
    }
}
