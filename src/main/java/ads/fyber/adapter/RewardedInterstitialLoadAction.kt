/*
 * Acts as a (String, Double) function that builds a fullscreen spot with a video content
 * controller and attaches a RewardedInterstitialRequestListener holding the price and cache
 * settings. It then requests the given ad unit. Success or failure is reported later by that
 * listener, and a throw during setup reports webView.loadError immediately.
 */
package ads.fyber.adapter

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.flow.Q
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class RewardedInterstitialLoadAction(
    private val listener: CrackleAdListener,
    private val webView: MraidWebView,
    private val context: Context,
    private val cacheTtl: Int,
    private val configId: String,
) : (String, Double) -> Unit {

    override fun invoke(adUnit: String, price: Double) {
        try {
            val spot = InneractiveAdSpotManager.get().createSpot()
            val controller: Q = InneractiveFullscreenUnitController()
            // The controller chain is assembled and attached to the spot before the request goes
            // out.
            controller.addContentController(InneractiveFullscreenVideoContentController())
            spot.addUnitController(controller)
            // The listener is set first so the SDK's response has a receiver.
            spot.setRequestListener(RewardedInterstitialRequestListener(
                price,
                context,
                webView,
                spot,
                cacheTtl,
                configId,
                listener,
            ))
            spot.requestAd(InneractiveAdRequest(adUnit))
        } catch (Throwable: Throwable) {
            listener.onAdFailedToLoad(webView.loadError)
        }
    }
}
