/*
 * Shows and changes cloud storage for one device whose UID comes from the fragment arguments.
 * initTitle looks up the camera wrapper and sets the checkbox from the entity's isOpenCloud. It
 * pushes that state to the camera, then listens for user toggles. A toggle sends cloudOnOff to the
 * server; on code 1 the entity flag is updated and the camera is switched through
 * openCloseDevicesCloudServer. The delete row opens DelVedioFragment for the same UID.
 */
package com.sybelio.monitor.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.List;

public class CloudServerManageFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar topBar;
    @BindView(R.id.cbx_isOpenCloud)
    CheckBox cbx_isOpenCloud;
    @BindView(R.id.rl_delCloud)
    RelativeLayout rl_delCloud;
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;

    /**
     * The checkbox listener calls the server only while this is true; initTitle sets it to true
     * after the initial check state is in place.
     */
    private boolean isetting = false;
    private Camera camera;
    private CameraWrapper cameraWrapper;
    private String Uid;
    private DeviceEntity deviceEntity;
    private List<DeviceEntity> temList = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_cloudserver_manage;
    }

    @Override
    protected void initTitle() {
        topBar.setTitle(getString(R.string.cloudServerMange));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // The UID argument must be present and known to CameraManager. A null wrapper fails at
        // getDeviceEntity while the screen is being set up.
        Uid = getArguments().getString("UID");
        deviceEntity = CameraManager.getInstance().getCameraWrapper(Uid).getDeviceEntity();
        cameraWrapper = CameraManager.getInstance().getCameraWrapper(Uid);
        camera = cameraWrapper.getmCamera();

        DebugUtils.debug("devuser deviceEntity = " + deviceEntity.getIsOpenCloud());
        if (deviceEntity != null) {
            // isOpenCloud 1 means checked; any other value, including 0, leaves the box unchecked.
            // The same boolean is written to the camera.
            if (deviceEntity.getIsOpenCloud() == 1) {
                isetting = false;
                cbx_isOpenCloud.setChecked(true);
                //设备打开云存储功能
                settingCloudStatus(true);
                isetting = true;
            } else {
                isetting = false;
                cbx_isOpenCloud.setChecked(false);
                //关闭设备的云存储功能
                settingCloudStatus(false);
                isetting = true;
            }

        }


        // Maps the new check state to "1" or "0" for cloudOnOff.
        cbx_isOpenCloud.setOnCheckedChangeListener((compoundButton, b) -> {
            if (isetting) {
                String isOpen;
                if (b) {
                    isOpen = "1";
                } else {
                    isOpen = "0";
                }
                NetModel.getInstance().cloudOnOff(Uid, isOpen, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        DebugUtils.debug("devuser", "setOnCheckedChangeListener cloudOnOff = " + response.body().getCode());
                        // The success branch reads the checkbox again instead of b, so it uses the
                        // state at response time. Any code other than 1 only shows the failure
                        // toast; the box keeps the state the user set.
                        if (response.body().getCode() == 1) {
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                            //修改设备对象的状态
                            if (cbx_isOpenCloud.isChecked()) {
                                //打开云存储
                                deviceEntity.setIsOpenCloud(1);
                                openCloseDevicesCloudServer(true);
                            } else {
                                deviceEntity.setIsOpenCloud(0);
                                openCloseDevicesCloudServer(false);
                            }
                        } else {
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.modifyFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                    }
                });
            }

        });
    }

    @OnClick({R.id.rl_delCloud})
    protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_delCloud://删除云存储
                // The guard reads the UID argument again, while the bundle carries the Uid field
                // that initTitle copied from the same argument.
                if (!TextUtils.isEmpty(getArguments().getString("UID"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("UID", Uid);
                    DelVedioFragment fragment = new DelVedioFragment();
                    fragment.setArguments(bundle);
                    // The new fragment is added to the helper's stack before switching to it.
                    getFragmentHelper().addToStack(fragment);
                    getFragmentHelper().switchFragment(fragment, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing without a wrapper. Otherwise it reads the camera's cloud setting and, in that
     * callback, writes isOpen with the entity's recType, whatever values the read returned. Status
     * and type are only logged here.
     */
    private void settingCloudStatus(boolean isOpen) {
        if (cameraWrapper != null) {

            Camera camera = cameraWrapper.getmCamera();
            int status = deviceEntity.getStatus();
            int type = deviceEntity.getRecType();
            DebugUtils.error("云存储服务器状态：" + status + "type:" + type);

            cameraWrapper.getmCamera().getCloundStorage((isOption, type1) -> {
                camera.setCloundStorage(isOpen, type, success -> {
                    DebugUtils.error("开启云存储" + success);
                });
            });
        }

    }

    /**
     * Unlike settingCloudStatus, this writes isOn only when the entity status is 1 and the camera
     * reports isOption true. Example: with status 0 the camera is left unchanged, even though the
     * server call succeeded. Uses the camera field set in initTitle.
     */
    private void openCloseDevicesCloudServer(boolean isOn) {
        int status = deviceEntity.getStatus();
        int type = deviceEntity.getRecType();
        DebugUtils.error("云存储服务器状态：" + status + "type:" + type);

        camera.getCloundStorage((isOption, type1) -> {
            DebugUtils.error(Uid + "云存储状态" + isOption + "type:" + type1);
            if (status == 1 && isOption) {//开启
                camera.setCloundStorage(isOn, type, success -> {
                    DebugUtils.error("开启云存储" + success);
                });
            }
        });
    }
}
