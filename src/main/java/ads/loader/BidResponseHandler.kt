/*
 * Callback that turns an auction result back into a waterfall pass: it stores every argument of
 * the original loadFromSspMap call and, when a bid arrives, re-enters loadFromSspMap with that
 * bid.
 */
package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import java.util.concurrent.atomic.AtomicBoolean

class BidResponseHandler(
    private val context: Context,
    private val adFormat: List<AdFormat>,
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
    private val adsError: AdsError,
    private val counter: Int
) : (AdBid) -> Unit {
    override fun invoke(bid: AdBid) {
        // Because apiResponse is true, the re-entered call skips the auction branch and lets
        // bid-capable networks pass the format filter, so this callback does not start another
        // auction.
        CrackleAdView.adLoader.loadFromSspMap(
            context, adFormat, adUnitInfo, adRequestId,
            listener, floor, fromBid, isFirstAdRequest,
            onAdLoaded, onAdFailedToLoad, i, k, bid, apiResponse = true,
            adsError, counter
        )
    }
}
