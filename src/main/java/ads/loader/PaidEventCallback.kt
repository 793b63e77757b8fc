/*
 * Reports each paid-event value as revenue for the cached ad's unit and SSP.
 */
package ads.loader

import ad.sdk.AdStatsTracker
import ad.sdk.CacheAd

class PaidEventCallback(val cacheAd: CacheAd) : (Double) -> Unit {
    override fun invoke(value: Double) {
        AdStatsTracker.trackRevenue(cacheAd.adUnitInfo.adUnitId, value, cacheAd.ssp)
    }
}
