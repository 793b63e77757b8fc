/*
 * Sends each revenue amount to AdStatsTracker under the cached ad's ad unit id and its ssp value.
 */
package ads.loader

import ad.sdk.AdStatsTracker
import ad.sdk.CacheAd

class ReportValueAction: (Double) -> Unit {
    private var adResult: CacheAd? = null
    override fun invoke(revenue: Double) {
        AdStatsTracker.trackRevenue(adResult!!.adUnitInfo.adUnitId, revenue, adResult!!.ssp)
    }

    constructor(adResult: CacheAd) {
        this.adResult = adResult
    }
}
