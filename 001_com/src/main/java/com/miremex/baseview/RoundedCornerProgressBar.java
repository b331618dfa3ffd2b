/*
 * Progress bar that paints its filled part as a rounded bar over the standard drawing, and can
 * animate to a new value.
 */
package com.miremex.baseview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.miremex.iosdialog.R;

public class RoundedCornerProgressBar extends ProgressBar {

    private Paint paint;
    private RectF rectF;

    public RoundedCornerProgressBar(Context context) {
        this(context, null);
        init();
    }

    public RoundedCornerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public RoundedCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        rectF = new RectF();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.col_f87)); // 设置进度条的颜色
    }

    @Override
    public void draw(Canvas canvas) {
        // The default drawing runs first, so the rounded bar is painted over it.
        super.draw(canvas);

        // 获取进度条的宽度和高度
        float width = getWidth();
        // The radius is half the height, making both ends round, and the filled width is width ×
        // progress / max: with width 200, height 10, progress 30 and max 100, the bar spans 0 to
        // 60 with a 5 px radius.
        float height = getHeight();

        // 计算圆角的半径
        float radius = height / 2;

        // 设置进度条的矩形
        rectF.set(0, 0, width * getProgress() / getMax(), height);

        // 绘制圆角的进度条
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    public void setProgressWithAnimation(int progress, long duration) {
        // ObjectAnimator calls setProgress with each in-between value for duration milliseconds,
        // and each call redraws the bar.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress);
        animator.setDuration(duration);
        animator.start();
    }

}
