package ads.loader2

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.core.AdType
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Forwards clicks, impressions and load failures for banners; a loaded banner's view is cached for
 * the show before the load is signalled.
 */
class BannerAdListener(
    private val ctx: Context,
    private val callbacks: CrackleAdViewAdListener,
    private val adView: AdManagerAdView,
    private val adLoaderHelper: AdLoaderHelper,
    private val adType: AdType,
    private val revenue: Double,
    private val expiryTime: Int,
    private val adUnitIdentifier: String,
    private val onAdImpressionCallback: () -> Unit
) : AdListener() {
    /** A non-positive expiry falls back to 55 minutes, as for the network's native ads. */
    override fun onAdLoaded() {
        AdManager.cacheAd(
            ctx.applicationContext, adLoaderHelper.name, adType, listOf(adView),
            if (expiryTime > 0) expiryTime else 55, adUnitIdentifier, CrackleAd(revenue, 0, 0)
        )
        callbacks.onAdLoaded()
    }

    override fun onAdClicked() {
        callbacks.onAdClicked()
    }

    /**
     * Response info is recorded before the error code and message are forwarded unchanged.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        AdManager.handleGamAdUnit(ctx, adError.responseInfo.toString())
        callbacks.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }

    override fun onAdImpression() {
        onAdImpressionCallback.invoke()
    }
}
