/*
 * Keeps per-ad-unit timestamp lists in a shared Batch and uses them to cap how often ads load.
 * recordImpression appends the current time to the record whose name matches the ad unit id,
 * creating that record on first use. enforceFrequencyCap and isInHouseFrequencyCapped first prune
 * expired timestamps from that record, then compare the remaining count with the unit's limit.
 * When enforceFrequencyCap finds the cap reached, it reports a failure to the listeners and may
 * schedule a delayed reset; otherwise it runs onUnderCap. Lookups lock frequencyCaps, and edits to
 * a record's list lock that record.
 */
package ad.sdk

import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.Batch
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.Record
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

object FrequencyCapper {
    /**
     * Shared by all three checks. Records are matched by their name against the ad unit id.
     */
    var frequencyCaps = Batch()

    fun resetRequestFlagAndCache(
        isAdRequestInitiated: AtomicBoolean,
        cacheFunc: (() -> Unit)
    ) {
        // The flag is cleared before cacheFunc runs, so a request started from cacheFunc can set
        // it again.
        isAdRequestInitiated.set(false)
        cacheFunc.invoke()
    }

    fun recordImpression(
        adUnitInfo: CoreConfig
    ) {
        // A negative widthPx skips recording entirely.
        if (adUnitInfo.widthPx < 0) return

        val currentTime = System.currentTimeMillis()

        try {
            synchronized(frequencyCaps) {
                // Timestamps are only ever appended, so each list stays in time order with the
                // oldest first.
                frequencyCaps.entries.find {
                    it.name == adUnitInfo.adUnitId
                }?.let { record ->
                    synchronized(record) { record.ids.add(currentTime) }
                } ?: run {
                    frequencyCaps.entries.add(
                        Record(
                            name = adUnitInfo.adUnitId,
                            ids = mutableListOf(currentTime)
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "UPDATE_FREQ_CAP_EXCEPTION")
        }
    }

    fun enforceFrequencyCap(
        adUnitInfo: CoreConfig,
        crackleAdViewAdListener: CrackleAdViewAdListener?,
        crackleAdListener: CrackleAdListener?,
        notifyListeners: Boolean,
        isAdRequestInitiated: AtomicBoolean,
        cacheFunc: (() -> Unit),
        onUnderCap: (() -> Unit)
    ) {
        try {
            val currentTime = System.currentTimeMillis()
            // heightPx is treated as seconds and turned into milliseconds: 30 gives 30000.
            val expiryTime = adUnitInfo.heightPx * 1000L

            val entry = synchronized(frequencyCaps) {
                frequencyCaps.entries.find { it.name == adUnitInfo.adUnitId }
            }

            entry?.let {
                synchronized(it) {
                    it.ids.removeAll(
                        ExpiredTimestampRemover(
                            currentTime,
                            expiryTime
                        )
                    )
                }
            }

            // A widthPx of -1 means no cap. Otherwise the pruned count is compared with the limit:
            // with a limit of 3 and three timestamps left, the unit counts as capped.
            if (adUnitInfo.widthPx != -1 && (entry?.ids?.size ?: 0) >= adUnitInfo.widthPx) {
                val oldestId = entry?.ids?.firstOrNull() ?: currentTime

                // This is the time until the oldest timestamp leaves the window. With a 60000 ms
                // window and the oldest 20000 ms old, the reset runs after 40000 ms.
                val playbackDelay = expiryTime - (currentTime - oldestId)

                // compareAndSet lets only one caller schedule the reset until
                // resetRequestFlagAndCache clears the flag again.
                if (
                    AdUtils.isRequestAllowed(adUnitInfo) &&
                    isAdRequestInitiated.compareAndSet(false, true)
                ) {
                    AdUtils.handler.postDelayed(
                        { resetRequestFlagAndCache(isAdRequestInitiated, cacheFunc) },
                        playbackDelay
                    ) // Schedule a reset after expiry
                }

                // Listeners are told only when notifyListeners is true. The early return skips
                // onUnderCap either way.
                if (notifyListeners) {
                    crackleAdViewAdListener?.onAdFailedToLoad(AdErrors.frequencyCappingReached)
                    crackleAdListener?.onAdFailedToLoad(AdErrors.frequencyCappingReached)
                }

                return
            }

            // onUnderCap runs only when the cap is not reached.
            onUnderCap()
        } catch (e: Throwable) {
            // Any exception, including one thrown by onUnderCap, is logged and not rethrown.
            ErrorLogger.log(e.toString(), "CHECK_FREQ_CAP_EXCEPTION")
        }
    }

    // Returns true if the in-house ad unit has reached its frequency cap
    fun isInHouseFrequencyCapped(
        inHouseInfo: AdRequestParams
    ): Boolean {
        return try {
            val currentTime = System.currentTimeMillis()
            // windowSeconds is in seconds, so 10 becomes 10000 ms.
            val expiryTime = inHouseInfo.windowSeconds * 1000L

            val entry = synchronized(frequencyCaps) {
                frequencyCaps.entries.find { it.name == inHouseInfo.adUnitId }
            }

            entry?.let {
                synchronized(it) {
                    it.ids.removeAll(ExpiredInHouseTimestampRemover(currentTime, expiryTime))
                }
            }

            // -1 means no limit
            if (inHouseInfo.frequencyLimit == -1) return false

            (entry?.ids?.size ?: 0) >= inHouseInfo.frequencyLimit
        } catch (e: Throwable) {
            // A check that throws counts as not capped.
            ErrorLogger.log(e.toString(), "CHECK_IN_HOUSE_FREQ_CAP_EXCEPTION")
            false
        }
    }
}
