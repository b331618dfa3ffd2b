// Stands in for alphatabs' AlphaTabsIndicator (com.yinglan.alphatabs): a row of tabs (its
// children); tapping one chooses it, highlights it and tells the listener its index.
package com.yinglan.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AlphaTabsIndicator extends LinearLayout {
    private OnTabChangedListner listener;
    private int currentItem = -1;

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        if (params.weight == 0 && params.width == LayoutParams.WRAP_CONTENT) {
            params.width = 0;
            params.weight = 1;
        }
        child.setOnClickListener(v -> setTabCurrenItem(indexOfChild(v)));
    }

    public void setOnTabChangedListner(OnTabChangedListner listener) {
        this.listener = listener;
    }

    /** Chooses the tab at this index and tells the listener. */
    public void setTabCurrenItem(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        currentItem = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
            if (child instanceof AlphaTabView) {
                ((AlphaTabView) child).setIconAlpha(i == index ? 1f : 0f);
            }
        }
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public AlphaTabView getTabView(int index) {
        View child = getChildAt(index);
        return child instanceof AlphaTabView ? (AlphaTabView) child : null;
    }
}
