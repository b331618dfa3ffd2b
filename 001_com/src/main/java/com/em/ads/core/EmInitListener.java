package com.em.ads.core;

/**
 * Both callbacks run on the thread that called EmAds.init.
 */
public interface EmInitListener {
    void onSuccess();

    /**
     * @param e 失败原因
     */
    void onFail(Exception e);
}
