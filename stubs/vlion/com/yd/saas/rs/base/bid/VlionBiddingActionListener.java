// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.base.bid;

import android.view.View;

public interface VlionBiddingActionListener {
    void onAdExposure();

    void onAdClick();

    void onAdClose();

    void onAdSkip();

    void onAdShowFailure(int code, String desc);

    void onAdRenderFailure(int code, String desc);

    void onAdRenderSuccess(View view);
}
