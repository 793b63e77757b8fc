/*
 * Starts a fresh rewarded interstitial load from the receiver's context, config, listeners and
 * floor price, using the current time in milliseconds as the new request id.
 */
package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

class RewardedInterstitialReloader(private val receiver: CrackleRewardedInterstitialAd) : () -> Unit {
    override fun invoke() {
        RewardedInterstitialWaterfall.loadRewardedInterstitial(
            receiver.context,
            receiver.adUnitInfo,
            System.currentTimeMillis().toString(),
            receiver.listener,
            receiver.rewardListener,
            receiver.floorPrice
        )
    }
}
