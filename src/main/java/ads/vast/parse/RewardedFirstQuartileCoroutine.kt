/*
 * Reports the first-quartile milestone to the rewarded ad's media events; as a suspend
 * (CoroutineScope) -> Unit, an instance can serve as a coroutine block whose scope goes unused.
 */
package ads.vast.parse

import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

internal class RewardedFirstQuartileCoroutine(private val rewarded: ShowRewarded) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            rewarded.mediaEvents?.firstQuartile()
        } catch (e: Exception) {
        }
    }
}
