/*
 * Counts exposures and skips for one day, stamped at construction with the date string in the
 * default locale. isToday() compares that string with today's and returns false once the local
 * date changes.
 */
package com.oblatix.adsdk.data.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AdDayActionInfo {

    var exposeCount = 0

    var skipCount = 0

    private var day: String

    init {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = Date()
        day = simpleDateFormat.format(date)
    }

    fun isToday(): Boolean {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = Date()
        return day == simpleDateFormat.format(date)
    }
}
