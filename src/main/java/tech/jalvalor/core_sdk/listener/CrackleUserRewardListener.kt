package tech.jalvalor.core_sdk.listener

import androidx.annotation.Keep
import tech.jalvalor.core_sdk.CrackleReward

/**
 * Listener interface for handling rewarded events from a rewarded ad.
 */
@Keep
interface CrackleUserRewardListener {

    /**
     * Called when the user has earned a reward.
     *
     * @param reward The reward object containing details about the reward.
     */
    fun onUserRewarded(reward: CrackleReward)
}
