// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubixnow.adtype.splash.api;

import com.ubixnow.core.bean.UMNAdInfo;

public class UMNSplashInfo extends UMNAdInfo {
    public UMNSplashInfo(String slotId, int price) {
        super(slotId, price);
    }
}
