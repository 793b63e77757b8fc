/*
 * Continues a rewarded interstitial load once a bid arrives. invoke passes the received AdBid, a
 * true flag and the stored error to RewardedInterstitialWaterfall.loadFromSsps, together with the
 * captured request arguments, attempt, index and retry count.
 */
package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class RewardedInterstitialBidCallback(
    val context: Context, val adUnitInfo: CoreConfig,
    val adRequestId: String, val listener: CrackleAdListener?,
    val rewardListener: CrackleUserRewardListener?,
    val floorPrice: Double, val notifyFailure: Boolean,
    val onAdLoaded: () -> Unit, val attempt: Int, val adIndex: Int,
    val error: AdsError, val retryCount: Int
) : (AdBid) -> Unit {
    /**
     * The fields are fixed at construction, so every invocation of one instance uses the same
     * attempt, index and error.
     */
    override fun invoke(it: AdBid) {
        RewardedInterstitialWaterfall.loadFromSsps(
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
