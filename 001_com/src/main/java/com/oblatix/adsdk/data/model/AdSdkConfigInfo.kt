/*
 * Holds parsed SDK configuration: key-value maps, a package list, two replace-info strings and two
 * boolean flags, which stay null or false until set.
 */
package com.oblatix.adsdk.data.model

class AdSdkConfigInfo {

    /**
     * 其他配置字符串map
     */
    var otherConfig: Map<String, String>? = null

    /**
     * sdk初始化配置字符串map
     */
    var config: Map<String, String>? = null

    /**
     * 包名对象list
     */
    var appList: List<PackageName>? = null

    /**
     * 多点替换url地址数组
     */
    var replaceInfos: String? = null

    /**
     *  DP数据上报url地址数组
     */
    var dpReplaceInfos: String? = null

    /**
     * YS请求标志
     */
    var adYsFlag = false

    /**
     * 三方平台请求标志
     */
    var adThirdFlag = false

}
