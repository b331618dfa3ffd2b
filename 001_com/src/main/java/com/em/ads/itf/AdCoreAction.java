/*
 * Load-only, show, load-and-show and destroy actions for an ad.
 */
package com.em.ads.itf;

public interface AdCoreAction {

    public void loadOnly();

    public void show();

    public void loadAndShow();

    public void destroy();

}
