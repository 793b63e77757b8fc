/*
 * Follows the same show flow as the interstitial coroutine but attaches the alternate show
 * listener. The ad arrives untyped, so a null or non-interstitial object fails the same way as an
 * ad that is not ready.
 */
package adapter.levelplay

import android.app.Activity
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.listener.CrackleAdListener

// Shows the interstitial if it is ready, otherwise reports a show failure.
internal class InterstitialShowCoroutineAlt(
    private val ad: Any?,
    private val activity: Activity,
    private val listener: CrackleAdListener,
    private val adapter: LevelPlayAdapter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (ad !is LevelPlayInterstitialAd || !ad.isAdReady()) {
                listener.onAdFailedToShow(adapter.defaultError())
                return
            }
            ad.setListener(InterstitialShowListenerAlt(listener, adapter))
            ad.showAd(activity)
        } catch (_: Throwable) {
            // A throwable from the readiness check, the listener setup or showAd is reported with
            // the default error rather than propagated.
            listener.onAdFailedToShow(adapter.defaultError())
        }
    }
}
