/*
 * Callback that records an impression for the cached ad's unit and SSP, with no request params.
 */
package ads.loader

import ad.sdk.AdStatsTracker
import ad.sdk.CacheAd

class LoadCompleteTracker(private val adInfo: CacheAd) : () -> Unit {
    override fun invoke() {
        AdStatsTracker.trackImpression(
            adInfo.adUnitInfo.adUnitId,
            adRequestParams = null,
            sspName = adInfo.ssp
        )
    }
}
