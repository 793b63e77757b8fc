package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Written from its caller (AdRequestHandler.loadAd), as LoadAdsAction is for the banner loader:
 * the ad view's load the frequency cap lets through, a fresh selection from the first SSP.
 */
class ConfigReadyHandler(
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
    private val counter: Int
) : () -> Unit {
    override fun invoke() {
        CrackleAdView.adLoader.loadFromSspMap(
            context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest,
            onAdLoaded, onAdFailedToLoad, 0, 0, AdBid(), false, AdErrors.internalError, counter
        )
    }
}
