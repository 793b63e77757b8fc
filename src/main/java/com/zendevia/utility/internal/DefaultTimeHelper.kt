package com.zendevia.utility.internal

import com.zendevia.utility.TimeHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The system clock, as ISO 8601 strings: UTC ("Z") or with the device's offset.
 */
internal class DefaultTimeHelper : TimeHelper {

    override val nowTimeISO: String
        get() = millisToIso(nowTimeMillis)

    override val nowTimeISOLocal: String
        get() = SimpleDateFormat(LOCAL_PATTERN, Locale.US).format(Date(nowTimeMillis))

    override val nowTimeMillis: Long
        get() = System.currentTimeMillis()

    override fun millisToIso(timestamp: Long): String =
        SimpleDateFormat(UTC_PATTERN, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(timestamp))

    private companion object {
        const val UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        const val LOCAL_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    }
}
