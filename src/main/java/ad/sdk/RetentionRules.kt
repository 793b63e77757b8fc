package ad.sdk

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * How long stored stats sections (one a day, keyed yyyyMMdd) are kept.
 */
object RetentionRules {
    /** Whether the section of that day is less than the given number of days old. */
    fun isRetained(days: Int, key: String): Boolean {
        val day = runCatching { SimpleDateFormat("yyyyMMdd", Locale.US).parse(key) }.getOrNull()
            ?: return false
        return System.currentTimeMillis() - day.time < TimeUnit.DAYS.toMillis(days.toLong())
    }
}
