/*
 * Drives adding a 4G device: the user enters or scans a UID, the fragment connects a Camera with
 * the default password, and connection callbacks decide the next step. Online with channel 0
 * registers the device, either from a saved delete_dev_json record or by setting timezone and
 * account on the camera. Otherwise it goes through noticeFailure, which retries with the saved
 * password or the default before giving up. uid, connectDevPwd, deleteDevBean and the two retry
 * counters are shared across these callbacks. Every terminal path dismisses loading and releases
 * the camera.
 */
package com.sybelio.monitor.add_device;

import android.Manifest.permission;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.DeviceConnectCode;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.DeleteDevBean;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.globalizationUtil.GetInitString;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetConstant;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.newadddevice.apconnect.InputDeviceNameFragment;
import com.sybelio.monitor.scancode.NewQrCodeActivity;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * FlowDeviceConnectFragment 4G设备连接，添加
 */

public class FlowDeviceConnectFragment extends BaseFragment implements Camera.onOffLineCallback {

    @BindView(R.id.btn_scan)
    Button btn_scan;
    @BindView(R.id.btn_addDevice)
    Button btn_addDevice;
    @BindView(R.id.btn_searchIccid)
    Button btn_searchIccid;
    @BindView(R.id.et_uid)
    EditText et_uid;
    @BindView(R.id.topbar)
    QMUITopBar topBar;
    /**
     * Request code passed to the QR scanner and checked again in onActivityResult, so both must
     * stay the same value.
     */
    private int REQUEST_CODE_SCAN = 123;
    private String uid;
    /**
     * Password for the current connect attempt; it starts as "888888" and may switch to the saved
     * originPwd during retries. Every terminal failure path resets it to "888888".
     */
    private String connectDevPwd;
    private Camera mCamera;
    /**
     * Record loaded from SharedPreferences in connectDevice; non-null means a saved password and
     * device info exist for this UID.
     */
    private DeleteDevBean deleteDevBean;
    /**
     * Counts reconnects after non-password errors; noticeFailure stops retrying at 3.
     */
    private int connectConts = 0;
    private String deviceType;
    private boolean autoLinkDev;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_flowdeviceconnect;
    }

    @Override
    protected void initTitle() {
        topBar.setTitle(getString(R.string.addFlowDevice));
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Set before reading arguments so an automatic connect below already has the default
        // password.
        connectDevPwd = "888888";
        if (getArguments() != null) {
            uid = getArguments().getString("UID");
            autoLinkDev = getArguments().getBoolean("autoLinkDev");
            deviceType = getArguments().getString("deviceType", "");
            if (!TextUtils.isEmpty(uid)) {
                et_uid.setText(uid);
            }
            // connectDevice reads the UID from et_uid, so the field is filled first; the flag is
            // then cleared after this one automatic attempt.
            if (autoLinkDev) {
                connectDevice();
                autoLinkDev = false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == ContainerActivity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 carries the scanned text, which is passed through loadUid before
            // display; 2 means the QR code could not be parsed.
            if (bundle.getInt("result_type") == 1) {
                if (!TextUtils.isEmpty(bundle.getString("result_string"))) {
                    String UID = loadUid(bundle.getString("result_string"));
                    et_uid.setText(UID);
                }
            } else if (bundle.getInt("result_type") == 2) {
                MainToastUtil.showIconHToast(App.context, R.string.ParseQRFailure, MainToastUtil.TOAST_TYPE.FAILURE);
            }
        }
    }

    @Override
    public void Online(Camera camera, int sessionchannel) {
        DebugUtils.error("连接状况" + sessionchannel + "*" + uid);
        // Channel 0 is success; any other value goes to noticeFailure as the error code.
        if (sessionchannel == 0) {
            // A success with the saved originPwd means the device still has its old password, so
            // it is re-registered from the saved record instead of re-binding the account.
            if (deleteDevBean != null && connectDevPwd.equals(deleteDevBean.originPwd)) {
                spPwdAddDevSuc();
                DebugUtils.debug("SP 记录的设备密码添加设备成功");
            } else {
                // The raw offset is converted from milliseconds to minutes, e.g. UTC+8 gives
                // 28800000 / 60000 = 480.
                camera.setTimezone(TimeZone.getDefault().getRawOffset() / 60000, aBoolean -> {
                    if (aBoolean) {// 时区设置成功
                        camera.setAccountNumber(UserManager.getInstance(App.context).getUserEntity().getUserAccount(), "", "", 3, NetConstant.baseUrl0, accountSet -> {
                            if (accountSet) {
                                // Waits 5 seconds on the main thread before finishing; the timer
                                // is added to mDisposable so it can be disposed with the fragment.
                                mDisposable.add(Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                                    addDevSuc(true);
                                    DebugUtils.debug("账号绑定成功");
                                }));
                            } else {
                                noticeFailure(-1);
                            }
                        });
                    }else{
                        noticeFailure(-1);
                    }
                });

            }

        } else {
            DebugUtils.error("连接失败");
            noticeFailure(sessionchannel);
        }
    }

    @Override
    public void Offline(Camera camera) {
        DebugUtils.error("offline 连接失败");
        // Offline is reported through the same retry path, with code 2.
        noticeFailure(2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugUtils.debug("onDestroyView");
        dismissLoading();
    }

    @Override
    public void finish() {
        super.finish();
        // Releasing after the base finish means no later callback can reach a camera that is still
        // connected.
        releaseCamera();
    }

    @OnClick({R.id.btn_scan, R.id.btn_addDevice, R.id.btn_searchIccid})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_scan:
                // Opens the scanner directly when the camera permission is granted; otherwise
                // openCameraAct is passed as the callback to run once permission is given.
                if (XXPermissions.isGranted(mActivity, permission.CAMERA)) {
                    openCameraAct();
                } else {
                    mActivity.requestPermission(mActivity, this::openCameraAct, getString(R.string.denyCameraAuthority), getString(R.string.ScanQrcodePermissionDescription), permission.CAMERA);
                }
                break;
            case R.id.btn_addDevice:
                connectDevice();
                break;
            case R.id.btn_searchIccid:
                searchCardInfo();
                break;
        }
    }

    private void openCameraAct() {
        Intent intent = new Intent(mActivity, NewQrCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Validates the UID, loads any saved record and starts a connect; results arrive in Online,
     * Offline or noticeFailure.
     */
    private void connectDevice() {
        uid = et_uid.getText().toString();
        if (TextUtils.isEmpty(uid)) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.pleaseInputDevUid), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        // Any UID shorter than 10 characters is rejected before loadUid runs.
        if (uid.length() < 10) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.notNullUid), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        uid = loadUid(uid);

        // The SharedPreferences key is "delete_dev_json" plus the normalized UID.
        deleteDevBean = DeleteDevBean.parseBean(SharedPreferencesUtil.getString(mActivity, "delete_dev_json" + uid, ""));
        showLoading(getString(R.string.deviceConnecting));
        // An existing camera is reused only when its UID contains this UID. Otherwise a new one is
        // built from the UID plus a GetInitString value keyed by its first three characters.
        if (mCamera == null || TextUtils.isEmpty(mCamera.getUID()) || !mCamera.getUID().contains(uid)) {
            mCamera = new Camera(uid + GetInitString.getString(!TextUtils.isEmpty(uid) && uid.length() >= 3 ? uid.substring(0, 3) : ""));
        }
        // Resetting here gives each new attempt its full 3 reconnects.
        connectConts = 0;
        mCamera.connect("admin", connectDevPwd, 3, this);
    }

    /**
     * Looks up the SIM ICCID for the UID on the server. It uses the same 10-character check as
     * connectDevice.
     */
    private void searchCardInfo() {
        uid = et_uid.getText().toString();
        if (!CommonUtil.isNull(uid) && uid.length() >= 10) {
            uid = loadUid(uid);
            NetModel.getInstance().searchCardInfo(uid, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                    String iccid = response.body().getData();
                    if (!TextUtils.isEmpty(iccid)) {
                        Intent intent = new Intent(FlowDeviceConnectFragment.this.mActivity, ContainerActivity.class);
                        // FLAG_NETWORK together with the UID and ICCID tells ContainerActivity which
                        // page to open.
                        intent.putExtra("FLAG", ContainerActivity.FLAG_NETWORK);
                        intent.putExtra("UID", uid);
                        intent.putExtra("ICCID", iccid);
                        FlowDeviceConnectFragment.this.startActivity(intent);
                    } else {
                        MainToastUtil.showIconHToast(FlowDeviceConnectFragment.this.mActivity, FlowDeviceConnectFragment.this.getString(R.string.SearchDevIccidIsNull), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }
            });
        } else {
            MainToastUtil.showIconHToast(App.context, getString(R.string.notNullUid), MainToastUtil.TOAST_TYPE.FAILURE);
        }
    }

    private void releaseCamera() {
        // Sets mCamera to null so the next connectDevice builds a new Camera.
        if (mCamera != null && !TextUtils.isEmpty(mCamera.getUID())) {
            DebugUtils.debug("释放摄像头");
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Moves failure handling onto the main thread, since it shows toasts and changes loading
     * state; the subscription is added to mDisposable.
     */
    private void noticeFailure(int sessionchannel) {
        Observable.just(sessionchannel).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onNext(Integer integer) {
                if (integer == DeviceConnectCode.PwdErrorCode) {
                    // Example with a saved record: "888888" fails, so originPwd is tried up to 3
                    // times. Once the count reaches 3, the next branch tries "888888" once more
                    // with 0 as the third argument. If that also fails, neither retry branch
                    // matches and the add fails.
                    if (deleteDevBean != null && (connectDevPwd.equals("888888") || connectDevPwd.equals(deleteDevBean.originPwd)) && oldPwdRetryCount < 3) {// delete_dev_json 表中有记录的密码，使用记录的修改后的密码去连接设备
                        connectDevPwd = deleteDevBean.originPwd;
                        oldPwdRetryCount++;
                        DebugUtils.debug("6个8密码错误，使用sp保存的密码去连接设备 重试次数:" + oldPwdRetryCount);
                        mCamera.reconnect("admin", connectDevPwd, 3, FlowDeviceConnectFragment.this);
                    } else if (deleteDevBean != null && oldPwdRetryCount >= 3 && !connectDevPwd.equals("888888")) {// 使用旧密码已经连接3次，无法连接设备，使用6个8代替
                        connectDevPwd = "888888";
                        DebugUtils.debug("旧密码无法连接设备，使用6个8连接");
                        mCamera.reconnect("admin", connectDevPwd, 0, FlowDeviceConnectFragment.this);
                    } else {
                        connectDevPwd = "888888";
                        dismissLoading();
                        releaseCamera();
                        MainToastUtil.showIconHToast(App.context, R.string.addFailureByPwdError, MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                } else {
                    // Non-password errors reconnect with the default password up to 3 times.
                    // connectConts is reset when connectDevice starts a new attempt.
                    if (connectConts < 3) {// 重连,以防万一
                        DebugUtils.debug("4G设备重新连接");
                        connectConts = connectConts + 1;
                        mCamera.reconnect("admin", "888888", 3, FlowDeviceConnectFragment.this);
                        return;
                    }
                    dismissLoading();
                    // Compares the outer sessionchannel, which equals integer; offline gets its
                    // own message, any other code is shown after the retry text.
                    if (sessionchannel == DeviceConnectCode.DeviceOffline) {
                        MainToastUtil.showIconHToast(App.context, R.string.addDeviceFailureDeviceOffline, MainToastUtil.TOAST_TYPE.FAILURE);
                    } else {
                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.failureAndRetry) + sessionchannel, MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                    releaseCamera();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Counts reconnects with the saved originPwd; the first retry branch stops at 3.
     */
    private int oldPwdRetryCount;

    /**
     * 设备密码保存在sp中，使用记录的设备信息将设备添加到服务器
     */
    private void spPwdAddDevSuc() {
        String account = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        // Registers the device on the server with the saved aesPwd, deviceType and capacity, so no
        // name entry is needed.
        NetModel.getInstance().scanAddDevice(uid, "admin",
                account, deleteDevBean.aesPwd, deleteDevBean.deviceType, deleteDevBean.capacity,
                new BaseJsonCallBack<BaseBean<String>>(null) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        addDevSuc(false);
                    }

                    @Override
                    public void onError(Response<BaseBean<String>> response) {
                        super.onError(response);
                        // Setting the count to 3 with the default password makes a later password
                        // error fall through to the failure toast.
                        connectDevPwd = "888888";
                        oldPwdRetryCount = 3;
                        dismissLoading();
                        releaseCamera();
                    }
                });
    }

    /**
     * Removes any local CameraManager entry for the UID and releases the camera on an io thread,
     * then does UI work on the main thread. addToAcc true goes to name entry; false refreshes the
     * list and closes.
     */
    private void addDevSuc(boolean addToAcc) {
        Observable.create((ObservableEmitter<Boolean> e) -> {
            if (!TextUtils.isEmpty(uid)) {
                CameraManager.getInstance().deleteDeviceByUid(uid);
                CameraManager.getInstance().removeCamera(uid);
            }
            releaseCamera();
            e.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (!TextUtils.isEmpty(uid)) {
                // Clears the "4gDev_isLinkConnect" flag stored under this UID.
                SharedPreferencesUtil.setBoolean(App.context, "4gDev_isLinkConnect" + uid, false);
            }
            MainToastUtil.showIconHToast(App.context, R.string.addSuccess, MainToastUtil.TOAST_TYPE.SUCCESS);
            if (addToAcc) {
                jumpToInputDevName();
            } else {
                EventBus.getDefault().post(new RefreshDeviceListEvent());
                dismissLoading();
                finish();
            }
        });

    }

    /**
     * Closes the connection and refreshes the device list before replacing this fragment. The UID
     * is passed to InputDeviceNameFragment as the "UID" argument.
     */
    private void jumpToInputDevName() {
        dismissLoading();
        releaseCamera();
        EventBus.getDefault().post(new RefreshDeviceListEvent());
        Bundle bundle = new Bundle();
        bundle.putString("UID", uid);
        InputDeviceNameFragment fragment = new InputDeviceNameFragment();
        fragment.setArguments(bundle);
        addFragmentByReplace(this, fragment, "InputDeviceNameFragment");
    }
}
