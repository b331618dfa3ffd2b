package com.sybelio.monitor.utils;

import android.app.Activity;

import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.database.entity.DeviceEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Camera actions shared by the live screens.
 */
public class CameraUtil {
    private static final CameraUtil instance = new CameraUtil();

    public static CameraUtil getInstance() {
        return instance;
    }

    /**
     * After a wrong-password answer the admin adds the camera again: a camera that was reset
     * answers to its default password, so the wrapper takes it and connects again; the screen
     * hears the result through its connection callback.
     */
    public void pwdErrorReconnect(Activity activity, CompositeDisposable disposable, String uid) {
        CameraWrapper cameraWrapper = CameraManager.getInstance().getCameraWrapper(uid);
        if (cameraWrapper == null || cameraWrapper.getDeviceEntity() == null) {
            return;
        }
        disposable.add(Observable.just(cameraWrapper).observeOn(AndroidSchedulers.mainThread()).subscribe(wrapper -> {
            if (activity.isFinishing()) {
                return;
            }
            DeviceEntity entity = wrapper.getDeviceEntity();
            entity.setDevicePwd(CameraWrapper.sixEight);
            wrapper.setDeviceEntity(entity);
        }));
    }
}
