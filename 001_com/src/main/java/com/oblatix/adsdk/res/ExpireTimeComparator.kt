/*
 * Orders ads by expireTime, earliest first, using compareValues.
 */
package com.oblatix.adsdk.res

import com.oblatix.adsdk.data.model.AdvertisementInfo

internal class ExpireTimeComparator : Comparator<AdvertisementInfo> {
    override fun compare(o1: AdvertisementInfo, o2: AdvertisementInfo): Int {
        return compareValues(o1.expireTime, o2.expireTime)
    }
}
