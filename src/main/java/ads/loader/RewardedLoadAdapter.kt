package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleRewardedAd

class RewardedLoadAdapter(
    val receiver: CrackleRewardedAd,
) : (String) -> Unit {
    /**
     * adUnitId is the ad unit id to load. Context, config, both listeners and price come from the
     * receiver, and the loaded callback gets the same id.
     */
    override operator fun invoke(adUnitId: String) {
        CrackleRewardedAd.loader.loadRewardedAd(
            receiver.context,
            receiver.adUnitInfo,
            adUnitId,
            receiver.listener,
            receiver.rewardListener,
            receiver.floorPrice,
            true,
            OnAdLoadedCallbackAlias(receiver, adUnitId)
        )
    }
}
