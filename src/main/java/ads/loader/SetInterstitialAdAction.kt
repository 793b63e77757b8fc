/*
 * Invoking it assigns the given CacheAd to the bound interstitial ad's cachedAd, replacing
 * whatever value that property held before.
 */
package ads.loader

import ad.sdk.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd

class SetInterstitialAdAction: (CacheAd) -> Unit {
    private var interstitialAd: CrackleInterstitialAd? = null
    override fun invoke(cacheAd: CacheAd) {
        interstitialAd?.cachedAd = cacheAd
    }

    constructor(interstitialAd: CrackleInterstitialAd) {
        this.interstitialAd = interstitialAd
    }
}
