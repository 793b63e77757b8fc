package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized with one-letter keys, so renaming a property is safe but changing a SerialName breaks
 * existing data.
 */
@Serializable
@Keep
data class TextRange(
    @SerialName("a") val label: String,
    @SerialName("b") val offset: Int,
    @SerialName("c") val length: Int
)
