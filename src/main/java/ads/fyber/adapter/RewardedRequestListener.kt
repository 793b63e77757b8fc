/*
 * Receives the result of a request made by RewardedLoadAction. A success caches the spot in
 * AdManager as format R, with the price and the ad unit id, and then reports the load. A failure
 * destroys the spot and forwards the SDK error.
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

class RewardedRequestListener(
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
        // The spot from the constructor is destroyed, so a failed rewarded request leaves nothing
        // behind.
        spot.destroy()
        // The enum's ordinal is used as the code and its name as the message.
        listener.onAdFailedToLoad(
            error = AdsError(
                code = errorCode.ordinal,
                message = errorCode.name
            )
        )
    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
        // The price passed to the load action is attached to the cached ad.
        val ad = CrackleAd(price, 0, 0)
        // The ad is stored before onAdLoaded fires. A cacheTtl that is zero or negative becomes
        // 230; for example, 0 gives 230 and 300 stays 300.
        AdManager.cacheAd(
            context = context.applicationContext,
            sspName = webView.name,
            adType = AdFormat.R,
            data = spot,
            expirationTime = if (cacheTtl > 0) cacheTtl else 230,
            adUnitId = configId,
            adStatus = ad
        )

        listener.onAdLoaded()
    }
}
