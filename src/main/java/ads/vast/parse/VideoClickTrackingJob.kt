package ads.vast.parse

import com.iab.omid.library.crackletech.adsession.media.InteractionType
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

/** Reports a click on the video to the OMID media events; nothing happens while they are null. */
internal class VideoClickTrackingJob(private val rewarded: ShowRewarded) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            rewarded.mediaEvents?.adUserInteraction(InteractionType.CLICK)
        } catch (_: Exception) {
        }
    }
}
