/*
 * Listener for native express ads that adds render-failed and render-success events to the base ad
 * listener callbacks.
 */
package com.em.ads.core.nati;

import com.em.ads.itf.BaseADListener;

public interface EmNativeExpressListener extends BaseADListener {

    /**
     * 渲染失败
     */
    void onAdRenderFailed();

    /**
     * 渲染成功
     */
    void onAdRenderSuccess();
}
