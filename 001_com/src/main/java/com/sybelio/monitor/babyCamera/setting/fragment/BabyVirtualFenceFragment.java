/*
 * Shows a camera background image with one draggable rectangle and two check boxes, and keeps them
 * in step with a device setting sent as JSON through command 100. initView asks the device for the
 * current setting, and call() handles each reply on the main thread. A get reply fills the boxes
 * and draws the area. A set reply either commits or rolls back the pending box values. Ticking a
 * box sends the change at once, while touching the rectangle switches the top bar into an edit
 * mode whose correct button sends the new area and closes the page after success. The ignore flag
 * is raised around every programmatic setChecked so the box listeners do not send those changes
 * back to the device.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.KhjNewAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.sybelio.monitor.R;
import com.sybelio.monitor.babyCamera.setting.CheckStatusChangeCallback;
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
import com.qmuiteam.qmui.widget.QMUILoadingView;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 虚拟围栏
 */
public class BabyVirtualFenceFragment extends BaseDeviceSetFragment implements CameraSendCommandBufferCall {

    @BindView(R.id.topbar)
    MyTopBar topbar;

    @BindView(R.id.img_regionalDrawing)
    ImageView img_regionalDrawing;
    /**
     * Spinner shown until the first getProperty reply hides it; the box listeners send nothing
     * while it is visible.
     */
    @BindView(R.id.qmloading_someoneHasEntered)
    QMUILoadingView qmloading_someoneHasEntered;
    @BindView(R.id.qmloading_someoneHasLeft)
    QMUILoadingView qmloading_someoneHasLeft;
    @BindView(R.id.cbx_someoneHasEntered)
    MaskCheckBox cbx_someoneHasEntered;
    @BindView(R.id.cbx_someoneHasLeft)
    MaskCheckBox cbx_someoneHasLeft;
    @BindView(R.id.rl_pictureArea)
    RelativeLayout rl_pictureArea;
    @BindView(R.id.tv_regionalDrawingWarn)
    TextView tv_regionalDrawingWarn;

    /* --------------------parameter--------------------*/
    private int curRealMode;
    /**
     * True only while a save started by the correct button is pending; a successful reply then
     * calls back(), and a failed one clears it.
     */
    private boolean setAreaSuc;
    /**
     * Area built by getAnglePosition from the dragged rectangle and stored locally after a
     * successful set.
     */
    private PrivacyAreaSingleBean privacyAreaSingleBean;
    /**
     * Area last read from the device, or the 20 to 70 percent default from initAreaView; the box
     * listeners resend it unchanged.
     */
    private PrivacyAreaSingleBean areaBean;
    private ArrayList<BabyDragScaleView> dragScaleViews = new ArrayList<>();
    /**
     * Raised while boxes are changed in code so their listeners neither send commands nor enforce
     * the one-box rule.
     */
    private boolean ignore;
    private CheckStatusChangeCallback checkStatusChangeCallback;

    private DeviceEntity deviceEntity;
    /**
     * Holds the device's "enable" value, read as false when the key is missing.
     */
    private boolean allEnable;
    /**
     * Last values the device confirmed; a failed set restores the boxes from these.
     */
    private boolean virtualFenceIn;
    private boolean virtualFenceOut;
    /**
     * Whether the rectangle has been touched since the last reset, which decides whether the edit
     * buttons are showing.
     */
    private boolean touchView;

    private QMUIAlphaImageButton topBtnBack;
    private QMUIAlphaImageButton topBtnClose;
    private QMUIAlphaImageButton topBtnCorrect;

    @Override
    protected void initTitle() {
        // Without arguments curRealMode keeps the int default 0; with arguments but no key it
        // becomes 1.
        if (getArguments() != null) {
            curRealMode = getArguments().getInt("curRealMode", 1);
        }

        topbar.setTitle(getString(R.string.VirtualBoundaryCrossingDetection));
        topBtnClose = topbar.addLeftImageButton(R.drawable.baby_ptz_close, QMUIViewHelper.generateViewId());
        topBtnBack = topbar.addLeftBackImageButton();
        topBtnCorrect = topbar.addRightImageButton(R.drawable.baby_correct_icon, QMUIViewHelper.generateViewId());

        // Close and correct stay hidden until the rectangle is first touched; see
        // changTopbarStatus.
        topBtnClose.setVisibility(View.GONE);
        topBtnCorrect.setVisibility(View.GONE);

        topBtnBack.setOnClickListener((v) -> back());
        topBtnClose.setOnClickListener((v) -> showCancelDialog());
        topBtnCorrect.setOnClickListener((v) -> {
            // An empty string means no rectangle exists yet, so nothing is sent and the page stays
            // open.
            if (!TextUtils.isEmpty(getAnglePosition())) {
                setAreaSuc = true;
                showLoading();
                cameraWrapper.sendCommonBuffer(100, getAnglePosition(), BabyVirtualFenceFragment.this);
            }
        });

        String warn = getString(R.string.RegionDrawingWarning);
        SpannableStringBuilder warnSb = new SpannableStringBuilder(warn);
        // The first three characters get one colour and the rest another; the warning string needs
        // at least three characters or setSpan throws.
        warnSb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3B30")), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        warnSb.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 3, warn.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_regionalDrawingWarn.setText(warnSb);
    }

    private void showCancelDialog() {
        new KhjNewAlertDialog(mActivity).init().setMsg(getString(R.string.CloseFenceSettingDescriptor))
                .setPositiveButton(getString(R.string.commit), view -> {
                    // Confirming drops any unsaved drag: the bar returns to back-only mode and the
                    // rectangle is rebuilt from areaBean.
                    changTopbarStatus(true);
                    initAreaView();

                    touchView = false;
                }).setNegativeButton(getString(R.string.cancel), view -> {

                }).setClickBlankCancellation(false).show();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        deviceEntity = cameraWrapper.getDeviceEntity();
        try {
            // The background file is decoded off the main thread and shown on it; any read or
            // decode error falls back to the default drawable through the error callback.
            mDisposable.add(Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                // The entity's background value is used as a file path.
                FileInputStream fis = new FileInputStream(deviceEntity.getBackground());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four, halving the bitmap's memory.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                BufferedInputStream stream = new BufferedInputStream(fis);
                Bitmap bmp = BitmapFactory.decodeStream(stream, null, options);
                stream.close();
                fis.close();
                emitter.onNext(bmp);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(img_regionalDrawing::setImageBitmap, error -> {
                        DebugUtils.error("加载背景图出错" + error.getMessage());
                        img_regionalDrawing.setImageResource(R.drawable.device_bg_orange);
                    }));
        } catch (Exception e) {
            e.printStackTrace();
            img_regionalDrawing.setImageResource(R.drawable.device_bg_orange);
        }

        cbx_someoneHasEntered.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!ignore && qmloading_someoneHasEntered.getVisibility() == View.GONE) {
                // Refuses to clear the last ticked box: it is ticked again with ignore raised, so
                // this listener does not recurse, and a toast explains why.
                if (!isChecked && !cbx_someoneHasLeft.isChecked()) {
                    ignore = true;
                    cbx_someoneHasEntered.setChecked(true);
                    MainToastUtil.showTxtToast(mActivity, getString(R.string.OpenAtLeastOneDirection), Toast.LENGTH_SHORT);
                    ignore = false;
                    return;
                }

                // Held as pending until the reply; call() copies it into virtualFenceIn on success
                // or overwrites it on failure.
                tempEnterCheck = isChecked;
                // Sends the new enter value together with the last confirmed leave value and the
                // stored area.
                cameraWrapper.sendCommonBuffer(100,
                        GetBufferJsonUtil.getInstance().setAreaAlarmBean2(true, isChecked, virtualFenceOut, areaBean), BabyVirtualFenceFragment.this);
            }
        });

        cbx_someoneHasLeft.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!ignore && qmloading_someoneHasLeft.getVisibility() == View.GONE) {
                if (!isChecked && !cbx_someoneHasEntered.isChecked()) {
                    ignore = true;
                    cbx_someoneHasLeft.setChecked(true);
                    MainToastUtil.showTxtToast(mActivity, getString(R.string.OpenAtLeastOneDirection), Toast.LENGTH_SHORT);
                    ignore = false;
                    return;
                }

                // Same as the enter box, with the two directions swapped.
                tempLeftCheck = isChecked;
                cameraWrapper.sendCommonBuffer(100,
                        GetBufferJsonUtil.getInstance().setAreaAlarmBean2(true, virtualFenceIn, isChecked, areaBean), BabyVirtualFenceFragment.this);
            }
        });

        // Initial read; its reply fills the boxes, hides the spinners and draws the area.
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getAreaAlarm(), this);
    }

    /**
     * Pending box values between sending a change and getting its reply.
     */
    private boolean tempEnterCheck = false;
    private boolean tempLeftCheck = false;

    /**
     * true shows only back; false hides back and shows close and correct for editing.
     */
    private void changTopbarStatus(boolean topbarBack) {
        topBtnBack.setVisibility(topbarBack ? View.VISIBLE : View.GONE);
        topBtnClose.setVisibility(topbarBack ? View.GONE : View.VISIBLE);
        topBtnCorrect.setVisibility(topbarBack ? View.GONE : View.VISIBLE);
    }

    @Override
    public void call(int sessionId, byte cmd, String bufferJson) {
        // Replies for other commands are ignored.
        if (cmd == 100) {
            // Re-emits the reply on the main thread because the handler below touches views.
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                emitter.onNext(bufferJson);
                emitter.onComplete();
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(json -> GetBufferJsonUtil.getInstance().parseCommonBuffer2(json, (action, property, errCode, data) -> {
                        dismissLoading();
                        try {
                            // Every setChecked in this block runs with ignore raised, so replies
                            // never trigger new commands.
                            ignore = true;
                            if (action.equals("getProperty")) {
                                if (property.equals("areaAlarm")) {
                                    JSONObject areaValue = (JSONObject) data;
                                    allEnable = areaValue.optBoolean("enable", false);
                                    virtualFenceIn = areaValue.optBoolean("in", false);
                                    virtualFenceOut = areaValue.optBoolean("out", false);
                                    cbx_someoneHasEntered.setChecked(virtualFenceIn);
                                    cbx_someoneHasLeft.setChecked(virtualFenceOut);
                                    tempEnterCheck = virtualFenceIn;
                                    tempLeftCheck = virtualFenceOut;
                                    if (!areaValue.isNull("areaValue")) {
                                        // areaValue is an array whose first element is itself a
                                        // JSON string, parsed into the area bean; a null entry
                                        // keeps the previous bean.
                                        areaBean = new Gson().fromJson(areaValue.getJSONArray("areaValue").getString(0), PrivacyAreaSingleBean.class);
                                    }
                                    qmloading_someoneHasEntered.setVisibility(View.GONE);
                                    qmloading_someoneHasLeft.setVisibility(View.GONE);

                                    // Draws the rectangle only after areaBean is set, so the
                                    // default is used only when the device sent no area.
                                    initAreaView();
                                }
                            } else if (action.equals("setProperty")) {
                                if (property.equals("areaAlarm") && errCode != 0) {
                                    // The device refused the change, so the boxes go back to the
                                    // last confirmed values.
                                    tempEnterCheck = virtualFenceIn;
                                    tempLeftCheck = virtualFenceOut;
                                    cbx_someoneHasEntered.setChecked(virtualFenceIn);
                                    cbx_someoneHasLeft.setChecked(virtualFenceOut);
                                    setAreaSuc = false;
                                    ToastUtil.showToast(false);
                                } else if (property.equals("areaAlarm")) {
                                    // Success: the pending values become the confirmed ones.
                                    virtualFenceIn = tempEnterCheck;
                                    virtualFenceOut = tempLeftCheck;

                                    ToastUtil.showToast(true);
                                    // Saves the box states and the area last built by
                                    // getAnglePosition under this mode and uid.
                                    GetBufferJsonUtil.getInstance().saveConfigToLocal(mActivity,
                                            curRealMode, uid, null, null, null,
                                            cbx_someoneHasEntered.isChecked(), cbx_someoneHasLeft.isChecked(),
                                            privacyAreaSingleBean);
                                    if (checkStatusChangeCallback != null) {
                                        checkStatusChangeCallback.statusChange(4);
                                    }

                                    // Only saves started by the correct button leave the page; box
                                    // toggles keep it open.
                                    if (setAreaSuc) {
                                        back();
                                    }
                                }
                            }
                            ignore = false;
                        } catch (JSONException e) {
                            // A malformed reply surfaces as an unchecked exception from inside the
                            // callback.
                            throw new RuntimeException(e);
                        }
                    }), throwable -> {
                        // Any error in the chain, including that wrapped JSON exception, shows a
                        // query-error toast and hides the loading view.
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                        dismissLoading();
                    });
        }
    }

    /**
     * 初始化监测区域
     */
    private void initAreaView() {
        // Fallback area in percent of the image: top-left at 20,20 and bottom-right at 70,70.
        if (areaBean == null) {
            areaBean = new PrivacyAreaSingleBean();
            areaBean.topPointX = 20;
            areaBean.topPointY = 20;
            areaBean.bottomPointX = 70;
            areaBean.bottomPointY = 70;
        }

        if (img_regionalDrawing != null) {
            // Only one rectangle exists at a time, so the old one is removed first.
            deleteDragScaleView();
            int mWidth = img_regionalDrawing.getWidth();
            int mHeight = img_regionalDrawing.getHeight();
            // Divided by 100 to scale the stored percentages to fractions of the image size.
            float topPointX = areaBean.getTopPointX() / 100;
            float topPointY = areaBean.getTopPointY() / 100;
            float bottomPointX = areaBean.getBottomPointX() / 100;
            float bottomPointY = areaBean.getBottomPointY() / 100;
            // Example with a 1000 by 500 px image and the default area: left 200, top 100, width
            // 500 px plus 7 dp, height 250 px plus 8 dp. Before the image is laid out, both of its
            // sizes are 0.
            int positionX = ((int) (topPointX * mWidth));
            int positionY = ((int) (topPointY * mHeight));
            int width = ((int) ((bottomPointX - topPointX) * mWidth)) + QMUIDisplayHelper.dp2px(mActivity, 7);
            int height = ((int) ((bottomPointY - topPointY) * mHeight)) + QMUIDisplayHelper.dp2px(mActivity, 8);

            // The view is shifted left by 3 dp and up by 4 dp, part of the 7 dp and 8 dp added to
            // its size. When a side is clamped to the image size, its shift is dropped so the view
            // stays inside.
            int px1 = QMUIDisplayHelper.dp2px(mActivity, 3);
            int px2 = QMUIDisplayHelper.dp2px(mActivity, 4);
            if (width > mWidth) {
                width = mWidth;
                px1 = 0;
            }
            if (height > mHeight) {
                height = mHeight;
                px2 = 0;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.setMargins(positionX - px1, positionY - px2, 0, 0);
            BabyDragScaleView view = new BabyDragScaleView(mActivity);
            // Takes height before width, in that order.
            view.setScreenParam(mHeight, mWidth);
            view.setClickable(true);
            view.setLayoutParams(params);
            // Tapping the centre selects the view; the cancel area does nothing here.
            view.setViewClickBack(new BabyDragScaleView.ViewClickBack() {
                @Override
                public void clickCenterArea(BabyDragScaleView babyDragView) {
                    setDragViewSelStatus(babyDragView);
                }

                @Override
                public void clickCancelArea(BabyDragScaleView babyDragScaleView) {
                }

                @Override
                public void touchView(BabyDragScaleView babyDragView) {
                    // The first touch switches the bar to edit mode; later touches change nothing
                    // until the flag is reset.
                    if (!touchView) {
                        touchView = true;
                        changTopbarStatus(false);
                    }
                }
            });
            rl_pictureArea.addView(view);
            // Posting through the main-thread scheduler delays selection and list registration
            // until after addView has run; the subscription is tracked in mDisposable.
            Observable.just(view).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BabyDragScaleView>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable.add(d);
                }

                @Override
                public void onNext(BabyDragScaleView view) {
                    setDragViewSelStatus(view);
                    // Rewrites every listed view's params from its current position and size.
                    setLayoutParam();
                    dragScaleViews.add(view);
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
     * 截取到一位小数
     */
    private float parseOneDecimal(String proportionValue) {
        // Keeps one decimal by cutting the text, not by rounding: "3.14159" gives 3.1, "7" gives
        // 7.0, and null or empty gives 0.
        float proportion = 0;
        if (!TextUtils.isEmpty(proportionValue) && proportionValue.contains(".")) {
            proportion = Float.parseFloat(proportionValue.substring(0, proportionValue.indexOf(".") + 2));
        } else if (!TextUtils.isEmpty(proportionValue)) {
            proportion = Float.parseFloat(proportionValue);
        }

        return proportion;
    }

    /**
     * 保留三位小数
     *
     * @param value 需要保留三位小数的值
     */
    private float getProportion(Float value) {
        // Rounds the exact binary value of the float half up to three places; 0.12345f gives
        // 0.123.
        BigDecimal bigDecimal = new BigDecimal(value);
        float ret = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        DebugUtils.debug("ret:" + ret);
        return bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 获取围栏区域的设置参数
     */
    private String getAnglePosition() {

        // Only the first rectangle is sent.
        if (!dragScaleViews.isEmpty()) {
            privacyAreaSingleBean = new PrivacyAreaSingleBean();
            BabyDragScaleView babyDragView = dragScaleViews.get(0);
            float[] startPoint = babyDragView.getStartPointByParentPercentage();

            // Two decimal places with Locale.US, so the separator is always a dot that parseFloat
            // accepts; a fraction of 0.4567 becomes 45.67.
            DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            // A null point leaves the bean's fields as constructed.
            if (startPoint != null) {
                // 第一个坐标点
                privacyAreaSingleBean.topPointX = Float.parseFloat(format.format((startPoint)[0] * 100));
                privacyAreaSingleBean.topPointY = Float.parseFloat(format.format((startPoint)[1] * 100));
            }

            float[] endPoint = babyDragView.getEndPointByParentPercentage();
            if (endPoint != null) {
                // 第二个坐标点
                privacyAreaSingleBean.bottomPointX = Float.parseFloat(format.format((endPoint)[0] * 100));
                privacyAreaSingleBean.bottomPointY = Float.parseFloat(format.format((endPoint)[1] * 100));
            }

            // Uses the boxes' current states, so area and directions are saved together.
            return GetBufferJsonUtil.getInstance().setAreaAlarmBean2(true, cbx_someoneHasEntered.isChecked(), cbx_someoneHasLeft.isChecked(), privacyAreaSingleBean);
        }
        // An empty result tells the correct button there is nothing to send.
        return "";
    }

    /**
     * 更新RelativeLayout布局参数
     */
    private void setLayoutParam() {
        for (int i = 0; i < dragScaleViews.size(); i++) {
            BabyDragScaleView dragScaleView = dragScaleViews.get(i);
            // Turns the view's current placement into margins so the layout keeps it where it was
            // dragged.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dragScaleView.getWidth()
                , dragScaleView.getHeight());

            params.setMargins(dragScaleView.getLeft(), dragScaleView.getTop(), 0, 0);
            dragScaleView.setLayoutParams(params);
        }
    }

    /**
     * 更新选中区域样式
     */
    private void setDragViewSelStatus(BabyDragScaleView dragView) {
        // Clears every listed view first, so at most one of them stays selected.
        for (int i = 0; i < dragScaleViews.size(); i++) {
            BabyDragScaleView dragScaleView = dragScaleViews.get(i);
            dragScaleView.setSelectStatus(false);
        }
        dragView.setSelectStatus(true);
    }

    /**
     * 删除所有可移动区域
     */
    private void deleteDragScaleView() {
        // Each view is removed from the container before the list is cleared; otherwise it would
        // stay on screen untracked.
        for (int i = 0; i < dragScaleViews.size(); i++) {
            BabyDragScaleView dragScaleView = dragScaleViews.get(i);
            rl_pictureArea.removeView(dragScaleView);
        }
        dragScaleViews.clear();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_baby_virtual_fence;
    }

    /**
     * The callback, if set, receives 4 after each successful save; null disables it.
     */
    public void setCheckStatusChangeCallback(CheckStatusChangeCallback checkStatusChangeCallback) {
        this.checkStatusChangeCallback = checkStatusChangeCallback;
    }
}
