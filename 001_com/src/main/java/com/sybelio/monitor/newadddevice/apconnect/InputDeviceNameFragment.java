/*
 * Lets the user name a newly added device and, when a UID was passed in and the save box is
 * ticked, first saves a QR-code picture of that UID to the photo album. The finish button leads to
 * nextFinish, which either goes straight to uploadDeviceName or checks or requests a media
 * permission and then runs savePicture. savePicture builds the QR bitmap off the main thread,
 * fills a hidden layout with it and two text lines, shows the layout, captures it a second later
 * and saves it; on success it sets saveQrCodeSuc and continues into uploadDeviceName.
 * uploadDeviceName sends a rename request only when the chosen name differs from the UID, then
 * toasts, posts a RefreshDeviceListEvent and finishes.
 */
package com.sybelio.monitor.newadddevice.apconnect;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.baseview.BaseEditText;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.uitoast.MainToastUtil;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.sybelio.monitor.utils.ScreenshotUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.khj.kjhymonitorapp.newqrcode.util.CodeUtils;

//输入设备名
public class InputDeviceNameFragment extends BaseFragment {
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.et_deviceName)
    BaseEditText et_deviceName; //输入设备名
    @BindView(R.id.cbx_saveDevQrCode)
    MaskCheckBox cbx_saveDevQrCode; //保存设备二维码，默认勾选
    /**
     * Holder for the QR image and its UID and name lines; savePicture makes it visible, captures
     * it as the saved picture, then hides it again.
     */
    @BindView(R.id.rl_screenshot)
    RelativeLayout rl_screenshot; //用此布局截图
    @BindView(R.id.img_qrCode)
    ImageView img_qrCode;

    //二维码信息
    @BindView(R.id.tv_devUID)
    TextView tv_devUID;
    @BindView(R.id.tv_devName)
    TextView tv_devName;

    /**
     * The only click wired in this class; it starts nextFinish.
     */
    @BindView(R.id.tv_finish)
    TextView tv_finish;
    /**
     * Shown only when a non-empty UID argument arrives, so without a UID the save option never
     * appears.
     */
    @BindView(R.id.ll_saveQrCode)
    LinearLayout ll_saveQrCode;

    private boolean isRequestPer;
    /**
     * Set only after the album save reports success; uploadDeviceName reads it to choose between
     * the saved-to-album toast and the plain success toast.
     */
    private boolean saveQrCodeSuc; //是否保存二维码到相册成功

    /**
     * Comes from the "UID" argument; a missing key gives "", and with no arguments at all it stays
     * null. TextUtils.isEmpty treats both as empty.
     */
    private String deviceUID;

    @Override
    protected int getContentLayout() {
        return R.layout.input_device_fragment;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.configureWifi));
        topbar.addLeftBackImageButton().setOnClickListener(view -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (getArguments() != null) {
            deviceUID = getArguments().getString("UID", "");
        }

        if (!TextUtils.isEmpty(deviceUID)) {
            ll_saveQrCode.setVisibility(View.VISIBLE);
        }
        // Ticked each time the view is built, so saving the picture is on unless the user unticks
        // it.
        cbx_saveDevQrCode.setChecked(true);

    }

    @OnClick({R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_finish:
                nextFinish();
                break;
        }
    }

    private void nextFinish() {
        // Without a UID, or with the box unticked, no picture is made and only the name step runs.
        if (TextUtils.isEmpty(deviceUID) || cbx_saveDevQrCode.isChecked()==false) {
            uploadDeviceName();
            return;
        }

        // On API 33 and above the check uses READ_MEDIA_IMAGES, below it MANAGE_EXTERNAL_STORAGE;
        // either way savePicture runs at once when the permission is granted, or is handed to
        // requestPermission as the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (XXPermissions.isGranted(mActivity, Manifest.permission.READ_MEDIA_IMAGES)) {
                savePicture();
            } else {
                isRequestPer = true;
                mActivity.requestPermission(mActivity,
                        this::savePicture,
                        getString(R.string.RefuseSavePictureToAlbumPreDes),
                        getString(R.string.SavePictureToAlbumPreDes),
                        Manifest.permission.READ_MEDIA_IMAGES
                        );
            }
        } else {
            if (XXPermissions.isGranted(mActivity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                savePicture();
            } else {
                isRequestPer = true;
                mActivity.requestPermission(mActivity,
                        this::savePicture,
                        getString(R.string.RefuseSavePictureToAlbumPreDes),
                        getString(R.string.SavePictureToAlbumPreDes),
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE
                );
            }
        }

    }

    private void uploadDeviceName() {
        // The UID is the default name; the field's text replaces it only when that text is
        // non-empty.
        String deviceName = deviceUID; //先假设默认为UID
        // The first test covers a null Editable, the second an empty string.
        if (!TextUtils.isEmpty(et_deviceName.getText())
                && !TextUtils.isEmpty(et_deviceName.getText().toString())) {
            deviceName = et_deviceName.getText().toString();
        }
        // Equal means the user kept the default, so no request is sent. Example: UID "A1" and an
        // empty field give deviceName "A1", which matches, so the toast, event and finish run at
        // once.
        if(TextUtils.equals(deviceName, this.deviceUID)){
            //名称一样，不需要上传取名
            if(saveQrCodeSuc){
                MainToastUtil.showIconHToast(mActivity, getString(R.string.DeviceQrCodeSaveToAlbum), MainToastUtil.TOAST_TYPE.SUCCESS);
            }else {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.addSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
            }
            EventBus.getDefault().post(new RefreshDeviceListEvent()); //刷新设备列表
            finish();
            return;
        }

        // Sized for the two keys the update request carries.
        Map<String,String> map = new HashMap<>(2);
        map.put("deviceName",deviceName);
        map.put("deviceUid",this.deviceUID);
        // The callback takes the activity only when the save box is unticked and null otherwise;
        // its success handling repeats the toast choice, event post and finish of the no-upload
        // branch above.
        NetModel.getInstance().updateDeviceInfo(map, new BaseJsonCallBack<BaseBean<String>>(cbx_saveDevQrCode.isChecked()?null:mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                if(saveQrCodeSuc){
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.DeviceQrCodeSaveToAlbum), MainToastUtil.TOAST_TYPE.SUCCESS);
                }else {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.addSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                }
                EventBus.getDefault().post(new RefreshDeviceListEvent()); //刷新一次设备列表
                InputDeviceNameFragment.this.finish();
            }
        });
    }

    private void savePicture() {
        // The failure branches below dismiss this loading view and show a failure toast; on
        // success the flow goes on into uploadDeviceName.
        showLoading(getString(R.string.Saving));

        //生成带logo的二维码
        Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                    // The logo and the QR code are both requested at this one pixel size, derived
                    // from 186 dp for the screen's density.
                    int qlogowh = QMUIDisplayHelper.dp2px(mActivity,186);

                    Bitmap icon = CodeUtils.getLogo(mActivity,R.mipmap.khj_logo,qlogowh,qlogowh);

                    // Level H is the highest QR error-correction level, which keeps the code
                    // readable while the logo covers part of it.
                    Bitmap bt = CodeUtils.createQRCode(deviceUID,qlogowh, icon, 0.15f, Color.BLACK, ErrorCorrectionLevel.H);

                    // Built on an io thread and delivered on the main thread, where the views
                    // below can be touched.
                    emitter.onNext(bt); // 发送rxjava
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())              //在子线程进行 bitmap 处理
                .observeOn(AndroidSchedulers.mainThread()) //在主线程进行 UI 处理
                .subscribe(bt -> {
                    // 耗时完成后交由主线程处理
                    if (bt != null) {
                        img_qrCode.setImageBitmap(bt);
                        tv_devUID.setText(getString(R.string.DeviceUidNumber)+deviceUID);

                        // Same default-name rule as uploadDeviceName, so the picture shows the
                        // name that is kept.
                        String deviceName = deviceUID; //先假设默认为UID
                        if (!TextUtils.isEmpty(et_deviceName.getText())
                                && !TextUtils.isEmpty(et_deviceName.getText().toString())) {
                            deviceName = et_deviceName.getText().toString();
                        }
                        tv_devName.setText(getString(R.string.DeviceUidNumberName)+deviceName);

                        //第一次显示，需要延迟截屏
                        rl_screenshot.setVisibility(View.VISIBLE);
                        // The layout was only just made visible; capture waits 1000 ms so it has
                        // been laid out and drawn first.
                        rl_screenshot.postDelayed(() -> {

                            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                                        // The capture and the album write both run on an io
                                        // thread; only the status string returns to the main
                                        // thread.
                                        Bitmap bitmap = ScreenshotUtils.getBitmap(mActivity, rl_screenshot);
                                        // Example: UID "A1" gives "DeviceQrCode_A1.jpg", so saving
                                        // the same UID again reuses the name.
                                        String fileName = "DeviceQrCode_"+deviceUID+".jpg";
                                        if (SaveMediaUtils.saveBitmapToAlbum(mActivity,bitmap,fileName)) {
                                            DebugUtils.debug("保存成功");
                                            emitter.onNext("OK");
                                        }else{
                                            emitter.onNext("No");
                                        }
                                        emitter.onComplete();
                                    })
                                    .subscribeOn(Schedulers.io())              //在子线程进行 bitmap 处理
                                    .observeOn(AndroidSchedulers.mainThread()) //在主线程进行 UI 处理
                                    .subscribe(status -> {
                                        // Hidden whatever the outcome; the null check matters
                                        // because view fields are cleared on unbind before this
                                        // delayed work may finish.
                                        if(rl_screenshot!=null)rl_screenshot.setVisibility(View.GONE);

                                        // Only "OK" and "No" are emitted above, so any other path
                                        // counts as failure.
                                        if(status.equals("OK")){
                                            saveQrCodeSuc = true;

                                            //uid上传到名字
                                            uploadDeviceName();
                                        }else {
                                            dismissLoading();
                                            MainToastUtil.showIconHToast(mActivity, getString(R.string.SaveToAlbumFail), MainToastUtil.TOAST_TYPE.FAILURE);
                                        }
                                    }, throwable -> {
                                        // Errors thrown during capture or save end here, with the
                                        // same failure toast as a "No" result.
                                        dismissLoading();
                                        MainToastUtil.showIconHToast(mActivity, getString(R.string.SaveToAlbumFail), MainToastUtil.TOAST_TYPE.FAILURE);
                                        DebugUtils.debug(throwable.getMessage());
                                    });

                                },1000);
                    }


                }, throwable -> {
                    // Reached when building the QR bitmap fails, before the layout is ever shown.
                    dismissLoading();
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.SaveToAlbumFail), MainToastUtil.TOAST_TYPE.FAILURE);
                });

    }
}
