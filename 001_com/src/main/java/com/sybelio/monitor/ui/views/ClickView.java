/*
 * A custom button that draws an optional bitmap and text centred in the view, enlarges them 1.3
 * times around the centre while a finger is down, and reports a click on release. onTouchEvent
 * sets the scale field and invalidates, and onDraw reads that field. The click goes to a listener
 * stored by setClickListener rather than through the standard View click handling.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sybelio.monitor.R;

public class ClickView extends View {

    private Paint paint;
    private String text;
    private int textSize;
    private int textColor;
    private Bitmap image;
    private float scale = 1.0f; // 缩放比例
    private final float scaleFactor = 1.3f; // 缩放因子
    private OnClickListener clickListener; // 点击事件监听器

    public ClickView(Context context) {
        super(context);
        init(context, null);
    }

    public ClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // With no attributes, the paint, text and image all stay null; onDraw uses the paint only
        // when text is set, so in that case nothing is drawn.
        if ( context != null && attrs != null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickView);

            text = a.getString(1);
            textSize = a.getDimensionPixelSize(3, 20);
            // The alpha byte of this default is zero, so without a colour attribute the text is
            // transparent.
            textColor = a.getColor(2, 0xFFFFFF);
            int imageResId = a.getResourceId(0, 0);

            if (imageResId != 0) {
                image = BitmapFactory.decodeResource(getResources(), imageResId);
            }

            a.recycle();

            paint.setTextSize(textSize);
            paint.setColor(textColor);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景
        canvas.save();
        // The scale pivots on the centre so the pressed enlargement grows evenly on all sides;
        // save and restore keep it from affecting later drawing.
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f); // 缩放背景

        if (image != null) {
            // Centres the bitmap: in a view 200 px wide, a 100 px image is drawn from x = 50.
            canvas.drawBitmap(image, (getWidth() - image.getWidth()) / 2f, (getHeight() - image.getHeight()) / 2f, null);
        }

        // 绘制文字
        if (text != null) {
            // Text size is set to 50 px on every draw, replacing the size from init, and the
            // baseline sits 20 px below the centre.
            paint.setTextSize(50); // 设置字体大小
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + 20, paint);
        }

        canvas.restore();
    }

    /**
     * 是否处于按下状态，抬起时触发点击
     */
    private boolean isClick = false;

    /**
     * DOWN is consumed so the rest of the gesture arrives here. CANCEL resets the pressed state
     * like UP, but only UP fires the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scale = scaleFactor; // 放大背景
                invalidate(); // 重新绘制视图
                if (!isClick) { // 标记为按下
                    isClick = true;
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scale = 1.0f; // 恢复背景缩放
                invalidate(); // 重新绘制视图

                if (isClick) { // 如果之前已按下
                    if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                        clickListener.onClick(this); // 执行点击事件
                    }
                    isClick = false;
                }
                return true;
        }
        // Other actions, such as moves, fall through to the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * DOWN and UP are consumed without calling the superclass, so this listener receives the
     * clicks, not one set by setOnClickListener.
     */
    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }


}
