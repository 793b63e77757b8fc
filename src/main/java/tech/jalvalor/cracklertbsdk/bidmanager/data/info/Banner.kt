/*
 * Describes a banner slot as a width, a height and a list of BannerFormat values. Decoding goes
 * through a constructor that checks a read mask, and write$Self encodes the three elements in
 * index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package tech.jalvalor.cracklertbsdk.bidmanager.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import tech.jalvalor.cracklertbsdk.bidmanager.data.formats.BannerFormat
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import serializers.BannerSerializer
import formats.FormatSerializer
import kotlinx.serialization.builtins.ListSerializer

@Keep
@Serializable
data class Banner(
    val width: Int,
    val height: Int,
    val format: List<BannerFormat>
) {
    /** The serialization constructor: seen holds a bit per element read. */
    constructor(seen: Int, width: Int, height: Int, format: List<BannerFormat>?, marker: Any?) : this(
        width,
        height,
        format!!
    ) {
        // Mask 7 is binary 111, bits 0 to 2 for width, height and format; for example, seen 3
        // (binary 011) lacks the format bit, so the test fails and throws.
        if (seen and 7 != 7) throwMissingFieldException(seen, 7, BannerSerializer.descriptor)
    }

    companion object {
        /** Writes the elements in the serializer's descriptor order. */
        @JvmStatic
        fun `write$Self`(self: Banner, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeIntElement(serialDesc, 0, self.width)
            output.encodeIntElement(serialDesc, 1, self.height)
            // The list is written with a ListSerializer built around FormatSerializer, so each
            // format item is encoded by that serializer.
            output.encodeSerializableElement(serialDesc, 2, ListSerializer(FormatSerializer), self.format)
        }
    }
}
