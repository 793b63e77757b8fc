/*
 * Shows a cached app-open ad through its SSP, wiring a fresh AppOpenAdListener, a load-complete
 * tracker and a revenue callback.
 */
package ads.loader

import android.app.Activity
import ad.sdk.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.ssp.SSP

class AppOpenAdShowLambda(
    private val activity: Activity,
    private val appOpenAd: CrackleAppOpenAd,
) : (SSP, CacheAd) -> Unit {
    override operator fun invoke(ssp: SSP, cacheAd: CacheAd) {
        // The current time in milliseconds, as a string, serves as this show's unit id for the
        // listener.
        val adUnitId = System.currentTimeMillis().toString()
        // Attempt and maxAttempts of 0 leave the listener's new-round branch unreachable, since 0
        // < -1 is false; the cached ad's SSP serves as both SSP name and placement, and a price
        // string that does not parse counts as 0.0.
        ssp.showAppOpenAd(
            activity,
            cacheAd.ad,
            AppOpenAdListener(
                appOpenAd.floorPrice,
                0,
                0,
                0,
                System.currentTimeMillis(),
                activity,
                adUnitId,
                cacheAd.ssp,
                cacheAd.ssp,
                EmptyCallback,
                cacheAd.adUnitInfo,
                AdBid(),
                appOpenAd.listener,
                true,
                false,
            ),
            LoadCompleteTracker(cacheAd),
            { PriceCallback(cacheAd)(it.toDoubleOrNull() ?: 0.0) }
        )

        // Cleared once the ad has been handed to the SSP.
        appOpenAd.cachedAd = null
    }
}
