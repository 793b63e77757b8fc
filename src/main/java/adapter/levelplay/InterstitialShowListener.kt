/*
 * Forwards the display, click, close and display-failure events of a shown interstitial to the
 * caller's listener. LevelPlay errors are first turned into ad errors by the adapter. Load and
 * info events are ignored because this is the listener set just before showing.
 */
package adapter.levelplay

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdListener

// ── Listener: show ───────────────────────────────────────────────────────────
internal class InterstitialShowListener(
    private val listener: CrackleAdListener,
    private val adapter: LevelPlayAdapter,
) : LevelPlayInterstitialAdListener {
    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) = listener.onAdDisplayed()
    override fun onAdClicked(adInfo: LevelPlayAdInfo) = listener.onAdClicked()
    /**
     * A LevelPlay close is reported to the caller as a dismissal.
     */
    override fun onAdClosed(adInfo: LevelPlayAdInfo) = listener.onAdDismissed()
    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) = listener.onAdFailedToShow(adapter.toAdError(error))
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}

    override fun onAdLoadFailed(error: LevelPlayAdError) {}

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
}
