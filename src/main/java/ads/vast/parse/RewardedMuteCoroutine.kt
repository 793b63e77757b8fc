/*
 * Reports a mute, volume 0f, to the rewarded ad's media events; null events or exceptions are
 * ignored, and the scope argument is unused.
 */
package ads.vast.parse

import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

internal class RewardedMuteCoroutine(private val rewarded: ShowRewarded) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            rewarded.mediaEvents?.volumeChange(0f)
        } catch (e: Exception) {
        }
    }
}
