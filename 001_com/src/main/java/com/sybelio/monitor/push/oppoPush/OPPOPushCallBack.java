/*
 * Handles OPPO push SDK result callbacks, and only registration and unregistration act. A
 * successful registration keeps the register id in the OppoRegisterID field and saves it under
 * "oppo_token". When App.isUploadToken is set, it also binds the id to the server. Unregistration
 * clears the field.
 */
package com.sybelio.monitor.push.oppoPush;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

public class OPPOPushCallBack implements ICallBackResultService {
    public String OppoRegisterID ="";
    @Override
    public void onRegister(int responseCode, String registerID, String packageName, String callbackParameter) {
        // A responseCode of 0 is treated as success; any other value only logs the code together
        // with the registerID argument.
        if (responseCode == 0) {
            DebugUtils.debug("注册成功 registerId:"+registerID);
            OppoRegisterID = registerID;
            SharedPreferencesUtil.setString(App.context, "oppo_token",OppoRegisterID);
            // When App.isUploadToken is false, the id is still saved to preferences but not sent
            // to the server.
            if(App.isUploadToken) {
                NetModel.getInstance().bindPushToken(OppoRegisterID,new BaseJsonCallBack<BaseBean<String>>(null) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {

                        DebugUtils.error(response.body().toString());

                    }
                });
            }
        } else {
            DebugUtils.debug("注册失败 code="+responseCode+",msg="+registerID);
        }
    }

    @Override
    public void onUnRegister(int responseCode, String packageName, String callbackParameter) {
        // The field is cleared whatever responseCode says, while the "oppo_token" preference keeps
        // the old id.
        OppoRegisterID = "";
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {

    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {

    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {

    }

    @Override
    public void onError(int responseCode, String packageName, String callbackParameter, String p4) {

    }
}
