/*
 * Collects per-session ad counters and timings in memory, under the current session key, then the
 * ad unit id, then the SSP name. Each track method does a quick check on the caller's thread and
 * hands the matching record method to a single-thread executor. Calls made through the track
 * methods therefore change the shared lists one at a time, in the order they were submitted. In
 * stats, only the request, SSP-request and launch-time paths create missing groups and entries,
 * and only the SSP-request path creates SSP events. Load, duration, revenue and impression updates
 * do nothing unless an earlier request has already created the path. In-house clicks and
 * impressions are counted in a separate list keyed by label.
 */
package ad.sdk

import ad.sdk.ErrorLogger.logError
import ad.sdk.FrequencyCapper.frequencyCaps
import ad.sdk.SessionInfo.currentKey
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.ConfigGroup
import tech.jalvalor.core_sdk.core.SessionData
import tech.jalvalor.core_sdk.core.SettingsItem
import tech.jalvalor.core_sdk.core.SettingsList
import tech.jalvalor.core_sdk.core.Stats
import tech.jalvalor.core_sdk.core.Record
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlin.math.min

object AdStatsTracker {
    /**
     * recordLaunchTime subtracts this from the current time, so while it is still 0 the recorded
     * launch time is the raw epoch milliseconds.
     */
    val appStartTime = AtomicLong(0)
    /**
     * The record tasks read this when they run, not when they are submitted, so replacing it
     * before queued tasks finish sends their writes to the new object.
     */
    var stats = SessionData()
    var inHouseStats = SettingsList()
    /**
     * Holds the ad unit ids whose launch time has already been counted once.
     */
    val adUnitShownList: MutableList<String> =
        Collections.synchronizedList(mutableListOf())
    /**
     * A single worker thread runs the submitted tasks one after another in submission order.
     */
    val executor = Executors.newSingleThreadExecutor()

    fun trackLoadDuration(
        startTime: Long, adUnitId: String, sspName: String,
    ) {
        if (adUnitId.isEmpty()) return
        // runCatching only catches a failure to submit, such as a rejection after shutdown. An
        // exception thrown inside the task is stored in the discarded Future and is never logged.
        runCatching {
            executor.submit {
                recordLoadDuration(startTime, adUnitId, sspName)
            }
        }.onFailure {
            logError(it.toString(), "SET_FAILED_TO_LOAD_DATA_EXCEPTION")
        }
    }

    fun recordLoadDuration(startTime: Long, adUnitId: String, sspName: String) {
        // The duration is measured when the task runs, so any time spent waiting in the executor
        // queue is added to it.
        val duration = System.currentTimeMillis() - startTime

        // The quadruple holds the sum, the count, the maximum and the minimum. For example,
        // durations of 120 and 80 give 200, 2, 120 and 80, provided the minimum starts above both
        // values.
        stats.items.firstOrNull { it.title == currentKey() }
            ?.entries?.firstOrNull { it.key == adUnitId }
            ?.events?.firstOrNull { it.label == sspName }?.secondary?.let { sec ->
                sec.first += duration
                sec.second += 1
                sec.third = max(sec.third, duration)
                sec.fourth = min(sec.fourth, duration)
            }
    }

    fun trackLoaded(
        startTime: Long, adUnitId: String, isUpperBound: Boolean, sspName: String,
    ) {
        if (adUnitId.isEmpty()) return
        runCatching {
            executor.submit {
                recordLoaded(startTime, adUnitId, isUpperBound, sspName)
            }
        }.onFailure {
            logError(it.toString(), "SET_LOADED_DATA_EXCEPTION")
        }
    }

    fun recordLoaded(
        startTime: Long, adUnitId: String, isUpperBound: Boolean, sspName: String,
    ) {
        val duration = System.currentTimeMillis() - startTime

        stats.items.firstOrNull { it.title == currentKey() }
            ?.entries?.firstOrNull { it.key == adUnitId }?.let { entry ->
                entry.upperBound.second += 1
                if (isUpperBound) entry.lowerBound.second += 1

                entry.events.firstOrNull { it.label == sspName }?.let {
                    it.tertiary.second += 1
                    if (isUpperBound) it.quaternary.second += 1
                    it.primary.let { prim ->
                        prim.first += duration
                        prim.second += 1
                        prim.third = max(prim.third, duration)
                        prim.fourth = min(prim.fourth, duration)
                    }
                }
            }
    }

    fun trackLaunchTime(adUnitId: String) {
        if (adUnitId.isEmpty()) return
        runCatching {
            executor.submit {
                recordLaunchTime(adUnitId)
            }
        }.onFailure {
            logError(it.toString(), "SET_LAUNCH_TIME_DATA_EXCEPTION")
        }
    }

    fun recordLaunchTime(adUnitId: String) {
        val key = currentKey()
        // For example, with appStartTime at 1000 and a current time of 4500, launchTime is 3500.
        val launchTime = System.currentTimeMillis() - appStartTime.get()

        // If the group or entry is missing, it is created here, so this path can start a new tree
        // for the session key.
        val section = stats.items.find { it.title == key } ?: ConfigGroup(key).also {
            stats.items.add(it)
        }

        val entry = section.entries.find { it.key == adUnitId } ?: AdConfig2(adUnitId).also {
            section.entries.add(it)
        }

        // The launch time is counted only for the first show of each ad unit
        synchronized(adUnitShownList) {
            if (!adUnitShownList.contains(adUnitId)) {
                adUnitShownList.add(adUnitId)
                entry.limits.let { time ->
                    time.first += launchTime
                    time.second += 1
                    time.third = max(time.third, launchTime)
                    time.fourth = min(time.fourth, launchTime)
                }
            }
        }

        // Unlike the launch-time quadruple, this counter goes up on every call, including repeat
        // shows.
        entry.lowerBound.first += 1
    }

    fun trackRevenue(adUnitId: String, revenue: Double, sspName: String) {
        if (adUnitId.isEmpty()) return
        runCatching {
            executor.submit {
                recordRevenue(adUnitId, revenue, sspName)
            }
        }.onFailure {
            logError(it.toString(), "SET_REVENUE_DATA_EXCEPTION")
        }
    }

    fun recordRevenue(adUnitId: String, revenue: Double, sspName: String) {
        // Revenue is summed into ratio, with count as the number of calls. For example, 0.5 and
        // then 0.25 give a ratio of 0.75 and a count of 2, on both the entry and the SSP event.
        stats.items.firstOrNull { it.title == currentKey() }
            ?.entries?.firstOrNull { it.key == adUnitId }?.let { entry ->
                entry.ratio += revenue
                entry.count += 1

                entry.events.firstOrNull { it.label == sspName }?.let {
                    it.ratio += revenue
                    it.count += 1
                }
            }
    }

    fun trackSspRequest(adUnitId: String, sspName: String, isUpperBound: Boolean) {
        if (adUnitId.isEmpty()) return
        runCatching {
            executor.submit {
                recordSspRequest(adUnitId, sspName, isUpperBound)
            }
        }.onFailure {
            logError(it.toString(), "SET_SSP_REQUEST_DATA_EXCEPTION")
        }
    }

    fun recordSspRequest(adUnitId: String, sspName: String, isUpperBound: Boolean) {
        val key = currentKey()

        val section = stats.items.find { it.title == key } ?: ConfigGroup(key).also {
            stats.items.add(it)
        }

        val entry = section.entries.find { it.key == adUnitId } ?: AdConfig2(adUnitId).also {
            section.entries.add(it)
        }

        // This is the only place where SSP events are created. Per-SSP load, duration, revenue and
        // impression updates depend on it having run first.
        val event = entry.events.find { it.label == sspName } ?: Stats(sspName).also {
            entry.events.add(it)
        }

        // The first slot counts requests; the isUpperBound flag also counts the request in
        // quaternary.
        event.tertiary.first += 1
        if (isUpperBound) event.quaternary.first += 1
    }

    fun trackRequest(adUnitId: String) {
        if (adUnitId.isEmpty()) return
        runCatching {
            executor.submit {
                recordRequest(adUnitId)
            }
        }.onFailure {
            logError(it.toString(), "SET_REQUEST_DATA_EXCEPTION")
        }
    }

    fun recordRequest(adUnitId: String) {
        val key = currentKey()

        val section = stats.items.find { it.title == key } ?: ConfigGroup(key).also {
            stats.items.add(it)
        }

        val entry = section.entries.find { it.key == adUnitId } ?: AdConfig2(adUnitId).also {
            section.entries.add(it)
        }

        // This counts requests for the ad unit. Its second and third slots are filled later by
        // recordLoaded and recordImpression.
        entry.upperBound.first += 1
    }

    fun trackClick(sspName: String, adRequestParams: AdRequestParams?) {
        // Only in-house clicks are recorded, meaning an empty SSP name with non-null params. The
        // ad unit id is not checked here.
        if (sspName == "" && adRequestParams != null) {
            runCatching {
                executor.submit {
                    recordClick(adRequestParams)
                }
            }.onFailure {
                logError(it.toString(), "SET_CLICK_DATA_EXCEPTION")
            }
        }
    }

    fun recordClick(adRequestParams: AdRequestParams) {
        val inHouseConfigItem =
            inHouseStats.items.find { it.label == adRequestParams.label }
                ?: SettingsItem(adRequestParams.label).also {
                    inHouseStats.items.add(it)
                }
        // For each in-house label, limit counts clicks and priority counts impressions.
        inHouseConfigItem.limit++
    }

    fun trackImpression(
        adUnitId: String, adRequestParams: AdRequestParams?, sspName: String,
    ) {
        if (adUnitId.isEmpty()) return
        runCatching {
            executor.submit {
                recordImpression(sspName, adRequestParams, adUnitId)
            }
        }.onFailure {
            logError(it.toString(), "SET_IMPRESSION_DATA_EXCEPTION")
        }
    }

    fun recordImpression(sspName: String, adRequestParams: AdRequestParams?, adUnitId: String) {
        if (sspName == "" && adRequestParams != null) {
            val inHouseConfigItem =
                inHouseStats.items.find { it.label == adRequestParams.label }
                    ?: SettingsItem(adRequestParams.label).also {
                        inHouseStats.items.add(it)
                    }
            inHouseConfigItem.priority++
            val now = System.currentTimeMillis()
            // Impression timestamps are kept for in-house frequency capping
            if (adRequestParams.impressions > 0 && adRequestParams.clicks > 0) {
                runCatching {
                    // The list lock is taken before any record lock, which keeps the lock order
                    // the same for every caller in this method.
                    synchronized(frequencyCaps) {
                        val rec =
                            frequencyCaps.entries.find { it.name == adRequestParams.label }

                        // An existing record for the label gets the timestamp appended. Otherwise
                        // a new record starts with just this timestamp.
                        rec?.let { synchronized(it) { it.ids.add(now) } } ?: frequencyCaps.entries.add(
                            Record(
                                adRequestParams.label, mutableListOf(now),
                            ),
                        )
                    }
                }.onFailure {
                    logError(it.toString(), "IN_HOUSE_FREQ_CAP_EXCEPTION")
                }
            }
        }

        // This runs for every impression, in-house or not. It increments the third slot on both
        // entry quadruples and both event quadruples, whatever the isUpperBound flag was on load.
        stats.items.firstOrNull { it.title == currentKey() }
            ?.entries?.firstOrNull { it.key == adUnitId }?.let { entry ->
                entry.upperBound.third += 1
                entry.lowerBound.third += 1
                entry.events.firstOrNull { it.label == sspName }?.let {
                    it.tertiary.third += 1
                    it.quaternary.third += 1
                }
            }
    }
}
