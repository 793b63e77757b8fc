package ads.vast.parse

import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

/** Ends the screen's OMID session when it is destroyed. */
internal class DestroyCleanupJob(private val rewarded: ShowRewarded) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            rewarded.adSession?.finish()
            rewarded.adSession = null
        } catch (_: Throwable) {
        }
    }
}
