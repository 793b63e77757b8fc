package ads.vast.parse

import kotlinx.coroutines.coroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

/**
 * Reports completion; a null mediaEvents is a no-op and exceptions are dropped.
 */
internal class CompleteEventTask(private val rewarded: ShowRewarded) {
    suspend operator fun invoke() = coroutineScope {
        try {
            rewarded.mediaEvents?.complete()
        } catch (_: Exception){}
    }
}
