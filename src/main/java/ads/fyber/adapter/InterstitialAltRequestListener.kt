/*
 * Receives the outcome of the request started by InterstitialLoadAltAction. On success it stores
 * the spot in AdManager as format I, together with the bid price and the configured ad unit id,
 * and then reports the load. On failure it destroys the spot and passes the SDK error on to the
 * listener.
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

class InterstitialAltRequestListener(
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
        // The constructor's spot is destroyed, not the adSpot argument, so a failed request leaves
        // nothing cached.
        spot.destroy()
        // The enum ordinal becomes the error code and its name becomes the message.
        listener.onAdFailedToLoad(
            error = AdsError(
                code = errorCode.ordinal,
                message = errorCode.name
            )
        )
    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
        // The bid price passed to the load action travels with the cached ad.
        val ad = CrackleAd(price, 0, 0)
        // Caching happens before onAdLoaded, so the ad is already stored when the listener reacts.
        // A cacheTtl of zero or less falls back to 230; for example, 0 gives 230 and 600 stays
        // 600.
        AdManager.cacheAd(
            context = context.applicationContext,
            sspName = webView.name,
            adType = AdFormat.I,
            data = spot,
            expirationTime = if (cacheTtl > 0) cacheTtl else 230,
            adUnitId = configId,
            adStatus = ad
        )

        listener.onAdLoaded()
    }

}
