/*
 * Runs a one-time check per device of the alarm receiver list and switches the device's alarm off
 * when the server returns an empty list. A preference flag keyed by uid marks the check as done.
 * The network reply is handled asynchronously against the camera wrapper passed in.
 */
package com.sybelio.monitor.babyCamera;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.SharedAccountBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.VersionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LiveViewUtil {

    public void queryAlarmSwitch(final String uid, Context context, final CameraWrapper cameraWrapper, final LiveVideoActivity mContext) {
        try {
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            //判断 是否查询过
            if (SharedPreferencesUtil.getInt(context, "firstcheck_alarm_switch" + uid, 0) == 0) {
                // For devices that fail this version check, the flag is never set, so they are
                // checked again on every call.
                if (VersionUtil.isVersion1134(cameraWrapper.getDeviceInfo())) {
                    DebugUtils.debug("queryAlarmSwiitch");
                    // The activity is held weakly, so offOnAlarm may receive null if the screen is
                    // gone before the reply arrives.
                    final WeakReference<BaseActivity> mReference = new WeakReference<>(mContext);
                    NetModel.getInstance().getAlarmReceiverList(uid, 1, new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(null) {
                        @Override
                        public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                            if (response.body() != null) {
                                List<SharedAccountBean> accountBeans = response.body().getData();
                                // A null list does nothing; only an empty, non-null list turns the
                                // alarm off.
                                if (accountBeans != null && accountBeans.isEmpty()) {
                                    cameraWrapper.offOnAlarm("0", mReference.get());
                                    DebugUtils.debug("用户关闭报警，设置设备关闭");
                                }
                            }
                        }
                    });
                    SharedPreferencesUtil.setInt(context, "firstcheck_alarm_switch" + uid, 1);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
