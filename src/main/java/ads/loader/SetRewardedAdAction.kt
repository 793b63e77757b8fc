/*
 * Invoking it assigns the given CacheAd to the bound rewarded ad's cachedAd, replacing whatever
 * value that property held before.
 */
package ads.loader

import ad.sdk.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

class SetRewardedAdAction: (CacheAd) -> Unit {
    private var rewardedAd: CrackleRewardedInterstitialAd? = null
    override fun invoke(cacheAd: CacheAd) {
        rewardedAd?.cachedAd = cacheAd
    }

    constructor(rewardedAd: CrackleRewardedInterstitialAd) {
        this.rewardedAd = rewardedAd
    }
}
