package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

/**
 * A bid from an SSP: its price, whether it may be cached for later requests and when it expires
 * (epoch ms). The empty bid has no SSP and is never valid.
 */
@Keep
data class AdBid(
    val ssp: String = "",
    val price: Double = 0.0,
    val cacheable: Boolean = false,
    val expiryTime: Long = 0L,
    /** The SSP's bid data handed back to it with the load (ads/loader). */
    val extras: Any = Unit
)
