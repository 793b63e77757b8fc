/*
 * Signals a pause to the interstitial's media events, and does nothing when they are null or
 * throw.
 */
package ads.vast.parse

import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

internal class InterstitialPauseCoroutine(private val interstitial: ShowInterstitial) {

    suspend operator fun invoke() {
        try {
            interstitial.mediaEvents?.pause()
        } catch (e: Exception) {
        }
    }
}
