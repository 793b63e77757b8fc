package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * Written from its caller (AppOpenAdLoader.loadFromSsps), as RewardedInterstitialBidCallback is
 * for the rewarded interstitial: once the bidding SSPs answered, selects again with their bid and
 * with the bidding SSPs included.
 */
class AppOpenBidCallback(
    private val context: Context,
    private val adUnitInfo: CoreConfig,
    private val adRequestId: String,
    private val listener: CrackleAdListener?,
    private val floorPrice: Double,
    private val isRetryLoad: Boolean,
    private val onAdLoaded: () -> Unit,
    private val pollCount: Int,
    private val nextIndex: Int,
    private val adsError: AdsError,
    private val retryCount: Int
) : (AdBid) -> Unit {
    override fun invoke(bid: AdBid) {
        CrackleAppOpenAd.sdkHelper.loadFromSsps(
            context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, onAdLoaded,
            pollCount, nextIndex, bid, true, adsError, retryCount
        )
    }
}
