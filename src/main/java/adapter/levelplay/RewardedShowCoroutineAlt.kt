/*
 * Follows the same rewarded show flow as the primary coroutine but attaches the alternate show
 * listener. The ad is typed Any?, so the type check also rejects null before readiness is asked.
 */
package adapter.levelplay

import android.app.Activity
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

// Shows the rewarded ad if it is ready, otherwise reports a show failure.
internal class RewardedShowCoroutineAlt(
    private val ad: Any?,
    private val activity: Activity,
    private val listener: CrackleAdListener,
    private val adapter: LevelPlayAdapter,
    private val rewardListener: CrackleUserRewardListener,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The readiness check runs only after the smart cast succeeds, so a wrong type never
            // reaches isAdReady.
            if (ad !is LevelPlayRewardedAd || !ad.isAdReady()) {
                listener.onAdFailedToShow(adapter.defaultError())
                return
            }
            // Reward events go to rewardListener, while lifecycle events go to the ad listener.
            ad.setListener(RewardedShowListenerAlt(listener, adapter, rewardListener))
            ad.showAd(activity)
        } catch (_: Throwable) {
            listener.onAdFailedToShow(adapter.defaultError())
        }
    }
}
