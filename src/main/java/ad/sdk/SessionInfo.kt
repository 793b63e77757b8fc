package ad.sdk

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The key of the current stats section: one section a day.
 */
object SessionInfo {
    fun currentKey(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
