/*
 * Connects the app to the Honor push SDK: it forwards incoming data messages to MessageHandler and
 * offers static helpers that fetch, delete or report the push token and switch the notification
 * center on or off. The usual path starts at getPushToken, whose success callback passes the token
 * to refreshedTokenToServer and then calls openNotification. refreshedTokenToServer caches the
 * token in shared preferences under "honor_token" and binds it to the server. Each SDK call is
 * asynchronous and reports back through a HonorPushCallback.
 */
package com.sybelio.monitor.push.honorPush;

import android.text.TextUtils;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

/**
 * 荣耀消息推送
 */
public class MyHonorMsgService extends HonorMessageService {

    @Override
    public void onMessageReceived(HonorPushDataMsg message) {
        // A null message is only logged, so MessageHandler.sendMessage is reached only with the
        // data of a real message entity.
        if(message == null) {
            DebugUtils.debug("Received message entity is null!");
        }else {
            DebugUtils.debug("honor message id:" + message.getMsgId());
            MessageHandler.sendMessage(message.getData());
        }
    }


    /**
     * 收到token变化
     */
    @Override
    public void onNewToken(String token) {

    }

    /**
     * Uploads a token only when it differs from the cached one. For example, with "abc" stored, a
     * call with "abc" does nothing, while a call with "xyz" overwrites the cache and calls
     * bindPushToken. The cache is written before the request is sent, so a repeat call with the
     * same token skips the upload whatever the request returned.
     */
    public static void refreshedTokenToServer(String token) {

        DebugUtils.debug("honor token：" + token);
        String storedToken = SharedPreferencesUtil.getString(App.context, "honor_token", "");
        if(TextUtils.isEmpty(storedToken) || !storedToken.equals(token)) {
            SharedPreferencesUtil.setString(App.context, "honor_token",token);

            NetModel.getInstance().bindPushToken(token,new BaseJsonCallBack<BaseBean<String>>(null) {
                @Override
                public void onSuccess(Response<BaseBean<String>> response) {

                    // The server reply is only logged; no result goes back to the caller.
                    DebugUtils.error(response.body().toString());

                }

            });

        }


    }

    /**
     * 获取token
     */
    public static void getPushToken() {
        HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // 获取pushToken信息成功
                refreshedTokenToServer(token);
                // 获取pushToken信息成功后，打开通知栏消息通知
                openNotification();
            }
            @Override
            public void onFailure(int errorCode, String errorString) {
                // 获取pushToken信息失败
                DebugUtils.error("honor 获取pushToken失败:" + errorCode + " errorString:" + errorString);
            }
        });
    }

    /**
     * 删除token
     */
    public static void deletePushToken() {
        // Both outcomes of the token deletion are ignored, and the cached "honor_token" value is
        // left as it is.
        HonorPushClient.getInstance().deletePushToken(new HonorPushCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // 删除pushToken信息成功
            }
            @Override
            public void onFailure(int errorCode, String errorString) {
                // 删除pushToken信息失败
            }
        });
    }

    /**
     * 打开通知
     */
    public static void openNotification() {
        // Success and failure are only logged; getPushToken does not wait for this result.
        HonorPushClient.getInstance().turnOnNotificationCenter(new HonorPushCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                DebugUtils.debug("荣耀打开通知栏成功");
            }
            @Override
            public void onFailure(int errorCode, String errorString) {
                DebugUtils.debug("荣耀打开通知栏失败:" + errorCode + " errorString:" + errorString);
            }
        });
    }

    /**
     * 关闭通知
     */
    public static void closeNotification(){
        HonorPushClient.getInstance().turnOffNotificationCenter(new HonorPushCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                DebugUtils.debug("荣耀关闭通知栏成功");
            }
            @Override
            public void onFailure(int errorCode, String errorString) {
                DebugUtils.debug("荣耀关闭通知栏失败:" + errorCode + " errorString:" + errorString);
            }
        });

    }
}
