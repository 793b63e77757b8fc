/*
 * Three mutable Long fields are serialized under keys "a" to "c", each defaulting to zero; Stats
 * nests two of these.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LongTriple(
    @SerialName("a") var first: Long = 0,
    @SerialName("b") var second: Long = 0,
    @SerialName("c") var third: Long = 0
)
