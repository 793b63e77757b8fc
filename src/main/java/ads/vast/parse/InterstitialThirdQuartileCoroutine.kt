/*
 * Reports the third-quartile playback milestone to the interstitial's media events, and ignores
 * null events or thrown exceptions.
 */
package ads.vast.parse

import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

internal class InterstitialThirdQuartileCoroutine(private val interstitial: ShowInterstitial) {

    suspend operator fun invoke() {
        try {
            interstitial.mediaEvents?.thirdQuartile()
        } catch (e: Exception) {
        }
    }
}
