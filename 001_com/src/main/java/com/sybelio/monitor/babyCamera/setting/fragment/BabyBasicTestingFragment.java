/*
 * Drives one camera detection setting, chosen by the "viewType" argument: loud-noise detection
 * with sensitivity, face-cover detection, humanoid follow-up, a privacy masking area, or a virtual
 * fence alarm. initView shows that section and sends a command-100 "get" query for it, except
 * follow-up, which reads a bit of the switch status. Toggles send a "set" query. Every reply comes
 * back through call(), which moves to the main thread and updates the views by method and
 * property. The ignore flag keeps programmatic setChecked calls from sending commands. tempCheck
 * carries the requested state from a toggle to the handler of its reply.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.BottomSheetDialog;
import com.miremex.iosdialog.KhjNewAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.sybelio.monitor.R;
import com.sybelio.monitor.babyCamera.setting.CheckStatusChangeCallback;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.eventbus.CareModeChangeEvent;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.newP2PUtil.bean.PrivacyAreaSingleBean;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CameraSendCommandBufferCall so that it receives every command reply in call().
 * Implements CheckStatusChangeCallback so that the virtual fence editor can ask it to reload the
 * fence state.
 */
public class BabyBasicTestingFragment extends BaseDeviceSetFragment implements CameraSendCommandBufferCall, CheckStatusChangeCallback {

    @BindView(R.id.rl_soundDetectionAll)
    RelativeLayout rl_soundDetectionAll;
    @BindView(R.id.rl_detectionSensitivity)
    RelativeLayout rl_detectionSensitivity;
    @BindView(R.id.rl_maskDetectionAll)
    RelativeLayout rl_maskDetectionAll;
    @BindView(R.id.rl_installSuggestion)
    RelativeLayout rl_installSuggestion;

    @BindView(R.id.rl_humanoidFollowUpAll)
    RelativeLayout rl_humanoidFollowUpAll;
    @BindView(R.id.cbx_humanoidFollowUp)
    MaskCheckBox cbx_humanoidFollowUp;

    @BindView(R.id.rl_privacyMaskingAll)
    RelativeLayout rl_privacyMaskingAll;
    @BindView(R.id.rl_privacyFenceArea)
    RelativeLayout rl_privacyFenceArea;

    @BindView(R.id.rl_virtualFence1)
    RelativeLayout rl_virtualFence1;
    @BindView(R.id.rl_virtualFenceArea)
    RelativeLayout rl_virtualFenceArea;


    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.tv_detectionSensitivityStatus)
    TextView tv_detectionSensitivityStatus;
    @BindView(R.id.cbx_SoundDetection)
    MaskCheckBox cbx_SoundDetection;
    @BindView(R.id.cbx_maskDetection)
    MaskCheckBox cbx_maskDetection;
    @BindView(R.id.cbx_privacyMasking)
    MaskCheckBox cbx_privacyMasking;
    @BindView(R.id.cbx_virtualFence)
    MaskCheckBox cbx_virtualFence;

    @BindView(R.id.qmloading_soundDetection)
    QMUILoadingView qmloading_soundDetection;
    @BindView(R.id.qmloading_maskDetection)
    QMUILoadingView qmloading_maskDetection;
    @BindView(R.id.qmloading_privacyMasking)
    QMUILoadingView qmloading_privacyMasking;
    @BindView(R.id.qmloading_virtualFence)
    QMUILoadingView qmloading_virtualFence;


    /**
     * Values 2, 3 and 4 select humanoid follow-up, privacy masking and the virtual fence, matching
     * the titles chosen in initTitle.
     */
    private int viewType = 0; //0哭声   1遮脸

    /**
     * Last sensitivity reported or confirmed by the camera, in its 1/3/5 scale. It is also sent
     * with every noise on/off toggle.
     */
    private int soundSensitivity = 1;
    /**
     * Sensitivity requested from the sheet but not yet confirmed. It differs from soundSensitivity
     * only while a change is waiting for its reply.
     */
    private int tempSoundSensitivity = 1;
    /**
     * Labels ordered high to low, so index 0 stands for sensitivity 5 and index 2 for sensitivity
     * 1.
     */
    private String[] highToLowArr;
    /**
     * While true, every checkbox listener returns at once, so setChecked calls made from code do
     * not echo a command back to the camera.
     */
    private boolean ignore;
    /**
     * Switch state requested by the last toggle. Reply handlers read it to set visibility and the
     * cached state. The follow-up section never assigns it.
     */
    private boolean tempCheck = false;
    /**
     * Area rectangle from the latest privacyArea or areaAlarm reply, or a default rectangle. It is
     * sent back with every set request for those properties.
     */
    private PrivacyAreaSingleBean privacyAreaSingleBean;
    /**
     * Set when the camera reported no stored area and the default rectangle was put in its place.
     * It asks for a one-time prompt to edit the area.
     */
    private boolean initialSetup;

    /**
     * Passed in by the caller. In the follow-up section it decides whether enabling follow-up must
     * first turn the fence alarm off.
     */
    private boolean virtualFenceEnable;
    /**
     * Fence trigger directions from the areaAlarm reply. They are resent unchanged with each fence
     * request.
     */
    private boolean virtualFenceIn;
    private boolean virtualFenceOut;
    /**
     * Passed on to the fence editor and to saveConfigToLocal.
     */
    private int curRealMode;
    private AtomicBoolean soundDetectionOver = new AtomicBoolean(false);


    @Override
    protected void initTitle() {
        // Arguments are optional. Without them the noise section, mode 1 and a disabled fence are
        // used.
        if (getArguments() != null) {
            viewType = getArguments().getInt("viewType", 0);
            curRealMode = getArguments().getInt("curRealMode", 1);
            virtualFenceEnable = getArguments().getBoolean("virtualFenceEnable", false);
        }

        // Any viewType outside 1 to 4 keeps the noise title, in the same way as initView treats 0.
        String title = getString(R.string.DetectionAndAlertForAbnormalLoudNoise);
        if (viewType == 1) {
            title = getString(R.string.FacialOcclusionDetectionReminder);
        } else if (viewType == 2) {
            title = getString(R.string.HumanShapedFaceMovementTracking);
        } else if (viewType == 3) {
            title = getString(R.string.SpecificPrivacyAreaShielding);
        } else if (viewType == 4) {
            title = getString(R.string.VirtualBoundaryCrossingDetectionAndAlert);
        }

        topbar.setTitle(title);
        topbar.addLeftBackImageButton().setOnClickListener(view -> {
            back();
        });
    }


    /**
     * Posted right after each request is sent, before the camera confirms it, so listeners see the
     * attempt and not the result.
     */
    private void sendCheckChangeEvent() {
        EventBus.getDefault().post(new CareModeChangeEvent());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_baby_basic_testing;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);

        // Read once here. Only the follow-up section uses it, to set the checkbox's starting
        // state.
        int switchStatus = cameraWrapper.getSwitchStatus();

        highToLowArr = mActivity.getResources().getStringArray(R.array.HighToLowArr);

        if (viewType == 0) {
            rl_soundDetectionAll.setVisibility(View.VISIBLE);
            // The reply goes to the soundDetect2 branch of call(), which sets the switch, the
            // sensitivity and the visibility of the sensitivity row.
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getSoundDetect(), this);

            cbx_SoundDetection.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (ignore) {
                    return;
                }

                // Blocks toggles while the spinner shows, that is, until the query reply has
                // hidden it.
                if (qmloading_soundDetection.getVisibility() != View.GONE) {
                    return;
                }

                tempCheck = isChecked;
                // Sends the current sensitivity with the new switch state, so turning the switch
                // on or off keeps the sensitivity.
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setSoundDetectSwitch(tempCheck, soundSensitivity),
                        BabyBasicTestingFragment.this);

                sendCheckChangeEvent();
            });

            // throttleFirst drops taps within one second of the last accepted tap. A wrapper
            // status other than 0 shows the cannot-change toast instead of the sheet.
            RxView.clicks(rl_detectionSensitivity).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(v -> {
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mActivity, R.string.cannotChange, 0);
                } else {
                    BottomSheetDialog dialog = new BottomSheetDialog(mActivity);
                    dialog.init().setCanceledOnTouchOutside(true).addSheetItem(highToLowArr).setOnClick(item -> {

                        // Maps the sheet's item number to the camera scale: item 1 gives 5, item 2
                        // gives 3, item 3 gives 1, and any other number is used as it is.
                        int sensitivity;
                        if (item == 1) {
                            sensitivity = 5;
                        } else if (item == 2) {
                            sensitivity = 3;
                        } else if (item == 3) {
                            sensitivity = 1;
                        } else {
                            sensitivity = item;
                        }

                        // Choosing the current level sends nothing. Only tempSoundSensitivity
                        // changes here; soundSensitivity waits for the setProperty reply.
                        if (sensitivity != soundSensitivity) {
                            tempSoundSensitivity = sensitivity;
                            // Changing sensitivity always sends the switch as on, since the row is
                            // only visible while detection is on.
                            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setSoundDetectSwitch(true, tempSoundSensitivity),
                                    BabyBasicTestingFragment.this);
                        }
                    }).show();
                }
            });

        } else if (viewType == 1) {
            rl_maskDetectionAll.setVisibility(View.VISIBLE);
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getFaceCoverDetection(), this);

            cbx_maskDetection.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (ignore) {
                    return;
                }

                if (qmloading_maskDetection.getVisibility() != View.GONE) {
                    return;
                }

                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setFaceCoverDetection(isChecked), BabyBasicTestingFragment.this);

                sendCheckChangeEvent();
            });

            // Opens the installation advice page in the same stack unless the wrapper status is
            // non-zero.
            RxView.clicks(rl_installSuggestion).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(v -> {
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mActivity, R.string.cannotChange, 0);
                } else {
                    BabyMaskFaceInstallationRecommendationsFragment nextFragment = new BabyMaskFaceInstallationRecommendationsFragment();
                    getFragmentHelper().addToStack(nextFragment);
                    getFragmentHelper().switchFragment(nextFragment, true);
                }
            });

        } else if (viewType == 2) {
            rl_humanoidFollowUpAll.setVisibility(View.VISIBLE);

            // Follow-up is a bit in the camera switch word, set through setSwitch, so this
            // listener is not gated by a spinner the way the others are.
            cbx_humanoidFollowUp.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (ignore) {
                    return;
                }

                int after;

                // 第8位为人形跟踪开关
                int switchBefore = cameraWrapper.getSwitchStatus();
                // Sets or clears only the bit with value 8. For example, 5 becomes 13 when
                // checked, and 13 becomes 5 when unchecked.
                if (isChecked) {
                    after = switchBefore | 8;
                } else {
                    after = switchBefore & ~8;
                }
                DebugUtils.debug("switchBefore:" + switchBefore + "*After:" + after);

                int finalAfter = after;
                // setSwitch reports through a callback. Wrapping it in an Observable delivers the
                // result on the main thread for the toast and the dialog.
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    cameraWrapper.getmCamera().setSwitch(finalAfter, bSuccess -> {
                        emitter.onNext(bSuccess);
                        emitter.onComplete();
                    });
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(bSuccess -> {
                    ToastUtil.showToast(App.context, bSuccess);
                    if (bSuccess) {
                        // The cached switch word changes only on success, so a failed write leaves
                        // later bit calculations based on the old value.
                        cameraWrapper.setSwitchStatus(finalAfter);
                        DebugUtils.debug("设置switch" + finalAfter);
                        // Follow-up and the fence alarm are kept exclusive here: turning follow-up
                        // on while the fence is enabled sends an areaAlarm request with enable
                        // false, keeping the loaded directions and area.
                        if (isChecked && virtualFenceEnable) {
                            cameraWrapper.sendCommonBuffer(100,
                                    GetBufferJsonUtil.getInstance().setAreaAlarmBean2(false, virtualFenceIn, virtualFenceOut, privacyAreaSingleBean), this);
                            showHumanoidFollowUp();
                        }
                        sendCheckChangeEvent();
                    }
                });
            });

            // The areaAlarm reply arrives later in call() and fills the directions and area that
            // the exclusion request above needs. Setting the box inside the ignore window keeps
            // the initial state from being written back.
            ignore = true;
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getAreaAlarm(), this);
            cbx_humanoidFollowUp.setChecked((switchStatus & 8) == 8);
            ignore = false;

        } else if (viewType == 3) {
            rl_privacyMaskingAll.setVisibility(View.VISIBLE);
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getPrivacyArea(), this);

            cbx_privacyMasking.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (ignore) {
                    return;
                }

                if (qmloading_privacyMasking.getVisibility() != View.GONE) {
                    return;
                }

                // Kept so that the privacyArea setProperty reply knows which state was asked for.
                tempCheck = isChecked;
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPrivacyArea(tempCheck, privacyAreaSingleBean),
                        BabyBasicTestingFragment.this);

                sendCheckChangeEvent();
            });

            RxView.clicks(rl_privacyFenceArea).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(v -> {
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mActivity, R.string.cannotChange, 0);
                } else {
                    BabyPrivacyMaskingFragment nextFragment = new BabyPrivacyMaskingFragment();
                    getFragmentHelper().addToStack(nextFragment);
                    getFragmentHelper().switchFragment(nextFragment, true);
                }
            });

        } else if (viewType == 4) {
            rl_virtualFence1.setVisibility(View.VISIBLE);
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getAreaAlarm(), this);

            cbx_virtualFence.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (ignore) {
                    return;
                }

                if (qmloading_virtualFence.getVisibility() != View.GONE) {
                    return;
                }

                tempCheck = isChecked;
                // The spinner also blocks further toggles until the reply hides it.
                qmloading_virtualFence.setVisibility(View.VISIBLE);

                // Turning the fence on with neither direction set enables both, so the alarm has a
                // direction to watch.
                if (isChecked && !virtualFenceIn && !virtualFenceOut) {
                    virtualFenceIn = true;
                    virtualFenceOut = true;
                }
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setAreaAlarmBean2(tempCheck, virtualFenceIn, virtualFenceOut, privacyAreaSingleBean),
                        this);

                sendCheckChangeEvent();
            });

            RxView.clicks(rl_virtualFenceArea).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(v -> {
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mActivity, R.string.cannotChange, 0);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("curRealMode", curRealMode);
                    BabyVirtualFenceFragment nextFragment = new BabyVirtualFenceFragment();
                    // The editor calls statusChange when it closes, so the switch and spinner here
                    // are reloaded from the camera.
                    nextFragment.setCheckStatusChangeCallback(this);   //跳出页面后刷新cbx状态
                    nextFragment.setArguments(bundle);

                    getFragmentHelper().addToStack(nextFragment);
                    getFragmentHelper().switchFragment(nextFragment, true);

                    sendCheckChangeEvent();
                }
            });
        }
    }

    /**
     * 更新缓存 "x-x" 中对应位置(0为前, 1为后)的开关状态
     */
    private void setCheckCache(int viewType, boolean isChecked) {
        // The cache is a "face-privacy" pair such as "1-0". Index 0 is written for face cover and
        // index 1 for privacy masking, whatever the current view is.
        String cacheValue = SharedPreferencesUtil.getString(mActivity, "baby_sleep_cache_temp", "");
        String cache_temp0;
        String curCheck = isChecked ? "1" : "0";

        // With an existing value only one side is replaced. For example, "1-0" with viewType 1 and
        // true becomes "1-1". Without a value the other side starts at "0".
        if (!TextUtils.isEmpty(cacheValue)) {
            String[] valuesOld = cacheValue.split("-");
            if (viewType == 0) {
                cache_temp0 = curCheck + "-" + valuesOld[1];
            } else {
                cache_temp0 = valuesOld[0] + "-" + curCheck;
            }
        } else {
            if (viewType == 0) {
                cache_temp0 = curCheck + "-0";
            } else {
                cache_temp0 = "0-" + curCheck;
            }
        }
        SharedPreferencesUtil.setString(mActivity, "baby_sleep_cache_temp", cache_temp0);
    }

    @Override
    public void call(int requestId, byte command, String buffer) {
        // Only replies to command 100 are handled. Every request here is sent with that command.
        if (command != 100) {
            return;
        }

        // The reply may arrive off the main thread. Re-emitting the buffer and observing on the
        // main thread lets the handler touch views.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext(buffer);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            GetBufferJsonUtil.getInstance().parseCommonBuffer2(s, (method, property, errorId, dataObj) -> {
                // Called first, before any parsing error can skip it.
                dismissLoading();
                try {
                    // Held for the whole handler, so setChecked calls made from reply data do not
                    // send commands. If a JSONException is thrown, the catch block clears it
                    // instead.
                    ignore = true;

                    if (method.equals("getProperty")) {
                        // A missing data object is read as switch off with the sensitivity kept.
                        if (property.equals("soundDetect2")) {
                            boolean bSwitch = false;
                            if (dataObj != null) {
                                JSONObject infoObj = (JSONObject) dataObj;
                                // optBoolean and optInt fall back to off and sensitivity 1 when a
                                // key is absent, so a partial object still sets the views.
                                bSwitch = infoObj.optBoolean("switch", false);
                                soundSensitivity = infoObj.optInt("sensitivity", 1);
                                tempSoundSensitivity = soundSensitivity;
                            }

                            cbx_SoundDetection.setChecked(bSwitch);
                            qmloading_soundDetection.setVisibility(View.GONE);
                            rl_detectionSensitivity.setVisibility(bSwitch ? View.VISIBLE : View.GONE);
                            changeHighLowText();

                        } else if (property.equals("faceCoverDetection")) {
                            boolean faceCoverDetection = false;
                            if (dataObj != null) {
                                // The face-cover data is a plain boolean, not an object. A null
                                // value means off.
                                faceCoverDetection = (boolean) dataObj;
                            }

                            qmloading_maskDetection.setVisibility(View.GONE);
                            cbx_maskDetection.setChecked(faceCoverDetection);

                            // The face-cover state from the camera is stored at index 0 of the
                            // cache pair.
                            setCheckCache(0, faceCoverDetection);

                        } else if (property.equals("privacyArea")) {
                            boolean bSwitch = false;
                            if (dataObj != null) {
                                JSONObject privacyAreaObj = (JSONObject) dataObj;
                                bSwitch = privacyAreaObj.optBoolean("switch", false);
                                // Only the first entry of areaValue is used. It is a JSON string
                                // parsed into the area bean.
                                if (!privacyAreaObj.isNull("areaValue")) {
                                    JSONArray areaValueArr = privacyAreaObj.getJSONArray("areaValue");

                                    privacyAreaSingleBean = new Gson().fromJson(areaValueArr.getString(0), PrivacyAreaSingleBean.class);
                                } else {
                                    // Without a stored area, a default rectangle from (20,20) to
                                    // (70,70) is used. initialSetup makes the next successful
                                    // enable offer to edit it.
                                    initialSetup = true;
                                    privacyAreaSingleBean = new PrivacyAreaSingleBean();

                                    privacyAreaSingleBean.topPointX = 20;
                                    privacyAreaSingleBean.topPointY = 20;
                                    privacyAreaSingleBean.bottomPointX = 70;
                                    privacyAreaSingleBean.bottomPointY = 70;
                                }
                            } else {
                                initialSetup = true;
                                privacyAreaSingleBean = new PrivacyAreaSingleBean();

                                privacyAreaSingleBean.topPointX = 20;
                                privacyAreaSingleBean.topPointY = 20;
                                privacyAreaSingleBean.bottomPointX = 70;
                                privacyAreaSingleBean.bottomPointY = 70;
                            }

                            qmloading_privacyMasking.setVisibility(View.GONE);
                            cbx_privacyMasking.setChecked(bSwitch);
                            rl_privacyFenceArea.setVisibility(bSwitch ? View.VISIBLE : View.GONE);

                            setCheckCache(1, bSwitch);

                        } else if (property.equals("areaAlarm")) {
                            boolean bSwitch = false;
                            if (dataObj != null) {
                                JSONObject privacyAreaObj = (JSONObject) dataObj;
                                // The fence reply holds enable, the two directions and the same
                                // areaValue layout as privacyArea.
                                bSwitch = privacyAreaObj.optBoolean("enable", false);
                                virtualFenceIn = privacyAreaObj.optBoolean("in", false);
                                virtualFenceOut = privacyAreaObj.optBoolean("out", false);

                                if (!privacyAreaObj.isNull("areaValue")) {
                                    JSONArray areaValueArr = privacyAreaObj.getJSONArray("areaValue");

                                    privacyAreaSingleBean = new Gson().fromJson(areaValueArr.getString(0), PrivacyAreaSingleBean.class);
                                } else {
                                    initialSetup = true;
                                    privacyAreaSingleBean = new PrivacyAreaSingleBean();

                                    privacyAreaSingleBean.topPointX = 20;
                                    privacyAreaSingleBean.topPointY = 20;
                                    privacyAreaSingleBean.bottomPointX = 70;
                                    privacyAreaSingleBean.bottomPointY = 70;

                                    // With no stored area both directions default to on, the same
                                    // as a first enable from the fence toggle.
                                    virtualFenceIn = true;
                                    virtualFenceOut = true;
                                }
                            } else {
                                initialSetup = true;
                                privacyAreaSingleBean = new PrivacyAreaSingleBean();

                                privacyAreaSingleBean.topPointX = 20;
                                privacyAreaSingleBean.topPointY = 20;
                                privacyAreaSingleBean.bottomPointX = 70;
                                privacyAreaSingleBean.bottomPointY = 70;

                                virtualFenceIn = true;
                                virtualFenceOut = true;
                            }

                            // The follow-up section also asks for areaAlarm, but only to load the
                            // directions and area, so its views stay untouched unless this is the
                            // fence section.
                            if (viewType == 4) {
                                rl_virtualFenceArea.setVisibility(bSwitch ? View.VISIBLE : View.GONE);
                                cbx_virtualFence.setChecked(bSwitch);
                                qmloading_virtualFence.setVisibility(View.GONE);
                            }
                        }
                    } else if (method.equals("setProperty")) {
                        if (property.equals("soundDetect2")) {
                            // A pending sensitivity change is committed here and the label
                            // updated. Otherwise the reply is to an on/off toggle, and the row
                            // follows tempCheck.
                            if (tempSoundSensitivity != soundSensitivity) {
                                soundSensitivity = tempSoundSensitivity;
                                changeHighLowText();
                            } else {
                                rl_detectionSensitivity.setVisibility(tempCheck ? View.VISIBLE : View.GONE);
                            }

                            ToastUtil.showToast(errorId == 0);

                        } else if (property.equals("faceCoverDetection")) {
                            ToastUtil.showToast(errorId == 0);

                            // Caches the checkbox state the user chose, since the set reply
                            // carries no switch value.
                            setCheckCache(0, cbx_maskDetection.isChecked());

                        } else if (property.equals("privacyArea")) {
                            // Shows the edit prompt only if a default area was assumed and the
                            // switch was turned on.
                            showInitialSetupDialog();
                            rl_privacyFenceArea.setVisibility(tempCheck ? View.VISIBLE : View.GONE);

                            ToastUtil.showToast(errorId == 0);

                            setCheckCache(1, tempCheck);
                        } else if (property.equals("areaAlarm")) {

                            showInitialSetupDialog();
                            qmloading_virtualFence.setVisibility(View.GONE);
                            rl_virtualFenceArea.setVisibility(tempCheck ? View.VISIBLE : View.GONE);

                            ToastUtil.showToast(errorId == 0);

                            // Stores the requested fence state and the area locally for this mode,
                            // whether the request succeeded or failed.
                            GetBufferJsonUtil.getInstance().saveConfigToLocal(mActivity, curRealMode, uid, null,
                                    null, tempCheck, null, null, privacyAreaSingleBean);

                            // A successful fence enable clears the follow-up bit, the counterpart
                            // of the exclusion in the follow-up listener. In the follow-up section
                            // tempCheck stays false, so this block is skipped there.
                            if (tempCheck && errorId == 0) {
                                int switchStatus = cameraWrapper.getSwitchStatus();
                                boolean faceTrack = (switchStatus & 8) == 8;
                                if (faceTrack) {
                                    int newValue = switchStatus & ~8;
                                    cameraWrapper.getmCamera().setSwitch(newValue, bSuccess -> {
                                        if (bSuccess) {
                                            cameraWrapper.setSwitchStatus(newValue);
                                        }
                                    });
                                    // The tip is shown as soon as the request is sent, before
                                    // setSwitch reports success.
                                    showHumanoidFollowUp();
                                }
                            }
                        }
                    }

                    // Cleared only after all setChecked calls, so none of them triggers a
                    // listener.
                    ignore = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error would otherwise leave ignore set and the spinners up, blocking
                    // every later toggle.
                    ignore = false;
                    qmloading_privacyMasking.setVisibility(View.GONE);
                    qmloading_virtualFence.setVisibility(View.GONE);
                }
            });

        }, throwable -> {
            // Errors in the stream, including runtime errors from the handler, show a query-failed
            // toast.
            MainToastUtil.showIconHToast(mActivity, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
            dismissLoading();
        });

    }

    /**
     * One dialog serves two cases. The follow-up section shows the follow-up tip, and any other
     * section shows the fence tip.
     */
    private void showHumanoidFollowUp() {
        new KhjNewAlertDialog(mActivity).init().setMsg(
                getString(viewType == 2 ? R.string.OpenHumanoidFollowUpTips : R.string.OpenVirtualFenceUpTips))
                .setPositiveButton(App.context.getString(R.string.getIt), v -> {

                }).setClickBlankCancellation(false).show();
    }

    private void showInitialSetupDialog() {
        // Needs both a default area and a request to enable. Clearing initialSetup first makes the
        // prompt appear at most once per default area.
        if (initialSetup && tempCheck) {
            initialSetup = false;

            new KhjNewAlertDialog(mActivity).init().setMsg(
                    getString(viewType == 4 ? R.string.DefaultVirtualFenceDialogDescriptor : R.string.DefaultPrivacyMaskingDialogDescriptor))
                    .setPositiveButton(App.context.getString(R.string.GotoSetting), v -> {

                        // Opens the editor for the matching section. This path sets no status
                        // callback on the fence editor, unlike the row click.
                        if (viewType == 4) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("curRealMode", curRealMode);
                            BabyVirtualFenceFragment nextFragment = new BabyVirtualFenceFragment();
                            nextFragment.setArguments(bundle);

                            getFragmentHelper().addToStack(nextFragment);
                            getFragmentHelper().switchFragment(nextFragment, true);

                            sendCheckChangeEvent();
                        } else if (viewType == 3) {
                            BabyPrivacyMaskingFragment nextFragment = new BabyPrivacyMaskingFragment();
                            getFragmentHelper().addToStack(nextFragment);
                            getFragmentHelper().switchFragment(nextFragment, true);
                        }

                    })
                    .setNegativeButton(getString(R.string.cancel), v -> {
                    })
                    .setClickBlankCancellation(false).show();
        }
    }

    /**
     * Inverse of the sheet mapping: 1 shows the low label, 3 the middle label and 5 the high
     * label. Any other value leaves the text as it is.
     */
    private void changeHighLowText() {
        if (soundSensitivity == 1) {
            tv_detectionSensitivityStatus.setText(highToLowArr[2]);
        } else if (soundSensitivity == 3) {
            tv_detectionSensitivityStatus.setText(highToLowArr[1]);
        } else if (soundSensitivity == 5) {
            tv_detectionSensitivityStatus.setText(highToLowArr[0]);
        }
    }

    @Override
    public void statusChange(int state) {
        // State 4 is the only state acted on. It reloads the fence switch from the camera.
        if (state == 4) {
            // The null check covers a call made when the bound views are not available.
            if (qmloading_virtualFence != null) {
                qmloading_virtualFence.setVisibility(View.VISIBLE);
            }

            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getAreaAlarm(), this);
        }
    }

}
