/*
 * Reports a user click through mediaEvents when set; any thrown Exception is silently swallowed.
 */
package ads.vast.parse

import com.iab.omid.library.crackletech.adsession.media.InteractionType
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

suspend fun ShowRewarded.clickEvent() {
    try {
        mediaEvents?.adUserInteraction(InteractionType.CLICK)

    } catch (e: Exception) {

    }
}
