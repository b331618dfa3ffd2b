/*
 * Picks and places the interactive overlay for an arc-style ad view, based on interactStyle and
 * sensorEnable. Most styles ask the SlideActionListener to add its tips. Then they either trigger
 * a slide action or, for styles 1 and 5 when sensors are off, add a shake or turn-phone view
 * instead; style 6 builds a mixed view. Whatever view is left in baseInteractionView is then
 * configured from the inherited settings, has its clicks forwarded to interactClickListener, and
 * is added to viewGroup.
 */
package com.ja.adx.qiming.biz.widget;

import android.graphics.Color;
import android.view.ViewGroup;

import com.ja.adx.qiming.internal.InteractClickListener;
import com.ja.adx.qiming.internal.InteractionBaseView;
import com.ja.adx.qiming.utils.DisplayUtil;
import com.ja.adx.qiming.utils.ViewUtil;

public class InteractionArcView extends InteractionView {
    private SlideActionListener onSplashArcViewSlideActionListener;

    @Override
    protected void addInteractView() {
        // Example: style 5 with sensorEnable false calls onAddArcViewTips and then addTurnPhone;
        // with sensorEnable true it calls onAction(false) instead. Style 3 is the only one that
        // passes true, and unknown styles behave like style 2.
        switch (this.interactStyle) {
            case 1:
                setAddArcViewTips();
                if (this.sensorEnable) {
                    setAction(false);
                    break;
                } else {
                    addShakeView();
                    break;
                }
            case 2:
                setAddArcViewTips();
                setAction(false);
                break;
            case 3:
                setAddArcViewTips();
                setAction(true);
                break;
            case 5:
                setAddArcViewTips();
                if (this.sensorEnable) {
                    setAction(false);
                    break;
                } else {
                    addTurnPhone();
                    break;
                }
            case 6:
                addMix();
                break;
            default:
                setAddArcViewTips();
                setAction(false);
                break;
        }
        InteractionBaseView interactionBaseView = this.baseInteractionView;
        // If no branch has left an interaction view in baseInteractionView, nothing is configured
        // or added.
        if (interactionBaseView != null) {
            interactionBaseView.setShowActionBarUi(this.isShowActionBar);
            this.baseInteractionView.setConfigRaft(this.configRaft);
            // getTipsColor must return a colour string that Color.parseColor accepts, or this line
            // throws IllegalArgumentException.
            this.baseInteractionView.setTipsAttrs(getTipsSize(), Color.parseColor(getTipsColor()), isTipsShadow(), getTipsMargin(), getTipsStyle());
            this.baseInteractionView.setBottomMargin(this.interactionViewBottom);
            if (this.isUseSmallUiStyle) {
                this.baseInteractionView.useSmallUiStyle();
            }
            this.baseInteractionView.setInteractionListener(new InteractionBaseView.InteractionListener2() {
                @Override
                public void onClick(ViewGroup viewGroup, int i) {
                    // The field is read when the click happens, so a listener assigned after this
                    // view was built still receives clicks.
                    InteractClickListener interactClickListener = InteractionArcView.this.interactClickListener;
                    if (interactClickListener != null) {
                        interactClickListener.onClick(viewGroup, i);
                    }
                }
            });
            // The bottom margin is stored in dp and converted to pixels.
            this.baseInteractionViewLayoutParams = ViewUtil.getCustomInterstitialLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(this.baseInteractionView.getBottomMargin()));
            this.viewGroup.addView(this.baseInteractionView, this.baseInteractionViewLayoutParams);
        }
    }

    /**
     * This helper and setAddArcViewTips do nothing until setSplashArcViewSlideAction has supplied
     * a listener.
     */
    private void setAction(boolean z) {
        SlideActionListener slideActionListener = this.onSplashArcViewSlideActionListener;
        if (slideActionListener != null) {
            slideActionListener.onAction(z);
        }
    }

    private void setAddArcViewTips() {
        SlideActionListener slideActionListener = this.onSplashArcViewSlideActionListener;
        if (slideActionListener != null) {
            slideActionListener.onAddArcViewTips();
        }
    }

    public void setSplashArcViewSlideAction(SlideActionListener slideActionListener) {
        this.onSplashArcViewSlideActionListener = slideActionListener;
    }

    public interface SlideActionListener {
        void onAction(boolean z);

        void onAddArcViewTips();
    }
}
