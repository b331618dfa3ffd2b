/*
 * A horizontal scroll indicator that draws a track across its whole area and a fixed-width thumb
 * whose left edge follows the scroll of an attached HorizontalScrollView. attachScrollView
 * registers listeners that call calculate on each scroll change and once through a posted task.
 * calculate stores the thumb start and redraws, and onDraw only paints from that stored value.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.core.content.ContextCompat;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public final class HorizontalScrollBar extends View {

    /**
     * 横向滚动条的滑块和轨道
     */
    private Drawable mThumbDrawable;
    private Drawable mTrackDrawable;

    /**
     * 横滚动条的宽度
     */
    private int mHorizontalThumbWidth = QMUIDisplayHelper.dpToPx(20);

    /**
     * 横向滚动条的起始位置
     */
    private int mHorizontalThumbStart = 0;

    public HorizontalScrollBar(final Context context) {
        super(context);
        init();
    }

    public HorizontalScrollBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mThumbDrawable = ContextCompat.getDrawable(getContext(), R.drawable.horizontal_orange_background);
        mTrackDrawable = ContextCompat.getDrawable(getContext(), R.drawable.horizontal_gray_background);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            // 计算滚动条的位置
            int thumbStart = mHorizontalThumbStart;
            int thumbEnd = thumbStart + mHorizontalThumbWidth;

            mTrackDrawable.setBounds(0, 0, getWidth(), getHeight());
            mTrackDrawable.draw(canvas);

            mThumbDrawable.setBounds(thumbStart, 0, thumbEnd, getHeight());
            mThumbDrawable.draw(canvas);
        }
    }

    /**
     * 将这个 Bar 控件与一个HorizontalScrollView 绑定在一起
     * 实现联动效果
     */
    public final void attachScrollView(final HorizontalScrollView nestedScrollView) {
        // The listener returns false, so the scroll view still receives the touch and scrolls.
        nestedScrollView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                showNow();
                invalidate();
            }
            return false;
        });

        nestedScrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> calculate(nestedScrollView));
        // The posted call sets the first thumb position later on the UI thread rather than during
        // attachScrollView.
        post(new Runnable() {
            @Override
            public void run() {
                calculate(nestedScrollView);
            }
        });

    }

    private void calculate(final HorizontalScrollView nestedScrollView) {
        int viewWidth = nestedScrollView.getMeasuredWidth();
        int scrollViewWidth = nestedScrollView.getChildAt(0).getWidth();

        // When the content fits, nothing scrolls and the thumb keeps its last start; this also
        // keeps maxScrollX above 0 for the division below. The scroll view must have a child.
        if (scrollViewWidth <= viewWidth) {
            return;
        }

        int currentScroll = nestedScrollView.getScrollX();
        int maxScrollX = scrollViewWidth - viewWidth;

        // 计算水平滚动条的起始位置
        int totalWidth = getMeasuredWidth();
        // Maps scroll progress onto the track space left beside the thumb: with a 200-pixel bar, a
        // 60-pixel thumb and a scroll of 300 out of 600, the start is 140 * 300 / 600 = 70.
        // Multiplying before dividing keeps integer precision.
        mHorizontalThumbStart = (totalWidth - mHorizontalThumbWidth) * currentScroll / maxScrollX;
        showNow();
        invalidate();
    }

    private void showNow() {
        setAlpha(1f);
    }
}
