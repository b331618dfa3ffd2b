// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.loader;

public interface InteractionListener {
    default void onAdClicked() { }
    default void onAdClosed() { }
    default void onAdExposure() { }
}
