/*
 * Records an impression through the interstitial's OMID ad events and skips when they are null. It
 * catches Throwable, so errors are swallowed as well as exceptions.
 */
package ads.vast.parse

import kotlinx.coroutines.coroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

internal class ImpressionEventTask(private val interstitial: ShowInterstitial) {
    suspend operator fun invoke() = coroutineScope {
        try {
            interstitial.adEvents?.impressionOccurred()
        } catch (_: Throwable){}
    }
}
