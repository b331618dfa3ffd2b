/*
 * Shows a single checkbox that reflects and toggles a camera's automatic cruise setting. initData
 * finds the camera for the activity's uid, and initView, which dereferences that camera, first
 * asks it for the current status and then wires the checkbox to send changes. Camera replies are
 * moved onto the main thread before views are touched or toasts shown. The isIgnore flag keeps
 * status updates made in code from being sent back to the camera as if the user had tapped.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AutoCruiseFragment extends BaseDeviceSetFragment {
    @BindView(R.id.topbar)
    QMUITopBar topbar;

    @BindView(R.id.cbx_autoCruise)
    CheckBox cbxAutoCruise;

    @BindView(R.id.rl_recording)
    RelativeLayout rlRecording;

    /**
     * True only around setChecked calls made in code, so the change listener can tell them apart
     * from user taps.
     */
    private boolean isIgnore;

    @Override
    protected void initTitle() {
        topbar.addLeftBackImageButton().setOnClickListener(v-> back());
        topbar.setTitle(getString(R.string.autoCruise));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The hosting activity must be a DeviceSettingActivity, otherwise this cast throws
        // ClassCastException.
        uid = ((DeviceSettingActivity)getAppActivity()).getUid();
        camera = CameraManager.getInstance().getCameraWrapper(uid).getmCamera();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The status callback can arrive on another thread, so its value is re-emitted on the main
        // thread before the checkbox is updated.
        camera.getPtzAutoStatus(i->Observable.just(i).observeOn(AndroidSchedulers.mainThread()).subscribe(isOn-> {
            // The view binding nulls this field on unbind, so a status reply that arrives after
            // the view is gone is dropped.
            if (cbxAutoCruise == null) {
                return;
            }
            isIgnore=true;
            cbxAutoCruise.setChecked(isOn);
            isIgnore = false;
        }));



        cbxAutoCruise.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isIgnore) {
                return;
            }

            // Checked sends setPtz(9, 10) and unchecked sends setPtz(0, 10); a result of exactly 1
            // counts as success and any other value shows the failure toast.
            if (isChecked) {
                Observable.create(e -> {
                    e.onNext(camera.setPtz(9, 10));
                    e.onComplete();

                }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    DebugUtils.debug("result" + String.valueOf(result));
                    if(((int)result)==1){
                        MainToastUtil.showIconHToast(App.context,getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                    } else {
                        MainToastUtil.showIconHToast(App.context,getString(R.string.modifyFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                });

            } else {
                Observable.create(e -> {
                    e.onNext(camera.setPtz(0, 10));
                    e.onComplete();

                }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    DebugUtils.debug("result" + String.valueOf(result));
                    if(((int)result)==1){
                        MainToastUtil.showIconHToast(App.context,getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                    } else {
                        MainToastUtil.showIconHToast(App.context,getString(R.string.modifyFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                });

            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_auto_cruise;
    }
}
