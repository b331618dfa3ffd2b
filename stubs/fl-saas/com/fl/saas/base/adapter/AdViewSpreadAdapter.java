// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class AdViewSpreadAdapter extends AdViewAdapter {
    private ShowIn show;

    public interface ShowIn {
        void show(ViewGroup container);
    }

    /** A splash fetched without showing: show runs when the media shows it (showSpread). */
    protected void onSpreadLoadedEvent(View view, Runnable show) {
        onSpreadLoadedEvent(view, (ViewGroup container) -> show.run());
    }

    protected void onSpreadLoadedEvent(View view, ShowIn show) {
        this.show = show;
        onLoadedEvent(view);
    }

    public void showSpread(ViewGroup container) {
        if (show != null) show.show(container);
    }
}
