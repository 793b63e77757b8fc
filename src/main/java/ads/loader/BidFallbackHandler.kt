package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Written from its caller (AdRequestHandler.loadFromSspMap), as LoadNextOnFailure is for the
 * banner loader: when no bid came, selects again with the bidding SSPs included and the error.
 */
class BidFallbackHandler(
    private val context: Context,
    private val adFormat: List<AdFormat2>,
    private val adUnitInfo: CoreConfig,
    private val adRequestId: String,
    private val listener: CrackleAdViewAdListener?,
    private val floor: Double,
    private val fromBid: Boolean,
    private val isFirstAdRequest: AtomicBoolean,
    private val onAdLoaded: () -> Unit,
    private val onAdFailedToLoad: () -> Unit,
    private val i: Int,
    private val k: Int,
    private val crackleInAppBid: AdBid,
    private val counter: Int
) : (AdsError) -> Unit {
    override fun invoke(error: AdsError) {
        CrackleAdView.adLoader.loadFromSspMap(
            context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest,
            onAdLoaded, onAdFailedToLoad, i, k, crackleInAppBid, true, error, counter
        )
    }
}
