/*
 * Builds a fresh measurement session for a rewarded ad. It creates the session from the ad's
 * stored configuration and context, registers its web view, derives ad and media event objects,
 * starts it and reports loaded. The session, adEvents and mediaEvents are kept in ShowRewarded
 * fields, where the rewarded quartile and mute classes read mediaEvents.
 */
package ads.vast.parse

import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.media.MediaEvents
import com.iab.omid.library.crackletech.adsession.media.Position
import com.iab.omid.library.crackletech.adsession.media.VastProperties
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

internal class RewardedSessionSetupCoroutine(
    private val rewarded: ShowRewarded,
    private val duration: Number
) {

    suspend operator fun invoke() {
        // A throw stops the later steps silently; if creation fails, adSession stays null while
        // adEvents and mediaEvents keep the objects from the previous session.
        try {
            // Finishes and drops any previous session so a repeated page load gets a fresh one.
            if(rewarded.adSession != null) { rewarded.adSession?.finish(); rewarded.adSession = null }
            rewarded.adSession = AdSession.createAdSession(rewarded.adSessionConfiguration, rewarded.adSessionContext)
            rewarded.adSession?.registerAdView(rewarded.webView)

            // Both event objects are bound to the session just created, so each rebuild replaces
            // them along with it.
            rewarded.adEvents = AdEvents.createAdEvents(rewarded.adSession)
            rewarded.mediaEvents = MediaEvents.createMediaEvents(rewarded.adSession)

            rewarded.adSession?.start()
            val vastProperties = VastProperties.createVastPropertiesForSkippableMedia(
                duration.toFloat(),
                false,
                Position.STANDALONE
            )
            // loaded is sent only after start(), carrying the ad duration as the first property
            // argument and a standalone position.
            rewarded.adEvents?.loaded(vastProperties)
        } catch (e: Exception) {

        }
    }
}
