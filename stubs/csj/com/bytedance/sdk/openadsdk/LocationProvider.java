// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
