package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Written from its caller (AdRequestLoader.loadBannerAd), as AdViewLoadCallback is for the ad
 * view: the silent banner load the frequency cap runs once its window has passed.
 */
class BannerLoadTask(
    private val context: Context,
    private val adFormat: List<AdFormat2>,
    private val adUnitInfo: CoreConfig,
    private val adRequestId: String,
    private val listener: CrackleAdViewAdListener?,
    private val adPrice: Double,
    private val onAdLoaded: () -> Unit,
    private val onAdFailedToLoad: () -> Unit,
    private val attempt: Int
) : () -> Unit {
    override fun invoke() {
        CrackleAdLoader.requestHelper.requestBannerAds(
            context, adFormat, adUnitInfo, adRequestId, listener, adPrice, false, AtomicBoolean(false),
            onAdLoaded, onAdFailedToLoad, 0, 0, AdBid(), false, AdErrors.internalError, attempt
        )
    }
}
