/*
 * A function object taking an ad unit and a price. It builds a fullscreen spot with a video
 * content controller and attaches an InterstitialRequestListener carrying the price and cache
 * settings. It then requests the ad. The outcome arrives later through that listener, while
 * anything thrown during setup is reported at once as webView.loadError.
 */
package ads.fyber.adapter

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.flow.Q
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class InterstitialLoadAction(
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
            // The content controller goes into the unit controller, and the unit controller goes
            // into the spot, before any request is made.
            controller.addContentController(InneractiveFullscreenVideoContentController())
            spot.addUnitController(controller)
            // The request listener is attached before requestAd, so it is in place for the
            // response.
            spot.setRequestListener(InterstitialRequestListener(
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
