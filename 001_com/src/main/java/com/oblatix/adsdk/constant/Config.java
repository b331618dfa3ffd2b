/*
 * Process-wide mutable flags, all false until some other code assigns them.
 */
package com.oblatix.adsdk.constant;

/**
 * description: 常量配置
 **/
public class Config {

    public static boolean LOGGING;
    public static boolean isIntl;
    public static boolean isTest;

    public Config() {
    }

}
