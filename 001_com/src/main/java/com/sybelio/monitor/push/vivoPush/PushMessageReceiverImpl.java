/*
 * Forwards the device's push registration id to the server once someone has logged in, and logs
 * incoming pass-through messages and notification clicks. The push library calls each method; none
 * of them share state.
 */
package com.sybelio.monitor.push.vivoPush;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // 推送token通知服务器
        DebugUtils.debug(" onReceiveRegId= " + regId);
        // The id is uploaded only when the stored "has_log_in" flag is true. Before login it is
        // only logged, and nothing here keeps it for a later upload.
        if (SharedPreferencesUtil.getBoolean(App.context, "has_log_in", false)){
            if (!TextUtils.isEmpty(regId)) {
                // The callback gets a null constructor argument. On success it only logs the
                // response body.
                NetModel.getInstance().bindPushToken(regId,
                        new BaseJsonCallBack<BaseBean<String>>(null) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        DebugUtils.error(response.body().toString());
                    }
                });
            }
        }
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        // The library's default handling runs first, then the message text is logged.
        super.onTransmissionMessage(context, message);
        DebugUtils.debug("Vpush 收到透传通知 = "+message.getMessage());
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        super.onNotificationMessageClicked(context, message);
        // Shows the whole notification object's text in a short toast before logging it.
        MainToastUtil.showTxtToast(context," ： "+message.toString(), Toast.LENGTH_SHORT);
        DebugUtils.debug("Vpush 收到通知点击回调 = "+message.toString());
    }
}
