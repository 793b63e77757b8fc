/*
 * Reports a user click on the interstitial to its OMID media events; nothing happens when those
 * events are null, and any exception is swallowed.
 */
package ads.vast.parse

import com.iab.omid.library.crackletech.adsession.media.InteractionType
import kotlinx.coroutines.coroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

internal class ClickEventTask(private val interstitial: ShowInterstitial) {
    suspend operator fun invoke() = coroutineScope {
        try {
            interstitial.mediaEvents?.adUserInteraction(InteractionType.CLICK)
        } catch (_: Exception){}
    }
}
