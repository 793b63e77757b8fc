package ads.vast.parse

import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

/** Reports the impression to the OMID session; nothing happens while adEvents is null. */
internal class ImpressionTrackingJob(private val rewarded: ShowRewarded) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            rewarded.adEvents?.impressionOccurred()
        } catch (_: Throwable) {
        }
    }
}
