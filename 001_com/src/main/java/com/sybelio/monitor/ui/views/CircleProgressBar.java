/*
 * Draws a circular progress indicator: a filled disc, a full background ring, and a progress arc
 * that sweeps clockwise from the top by the fraction passed to setProgress. The two-argument
 * constructor reads colours, radius and centre text from styled attributes, and init then builds
 * the paints from those fields, so the attributes must be read before init runs. onMeasure fixes
 * the centre, may shrink the radius to fit, and builds the arc bounds that onDraw needs. An error
 * flag turns the disc red, and the centre text is drawn only while that flag is set.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sybelio.monitor.R;

/**
 * 圆形进度条
 * 可自定义  圈的颜色 圈里面的颜色 圈中间文字颜色
 * 可设置当前进度
 */


public class CircleProgressBar extends View {

    private Paint roundColorPaint;
    private RectF mArcRectF;
    private Paint  mCirclePaint;

    private Paint mArcPaint;
    private Paint mTextPaint;

    private int mRingColor;
    private int mCircleBackground;
    private int mTextColor;
    private String centerText;
    /**
     * Fraction of a full turn; onDraw multiplies it by 360, so 0.25 sweeps 90 degrees.
     */
    private float progress;

    private float mCurrentAngle;
    private float mCurrentPercent;
    /**
     * Start angle of the arc; -90 puts it at the top, because canvas angles count clockwise from
     * the 3 o'clock position.
     */
    private float mStartSweepValue;
    private int mCircleX;
    private int mCircleY;
    private float mRadius;
    private int mTextSize;

    private boolean showError;

    private int roundColor;
    public void setProgress(float progress){
        this.progress = progress;
        invalidate();
    }

    public void setShowError(boolean flag){
        showError = flag;
        // Only the paint colour changes here; the disc shows it at the next redraw, which reset()
        // triggers through setProgress.
        if (showError){
            mCirclePaint.setColor(Color.RED);
        }else {
            mCirclePaint.setColor(mCircleBackground);
        }
    }
    public void reset(){
        setShowError(false);
        setProgress(0);
    }

    /**
     * Reads no attributes, so the colour fields and the radius are still 0 when init builds the
     * paints from them.
     */
    public CircleProgressBar(Context context){
        super(context);
        init(context);

    }
    public CircleProgressBar(Context context, AttributeSet attrs){
        super(context,attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentageRing);

        // Attributes are read by position in the styleable; these fields must be set before init
        // copies them into the paints.
        mCircleBackground = a.getColor(1, 0xff000000);
        roundColor = a.getColor(2, 0xfff5f5f5);
        mRingColor = a.getColor(4, 0xfff5f5f5);
        mRadius = a.getDimension(3, 80f);
        mTextColor = a.getColor(5, 0xFFFFFFFF);
        centerText = a.getString(0);

        a.recycle();
        init(context);
    }


    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mStartSweepValue = -90;//开始角度
        mCurrentAngle = 0;
        mCurrentPercent = 0;

        // 绘制园
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);//消除锯齿
        mCirclePaint.setColor(mCircleBackground);//画笔的颜色
        mCirclePaint.setStyle(Paint.Style.FILL);//实心

        // 绘制文字
        mTextPaint = new Paint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        // Stroke widths and text size scale with the radius: at the default radius of 80, the text
        // size is about 26.7 and the ring stroke is 6.
        mTextPaint.setStrokeWidth((float) (mRadius*0.02 ));//文字设置粗一点
        mTextPaint.setTextSize(mRadius/3);//文字大小
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // 绘制圆环
        mArcPaint = new Paint();

        // 绘制圆环底的圈
        roundColorPaint = new Paint();
        roundColorPaint.setColor(roundColor);
        roundColorPaint.setStyle( Paint.Style.STROKE);
        roundColorPaint.setStrokeWidth((float) (mRadius*0.075));
        roundColorPaint.setAntiAlias(true);//消除锯齿

        mArcPaint.setAntiAlias(true);
        mArcPaint.setColor(mRingColor);
        mArcPaint.setStyle( Paint.Style.STROKE);
        mArcPaint.setStrokeWidth((float) (mRadius*0.075));

        mTextSize = (int) mTextPaint.getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec), measure(widthMeasureSpec));
        mCircleX = getMeasuredWidth() / 2;
        mCircleY = getMeasuredHeight() / 2;
        // If the radius does not fit in half the width, it becomes 96% of that half: width 100
        // gives mCircleX 50, radius 48, text size 24 and an arc stroke of about 1.9.
        if (mRadius > mCircleX) {
            mRadius = (int) (mCircleX - mCircleX * 0.04);
            mTextPaint.setStrokeWidth((float) (mRadius*0.025 ));
            mTextPaint.setTextSize( mRadius/2);
            mArcPaint.setStrokeWidth((float) (mRadius*0.04));
            mTextSize = (int) mTextPaint.getTextSize();
        }

        // Rebuilt on every measure so the arc bounds follow the current centre and radius; onDraw
        // draws both arcs inside this rectangle.
        mArcRectF = new RectF(mCircleX - mRadius, mCircleY - mRadius, mCircleX + mRadius, mCircleY + mRadius);
    }

    private int measure(int measureSpec) {
        int finalSize = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                finalSize = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Without an exact size, the view asks for the diameter plus a 4% margin, so
                // radius 80 gives 166; AT_MOST then caps that at the offered size.
                finalSize = (int) (mRadius * 1.04 * 2);
                if (mode == MeasureSpec.AT_MOST) {
                    finalSize = Math.min(finalSize, size);
                }
                break;
        }
        return finalSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //计算角度
        mCurrentAngle = progress * 360;

        //绘制圆
        canvas.drawCircle(mCircleX, mCircleY, mRadius,mCirclePaint);
        //绘制圈圈
        canvas.drawArc(mArcRectF, 0, 360, false, roundColorPaint);
        //绘制弧
        canvas.drawArc(mArcRectF, mStartSweepValue, mCurrentAngle, false, mArcPaint);
        //绘制里面的文字
        if(showError && centerText != null)
            canvas.drawText(centerText, mCircleX, mCircleY + mTextSize / 4, mTextPaint);
    }

    private void initBitmap() {
    }

    public float getProgress() {
        return progress;
    }

    public boolean isShowError() {
        return showError;
    }

}
