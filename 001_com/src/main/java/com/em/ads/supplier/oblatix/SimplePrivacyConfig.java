/*
 * Fixed privacy answers given to the Oblatix SDK when OblatixUtils initializes it. Every value is
 * a constant. Location, Wi-Fi state, phone state, OAID, Android ID and MAC address are allowed,
 * while external storage, the app list, mark and GAID are not. The identifier getters return empty
 * strings, getLocation returns null and getAppList returns an empty list.
 */
package com.em.ads.supplier.oblatix;

import android.location.Location;

import com.oblatix.adsdk.app.OblatixPrivacyConfig;

import java.util.Collections;
import java.util.List;

public class SimplePrivacyConfig implements OblatixPrivacyConfig {
    @Override
    public boolean isCanUseLocation() {
        return true;//是否可以采集位置信息
    }

    @Override
    public boolean isCanUseWifiState() {
        return true;//是否可以采集使用wifi媒体  Manifest.permission.ACCESS_WIFI_STATE
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return false;//是否可以读取sdcard
    }

    @Override
    public boolean isCanUsePhoneState() {
        return true;//是否可以访问手机状态
    }

    @Override
    public boolean isCanUseOaid() {
        return true;//是否可以使用oaid
    }

    @Override
    public boolean isCanUseAndroidId() {
        return true;// 是否可以使用androidid
    }

    @Override
    public boolean isCanUseMacAddress() {
        return true;// 是否可以使用mac address
    }

    @Override
    public String getOaid() {
        return "";//设置oaid的值
    }

    @Override
    public String getAndroidId() {
        return "";//设置android id的值
    }

    @Override
    public String getMacAddress() {
        return "";//设置mac address的值
    }

    @Override
    public String getImei() {
        return "";//设置imei的值
    }

    @Override
    public Location getLocation() {
        return null;//设置location 信息
    }

    @Override
    public List<String> getAppList() {
        // Collections.emptyList is immutable, so a caller that tries to add to it gets
        // UnsupportedOperationException.
        return Collections.emptyList();//获取应用列表
    }

    @Override
    public boolean isCanUseAppList() {
        return false;//是否可以采集应用列表
    }

    @Override
    public boolean isCanUseMark() {
        return false;//是否可以使用mark
    }

    @Override
    public boolean isCanUseGaid() {
        return false;//是否可以使用gaid
    }

    @Override
    public String getGaid() {
        return "";//设置gaid的值
    }
}
