/*
 * Groups a label, two LongQuad values, two LongTriple values, a ratio and a count, serialized
 * under keys "a" to "g".
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The nested groups cannot be replaced, but their fields can still be changed in place.
 */
@Keep
@Serializable
data class Stats(
    @SerialName("a") val label: String = "",
    @SerialName("b") val primary: LongQuad = LongQuad(),
    @SerialName("c") val secondary: LongQuad = LongQuad(),
    @SerialName("d") val tertiary: LongTriple = LongTriple(),
    @SerialName("e") val quaternary: LongTriple = LongTriple(),
    @SerialName("f") var ratio: Double = 0.0,
    @SerialName("g") var count: Long = 0
)
