/*
 * Forwards fullscreen ad events from the Inneractive SDK to a CrackleAdListener. It also destroys
 * the ad spot once the ad is dismissed or fails while showing. The plain impression callback runs
 * the parameterless callback, and the impression-data callback reports the price through
 * onImpression. The spot is held as Any and cast when destroyed, so it must be an
 * InneractiveAdSpot or those two handlers throw ClassCastException.
 */
package ads.fyber.adapter

import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class FullscreenEventsListener(
    private val onImpression: (Double) -> Unit,
    private val callback: () -> Unit,
    private val listener: CrackleAdListener,
    private val spot: Any
) : InneractiveFullscreenAdEventsListenerWithImpressionData {

    override fun onAdClicked(adSpot: InneractiveAdSpot) {
        listener.onAdClicked()
    }

    override fun onAdDismissed(adSpot: InneractiveAdSpot) {
        (spot as InneractiveAdSpot).destroy()
        listener.onAdDismissed()
    }

    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot,
        error: InneractiveUnitController.AdDisplayError
    ) {
        (spot as InneractiveAdSpot).destroy()
        // The code is fixed at -1, and a null SDK message becomes the text "null" through
        // toString.
        listener.onAdFailedToShow(
            AdsError(-1, error.message.toString())
        )
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
    }


    /**
     * Both impression overloads can be called by the SDK, and each one fires its own callback
     * independently.
     */
    override fun onAdImpression(adSpot: InneractiveAdSpot) {
        callback.invoke()
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot, data: ImpressionData?) {
        // A null data, pricing or value falls back to 0.0, so onImpression always gets a number;
        // for example, a null pricing reports 0.0.
        val price = data?.pricing?.value ?: 0.0
        onImpression(price)
    }

}
