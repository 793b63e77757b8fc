package com.zendevia.player.pager.livestreamplayer.internal.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToLong

internal class TimeHelper {

    companion object {
        const val MILLIS_IN_SECOND = 1000
        const val SECONDS_IN_MINUTE = 60
        const val MINUTES_IN_HOUR = 60
        const val HOURS_IN_DAY = 24
        const val DAYS_IN_WEEK = 7
        private const val MAX_NUMBER_OF_DECIMALS = 1e6

        private const val DEFAULT_TIME_ZONE = "UTC"
        private const val NOW_LOCALE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"
    }

    fun currentTime(): Long = Calendar.getInstance().time.time

    fun tomorrowTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, 1)
        return calendar.time.time
    }

    fun dayAfterTomorrowTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, 2)
        return calendar.time.time
    }

    fun nextHourTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, 1)
        return calendar.time.time
    }

    fun nextWeekTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, 7)
        return calendar.time.time
    }

    private fun toSeconds(millis: Long): Double = millis / MILLIS_IN_SECOND.toDouble()

    /**
     * Rounds seconds to six decimals. Example: 1234567 ms gives 1234.567 s, times 1e6 is
     * 1234567000, which exceeds Int range, so the product is rounded to a Long to keep any
     * input above about 2147483 ms exact.
     */
    fun millisToSecondsAndMicrosecondsPrecision(millis: Long): Double =
        (toSeconds(millis) * MAX_NUMBER_OF_DECIMALS).roundToLong() / MAX_NUMBER_OF_DECIMALS

    fun parseUTCDate(date: String): Date? {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps digit parsing independent of the device locale.
        val nowDateFormat = SimpleDateFormat(NOW_LOCALE_TIME_PATTERN, Locale.US)
        // The trailing 'Z' is a literal in the pattern, so the UTC zone must be set explicitly or
        // parsing would use the device zone.
        nowDateFormat.timeZone = TimeZone.getTimeZone(DEFAULT_TIME_ZONE)
        var parsedDate: Date? = null
        try {
            // SSSSSS is read as a millisecond count, so the fraction is cut to its first three
            // digits before parsing.
            parsedDate = nowDateFormat.parse(date.replace(Regex("(\\.\\d{3})\\d+"), "\$1"))
        } catch (parseException: ParseException) {
            // Do nothing
        }
        // Null when the text does not match the pattern.
        return parsedDate
    }
}
