/*
 * Reports playback start to the interstitial's media events with the given duration, narrowed to
 * Float, and 0f as the second argument, and swallows any Throwable.
 */
package ads.vast.parse

import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

internal class InterstitialStartCoroutine(
    private val interstitial: ShowInterstitial,
    private val duration: Double
) {

    suspend operator fun invoke() {
        try {
            interstitial.mediaEvents?.start(duration.toFloat(), 0f)
        } catch (e: Throwable) {
        }
    }
}
