/*
 * Handles the outcome of a rewarded interstitial load. On success the ad is cached under unitId as
 * format RI and its paid events are forwarded as currency amounts; only then is the caller told it
 * loaded. On failure the network's code and message are passed on as an AdsError. Both paths first
 * hand the response info to AdManager.handleGamAdUnit.
 */
package ads.loader2

import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class RewardedInterstitialLoadCallback(
    private val ctx: Context,
    private val callbacks: CrackleAdListener,
    private val revenue: Double,
    private val adLoaderHelper: AdLoaderHelper,
    private val expiryTime: Int,
    private val unitId: String,
    private val revenueCallback: (Double) -> Unit
) : RewardedInterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        AdManager.handleGamAdUnit(ctx, ad.responseInfo.toString())
        val ca = CrackleAd(revenue, 0, 0)
        // A non-positive expiryTime falls back to 230, against 55 for native ads; -1 becomes 230.
        AdManager.cacheAd(
            ctx.applicationContext, adLoaderHelper.name,
            AdFormat2.RI, ad, if (expiryTime > 0) expiryTime else 230,
            unitId, ca
        )
        // valueMicros is divided by one million, so 150000 micros reports 0.15.
        ad.setOnPaidEventListener { adValue: AdValue ->
            revenueCallback(adValue.valueMicros * 1.0 / 1000000)
        }
        callbacks.onAdLoaded()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        AdManager.handleGamAdUnit(ctx, adError.responseInfo.toString())
        callbacks.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }
}
