/*
 * Four mutable Long fields are serialized under keys "a" to "d". The first three default to zero
 * and the fourth to Long.MAX_VALUE.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LongQuad(
    @SerialName("a") var first: Long = 0,
    @SerialName("b") var second: Long = 0,
    @SerialName("c") var third: Long = 0,
    @SerialName("d") var fourth: Long = Long.MAX_VALUE
)
