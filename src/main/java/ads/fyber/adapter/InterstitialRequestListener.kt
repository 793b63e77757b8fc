/*
 * Handles the response to a request started by InterstitialLoadAction. A successful response
 * caches the spot in AdManager as format AO, with the price and the ad unit id, and then notifies
 * the listener. A failed response destroys the spot and reports the SDK error code.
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

class InterstitialRequestListener(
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
        // The stored spot, not the adSpot argument, is released before the failure is reported.
        spot.destroy()
        // The code is the enum's ordinal and the message is its name, so both follow the SDK
        // enum's order and naming.
        listener.onAdFailedToLoad(
            error = AdsError(
                code = errorCode.ordinal,
                message = errorCode.name
            )
        )
    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
        // The price given to the load action is wrapped here so the cache entry carries it.
        val ad = CrackleAd(price, 0, 0)
        // The cache entry is written before onAdLoaded fires. Any cacheTtl of zero or below
        // becomes 230; for example, -5 gives 230 and 120 stays 120.
        AdManager.cacheAd(
            context = context.applicationContext,
            sspName = webView.name,
            adType = AdFormat.AO,
            data = spot,
            expirationTime = if (cacheTtl > 0) cacheTtl else 230,
            adUnitId = configId,
            adStatus = ad
        )
        listener.onAdLoaded()
    }

}
