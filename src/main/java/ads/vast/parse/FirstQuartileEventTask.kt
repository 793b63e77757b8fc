/*
 * Reports the first-quartile playback milestone to the interstitial's OMID media events. It skips
 * null events and ignores exceptions.
 */
package ads.vast.parse

import kotlinx.coroutines.coroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

internal class FirstQuartileEventTask(
    private val interstitial: ShowInterstitial
) {
    suspend operator fun invoke() = coroutineScope {
        try {
            interstitial.mediaEvents?.firstQuartile()
        } catch (_: Exception){}
    }
}
