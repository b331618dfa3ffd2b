/*
 * Compares two FrameLayouts by the pixel area of their global visible rectangles; the task passed
 * to the constructor is not kept.
 */
package com.quamenia.adcode;

import android.graphics.Rect;
import android.widget.FrameLayout;

import java.util.Comparator;

/**
 * Orders layouts by their visible area on screen, largest first.
 */
public class ViewAreaComparator implements Comparator {
    public ViewAreaComparator(ExposureChecker.CheckTask task) {
    }

    @Override
    public int compare(Object first, Object second) {
        FrameLayout firstLayout = (FrameLayout) first;
        FrameLayout secondLayout = (FrameLayout) second;
        Rect firstRect = new Rect();
        Rect secondRect = new Rect();
        firstLayout.getGlobalVisibleRect(firstRect);
        secondLayout.getGlobalVisibleRect(secondRect);
        // The arguments are swapped to give descending order: a first area of 5000 and a second of
        // 2000 give Integer.compare(2000, 5000), which is negative, so the larger layout sorts
        // first.
        return Integer.compare(secondRect.width() * secondRect.height(), firstRect.width() * firstRect.height());
    }
}
