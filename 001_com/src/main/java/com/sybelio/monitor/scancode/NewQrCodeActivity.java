/*
 * Scans a QR code with the camera, or decodes one from an image picked in the gallery, and hands
 * the text back to the calling activity. initUI binds the views, sets up the torch, album and
 * manual-entry controls, and starts a timer that refocuses the camera. createAnalyzer limits live
 * decoding to QR codes. Both the camera path (onScanResultCallback) and the gallery path
 * (onActivityResult) end in returnSuc or returnFail, which set the result and finish. mDisposable
 * holds the focus timer and the gallery-decode subscription. It is disposed in onDestroy, and also
 * from the loading dialog's dismiss listener.
 */
package com.sybelio.monitor.scancode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miremex.baseview.LoadingView;
import com.google.zxing.Result;
import com.hjq.permissions.XXPermissions;
import com.pritarel.camerascan.AnalyzeResult;
import com.pritarel.camerascan.CameraScan;
import com.pritarel.camerascan.LightChange;
import com.pritarel.camerascan.analyze.Analyzer;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.sybelio.monitor.R;
import com.sybelio.monitor.add_device.AddDeviceActivity;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.GlideEngine;
import com.sybelio.monitor.utils.ImageFileCompressEngine;
import com.sybelio.monitor.utils.ImageFileCropEngine;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.khj.kjhymonitorapp.newqrcode.BarcodeCameraScanActivity;
import org.khj.kjhymonitorapp.newqrcode.DecodeConfig;
import org.khj.kjhymonitorapp.newqrcode.DecodeFormatManager;
import org.khj.kjhymonitorapp.newqrcode.analyze.MultiFormatAnalyzer;
import org.khj.kjhymonitorapp.newqrcode.util.CodeUtils;

public class NewQrCodeActivity extends BarcodeCameraScanActivity implements LightChange {

    /**
     * Ties the gallery request made in selectPhoto to the check in onActivityResult.
     */
    public static final int REQUEST_CODE = 188;


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.rl_controller)
    RelativeLayout rl_controller;
    @BindView(R.id.ll_album)
    LinearLayout ll_album;
    @BindView(R.id.tv_scanBoxTips)
    TextView tv_scanBoxTips;
    @BindView(R.id.tv_manualEditUid)
    TextView tv_manualEditUid;
    @BindView(R.id.tv_flashLamp)
    TextView tv_flashLamp;

    @BindView(R.id.ll_light)
    LinearLayout ll_light;
    /**
     * Created in initUI, so it stays null until initUI has run.
     */
    protected CompositeDisposable mDisposable;

    private LoadingView tipDialog;

    @Override
    public int getLayoutId() {
        return R.layout.scan_qrocde_add_dev_fragment2;
    }



    @Override
    public void initUI() {
        super.initUI();
        ButterKnife.bind(this);
        mDisposable = new CompositeDisposable();
        tv_title.setText(getString(R.string.scanErweima));
        img_back.setOnClickListener(v-> finish());
        //  设置扫码框下方文字
        int scanCodeSize = QMUIDisplayHelper.getScreenHeight(this);
        int cameraRect = QMUIDisplayHelper.dp2px(this, 225);
        // Places the tip text 5dp below a 225dp box centred vertically. For example, at density 3
        // with a 1920px screen: 1920/2 + (675/2 + 15) = 960 + 337 + 15 = 1312px top margin, using
        // integer division.
        int top = scanCodeSize / 2 + (cameraRect / 2 + QMUIDisplayHelper.dp2px(this, 5));
        RelativeLayout.LayoutParams tv_scanBoxTips_lp = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_scanBoxTips_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_scanBoxTips_lp.setMargins(0, top, 0, 0);
        tv_scanBoxTips.setLayoutParams(tv_scanBoxTips_lp);

        RelativeLayout.LayoutParams rl_controller_lp = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The controller row follows the tip text, so it moves with the margin computed above.
        rl_controller_lp.addRule(RelativeLayout.BELOW, R.id.tv_scanBoxTips);
        rl_controller_lp.topMargin = QMUIDisplayHelper.dp2px(this, 50);
        rl_controller.setLayoutParams(rl_controller_lp);


        //  手电筒
        ll_light.setOnClickListener(v->{
            // Taps are ignored until the base activity supplies a camera scanner.
            if (getCameraScan() == null) {
                return;
            }
            boolean isOpen = getCameraScan().isTorchEnabled();
            getCameraScan().enableTorch(!isOpen);
            // The label turns gradient_end when the torch is switched on and white when it is
            // switched off, so it mirrors the new state.
            tv_flashLamp.setTextColor(getRColor(!isOpen ? R.color.gradient_end : R.color.white));
        });
        //  相册
        ll_album.setOnClickListener(v->{
            openImageSelect();
        });

        //  手动输入
        tv_manualEditUid.setOnClickListener(v->{
            Intent intent = new Intent(this, AddDeviceActivity.class);
            // Sends INDEX 3 so the add-device screen opens in the mode this screen relies on for
            // typing the id by hand.
            intent.putExtra("INDEX", 3);
            startActivity(intent);
        });


        //  自动对焦
        startAutoFocus();
    }


    private void startAutoFocus() {
        // Fires every 2 seconds, and the ticks are moved to the main thread before touching the
        // camera. The timer keeps running until mDisposable is disposed.
        Disposable autoFocus = Observable.interval(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((count) -> {
                    // mCameraScan and cameraIsRelease belong to the base activity. Focus is
                    // requested only while a scanner exists and the camera has not been released.
                    if (mCameraScan != null && cameraIsRelease == false) {//没有释放相机资源情况下执行聚焦
                        mCameraScan.triggerAutoFocus();
                    }
                });
        mDisposable.add(autoFocus);
    }

    private void openImageSelect() {
        // If the image-read permission is already granted, the picker opens at once. Otherwise
        // CommonUtil asks for it, with the rejection and explanation strings, and receives
        // selectPhoto as the callback.
        if (XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES")) {
            selectPhoto();
        } else {
            CommonUtil.getInstance().requestPermission(this,
                    this::selectPhoto,
                    getString(R.string.ScanDevCodeOpenAlbumPermissionRejectPrompt),
                    getString(R.string.ScanDevCodeOpenAlbumPermissionDescription),
                    "android.permission.READ_MEDIA_IMAGES");
        }
    }

    private void selectPhoto(){
        int size = QMUIDisplayHelper.dp2px(this, 200);
        ImageFileCropEngine imageFileCropEngine = new ImageFileCropEngine(size, size);
        imageFileCropEngine.setSetFreeStyleCropEnabled(true);
        imageFileCropEngine.setSetCircleDimmedLayer(false);
        // Opens a single-choice image gallery with no camera tile, Glide loading, preview and
        // compression. The result comes back under REQUEST_CODE.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayCamera(false)
                .setImageEngine(GlideEngine.createGlideEngine())
                .isPreviewImage(true)
                .setCompressEngine(new ImageFileCompressEngine())
                .isCameraRotateImage(false)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .forResult(REQUEST_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or non-OK result is ignored, so the scanner screen stays open.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_CODE){  //  图片识别二维码
                showLoading(getString(org.khj.kjhymonitorapp.qrcode.R.string.Parsing));
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                if (selectList != null && !selectList.isEmpty()) {
                    // Decoding runs on the io scheduler and the result is delivered on the main
                    // thread. Only the first selected item is read. An empty string means either
                    // that no decodable bitmap was produced or that the decoder found no text.
                    Observable.create((ObservableOnSubscribe<String>) emitter -> {
                        Bitmap img = CodeUtils.getDecodeAbleBitmap(selectList.get(0).getRealPath());
                        if (img != null) {
                            emitter.onNext(CodeUtils.parseCode(img));
                        } else {
                            emitter.onNext("");
                        }
                        emitter.onComplete();
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> mDisposable.add(disposable))
                            .subscribe(result -> {
                                dismissLoading();
                                if (!TextUtils.isEmpty(result)) {
                                    returnSuc(result);
                                } else {
                                    returnFail();
                                }
                            },throwable -> {
                                dismissLoading();
                                returnFail();
                            });
                }
            }
        }
    }


    /**
     * Success and failure both use RESULT_OK. The caller tells them apart by "result_type": 1
     * comes with the decoded text, 2 with an empty string.
     */
    private void returnSuc(String result){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 1);
        bundle.putString("result_string", result);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void returnFail() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 2);
        bundle.putString("result_string", "");
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initCameraScan(CameraScan<Result> cameraScan) {
        super.initCameraScan(cameraScan);
        cameraScan.setPlayBeep(true);
    }

    @Override
    public Analyzer<Result> createAnalyzer() {
        DecodeConfig config = new DecodeConfig();
        // Only the central 80% of the preview is analysed, with zero offsets, so the area stays
        // centred.
        config.setHints(DecodeFormatManager.QR_CODE_HINTS)  //  只识别二维码
                .setFullAreaScan(false)    //不全区域识别
                .setAreaRectRatio(0.8f)    //识别区域比例
                .setAreaRectVerticalOffset(0)   //识别区域垂直方向偏移量，为0表示居中
                .setAreaRectHorizontalOffset(0);    //识别区域水平方向偏移量，为0表示居中
        return new MultiFormatAnalyzer(config);
    }

    @Override
    public void onScanResultCallback(AnalyzeResult<Result> result) {
        // Frames that decode to empty text are skipped and scanning continues.
        if (TextUtils.isEmpty(result.getResult().getText())) {
            return;
        }
        DebugUtils.debug("扫描结果:"+result.getResult().getText());
        // Analysis is switched off before returning, so further frames cannot deliver another
        // result while the activity finishes.
        getCameraScan().setAnalyzeImage(false);
        returnSuc(result.getResult().getText());
    }

    @Override
    public void viewChangeStatus(boolean isOpen) {
    }

    public void showLoading(String msg){
        // Dismisses any earlier dialog first, so at most one loading dialog is shown at a time.
        dismissLoading();
        tipDialog = new LoadingView(this).showLoading();
        tipDialog.setTipMsg(msg);
        tipDialog.setClickBlankCancellation(false);
        // Dismissing the dialog disposes the whole composite, which stops the focus timer as well
        // as the decode. RxJava disposes anything added to a disposed composite right away.
        tipDialog.setLoadingDismissListen(()-> mDisposable.dispose());
        tipDialog.show();
    }

    public void dismissLoading(){
        if (null != tipDialog && tipDialog.isShowing()){
            tipDialog.dismissDialog();
        }
    }

    public int getRColor(int id){
        return getResources().getColor(id);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable.clear();
        }
    }
}
