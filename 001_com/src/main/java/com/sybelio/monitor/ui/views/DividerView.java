/*
 * Draws one dashed line through the middle of the view, either horizontal or vertical. init reads
 * dash length, gap, stroke width, colour and orientation from attributes by index, with defaults
 * of 5, 5 and 3 px and black. It then builds a single stroke Paint with a DashPathEffect, and
 * onDraw uses only that Paint and orientation.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sybelio.monitor.R;

public class DividerView extends View {
    private Paint mPaint;
    /**
     * Compared with LinearLayout.HORIZONTAL (0) and defaults to 0, so the line is horizontal
     * unless a different value is given; any other value draws a vertical line.
     */
    private int orientation;

    public DividerView(Context context) {
        super(context);
        init(context, null);
    }

    public DividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The defaults are raw pixels, while attribute dimensions are converted to pixels by
        // getDimensionPixelSize. Indices 0 to 4 follow the order of the DividerView styleable
        // array.
        int dashWidth = 5, dashGap = 5, strokeWidth = 3, color = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.DividerView, 0, 0
            );
            try {
                dashWidth = a.getDimensionPixelSize(0, dashWidth);
                dashGap = a.getDimensionPixelSize(1, dashGap);
                strokeWidth = a.getDimensionPixelSize(2, strokeWidth);
                color = a.getColor(3, color);
                orientation = a.getInt(4, 0);
            } finally {
                // Recycling in finally releases the TypedArray even if a read throws.
                a.recycle();
            }
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        // The dash and gap intervals repeat along the line with phase 0, so the line starts with a
        // dash.
        mPaint.setPathEffect(new DashPathEffect(new float[] {dashWidth, dashGap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line runs along the centre of one dimension and spans the full other one. The stroke
        // is centred on it, so a 3 px stroke extends 1.5 px to each side.
        if (orientation == LinearLayout.HORIZONTAL) {
            float centerY = getHeight() * 0.5f;
            canvas.drawLine(0, centerY, getWidth(), centerY, mPaint);
        } else {
            float centerX = getWidth() * 0.5f;
            canvas.drawLine(centerX, 0, centerX, getHeight(), mPaint);
        }
    }
}
