/*
 * Tells the rewarded ad's OMID media events that playback paused. It is usable as a suspend block
 * over CoroutineScope, skips null events and ignores exceptions.
 */
package ads.vast.parse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

internal class PauseMediaTask(private val rewarded: ShowRewarded) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = coroutineScope {
        try {
            rewarded.mediaEvents?.pause()
        } catch (_: Exception){}
    }
}
