/*
 * Gives UMNPrivacyConfig its privacy settings. Permission checks read
 * OblatixAdDataInstance.privacyConfig, and data getters read applicationInfo, LocalInfo or
 * OblatixAdConfigManager.
 */
package com.oblatix.adsdk.biz.manager

import android.location.Location
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.data.model.LocalInfo
import com.ubixnow.core.api.UMNPrivacyConfig

class UbixNowPrivacyConfig:UMNPrivacyConfig() {
    override fun isCanUseMacAddress(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseMacAddress
    }

    override fun getMacAddress(): String {
        return OblatixAdDataInstance.applicationInfo.getMacAddress() ?: ""
    }

    // wifi state permission
    override fun isW(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseWifiState
    }

    override fun isCanUseWriteExternal(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseWriteExternal
    }

    // oaid permission
    override fun isO(): Boolean {
        // Returns false on every call without reading privacyConfig.
        return false
    }

    // android id
    override fun getA(): String? {
        // Unlike most getters here, a null Android id is returned as null rather than as an empty
        // string.
        return OblatixAdDataInstance.applicationInfo.getAndroidId()
    }

    override fun getDevImei(): String {
        return OblatixAdDataInstance.applicationInfo.getImei() ?: ""
    }

    override fun isCanUsePhoneState(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUsePhoneState
    }

    override fun isCanUseLocation(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseLocation
    }

    override fun appList(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseAppList
    }

    override fun getAppList(): List<String>? {
        // Whether this list may be read is reported separately by appList.
        return OblatixAdConfigManager.getInstalledPackages()
    }

    override fun getLocation(): Location? {
        return LocalInfo.getInstance().location
    }

    // android id permission
    override fun isA(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseAndroidId
    }

    // oaid
    override fun getO(): String? {
        // A null OAID is passed through as null.
        return OblatixAdDataInstance.applicationInfo.getOaid()
    }
}
