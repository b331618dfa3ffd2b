// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.adapter;

public abstract class AdViewVideoAdapter extends AdViewAdapter {
    protected abstract void showRewardVideo();

    protected void onRewardEvent() {
        event("reward");
    }
}
