package com.oblatix.adsdk.biz.manager

import android.location.Location
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.data.model.LocalInfo
import com.kwad.sdk.api.KsCustomController

/**
 * Every can* flag comes from the privacy config except network state, which is always allowed.
 * Identifier getters return empty strings for null values.
 */
class KsCustomControllerImpl : KsCustomController() {
    override fun getImeis(): Array<String>? {
        // Always null; only the single getImei value is supplied.
        return null
    }

    override fun getLocation(): Location? {
        // Returns null when LocalInfo has no location.
        return LocalInfo.getInstance().location
    }

    override fun getImei(): String {
        return OblatixAdDataInstance.getApplicationInfo().imei ?: ""
    }

    override fun getMacAddress(): String {
        return OblatixAdDataInstance.getApplicationInfo().macAddress ?: ""
    }

    override fun getOaid(): String {
        return OblatixAdDataInstance.getApplicationInfo().oaid ?: ""
    }

    override fun getInstalledPackages(): List<String> {
        return OblatixAdConfigManager.getInstalledPackages()
    }

    override fun getAndroidId(): String {
        return OblatixAdDataInstance.getApplicationInfo().androidId ?: ""
    }

    override fun canUseNetworkState(): Boolean {
        return true
    }

    override fun canReadLocation(): Boolean {
        return OblatixAdDataInstance.getPrivacyConfig().isCanUseLocation
    }

    override fun canUseOaid(): Boolean {
        return OblatixAdDataInstance.getPrivacyConfig().isCanUseOaid
    }

    override fun canUseMacAddress(): Boolean {
        return OblatixAdDataInstance.getPrivacyConfig().isCanUseMacAddress
    }

    override fun canUsePhoneState(): Boolean {
        return OblatixAdDataInstance.getPrivacyConfig().isCanUsePhoneState
    }

    override fun canUseStoragePermission(): Boolean {
        // Storage permission is mapped to isCanUseWriteExternal.
        return OblatixAdDataInstance.getPrivacyConfig().isCanUseWriteExternal
    }

    override fun canReadInstalledPackages(): Boolean {
        return OblatixAdDataInstance.getPrivacyConfig().isCanUseAppList
    }
}
