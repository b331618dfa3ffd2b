/*
 * Pause and resume hooks for a splash ad's lifecycle.
 */
package com.em.ads.core.splash;

public interface SplashLifeCallback {
    void onPause();

    void onResume();

}
