/*
 * Runs the baby monitor's main settings screen. When the view is built, it hides admin-only rows
 * and, outside AP mode, starts a server firmware-version check. When the camera status is 0, it
 * sends a type-100 cache-data query whose reply comes back through call() and sets the care mode
 * label. The version check and the device info row share deviceInfoLoadingOver, so that row opens
 * only after the check finishes or at once in AP mode. Row clicks push child fragments or start
 * activities. The cloud storage summary is redrawn on start and whenever the fragment is unhidden.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.KhjNewAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.FragmentVisibilityStatusCall;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.DeviceInfo;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.deviceSettings.DeviceInfoFragment;
import com.sybelio.monitor.deviceSettings.MediaFragment;
import com.sybelio.monitor.deviceSettings.TurnOffFragment;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.eventbus.BabyCareModeChangeEvent;
import com.sybelio.monitor.eventbus.FinishWatchEvent;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.shareDevice.ShareDeviceActivity;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.ui.fragments.DiscoveryFragment;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.CheckClick;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.VersionUtil;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @description: 监护仪设置
 */
public class BabyMainSettingFragment extends BaseDeviceSetFragment implements FragmentVisibilityStatusCall, CameraSendCommandBufferCall {
    @BindView(R.id.rl_cloudStorage)
    RelativeLayout rl_cloudStorage;
    @BindView(R.id.tv_cloudStorageInfo)
    TextView tv_cloudStorageInfo;
    @BindView(R.id.iv_newTip)
    ImageView iv_newTip;
    @BindView(R.id.qmloading_deviceInfo)
    QMUILoadingView qmloading_deviceInfo;
    /**
     * Read from the "UID" argument in initView; the click handlers pass the inherited uid field to
     * other screens instead.
     */
    private String deviceUid;
    /**
     * Assigned only in setRecordInfo, so it is null until onStart has run with a wrapper that has
     * an entity. unbindDevice reads it.
     */
    DeviceEntity deviceEntity;
    /**
     * Read from the "cloud" argument but not otherwise used by the code in this class.
     */
    private boolean cloudOpen;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.cbx_pilotLamp)
    MaskCheckBox cbx_pilotLamp;

    @BindView(R.id.rl_deviceName)
    RelativeLayout rl_deviceName;
    @BindView(R.id.tv_careModeTxt)
    TextView tv_careModeTxt;
    /**
     * Gates the device info row. It is set to true in AP mode, or in the version check's onFinish,
     * which runs whether the request succeeds or fails.
     */
    private AtomicBoolean deviceInfoLoadingOver = new AtomicBoolean(false);

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_baby_main_setting;
    }

    @Override
    protected boolean userEventbus() {
        return true;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.SettingStr));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Without arguments, deviceUid and cloudOpen keep their defaults (null and false).
        if (getArguments() != null) {
            deviceUid = getArguments().getString("UID");
            cloudOpen = getArguments().getBoolean("cloud");
        }

        // This local entity shadows the deviceEntity field and only decides which rows stay
        // visible; the field is filled later by setRecordInfo.
        DeviceEntity deviceEntity = cameraWrapper.getDeviceEntity();
        apMode = cameraWrapper.isApMode();

        // Non-admin users lose the rename and cloud storage rows. AP mode also removes cloud
        // storage, and because no server check runs in AP mode, device info is unlocked
        // immediately.
        if (!deviceEntity.getIsAdmin()) {
            rl_deviceName.setVisibility(View.GONE);
            rl_cloudStorage.setVisibility(View.GONE);
        }
        if(apMode){
            rl_cloudStorage.setVisibility(View.GONE);
            deviceInfoLoadingOver.set(true);
        }else{
            checkFirmwareVersion();
        }

        int status = cameraWrapper.getStatus();
        // Status 0 is the only state in which this class sends device commands. The type-100 reply
        // is handled in call(), which then fills in the care mode text.
        if (status == 0) {
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getCacheData(), this);
        }
        // Registers this fragment for show()/hide() callbacks; onDestroyView clears the
        // registration so the callbacks stop once the view is gone.
        setFragmentVisibilityStatusCall(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setFragmentVisibilityStatusCall(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redrawn on every start, so changes made on the cloud storage screen appear when the user
        // returns.
        setRecordInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            DebugUtils.error("change hide change");
            setRecordInfo();
        }
    }

    //检测固件版本
    private void checkFirmwareVersion() {
        // An empty or null dealer id is sent as "" rather than null.
        String dealerId = !TextUtils.isEmpty(cameraWrapper.getDeviceEntity().getDealerId()) ? cameraWrapper.getDeviceEntity().getDealerId() : "";
        // Both flags are reset before the request, so a stale upgrade marker from an earlier check
        // is not shown if this check fails.
        cameraWrapper.setHasNewVersion(false);
        cameraWrapper.notShowDialogUpgrade.set(false);
        NetModel.getInstance().forceUpgrade(cameraWrapper.getmCamera().getDevcieType(), cameraWrapper.getDeviceInfo().firmwareVersion, dealerId, new BaseJsonCallBack<BaseBean<String>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                DeviceInfo deviceInfo = cameraWrapper.getDeviceInfo();
                if (response != null && deviceInfo != null) {
                    DebugUtils.debug(response.body());
                    // The body data is expected to be "flag,version". For example, "3,1.2.0"
                    // splits into ["3","1.2.0"]: newestVersion becomes "1.2.0" and
                    // notShowDialogUpgrade becomes true, because the flag equals "3". Any other
                    // flag sets it to false.
                    String data = response.body().getData();
                    String[] split = data.split(",");
                    // A reply with no comma gives a single element, and the upgrade flags stay as
                    // reset above.
                    if (split.length > 1) {
                        String str = "1.1.30";
                        String[] deviceUpgradeMinVer = str.split("\\.");
                        String[] versionList = split[1].split("\\.");
                        String[] ver = deviceInfo.firmwareVersion.split("\\.");
                        int type = cameraWrapper.getmCamera().getDevcieType();
                        // For these device types, an upgrade is flagged only when comparing
                        // against the fixed minimum string returns false and comparing against the
                        // server version returns true. Every other type skips the minimum check.
                        if (type == 8 || type == 12 || 2 == type || 38 == type || 48 == type || 49 == type || 50 == type || 51 == type) {
                            if (!VersionUtil.comparisonVersion(deviceUpgradeMinVer, ver)) {
                                if (VersionUtil.comparisonVersion(versionList, ver)) {
                                    cameraWrapper.setHasNewVersion(true);
                                    cameraWrapper.notShowDialogUpgrade.set(split[0].equals("3") ? true : false);
                                    cameraWrapper.newestVersion = split[1];
                                }
                            }
                        } else {
                            if (VersionUtil.comparisonVersion(versionList, ver)) {
                                cameraWrapper.setHasNewVersion(true);
                                cameraWrapper.notShowDialogUpgrade.set(split[0].equals("3") ? true : false);
                                cameraWrapper.newestVersion = split[1];
                            }
                        }
                    }
                }
                // Null when the view has already been unbound, since the reply can arrive after
                // the fragment left the screen.
                if (iv_newTip != null) {
                    iv_newTip.setVisibility(cameraWrapper.isHasNewVersion() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the device info row is never locked for
                // good by a failed request.
                deviceInfoLoadingOver.set(true);
                if (qmloading_deviceInfo != null) {
                    qmloading_deviceInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 设置录制信息
     */
    private void setRecordInfo() {
        // Each guard covers a case where this runs before the wrapper, its entity or the bound
        // view exists, or after they are gone; in each case the label is left as it was.
        if (cameraWrapper == null) {
            return;
        }
        if (cameraWrapper.getDeviceEntity() == null) {
            return;
        }
        if (tv_cloudStorageInfo == null) {
            return;
        }
        deviceEntity = cameraWrapper.getDeviceEntity();

        int storageTime = deviceEntity.getStorageTime();
        // A storage time of 0 is shown as "not opened" in red. Otherwise the label is built as,
        // for example, with storageTime 7 and recType 0: "7" + storageTime text + "(" +
        // alarm-record text + ")". Any recType other than 0 shows the all-record text.
        if (storageTime == 0) {
            tv_cloudStorageInfo.setText(R.string.NotOpened);
            tv_cloudStorageInfo.setTextColor(getRColor(R.color.col_FF3B));
        } else {
            tv_cloudStorageInfo.setTextColor(App.context.getResources().getColor(R.color.colorText666));
            StringBuilder builder = new StringBuilder();
            builder.append(storageTime).append(getString(R.string.storageTime)).append("(");
            if (deviceEntity.getRecType() == 0) {
                builder.append(getString(R.string.alarmRecord));
            } else {
                builder.append(getString(R.string.allRecord));
            }
            builder.append(")");
            tv_cloudStorageInfo.setText(builder.toString());
        }
    }

    @OnClick({
            R.id.rl_deviceName,
            R.id.rl_deviceInfo,
            R.id.rl_timeZoneAndVolume,
            R.id.rl_recordVideoSetting,
            R.id.rl_screenSettings,
            R.id.rl_cloudStorage,
            R.id.rl_deviceOnOff,
            R.id.rl_netSet,
            R.id.rl_notificationManager,
            R.id.rl_shareDevice,
            R.id.rl_videoAlbum,
            R.id.rl_reboot,
            R.id.rl_careMode,
            R.id.tv_deleteDev,
    })
    public void onViewClicked(View v) {

        // Returns early when CheckClick.isFastClick() reports false, so only clicks it accepts go
        // on to the switch.
        if (!CheckClick.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_deviceName:
                DeviceNameFragment nameFm = new DeviceNameFragment();
                // Every child screen is first added to the helper's stack and then switched to,
                // the same pattern in each case below.
                getFragmentHelper().addToStack(nameFm);
                getFragmentHelper().switchFragment(nameFm, true);
                break;
            case R.id.rl_cloudStorage:
                //云存储
                Intent cloudStorageIntent = new Intent(mActivity, ContainerActivity.class);

                cloudStorageIntent.putExtra("FLAG", ContainerActivity.FLAG_CLOUD);
                // Uses the inherited uid rather than deviceUid from the arguments.
                cloudStorageIntent.putExtra("UID", uid);
                cloudStorageIntent.putExtra("deviceName", cameraWrapper.getDeviceEntity().getDeviceName());
                startActivity(cloudStorageIntent);
                break;
            case R.id.rl_shareDevice: {//设备分享
                Intent shareDeviceIntent = new Intent(mActivity, ShareDeviceActivity.class);
                shareDeviceIntent.putExtra("isBaby", true);
                shareDeviceIntent.putExtra("UID", uid);
                startActivity(shareDeviceIntent);
                break;
            }
            case R.id.rl_reboot:
                rebootDevice();
                break;
            case R.id.rl_notificationManager: {//通知管理
                BabyNotificationManagerFragment notificationManagerFragment = new BabyNotificationManagerFragment();
                getFragmentHelper().addToStack(notificationManagerFragment);
                getFragmentHelper().switchFragment(notificationManagerFragment, true, "BabyNotificationManagerFragment");
                break;
            }

            case R.id.rl_netSet: {
                BabyNetSettingFragment fragment = new BabyNetSettingFragment();
                getFragmentHelper().addToStack(fragment);
                getFragmentHelper().switchFragment(fragment, true, "BabyNetSettingFragment");
                break;
            }
            case R.id.rl_deviceOnOff: {
                TurnOffFragment turnOffFragment = new TurnOffFragment();
                getFragmentHelper().addToStack(turnOffFragment);
                getFragmentHelper().switchFragment(turnOffFragment, true, "TurnOffFragment");
                break;
            }
            case R.id.tv_deleteDev: {//解绑设备
                unbindDevice();
                break;
            }
            case R.id.rl_timeZoneAndVolume: {//时区和音量
                BabyTimeZoneVolumeFragment tzvFragment = new BabyTimeZoneVolumeFragment();
                getFragmentHelper().addToStack(tzvFragment);
                getFragmentHelper().switchFragment(tzvFragment, true);
                break;
            }

            case R.id.rl_deviceInfo: {
                // Until the version check has finished, this shows a please-wait toast instead of
                // opening device info.
                if (!deviceInfoLoadingOver.get()) {
                    MainToastUtil.showIconHToast(mActivity, mActivity.getString(R.string.PleaseWaitForTheDeviceInformationToBeLoaded), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                Bundle deviceInfoBundle = new Bundle();
                deviceInfoBundle.putBoolean("isBaby", true);
                DeviceInfoFragment deviceInfoFragment = new DeviceInfoFragment();
                deviceInfoFragment.setArguments(deviceInfoBundle);
                getFragmentHelper().addToStack(deviceInfoFragment);
                getFragmentHelper().switchFragment(deviceInfoFragment, true);
                break;
            }
            case R.id.rl_videoAlbum: {
                MediaFragment fragment = new MediaFragment();
                getFragmentHelper().addToStack(fragment);
                getFragmentHelper().switchFragment(fragment, true);
                break;
            }
            case R.id.rl_recordVideoSetting: {//录像设置
                Bundle bundle = new Bundle();
                bundle.putBoolean("baby", true);
                RecordVideoSettingFragment recordFm = new RecordVideoSettingFragment();
                recordFm.setArguments(bundle);
                getFragmentHelper().addToStack(recordFm);
                getFragmentHelper().switchFragment(recordFm, true);
                break;
            }
            case R.id.rl_screenSettings: {
                ScreenSettingsFragment screenSettingsFragment = new ScreenSettingsFragment();
                getFragmentHelper().addToStack(screenSettingsFragment);
                getFragmentHelper().switchFragment(screenSettingsFragment, true, "ScreenSettingsFragment");
                break;
            }
            case R.id.rl_careMode: {
                // Care mode is editable only while status is 0, the same state in which initView
                // sends the cache-data query.
                if (cameraWrapper.getStatus() != 0) {
                    MainToastUtil.showTxtToast(mActivity, R.string.PleaseWaitAfterDevConnectSuccessSetting, 0);
                    return;
                }
                CareModeFragment fragment = new CareModeFragment();
                getFragmentHelper().addToStack(fragment);
                getFragmentHelper().switchFragment(fragment, true, "CareModeFragment");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 解绑设备
     */
    private void unbindDevice() {
        // The dialog is built only while the host activity is not finishing.
        if (mActivity.isFinishing() == false) {
            new KhjNewAlertDialog(mActivity).init().setTitle(getString(R.string.ensureUnbind)).setMsg(getString(R.string.clearShare)).setPositiveButton(getString(R.string.commit), v -> {
                // Set by the factory-reset callback. It is read 1.5 seconds after the server
                // unbind succeeds, so a reset that reports back later than that still counts as a
                // failure in the toast.
                AtomicBoolean restoreSuc = new AtomicBoolean(false);
                // Looked up by the field entity's uid. This local shadows the inherited wrapper,
                // and it is the one the later release step uses.
                CameraWrapper cameraWrapper = CameraManager.getInstance().getCameraWrapper(deviceEntity.getDeviceUid());
                if (cameraWrapper != null) {
                    // The device reset is started before the server unbind, and the two run side
                    // by side without waiting for each other.
                    cameraWrapper.getmCamera().restoreFactorySettings(suc -> {
                        DebugUtils.debug("复位设备成功:" + suc);
                        restoreSuc.set(suc);
                    });
                }
                NetModel.getInstance().unbindDevice(uid, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        // Local cleanup runs on the io scheduler: delete the entity row, delete
                        // its media files, drop the camera from the manager and reset the user's
                        // cached device list. UI work follows on the main thread.
                        Observable.just(uid) // 开始数据库删除
                                .map(uid -> {
                                    // The camera is looked up here before removeMapCamera below
                                    // drops it from the manager, so the entity is still reachable.
                                    DeviceEntity deviceEntity = CameraManager.getInstance().getCameraWrapper(uid).getDeviceEntity();
                                    EntityManager.getInstance().getDeviceEntityDao().delete(deviceEntity);
                                    //删除缓存图片
                                    FileUtil.getInstance(App.context).deleteAllMediaFiles(UserManager.getInstance(App.context).getMediaPath(), deviceEntity.getDeviceInfoId());
                                    //删除本地列表
                                    CameraManager.getInstance().removeMapCamera(uid);
                                    //重置设备列表
                                    UserManager.getInstance(App.context).getUserEntity().resetDeviceEntityList();
                                    return uid;
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(uid -> {
                            DiscoveryFragment discoveryFragment = (DiscoveryFragment) getFragmentHelper().findFragmentByTag("DiscoveryFragment");
                            if (discoveryFragment != null) {
                                discoveryFragment.requestReadImgPer();
                            }
                            // After the local cleanup, this clears the stored per-uid preferences
                            // and posts events that close the watch screen and refresh the device
                            // list.
                            SharedPreferencesUtil.cleanUidSpValue(App.context, uid);
                            EventBus.getDefault().post(new FinishWatchEvent());
                            EventBus.getDefault().post(new RefreshDeviceListEvent());
                            // The wrapper is released 1.5 seconds later on the io scheduler. Its
                            // subscription is added to mDisposable so it can be disposed with the
                            // fragment's other subscriptions.
                            Observable.timer(1500,TimeUnit.MILLISECONDS)
                                    .observeOn(Schedulers.io())
                                    .doOnSubscribe(disposable -> {
                                        mDisposable.add(disposable);
                                    }).subscribe(t -> {
                                if (cameraWrapper != null) {
                                    cameraWrapper.release();
                                }
                            });
                            // After the same 1.5 seconds on the main thread, a reset-failure toast
                            // is shown if the reset callback has not reported success, and then
                            // the fragment finishes either way.
                            Observable.timer(1500,TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(t -> {
                                        if (!restoreSuc.get()){
                                            if (mActivity != null) {
                                                MainToastUtil.showIconHToast(mActivity, mActivity.getString(R.string.resetDevFailure), MainToastUtil.TOAST_TYPE.INFO);
                                            }
                                        }
                                        finish();
                                    });
                        }, throwable -> {
                            // A failure in the local cleanup is only logged, so the events are not
                            // posted and the fragment does not finish.
                            DebugUtils.error(throwable.getMessage());
                        });
                    }

                    @Override
                    public void onError(Response<BaseBean<String>> response) {
                        super.onError(response);
                        // A failed unbind request only shows a network error; the device reset may
                        // already have been sent.
                        MainToastUtil.showIconHToast(App.context, getString(R.string.netError), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                });

            }).setNegativeButton(App.context.getString(R.string.cancel), v -> {
            }).setClickBlankCancellation(false).show();
        }
    }

    /**
     * 重启设备
     */
    private void rebootDevice() {
        //重启设备
        if (camera != null) {
            // The result callback is moved onto the main thread before the toast is shown.
            camera.deviceReboot(suc -> {
                Observable.just(suc).observeOn(AndroidSchedulers.mainThread()).subscribe(suc1 -> {
                    ToastUtil.showToast(App.context, suc1);
                });
            });
        }
    }

    /**
     * fragment 显示
     */
    @Override
    public void show() {
        // Each time the fragment becomes visible, the cache-data query is sent again while status
        // is 0, so care mode changes made elsewhere are picked up.
        if (cameraWrapper != null && cameraWrapper.getStatus() == 0) {
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getCacheData(), this);
        }
    }

    /**
     * fragment 隐藏
     */
    @Override
    public void hide() {

    }

    @Override
    public void call(int sessionID, byte type, String data) {
        // Only type-100 replies, the answer to the cache-data query, are handled; all other types
        // are ignored.
        if (type == 100) {
            // Wraps the raw string in an Observable so parsing and view updates run on the main
            // thread.
            Observable.create((ObservableEmitter<String> e) -> {
                e.onNext(data);
                e.onComplete();
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((String datas) -> {
                        GetBufferJsonUtil.getInstance().parseCommonBuffer2(datas, (method, key, code, value) -> {
                            dismissLoading();
                            if (method.equals("getProperty") && key.equals("cacheData")) {
                                // careModel defaults to 1 when the value is null or has no such
                                // key. 1 shows sleep care and any other number shows living-room
                                // care; for example {"careModel":2} gives living-room care.
                                int careModal = 1;
                                if (value != null) {
                                    //关怀模式
                                    careModal = ((JSONObject) value).optInt("careModel", 1);
                                }
                                if (tv_careModeTxt != null) {
                                    tv_careModeTxt.setText(getString(careModal == 1 ? R.string.SleepCare : R.string.LivingRoomCare));
                                }
                            }
                        });
                    }, (Throwable throwable) -> {
                        // A parse or delivery error shows a query-failed toast and hides the
                        // loading indicator.
                        throwable.printStackTrace();
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                        dismissLoading();
                    });
        }
    }

    /**
     * Delivered on the main thread. This updates the label with the same rule as call() (1 means
     * sleep care, anything else living-room care) without querying the device again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void careModeChangeEvent(BabyCareModeChangeEvent event) {
        if (event != null && tv_careModeTxt != null) {
            tv_careModeTxt.setText(getString(event.curCareMode == 1 ? R.string.SleepCare : R.string.LivingRoomCare));
        }
    }
}
