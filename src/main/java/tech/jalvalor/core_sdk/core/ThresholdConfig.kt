package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under one-letter keys "a" to "h"; renaming a property is safe, changing a SerialName
 * breaks stored or received data. Missing keys take these defaults.
 */
@Keep
@Serializable
data class ThresholdConfig(
    @SerialName("a")
    val tag: String = "",
    @SerialName("b")
    val scale: Double = 0.01,
    @SerialName("c")
    val ratio: Double = 0.2,
    @SerialName("d")
    val weight: Double = 0.5,
    @SerialName("e")
    val enabled: Boolean = false,
    @SerialName("f")
    val label: String = "",
    @SerialName("g")
    val count: Int = -1,
    @SerialName("h")
    val limit: Int = -1
)
