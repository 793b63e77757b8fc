/*
 * Keeps a log of load timestamps in milliseconds for each ad unit and SSP pair, and uses it to
 * decide whether that SSP has reached its load cap. recordSspLoad appends the current time to the
 * list under the key adUnitId-sspName. isSspFreqCapped drops timestamps older than the entry's
 * limit in seconds, then compares the remaining count with the entry's count. The map and each
 * list are synchronized wrappers, and both methods also lock them around steps that must stay
 * together.
 */
package ad.sdk

import java.util.Collections
import tech.jalvalor.core_sdk.core.CoreConfig

object FreqCapManager {
    val sspAdLoadFreqCapMap: MutableMap<String, MutableList<Long>> = Collections.synchronizedMap(mutableMapOf())
    /**
     * Returns false when there is no entry for the SSP or no loads recorded, true when count is 0,
     * and true when an error is thrown. Example: with limit 60, count 3 and the time at 100000 ms,
     * the threshold is 40000. Loads at 30000, 50000 and 90000 leave two after pruning, and 2 >= 3
     * is false.
     */
    fun isSspFreqCapped(sspName: String, adUnitInfo: CoreConfig): Boolean {
        return try {
            adUnitInfo.entries.find { it.tag == sspName }?.let { config ->
                if (config.count == 0) true else {
                    val key = "${adUnitInfo.adUnitId}-$sspName"
                    synchronized(sspAdLoadFreqCapMap) { sspAdLoadFreqCapMap[key] }?.let { loadTimes ->
                        // Loads older than the cap window no longer count
                        val threshold = System.currentTimeMillis() - config.limit * 1000L
                        // Holding the list lock makes pruning and the size check a single step
                        // against concurrent adds. Lists only ever shrink here.
                        synchronized(loadTimes) {
                            loadTimes.removeAll { it < threshold }
                            loadTimes.size >= config.count
                        }
                    } ?: false
                }
            } ?: false
        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "SSP_IS_FREQ_CAP_EXCEPTION")
            true
        }
    }
    fun recordSspLoad(sspName: String, adUnitInfo: CoreConfig) {
        try {
            // Uses only the first entry whose tag matches and whose count and limit are both
            // non-negative; if there is no such entry, nothing is recorded.
            adUnitInfo.entries.find { it.tag == sspName && it.count >= 0 && it.limit >= 0 }?.let {
                val key = "${adUnitInfo.adUnitId}-$sspName"
                val freqCapList =
                    synchronized(sspAdLoadFreqCapMap) {
                        // Calling getOrPut inside the map lock means concurrent first loads for
                        // the same key share one list.
                        sspAdLoadFreqCapMap.getOrPut(
                            key
                        ) { Collections.synchronizedList(mutableListOf()) }
                    }
                synchronized(freqCapList) {
                    freqCapList.add(System.currentTimeMillis())
                }
            }
        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "SSP_UPDATE_LOAD_FREQ_CAP_EXCEPTION")
        }
    }
}
