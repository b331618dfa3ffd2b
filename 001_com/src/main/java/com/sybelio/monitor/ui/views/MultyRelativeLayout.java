/*
 * Lays out up to four children as quarter cells of a percent-based relative layout and reports a
 * double click on any of them. The insertion index given to addView picks a child's corner, and
 * the same index is used as a slot in a per-cell table of last click times. The double-click
 * callback and a slide flag are set from outside. The flag is only stored and read back.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.sybelio.monitor.utils.DebugUtils;

public class MultyRelativeLayout extends PercentRelativeLayout {
    public MultyRelativeLayout(Context context) {
        super(context);
    }

    public MultyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only set and read through the accessors below.
     */
    private boolean allowParentSlide = false;
    /**
     * One timestamp per cell index 0 to 3, in wall-clock milliseconds. All start at 0, so the
     * first click on any cell never counts as a double click.
     */
    private long[] lastClickTime = new long[4];
    private OnDoubleClickListener doubleClickListener;

    public interface OnDoubleClickListener {
        void onDoubleClicked(View button, int position);
    }

    /**
     * The index is captured when the child is added, so a child keeps its cell and click slot even
     * if others are added or removed later. Any layout params passed by the caller are replaced
     * for indexes 0 to 3. An index of -1, which ViewGroup passes when appending, gets no cell
     * params, and its clicks return early.
     */
    @Override
    public void addView(final View child, final int index) {
        super.addView(child, index);
        child.setOnClickListener(v -> {
            if (index < 0 || index >= lastClickTime.length) {
                return;
            }
            long currentClickTime = System.currentTimeMillis();
            //两次点击间隔判断
            if (currentClickTime - lastClickTime[index] < 500L) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClicked(v, index);
                }
                DebugUtils.error("双击了啊index" + index);
            } else {
                lastClickTime[index] = currentClickTime;
            }
        });
        // Cell 0 is top-left, 1 top-right (align right), 2 bottom-left (align bottom) and 3
        // bottom-right (both rules). The 0 by 0 base size is overridden by the percents. Each cell
        // spans 0.499 of the parent in both directions, so two cells together take 99.8%.
        switch (index) {
            case 0: {
                PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(0, 0);
                PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                info.widthPercent = 0.499f;//百分比!!!
                info.heightPercent = 0.499f;
                child.setLayoutParams(params);
                break;
            }
            case 1: {
                PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(0, 0);
                PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                info.widthPercent = 0.499f;//百分比!!!
                info.heightPercent = 0.499f;
                params.addRule(ALIGN_PARENT_RIGHT);
                child.setLayoutParams(params);
                break;
            }
            case 2: {
                PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(0, 0);
                PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                info.widthPercent = 0.499f;//百分比!!!
                info.heightPercent = 0.499f;
                params.addRule(ALIGN_PARENT_BOTTOM);
                child.setLayoutParams(params);
                break;
            }
            case 3: {
                PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(0, 0);
                PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                info.widthPercent = 0.499f;//百分比!!!
                info.heightPercent = 0.499f;
                params.addRule(ALIGN_PARENT_BOTTOM);
                params.addRule(ALIGN_PARENT_RIGHT);
                child.setLayoutParams(params);
                break;
            }
            default:
        }
    }

    public boolean isAllowParentSlide() {
        return allowParentSlide;
    }

    public void setAllowParentSlide(boolean allowParentSlide) {
        this.allowParentSlide = allowParentSlide;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }
}
