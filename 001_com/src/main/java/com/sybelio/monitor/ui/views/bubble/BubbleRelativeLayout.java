package com.sybelio.monitor.ui.views.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Rounded white bubble with a small leg on one side. The leg sits offset pixels along its side;
 * the padding keeps the children clear of the leg.
 */
public class BubbleRelativeLayout extends RelativeLayout {

    public enum BubbleLegOrientation {
        TOP, LEFT, RIGHT, BOTTOM, NONE
    }

    private final int legSize;
    private final int radius;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubblePath = new Path();
    private BubbleLegOrientation orientation = BubbleLegOrientation.LEFT;
    private float legOffset;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        legSize = QMUIDisplayHelper.dp2px(context, 8);
        radius = QMUIDisplayHelper.dp2px(context, 6);
        fillPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setPadding(legSize, legSize, legSize, legSize);
    }

    public void setBubbleParams(BubbleLegOrientation orientation, float offset) {
        this.orientation = orientation;
        this.legOffset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        RectF body = new RectF(legSize, legSize, w - legSize, h - legSize);
        bubblePath.reset();
        bubblePath.addRoundRect(body, radius, radius, Path.Direction.CW);
        float o = legOffset;
        switch (orientation) {
            case TOP:
                o = clamp(o, w);
                bubblePath.moveTo(o - legSize, legSize);
                bubblePath.lineTo(o, 0);
                bubblePath.lineTo(o + legSize, legSize);
                break;
            case BOTTOM:
                o = clamp(o, w);
                bubblePath.moveTo(o - legSize, h - legSize);
                bubblePath.lineTo(o, h);
                bubblePath.lineTo(o + legSize, h - legSize);
                break;
            case LEFT:
                o = clamp(o, h);
                bubblePath.moveTo(legSize, o - legSize);
                bubblePath.lineTo(0, o);
                bubblePath.lineTo(legSize, o + legSize);
                break;
            case RIGHT:
                o = clamp(o, h);
                bubblePath.moveTo(w - legSize, o - legSize);
                bubblePath.lineTo(w, o);
                bubblePath.lineTo(w - legSize, o + legSize);
                break;
            default:
                break;
        }
        bubblePath.close();
        canvas.drawPath(bubblePath, fillPaint);
        super.dispatchDraw(canvas);
    }

    private float clamp(float v, float length) {
        return Math.max(legSize * 2, Math.min(v, length - legSize * 2));
    }
}
