/*
 * The error callback of a bidding round. It resumes the rewarded interstitial search with the bid
 * error as the failure to report, carrying the original request's state through unchanged.
 */
package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * shouldNotify is passed on as localCall, and requestSequence as the reload attempt.
 */
class RewardedRetryOnError(
    private val context: Context,
    private val adUnitInfo: CoreConfig,
    private val adRequestId: String,
    private val adListener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val bidFloor: Double,
    private val shouldNotify: Boolean,
    private val onAdLoaded: () -> Unit,
    private val retryCount: Int,
    private val position: Int,
    private val inAppBid: AdBid,
    private val requestSequence: Int,
) : (AdsError) -> Unit {
    /**
     * Passing true for biddingDone stops loadFromSsps from starting another bid round. It also
     * lets bid-capable SSPs pass its support filter.
     */
    override fun invoke(error: AdsError) {
        RewardedInterstitialWaterfall.loadFromSsps(
            context, adUnitInfo, adRequestId, adListener, rewardListener, bidFloor, shouldNotify,
            onAdLoaded, retryCount, position, inAppBid, true, error, requestSequence
        )
    }
}
