package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.IotBean2;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Pairs a sensor of the type picked in the radio group (rb0..rb4 are types 0..4) with the camera
 * of the hosting settings screen: command 2 with {sensorType}, answered by the camera when the
 * sensor has joined. The bar counts the 30 s the camera has to answer. Fields are bound by
 * AddIotFragment_ViewBinding.
 */
public class AddIotFragment extends BaseDeviceSetFragment {
    QMUITopBar topbar;
    QMUIProgressBar progressBar;
    TextView tvTip;
    RadioGroup radioGroup;
    RadioButton rb0;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rb4;

    private Disposable countDown;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_add_iot;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.addSensor));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        progressBar.setMaxValue(30);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton[] buttons = {rb0, rb1, rb2, rb3, rb4};
            for (int type = 0; type < buttons.length; type++) {
                if (buttons[type].getId() == checkedId) {
                    pair(type);
                }
            }
        });
    }

    private void pair(int sensorType) {
        if (camera == null) return;
        tvTip.setText(R.string.waitinig);
        if (countDown != null) countDown.dispose();
        countDown = Observable.intervalRange(1, 30, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(second -> {
                    progressBar.setProgress(second.intValue());
                    if (second == 30) tvTip.setText(R.string.timeOut);
                });
        mDisposable.add(countDown);
        camera.sendCommonBuffer((byte) 2, "{'sensorType':" + sensorType + "}", (errorCode, iCode, result) ->
                Observable.just(String.valueOf(result)).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    if (countDown != null) countDown.dispose();
                    if (tvTip == null) return;
                    IotBean2 bean = new Gson().fromJson(response, IotBean2.class);
                    int type = bean == null ? -1 : bean.getType();
                    tvTip.setText(type == 0 ? R.string.duplicateConf : type == -1 ? R.string.timeOut : R.string.addSuccess);
                }));
    }
}
