package com.quamenia.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Fills the request bodies of the ad engine from the app and the device.
 */
public final class AdRequestFactory {
    public static final String API_VERSION = "2.0";

    private AdRequestFactory() {
    }

    /** 聚合请求参数 */
    public static AdRequestInfo create(Context context) {
        AdRequestInfo info = new AdRequestInfo();
        info.time = System.currentTimeMillis();
        info.requestId = UUID.randomUUID().toString();
        info.apiVersion = API_VERSION;
        info.timestamp = info.time;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        info.slotInfo.width = dm.widthPixels;
        info.slotInfo.height = dm.heightPixels;

        info.appInfo.appPackage = context.getPackageName();
        info.appInfo.appName = appName(context);
        info.appInfo.appVersion = versionCode(context);
        info.appInfo.isPaid = false;

        AdRequestInfo.DeviceInfo2 device = info.deviceInfo;
        device.osType = "Android";
        device.osVersion = Build.VERSION.RELEASE;
        device.androidId = androidId(context);
        device.deviceType = "phone";
        device.vendor = Build.MANUFACTURER;
        device.brand = Build.BRAND;
        device.model = Build.MODEL;
        device.dpi = dm.densityDpi;
        device.density = dm.density;
        device.screenWidth = dm.widthPixels;
        device.screenHeight = dm.heightPixels;
        device.userAgent = System.getProperty("http.agent");
        device.bootTime = String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
        device.updateTime = lastUpdateTime(context);
        return info;
    }

    /** 自家广告请求参数 */
    public static GetAdRequest.RequestParams createParams(Context context) {
        AdRequestInfo info = create(context);
        GetAdRequest.RequestParams params = new GetAdRequest.RequestParams();
        params.requestId = info.requestId;
        params.apiVersion = info.apiVersion;
        params.timestamp = info.timestamp;
        params.slotInfo.width = info.slotInfo.width;
        params.slotInfo.height = info.slotInfo.height;
        params.appInfo.appName = info.appInfo.appName;
        params.appInfo.appPackage = info.appInfo.appPackage;
        params.appInfo.appVersion = info.appInfo.appVersion;
        params.appInfo.isPaid = info.appInfo.isPaid;
        AdRequestInfo.DeviceInfo2 device = info.deviceInfo;
        GetAdRequest.RequestParams.DeviceInfo2 paramsDevice = params.deviceInfo;
        paramsDevice.osVersion = device.osVersion;
        paramsDevice.androidId = device.androidId;
        paramsDevice.deviceType = device.deviceType;
        paramsDevice.vendor = device.vendor;
        paramsDevice.brand = device.brand;
        paramsDevice.model = device.model;
        paramsDevice.dpi = device.dpi;
        paramsDevice.density = device.density;
        paramsDevice.screenWidth = device.screenWidth;
        paramsDevice.screenHeight = device.screenHeight;
        paramsDevice.userAgent = device.userAgent;
        paramsDevice.bootTime = device.bootTime;
        paramsDevice.updateTime = device.updateTime;
        return params;
    }

    private static String appName(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        CharSequence label = ai == null ? null : context.getPackageManager().getApplicationLabel(ai);
        return label == null ? null : label.toString();
    }

    private static int versionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static double lastUpdateTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (Exception e) {
            return 0;
        }
    }

    private static String androidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
