/*
 * Callbacks for a banner view: load success with AdData or failure with AdError, then display,
 * click, impression, dismissal and display-failure events.
 */
package tech.jalvalor.cracklertbsdk.listeners

import androidx.annotation.Keep
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.error.AdError

@Keep
interface CrackleRtbBannerViewListener {
    @Keep
    fun onAdLoadSucceeded(data: AdData)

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
}
