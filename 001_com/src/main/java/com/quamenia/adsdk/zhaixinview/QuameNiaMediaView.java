/*
 * Carries the views an ad needs for rendering: the container, the views that take clicks, extra
 * custom views and layout params for a logo. The constructors chain down to the fullest one, which
 * stores the references as they are given. The getters then return those same references, so later
 * changes to the caller's lists show through them.
 */
package com.quamenia.adsdk.zhaixinview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public final class QuameNiaMediaView extends FrameLayout {
    private final ViewGroup mAdContainer;
    private final List<View> mClickViews;
    private final List<View> mCustomViews;
    private final LayoutParams mLogoParams;

    /**
     * Only this constructor calls the FrameLayout super constructor; every other constructor
     * delegates here.
     */
    public QuameNiaMediaView(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup adContainer, List<View> clickViews, List<View> customViews,
                            LayoutParams logoParams) {
        super(context, attrs, defStyleAttr);
        mAdContainer = adContainer;
        mClickViews = clickViews;
        mCustomViews = customViews;
        mLogoParams = logoParams;
    }

    /**
     * Passes 0 as defStyleAttr, meaning no default style attribute.
     */
    public QuameNiaMediaView(Context context, AttributeSet attrs, ViewGroup adContainer, List<View> clickViews, List<View> customViews,
                            LayoutParams logoParams) {
        this(context, attrs, 0, adContainer, clickViews, customViews, logoParams);
    }

    /**
     * Leaves both customViews and logoParams null, so getCustomViews() and getParams() return null
     * for views made this way.
     */
    public QuameNiaMediaView(Context context, ViewGroup adContainer, List<View> clickViews) {
        this(context, adContainer, clickViews, null);
    }

    public QuameNiaMediaView(Context context, ViewGroup adContainer, List<View> clickViews, List<View> customViews) {
        this(context, null, adContainer, clickViews, customViews, null);
    }

    public QuameNiaMediaView(Context context, ViewGroup adContainer, List<View> clickViews, List<View> customViews, LayoutParams logoParams) {
        this(context, null, adContainer, clickViews, customViews, logoParams);
    }

    public ViewGroup getAdContainer() {
        return mAdContainer;
    }

    public List<View> getClickViews() {
        return mClickViews;
    }

    public List<View> getCustomViews() {
        return mCustomViews;
    }

    /**
     * Returns the logo layout params stored by the constructor, or null when the chosen
     * constructor did not take them.
     */
    public FrameLayout.LayoutParams getParams() {
        return mLogoParams;
    }
}
