/*
 * Shows and changes three camera display options: image flip, full-colour night vision and the AI
 * detection-box overlay. Flip is read and written through the camera's getFlipping and setFlipping
 * callbacks, each wrapped in a one-shot Observable whose result is handled on the main thread. The
 * other two options are read and written by sending command-100 JSON buffers through
 * cameraWrapper, and their replies come back through call(), which parses them and updates the
 * matching checkbox. The shared ignore flag is raised around every programmatic setChecked, so the
 * checkbox listeners send commands only for user taps. All subscriptions are added to mDisposable.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.miremex.baseview.MaskCheckBox;
import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.deviceSettings.viewInterface.changeVisbility;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ScreenSettingsFragment extends BaseDeviceSetFragment implements changeVisbility, CameraSendCommandBufferCall {

    /**
     * While true, the checkbox listeners return without sending anything; it is raised only around
     * setChecked calls made by the code itself.
     */
    private boolean ignore;
    private int devcieType;

    @BindView(R.id.topbar)
    MyTopBar topbar;

    @BindView(R.id.qmloading_NeghtVision)
    QMUILoadingView qmloading_NeghtVision;

    @BindView(R.id.qmloading_displayAiFrame)
    QMUILoadingView qmloading_displayAiFrame;

    @BindView(R.id.qmloading_reverse)
    QMUILoadingView qmloading_reverse;

    @BindView(R.id.cbx_DisplayAIDetectionBox)
    MaskCheckBox cbx_DisplayAIDetectionBox;

    @BindView(R.id.cbx_FullColorNightVision)
    MaskCheckBox cbx_FullColorNightVision;

    @BindView(R.id.cbx_reverseScreen)
    MaskCheckBox cbx_reverseScreen;

    @BindView(R.id.rl_fullColorNightVision)
    RelativeLayout rl_fullColorNightVision;

    @BindView(R.id.rl_displayAIDetectionBox)
    RelativeLayout rl_displayAIDetectionBox;

    @Override
    protected int getContentLayout() {
        return R.layout.baby_screen_setting_fragment;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.ScreenSettings));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View holder) {
        super.initView(holder); 
        devcieType = camera.getDevcieType();
        //获取翻转状态
        Disposable disposable = Observable.create((ObservableEmitter<Boolean> emitter) -> cameraWrapper.getmCamera().getFlipping((i) -> {
            emitter.onNext(i);
            emitter.onComplete();
        })).observeOn(AndroidSchedulers.mainThread()).subscribe((i) -> {
            // Without the flag, this setChecked would fire the flip listener below and send a
            // setFlipping for the value just read.
            ignore = true;
            cbx_reverseScreen.setChecked(i);
            ignore = false;
            // unbind sets this field to null, so a result that arrives after the view is torn down
            // skips the spinner.
            if (qmloading_reverse != null) qmloading_reverse.setVisibility(View.GONE);
            DebugUtils.error("当前翻转" + String.valueOf(i));
        });
        mDisposable.add(disposable);
        //设置翻转
        cbx_reverseScreen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (ignore == false && qmloading_reverse != null) {
                qmloading_reverse.setVisibility(View.VISIBLE);
                mDisposable.add(Observable.create((ObservableEmitter<Boolean> emitter) -> {
                    // With no camera, false is emitted so the subscriber treats it as a failed
                    // setting and reverts the checkbox.
                    if (cameraWrapper == null || cameraWrapper.getmCamera() == null) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    } else {
                        // A checked box requests 1 (flipped) and an unchecked box requests 0; the
                        // callback's boolean becomes the result.
                        cameraWrapper.getmCamera().setFlipping(isChecked ? 1 : 0, (code) -> {
                            emitter.onNext(code);
                            emitter.onComplete();
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
                    if (qmloading_reverse != null) qmloading_reverse.setVisibility(View.GONE);
                    if (result) {
                        MainToastUtil.showIconHToast(mActivity, R.string.SettingSuccess, MainToastUtil.TOAST_TYPE.SUCCESS);
                    } else {
                        MainToastUtil.showIconHToast(mActivity, R.string.SettingFailed, MainToastUtil.TOAST_TYPE.FAILURE);
                        // The box already shows the user's new choice, so on failure it is put
                        // back to !isChecked with ignore raised, which stops the revert from
                        // sending another setFlipping.
                        ignore = true;
                        cbx_reverseScreen.setChecked(!isChecked);
                        ignore = false;
                    }
                }));
            }


        });
        //设置全彩夜视
        cbx_FullColorNightVision.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (ignore) return;
            qmloading_NeghtVision.setVisibility(View.VISIBLE);
            // The spinner stays visible until call() receives the setProperty reply for
            // fullColorVision.
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setFullColorVision(isChecked), this);
        });
        //设置AI方框显示
        cbx_DisplayAIDetectionBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (ignore || qmloading_displayAiFrame == null) return;
            qmloading_displayAiFrame.setVisibility(View.VISIBLE);
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setAiGraphSwitch(isChecked), this);
        });

        // The AI-box row is shown only when the device reports this capability, and its current
        // value is then queried; the getProperty reply in call() sets the checkbox.
        if (cameraWrapper.getDevCap(CameraWrapper.Capability.AIBoxDrawing)) {
            rl_displayAIDetectionBox.setVisibility(View.VISIBLE);
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getAiGraphSwitch(), this);
        }
        setChangeVisbility(this);
        // Without full-colour support the row is hidden and no query is sent, so its spinner is
        // never cleared but is not visible either.
        if (cameraWrapper.getExtendDevCap(CameraWrapper.ExtendCapability.FullColorVision)) {
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getFullColorVision(), this);
        } else {
            rl_fullColorNightVision.setVisibility(View.GONE);
        }
    }


    @Override
    public void show() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads bit value 2 of the status word: for example 3 & 2 = 2 checks the box, and 1 & 2 = 0
     * unchecks it.
     */
    private void setNightSwitch() {
        int switchStatus = cameraWrapper.getSwitchStatus();
        int multipleNightVideoSwitch = switchStatus & 2;
        ignore = true;
        cbx_FullColorNightVision.setChecked(multipleNightVideoSwitch == 2);
        ignore = false;
        qmloading_NeghtVision.setVisibility(View.GONE);
        DebugUtils.debug("switchStatus" + switchStatus + "*" + multipleNightVideoSwitch);
    }


    @Override
    public void call(int sessionId, byte responseCommand, String buffer) {
        // Only replies to command 100 are handled; other response commands are ignored.
        if (responseCommand == 100) {
            // The buffer is re-emitted so that parsing and all checkbox and spinner updates run on
            // the main thread.
            mDisposable.add(Observable.create((ObservableEmitter<String> emitter) -> {
                emitter.onNext(buffer);
                emitter.onComplete();
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
                GetBufferJsonUtil.getInstance().parseCommonBuffer2(result, (method, para, code, data) -> {
                    // Raised for the whole parse, so no setChecked inside it triggers a listener
                    // that would send the value back to the device.
                    ignore = true;
                    if (method.equals("getProperty")) {
                        if (para.equals("aiGraphSwitch")) {
                            boolean status = false;
                            // A null data value leaves the box unchecked; otherwise the value is
                            // cast to boolean.
                            if (data != null) status = (boolean) data;
                            qmloading_displayAiFrame.setVisibility(View.GONE);
                            cbx_DisplayAIDetectionBox.setChecked(status);
                        } else if (para.equals("fullColorVision")) {
                            boolean status = false;
                            if (data != null) status = (boolean) data;
                            qmloading_NeghtVision.setVisibility(View.GONE);
                            cbx_FullColorNightVision.setChecked(status);
                        }

                    } else if (method.equals("setProperty")) {
                        if (para.equals("aiGraphSwitch")) {
                            qmloading_displayAiFrame.setVisibility(View.GONE);
                            // A code of 0 means success; any other code is shown as a failure
                            // toast.
                            ToastUtil.showToast(code == 0 ? true : false);
                            // On failure, the box, which the user's tap had already toggled, is
                            // flipped back to its previous state.
                            if (code != 0) cbx_DisplayAIDetectionBox.setChecked(!cbx_DisplayAIDetectionBox.isChecked());
                        } else if (para.equals("fullColorVision")) {
                            qmloading_NeghtVision.setVisibility(View.GONE);
                            ToastUtil.showToast(code == 0 ? true : false);
                            if (code != 0) cbx_FullColorNightVision.setChecked(!cbx_FullColorNightVision.isChecked());
                        }

                    }
                    ignore = false;
                });
            }, theState -> {
                // This error consumer also receives exceptions thrown while parsing in the success
                // lambda, for example a failed boolean cast, and reports them as a query error.
                MainToastUtil.showIconHToast(mActivity, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
            }));
        }

    }
}
