/*
 * Failure codes the adapters pass to handleFailed, plus the no-ad code 1001 and the 200 ms delay
 * that drive their single reload.
 */
package com.em.ads.supplier.zaixin;

public class ZaixinConst {
    public static final String ZAIXIN_SHOW_FAIL = "zaixin_show_fail";
    public static final String ZAIXIN_LOAD_FAIL = "zaixin_load_fail";
    public static final String ZAIXIN_INIT_FAIL = "zaixin_init_fail";
    public static final String ZAIXIN_SHOW_EMPTY = "zaixin_show_empty";
    public static final String ZAIXIN_LOAD_EMPTY = "zaixin_load_empty";
    public static final String ZAIXIN_RENDER_FAIL = "zaixin_render_fail";
    public static final int ERR_SDK_NOT_INIT = 1001;
    public static final long RETRY_NOT_INIT_DELAY_MS = 200L;
}
