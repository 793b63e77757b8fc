/*
 * Reports that the user skipped the interstitial to its OMID media events. It skips null events
 * and ignores exceptions.
 */
package ads.vast.parse

import kotlinx.coroutines.coroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

internal class SkippedEventTask(private val interstitial: ShowInterstitial) {
    suspend operator fun invoke() = coroutineScope {
        try {
            interstitial.mediaEvents?.skipped()
        } catch (_: Exception){}
    }
}
