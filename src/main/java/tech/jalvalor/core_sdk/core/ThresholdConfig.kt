/*
 * Holds eight tuning values that serialize under the one-letter names a through h, each with a
 * default that applies whenever its element is absent. Decoding goes through the secondary
 * constructor, which takes a bitmask of the elements read. Encoding goes through write$Self, which
 * leaves out elements still at their defaults.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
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
) {
    /** The serialization constructor: seen holds a bit per element read; absent ones keep their defaults. */
    constructor(
        seen: Int, tag: String?, scale: Double, ratio: Double, weight: Double, enabled: Boolean,
        label: String?, count: Int, limit: Int, marker: Any?
    ) : this(
        if (seen and 0x1 != 0) tag ?: "" else "",
        if (seen and 0x2 != 0) scale else 0.01,
        if (seen and 0x4 != 0) ratio else 0.2,
        if (seen and 0x8 != 0) weight else 0.5,
        if (seen and 0x10 != 0) enabled else false,
        if (seen and 0x20 != 0) label ?: "" else "",
        if (seen and 0x40 != 0) count else -1,
        if (seen and 0x80 != 0) limit else -1
    )

    companion object {
        /** Writes the elements that differ from their defaults (or all, when the format asks). */
        @JvmStatic
        fun `write$Self`(self: ThresholdConfig, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Element index i pairs with constructor bit 1 shl i, so label at index 5 uses 0x20.
            // The default tested here must equal the constructor's default, or a value would be
            // dropped and come back different. For example, a ratio of 0.2 writes no c, bit 0x4
            // stays clear, and decoding restores 0.2.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.tag != "") output.encodeStringElement(serialDesc, 0, self.tag)
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.scale != 0.01) output.encodeDoubleElement(serialDesc, 1, self.scale)
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.ratio != 0.2) output.encodeDoubleElement(serialDesc, 2, self.ratio)
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.weight != 0.5) output.encodeDoubleElement(serialDesc, 3, self.weight)
            // Because the default is false, enabled is written only when it is true or when the
            // format asks for defaults.
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.enabled) output.encodeBooleanElement(serialDesc, 4, self.enabled)
            if (output.shouldEncodeElementDefault(serialDesc, 5) || self.label != "") output.encodeStringElement(serialDesc, 5, self.label)
            if (output.shouldEncodeElementDefault(serialDesc, 6) || self.count != -1) output.encodeIntElement(serialDesc, 6, self.count)
            // A limit of -1 is omitted, so any count or limit left at -1 reads back as -1.
            if (output.shouldEncodeElementDefault(serialDesc, 7) || self.limit != -1) output.encodeIntElement(serialDesc, 7, self.limit)
        }
    }
}
