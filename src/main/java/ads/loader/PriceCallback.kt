/*
 * Reports a price for a cached ad as revenue, keyed by the ad's unit id and SSP name.
 */
package ads.loader

import ad.sdk.AdStatsTracker
import ad.sdk.CacheAd

class PriceCallback(private val cacheAd: CacheAd) : (Double) -> Unit {
    override operator fun invoke(price: Double) {
        AdStatsTracker.trackRevenue(
            cacheAd.adUnitInfo.adUnitId,
            price,
            cacheAd.ssp
        )
    }
}
