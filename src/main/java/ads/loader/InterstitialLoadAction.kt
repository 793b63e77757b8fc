/*
 * A deferred interstitial load. When invoked, it hands the ad's unit config, floor price and
 * listener to the full-screen cache, together with reload, adapter and setter callbacks bound to
 * the same ad.
 */
package ads.loader

import ad.sdk.FullScreenAdCache
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd

class InterstitialLoadAction(private val interstitialAd: CrackleInterstitialAd, private val adUnitId: String) : () -> Unit {
    override fun invoke() {
        FullScreenAdCache.loadAd(
            interstitialAd.adUnitInfo, interstitialAd.floorPrice, adUnitId,
            interstitialAd.listener, InterstitialLoadRef(interstitialAd),
            InterstitialLoadAdapter(interstitialAd), SetInterstitialAdAction(interstitialAd)
        )
    }
}
