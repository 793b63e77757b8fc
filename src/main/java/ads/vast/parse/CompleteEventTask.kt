/*
 * Signals playback completion to the rewarded ad's OMID media events. It is shaped as a suspend
 * function over CoroutineScope, skips null events and ignores exceptions.
 */
package ads.vast.parse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

internal class CompleteEventTask(private val rewarded: ShowRewarded) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = coroutineScope {
        try {
            rewarded.mediaEvents?.complete()
        } catch (_: Exception){}
    }
}
