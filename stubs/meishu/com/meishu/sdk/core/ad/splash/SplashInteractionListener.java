// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.loader.InteractionListener;

public interface SplashInteractionListener extends InteractionListener {
    default void onSkip() { }
    default void onTick(long millisUntilFinished) { }
    default void onTimeOver() { }
}
