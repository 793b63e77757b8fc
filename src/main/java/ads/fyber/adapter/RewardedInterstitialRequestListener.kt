/*
 * Processes the result of a request made by RewardedInterstitialLoadAction. On success the spot is
 * cached in AdManager as format RI, together with the price and the ad unit id, and then the
 * listener is told the ad loaded. On failure the spot is destroyed and the SDK error code is
 * forwarded.
 */
package ads.fyber.adapter

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat2 as AdFormat
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class RewardedInterstitialRequestListener(
    private val price: Double,
    private val context: Context,
    private val webView: MraidWebView,
    private val spot: InneractiveAdSpot,
    private val cacheTtl: Int,
    private val configId: String,
    private val listener: CrackleAdListener,
) : InneractiveAdSpot.RequestListener {

    override fun onInneractiveFailedAdRequest(
        adSpot: InneractiveAdSpot,
        errorCode: InneractiveErrorCode
    ) {
        // Releases the constructor's spot and ignores the adSpot argument, so nothing from a
        // failed request stays cached.
        spot.destroy()
        // The enum's ordinal and name become the error code and message.
        listener.onAdFailedToLoad(
            error = AdsError(
                code = errorCode.ordinal,
                message = errorCode.name
            )
        )
    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
        // The bid price from the load action is kept with the cached ad.
        val ad = CrackleAd(price, 0, 0)
        // The ad is cached before onAdLoaded, so it can already be fetched when the listener is
        // called. Non-positive cacheTtl values fall back to 230; for example, 0 gives 230 and 45
        // stays 45.
        AdManager.cacheAd(
            context = context.applicationContext,
            sspName = webView.name,
            adType = AdFormat.RI,
            data = spot,
            expirationTime = if (cacheTtl > 0) cacheTtl else 230,
            adUnitId = configId,
            adStatus = ad
        )
        listener.onAdLoaded()
    }

}
