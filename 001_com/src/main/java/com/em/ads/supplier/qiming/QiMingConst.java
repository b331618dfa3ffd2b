/*
 * Error-code strings that the QiMing adapters pass to handleFailed, grouped by stage: SDK init, ad
 * load (failed or empty) and show or render.
 */
package com.em.ads.supplier.qiming;

public class QiMingConst {
    /**********  init错误码 **********/
    public static final String QIMING_INIT_FAIL = "qiming_init_fail";
    /**********  load错误码 **********/
    public static final String QIMING_LOAD_FAIL = "qiming_load_fail";
    public static final String QIMING_LOAD_EMPTY = "qiming_load_empty";
    /**********  show错误码 **********/
    public static final String QIMING_SHOW_EMPTY = "qiming_show_empty";
    public static final String QIMING_RENDER_FAIL = "qiming_render_fail";
}
