package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleRewardedAd

class RewardedLoadAdapter(
    val receiver: CrackleRewardedAd,
) : (String) -> Unit {
    /**
     * p1 is the ad unit id to load. Context, config, both listeners and price come from the
     * receiver, and the loaded callback gets the same id.
     */
    override operator fun invoke(p1: String) {
        CrackleRewardedAd.loader.loadRewardedAd(
            receiver.context,
            receiver.adUnitInfo,
            p1,
            receiver.listener,
            receiver.rewardListener,
            receiver.floorPrice,
            true,
            OnAdLoadedCallbackAlias(receiver, p1)
        )
    }
}
