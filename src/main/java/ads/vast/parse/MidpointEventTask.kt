/*
 * Reports the midpoint playback milestone to the interstitial's OMID media events. It skips null
 * events and ignores any thrown exception.
 */
package ads.vast.parse

import kotlinx.coroutines.coroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

internal class MidpointEventTask(private val interstitial: ShowInterstitial) {
    suspend operator fun invoke() = coroutineScope {
        try {
            interstitial.mediaEvents?.midpoint()
        } catch (_: Exception){}
    }
}
