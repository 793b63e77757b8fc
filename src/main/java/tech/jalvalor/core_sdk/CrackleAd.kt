package tech.jalvalor.core_sdk

import androidx.annotation.Keep

/**
 * A loaded ad's price: eCpm and the two counters the loaders pass as 0.
 */
@Keep
data class CrackleAd(val eCpm: Double, val impressions: Int, val clicks: Int)
