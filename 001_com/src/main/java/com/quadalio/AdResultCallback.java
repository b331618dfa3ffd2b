/*
 * Adds two int getters and onResult, taking an AdInfo and an untyped List, to AdListener3.
 */
package com.quadalio;

import java.util.List;

public interface AdResultCallback extends AdListener3 {
    int getTimeoutMillis();

    int getMaxCount();

    void onResult(AdInfo info, List bestAds);

}
