// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;

import stubs.adnet.AdNet;

/** What every loaded Meishu ad shares: placeholder view, price and interaction callbacks. */
public abstract class StandInAd {
    public static final String NETWORK = "meishu";
    protected final Context context;
    protected final String pid;
    protected InteractionListener interactionListener;
    protected boolean shown;
    private View view;

    protected StandInAd(Context context, String pid) {
        this.context = context;
        this.pid = pid;
    }

    /** Null when the slot fills, else the error to report. */
    public static AdErrorInfo load(MsAdSlot slot) {
        String pid = slot == null ? null : slot.pid;
        AdNet.event(NETWORK, "load", pid);
        String error = AdNet.error(pid);
        return error == null ? null : new AdErrorInfo(-1, error);
    }

    protected View view() {
        if (view == null) view = AdNet.view(context, NETWORK, pid, this::clicked, this::closed);
        return view;
    }

    protected void clicked() {
        if (interactionListener != null) interactionListener.onAdClicked();
    }

    protected void closed() {
        if (interactionListener != null) interactionListener.onAdClosed();
    }

    public AdData getData() {
        return new AdData(pid);
    }

    public void setInteractionListener(InteractionListener l) {
        interactionListener = l;
    }

    public boolean isAdValid() {
        return !shown;
    }

    public View getAdView() {
        return view();
    }

    public void showAd(ViewGroup container) {
        shown = true;
        AdNet.show(container, AdNet.countdown(view()));
        AdNet.event(NETWORK, "show", pid);
        if (interactionListener != null) interactionListener.onAdExposure();
    }

    public void showAd(Activity activity) {
        shown = true;
        AdNet.showOver(activity, view());
        AdNet.event(NETWORK, "show", pid);
        if (interactionListener != null) interactionListener.onAdExposure();
    }

    public void showAd() {
        showAd((Activity) context);
    }

    public void destroy() { }
}
