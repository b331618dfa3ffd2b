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
 * Starts adding a camera known by its UID (typed or scanned): the server is asked whether the
 * camera is bound; one bound to another account is refused, otherwise the choice of ways to add
 * opens with the ways this camera offers.
 */
public class AddDevUtils {

    public static void connectDevice(Activity activity, String uid, boolean isManual) {
        if (TextUtils.isEmpty(uid) || uid.trim().isEmpty()) {
            MainToastUtil.showIconHToast(App.context, App.context.getString(isManual ? R.string.cannotNull : R.string.UidFailure), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        String account = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        NetModel.getInstance().checkDeviceIsBind(account, uid, new BaseJsonCallBack<BaseBean<CheckDevIsBindBean>>(activity) {
            @Override
            public void onSuccess(Response<BaseBean<CheckDevIsBindBean>> response) {
                CheckDevIsBindBean bean = response.body().getData();
                if (bean != null && bean.isBound() && !account.equals(bean.getBindAccount())) {
                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.deviceAlreadyBound), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                Intent intent = new Intent(activity, AddDeviceActivity.class);
                intent.putExtra("UID", uid);
                if (bean != null && bean.getNetModeType() != 0) {
                    intent.putExtra("netModeType", bean.getNetModeType());
                }
                activity.startActivity(intent);
            }
        });
    }
}
