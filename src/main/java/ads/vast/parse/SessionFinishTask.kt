/*
 * Ends the interstitial's OMID ad session, if one exists, then drops the reference; if finish
 * throws, the reference stays set.
 */
package ads.vast.parse

import kotlinx.coroutines.coroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

internal class SessionFinishTask(private val interstitial: ShowInterstitial) {
    suspend operator fun invoke() = coroutineScope {
        try {
            interstitial.adSession?.finish()
            interstitial.adSession = null
        } catch (_: Throwable){}
    }
}
