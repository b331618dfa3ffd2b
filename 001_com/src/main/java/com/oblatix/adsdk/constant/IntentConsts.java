/*
 * Intent extra keys, each prefixed with the package name so they cannot clash with extras other
 * code puts on the same Intent.
 */
package com.oblatix.adsdk.constant;

public class IntentConsts {

    private static final String PACKAGE_NAME = "com.oblatix.adsdk";

    /**
     * 位置
     */
    public static final String EXTRA_POSITION = PACKAGE_NAME + ".EXTRA_POSITION";
    /**
     * web页面，返回上一级页面
     */
    public static final String EXTRA_WEBVIEW_GOBACK = PACKAGE_NAME + ".EXTRA_WEBVIEW_GOBACK";

    /**
     * Title text for the opened page.
     */
    public static final String EXTRA_TITLE = PACKAGE_NAME + ".EXTRA_TITLE";
    /**
     * webView加载url
     */
    public static final String EXTRA_URL = PACKAGE_NAME + ".EXTRA_URL";
    public static final String EXTRA_POST_DATA = PACKAGE_NAME + ".EXTRA_POST_DATA";
    public static final String EXTRA_WEBVIEW_HEADER = PACKAGE_NAME + ".EXTRA_WEBVIEW_HEADER";

}
