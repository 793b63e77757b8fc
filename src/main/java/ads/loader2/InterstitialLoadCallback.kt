package ads.loader2

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * The interstitial counterpart of RewardedLoadCallback: records the response, caches the ad under
 * AdFormat2.I, wires revenue reporting, then tells the listener; a load error passes through.
 */
class InterstitialLoadCallback(
    private val ctx: Context,
    private val callbacks: CrackleAdListener,
    private val revenue: Double,
    private val adLoaderHelper: AdLoaderHelper,
    private val expiryTime: Int,
    private val unitId: String,
    private val revenueCallback: (Double) -> Unit
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        AdManager.handleGamAdUnit(ctx, ad.responseInfo.toString())
        AdManager.cacheAd(
            ctx.applicationContext, adLoaderHelper.name,
            AdFormat2.I, ad, if (expiryTime > 0) expiryTime else 230,
            unitId, CrackleAd(revenue, 0, 0)
        )
        ad.setOnPaidEventListener { revenueCallback(it.valueMicros * 1.0 / 1000000) }
        callbacks.onAdLoaded()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        AdManager.handleGamAdUnit(ctx, adError.responseInfo.toString())
        callbacks.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }
}
