/*
 * Rewarded callbacks without load data: onAdLoadSucceeded takes no argument and there is no
 * onAdHidden, but onUserRewarded still delivers a CrackleReward.
 */
package tech.jalvalor.cracklertbsdk.listeners

import androidx.annotation.Keep
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.error.AdError

@Keep
interface CrackleRtbRewardedDirectAdListener {
    @Keep
    fun onAdLoadSucceeded()

    @Keep
    fun onAdLoadFailed(error: AdError)

    @Keep
    fun onAdDisplayed()

    @Keep
    fun onAdClicked()

    @Keep
    fun onAdImpression()

    @Keep
    fun onAdDismissed()

    @Keep
    fun onAdFailedToDisplay()

    @Keep
    fun onUserRewarded(reward: CrackleReward)
}
