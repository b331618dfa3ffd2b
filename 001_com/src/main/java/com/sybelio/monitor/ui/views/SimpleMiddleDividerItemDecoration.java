/*
 * Puts a fixed-colour bar of dividerHeight pixels under each RecyclerView item. getItemOffsets
 * reserves the gap below every item, and onDraw paints a bar in that gap for each visible child
 * except the last one. Each bar spans the parent's width inside its left and right padding.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item分割线
 */
public class SimpleMiddleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private int dividerHeight = 1;

    public SimpleMiddleDividerItemDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#777777"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap is reserved for the last item too, even though no bar is drawn there.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (i != childCount - 1) { //最后一个item不需要绘制Divider
                // The bar starts at the child's bottom edge, which is exactly where the reserved
                // offset begins.
                float top = view.getBottom();
                float left = parent.getPaddingLeft();
                float bottom = view.getBottom() + dividerHeight;
                float right = parent.getWidth() - parent.getPaddingRight();
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
