/*
 * Formats epoch milliseconds as year-month-day hour:minute:second text on a 24-hour clock, in the
 * default time zone, through one shared formatter.
 */
package com.fenvorix.app.tally.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    private val sdf = SimpleDateFormat("", Locale.CHINA)


    fun formatDateTime(timestamp: Long): String = sdf.run {
        applyPattern("yyyy-MM-dd HH:mm:ss")
        format(Date(timestamp))
    }

}
