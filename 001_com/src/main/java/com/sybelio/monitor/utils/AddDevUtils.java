package com.sybelio.monitor.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.add_device.AddDeviceActivity;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.CheckDevIsBindBean;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;

/**
 * Starts adding a camera known by its uid (scanned or typed).
 */
public class AddDevUtils {

    /**
     * Asks the server whether the camera is bound; when it is not, opens the add-device screen
     * with the ways this camera can be added.
     *
     * @param finishCaller true to close the calling screen once the add screen opens
     */
    public static void connectDevice(Activity activity, String uid, boolean finishCaller) {
        if (TextUtils.isEmpty(uid)) {
            MainToastUtil.showIconHToast(App.context, R.string.notNullUid, MainToastUtil.TOAST_TYPE.INFO);
            return;
        }
        String account = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        NetModel.getInstance().checkDeviceIsBind(account, uid, new BaseJsonCallBack<BaseBean<CheckDevIsBindBean>>(activity) {
            @Override
            public void onSuccess(Response<BaseBean<CheckDevIsBindBean>> response) {
                CheckDevIsBindBean bean = response.body().getData();
                if (bean == null) {
                    return;
                }
                if (bean.isBind()) {
                    MainToastUtil.showIconHToast(App.context, R.string.deviceAlreadyBound, MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                Intent intent = new Intent(activity, AddDeviceActivity.class);
                intent.putExtra("UID", uid);
                if (bean.getDevNetModeType() != 0) {
                    // an unknown camera (0) is offered every way
                    intent.putExtra("netModeType", bean.getDevNetModeType());
                }
                activity.startActivity(intent);
                if (finishCaller) {
                    activity.finish();
                }
            }
        });
    }
}
