/*
 * A QMUITopBar whose setBackgroundDividerEnabled method does nothing. Its constructors only pass
 * their arguments to the matching super constructors.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUITopBar;

public class MyTopBar extends QMUITopBar {
    public MyTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTopBar(Context context) {
        super(context);
    }

    /**
     * The body is empty, so calling this leaves the bar unchanged.
     */
    public void setBackgroundDividerEnabled(boolean backgroundDividerEnabled) {
    }
}
