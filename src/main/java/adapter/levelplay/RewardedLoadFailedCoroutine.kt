/*
 * Reports a rewarded-ad load failure by clearing the shared rewarded loading flag, then passing
 * the converted error to the listener; it runs as a suspend block and does not use its scope.
 */
package adapter.levelplay

import com.ironsource.mediationsdk.logger.IronSourceError
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class RewardedLoadFailedCoroutine(
    private val listener: CrackleAdListener,
    private val tracker: ActivityTracker,
    private val adError: IronSourceError?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ActivityTracker.rewardedLoadingFlag().set(false)
        listener.onAdFailedToLoad(tracker.toCrackleError(adError))
    }
}
