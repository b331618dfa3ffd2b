// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.biz.widget;

import android.view.ViewGroup;

import com.ja.adx.qiming.internal.InteractClickListener;
import com.ja.adx.qiming.internal.InteractionBaseView;

/** Base of the SDK's interaction prompts (InteractionArcView in the repo adds the arc style). */
public abstract class InteractionView {
    protected int interactStyle;
    protected boolean sensorEnable;
    protected InteractionBaseView baseInteractionView;
    protected boolean isShowActionBar;
    protected double configRaft;
    protected int interactionViewBottom;
    protected boolean isUseSmallUiStyle;
    protected InteractClickListener interactClickListener;
    protected ViewGroup.LayoutParams baseInteractionViewLayoutParams;
    protected ViewGroup viewGroup;

    protected abstract void addInteractView();

    protected void addShakeView() { }
    protected void addTurnPhone() { }
    protected void addMix() { }
    protected int getTipsSize() { return 14; }
    protected String getTipsColor() { return "#FFFFFF"; }
    protected boolean isTipsShadow() { return false; }
    protected int getTipsMargin() { return 0; }
    protected int getTipsStyle() { return 0; }
}
