/*
 * Interstitial callbacks whose onAdLoadSucceeded carries no data, so no cpm or cur reaches the
 * caller; there is no onAdHidden.
 */
package tech.jalvalor.cracklertbsdk.listeners

import androidx.annotation.Keep
import tech.jalvalor.cracklertbsdk.error.AdError

@Keep
interface CrackleRtbInterstitialDirectAdListener {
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
}
