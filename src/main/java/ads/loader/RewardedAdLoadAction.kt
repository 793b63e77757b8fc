/*
 * Deferred start of a rewarded interstitial waterfall: it keeps the request's context, unit,
 * listeners, floor, completion callback and counter, and on invocation hands them to
 * RewardedInterstitialWaterfall.loadFromSsps.
 */
package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class RewardedAdLoadAction(
    private val context: Context,
    private val adUnitInfo: CoreConfig,
    private val adRequestId: String,
    private val adListener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val rewardedFloor: Double,
    private val onLoadComplete: () -> Unit,
    private val counter: Int
) : () -> Unit {
    override fun invoke() {
        // Apart from the stored values, every argument is fixed: fromBid false, two zero integers,
        // an empty AdBid, no API response and internalError as the error.
        RewardedInterstitialWaterfall.loadFromSsps(
            context, adUnitInfo, adRequestId, adListener,
            rewardListener, rewardedFloor, false,
            onLoadComplete, 0, 0, AdBid(),
            false, AdErrors.internalError, counter
        )
    }
}
