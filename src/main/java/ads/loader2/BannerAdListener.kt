package ads.loader2

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Forwards clicks, impressions and load failures for banners; banner load success is not signalled
 * from here.
 */
class BannerAdListener(
    private val ctx: Context,
    private val callbacks: CrackleAdViewAdListener,
    private val onAdImpressionCallback: () -> Unit
) : AdListener() {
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
