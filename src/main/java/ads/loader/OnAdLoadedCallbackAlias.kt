package ads.loader

import ad.sdk.FullScreenAdCache
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd

/**
 * Written from its caller (RewardedLoadAdapter), as InterstitialLoadAction is for the interstitial:
 * once a rewarded ad loaded, tops the ad unit's cache up again under the same request id.
 */
class OnAdLoadedCallbackAlias(private val rewardedAd: CrackleRewardedAd, private val adUnitId: String) : () -> Unit {
    override fun invoke() {
        FullScreenAdCache.loadAd(
            rewardedAd.adUnitInfo, rewardedAd.floorPrice, adUnitId,
            rewardedAd.listener, RewardedLoadRef(rewardedAd),
            RewardedLoadAdapter(rewardedAd), RewardedAdSetter(rewardedAd)
        )
    }
}
