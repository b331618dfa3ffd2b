// Stands in for QMUI 1.x's QMUIListPopup (com.qmuiteam.qmui.widget.popup), which QMUI 2 dropped: a
// list in a pop-up window next to an anchor view; a tap on a row goes to the item listener.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class QMUIListPopup {
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    public static final int DIRECTION_NONE = 2;

    public static final int ANIM_GROW_FROM_LEFT = 1;
    public static final int ANIM_GROW_FROM_RIGHT = 2;
    public static final int ANIM_GROW_FROM_CENTER = 3;
    public static final int ANIM_AUTO = 4;

    private final Context context;
    private final ListAdapter adapter;
    private int preferredDirection;
    private int animStyle = ANIM_AUTO;
    private int leftRightMinMargin;
    private PopupWindow window;
    private ListView listView;

    public QMUIListPopup(Context context, int direction, ListAdapter adapter) {
        this.context = context;
        this.preferredDirection = direction;
        this.adapter = adapter;
    }

    /**
     * Builds the list.
     *
     * @param width     the window's width in px
     * @param maxHeight the window's greatest height in px (or a LayoutParams size)
     */
    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setBackgroundColor(Color.WHITE);
        int height = maxHeight;
        if (maxHeight > 0) {
            listView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
            height = Math.min(maxHeight, Math.max(listView.getMeasuredHeight(), 1));
        }
        window = new PopupWindow(listView, width, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public ListView getListView() {
        return listView;
    }

    public void setPreferredDirection(int direction) {
        this.preferredDirection = direction;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setPopupLeftRightMinMargin(int margin) {
        this.leftRightMinMargin = margin;
    }

    /** Shows the list under (or, for DIRECTION_TOP, over) the anchor. */
    public void show(View anchor) {
        if (window == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int x = location[0] + (anchor.getWidth() - window.getWidth()) / 2;
        x = Math.max(leftRightMinMargin, Math.min(x, screenWidth - window.getWidth() - leftRightMinMargin));
        int y = preferredDirection == DIRECTION_TOP
                ? location[1] - Math.max(window.getHeight(), 0)
                : location[1] + anchor.getHeight();
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void show(View parent, View anchor) {
        show(anchor);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
