/*
 * Callbacks for an interstitial ad: load result with AdDataInterstitial or AdError, display-stage
 * events, and onAdHidden, which the banner and direct interstitial listeners lack.
 */
package tech.jalvalor.cracklertbsdk.listeners

import androidx.annotation.Keep
import tech.jalvalor.cracklertbsdk.data.AdDataInterstitial
import tech.jalvalor.cracklertbsdk.error.AdError

@Keep
interface CrackleRtbInterstitialAdListener {
    @Keep
    fun onAdLoadSucceeded(data: AdDataInterstitial)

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
}
