/*
 * Shows an interstitial that is already cached, through the SSP that supplied it. A fresh
 * listener, a load-complete tracker and a price callback are wired to the cached entry, and the
 * show call is made with the given activity.
 */
package ads.loader

import ad.sdk.CacheAd
import android.app.Activity
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.ssp.SSP

class InterstitialShowAction(
    private val activity: Activity,
    private val interstitialAd: CrackleInterstitialAd
) : (SSP, CacheAd) -> Unit {
    override fun invoke(ssp: SSP, cacheAd: CacheAd) {
        val network = activity
        val adUnitInfo = cacheAd.adUnitInfo
        // The request id and the request time both come from the current clock, so they reflect
        // the moment of showing, not the original load.
        val adRequestId = System.currentTimeMillis().toString()
        val listener = interstitialAd.listener
        val floorPrice = interstitialAd.floorPrice
        val requestTime = System.currentTimeMillis()
        // The price arrives as text, and any value that cannot be parsed is reported as 0.0. The
        // listener gets zero for position, total count and reload attempt, because a cached show
        // is not part of a waterfall.
        ssp.showInterstitialAd(
            network, cacheAd.ad,
            InterstitialAdListener(
                floorPrice, 0, 0, 0,
                requestTime, network, adRequestId,
                cacheAd.ssp, cacheAd.ssp, EmptyCallback,
                adUnitInfo, cacheAd.inHouseInfo, AdBid(),
                listener, true, false
            ),
            LoadCompleteTracker(cacheAd), { PriceCallback(cacheAd)(it.toDoubleOrNull() ?: 0.0) }
        )
        // The ad drops its activity reference as soon as the show call has been issued.
        interstitialAd.activity = null
    }
}
