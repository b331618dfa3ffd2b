/*
 * Callbacks to the app for ad success, failure with an EmAdError, exposure, click and close.
 */
package com.em.ads.itf;

import com.em.ads.model.consts.EmAdError;

public interface BaseADListener {

    public void onAdSucceed();

    public void onAdFailed(EmAdError adError);

    public void onAdExposure();

    public void onAdClicked();

    void onAdClose();

}
