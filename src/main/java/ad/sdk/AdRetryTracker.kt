package ad.sdk

import java.util.Collections

/**
 * Written from its callers (ads/loader): counts the failed parallel SSP loads of one ad request, so
 * the request fails once all of its parallel loads have failed.
 */
object AdRetryTracker {
    private val failures: MutableMap<String, Int> = Collections.synchronizedMap(mutableMapOf())

    fun increment(adRequestId: String) {
        synchronized(failures) { failures[adRequestId] = (failures[adRequestId] ?: 0) + 1 }
    }

    fun count(adRequestId: String): Int = failures[adRequestId] ?: 0

    fun reset(adRequestId: String) {
        failures.remove(adRequestId)
    }
}
