/*
 * A text view that shows one drawable to the left of its text at a fixed size read from layout
 * attributes. init reads the drawable and its width and height, and onMeasure applies that size as
 * the drawable's bounds. onDraw then hands the drawable to setCompoundDrawables, which uses the
 * bounds already set.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class DrawableText extends AppCompatTextView {

    private Drawable drawableLeft;
    private int scaleWidth, scaleHeight;

    /**
     * This constructor skips init, so no drawable is read and both sizes stay 0.
     */
    public DrawableText(Context context) {
        super(context);
    }

    public DrawableText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public DrawableText(Context context, AttributeSet attributeSet, int nDefStyleAttr) {
        super(context, attributeSet, nDefStyleAttr);
        init(context, attributeSet);
    }

    public void init(Context context, AttributeSet attributeSet) {
        // Attribute index 2 is the drawable, 1 the width and 0 the height; each size defaults to
        // 20 dp in pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ImageTextButton);
        drawableLeft = typedArray.getDrawable(2);
        scaleWidth = typedArray.getDimensionPixelOffset(
                1,
                QMUIDisplayHelper.dp2px(getContext(), 20));
        scaleHeight = typedArray.getDimensionPixelOffset(
                0,
                QMUIDisplayHelper.dp2px(getContext(), 20));
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 保证图片的大小是固定的
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bounds are set again on every measure, so a drawable given to setDrawableLeft gets
        // the fixed size at the next measure pass.
        if (drawableLeft != null) {
            drawableLeft.setBounds(
                    0,
                    0,
                    scaleWidth,
                    scaleHeight
            );
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 设置按钮左边的drawable
        this.setCompoundDrawables(drawableLeft, null, null, null);
    }

    /**
     * 设置左边的drawable
     *
     * @param drawableLeft 左边的图片
     */
    public void setDrawableLeft(Drawable drawableLeft) {
        this.drawableLeft = drawableLeft;
        invalidate();
    }

    /**
     * 设置左边的drawable
     *
     * @param nDrawableLeft 左边的图片
     */
    public void setDrawableLeft(int nDrawableLeft) {
        this.drawableLeft = getContext().getResources().getDrawable(nDrawableLeft);
        invalidate();
    }

}
