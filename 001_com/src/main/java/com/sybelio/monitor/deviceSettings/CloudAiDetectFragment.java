/*
 * Lets the user switch a camera's cloud AI detection on and off, with the camera's JSON reply
 * deciding the final state. The switch is read and written as type 100 command buffers sent
 * through cameraWrapper, and every reply comes back through call. When the device's recType is -1,
 * nothing is sent and the user is offered the cloud service page. The ignore flag separates
 * checkbox changes made in code from user taps, and the last requested state is stored in shared
 * preferences under "CLOSE_AI_CHECK" plus the uid.
 */
package com.sybelio.monitor.deviceSettings;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

public class CloudAiDetectFragment extends BaseDeviceSetFragment implements CameraSendCommandBufferCall {
    @BindView(R.id.topbar)
    MyTopBar topBar;
    /**
     * Not bound from the layout; initTitle creates it as a right-hand top bar button.
     */
    QMUIAlphaImageButton helpBtn;
    @BindView(R.id.cbx_IntelligentDetection)
    MaskCheckBox cbx_IntelligentDetection;

    private boolean ignore;

    @Override
    protected void initTitle() {
        topBar.setTitle(getString(R.string.AiSmartDetection));

        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            back();
        });

        helpBtn = topBar.addRightImageButton(R.drawable.blue_topbar_help_icon, QMUIViewHelper.generateViewId());
        helpBtn.setOnClickListener(v -> {
            new IOSAlertDialog(mActivity).init()
                    .setMsg(getString(R.string.AiDetectionHelpDescription), getRColor(R.color.color_999),
                            15, QMUIDisplayHelper.dp2px(mActivity, 88))
                    .setPositiveButton(App.context.getString(R.string.IKnow), getRColor(R.color.color_F87),
                            17, QMUIDisplayHelper.dp2px(mActivity, 54),
                            dialog -> {

                            }).show();
        });
    }

    @Override
    protected void initView(View layout) {
        super.initView(layout);

        cbx_IntelligentDetection.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (ignore) {
                return;
            }

            int recType = cameraWrapper.getDeviceEntity().getRecType();
            // A recType of -1 blocks the change: the box is unchecked with ignore set, so no
            // command goes out, and a dialog offers to open the cloud service page;
            // setClickBlankCancellation(false) stops a tap outside the dialog from closing it.
            if (recType == -1) {
                ignore = true;
                cbx_IntelligentDetection.setChecked(false);
                ignore = false;
                new IOSAlertDialog(mActivity).init()
                        .setTitle(getString(R.string.YouHavenActivatedCloudStorageTitle))
                        .setMsg(getString(R.string.YouHavenActivatedCloudStorageDes))
                        .setPositiveButton(App.context.getString(R.string.ActivateNow), dialog -> {
                            CloudServiceFragment cloudServiceFragment = new CloudServiceFragment(mActivity, cameraWrapper.getUid(), cameraWrapper.getDeviceEntity().getDeviceName());
                            getFragmentHelper().addFragment(cloudServiceFragment);
                            getFragmentHelper().addToStack(cloudServiceFragment);
                        })
                        .setNegativeButton(App.context.getString(R.string.NotOpenTemporarily), dialog -> {

                        })
                        .setClickBlankCancellation(false)
                        .show();
                return;
            }

            // The loading indicator stays up until call receives a reply.
            showLoading();
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setCloudAISwitch(isChecked), this);

            // Written before the camera answers; call writes it again if the reply reports
            // failure.
            SharedPreferencesUtil.setBoolean(App.context, "CLOSE_AI_CHECK" + uid, isChecked);
        });

        // The current switch is queried only when the device reports the CloudAi capability and
        // recType is not -1; otherwise the box is left as it is.
        if (cameraWrapper.getDevCap(CameraWrapper.Capability.CloudAi) && cameraWrapper.getDeviceEntity().getRecType() != -1) {
            showLoading();
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getCloudAISwitch(), this);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.cloud_ai_detect_fragment;
    }

    /**
     * Replies can arrive off the main thread, so each is re-emitted on it, and the handler returns
     * early if the activity is gone or finishing.
     */
    @Override
    public void call(int channel, byte type, String buf) {
        Observable.create(e -> {
            e.onNext(buf);
            e.onComplete();
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(reply -> {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            // Dismissed for every reply that gets this far, including replies of another type or
            // empty ones.
            dismissLoading();

            if (type == 100 && !TextUtils.isEmpty((String) reply)) {
                if (cbx_IntelligentDetection == null)
                    return;

                String content = (String) reply;
                // The reply must parse as a JSON object with an "arg" object; methodName and
                // propertyName default to empty strings, so other replies match no branch.
                JSONObject jsonObject = new JSONObject(content);

                String methodName = jsonObject.optString("methodName", "");

                String propertyName = jsonObject.getJSONObject("arg").optString("propertyName", "");

                if (methodName.equals("getProperty")) {
                    if (propertyName.equals("cloudAISwitch")) {
                        // A missing propertyValue reads as false and shows the box unchecked.
                        boolean sensitivityIndex = jsonObject.getJSONObject("arg").optBoolean("propertyValue", false);
                        ignore = true;
                        cbx_IntelligentDetection.setChecked(sensitivityIndex);
                        ignore = false;
                    }

                } else if (methodName.equals("setProperty")) {
                    if (propertyName.equals("cloudAISwitch")) {
                        // A missing retCode defaults to 1 and counts as failure. Example: the user
                        // checks the box, the preference becomes true and the command is sent; a
                        // reply with retCode 1 unchecks the box and writes false back. Any retCode
                        // other than 0 or 1 leaves both unchanged.
                        int retCode = jsonObject.optInt("retCode", 1);
                        if (retCode == 0) {
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                        } else if (retCode == 1) {
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.modifyFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                            ignore = true;
                            cbx_IntelligentDetection.setChecked(!cbx_IntelligentDetection.isChecked());
                            ignore = false;
                            SharedPreferencesUtil.setBoolean(App.context, "CLOSE_AI_CHECK" + uid, cbx_IntelligentDetection.isChecked());
                        }
                    }
                }
            }
        });
    }
}
