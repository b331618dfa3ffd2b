/*
 * Holds client and device details in one eagerly created instance; the fields stay null until init
 * is called with a Context, which reads the OS release, device model, app version name and current
 * network type.
 */
package com.oblatix.adsdk.http.bean;

import android.content.Context;
import android.os.Build;

import com.oblatix.adsdk.util.Utils;

public class RestfulBaseInfo {
    private static RestfulBaseInfo restfulBaseInfo =new RestfulBaseInfo();

    public void init(Context context)
    {
        mOsVersion=Build.VERSION.RELEASE;
        mClientVersion = Utils.getVersionName(context);
        mClientType=String.valueOf(3);
        mNetType = Utils.getNetTypeName(context);
        mClientName =Build.MODEL;
    }

    public static RestfulBaseInfo getInstance()
    {
        return restfulBaseInfo;
    }


    private String mOsVersion;
    private String mClientVersion;
    private String mClientType;
    private String mNetType;
    private String mClientName;

    private RestfulBaseInfo() {
    }

    public String getClientName() {
        return mClientName;
    }

    public String getClientType() {
        return mClientType;
    }

    public String getClientVersion() {
        return mClientVersion;
    }

    public String getNetType() {
        return mNetType;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    /**
     * Lets the network type be updated on its own after init, without rereading the other values.
     */
    public void setNetType(String netType) {
        this.mNetType = netType;
    }
}
