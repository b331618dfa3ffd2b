/*
 * Shows a QR code for sharing one device, choosing the layout and the way the code's content is
 * produced from the "isBaby" argument. In the isBaby layout, two check boxes set authorize and
 * annunciator to "1" or "0". Every change asks the server through createScanCode for a fresh
 * ShareBean, which is turned into JSON with Gson and drawn as a QR bitmap. Otherwise, one
 * shareDevice request fetches the ShareBean once, and createEwm encodes it on an io thread with
 * RxJava and posts the bitmap back to the main thread.
 */
package com.sybelio.monitor.shareDevice;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.miremex.baseview.MaskCheckBox;
import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.ShareBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.khj.kjhymonitorapp.newqrcode.util.CodeUtils;

public class ShareDeviceErweimaFragment extends BaseFragment {

    @BindView(R.id.iv_erweima)
    ImageView ivErweima;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    /**
     * Holds the Gson text of the ShareBean returned by shareDevice; only the non-isBaby path sets
     * it.
     */
    private String json;
    private String uid;
    private boolean isBaby;
    /**
     * Both flags are sent to createScanCode as the strings "1" or "0" and start at "0", so the
     * first code is made with both options off.
     */
    private String authorize = "0";
    private String annunciator = "0";
    /**
     * These are looked up with findViewById only in the isBaby layout and are not set by the view
     * binding, so they stay null in the other layout.
     */
    MaskCheckBox cbx_Control;
    MaskCheckBox cbx_SwitchMessage;

    @Override
    protected int getContentLayout() {
        // isBaby is set here, where the layout is picked; initTitle and initView read the same
        // field rather than the arguments.
        if (getArguments() != null) {
            isBaby = getArguments().getBoolean("isBaby");
        }
        if (isBaby) {
            return R.layout.fragment_share_device_erweima;
        } else {
            return R.layout.fragment_old_share_device_erweima;
        }

    }

    @Override
    protected void initTitle() {
        // The title string depends on the same flag that picked the layout.
        topbar.setTitle(getString(isBaby ? R.string.faceAdd2 : R.string.shareDevice));
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            back();
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (getArguments() != null) {
            // A missing "UID" becomes "", and createEwm2 then shows a failure toast instead of
            // calling the server.
            uid = getArguments().getString("UID", "");
        }
        if (isBaby) {
            cbx_Control = view.findViewById(R.id.cbx_Control);
            cbx_SwitchMessage = view.findViewById(R.id.cbx_SwitchMessage);
            // Each toggle makes a new server request, so the shown code always carries the current
            // pair of flags, for example authorize "1" with annunciator "0".
            cbx_Control.setOnCheckedChangeListener((buttonView, isChecked) -> {
                authorize = isChecked ? "1" : "0";
                createEwm2();
            });
            cbx_SwitchMessage.setOnCheckedChangeListener((buttonView, isChecked) -> {
                annunciator = isChecked ? "1" : "0";
                createEwm2();
            });
            // First code with both flags still "0", made before the user touches either box.
            createEwm2();
        } else {
            NetModel.getInstance().shareDevice(uid, new BaseJsonCallBack<BaseBean<ShareBean>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<ShareBean>> response) {
                    ShareBean body = response.body().getData();
                    // A response with no data leaves the image empty.
                    if (body != null) {
                        json = new Gson().toJson(body, ShareBean.class);
                        createEwm(json);
                    }
                }
            });
        }
    }

    private void createEwm(String json) {
        Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            // The 200 dp edge is converted to pixels for this screen; encoding runs on the io
            // scheduler and the bitmap is delivered on the main thread, where the ImageView is
            // updated.
            Bitmap qrCode = CodeUtils.createQRCode(json, QMUIDisplayHelper.dp2px(mActivity, 200), Color.BLACK);
            emitter.onNext(qrCode);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    if (bitmap != null) {
                        ivErweima.setImageBitmap(bitmap);
                    }
                }, throwable -> {
                    // On failure, the loading indicator is hidden and the message is logged; the
                    // image is left as it was.
                    dismissLoading();
                    DebugUtils.debug(throwable.getMessage());
                });

    }

    /**
     * Unlike createEwm, this builds the bitmap inside the success callback itself rather than
     * through an Observable, and it needs a non-empty uid.
     */
    private void createEwm2() {
        if (!TextUtils.isEmpty(uid)) {
            NetModel.getInstance().createScanCode(uid, authorize, annunciator, new BaseJsonCallBack<BaseBean<ShareBean>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<ShareBean>> response) {
                    ShareBean body = response.body().getData();
                    if (body != null) {
                        String json = new Gson().toJson(body, ShareBean.class);
                        // Same 200 dp size as createEwm, so both layouts show codes of equal size.
                        Bitmap qrCode = CodeUtils.createQRCode(json, QMUIDisplayHelper.dp2px(ShareDeviceErweimaFragment.this.mActivity, 200), Color.BLACK);
                        ivErweima.setImageBitmap(qrCode);
                    }
                }
            });
        } else {
            // Empty uid: no request is made and only a failure toast is shown.
            MainToastUtil.showIconHToast(mActivity, getString(R.string.createQrCodeFailure), MainToastUtil.TOAST_TYPE.FAILURE);
        }

    }


}
