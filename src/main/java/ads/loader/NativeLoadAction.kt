package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Written from its caller (AdRequestLoader.loadNativeAd), as LoadAdsAction is for the banner: the
 * native load the frequency cap lets through, a fresh selection from the first SSP that tells the
 * listener of failures when enableAdErrorCb is set.
 */
class NativeLoadAction(
    private val context: Context,
    private val adUnitInfo: CoreConfig,
    private val adRequestId: String,
    private val listener: CrackleAdViewAdListener?,
    private val adPrice: Double,
    private val enableAdErrorCb: Boolean,
    private val onAdLoaded: () -> Unit,
    private val onAdFailedToLoad: () -> Unit,
    private val attempt: Int
) : () -> Unit {
    override fun invoke() {
        CrackleAdLoader.requestHelper.requestNativeAds(
            context, adUnitInfo, adRequestId, listener, adPrice, enableAdErrorCb,
            onAdLoaded, onAdFailedToLoad, 0, 0, AdBid(), false, AdErrors.internalError, attempt
        )
    }
}
