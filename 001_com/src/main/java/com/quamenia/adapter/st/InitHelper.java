/*
 * Initializes the AdvistaSdk singleton with an app id, the Application context, a configuration of
 * data-access switches and an init listener. Every switch except isDebug returns true, so the SDK
 * may read IMEI, Android ID, OAID, MAC address, installed app list, location and Wi-Fi state,
 * while its debug logging stays off. Both init callbacks are empty, so the caller never learns
 * whether init succeeded. The banner, feed and interstitial adapters in this package each call it
 * from their own init.
 */
package com.quamenia.adapter.st;

import android.app.Application;
import android.content.Context;

import com.quamenia.st.sdk.AdConfig;
import com.quamenia.st.sdk.AdvistaSdk;
import com.quamenia.st.sdk.InitListener;

public class InitHelper
{
    public static void init(Context context, String appId, String appKey)
    {
        // The SDK takes the Application, obtained from whichever context is passed, so an Activity
        // context works too.
        AdvistaSdk.getInstance().init(appId,
                (Application) context.getApplicationContext(),//传Application类
                //AdConfig参数（开发者可以实现AdConfig自己控制信息获取）
                new AdConfig()
                {
                    /**
                     * 返回是否允许sdk获取imei的开关
                     */
                    @Override
                    public boolean isCanGetImei()
                    {
                        return true;
                    }

                    /**
                     * 返回是否允许sdk获取android id的开关
                     */
                    @Override
                    public boolean isCanGetAndroidId()
                    {
                        return true;
                    }

                    /**
                     * 返回是否允许sdk获取Oaid的开关
                     */
                    @Override
                    public boolean isCanGetOaid()
                    {
                        return true;
                    }

                    /**
                     * 返回是否允许sdk获取Mac地址的开关
                     */
                    @Override
                    public boolean isCanGetMac()
                    {
                        return true;
                    }

                    /**
                     * 返回是否允许sdk获取安装applist的开关
                     */
                    @Override
                    public boolean isCanGetAppList()
                    {
                        return true;
                    }

                    /**
                     * 返回是否允许sdk获取geo地址的开关
                     */
                    @Override
                    public boolean isCanGetGeo()
                    {
                        return true;
                    }

                    /**
                     * 返回是否开启sdk的debug日志
                     */
                    @Override
                    public boolean isDebug()
                    {
                        // This is the only switch returning false, which keeps the SDK's debug
                        // logs off.
                        return false;
                    }

                    /**
                     * 返回是否允许sdk获取网络状态的开关
                     */
                    @Override
                    public boolean isCanGetWifiState()
                    {
                        return true;
                    }
                }, new InitListener()
                {
                    @Override
                    public void onInitSuccess()
                    {
                    }

                    @Override
                    public void onInitFailed(int code, String msg)
                    {
                    }
                });
    }
}
