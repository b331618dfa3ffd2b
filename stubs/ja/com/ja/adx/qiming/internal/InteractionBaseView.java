// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.internal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The shake / slide / turn prompt drawn over an ad. */
public class InteractionBaseView extends FrameLayout {
    private int bottomMargin;
    private InteractionListener2 listener;

    public interface InteractionListener2 {
        void onClick(ViewGroup viewGroup, int type);
    }

    public InteractionBaseView(Context context) {
        super(context);
    }

    public void setShowActionBarUi(boolean show) { }
    public void setConfigRaft(double raft) { }
    public void setTipsAttrs(int size, int color, boolean shadow, int margin, int style) { }
    public void setBottomMargin(int margin) { bottomMargin = margin; }
    public int getBottomMargin() { return bottomMargin; }
    public void useSmallUiStyle() { }
    public void setInteractionListener(InteractionListener2 l) { listener = l; }
}
