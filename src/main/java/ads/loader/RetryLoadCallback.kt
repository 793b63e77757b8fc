package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Written from its caller (RewardedAdLoader.loadRewardedAd), as AppOpenLoadCallback is for the
 * app-open ad: the silent load the frequency cap runs once its window has passed.
 */
class RetryLoadCallback(
    private val context: Context,
    private val adUnitInfo: CoreConfig,
    private val adRequestId: String,
    private val listener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val floorPrice: Double,
    private val onAdLoaded: () -> Unit,
    private val retryCount: Int
) : () -> Unit {
    override fun invoke() {
        CrackleRewardedAd.loader.selectAndLoad(
            context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice, false,
            onAdLoaded, 0, 0, AdBid(), false, AdErrors.internalError, retryCount
        )
    }
}
