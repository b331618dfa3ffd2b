// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.interfaces;

import com.fl.saas.config.exception.YdError;

public interface AdViewFullVideoListener {
    default void onVideoPrepared() { }
    default void onVideoPlayStart() { }
    default void onAdClicked() { }
    default void onPageDismiss() { }
    default void onAdFailed(YdError error) { }
}
