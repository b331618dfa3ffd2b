/*
 * Draws 1-pixel divider bars in the given colour between the rows of a RecyclerView. It reserves
 * that pixel under each row and fills it under every visible row except the last.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BlSearchItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight = 1;
    private Paint mPaint;
    /**
     * Read as this.top in onDraw, because the loop declares a local of the same name for the bar's
     * upper edge.
     */
    private boolean top;

    public BlSearchItemDecoration(Context context, String colorStr, boolean top) {
        this.top = top;
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor(colorStr));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every row, the last included, gets dividerHeight of space below it; only the drawing
        // skips the last one.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();//可见元素数量
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // Counts visible children, not adapter items: with three children on screen, bars are
            // drawn under children 0 and 1 only.
            if(i!=childCount-1){//不给最后一个画了
                float left = parent.getPaddingLeft();
                float right = parent.getWidth() - parent.getPaddingRight();
                float top = view.getBottom();
                float bottom = view.getBottom() + dividerHeight;
                if (this.top) {
                    //画顶部分割线
                    top = view.getBottom() + dividerHeight;
                    bottom = view.getBottom();
                }
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
