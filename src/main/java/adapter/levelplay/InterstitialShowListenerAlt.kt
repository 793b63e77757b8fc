/*
 * Maps interstitial show events to the caller's listener in the same way as the primary show
 * listener. It is the listener that the alternate show coroutine attaches.
 */
package adapter.levelplay

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdListener

internal class InterstitialShowListenerAlt(
    private val listener: CrackleAdListener,
    private val adapter: LevelPlayAdapter,
) : LevelPlayInterstitialAdListener {
    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) = listener.onAdDisplayed()
    override fun onAdClicked(adInfo: LevelPlayAdInfo) = listener.onAdClicked()
    override fun onAdClosed(adInfo: LevelPlayAdInfo) = listener.onAdDismissed()
    /**
     * The LevelPlay error is converted by the adapter so the caller receives its own error type.
     */
    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) = listener.onAdFailedToShow(adapter.toAdError(error))
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}

    override fun onAdLoadFailed(error: LevelPlayAdError) {}

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
}
