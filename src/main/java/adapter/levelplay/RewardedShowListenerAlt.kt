/*
 * Routes rewarded show events in the same way as the primary rewarded show listener. It is the
 * listener that the alternate rewarded show coroutine attaches.
 */
package adapter.levelplay

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

internal class RewardedShowListenerAlt(
    private val listener: CrackleAdListener,
    private val adapter: LevelPlayAdapter,
    private val rewardListener: CrackleUserRewardListener,
) : LevelPlayRewardedAdListener {
    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) = listener.onAdDisplayed()
    override fun onAdClicked(adInfo: LevelPlayAdInfo) = listener.onAdClicked()
    override fun onAdClosed(adInfo: LevelPlayAdInfo) = listener.onAdDismissed()
    /**
     * The reward goes to its own listener, separate from the dismissal sent by onAdClosed, with
     * amount and name copied as they are.
     */
    override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) = rewardListener.onUserRewarded(CrackleReward(reward.amount, reward.name))

    /**
     * The display failure is passed through the adapter's error conversion before it reaches the
     * caller.
     */
    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) = listener.onAdFailedToShow(adapter.toAdError(error))
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}

    override fun onAdLoadFailed(error: LevelPlayAdError) {}

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
}
