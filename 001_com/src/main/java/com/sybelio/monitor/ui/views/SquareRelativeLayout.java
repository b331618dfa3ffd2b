/*
 * A RelativeLayout that measures itself as usual and then makes its height equal to its measured
 * width. Children were already measured with the original height spec.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Only this layout's height changes here. It is not measured again with the new size.
        int height = width;
        setMeasuredDimension(width, height);
    }
}
