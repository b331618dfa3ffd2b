/*
 * Answers the KsCustomController privacy questions. Each can-use check maps to a flag in
 * OblatixAdDataInstance.privacyConfig, and each identifier comes from applicationInfo, with null
 * turned into an empty string.
 */
package com.oblatix.adsdk.biz.manager

import android.location.Location
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.data.model.LocalInfo
import com.kwad.sdk.api.KsCustomController

class KsCustomControllerImpl : KsCustomController() {
    override fun getImeis(): Array<String>? {
        // Always null; the single IMEI is supplied through getImei instead.
        return null
    }

    override fun getLocation(): Location? {
        // Returned as is, so a null location reaches the SDK unchanged.
        return LocalInfo.getInstance().location
    }

    override fun getImei(): String {
        return OblatixAdDataInstance.applicationInfo.getImei() ?: ""
    }

    override fun getMacAddress(): String {
        return OblatixAdDataInstance.applicationInfo.getMacAddress() ?: ""
    }

    override fun getOaid(): String {
        return OblatixAdDataInstance.applicationInfo.getOaid() ?: ""
    }

    override fun getInstalledPackages(): List<String>? {
        // The package list comes from OblatixAdConfigManager; whether the SDK may read it is
        // decided by canReadInstalledPackages.
        return OblatixAdConfigManager.getInstalledPackages()
    }

    override fun getAndroidId(): String {
        return OblatixAdDataInstance.applicationInfo.getAndroidId() ?: ""
    }

    override fun canUseNetworkState(): Boolean {
        // Always true, independent of privacyConfig.
        return true
    }

    override fun canReadLocation(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseLocation
    }

    override fun canUseOaid(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseOaid
    }

    override fun canUseMacAddress(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseMacAddress
    }

    override fun canUsePhoneState(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUsePhoneState
    }

    override fun canUseStoragePermission(): Boolean {
        // Storage permission is mapped to the write-external flag.
        return OblatixAdDataInstance.privacyConfig.isCanUseWriteExternal
    }

    override fun canReadInstalledPackages(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseAppList
    }
}
