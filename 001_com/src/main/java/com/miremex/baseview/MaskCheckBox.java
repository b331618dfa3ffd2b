/*
 * Check box that can darken or tint itself with a shade colour while drawing. The shade colour is
 * turned into a colour matrix filter in init and setShadeColor; onDraw then either applies that
 * filter to the background drawable or paints the shade over the canvas, depending on
 * mIsIgnoreAlpha and mMaskLevel. drawableStateChanged redraws on each state change, such as press
 * or check.
 */
package com.miremex.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 描述：应用层 Mask(蒙层) 的全透明的按钮.
 */
public class MaskCheckBox extends AppCompatCheckBox {
    ColorFilter mColorFilter;

    // 是否忽略Alpha值,用于处理图片不规则图片情况
    private boolean mIsIgnoreAlpha = false;
    // 是否点击显示遮掩
    private boolean mIsShowMaskOnClick = false;
    /**
     * Default shade in ARGB; it feeds both the canvas fill and the matrix filter.
     */
    private int mShadeColor = 0x70ffffff;

    public final static int MASK_LEVEL_BACKGROUND = 1;
    public final static int MASK_LEVEL_FOREGROUND = 2;

    /**
     * Background level draws the shade under the text and lets the filter act on the background
     * drawable; foreground level draws the shade on top instead.
     */
    private int mMaskLevel = MASK_LEVEL_BACKGROUND;

    ColorMatrix mColorMatrix = new ColorMatrix();

    public MaskCheckBox(Context context) {
        this(context, null);
    }

    public MaskCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskCheckBox(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // For the default 0x70ffffff: alpha 112/255 ≈ 0.439, lowered by (1 − 0.439) × 0.15 to ≈
        // 0.355; each offset r, g, b is then 255 × 0.355 ≈ 90.5.
        float a = (1f * Color.alpha(mShadeColor) / 255);
        a = a - (1f - a) * 0.15f;
        float r = (float) Color.red(mShadeColor) * a;
        float g = (float) Color.green(mShadeColor) * a;
        float b = (float) Color.blue(mShadeColor) * a;

        // Reused as the channel scale: 1.15 × (1 − 0.355) ≈ 0.742, so each colour channel becomes
        // about 0.742 × value + 90.5 while alpha passes through unchanged.
        a = 1.15f * (1f - a);

        setColorMatrix(new float[]{
                a, 0f, 0f, 0f, r,
                0f, a, 0f, 0f, g,
                0f, 0f, a, 0f, b,
                0f, 0f, 0f, 1f, 0f});

        setClickable(true);
    }

    private void setColorMatrix(float[] matrix) {
        mColorMatrix.set(matrix);
        mColorFilter = new ColorMatrixColorFilter(mColorMatrix);
    }

    private void setDrawableColorFilter(ColorFilter filter) {
        if (mMaskLevel == MASK_LEVEL_BACKGROUND && getBackground() != null) {
            // mutate keeps the filter from spreading to other views that share the same drawable
            // state.
            getBackground().mutate();
            getBackground().setColorFilter(filter);
            getBackground().invalidateSelf();
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {

        // With mIsIgnoreAlpha the mask goes through the background's colour filter, so only the
        // drawable's own pixels change; otherwise the filter is cleared and the shade fills the
        // whole canvas.
        if (mIsIgnoreAlpha) {
            if (mIsShowMaskOnClick) {
                setDrawableColorFilter(mColorFilter);
            } else {
                setDrawableColorFilter(null);
            }
            super.onDraw(canvas);
        } else {
            setDrawableColorFilter(null);
            // At background level the fill is drawn before super.onDraw, under the check mark and
            // text; at foreground level it is drawn after, over them.
            if (mMaskLevel == MASK_LEVEL_BACKGROUND) {
                if (mIsShowMaskOnClick) {
                    canvas.drawColor(mShadeColor);
                }

                super.onDraw(canvas);
            } else {
                super.onDraw(canvas);

                if (mIsShowMaskOnClick) {
                    canvas.drawColor(mShadeColor);
                }
            }

        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    public void setIsIgnoreAlpha(boolean isIgnoreAlpha) {
        mIsIgnoreAlpha = isIgnoreAlpha;
        invalidate();
    }

    public void setIsShowMaskOnClick(boolean isShowMaskOnClick) {
        mIsShowMaskOnClick = isShowMaskOnClick;
        invalidate();
    }

    public void setShadeColor(int shadeColor) {
        mShadeColor = shadeColor;

        float a = (1f * Color.alpha(mShadeColor) / 255);
        a = a - (1f - a) * 0.15f;
        float r = (float) Color.red(mShadeColor) * a;
        float g = (float) Color.green(mShadeColor) * a;
        float b = (float) Color.blue(mShadeColor) * a;

        a = 1.15f * (1f - a);

        setColorMatrix(new float[]{
                a, 0f, 0f, 0f, r,
                0f, a, 0f, 0f, g,
                0f, 0f, a, 0f, b,
                0f, 0f, 0f, 1f, 0f});

        invalidate();
    }

    public void setPwdChangeInputType(BaseEditText edt_pwd){
        // Replaces any listener set earlier; checked shows the password as visible text, unchecked
        // hides it again.
        this.setOnCheckedChangeListener((view,isChecked)->{
            if(edt_pwd!=null){
                edt_pwd.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edt_pwd.setInputLast();
            }
        });
    }

    public int getShadeColor() {
        return mShadeColor;
    }

    public boolean isIsIgnoreAlpha() {
        return mIsIgnoreAlpha;
    }

    public boolean isIsShowMaskOnClick() {
        return mIsShowMaskOnClick;
    }
}
