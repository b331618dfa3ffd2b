/*
 * Answers the ad SDK's privacy questions. Each permission check returns a flag from
 * OblatixAdDataInstance.privacyConfig, and each identifier comes from
 * OblatixAdDataInstance.applicationInfo, with a null identifier returned as an empty string.
 */
package com.oblatix.adsdk.biz.manager

import com.bytedance.sdk.openadsdk.LocationProvider
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTLocation
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.data.model.LocalInfo

class CsjCustomController : TTCustomController() {
    override fun isCanUseWifiState(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseWifiState
    }

    override fun getMacAddress(): String {
        return OblatixAdDataInstance.applicationInfo.getMacAddress() ?: ""
    }

    override fun isCanUseWriteExternal(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseWriteExternal
    }

    override fun getDevOaid(): String {
        return OblatixAdDataInstance.applicationInfo.getOaid() ?: ""
    }

    override fun isCanUseAndroidId(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseAndroidId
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

    /**
     * Reports whether the installed-app list may be read, taken from isCanUseAppList.
     */
    override fun alist(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseAppList
    }

    /**
     * @return 地理位置参数，取自本地定位信息
     */
    override fun getTTLocation(): LocationProvider? {
        // Latitude and longitude are read from the LocalInfo singleton on each call, so the values
        // stored at call time are passed.
        return TTLocation(LocalInfo.getInstance().getLatitude(), LocalInfo.getInstance().getLongitude())
    }
}
