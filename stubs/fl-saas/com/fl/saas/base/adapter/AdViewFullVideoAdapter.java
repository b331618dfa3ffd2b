// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.adapter;

public abstract class AdViewFullVideoAdapter extends AdViewAdapter {
    public void showRewardVideo() {
        event("play");
    }
}
