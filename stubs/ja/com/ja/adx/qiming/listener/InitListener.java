// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.listener;

import com.ja.adx.qiming.ad.error.Error;

public interface InitListener {
    default void onInitFinished() { }

    default void onInitFailed(Error error) { }
}
