/*
 * Starts a new Open Measurement session for an interstitial's webView, replacing any earlier one,
 * then reports the ad as loaded with its skip offset. It depends on adSessionConfiguration and
 * adSessionContext being set first.
 */
package ads.vast.parse

import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.media.MediaEvents
import com.iab.omid.library.crackletech.adsession.media.Position
import com.iab.omid.library.crackletech.adsession.media.VastProperties
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

suspend fun ShowInterstitial.startSession(skipOffset: Number) {
    try {
        // The old session is finished and cleared before its replacement is created.
        if (adSession != null) {
            adSession?.finish()
            adSession = null
        }

        adSession = AdSession.createAdSession(
            adSessionConfiguration,
            adSessionContext
        )
        adSession?.registerAdView(this.webView)
        adEvents = AdEvents.createAdEvents(adSession)

        mediaEvents = MediaEvents.createMediaEvents(adSession)
        adSession?.start()
        val vastProperties = VastProperties.createVastPropertiesForSkippableMedia(
            skipOffset.toFloat(),
            false,
            Position.STANDALONE
        )
        // Loaded is reported only after the session has started.
        adEvents?.loaded(vastProperties)

    } catch (e: Exception) {

    }
}
