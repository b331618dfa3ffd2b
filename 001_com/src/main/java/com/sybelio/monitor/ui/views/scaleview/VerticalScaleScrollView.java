/*
 * Draws a vertical ruler whose rows run from mMax at the top down to mMin, one tick every
 * mScaleMargin pixels, with a labelled long tick every ten rows and a pointer fixed at the middle
 * of the view. Dragging moves the scroller's final Y. Each draw turns that Y back into
 * mCountScale, the row under the pointer, and mirrors it into a value in [mMin, mMax] for the
 * scroll listener. onMeasure must run first, since it sets the half-height offsets that drawing
 * and touch both use. startInterVal polls lastScrollerTime, which every touch refreshes, and hides
 * the view after five idle seconds.
 */
package com.sybelio.monitor.ui.views.scaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sybelio.monitor.R;
import com.sybelio.monitor.utils.AnimatorUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 竖直方向的刻度滚动控件
 */

public class VerticalScaleScrollView extends BaseScaleView {
    public String unit = ".0x";//单位
    public int txtMargin = 120;//刻度离边距

    /**
     * Starts at 0, so a poll started before any touch hides the view on its first tick.
     */
    public long lastScrollerTime = 0;//最后滑动刻度的时间，用于判断5秒内无scale滑动自动隐藏控件
    private Disposable timeOutSub;
    /**
     * Set on touch and cleared after the release callback, so onScaleScroll fires only for redraws
     * during a drag, not for scrollToScale.
     */
    private boolean isHandScroller = false; //是否是手动滚动

    private int paintColor = R.color.col_999;

    public VerticalScaleScrollView(Context context) {
        super(context);
    }

    public VerticalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 每隔5秒轮询一次是否超时，超时以动画隐藏控件
     */
    public void startInterVal() {
        // Dispose any earlier poll so repeated calls never leave two timers running.
        if (timeOutSub != null && !timeOutSub.isDisposed()) {
            timeOutSub.dispose();
        }
        timeOutSub = Observable.interval(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (this.getVisibility() == View.GONE) {
                timeOutSub.dispose();
                return;
            }
            long timeOutCount = System.currentTimeMillis() - lastScrollerTime;
            // Dispose before animating so the hide runs once.
            if (timeOutCount > 1000 * 5) {
                timeOutSub.dispose();
                AnimatorUtil.getInstance().scrollerYHideAnimation(this, 300);
            }

        });
    }

    public void stopInterVal() {
        if (timeOutSub != null && !timeOutSub.isDisposed()) {
            timeOutSub.dispose();
        }
    }

    @Override
    protected void initVar() {
        // Total ruler length: mMax 100, mMin 0 and mScaleMargin 10 give 1000 px.
        mRectHeight = (mMax - mMin) * mScaleMargin;
        mRectWidth = mScaleHeight * 8;
        mScaleMaxHeight = mScaleHeight * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mScaleScrollViewRange = getMeasuredHeight();
        // Rows from the top edge to the middle, plus mMin. A 400 px view with mScaleMargin 10 and
        // mMin 0 gives 20, the pointer row at scroll 0. mTempScale starts here as the
        // drag-direction reference, and mMidCountScale is the snap origin on release.
        mTempScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
        mMidCountScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
    }

    @Override
    protected void onDrawLine(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(3);
        paint.setColor(getResources().getColor(paintColor));
        canvas.drawLine(txtMargin, 0, txtMargin, mRectHeight, paint);
    }

    @Override
    protected void onDrawScale(Canvas canvas, Paint paint) {
        //刻度变横了
        paint.setColor(getResources().getColor(paintColor));
        int Temp = mMax;
        for (int i = 0; i <= mMax - mMin; i++) {
            if (i % 10 == 0) {
                // temp 为数值 10的整数倍时，画长横线
                //温度 刻度线10条为一个单位，因此除以10
                paint.setStrokeWidth(3);
                canvas.drawLine(txtMargin, mScaleMargin * i, mScaleMaxHeight + txtMargin + 5, mScaleMargin * i, paint);
                // Integer division before the unit text: Temp 100 prints 10, then Temp drops by 10
                // for the next label.
                canvas.drawText((int) Temp / 10 + unit, txtMargin / 2, mScaleMargin * i + paint.getTextSize() / 3, paint);
                Temp -= 10;
            } else {
                // 画短横线
                paint.setStrokeWidth(3);
                if (i % 5 == 0) {
                    // temp 为数值 5的整数倍时，画长横线
                    canvas.drawLine(txtMargin, mScaleMargin * i, mScaleHeight + txtMargin + 25, mScaleMargin * i, paint);
                } else {
                    canvas.drawLine(txtMargin, mScaleMargin * i, mScaleHeight + txtMargin + 5, mScaleMargin * i, paint);
                }
            }
        }
    }

    @Override
    protected void onDrawPointer(Canvas canvas, Paint paint) {
        //指针
        paint.setColor(getResources().getColor(R.color.col_29b06a));

        int temp = mScaleScrollViewRange / mScaleMargin / 2;
        int finalY = mScroller.getFinalY();
        // Row under the pointer, rounded to the nearest tick: temp 20, mMin 0, finalY 100 and
        // mScaleMargin 10 give 30.
        mCountScale = (int) Math.rint(finalY / (double) mScaleMargin) + temp + mMin;
        //实时回调 当前的刻度数,  手动滚动产生数值才回调
        if (mScrollListener != null && isHandScroller) {
            // Rows count down from mMax, so the row is mirrored: row 30 with mMin 0 and mMax 100
            // gives 70, then it is clamped into range.
            int countTemp = mMax - mCountScale + mMin;
            countTemp = countTemp <= mMin ? mMin : countTemp >= mMax ? mMax : countTemp;
            mScrollListener.onScaleScroll(countTemp);
        }
        canvas.drawLine(txtMargin - 8, mScaleMargin * temp + finalY, mScaleMaxHeight + mScaleHeight + txtMargin + 8, temp * mScaleMargin + finalY, paint);
    }

    private int getCurPointerPos() {
        int temp = mScaleScrollViewRange / mScaleMargin / 2;
        mCountScale = (int) Math.rint(mScroller.getFinalY() / (double) mScaleMargin) + temp + mMin;
        int countTemp = mMax - mCountScale + mMin;
        countTemp = countTemp <= mMin ? mMin : countTemp >= mMax ? mMax : countTemp;
        return countTemp;
    }


    @Override
    public void scrollToScale(int tempTem) {
        // Targets outside [mMin, mMax] are ignored. The distance is measured from mCountScale as
        // last computed while drawing; rows run from mMax down, so the value's row is mirrored.
        if (tempTem >= mMin && tempTem <= mMax) {
            // Example: mMin 0, mMax 100, mCountScale 20 and target 50 give (100 - 50 - 20) * 10 =
            // 300 px, after which the pointer row is 50.
            int scrollY = (mMax + mMin - tempTem - mCountScale) * mScaleMargin;
            smoothScrollBy(0, scrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int tempY = (int) event.getY();
        lastScrollerTime = System.currentTimeMillis();//触摸更新最后scroll时间，用于超时判断
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isHandScroller = true;
                if (mScroller != null && !mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mScrollLastX = tempY;
                return true;
            case MotionEvent.ACTION_MOVE:
                isHandScroller = true;
                // Positive when the finger moves up, which raises scroll Y and the pointer row.
                int subY = mScrollLastX - tempY;
                //如果⬆滑动，mCountScale 到达 mMin 后不能再上滑
                if (mCountScale - mTempScale < 0) {
                    if (mCountScale <= mMin && subY <= 0) {
                        return super.onTouchEvent(event);
                    }
                } else if (mCountScale - mTempScale > 0) {
                    //如果⬇滑动，mCountScale 到达 mMax 后不能再向下滑
                    if (mCountScale >= mMax && subY >= 0) {
                        return super.onTouchEvent(event);
                    }
                }
                smoothScrollBy(0, subY);
                mScrollLastX = tempY;
                postInvalidate();
                mTempScale = mCountScale;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //如果mCountScale小于mMin 就滑动到起点坐标
                if (mCountScale < mMin) {
                    mCountScale = mMin;
                }
                //如果mCountScale 大于mMax 就滑动到最大值
                if (mCountScale > mMax) {
                    mCountScale = mMax;
                }
                //根据实际mCountScale值算出Finaly值　滚动
                int Y = (mCountScale - mMidCountScale) * mScaleMargin;
                mScroller.setFinalY(Y);
                postInvalidate();
                if (mScrollListener != null) {
                    // getCurPointerPos reads the final Y just set: 150 / 10 + 20 = 35, reported as
                    // 100 - 35 = 65 with mMax 100 and mMin 0.
                    mScrollListener.onScaleScrollEnd(getCurPointerPos());
                }
                isHandScroller = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setSize(int max, int min) {
        // Shift the scroll-0 row by the change in minimum before mMin is overwritten.
        mMidCountScale += min - mMin;
        mMax = max;
        mMin = min;
        initVar();
        invalidate();
    }

    /**
     * Takes a color resource id. There is no invalidate here, so the new color shows on the next
     * draw.
     */
    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

}
