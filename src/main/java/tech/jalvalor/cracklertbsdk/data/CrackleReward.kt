/*
 * Immutable amount and label pair passed to both onUserRewarded callbacks.
 */
package tech.jalvalor.cracklertbsdk.data

import androidx.annotation.Keep

@Keep
data class CrackleReward(
    val amount: Int,
    val label: String,
)
