package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Written from its caller (AdRequestLoader.requestBannerAds), as BidResponseHandler is for the ad
 * view: once the bidding SSPs answered, selects again with their bid and with the bidding SSPs
 * included.
 */
class BidLoadFailure(
    private val context: Context,
    private val adFormat: List<AdFormat2>,
    private val adUnitInfo: CoreConfig,
    private val adRequestId: String,
    private val listener: CrackleAdViewAdListener?,
    private val adPrice: Double,
    private val enableAdErrorCb: Boolean,
    private val isFirstAdRequest: AtomicBoolean,
    private val onAdLoaded: () -> Unit,
    private val onAdFailedToLoad: () -> Unit,
    private val attempt: Int,
    private val startFrom: Int,
    private val adsError: AdsError,
    private val hbFailRetry: Int
) : (AdBid) -> Unit {
    override fun invoke(bid: AdBid) {
        CrackleAdLoader.requestHelper.requestBannerAds(
            context, adFormat, adUnitInfo, adRequestId, listener, adPrice, enableAdErrorCb, isFirstAdRequest,
            onAdLoaded, onAdFailedToLoad, attempt, startFrom, bid, true, adsError, hbFailRetry
        )
    }
}
