/*
 * Lets the user view and edit one rectangular privacy mask drawn over the camera's saved
 * background image. initView decodes the background off the main thread and sends a query for the
 * mask as command 100. The reply reaches call, which stores the area and the on/off switch;
 * initAreaView then places a draggable box from the stored percentages. Touching the box switches
 * the top bar to edit mode. There the check button reads the box back as percentages and sends it
 * with the same command, and the close button drops the edits after a confirmation; a setProperty
 * reply shows a success toast and leaves the screen.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import butterknife.BindView;

import com.miremex.iosdialog.KhjNewAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.sybelio.monitor.R;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.newP2PUtil.bean.PrivacyAreaSingleBean;
import com.sybelio.monitor.ui.views.BabyDragScaleView;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私蒙版
 */
public class BabyPrivacyMaskingFragment extends BaseDeviceSetFragment implements CameraSendCommandBufferCall {


    @Override
    protected int getContentLayout() {
        return R.layout.baby_privacy_masking_fragment;
    }

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;
    // 被绘图控件
    @BindView(R.id.img_regionalDrawing)
    ImageView img_regionalDrawing;

    // topbar 按钮
    private QMUIAlphaImageButton topBtnClose, topBtnBack, topBtnCorrect;
    // 是否开启隐私蒙版
    private boolean enable;
    /**
     * Taken from cameraWrapper in initView; only its background image path is read here.
     */
    private DeviceEntity deviceEntity;

    @Override
    protected void initTitle() {

        topbar.setTitle(getString(R.string.PrivacyMasking));
        // 初始化按钮
        topBtnClose = topbar.addLeftImageButton(R.drawable.baby_ptz_close, QMUIViewHelper.generateViewId());
        topBtnBack = topbar.addLeftBackImageButton();
        topBtnCorrect = topbar.addRightImageButton(R.drawable.baby_correct_icon, QMUIViewHelper.generateViewId());
        // The edit-mode buttons start hidden; changTopbarStatus(false) shows them once the box is
        // first touched.
        topBtnClose.setVisibility(View.GONE);
        topBtnCorrect.setVisibility(View.GONE);
        topBtnBack.setOnClickListener(view12 -> {
            back();
        });
        topBtnClose.setOnClickListener(view1 -> {
            showCancelDialog();
        });
        topBtnCorrect.setOnClickListener(view1 -> {
            // 按照比例设置
            String anglePosition = getAnglePosition();
            // getAnglePosition returns an empty string when no box is tracked, so then nothing is
            // sent and no loading indicator appears; the reply to this send comes back through
            // call as a setProperty result.
            if (!TextUtils.isEmpty(anglePosition)) {
                showLoading();
                cameraWrapper.sendCommonBuffer(100, anglePosition, this);
            }
        });

    }

    // 取消设置防区
    private void showCancelDialog() {
        // Confirming rebuilds the box from areaBean, which still holds the last values read from
        // the device (or the default), so drag changes are dropped; clearing touchView lets the
        // next touch enter edit mode again.
        new KhjNewAlertDialog(mActivity).init().setMsg(getString(R.string.CloseFenceSettingDescriptor))
                .setPositiveButton(getString(R.string.commit), view -> {
                    // 放弃编辑拉框
                    changTopbarStatus(true);
                    initAreaView();
                    touchView = false;
                }).setNegativeButton(getString(R.string.cancel), view -> {

        }).setClickBlankCancellation(false).show();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 获取背景图片

        deviceEntity = cameraWrapper.getDeviceEntity();

        try {

            // Decodes the saved background file on the io scheduler and delivers the bitmap on the
            // main thread; RGB_565 uses two bytes per pixel instead of four. Failures inside the
            // source, such as a missing file, reach the error consumer, which falls back to the
            // orange drawable.
            Observable.create((ObservableOnSubscribe<Bitmap>) e -> {
                FileInputStream fis = new FileInputStream(deviceEntity.getBackground());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                BufferedInputStream bis = new BufferedInputStream(fis);
                Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
                bis.close();
                fis.close();
                e.onNext(bitmap);
                e.onComplete();

            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(img_regionalDrawing::setImageBitmap, e->{
                        DebugUtils.error("加载背景图出错"+ e.getMessage());
                        img_regionalDrawing.setImageResource(R.drawable.device_bg_orange);
                    });
        } catch (Exception e) {
            e.printStackTrace();
            img_regionalDrawing.setImageResource(R.drawable.device_bg_orange);
        }


        // 请求当前设备隐私蒙版
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getPrivacyArea(), this);
    }

    /**
     * true is view mode, with only back shown; false is edit mode, with close and check shown and
     * back hidden.
     */
    private void changTopbarStatus(boolean visible) {
        topBtnBack.setVisibility(visible ? View.VISIBLE : View.GONE);
        topBtnClose.setVisibility(visible ? View.GONE : View.VISIBLE);
        topBtnCorrect.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Last mask read from the device; stays null until a reply carries areaValue, and initAreaView
     * then fills it with a default box.
     */
    private PrivacyAreaSingleBean areaBean;

    @Override
    public void call(final int sessionId, final byte cmd, String json) {
        // Only command 100 replies are handled; the query and the save both use this command, and
        // the parsed method name tells them apart.
        if (cmd == 100) {

            DebugUtils.debug("sendCommonBuff ret json = " + json);

            // The reply is re-emitted on the main thread so the parsing callback can touch views.
            Observable.create(e -> {
                e.onNext(json);
                e.onComplete();

            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(str -> {
                        GetBufferJsonUtil.getInstance().parseCommonBuffer2(json, (method, property, code, data) -> {
                            // Loading is dismissed for every parsed reply, whatever its method or
                            // property.
                            dismissLoading();
                            try {
                                if (method.equals("getProperty")) {
                                    if (property.equals("privacyArea")) {

                                        if (data != null) {
                                            JSONObject object = (JSONObject) data;
                                            if (!object.isNull("areaValue")) {

                                                Gson gson = new Gson();
                                                JSONArray array = object.getJSONArray("areaValue");
                                                // Only the first element of areaValue is used; it is
                                                // itself a JSON string that Gson maps onto
                                                // PrivacyAreaSingleBean.
                                                PrivacyAreaSingleBean bean = gson.fromJson(array.getString(0), PrivacyAreaSingleBean.class);
                                                areaBean = bean;
                                            }
                                            // A missing or non-boolean "switch" throws a
                                            // JSONException. It is caught below, which reports
                                            // the query error and still shows the box.
                                            enable = object.getBoolean("switch");
                                        }
                                        // Also runs when data is null, which shows the default box.
                                        initAreaView();
                                    }
                                } else if (method.equals("setProperty")) {
                                    if (property.equals("privacyArea")) {
                                        // A successful save closes the screen right after the
                                        // success toast.
                                        ToastUtil.showToast(true);
                                        back();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MainToastUtil.showIconHToast(mActivity, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                                initAreaView();
                            }
                        });

                    }, throwable -> {

                        // Runs when the onNext consumer throws, for example an exception not
                        // caught inside the parsing callback.
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                        dismissLoading();
                    });
        }
    }

    /**
     * Set on the first touch of the box so the top bar switches to edit mode once; cleared when
     * edits are discarded.
     */
    private boolean touchView;
    // 拉伸的控件
    private ArrayList<BabyDragScaleView> dragScaleViews = new ArrayList<>();
    private BabyDragScaleView currentDragView;

    // 加载视图
    private void initAreaView() {
        // Without a device value the box defaults to 20% to 70% on both axes.
        if (areaBean == null) {
            areaBean = new PrivacyAreaSingleBean();
            areaBean.topPointX = 20;
            areaBean.topPointY = 20;
            areaBean.bottomPointX = 70;
            areaBean.bottomPointY = 70;
        }

        if (img_regionalDrawing != null) {
            // The old box is removed first, so a rebuild after a reply or after cancelling
            // replaces it instead of stacking a second box.
            deleteDragScaleView();
            // Sizes come from the laid-out image view; before layout both are 0, and the box is
            // then only as large as its dp padding.
            int imageWith = img_regionalDrawing.getWidth();
            int imageHeight = img_regionalDrawing.getHeight();

            // Stored values are percentages, and dividing by 100 gives fractions of the image.
            // Example with a 1000x600 image and the default box: fromX 0.2 and endX 0.7 give a
            // width of 500 px plus 7 dp; fromY 0.2 and endY 0.7 give a height of 300 px plus 8 dp.
            float fromX = areaBean.getTopPointX() / 100;
            float fromY = areaBean.getTopPointY() / 100;
            float endX = areaBean.getBottomPointX() / 100;
            float endY = areaBean.getBottomPointY() / 100;

            // 拉框控件的宽度和高度
            int width = (int) ((endX - fromX) * imageWith) + QMUIDisplayHelper.dp2px(mActivity, 7);
            int height = (int) ((endY - fromY) * imageHeight) + QMUIDisplayHelper.dp2px(mActivity, 8);

            // 控件的位于左上角的顶点
            int left = QMUIDisplayHelper.dp2px(mActivity, 3);
            int top = QMUIDisplayHelper.dp2px(mActivity, 4);

            // 超出父布局，让控件充满
            if (width > imageWith) {
                width = imageWith;
                left = 0;
            }

            if (height > imageHeight) {
                height = imageHeight;
                top = 0;
            }

            LayoutParams layoutParams = new LayoutParams(width, height);
            // Margins put the box at the area's start: in the example, left is 200 px minus 3 dp
            // and top is 120 px minus 4 dp.
            layoutParams.setMargins((int) (fromX * imageWith) - left, (int) (fromY * imageHeight) - top, 0, 0);
            BabyDragScaleView dragScaleView = new BabyDragScaleView(mActivity);
            dragScaleView.setScreenParam(imageHeight, imageWith);
            dragScaleView.setClickable(true);
            dragScaleView.setLayoutParams(layoutParams);
            dragScaleView.setViewClickBack(new BabyDragScaleView.ViewClickBack() {
                @Override
                public void clickCenterArea(BabyDragScaleView scaleView) {
                    setDragViewSelStatus(scaleView);
                }

                @Override
                public void clickCancelArea(BabyDragScaleView scaleView) {

                }

                @Override
                public void touchView(BabyDragScaleView view) {
                    if (!touchView) {
                        touchView = true;
                        changTopbarStatus(false);
                    }
                }
            });


            rl_video.addView(dragScaleView);

            // Selection, layout reset and list insertion are posted to the main thread instead of
            // running inline; the subscription goes into the inherited mDisposable.
            Observable.just(dragScaleView)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BabyDragScaleView>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable.add(d);

                        }

                        @Override
                        public void onNext(BabyDragScaleView scaleView) {
                            // Selecting before the box joins dragScaleViews means the loop only
                            // clears older boxes.
                            setDragViewSelStatus(scaleView);
                            setLayoutParam();
                            // getAnglePosition reads the box from this list, so until this runs
                            // the check button sends nothing.
                            dragScaleViews.add(scaleView);

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Cuts a decimal string to one digit after the point without rounding: "12.345" gives 12.3,
     * "7" gives 7.0, and an empty or null string gives 0.
     */
    private float parseOneDecimal(String integerPart) {
        if (!TextUtils.isEmpty(integerPart) && integerPart.contains(".")) {
            String str = integerPart.substring(0, integerPart.indexOf(".") + 2);
            return Float.parseFloat(str);
        } else if (!TextUtils.isEmpty(integerPart)
        ) {
            return Float.parseFloat(integerPart);
        } else {
            return 0;

        }
    }

    /**
     * Rounds half up to three decimals through BigDecimal; for example, 0.12351 becomes 0.124.
     */
    private float getProportion(Float integerPart) {
        BigDecimal bigDecimal = new BigDecimal(integerPart);
        DebugUtils.debug("ret:" + bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue());
        return bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    // 获取拉框控件的参数
    private String getAnglePosition() {
        // Only the first tracked box is sent. Its start and end points arrive as fractions of the
        // parent; each is scaled to a percentage and formatted to two decimals, so 0.23456 becomes
        // 23.46.
        if (!dragScaleViews.isEmpty()) {
            PrivacyAreaSingleBean mAreaBean = new PrivacyAreaSingleBean();
            BabyDragScaleView dragScaleView = dragScaleViews.get(0);
            float[] parentArray = dragScaleView.getStartPointByParentPercentage();
            // Locale.US keeps the decimal separator a period, so Float.parseFloat can read the
            // text whatever the device locale.
            DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            // If a point array is null, those two fields keep whatever a new PrivacyAreaSingleBean
            // holds.
            if (parentArray != null) {
                mAreaBean.topPointX = Float.parseFloat(decimalFormat.format(parentArray[0] * 100));
                mAreaBean.topPointY = Float.parseFloat(decimalFormat.format(parentArray[1] * 100));
            }

            float[] parentArrayEnd = dragScaleView.getEndPointByParentPercentage();
            if (parentArrayEnd != null) {
                mAreaBean.bottomPointX = Float.parseFloat(decimalFormat.format(parentArrayEnd[0] * 100));
                mAreaBean.bottomPointY = Float.parseFloat(decimalFormat.format(parentArrayEnd[1] * 100));
            }

            // The switch value read from the device is sent back unchanged with the new area.
            return GetBufferJsonUtil.getInstance().setPrivacyArea(enable, mAreaBean);
        }

        return "";
    }

    // 清除拉框控件
    private void deleteDragScaleView() {
        // Detaches every tracked box from the layout before emptying the list, so no untracked box
        // stays on screen.
        for (int i = 0; i < dragScaleViews.size(); i++) {
            BabyDragScaleView scaleView = dragScaleViews.get(i);
            rl_video.removeView(scaleView);
        }

        dragScaleViews.clear();
    }

    // 重新设置布局
    private void setLayoutParam() {
        // Rebuilds each box's params from its current size and position, so later layout passes
        // keep it where it was dragged and not at its first margins.
        for (int i = 0; i < dragScaleViews.size(); i++) {
            BabyDragScaleView scaleView = dragScaleViews.get(i);
            LayoutParams layoutParams = new LayoutParams(scaleView.getWidth(), scaleView.getHeight());
            layoutParams.setMargins(scaleView.getLeft(), scaleView.getTop(), 0, 0);
            scaleView.setLayoutParams(layoutParams);

        }

    }

    // 设置当前控件的选中状态
    private void setDragViewSelStatus(BabyDragScaleView scaleView) {
        // Deselects every tracked box, then selects the given one, which need not be in the list
        // yet.
        for (int i = 0; i < dragScaleViews.size(); i++) {
            BabyDragScaleView scaleView1 = dragScaleViews.get(i);
            scaleView1.setSelectStatus(false);
        }

        scaleView.setSelectStatus(true);
    }
}
