// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubixnow.adtype.banner.api;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;

public interface UMNBannerListener {
    void onAdLoadSuccess(UMNAdInfo info);

    void onError(UMNError error);

    void onAdExposure();

    void onAdClicked();

    void onAdDismiss();
}
