/*
 * Reports a volume change to full volume, 1.0, on the rewarded ad's OMID media events. It skips
 * null events and ignores exceptions.
 */
package ads.vast.parse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

internal class VolumeChangeTask(private val rewarded: ShowRewarded) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = coroutineScope {
        try {
            rewarded.mediaEvents?.volumeChange(1.0f)
        } catch (_: Exception){}
    }
}
