package com.oblatix.adsdk.app

import android.location.Location

/**
 * 隐私数据配置接口(用于判断获取隐私数据 的权限)
 */
interface OblatixPrivacyConfig {

    /**
     * 是否勾选 app应用列表 该权限选项
     */
    val isCanUseAppList: Boolean get() = true

    /**
     * 是否勾选 电话状态 该权限选项
     */
    val isCanUsePhoneState: Boolean get() = true

    /**
     * 是否勾选 WIFI状态 该权限选项
     */
    val isCanUseWifiState: Boolean get() = true

    /**
     * 是否勾选 android id 该权限选项
     */
    val isCanUseAndroidId: Boolean get() = true

    /**
     * 是否勾选 mac地址 该权限选项
     */
    val isCanUseMacAddress: Boolean get() = true

    /**
     * 是否勾选 位置信息 该权限选项
     */
    val isCanUseLocation: Boolean get() = true

    /**
     * 是否勾选 应用信息 该权限选项
     */
    val isCanUseMark: Boolean get() = true

    /**
     * 是否勾选 google advertising id 该权限选项
     */
    val isCanUseGaid: Boolean get() = true

    /**
     * 是否勾选 oaid 该权限选项
     */
    val isCanUseOaid: Boolean get() = true

    /**
     * 是否勾选 本地存储 该权限选项
     */
    val isCanUseWriteExternal: Boolean get() = true

    /**
     * 获取 应用app包名列表
     */
    val appList: List<String>? get() = null

    /**
     * 获取 国际移动设备身份码
     */
    val imei: String get() = ""

    /**
     * google advertising id
     */
    val gaid: String get() = ""

    /**
     * android id
     */
    val androidId: String get() = ""

    /**
     * android oaid
     */
    val oaid: String get() = ""

    /**
     * mac 地址
     */
    val macAddress: String get() = ""

    /**
     * 获取 位置信息
     */
    val location: Location? get() = null
}
