/*
 * Starts OMID playback tracking for the rewarded ad with the given duration converted to Float and
 * a player volume of 0. It skips null events and swallows any Throwable.
 */
package ads.vast.parse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

internal class StartMediaTask(
    private val rewarded: ShowRewarded,
    private val duration: Double
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = coroutineScope {
        try {
            rewarded.mediaEvents?.start(duration.toFloat() , 0.0f)
        } catch (_: Throwable){}
    }
}
