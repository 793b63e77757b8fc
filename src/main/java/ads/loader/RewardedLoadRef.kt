/*
 * A reload callback that asks the rewarded ad's shared loader for a new load. It uses the ad's
 * context, config, listeners and floor price under a new request id taken from the clock.
 */
package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleRewardedAd

class RewardedLoadRef(private val receiver: CrackleRewardedAd) : () -> Unit {
    override fun invoke() {
        CrackleRewardedAd.loader.loadRewardedAd(
            receiver.context,
            receiver.adUnitInfo,
            System.currentTimeMillis().toString(),
            receiver.listener,
            receiver.rewardListener,
            receiver.floorPrice
        )
    }
}
