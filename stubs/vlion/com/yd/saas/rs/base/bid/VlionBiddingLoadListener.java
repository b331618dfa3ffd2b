// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.base.bid;

import com.yd.saas.rs.base.natives.VlionNativeAdvert;

public interface VlionBiddingLoadListener {
    void onAdLoadSuccess(double bidPrice);

    void onAdLoadSuccess(VlionNativeAdvert advert);

    void onAdLoadFailure(int code, String desc);
}
