package com.sybelio.monitor.utils;

import android.app.Activity;
import android.content.Intent;

import com.lzy.okgo.model.Response;
import com.sybelio.monitor.add_device.AddDeviceActivity;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Camera actions shared by the live screens.
 */
public class CameraUtil {
    private static final CameraUtil INSTANCE = new CameraUtil();

    public static CameraUtil getInstance() {
        return INSTANCE;
    }

    /**
     * After the camera refused its saved password: unbinds it from the account, removes it from
     * the phone and opens the add screen for it, so the user adds it again with its new password.
     * The calling screen closes.
     */
    public void pwdErrorReconnect(Activity activity, CompositeDisposable disposable, String uid) {
        NetModel.getInstance().unbindDevice(uid, new BaseJsonCallBack<BaseBean<String>>(activity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                disposable.add(Observable.just(uid)
                        .subscribeOn(Schedulers.io())
                        .map(id -> {
                            CameraManager.getInstance().removeMapCamera(id);
                            CameraManager.getInstance().deleteDeviceByUid(id);
                            return id;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(id -> {
                            EventBus.getDefault().post(new RefreshDeviceListEvent());
                            Intent intent = new Intent(activity, AddDeviceActivity.class);
                            intent.putExtra("INDEX", 4);
                            intent.putExtra("UID", id);
                            activity.startActivity(intent);
                            activity.finish();
                        }, error -> DebugUtils.error("pwdErrorReconnect: " + error.getMessage())));
            }
        });
    }
}
