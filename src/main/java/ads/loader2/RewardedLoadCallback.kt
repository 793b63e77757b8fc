/*
 * Handles the outcome of a rewarded ad load the same way as the rewarded interstitial callback,
 * but caches under format R. Response info goes to AdManager.handleGamAdUnit first. A loaded ad is
 * cached and its paid events are wired before onAdLoaded is signalled, and a failure becomes an
 * AdsError with the network's code and message.
 */
package ads.loader2

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class RewardedLoadCallback(
    private val ctx: Context,
    private val callbacks: CrackleAdListener,
    private val revenue: Double,
    private val adLoaderHelper: AdLoaderHelper,
    private val expiryTime: Int,
    private val unitId: String,
    private val revenueCallback: (Double) -> Unit
) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        AdManager.handleGamAdUnit(ctx, ad.responseInfo.toString())
        val ca = CrackleAd(revenue, 0, 0)
        // A non-positive expiryTime falls back to 230: 0 becomes 230, while 60 stays 60.
        AdManager.cacheAd(
            ctx.applicationContext, adLoaderHelper.name,
            AdFormat2.R, ad, if (expiryTime > 0) expiryTime else 230,
            unitId, ca
        )
        ad.setOnPaidEventListener { revenueCallback(it.valueMicros * 1.0 / 1000000) }
        callbacks.onAdLoaded()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        AdManager.handleGamAdUnit(ctx, adError.responseInfo.toString())
        callbacks.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }
}
