/*
 * Shows a camera's network mode and nearby Wi‑Fi list, and lets the user move the camera to
 * another network. After the views are bound, initView fills the mode labels and calls
 * queryNetStatus, whose reply decides whether queryWifiList runs and whether tapping a row may
 * start a switch. A row tap goes through a warning dialog to a password dialog, which sends the
 * new network to the camera, starts a 90-tick timeout ticker, and closes the screen on success or
 * timeout. Camera callbacks are moved to the main thread with RxJava, and their subscriptions are
 * collected in mDisposable.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.eventbus.FinishWatchEvent;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.NetConstant;
import com.sybelio.monitor.ui.adpter.DeviceWifiAdapter;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * camera, cameraWrapper, mActivity, mDisposable, tipDialog and the loading helpers are inherited
 * from BaseDeviceSetFragment, and every camera reply arrives through a callback.
 */
public class WifiSettingFragment extends BaseDeviceSetFragment {
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_mode)
    TextView tvMode;  //网络模式，返回0 wifi  1:有线模式 2:wifi ap 3:4G模式。 4表示查询出错
    @BindView(R.id.rl_net)
    RelativeLayout rlNet;
    @BindView(R.id.tv_ssid)
    TextView tvSsid;
    @BindView(R.id.rl_wifi)
    RelativeLayout rlWifi;
    @BindView(R.id.recyclerView_wifi)
    RecyclerView recyclerViewWifi;
    /**
     * Display labels in index order wifi, AP, wired, 4G; queryNetStatus maps device codes onto
     * these indexes, so device code 1 (wired) shows index 2 and code 2 (AP) shows index 1.
     */
    private String[] netType;
    /**
     * Holds the netType index chosen by queryNetStatus, not the raw device code; value 3 (4G)
     * makes the refresh button do nothing.
     */
    private int currentType;//当前网络类型
    /**
     * Set true only for device codes 0 and 1; for AP, 4G or error replies it keeps its earlier
     * value, which starts as false, and row taps then show a cannot-switch toast.
     */
    private boolean canChangeConnectWifi;//是否可以切换wifi
    /**
     * Replaced by each successful list query and sorted in place; adapter row positions index
     * straight into this list because the same sorted list is handed to the adapter.
     */
    private List<Camera.wifiAp> wifiApList = new ArrayList<>();
    private DeviceWifiAdapter wifiAdapter;
    private int timeoutCount=0;//超时次数
    /**
     * Handle of the ticker from TimeoutPolling, kept so a later call or a failed switch can stop
     * it.
     */
    private Disposable timeoutDisposable;
    private Button rightTextButton;
    private String userAccount;

    /**
     * 0   网络设置标题
     * 其他 更换wifi标题
     */
    private int titleType = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_wifi_setting;
    }

    @Override
    protected void initTitle() {

        if (getArguments() != null)
            titleType = getArguments().getInt("titleType", 0);

        // Any non-zero titleType picks the replace-Wi‑Fi title, and a missing argument bundle
        // leaves the default 0.
        topbar.setTitle(getString(titleType == 0 ? R.string.networkSetting : R.string.ReplaceWifiStr));
        topbar.addLeftBackImageButton().setOnClickListener(view -> {
            // While the loading dialog is up, back only dismisses it, so the user can leave a long
            // wait without closing the screen.
            if (tipDialog != null && tipDialog.isShowing()) {
                dismissLoading();
            } else {
                back();
            }
        });
        rightTextButton = topbar.addRightTextButton(getString(R.string.refresh), QMUIViewHelper.generateViewId());
        rightTextButton.setTextSize(17);
        rightTextButton.setTextColor(getRColor(R.color.color_F87));
        rightTextButton.setOnClickListener(view -> {
            // In 4G mode no list is queried, so refresh is ignored.
            if (currentType == 3) {
                return;
            }
            //刷新Wifi列表
            queryWifiList();
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);


    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Array order must match the indexes used in queryNetStatus and the currentType check of
        // the refresh button.
        netType = new String[4];
        netType[0] = getString(R.string.typeWifi);
        netType[1] = getString(R.string.typeAp);
        netType[2] = getString(R.string.typeLine);
        netType[3] = getString(R.string.type4G);

        recyclerViewWifi.setLayoutManager(new LinearLayoutManager(mActivity));

        //查询网络状态
        queryNetStatus();
    }

    /**
     * Shows loading, then asks the camera for its link mode; the reply arrives on a callback and
     * is re-emitted on the main thread before any view is touched.
     */
    private void queryNetStatus() {
        showLoading();
        //查询网络状态,网络模式，返回0 wifi  1:有线模式 2:wifi ap 3:4G模式。 4表示查询出错
        camera.getNetworkLinkStatus(netType -> {
            Disposable disposable = Observable.just(netType)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                            subscribe(integer -> {
                                // Loading is dismissed before the null check, so it closes even
                                // after the views have been unbound.
                                dismissLoading();
                                // tvMode becomes null once the binding is cleared, so replies
                                // arriving after the view is gone are dropped.
                                if (null == tvMode) {
                                    return;
                                }
                                // The lambda parameter shadows the netType field, so the switch
                                // reads the device code while this.netType reads the labels.
                                switch (netType) {
                                    case 0:
                                        //获取wifi名称显示//并展示Wifi列表
                                        queryWifiList();
                                        tvMode.setText(this.netType[0]);
                                        currentType = 0;
                                        canChangeConnectWifi = true;
                                        break;
                                    // Wired mode is shown with label index 2 and allows switching
                                    // to a Wi‑Fi network.
                                    case 1:
                                        queryWifiList();
                                        tvMode.setText(this.netType[2]);
                                        currentType = 2;
                                        canChangeConnectWifi = true;
                                        break;
                                    // AP mode still lists networks but leaves canChangeConnectWifi
                                    // unchanged.
                                    case 2:
                                        queryWifiList();
                                        tvMode.setText(this.netType[1]);
                                        currentType = 1;
                                        break;
                                    // 4G mode shows no list and sets currentType 3, which blocks
                                    // the refresh button.
                                    case 3:
                                        tvMode.setText(this.netType[3]);
                                        currentType = 3;
                                        break;
                                    // An error reply shows a toast and leaves the mode text and
                                    // currentType as they were.
                                    case 4:
                                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                                        break;
                                    default:
                                        break;
                                }
                            });
            mDisposable.add(disposable);
        });
    }

    /**
     * Builds a fresh adapter on each call, so a refresh replaces both the list and the click
     * handler, then asks the camera for nearby access points.
     */
    private void queryWifiList() {
        wifiAdapter = new DeviceWifiAdapter(R.layout.item_device_wifi);
        wifiAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (canChangeConnectWifi) {
                // position indexes wifiApList, which holds the same sorted list passed to
                // setNewData below.
                changeWifi(wifiApList.get(position).ssid);
            } else {
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.CurrentNetworkModeCannotBeSwitched), MainToastUtil.TOAST_TYPE.FAILURE);
            }
        });
        recyclerViewWifi.setAdapter(wifiAdapter);
        showLoading();
        camera.listWifiAp(wifiAps -> {

            DebugUtils.error("camera.listWifiA");

            if (null != wifiAps) {
                DebugUtils.error("wifiAps" + wifiAps.length);
                // Arrays.asList gives a fixed-size list backed by the array, which
                // Collections.sort can still reorder in place.
                wifiApList = Arrays.asList(wifiAps);
                //按信号强度降序排列
                Collections.sort(wifiApList, (o1, o2) -> o2.signal - o1.signal);
                // doFinally closes the loading dialog whether the subscriber returns early or
                // finishes.
                Disposable disposable = Observable.just(wifiApList).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doFinally(() -> dismissLoading()).
                                subscribe(list -> {
                                    if (null == tvSsid) {
                                        return;
                                    }
                                    // Each entry with status 1 writes its SSID, so if several
                                    // report status 1 the last one in sorted order is shown.
                                    for (Camera.wifiAp wifiAp : list) {
                                        if (wifiAp.status == 1) {//当前连接wifi
                                            tvSsid.setText(wifiAp.ssid);
                                        }
                                    }
                                    wifiAdapter.setNewData(list);
                                });
                mDisposable.add(disposable);
            } else {
                // A null reply still hops to the main thread, where doFinally both closes loading
                // and shows the failure toast; the subscriber itself does nothing.
                Disposable disposable = Observable.just(1)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(() -> {
                            dismissLoading();
                            ToastUtil.showToast(R.string.queryFailure);
                        }).
                                subscribe(integer -> {

                                });
                mDisposable.add(disposable);
            }
        });
    }

    /**
     * Skips the dialog when the activity is finishing; confirming the warning leads to the
     * password dialog.
     */
    private void changeWifi(String wifiName) {
        if (mActivity.isFinishing()) {
            return;
        }

        new IOSAlertDialog(mActivity).init()
                .setTitle(getString(R.string.warning))
                .setMsg(getString(R.string.maybeDisconnectNetwork))
                .setPositiveButton(App.context.getString(R.string.commit), view -> {
                    showChangeDialog(wifiName);
                })
                .setNegativeButton(App.context.getString(R.string.cancel), view -> {
                }).show();
    }

    /**
     * Same warning flow as changeWifi but with the AP-mode message, leading to
     * showChangeApModeDialog.
     */
    private void apChangeWifiMode(String wifiName) {
        if (mActivity.isFinishing()) {
            return;
        }

        new IOSAlertDialog(mActivity).init()
                .setTitle(getString(R.string.warning))
                .setMsg(getString(R.string.normalChangeConnectApMode))
                .setPositiveButton(App.context.getString(R.string.commit), view -> showChangeApModeDialog(wifiName))
                .setNegativeButton(App.context.getString(R.string.cancel), view -> {
                }).show();
    }

    /**
     * Keeps a loading dialog with the network-change text up for 15 seconds, then shows a tip that
     * cannot be dismissed by tapping outside.
     */
    private void showChangeCompleteDialog() {
        if (mActivity.isFinishing()) {
            return;
        }

        Observable.timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    showLoading(getString(R.string.NetworkChange));
                    mDisposable.add(disposable);
                }).subscribe(aLong -> {
                    dismissLoading();
                    new IOSAlertDialog(mActivity).init()
                            .setTitle(getString(R.string.tips))
                            .setMsg(getString(R.string.SwitchoverCompleted))
                            .setPositiveButton(App.context.getString(R.string.commit), view -> {
                                // Confirming posts FinishWatchEvent and RefreshDeviceListEvent
                                // before finishing, so other screens can react to the switch.
                                EventBus.getDefault().post(new FinishWatchEvent());
                                EventBus.getDefault().post(new RefreshDeviceListEvent());
                                finish();
                            })
                            .setClickBlankCancellation(false)
                            .show();
                });
    }

    /**
     * Password dialog for a camera in AP mode: it sets the camera time zone, then changes the
     * device password, sends account and network details, and removes the local record of the
     * device.
     */
    private void showChangeApModeDialog(String wifiName) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mActivity);
        builder.setTitle(getString(R.string.changeWifi) + wifiName)
                .setPlaceholder(getString(R.string.inputWifiPWD))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .addAction(0, getString(R.string.commit), QMUIDialogAction.ACTION_PROP_POSITIVE, (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    // The trimmed password must be at least 8 characters; for example, seven
                    // characters shows the too-short toast and keeps the dialog open.
                    if (!TextUtils.isEmpty(text.toString().trim()) && text.toString().trim().length() >= 8) {
                        dialog.dismiss();

                        int offset = TimeZone.getDefault().getRawOffset();
                        // getRawOffset is in milliseconds and excludes daylight saving, so
                        // dividing by 60000 gives minutes: UTC+8 is 28800000 ms, which becomes
                        // 480.
                        int distanceFromUtc = (offset / 60000);

                        Observable.create(emitter -> {
                            camera.setTimezone(distanceFromUtc, bSucess -> {
                                //设置成功
                                if (bSucess) {
                                    // changePassword runs only when setTimezone succeeds, and its
                                    // result is not awaited: the emitter below reports only the
                                    // time-zone outcome.
                                    camera.changePassword(cameraWrapper.getRealPWD(), "888888", success -> {
                                        if (success) {
                                            String userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
                                            // On success the camera gets the user account, the
                                            // chosen SSID, the typed password, the byte 3 and
                                            // NetConstant.baseUrl0, with an empty result callback.
                                            camera.setAccountNumber(userAccount, wifiName, builder.getEditText().getText().toString().trim(), (byte) 3, NetConstant.baseUrl0, success1 -> {
                                            });
                                            // The device is then dropped locally: removed from
                                            // CameraManager and the database, its new password
                                            // stored in preferences under its UID, its media files
                                            // deleted and the user's cached device list reset.
                                            DeviceEntity deviceEntity = cameraWrapper.getDeviceEntity();
                                            CameraManager.getInstance().removeCamera(deviceEntity.getDeviceUid());
                                            EntityManager.getInstance().getDeviceEntityDao().deleteByKey(deviceEntity.getId());
                                            SharedPreferencesUtil.setString(App.context, deviceEntity.getDeviceUid(), "888888");
                                            FileUtil.getInstance(App.context).deleteAllMediaFiles(UserManager.getInstance(App.context).getMediaPath(), deviceEntity.getDeviceInfoId());
                                            UserManager.getInstance(App.context).getUserEntity().resetDeviceEntityList();
                                        }
                                    });
                                }
                                // Emitted on every setTimezone reply, so the subscriber sees true
                                // or false exactly once.
                                emitter.onNext(bSucess);
                                emitter.onComplete();
                            });
                        }).doOnSubscribe((Consumer<Disposable>) disposable -> {
                            // The subscription is tracked in mDisposable and the loading dialog is
                            // shown before the time-zone call is made.
                            mDisposable.add(disposable);
                            showLoading(getString(R.string.NetworkChange));
                        }).subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean -> {
                                    dismissLoading();
                                    // True leads to the 15-second wait and completion dialog;
                                    // false shows a retry toast.
                                    if ((boolean) aBoolean)
                                        showChangeCompleteDialog();
                                    else
                                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.connectFailurePleaseRetry), MainToastUtil.TOAST_TYPE.FAILURE);
                                });
                    } else {
                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.wifiPwdLowEight), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                })
                .addAction(0, getString(R.string.cancel), QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Password dialog for switching the camera to another Wi‑Fi network; any non-blank trimmed
     * password is accepted here, unlike the 8-character rule of the AP-mode dialog.
     */
    private void showChangeDialog(String wifiName) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mActivity);
        builder.setTitle(getString(R.string.changeWifi) + wifiName)
                .setPlaceholder(getString(R.string.inputWifiPWD))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .addAction(0, getString(R.string.commit), QMUIDialogAction.ACTION_PROP_POSITIVE, (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    if (!TextUtils.isEmpty(text.toString().trim()) && text.toString().trim().length() > 0) {
                        dialog.dismiss();
                        // The timeout ticker starts before the request, so a camera that never
                        // replies still closes the screen after about 89 seconds.
                        TimeoutPolling();
                        Observable.create(emitter -> {
                            // Sends SSID, trimmed password and the byte 3; the callback's boolean
                            // is passed on once and the stream completes.
                            camera.setWifiAp(wifiName, text.toString().trim(), (byte) 3, bSucess -> {
                                emitter.onNext(bSucess);
                                emitter.onComplete();
                            });
                        }).doOnSubscribe((Consumer<Disposable>) disposable -> {
                            mDisposable.add(disposable);
                            showLoading(getString(R.string.NetworkChange));
                        }).subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally(this::dismissLoading)
                                .subscribe(object -> {
                                    // On failure the ticker is stopped so it cannot close the
                                    // screen later, and the user can pick a network again.
                                    if (!(boolean) object) {
                                        if (timeoutDisposable != null) {
                                            timeoutDisposable.dispose();
                                        }
                                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.connectFailurePleaseRetry), MainToastUtil.TOAST_TYPE.FAILURE);
                                        return;
                                    }
                                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.SettingSuccess), MainToastUtil.TOAST_TYPE.INFO);
                                    // On success the connection is dropped and FinishWatchEvent is
                                    // posted before the screen closes, since the camera is moving
                                    // to another network.
                                    cameraWrapper.disconnect();
                                    EventBus.getDefault().post(new FinishWatchEvent());
                                    finish();
                                });

                    } else {
                        // A blank password shows a reminder and leaves the dialog open.
                        ToastUtil.showToast(R.string.inputWifiPWD);
                    }

                })
                .addAction(0, getString(R.string.cancel), QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * 每秒计数，满90次视为设备超时无响应
     */
    private void TimeoutPolling() {
        // The first tick fires at once, so count 90 is reached about 89 seconds after the start.
        // The counter is reset on each call, and an earlier ticker is stopped first.
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
        }
        timeoutCount = 0;
        // Ticks are produced on an io scheduler but observed on the main thread, so the counter
        // and the UI calls run there.
        Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    DebugUtils.debug("TimeoutPolling aLong = " + aLong);
                    timeoutCount++;
                    // At the 90th tick the user is told the device did not respond, and the same
                    // close-down as a successful switch follows: disconnect, FinishWatchEvent,
                    // finish.
                    if (timeoutCount == 90) {
                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.EquipmentTimeoutWithouTresponse), MainToastUtil.TOAST_TYPE.FAILURE);
                        dismissLoading();
                        cameraWrapper.disconnect();
                        EventBus.getDefault().post(new FinishWatchEvent());
                        finish();
                    }
                });
        // Stored so the next call or a failed switch can dispose it, and also added to
        // mDisposable.
        timeoutDisposable = disposable;
        mDisposable.add(disposable);
    }
}
