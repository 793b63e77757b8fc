package tech.jalvalor.core_sdk

import androidx.annotation.Keep

/**
 * The reward a rewarded ad grants: its amount and type.
 */
@Keep
data class CrackleReward(val amount: Int, val type: String)
