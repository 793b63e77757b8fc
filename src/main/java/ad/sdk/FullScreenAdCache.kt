/*
 * Tracks full-screen ad state per ad unit and decides, for a load or a show, which ads held in
 * AdUtils.cacheAd to use. Two private maps hold the state: ids already handed out, and a per-unit
 * counter that is read as loads under way. loadAd passes the frequency check first, then gathers
 * cached ads and either serves one through AdUtils.loadCachedAd or tops the cache up to the unit's
 * target count. showAd shows an ad it is given, or otherwise searches the cache the same way.
 * Errors in the list, load and show paths are logged under a fixed tag instead of being thrown.
 */
package ad.sdk

import android.app.Activity
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

internal object FullScreenAdCache {
    /**
     * Returns false the first time an id is seen and records it, then true for that id while its
     * entry stays; check and insert share the map's lock, so two concurrent callers cannot both
     * get false.
     */
    fun checkAndMarkReturnedId(adUnitId: String): Boolean {
        synchronized(fullScreenAdReturnedIdMap) {
            try {
                // Entries whose value is false are dropped first, so such an id counts as not yet
                // returned; iterating the entries also needs the map's lock, which the enclosing
                // block holds.
                fullScreenAdReturnedIdMap.entries.removeAll { !it.value }
            } catch (th: Throwable) {
                ErrorLogger.log(th.toString(), "IS_FULL_SCREEN_AD_EXCEPTION")
            }
            val containsKey = fullScreenAdReturnedIdMap.containsKey(adUnitId)
            if (!containsKey) {
                fullScreenAdReturnedIdMap[adUnitId] = true
            }
            return containsKey
        }
    }

    /**
     * A missing id starts at 0, so the first call stores 1.
     */
    fun incrementFullScreenCounter(adUnitId: String) {
        synchronized(fullScreenAdCounterMap) {
            val current = fullScreenAdCounterMap[adUnitId] ?: 0
            fullScreenAdCounterMap[adUnitId] = current + 1
        }
    }

    /** Loads of the unit under way (AdUtils.getNumberOfLoadingAd); never below zero. */
    fun getFullScreenCounter(adUnitId: String): Int =
        synchronized(fullScreenAdCounterMap) { (fullScreenAdCounterMap[adUnitId] ?: 0).coerceAtLeast(0) }

    /**
     * The returned value is not clamped: at 0 this stores and returns -1, the getter then reports
     * 0, and a following increment brings the count back to 0, not 1.
     */
    fun decrementFullScreenCounter(adUnitId: String): Int {
        synchronized(fullScreenAdCounterMap) {
            val current = fullScreenAdCounterMap[adUnitId] ?: 0
            val updated = current - 1
            fullScreenAdCounterMap[adUnitId] = updated
            return updated
        }
    }

    /**
     * Matches ads of the same placement and unit at or above minEcpm, and widens to any unit of
     * the placement only when none match. Example: with minEcpm 1.0, the unit holding one ad at
     * 0.5 and another unit of the placement holding one at 2.0, the callback gets 1 and that
     * second ad.
     */
    internal fun getCachedAdList(
        adUnitInfo: CoreConfig,
        minEcpm: Double,
        callback: (numberOfCachedAd: Int, cachedAdList: List<CacheAd>) -> Unit
    ) {
        try {
            synchronized(AdUtils.cacheAd) {
                val cachedAdList = AdUtils.cacheAd.filter {
                    it.adUnitInfo.placementId == adUnitInfo.placementId &&
                            it.adUnitInfo.adUnitId == adUnitInfo.adUnitId &&
                            it.crackleAd.eCpm >= minEcpm
                }.ifEmpty {
                    AdUtils.cacheAd.filter {
                        it.adUnitInfo.placementId == adUnitInfo.placementId &&
                                it.crackleAd.eCpm >= minEcpm
                    }
                }
                // The callback runs while AdUtils.cacheAd is still locked, so anything it does,
                // including loads started by loadAd, happens under that lock; an exception it
                // throws is logged below.
                callback(cachedAdList.size, cachedAdList.toList())
            }
        } catch (th: Throwable) {
            ErrorLogger.log(th.toString(), "AD_CACHE_LIST_EXCEPTION")
        }
    }

    internal fun loadAd(
        adUnitInfo: CoreConfig,
        minEcpm: Double,
        adRequestId: String,
        crackleAdListener: CrackleAdListener?,
        loadAndCacheAd: () -> Unit,
        loadAndReturnAd: (String) -> Unit,
        setCachedAd: (CacheAd) -> Unit
    ) {
        try {
            // If any step throws, it is logged and no load is started. A unit at its frequency cap
            // refuses the load (the listener hears it) rather than hand over a cached ad.
            FrequencyCapper.enforceFrequencyCap(adUnitInfo, null, crackleAdListener, true, AtomicBoolean(true), {}) {
            getCachedAdList(adUnitInfo, minEcpm, object : (Int, List<CacheAd>) -> Unit {
                override fun invoke(numberOfCachedAd: Int, cachedAdList: List<CacheAd>) {
                    try {
                        // numberOfCachedAd is zero only when no ad of the whole placement reaches
                        // minEcpm, because getCachedAdList widens its search before calling back.
                        val isBiddingAdLoaded = AdUtils.isBiddingAdLoaded(adUnitInfo, cachedAdList)
                        // A loaded bidding ad is served from the cache with offset -1, and no
                        // top-up happens; so is a load with no ad of the unit cached, which then
                        // loads one and returns it (its listener hears the outcome).
                        if (isBiddingAdLoaded || numberOfCachedAd == 0) {
                            AdUtils.loadCachedAd(
                                adUnitInfo = adUnitInfo,
                                offset = -1,
                                loadAndCacheAd = loadAndCacheAd,
                                loadAndReturnAd = loadAndReturnAd,
                                onAdLoaded = { setCachedAd(it); crackleAdListener?.onAdLoaded() },
                                logAdRequestId = adRequestId,
                                isBiddingCachedAd = true,
                                minEcpm = minEcpm
                            )
                            return
                        }
                        // The unit's ads stay cached for the show, which takes the best one.
                        crackleAdListener?.onAdLoaded()
                        // Top-up example: a target of 3 with one ad cached and one loading gives
                        // 2, so loadAndCacheAd runs once; at 3 or more nothing is started. Ads of
                        // other units picked up by the placement fallback count toward the cached
                        // number too.
                        val totalAdUnitCount = AdUtils.getNumberOfAd(adUnitInfo)
                        val loadedAdCount = numberOfCachedAd + AdUtils.getNumberOfLoadingAd(
                            adUnitInfo, isFullScreen = true
                        )
                        if (loadedAdCount < totalAdUnitCount) {
                            val execTimes = totalAdUnitCount - loadedAdCount
                            repeat(execTimes) {
                                loadAndCacheAd()
                            }
                        }
                    } catch (th: Throwable) {
                        ErrorLogger.log(th.toString(), "LOAD_AD_FULL_SCREEN_EXCEPTION")
                    }
                }
            })
            }
        } catch (th: Throwable) {
            ErrorLogger.log(th.toString(), "LOAD_AD_FULL_SCREEN_EXCEPTION")
        }
    }

    internal fun showAd(
        activity: Activity,
        cachedAd: CacheAd?,
        adUnitInfo: CoreConfig,
        minEcpm: Double,
        crackleAdListener: CrackleAdListener?,
        loadAndCacheAd: () -> Unit,
        showOnSsp: (ssp: SSP, cacheAd: CacheAd) -> Unit,
    ) {
        try {
            if (cachedAd != null) {
                // The show uses the SSP stored under the ad's ssp key; when none is registered,
                // the listener gets internalError and nothing is shown.
                val ssp = synchronized(AdUtils.sspMap) { AdUtils.sspMap[cachedAd.ssp] }
                if (ssp != null) {
                    showOnSsp(ssp, cachedAd)
                } else {
                    crackleAdListener?.onAdFailedToShow(AdErrors.internalError)
                }
            } else {
                // Without a handed ad, the cache is searched with the same unit-then-placement
                // rule and the result goes to ShowAdCallback.
                getCachedAdList(
                    adUnitInfo, minEcpm,
                    ShowAdCallback(
                        adUnitInfo = adUnitInfo,
                        activity = activity,
                        minEcpm = minEcpm,
                        crackleAdListener = crackleAdListener,
                        loadAndCacheAd = loadAndCacheAd,
                        showOnSsp = showOnSsp,
                    )
                )
            }
        } catch (th: Throwable) {
            ErrorLogger.log(th.toString(), "SHOW_AD_FULL_SCREEN_EXCEPTION")
        }
    }

    /**
     * Callers here also lock this map explicitly; synchronizedMap guards on the map itself, so
     * that lock makes check-then-put and iteration over the entries one step.
     */
    private val fullScreenAdReturnedIdMap: MutableMap<String, Boolean> = Collections.synchronizedMap(mutableMapOf<String, Boolean>())

    /**
     * Locked the same way, so each read and store of a count happens as one step.
     */
    private val fullScreenAdCounterMap: MutableMap<String, Int> = Collections.synchronizedMap(mutableMapOf<String, Int>())
}
