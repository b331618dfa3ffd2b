/*
 * Adds a camera on the local network to the signed-in account. The user types, scans or picks a
 * UID from a LAN search, and the code then connects to the device, sends it the timezone and
 * account, and moves on to naming it. Two paths can finish the add: a multicast message read on a
 * background thread, or the connect-and-configure chain driven by the Camera callbacks Online,
 * Offline and activePush. The shared flags devAddSuc and isReceiveBroadcast stop one path from
 * acting after the other has finished. connectPwd, connectConts and oldPwdRetryCount steer
 * reconnects between the default password and a password saved locally for that UID. Every success
 * path ends in jumpToInputDevName, which releases the camera and replaces this fragment with the
 * naming screen.
 */
package com.sybelio.monitor.add_device;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import com.sybelio.monitor.ui.adpter.DeviceUidAdapter;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.MulticastServer;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the Camera callback for connection state (Online/Offline) and for the device's reply
 * to push registration (activePush).
 */
public class LANAddFragment extends BaseFragment implements Camera.onOffLineCallback, Camera.activePushCallback{

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.btn_scan)
    Button btnScan;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.btn_addDevice)
    Button btnAddDevice;
    @BindView(R.id.et_uid)
    EditText etUid;
    /**
     * Created in initData and released in onDestroyView; bindDeviceToUser blocks a background
     * thread on it waiting for a message from the device.
     */
    private MulticastServer multicastServer;
    /**
     * UID being added. It comes from the arguments, is reread from the text field on each bind,
     * and may be replaced by the server lookup for 20-character IDs.
     */
    private String uid;
    private String deviceType;
    /**
     * disposable is the 30-second wait after account setup, searchDisposable is the LAN search,
     * and timeoutDisposable is that search's 30-second timeout.
     */
    private Disposable disposable, searchDisposable, timeoutDisposable;
    private int REQUEST_CODE = 188; //扫码请求码
    private Camera mCamera;
    /**
     * Record stored in preferences under "delete_dev_json" plus the UID; may be null. Its
     * originPwd is tried on password errors, and its aesPwd, deviceType and capacity are sent to
     * the server when that password works.
     */
    private DeleteDevBean deleteDevBean;
    private boolean autoLinkDev;
    @BindView(R.id.parent)
    LinearLayout parent;
    /**
     * Written on the multicast thread and read in Online; once true, later connection results are
     * ignored.
     */
    private AtomicBoolean isReceiveBroadcast = new AtomicBoolean(false);
    private QMUIListPopup mListPopup;
    private String lastUid;
    /**
     * Reconnects after non-password failures in the current bind, capped at three.
     */
    private int connectConts = 0;
    /**
     * Password used for the current connect or reconnect; switched by noticeFailure between the
     * default and the saved originPwd.
     */
    private String connectPwd;
    private boolean devAddSuc; //设备是否添加成功了
    /**
     * Number of reconnects made with the saved password; spPwdAddDevSuc forces it to 3 after a
     * server error so the saved password is not tried again.
     */
    private int oldPwdRetryCount;

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.addDevice));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_lanadd;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Every attempt starts from the default password; the saved password is only tried after a
        // password error.
        connectPwd = "888888";
        if (getArguments() != null) {
            uid = getArguments().getString("UID");
            autoLinkDev = getArguments().getBoolean("autoLinkDev", false);
            deviceType = getArguments().getString("deviceType", "");
            if (!TextUtils.isEmpty(uid)) {
                etUid.setText(uid);
            }
            // With autoLinkDev the bind starts as soon as the view is built, using the UID just
            // put in the field. The flag is cleared in the field and in the arguments, so
            // rebuilding this view does not bind a second time.
            if (autoLinkDev) {
                bindDeviceToUser();
                autoLinkDev = false;
                getArguments().remove("autoLinkDev");
            }
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        multicastServer = new MulticastServer();
    }

    @OnClick({R.id.btn_addDevice, R.id.btn_scan, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                searchLan();
                break;
            case R.id.btn_scan:
                scan();
                break;
            case R.id.btn_addDevice:
                bindDeviceToUser();
                break;
            default:
                break;
        }
    }

    /**
     * Validates the UID, starts waiting for the device's multicast message, and connects the
     * camera; results then arrive in Online/Offline and activePush.
     */
    private void bindDeviceToUser() {
        // Cleared so a new attempt's connection results are not ignored because of an earlier
        // broadcast.
        isReceiveBroadcast.set(false);
        uid = etUid.getText().toString();
        if (TextUtils.isEmpty(uid)) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.pleaseInputDevUid), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        } else if (uid.length() < 10) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.notNullUid), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        uid = loadUid(uid);
        // Looked up after loadUid, so the key uses the normalized UID.
        deleteDevBean = DeleteDevBean.parseBean(SharedPreferencesUtil.getString(mActivity, "delete_dev_json" + uid, ""));
        showLoading(getString(R.string.deviceConnecting));
        // Runs beside the connect chain; whichever finishes first marks devAddSuc, and the other
        // then stops at its own guard.
        new Thread(() -> {
            String json = multicastServer.recieveData();
            if (!TextUtils.isEmpty(json)) {
                DebugUtils.error("收到组播消息:" + json);
                // The connect chain already finished the add, so the message is dropped.
                if (devAddSuc) {
                    DebugUtils.error("收到组播消息 设备添加完成，不处理");
                    return;
                }
                // Cancels the pending 30-second wait from Online so addDevSuc is not started as
                // well.
                if (disposable != null) {
                    disposable.dispose();
                }
                if (!TextUtils.isEmpty(uid)) {
                    SharedPreferencesUtil.setBoolean(App.context, "4gDev_isLinkConnect" + uid, true);
                }
                if (!TextUtils.isEmpty(uid)) {
                    // Drops any cached camera for this UID before the naming screen takes over.
                    CameraManager.getInstance().deleteDeviceByUid(uid);
                    CameraManager.getInstance().removeCamera(uid);
                }
                devAddSuc = true;
                isReceiveBroadcast.set(true);
                // The jump touches views and fragments, so it is posted to the main thread rather
                // than run on this worker thread.
                AndroidSchedulers.mainThread().scheduleDirect(this::jumpToInputDevName);
            }
        }).start();
        // Reset per bind, so each attempt gets three reconnects and starts on the default
        // password.
        connectConts = 0;
        connectPwd = "888888";
        // A 20-character ID without "KHJ" is first exchanged through the server for the ID to
        // connect with. If the server returns null data, the loading dialog closes and no
        // connection is made.
        if (!uid.contains("KHJ") && uid.length() == 20) {
            NetModel.getInstance().queryKhjID(uid, new BaseJsonCallBack<BaseBean<String>>(null) {
                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                    BaseBean<String> baseBean = response.body();
                    String data = baseBean.getData();
                    if (data != null) {
                        uid = data;
                        DebugUtils.debug(uid);
                        //建立一个摄像头
                        if (mCamera == null || TextUtils.isEmpty(mCamera.getUID()) || !mCamera.getUID().contains(uid)) {
                            mCamera = new Camera(uid + GetInitString.getString(!TextUtils.isEmpty(uid) && uid.length() >= 3 ? uid.substring(0, 3) : ""));
                        }
                        //连接摄像头
                        mCamera.connect("admin", connectPwd, 0, LANAddFragment.this);
                    } else {
                        dismissLoading();
                    }
                }
            });
        } else {
            //建立一个摄像头
            if (mCamera == null || TextUtils.isEmpty(mCamera.getUID()) || !mCamera.getUID().contains(uid)) {
                mCamera = new Camera(uid + GetInitString.getString(!TextUtils.isEmpty(uid) && uid.length() >= 3 ? uid.substring(0, 3) : ""));
            }
            //连接摄像头
            mCamera.connect("admin", connectPwd, 0, LANAddFragment.this);
        }
    }

    private void openCameraAct() {
        Intent intent = new Intent(mActivity, NewQrCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void scan() {
        // Opens the scanner directly when camera permission is held; otherwise asks first and
        // opens it from the grant callback.
        if (XXPermissions.isGranted(mActivity, Manifest.permission.CAMERA)){
            openCameraAct();
        }else{
            mActivity.requestPermission(mActivity, () -> openCameraAct(), getString(R.string.denyCameraAuthority), getString(R.string.ScanQrcodePermissionDescription), Manifest.permission.CAMERA);
        }
    }

    /**
     * Searches the LAN for devices and shows them in a popup. A 30-second timer cancels the search
     * if no callback comes back.
     */
    private void searchLan() {
        DebugUtils.debug("局域网搜索");
        startTimeOut();
        // Wraps the callback-based search. A non-null array is emitted and completed; null just
        // completes, so no popup appears.
        Observable.<Camera.searchDeviceInfo[]>create(emitter -> Camera.searchDevice(infos -> {
            if (infos != null) {
                DebugUtils.debug("搜索个数：" + infos.length);
                for (int i = 0; i < infos.length; i++) {
                    DebugUtils.debug(Tag, infos[i].UID + "*" + infos[i].IP);
                }
                emitter.onNext(infos);
                emitter.onComplete();
            } else {
                DebugUtils.debug("搜索个数0");
                emitter.onComplete();
            }
        })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> showLoading(getString(R.string.processing))).doFinally(this::dismissLoading)
                .subscribe(new Observer<Camera.searchDeviceInfo[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so startTimeOut and onDestroyView can cancel the search; also added
                        // to mDisposable for the base fragment.
                        searchDisposable = d;
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(Camera.searchDeviceInfo[] infos) {
                        stopTimeOut();
                        showDevicePopup(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopTimeOut();
                    }

                    @Override
                    public void onComplete() {
                        stopTimeOut();
                    }
                });
    }

    private void startTimeOut() {
        // Any earlier timer is disposed first, so repeated searches keep only one 30-second
        // timeout running.
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
        timeoutDisposable = Observable.timer(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(lo -> {
            // The toast needs a live activity; the search is cancelled even when the activity is
            // finishing.
            if (mActivity != null && !mActivity.isFinishing()) {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.searchTimeOutTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                dismissLoading();
            }
            if (searchDisposable != null && !searchDisposable.isDisposed()) {
                searchDisposable.dispose();
            }
        });
    }

    private void stopTimeOut() {
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
    }

    private void showDevicePopup(Camera.searchDeviceInfo[] infos) {
        dismissLoading();
        if (infos != null) {
            List<Camera.searchDeviceInfo> searchDeviceInfos = new ArrayList<>();
            for (Camera.searchDeviceInfo info : infos) {
                searchDeviceInfos.add(info);
            }
            //设置适配器
            final DeviceUidAdapter adapter = new DeviceUidAdapter(searchDeviceInfos);
            // Picking an entry only fills the UID field; adding still needs the add button.
            mListPopup = new QMUIListPopup(mActivity, 2, adapter);
            mListPopup.create(QMUIDisplayHelper.dp2px(mActivity, 250), QMUIDisplayHelper.dp2px(mActivity, 200), (adapterView, view, i, id) -> {
                etUid.setText(adapter.getItem(i).UID);
                mListPopup.dismiss();
            });
            mListPopup.setAnimStyle(3);
            mListPopup.setPreferredDirection(1);
            mListPopup.show(parent, btnSearch);
        } else {
            MainToastUtil.showIconHToast(App.context, getString(R.string.notAvailableInLan), MainToastUtil.TOAST_TYPE.FAILURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner returns result_type 1 with the scanned text, or 2 when the code could not be
        // parsed; any other type is ignored.
        if(requestCode == REQUEST_CODE && data != null){
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1 && !TextUtils.isEmpty(bundle.getString("result_string"))) {
                // Only the text field is filled here; the uid field is reread from it when
                // binding.
                String uid = loadUid(bundle.getString("result_string"));
                etUid.setText(uid);
            } else if (bundle.getInt("result_type") == 2) {
                MainToastUtil.showIconHToast(App.context, R.string.ParseQRFailure, MainToastUtil.TOAST_TYPE.FAILURE);
            }
        }
    }

    @Override
    public void Online(Camera camera,int result) {
        DebugUtils.error("连接状况" + result + "*" + uid);
        // Once the multicast path has finished, connection results are ignored.
        if (!isReceiveBroadcast.get()) {
            if (result == 0) {//连接成功
                // The saved password worked, so device setup is skipped and the device is
                // registered with the server using the saved record.
                if (deleteDevBean != null && connectPwd.equals(deleteDevBean.originPwd)) {//用本地保存的密码连接设备成功
                    spPwdAddDevSuc();
                    DebugUtils.debug("SP 记录的设备密码添加设备成功");
                    return;
                }
                //注册被动个推
                mCamera.registerActivePush2(this);
                //发送时区
                int tz = TimeZone.getDefault().getRawOffset() / 60000;
                camera.setTimezone(tz, aBoolean -> {
                    if (aBoolean) {
                        //发送账号信息
                        camera.setAccountNumber(UserManager.getInstance(App.context).getUserEntity().getUserAccount(), "", "", 3, NetConstant.baseUrl0, accountSet -> {
                            if (accountSet) {
                                // Fallback finish. If activePush reports success first, addDevSuc
                                // runs twice and its devAddSuc guard drops the later call.
                                disposable = Observable.timer(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> mDisposable.add(disposable)).subscribe(integer -> {
                                    //添加设备完成
                                    addDevSuc();
                                });
                            } else {
                                noticeFailure(-1);
                            }
                        });
                    } else {
                        noticeFailure(-1);
                    }
                });
            } else {//连接失败
                DebugUtils.error("连接失败");
                noticeFailure(result);
            }
        }
    }

    @Override
    public void Offline(Camera camera) {
        DebugUtils.error("offline 连接失败");
        // Offline is passed on as code 2, so it takes the general retry path.
        noticeFailure(2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoading();
        if (multicastServer != null) {
            multicastServer.release();
        }
        // The search is disposed when the view goes, so its callbacks and timeout do not touch
        // destroyed views.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        stopTimeOut();
    }

    //使用成功之前的密码 添加设备成功
    private void spPwdAddDevSuc() {
        String account = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        // Registers the device with the server using the saved record's encrypted password, type
        // and capacity instead of sending the timezone and account to the device.
        NetModel.getInstance().scanAddDevice(uid, "admin", account, deleteDevBean.aesPwd, deleteDevBean.deviceType, deleteDevBean.capacity, new BaseJsonCallBack<BaseBean<String>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                MainToastUtil.showIconHToast(App.context, getString(R.string.addSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                addDevSuc();
            }

            @Override
            public void onError(Response<BaseBean<String>> response) {
                super.onError(response);
                dismissLoading();
                releaseCamera();
                // Setting the count to 3 stops noticeFailure from trying the saved password again
                // in this fragment.
                oldPwdRetryCount = 3;
            }
        });
    }

    private void noticeFailure(int result) {
        // Moves the result onto the main thread, so reconnect decisions and toasts run there in
        // arrival order.
        Observable.just(result).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onNext(Integer integer) {
                // With a saved record, the saved password is tried up to three times, then the
                // default once more, then the add fails. Trace: a default failure switches to the
                // saved password (count 1); saved failures raise it to 2 and 3; the next failure,
                // at count 3 on the saved password, goes back to the default; a further default
                // failure reaches the final branch.
                if (integer == DeviceConnectCode.PwdErrorCode) {//密码错误
                    if (deleteDevBean != null && (connectPwd.equals("888888") || connectPwd.equals(deleteDevBean.originPwd)) && oldPwdRetryCount < 3) {
                        connectPwd = deleteDevBean.originPwd;
                        oldPwdRetryCount++;
                        DebugUtils.debug("6个8密码错误，使用sp保存的密码去连接设备 重试次数:" + oldPwdRetryCount);
                        mCamera.reconnect("admin", connectPwd, 0, LANAddFragment.this);
                    } else if (deleteDevBean != null && oldPwdRetryCount >= 3 && !connectPwd.equals("888888")) {//用六个8密码连接设备
                        connectPwd = "888888";
                        DebugUtils.debug("旧密码无法连接设备，使用6个8连接");
                        mCamera.reconnect("admin", connectPwd, 0, LANAddFragment.this);
                    } else {
                        // Without a saved record, the first password error ends the attempt.
                        connectPwd = "888888";
                        releaseCamera();
                        dismissLoading();
                        MainToastUtil.showIconHToast(App.context, getString(R.string.addFailureByPwdError), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                } else if (integer != 1) {
                    // These retries always use the default password, and connectPwd is set to match.
                    if (connectConts < 3) {//三次重连
                        DebugUtils.debug("有线添加设备重新连接");
                        connectConts++;
                        connectPwd = "888888";
                        mCamera.reconnect("admin", "888888", 0, LANAddFragment.this);
                    } else {
                        releaseCamera();
                        dismissLoading();
                        if (integer == DeviceConnectCode.DeviceOffline) {//设备已离线
                            MainToastUtil.showIconHToast(App.context, getString(R.string.addDeviceFailureDeviceOffline), MainToastUtil.TOAST_TYPE.FAILURE);
                        } else {
                            // The toast text ends with the numeric failure code.
                            MainToastUtil.showIconHToast(App.context, getString(R.string.failureAndRetry) + result, MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                    }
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

    //设备回复推送设置结果
    @Override
    public void activePush(int i, String s) {
        DebugUtils.debug("activePush callback i= " + i + " s=" + s);
        // Only reply type 14 is handled: "0" goes through noticeFailure(-1), "1" finishes the add,
        // and other values do nothing.
        if (i == 14) {
            if (s.equals("0")) {//保存失败
                noticeFailure(-1);
            } else if (s.equals("1")) { //保存成功
                addDevSuc();
            }
        }
    }

    private void addDevSuc() {
        // Checked and set before any async work, so a second caller (timer, push reply) returns
        // here.
        if (devAddSuc) {
            return;
        }
        devAddSuc = true;
        // The camera cache is cleared on an io thread, then the link flag and jump run on the main
        // thread.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            if (!TextUtils.isEmpty(uid)) {
                CameraManager.getInstance().deleteDeviceByUid(uid);
                CameraManager.getInstance().removeCamera(uid);
            }
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
            if (!TextUtils.isEmpty(uid)) {
                SharedPreferencesUtil.setBoolean(App.context, "4gDev_isLinkConnect" + uid, true);
            }
            jumpToInputDevName();
        });
    }

    private void releaseCamera() {
        // Only a camera with a UID is released; the field is cleared so the next bind builds a new
        // one.
        if(mCamera != null && !TextUtils.isEmpty(mCamera.getUID())){
            DebugUtils.debug("释放摄像头");
            //断开摄像头的连接
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The camera is released after the base finish runs, so the connection does not outlive
        // this fragment.
        releaseCamera();
    }


    private void jumpToInputDevName() {
        // Releasing the camera here closes this fragment's connection before the naming screen
        // opens; the refresh event lets other screens reload the device list.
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
