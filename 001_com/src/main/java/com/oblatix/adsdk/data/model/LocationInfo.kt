/*
 * Carries a location as four nullable parts: country, province, city, area.
 */
package com.oblatix.adsdk.data.model

class LocationInfo(
    var country: String?,
    var province: String?,
    var city: String?,
    var area: String?
)
