/*
 * Supplies the JADPrivateController privacy decisions and device data. Location and phone-state
 * checks follow privacyConfig, and identifiers come from applicationInfo, with null turned into an
 * empty string.
 */
package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.util.AdSdkManager
import com.jd.ad.sdk.bl.initsdk.JADPrivateController
import com.jd.ad.sdk.dl.baseinfo.JADLocation

class JdPrivateController : JADPrivateController() {
    override fun isCanUseLocation(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUseLocation
    }

    override fun getLocation(): JADLocation {
        // The radius is passed along with the coordinates, and all three are read from the
        // LocalInfo singleton.
        return JADLocation(LocalInfo.getInstance().latitude, LocalInfo.getInstance().longitude, LocalInfo.getInstance().radius)
    }

    override fun isCanUsePhoneState(): Boolean {
        return OblatixAdDataInstance.privacyConfig.isCanUsePhoneState
    }

    override fun getImei(): String {
        return OblatixAdDataInstance.applicationInfo.getImei() ?: ""
    }

    override fun getOaid(): String {
        return OblatixAdDataInstance.applicationInfo.getOaid() ?: ""
    }

    override fun isCanUseIP(): Boolean {
        // Always true, with no privacy flag consulted; getIP returns an empty string when
        // AdSdkManager.getNetIP gives null.
        return true
    }

    override fun getIP(): String {
        return AdSdkManager.getNetIP() ?: ""
    }

}
