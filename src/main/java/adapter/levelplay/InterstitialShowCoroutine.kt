/*
 * Runs one show attempt for an interstitial as a suspend block. It checks the ad, attaches a show
 * listener and then displays the ad. Any problem on this path reaches the caller as a single show
 * failure.
 */
package adapter.levelplay

import android.app.Activity
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.listener.CrackleAdListener

// Shows the interstitial if it is ready, otherwise reports a show failure.
internal class InterstitialShowCoroutine(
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
            // The listener is set before showAd so that callbacks from this show reach the caller.
            ad.setListener(InterstitialShowListener(listener, adapter))
            ad.showAd(activity)
        } catch (_: Throwable) {
            listener.onAdFailedToShow(adapter.defaultError())
        }
    }
}
