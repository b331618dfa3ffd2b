// Stands in for QMUI 1.x com.qmuiteam.qmui.widget.popup.QMUIListPopup, which QMUI 2.0.1 (the
// served version) no longer has: a list in a popup window shown next to an anchor view.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class QMUIListPopup {
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    public static final int DIRECTION_NONE = 2;

    private final Context context;
    private final ListAdapter adapter;
    private int direction;
    private int animStyle;
    private int leftRightMinMargin;
    private PopupWindow window;

    public QMUIListPopup(Context context, int direction, ListAdapter adapter) {
        this.context = context;
        this.direction = direction;
        this.adapter = adapter;
    }

    /** Builds the list: width and most height in pixels, and what a tap on a row does. */
    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setBackgroundColor(Color.WHITE);
        window = new PopupWindow(listView, width, maxHeight, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setPreferredDirection(int direction) {
        this.direction = direction;
    }

    public void setPopupLeftRightMinMargin(int margin) {
        leftRightMinMargin = margin;
    }

    /** Shows the list below the anchor (above it for DIRECTION_TOP). */
    public void show(View parent, View anchorView) {
        if (window == null) throw new IllegalStateException("call create() first");
        View anchor = anchorView != null ? anchorView : parent;
        int yOff = 0;
        if (direction == DIRECTION_TOP) {
            window.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            yOff = -(anchor.getHeight() + Math.min(window.getHeight(), window.getContentView().getMeasuredHeight()));
        }
        window.showAsDropDown(anchor, leftRightMinMargin, yOff);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null) window.dismiss();
    }
}
