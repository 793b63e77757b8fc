/*
 * Serializable wrapper around a synchronized list of AdPrice entries, stored under key a and empty
 * by default.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AdPriceList(
    @SerialName("a")
    val prices: MutableList<AdPrice> = Collections.synchronizedList(mutableListOf()),
)
