/*
 * Starts a lookup of the device's OAID through the DeviceID library; the result reaches the caller
 * only through the callback.
 */
package com.sybelio.monitor.utils;

import android.app.Application;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

public class OaidUtils {
    /**
     * 初始化获取OAID
     */
    public void init(Application application, IGetter callback) {
        DeviceID.getOAID(application, callback);
    }


}
