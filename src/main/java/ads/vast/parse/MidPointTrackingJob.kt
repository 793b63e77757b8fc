package ads.vast.parse

import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

/** Reports the midpoint to the OMID media events; nothing happens while mediaEvents is null. */
internal class MidPointTrackingJob(private val rewarded: ShowRewarded) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            rewarded.mediaEvents?.midpoint()
        } catch (_: Exception) {
        }
    }
}
