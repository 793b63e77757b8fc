/*
 * Immutable cpm and cur pair handed to rewarded listeners' onAdLoadSucceeded.
 */
package tech.jalvalor.cracklertbsdk.data

import androidx.annotation.Keep

@Keep
data class AdDataRewarded(
    val cpm: Double,
    val cur: String,
)
