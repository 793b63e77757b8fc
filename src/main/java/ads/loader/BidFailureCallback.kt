package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Written from its caller (RewardedAdLoader.selectAndLoad), as RewardedInterstitialBidCallback is
 * for the rewarded interstitial: once the bidding SSPs answered, selects again with their bid and
 * with the bidding SSPs included.
 */
class BidFailureCallback(
    val context: Context, val adUnitInfo: CoreConfig,
    val adRequestId: String, val listener: CrackleAdListener?,
    val rewardListener: CrackleUserRewardListener?,
    val floorPrice: Double, val notifyFailure: Boolean,
    val onAdLoaded: () -> Unit, val attempt: Int, val adIndex: Int,
    val error: AdsError, val retryCount: Int
) : (AdBid) -> Unit {
    override fun invoke(it: AdBid) {
        CrackleRewardedAd.loader.selectAndLoad(
            context,
            adUnitInfo,
            adRequestId,
            listener,
            rewardListener,
            floorPrice,
            notifyFailure,
            onAdLoaded,
            attempt,
            adIndex,
            it,
            true,
            error,
            retryCount
        )
    }
}
