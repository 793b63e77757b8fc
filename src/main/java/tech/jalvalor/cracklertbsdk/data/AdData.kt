/*
 * Immutable record handed to banner listeners' onAdLoadSucceeded: cpm, cur, width, height.
 */
package tech.jalvalor.cracklertbsdk.data

import androidx.annotation.Keep

@Keep
data class AdData(
    val cpm: Double,
    val cur: String,
    val width: Int,
    val height: Int,
)
