/*
 * Shows the on/off state of the camera's area alarm and lets the user change it, with a row that
 * opens AreaIntrusionAlarmFragment to edit the zones. On open it sends a get request, and call
 * reads the reply on the main thread and sets the checkbox. User toggles send a set request
 * instead. The ignore flag separates the two cases: it is raised around every programmatic
 * setChecked, so the listener does not send that change back to the camera.
 */
package com.sybelio.monitor.deviceSettings;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.CheckClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

public class AreaIntrusionAlarmFragment_1 extends BaseDeviceSetFragment implements CameraSendCommandBufferCall {
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.cbx_regionalInvasion)
    CheckBox cbx_regionalInvasion;
    @BindView(R.id.rl_settingAlarmArea)
    RelativeLayout rl_settingAlarmArea;
    /**
     * True only while the code itself changes the checkbox; the change listener sends nothing
     * while it is set.
     */
    private boolean ignore = false;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_regional_invasion_1;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.AreaIntrusionSettingTitlte));
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            back();
        });
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        showLoading();
        // The listener is attached after the get request goes out; the reply then sets the box
        // with ignore raised.
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getAreaAlarmSwitch(), this);
        cbx_regionalInvasion.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!ignore) {
                showLoading();
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setAreaAlarmSwitch(isChecked), this);
            }
        });
    }

    @OnClick({R.id.rl_settingAlarmArea})
    public void onViewClicked(View view) {
        // Navigation proceeds only when CheckClick.isFastClick() returns true.
        if (CheckClick.isFastClick()) {
            switch (view.getId()) {
                case R.id.rl_settingAlarmArea:
                    AreaIntrusionAlarmFragment fragment = new AreaIntrusionAlarmFragment();
                    // The new fragment is pushed onto the helper's stack and then shown, using its
                    // class name as the tag.
                    getFragmentHelper().addToStack(fragment);
                    getFragmentHelper().switchFragment(fragment, true, "AreaIntrusionAlarmFragment");
                    break;
            }
        }
    }

    @Override
    public void call(int sessionId, byte dataType, String responseJson) {
        Observable.<String>create(emitter -> {
            emitter.onNext(responseJson);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            dismissLoading();
            if (dataType == 100) {
                if (!TextUtils.isEmpty(responseJson)) {
                    //区域警戒
                    JSONObject json = new JSONObject(responseJson);
                    String methodName = json.optString("methodName", "");
                    // optJSONObject turns a reply without arg into a silent no-op rather than an
                    // exception.
                    JSONObject argObject = json.optJSONObject("arg");
                    if (argObject != null) {
                        String propertyName = argObject.optString("propertyName", "");
                        if (propertyName.equals("areaAlarmSwitch")) {
                            if (methodName.equals("getProperty")) {
                                boolean propertyValue = argObject.optBoolean("propertyValue", false);
                                if (cbx_regionalInvasion != null) {
                                    ignore = true;
                                    cbx_regionalInvasion.setChecked(propertyValue);
                                    ignore = false;
                                }
                            } else if (methodName.equals("setProperty")) {
                                int retCode = json.optInt("retCode", 1);
                                // A missing retCode counts as 1, which is a failure; codes other
                                // than 0 and 1 show nothing.
                                if (retCode == 0) {
                                    //成功
                                    MainToastUtil.showIconHToast(mActivity, getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                                } else if (retCode == 1) {
                                    //失败
                                    MainToastUtil.showIconHToast(mActivity, getString(R.string.modifyFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                                    if (cbx_regionalInvasion != null) {
                                        ignore = true;
                                        // On failure the box is flipped back to undo the user's
                                        // toggle, with ignore raised so the revert is not sent.
                                        cbx_regionalInvasion.setChecked(!cbx_regionalInvasion.isChecked());
                                        ignore = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
