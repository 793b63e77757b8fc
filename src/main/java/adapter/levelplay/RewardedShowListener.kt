/*
 * Splits the events of a shown rewarded ad between two outputs. Display, click, close and display
 * failure go to the ad listener, and the earned reward goes to the user reward listener. Load and
 * info events are ignored because this listener is attached only at show time.
 */
package adapter.levelplay

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

// ── Listener: show ───────────────────────────────────────────────────────────
internal class RewardedShowListener(
    private val listener: CrackleAdListener,
    private val adapter: LevelPlayAdapter,
    private val rewardListener: CrackleUserRewardListener,
) : LevelPlayRewardedAdListener {
    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) = listener.onAdDisplayed()
    override fun onAdClicked(adInfo: LevelPlayAdInfo) = listener.onAdClicked()
    override fun onAdClosed(adInfo: LevelPlayAdInfo) = listener.onAdDismissed()
    /**
     * Copies the reward's amount and name into the SDK's own reward type, so callers never handle
     * LevelPlay reward objects.
     */
    override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) = rewardListener.onUserRewarded(CrackleReward(reward.amount, reward.name))

    /**
     * Converted through the adapter so that show failures share the adapter's error type with load
     * failures.
     */
    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) = listener.onAdFailedToShow(adapter.toAdError(error))
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}

    override fun onAdLoadFailed(error: LevelPlayAdError) {}

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
}
