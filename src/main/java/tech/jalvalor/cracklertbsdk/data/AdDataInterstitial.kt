/*
 * Immutable cpm and cur pair handed to interstitial listeners' onAdLoadSucceeded.
 */
package tech.jalvalor.cracklertbsdk.data

import androidx.annotation.Keep

@Keep
data class AdDataInterstitial(
    val cpm: Double,
    val cur: String,
)
