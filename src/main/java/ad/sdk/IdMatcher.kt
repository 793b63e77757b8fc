package ad.sdk

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Whether a stats section (keyed by its day, see SessionInfo) lies within the last altId days.
 */
object IdMatcher {
    fun matches(altId: Int, name: String): Boolean = try {
        val format = SimpleDateFormat("yyyyMMdd", Locale.US)
        val today = format.parse(SessionInfo.currentKey())!!.time
        val day = format.parse(name)!!.time
        val daysAgo = TimeUnit.MILLISECONDS.toDays(today - day)
        daysAgo in 0 until altId
    } catch (e: Throwable) {
        false
    }
}
