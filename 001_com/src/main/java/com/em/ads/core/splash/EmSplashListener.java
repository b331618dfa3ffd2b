/*
 * A splash ad listener that adds nothing to the base ad callbacks.
 */
package com.em.ads.core.splash;

import com.em.ads.itf.BaseADListener;

public interface EmSplashListener extends BaseADListener {

}
