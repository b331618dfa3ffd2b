/*
 * Failure codes given as the first argument to handleFailed; FeisuoBannerAdapter passes INIT_FAIL,
 * LOAD_FAIL, SHOW_EMPTY and SHOW_FAIL.
 */
package com.em.ads.supplier.feisuo;

public class FeisuoConst {
    public static final String FEISUO_INIT_FAIL = "feisuo_init_fail";
    public static final String FEISUO_LOAD_EMPTY = "feisuo_load_empty";
    public static final String FEISUO_LOAD_FAIL = "feisuo_load_fail";
    public static final String FEISUO_RENDER_FAIL = "feisuo_render_fail";
    public static final String FEISUO_SHOW_EMPTY = "feisuo_show_empty";
    public static final String FEISUO_SHOW_FAIL = "feisuo_show_fail";
}
