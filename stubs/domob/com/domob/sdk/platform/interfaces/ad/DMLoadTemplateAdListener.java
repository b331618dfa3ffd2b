// Stand-in for the Domob ad SDK: called members only; ads are stubs.adnet placeholders.
package com.domob.sdk.platform.interfaces.ad;

public interface DMLoadTemplateAdListener {
    void onSuccess(DMTemplateAd ad);

    void onFailed(int code, String msg);
}
