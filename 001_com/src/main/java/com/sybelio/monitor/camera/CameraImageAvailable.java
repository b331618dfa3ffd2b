/*
 * Relays ImageReader frame notifications to KhjAndroidCamera2.callOnImageAvailable. Until
 * setKhjAndroidCamera2 is called, frames stay in the reader unread.
 */
package com.sybelio.monitor.camera;

import android.media.ImageReader;

public class CameraImageAvailable implements ImageReader.OnImageAvailableListener {
    private  KhjAndroidCamera2 khjAndroidCamera2;
    @Override
    public void onImageAvailable(ImageReader imageReader) {
        if (null != khjAndroidCamera2) {
            khjAndroidCamera2.callOnImageAvailable(imageReader);
        }
    }
    public void setKhjAndroidCamera2(KhjAndroidCamera2 khjAndroidCamera2) {
        this.khjAndroidCamera2 = khjAndroidCamera2;
    }
}
