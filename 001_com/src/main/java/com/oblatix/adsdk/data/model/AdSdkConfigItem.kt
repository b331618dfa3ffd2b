/*
 * Holds two raw configuration strings, both null until assigned.
 */
package com.oblatix.adsdk.data.model

class AdSdkConfigItem {

    /**
     * 键值对
     */
    var configInfo: String? = null

    /**
     * 其他配置
     */
    var otherConfigInfo: String? = null

}
