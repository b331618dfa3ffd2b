/*
 * Shows one camera's details (name, type, UID, IP and MAC, SD card state, firmware version) and
 * lets the user rename it, format its SD card, update firmware or save a QR code of its UID to the
 * album. The values come from the cameraWrapper and camera supplied by the base fragment: cached
 * DeviceInfo first, then asynchronous device callbacks for IP/MAC and SD/version data. Every
 * device callback is moved onto the main thread with RxJava before any view is touched.
 * Subscriptions go into the shared mDisposable container, except the firmware update one, which is
 * kept in disposableUpdate so onDestroyView can dispose it.
 */
package com.sybelio.monitor.deviceSettings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.DeviceInfo;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.eventbus.FormatSdCardEvent;
import com.sybelio.monitor.eventbus.RefreshDeviceInfoEvent;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.greendao.AlarmEntityDao;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.dialogs.UidScreenshotDialog;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.khj.kjhymonitorapp.newqrcode.util.CodeUtils;

public class DeviceInfoFragment extends BaseDeviceSetFragment {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_deviceName)
    TextView tvDeviceName;
    @BindView(R.id.tv_deviceType)
    TextView tvDeviceType;
    @BindView(R.id.tv_deviceUID)
    TextView tvDeviceUID;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.tv_mac)
    TextView tvMac;
    @BindView(R.id.tv_SDstatus)
    TextView tv_SDstatus;
    @BindView(R.id.tv_sdCapacity)
    TextView tvSdCapacity;
    @BindView(R.id.tv_sdFreeSize)
    TextView tvSdFreeSize;
    @BindView(R.id.tv_firmware)
    TextView tvFirmware;
    @BindView(R.id.iv_newTip)
    ImageView ivNewTip;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;//昵称
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.rl_formatSdcard)
    RelativeLayout rlFormatSdcard;
    @BindView(R.id.rl_saveDeviceUIDQrCodePircture)
    RelativeLayout rl_saveDeviceUIDQrCodePicture;
    /**
     * Refresh button added to the top bar in initTitle; tapping it calls refresh(false).
     */
    private Button rightTextButton;
    /**
     * Set to true whenever a storage or media permission request is started for saving the QR
     * code.
     */
    private boolean isRequestPer;
    private DeviceInfo deviceInfo;
    /**
     * Read from the "isBaby" argument; when true the nickname row is hidden.
     */
    private boolean baby;
    /**
     * Counts taps on the version row for device types 133 and 134 when there is no new firmware;
     * the fifth tap opens the hidden status dialog, which resets it to 0.
     */
    private int clickCount = 0;
    /**
     * Firmware version copied from the cached DeviceInfo in refresh and shown in tvFirmware.
     */
    private String currenVersion;
    private Disposable querySubscrition;
    /**
     * Current display name, updated after a successful rename and drawn on the saved QR code
     * screenshot.
     */
    private String deviceName;
    /**
     * Subscription of the running firmware update progress, set from initView or the update prompt
     * and disposed in onDestroyView.
     */
    private Disposable disposableUpdate;

    @Override
    public void onDestroyView() {
        // The update dialog and its progress subscription are torn down with the view, so neither
        // outlives the fragment's UI.
        super.onDestroyView();
        if (cameraWrapper != null)
            cameraWrapper.dissmissUpdateDialog();
        if (disposableUpdate != null)
            disposableUpdate.dispose();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_device_info;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.deviceInfo));
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            DebugUtils.error("按下back");
            back();
        });
        // QMUIViewHelper.generateViewId gives the button a fresh id, so it cannot clash with ids
        // from the layout.
        rightTextButton = topbar.addRightTextButton(getString(R.string.refresh), QMUIViewHelper.generateViewId());
        rightTextButton.setTextColor(getRColor(R.color.color_F87));
        rightTextButton.setTextSize(17);
        rightTextButton.setOnClickListener(v -> refresh(false));

    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        Bundle arguments = getArguments();
        if (arguments != null)
            baby = arguments.getBoolean("isBaby", false);
        // With "UPDATE" set, the fragment starts showing firmware update progress at once and
        // skips the first refresh, so no loading dialog is shown over it.
        if (arguments != null && arguments.getBoolean("UPDATE", false)) {
            disposableUpdate = cameraWrapper.updateProgress(mActivity);
        } else {
            // Passing true means the opening load shows no "refresh success" toast; only the top
            // bar button, which passes false, shows one.
            refresh(true);
        }
        if (baby) {
            rlNickname.setVisibility(View.GONE);
        }
        // An empty or null name falls back to the nullName placeholder text.
        deviceName = cameraWrapper.getDeviceEntity().getDeviceName();
        if (CommonUtil.isNull(deviceName))
            tvDeviceName.setText(R.string.nullName);
        else
            tvDeviceName.setText(deviceName);
        tvDeviceUID.setText(cameraWrapper.getUid());
        // A long press copies the UID text to the system clipboard and returns true, which
        // consumes the event so no normal click follows.
        tvDeviceUID.setOnLongClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) App.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("text", tvDeviceUID.getText().toString()));
            ToastUtil.showToast(R.string.clipData);
            return true;
        });
        tvDeviceUID.setBackgroundResource(R.drawable.selector_item_white);
        // The type label is "IPC" followed by the numeric type, e.g. type 133 shows as "IPC133".
        tvDeviceType.setText("IPC" + camera.getDevcieType());
        // SD card status is queried here as well as inside refresh, so on a normal open the device
        // is asked twice.
        querySdcard();
        // The firmware prompt appears only while the wrapper's notShowDialogUpgrade flag is false.
        if (!cameraWrapper.notShowDialogUpgrade.get())
            tipFirmwareUpdate();
        // throttleFirst passes the first click and drops any further clicks in the next second, so
        // one burst of taps starts at most one save.
        RxView.clicks(rl_saveDeviceUIDQrCodePicture).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> applySaveMediaPre());
    }

    /**
     * Fills the screen from the cached DeviceInfo at once, then asks the device for IP and MAC,
     * and closes the loading dialog once that request finishes.
     */
    private void refresh(boolean showSuccessToast) {
        showLoading(querySubscrition);
        deviceInfo = cameraWrapper.getDeviceInfo();
        if (deviceInfo != null) {
            currenVersion = deviceInfo.firmwareVersion;
            // SD card sizes are shown in MB, e.g. a total of 30436 becomes "30436MB"; without a
            // card both fields show the noSDcard text.
            if (deviceInfo.hasSdcard) {
                tvSdCapacity.setText(deviceInfo.sdcardTotal + "MB");
                tvSdFreeSize.setText(deviceInfo.sdcardFree + "MB");
            } else {
                tvSdCapacity.setText(R.string.noSDcard);
                tvSdFreeSize.setText(R.string.noSDcard);
            }
            tvFirmware.setText(currenVersion);
            // The red new-version marker is only turned on here; finishSelf hides it again once no
            // newer version is reported.
            if (cameraWrapper.isHasNewVersion())
                ivNewTip.setVisibility(View.VISIBLE);
        }
        //映射加载IP、MAC的数据
        Observable.create((ObservableOnSubscribe<HashMap<String, String>>) emitter -> camera.getMacIp((code, mac, ip) -> {
            HashMap<String, String> map = new HashMap<>(2);
            map.put("IP", ip);
            map.put("MAC", mac);
            emitter.onNext(map);
            emitter.onComplete();
        })).observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (!showSuccessToast)
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.refreshSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                    dismissLoading();
                })
                .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes into the shared container so the fragment can
                        // cancel it.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(HashMap<String, String> linkedHashMap) {
                        // The views are checked for null because the device may answer after the
                        // view is gone.
                        if (tvIp != null) {
                            tvIp.setText(linkedHashMap.get("IP"));
                            tvMac.setText(linkedHashMap.get("MAC"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Refreshes SD card status and size, which also updates the shared DeviceInfo read by the
        // format action.
        querySdcard();
    }

    @OnClick({R.id.rl_nickname, R.id.rl_version, R.id.rl_formatSdcard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_nickname:
                // Only an admin of the device gets the rename dialog; for others the tap does
                // nothing.
                if (cameraWrapper.getDeviceEntity().getIsAdmin())
                    showNameDialog();
                break;
            case R.id.rl_version:
                if (cameraWrapper.isHasNewVersion()) {
                    cameraWrapper.showUpdateFirmware(mActivity);
                } else {
                    // Device types 133 and 134 get a hidden status switch after five taps instead
                    // of the "newest version" toast.
                    if (camera.getDevcieType() == 133 || camera.getDevcieType() == 134) {
                        clickCount++;
                        if (clickCount == 5) {
                            showUpdataDeviceStatusDialog();
                        }
                    } else {
                        ToastUtil.showToast(R.string.newestVersion);
                    }
                }
                break;
            case R.id.rl_formatSdcard:
                // The check reads the hasSdcard flag that querySdcard keeps up to date, so a card
                // found by the last query allows formatting.
                if (!cameraWrapper.getDeviceInfo().hasSdcard)//no sdcard
                {
                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.sdcardNotAvailable),
                            MainToastUtil.TOAST_TYPE.FAILURE);
                } else {
                    showFormatDialog();
                }
                break;
        }
    }

    private void applySaveMediaPre() {
        // On Android 13 and later saving needs READ_MEDIA_IMAGES; below that the code asks for
        // MANAGE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  //Android 13
            if (XXPermissions.isGranted(mActivity, Permission.READ_MEDIA_IMAGES))
                savePicture();
            else {
                isRequestPer = true;
                // savePicture is passed as the callback, so the save continues on its own once the
                // user grants the permission.
                mActivity.requestPermission(mActivity, this::savePicture, getString(R.string.RefuseSavePictureToAlbumPreDes),
                        getString(R.string.SavePictureToAlbumPreDes), Permission.READ_MEDIA_IMAGES);
            }
        } else {
            if (XXPermissions.isGranted(mActivity, Permission.MANAGE_EXTERNAL_STORAGE))
                savePicture();
            else {
                isRequestPer = true;
                mActivity.requestPermission(mActivity, this::savePicture, getString(R.string.RefuseSavePictureToAlbumPreDes),
                        getString(R.string.SavePictureToAlbumPreDes), Permission.MANAGE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Builds a QR code of the UID on an IO thread, shows it in a screenshot dialog, captures that
     * dialog one second later and saves the image to the album on another IO thread.
     */
    private void savePicture() {
        Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            // The code is square: 186 dp converted to pixels is used for both width and height.
            int width = QMUIDisplayHelper.dp2px(mActivity, 186);
            int height = width;
            Bitmap logo = CodeUtils.getLogo(mActivity, R.mipmap.khj_logo, width, height);//从项目的mipmap中获得一张图片作为二维码的logo
            // The logo takes 0.15 of the code's size; level H error correction keeps the code
            // readable with the logo covering its centre.
            Bitmap bitmap = CodeUtils.createQRCode(uid, width, logo, 0.15F, Color.BLACK, ErrorCorrectionLevel.H);
            emitter.onNext(bitmap);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
            if (bitmap != null) {
                //截屏
                UidScreenshotDialog uidScreenshotDialog = new UidScreenshotDialog(mActivity).init(bitmap, uid, deviceName);
                uidScreenshotDialog.show();
                showLoading(getString(R.string.Saving));
                // The one-second delay gives the dialog time to draw before its bitmap is
                // captured.
                Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    Bitmap uidBitmap = uidScreenshotDialog.getBitmap();
                    Observable.create((ObservableOnSubscribe<String>) emitter -> {
                        // The file name includes the UID, e.g. UID "ABC123" is saved as
                        // "DeviceQrCode_ABC123.jpg".
                        String filename = "DeviceQrCode_" + uid + ".jpg";
                        boolean success = SaveMediaUtils.saveBitmapToAlbum(mActivity, uidBitmap, filename);
                        // The result is sent as "OK" or "No" so the main thread can choose the
                        // success or failure toast.
                        if (success) {
                            DebugUtils.debug("保存成功");
                            emitter.onNext("OK");
                        } else {
                            emitter.onNext("No");
                        }
                        emitter.onComplete();
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ok -> {
                                if (uidScreenshotDialog != null && uidScreenshotDialog.isDismiss()) uidScreenshotDialog.dismiss();
                                dismissLoading();
                                if (ok.equals("OK")) {
                                    MainToastUtil.showIconHToast(mActivity, getString(R.string.DeviceQrCodeSaveToAlbum), MainToastUtil.TOAST_TYPE.SUCCESS);
                                } else {
                                    MainToastUtil.showIconHToast(mActivity, getString(R.string.SaveToAlbumFail), MainToastUtil.TOAST_TYPE.FAILURE);
                                }
                            }, error -> {
                                dismissLoading();
                                MainToastUtil.showIconHToast(mActivity, getString(R.string.SaveToAlbumFail), MainToastUtil.TOAST_TYPE.FAILURE);
                                DebugUtils.debug(error.getMessage());
                            });
                });
            }
        }, throwable -> {
            dismissLoading();
            MainToastUtil.showIconHToast(mActivity, getString(R.string.SaveToAlbumFail), MainToastUtil.TOAST_TYPE.FAILURE);
            DebugUtils.debug(throwable.getMessage());
        });
    }

    /***
     * 显示修改设备状态的弹窗
     */
    private void showUpdataDeviceStatusDialog() {
        // The tap counter resets as soon as the dialog is requested, so opening it again takes
        // five more taps.
        clickCount = 0;
        if (!mActivity.isFinishing()) {
            new IOSAlertDialog(mActivity)
                    .init()
                    .setTitle(getString(R.string.tips))
                    .setMsg(getString(R.string.hiddenUpdata))
                    .setPositiveButton(App.context.getString(R.string.commit), v -> {
                        try {
                            // Status is flipped: "0" sends "1", "1" sends "0", any other value
                            // sends an empty string, and an empty or null status sends no request.
                            String type = "0";
                            // The entity is looked up again through CameraManager by uid instead
                            // of using this fragment's cameraWrapper.
                            DeviceEntity deviceEntity = CameraManager.getInstance().getCameraWrapper(uid).getDeviceEntity();
                            if (!TextUtils.isEmpty(deviceEntity.getDeviceStatus())) {
                                if (deviceEntity.getDeviceStatus().equals("0")) {
                                    type = "1";
                                } else if (!deviceEntity.getDeviceStatus().equals("1")) {
                                    type = "";
                                }
                                NetModel.getInstance().updataDeviceSuatus(type, uid, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                                    @Override
                                    public void onSuccess(Response<BaseBean<String>> response) {
                                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.updataSuccess),
                                                MainToastUtil.TOAST_TYPE.SUCCESS);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }).setNegativeButton(App.context.getString(R.string.cancel), v -> {
            }).setClickBlankCancellation(false)
                    .show();
        }
    }


    /*修改昵称*/
    private void showNameDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mActivity);
        QMUIDialog dialog = builder.setTitle(getString(R.string.modifyNickname))
                .setPlaceholder(getString(R.string.inputNicknameHere))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(0, getString(R.string.cancel), QMUIDialogAction.ACTION_PROP_NEGATIVE, (cancelDialog, index) -> cancelDialog.dismiss())
                .addAction(0, getString(R.string.commit), QMUIDialogAction.ACTION_PROP_POSITIVE, (commitDialog, index) -> {
                    // All spaces are removed, so a name made only of spaces becomes empty and is
                    // rejected with the pleaseInputName toast.
                    String newName = builder.getEditText().getText().toString().replaceAll(" ", "");
                    if (newName != null && newName.length() > 0) {
                        Map<String, String> paramMap = new HashMap<>(2);
                        paramMap.put("deviceName", newName);
                        paramMap.put("deviceUid", uid);
                        // The server is updated first; the label, the cached name and local data
                        // change only after it reports success.
                        NetModel.getInstance().updateDeviceInfo(paramMap, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                            @Override
                            public void onSuccess(Response<BaseBean<String>> response) {
                                commitDialog.dismiss();
                                if (tvDeviceName != null)
                                    tvDeviceName.setText(newName);
                                deviceName = newName;
                                // Other screens that show the device list are told to reload so
                                // they pick up the new name.
                                EventBus.getDefault().post(new RefreshDeviceListEvent());
                                // Alarm records store their own copy of the device name, so on an
                                // IO thread every alarm for this UID is renamed.
                                Observable.just(newName).subscribeOn(Schedulers.io()).subscribe(s -> {
                                    List<AlarmEntity> list = EntityManager.getInstance().getAlarmEntityDao().queryBuilder()
                                            .where(AlarmEntityDao.Properties.DeviceUid.eq(uid)).list();
                                    if (list != null && list.size() > 0) {
                                        for (AlarmEntity alarmEntity : list) {
                                            alarmEntity.setDeviceName(newName);
                                        }
                                        // updateInTx writes all renamed alarms in one transaction;
                                        // the sticky empty AlarmEntity event then tells listeners
                                        // to reload alarms.
                                        EntityManager.getInstance().getAlarmEntityDao().updateInTx(list);
                                        EventBus.getDefault().postSticky(new AlarmEntity());
                                    }
                                });
                            }
                        });
                    } else {
                        ToastUtil.showToast(R.string.pleaseInputName);
                    }
                })
                .create();
        ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setTextSize(15);
        ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setGravity(Gravity.CENTER);
        // The length filter caps input at 16 characters, counted before spaces are removed.
        InputFilter[] contentFilters = new InputFilter[1];
        contentFilters[0] = new InputFilter.LengthFilter(16);
        builder.getEditText().setFilters(contentFilters);
        dialog.show();
    }


    /**
     * After confirmation, shows loading, posts a sticky FormatSdCardEvent and sends the format
     * command; the device's result code picks the toast.
     */
    private void showFormatDialog() {
        if (!mActivity.isFinishing()) {
            new IOSAlertDialog(mActivity)
                    .init()
                    .setTitle(getString(R.string.formatSdcard))
                    .setMsg(getString(R.string.ensureFormatSdcard))
                    .setPositiveButton(App.context.getString(R.string.commit), v -> {
                        showLoading();
                        // The event is sticky, so a subscriber that registers later still gets it.
                        EventBus.getDefault().postSticky(new FormatSdCardEvent());
                        camera.formatSdcard(code ->
                                Observable.just(code).observeOn(AndroidSchedulers.mainThread())
                                        .doOnSubscribe(disposable -> {
                                        })
                                        .doFinally(this::dismissLoading)
                                        .subscribe(code1 -> MainToastUtil.showIconHToast(App.context, App.context.getString(code1 == 0 ? R.string.formatSuccess : R.string.formatFailure),
                                                code1 == 0 ? MainToastUtil.TOAST_TYPE.SUCCESS : MainToastUtil.TOAST_TYPE.FAILURE)));
                    }).setNegativeButton(App.context.getString(R.string.cancel), v -> {
            }).setClickBlankCancellation(false)
                    .show();
        }
    }

    /**
     * Asks the device for SD card sizes and firmware version; the callback values are packed into
     * a list and handled on the main thread.
     */
    private void querySdcard() {
        camera.queryDeviceInfo((sdcardTotal, sdcardFree, flag, versionMajor, versionMinor, versionPatch, firstString, secondString, thirdString) -> {
            // The version is joined with dots, e.g. 2, 1 and 15 give "2.1.15".
            String deviceVision = versionMajor + "." + versionMinor + "." + versionPatch;

            ArrayList<String> sdcardArray = new ArrayList<>(3);
            sdcardArray.add(sdcardTotal + "");
            sdcardArray.add(sdcardFree + "");
            sdcardArray.add(deviceVision);
            Observable.just(sdcardArray)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ArrayList<String>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            mDisposable.add(disposable);
                            DebugUtils.error(Thread.currentThread().getName() + "onSubscribe");
                        }

                        @Override
                        public void onNext(ArrayList<String> strings) {
                            if (tv_SDstatus != null) {
                                // A total of "0" is read as no SD card; the shared DeviceInfo's
                                // hasSdcard flag is set to match so the format action sees the
                                // result.
                                if (strings.get(0).trim().equals("0")) {
                                    tv_SDstatus.setText(R.string.noSDcard);
                                    cameraWrapper.getDeviceInfo().hasSdcard = false;
                                } else {
                                    tv_SDstatus.setText(R.string.normal);
                                    cameraWrapper.getDeviceInfo().hasSdcard = true;
                                    // Sizes are stored only when a card is present; with no card
                                    // the old sizes stay in DeviceInfo.
                                    cameraWrapper.getDeviceInfo().sdcardTotal = sdcardTotal;
                                    cameraWrapper.getDeviceInfo().sdcardFree = sdcardFree;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            DebugUtils.error(Thread.currentThread().getName());
                        }

                        @Override
                        public void onComplete() {
                            DebugUtils.error(Thread.currentThread().getName() + "onComplete");
                        }
                    });
        });
    }


    /**
     * Runs when a RefreshDeviceInfoEvent arrives after a firmware change and shows the version it
     * carries.
     */
    @Subscribe
    public void finishSelf(RefreshDeviceInfoEvent event) {
        if (!cameraWrapper.isHasNewVersion())
            ivNewTip.setVisibility(View.GONE);
        tvFirmware.setText(event.getNewVersion());
    }


    /**
     * Prompts for an update only when the wrapper reports a newer version and has its version
     * text, which appears in the title.
     */
    private void tipFirmwareUpdate() {
        if (mActivity != null && cameraWrapper.isHasNewVersion()
                && !TextUtils.isEmpty(cameraWrapper.newestVersion)) {
            IOSAlertDialog dialog = new IOSAlertDialog(mActivity)
                    .init()
                    .setTitle(mActivity.getString(R.string.updateNewVersion) + cameraWrapper.newestVersion)
                    .setMsg(mActivity.getString(R.string.ensureUpdate))
                    .setPositiveButton(mActivity.getString(R.string.commit), v ->
                            disposableUpdate = cameraWrapper.updateProgress(mActivity))
                    .setNegativeButton(mActivity.getString(R.string.cancel), v -> {
                    })
                    .setClickBlankCancellation(false);
            // The dialog is built first but shown only if the activity is not finishing.
            if (!mActivity.isFinishing())
                dialog.show();

        }
    }

    /**
     * Returns true, so the base class can register this fragment with EventBus and finishSelf
     * receives RefreshDeviceInfoEvent.
     */
    @Override
    protected boolean userEventbus() {
        return true;
    }
}
