/*
 * Wraps the Huawei HMS push calls for fetching and deleting the token and for turning the push
 * channel on or off, through a shared instance from getPushUtils. getToken reads the app id from
 * the AGConnect configuration and asks HmsInstanceId for a token with the "HCM" scope. It passes a
 * usable token to sendRegTokenToServer, which caches it under "hw_token" and binds it to the
 * server. Each instance method other than sendRegTokenToServer does its work on a new thread.
 */
package com.sybelio.monitor.push.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

public class HwPushUtils {
    private static final String tokenScope = "HCM";
    private final String TAG = getClass().getSimpleName();

    /**
     * The instance is created when the class loads, so getPushUtils returns the same object on
     * every call.
     */
    private static HwPushUtils pushUtils = new HwPushUtils();

    public static HwPushUtils getPushUtils() {
        if (pushUtils == null) {
            pushUtils = new HwPushUtils();
        }
        return pushUtils;
    }

    public void getToken(Context context) {
        // HmsInstanceId.getToken blocks while it contacts HMS, so the call runs on a new thread
        // rather than the caller's.
        new Thread(() -> {
            try {
                // read from agconnect-services.json
                String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                String token = HmsInstanceId.getInstance(context).getToken(appId, tokenScope);
                DebugUtils.debug("Huawei get token: " + token);

                // An empty token falls back to the cached "hw_token" value, which is uploaded
                // again, and nothing is sent if the cache is empty too. Example: token "" with
                // "abc" cached binds "abc" again.
                if (!TextUtils.isEmpty(token)) {
                    sendRegTokenToServer(token);
                }else {
                  String hwToken = SharedPreferencesUtil.getString(App.context,"hw_token","");
                  if(!TextUtils.isEmpty(hwToken)) {
                      sendRegTokenToServer(hwToken);
                  }

                }
            } catch (ApiException e) {
                DebugUtils.debug("Huawei get token failed, " + e);
            }
        }).start();
    }

    public void sendRegTokenToServer(String token) {
        Log.i(TAG, "sending token to server. token:" + token);
        // No comparison with the cached value is made here, unlike the Honor helper, so each call
        // overwrites "hw_token" and issues a new bind request.
        SharedPreferencesUtil.setString(App.context, "hw_token",token);
        NetModel.getInstance().bindPushToken(token,new BaseJsonCallBack<BaseBean<String>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {

                DebugUtils.error(response.body().toString());

            }

        });

    }

    public void deleteToken(Context context) {
        new Thread(() -> {
            try {
                // read from agconnect-services.json
                String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                HmsInstanceId.getInstance(context).deleteToken(appId, tokenScope);
                Log.i(TAG, "token deleted successfully");
            } catch (ApiException e) {
                Log.e(TAG, "deleteToken failed." + e);
            }
        }).start();
    }

    public void openTurnPush(Context context) {
        // turnOnPush already returns a task with a completion listener, so the new thread only
        // starts the request, and the result arrives in the listener.
        new Thread(() -> {
            // 开启push通道
            HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Log.i(TAG, "turnOnPush Complete");
                } else {
                    Log.e(TAG, "turnOnPush failed: ret=" + task.getException().getMessage());
                }
            });
        }).start();
    }

    public void stopTurnPush(Context context) {
        new Thread(() -> {
            // 关闭push通道
            HmsMessaging.getInstance(context).turnOffPush().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Log.i(TAG, "turnOffPush Complete");
                } else {
                    Log.e(TAG, "turnOffPush failed: ret=" + task.getException().getMessage());
                }
            });
        }).start();
    }
}
