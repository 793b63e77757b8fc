/*
 * Reports a click interaction to the interstitial's media events when they exist, and swallows any
 * exception thrown.
 */
package ads.vast.parse

import com.iab.omid.library.crackletech.adsession.media.InteractionType
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

internal class InterstitialClickCoroutine(private val interstitial: ShowInterstitial) {

    suspend operator fun invoke() {
        try {
            interstitial.mediaEvents?.adUserInteraction(InteractionType.CLICK)
        } catch (e: Exception) {
        }
    }
}
