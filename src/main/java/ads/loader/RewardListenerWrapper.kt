package ads.loader

import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Written from its callers (the rewarded loaders): hands an SSP's reward on to the app's reward
 * listener, if it set one.
 */
class RewardListenerWrapper(private val rewardListener: CrackleUserRewardListener?) : CrackleUserRewardListener {
    override fun onUserRewarded(reward: CrackleReward) {
        rewardListener?.onUserRewarded(reward)
    }
}
