/*
 * Failure codes OblatixSplashAdapter passes to handleFailed for failed init, empty or failed
 * loads, and a show with no ready ad.
 */
package com.em.ads.supplier.oblatix;

public class OblatixConst {

    public static final String OBLATIX_INIT_FAIL = "oblatix_init_fail";
    public static final String OBLATIX_LOAD_EMPTY = "oblatix_load_empty";
    public static final String OBLATIX_LOAD_FAIL = "oblatix_load_fail";
    public static final String OBLATIX_RENDER_FAIL = "oblatix_render_fail";
    public static final String OBLATIX_SHOW_EMPTY = "oblatix_show_empty";

}
