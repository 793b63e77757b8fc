package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * Written from its caller (AppOpenAdLoader.loadAppOpenAd), as RewardedAdLoadLambda is for the
 * rewarded ad: the app-open load the frequency cap lets through, a fresh selection from the first
 * SSP that tells the listener of failures when isRetryLoad is set.
 */
class LoadFailAction(
    private val context: Context,
    private val adUnitInfo: CoreConfig,
    private val adRequestId: String,
    private val listener: CrackleAdListener?,
    private val floorPrice: Double,
    private val isRetryLoad: Boolean,
    private val onAdLoaded: () -> Unit,
    private val retryCount: Int
) : () -> Unit {
    override fun invoke() {
        CrackleAppOpenAd.sdkHelper.loadFromSsps(
            context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, onAdLoaded,
            0, 0, AdBid(), false, AdErrors.internalError, retryCount
        )
    }
}
