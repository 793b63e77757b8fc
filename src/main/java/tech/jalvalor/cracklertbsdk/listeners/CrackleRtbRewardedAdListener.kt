/*
 * Rewarded-ad callbacks: load result with AdDataRewarded or AdError, display-stage events and
 * onAdHidden, plus onUserRewarded delivering a CrackleReward with its amount and label.
 */
package tech.jalvalor.cracklertbsdk.listeners

import androidx.annotation.Keep
import tech.jalvalor.cracklertbsdk.data.AdDataRewarded
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.error.AdError

@Keep
interface CrackleRtbRewardedAdListener {
    @Keep
    fun onAdLoadSucceeded(data: AdDataRewarded)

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
    fun onAdHidden()

    @Keep
    fun onUserRewarded(reward: CrackleReward)
}
