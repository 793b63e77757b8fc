/*
 * Describes a labelled text span by offset and length, with a companion helper that writes the
 * three values into an already open composite encoder.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

@Serializable
@Keep
data class TextRange(
    @SerialName("a") val label: String,
    @SerialName("b") val offset: Int,
    @SerialName("c") val length: Int
) {
    companion object {
        /** Writes the three elements in the serializer's descriptor order. */
        @JvmStatic
        fun writeSelf(self: TextRange, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Indices 0 to 2 follow constructor order, so reordering the properties would write
            // values under the wrong keys.
            output.encodeStringElement(serialDesc, 0, self.label)
            output.encodeIntElement(serialDesc, 1, self.offset)
            output.encodeIntElement(serialDesc, 2, self.length)
        }
    }
}
