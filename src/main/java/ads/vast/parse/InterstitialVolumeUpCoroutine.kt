/*
 * Reports a volume change to full volume, 1f, to the interstitial's media events, and ignores null
 * events and exceptions.
 */
package ads.vast.parse

import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

internal class InterstitialVolumeUpCoroutine(private val interstitial: ShowInterstitial) {

    suspend operator fun invoke() {
        try {
            interstitial.mediaEvents?.volumeChange(1f)
        } catch (e: Exception) {
        }
    }
}
