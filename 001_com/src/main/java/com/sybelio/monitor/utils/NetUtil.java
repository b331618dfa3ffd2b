/*
 * Network helpers built on ConnectivityManager and TelephonyManager. They check whether an active
 * network is connected or is Wi-Fi, show a failure toast when none is, open the wireless settings
 * screen, and read or switch mobile data for a SIM slot. The data methods look up the slot's
 * subscription ID and call a TelephonyManager method by reflection, so each failure becomes only a
 * log line or a false result.
 */
package com.sybelio.monitor.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.miremex.uitoast.MainToastUtil;

import java.lang.reflect.Method;

/**
 * 网络工具类
 */
public class NetUtil {


    //判断是否有网络(但是不一定是能连接了外网,如果要确定是否能正常联网,需要实际请求测试)
    public static boolean isNetworkAvailable(Context context) {
        boolean bisConnFlag = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null) {
            NetworkInfo network = conManager.getActiveNetworkInfo();
            // No active network, or one not yet connected, gives false.
            if (network != null && network.isConnected() && network.getState() == NetworkInfo.State.CONNECTED) {
                bisConnFlag = true;
            }
        }
        return bisConnFlag;
    }


    /**
     * Returns true when the network is missing, the opposite sense of isNetworkAvailable, so
     * callers can bail out with if (isNetworkErrThenShowMsg(ctx)) return.
     */
    public static boolean isNetworkErrThenShowMsg(Context context) {
        if (!isNetworkAvailable(context)) {
            MainToastUtil.showIconHToast(context.getApplicationContext(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", MainToastUtil.TOAST_TYPE.FAILURE);
            return true;
        }
        return false;
    }

    public static boolean isWifi(Context context) {
        boolean isWifi = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        // Only the network type is checked here, not whether it is connected, unlike
        // isNetworkAvailable.
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            //WIFI
            isWifi = true;
        }
        return isWifi;
    }

    public static void openSetting(Activity activity) {
        // The "/" action is replaced two lines below. Request code 0 sends any result to the
        // activity's onActivityResult.
        Intent intent = new Intent("/");
        ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
        intent.setComponent(cm);
        intent.setAction("android.intent.action.VIEW");
        activity.startActivityForResult(intent, 0);
    }

    public static void setDataEnabled(int simCount, boolean enabled, Context context) {
        try {
            // simCount is a SIM slot index. An empty slot yields no subscription info, and the
            // resulting exception is caught, so the call only logs.
            int sub = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(simCount)
                    .getSubscriptionId();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeclaredMethod looks only at methods declared on the runtime class with an (int,
            // boolean) signature. If none exists it throws NoSuchMethodException, which is caught
            // below.
            Method m = tm.getClass().getDeclaredMethod("setDataEnabled", int.class, boolean.class);
            if (m != null) {
                m.invoke(tm, sub, enabled);
                DebugUtils.debug("setDataEnabled sucfalse");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            DebugUtils.debug("setDataEnabled exceptionfalse");
        }
    }

    /**
     * Returns false both when data is off and when the slot, subscription or reflected method is
     * unavailable, so callers cannot tell these apart.
     */
    public static boolean getDataEnabled(int simCount, Context context) {
        boolean res = false;
        try {
            int sub = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(simCount)
                    .getSubscriptionId();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method m = tm.getClass().getDeclaredMethod("getDataEnabled", int.class);
            if (m != null) {
                res = (Boolean) m.invoke(tm, sub);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }

}
