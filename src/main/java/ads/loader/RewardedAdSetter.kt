/*
 * Stores the given cached ad on the rewarded ad when invoked.
 */
package ads.loader

import ad.sdk.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd

class RewardedAdSetter(val ad: CrackleRewardedAd) : (CacheAd) -> Unit {
    override fun invoke(cacheAd: CacheAd) {
        ad.cachedAd = cacheAd
    }
}
