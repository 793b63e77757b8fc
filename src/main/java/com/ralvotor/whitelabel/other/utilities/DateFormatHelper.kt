/*
 * Formats an epoch-millisecond timestamp with a new SimpleDateFormat built from the given pattern,
 * using the device's default locale and time zone.
 */
package com.ralvotor.whitelabel.other.utilities

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

object DateFormatHelper {
    fun formatDate(dateTime: Long, pattern: String): String {
        val sdf: DateFormat = SimpleDateFormat(pattern)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dateTime
        return sdf.format(calendar.time)
    }
}
