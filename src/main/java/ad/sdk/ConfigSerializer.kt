/*
 * Serializer for TextRange, whose three required elements, named a, b and c, carry a String and
 * two Ints in constructor order. deserialize records each decoded element as one bit in a mask and
 * rejects the input unless all three bits are set. serialize wraps TextRange.writeSelf between
 * beginStructure and endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package ad.sdk

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.core_sdk.core.TextRange

object ConfigSerializer : GeneratedSerializer<TextRange> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.i6", this, 3).apply {
        addElement("a", false)
        addElement("b", false)
        addElement("c", false)
    }

    /**
     * The order must match element indices 0, 1 and 2 declared above, since both directions
     * address elements by index.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, IntSerializer, IntSerializer)

    override fun deserialize(decoder: Decoder): TextRange {
        val descriptor = this.descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var seen = 0
        var label: String? = null
        var start: Int = 0
        var end: Int = 0

        // In sequential mode the format supplies every element in declared order, so all three
        // bits are set at once.
        if (compositeDecoder.decodeSequentially()) {
            label = compositeDecoder.decodeStringElement(descriptor, 0)
            start = compositeDecoder.decodeIntElement(descriptor, 1)
            end = compositeDecoder.decodeIntElement(descriptor, 2)
            seen = 0x7
        } else {
            var iteratedRepeatedLotOnce = true
            while (iteratedRepeatedLotOnce) {
                val decodedValue = compositeDecoder.decodeElementIndex(descriptor)

                // -1 is the end-of-structure signal from decodeElementIndex; any index past 2 is
                // rejected as unknown.
                when (decodedValue) {
                    -1 -> iteratedRepeatedLotOnce = false
                    0 -> {
                        label = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        start = compositeDecoder.decodeIntElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        end = compositeDecoder.decodeIntElement(descriptor, 2)
                        seen = seen or 0x4
                    }
                    else -> throw UnknownFieldException(decodedValue)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Every element is required
        if ((seen and 0x7) != 0x7) throwMissingFieldException(seen, 0x7, descriptor)

        // The mask check above guarantees label is non-null here; input holding only a and c
        // leaves the mask at 0x5, and decoding throws before this point.
        val result = TextRange(
            label!!, start, end
        )
        return result
    }

    override fun serialize(encoder: Encoder, value: TextRange) {
        val descriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        TextRange.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
