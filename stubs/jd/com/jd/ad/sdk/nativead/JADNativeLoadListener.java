// Stand-in for the JD (JADYun) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.jd.ad.sdk.nativead;

public interface JADNativeLoadListener {
    void onLoadSuccess();

    void onLoadFailure(int code, String error);
}
