/*
 * Serializes AdPrice as a five-element structure of three strings, a double and a long. Writing is
 * handed to AdPrice.writeSelf between beginStructure and endStructure. Reading decodes each
 * element into a local and records which indices arrived in a bitmask. The mask and the values
 * then go to the AdPrice constructor.
 */
package ad.sdk

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tech.jalvalor.core_sdk.core.AdPrice

object AdPriceSerializer : GeneratedSerializer<AdPrice> {
    /**
     * The element order here must match childSerializers and the index cases in deserialize.
     */
    private val DESCRIPTOR = PluginGeneratedSerialDescriptor(
        "tech.jalvalor.core_sdk.core.b1",
        this,
        5
    )

    init {
        DESCRIPTOR.apply {
            addElement("a", false)
            addElement("b", false)
            addElement("c", false)
            addElement("d", false)
            addElement("e", false)
        }
    }

    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    override fun serialize(encoder: Encoder, value: AdPrice) {
        val output = encoder.beginStructure(DESCRIPTOR)
        AdPrice.writeSelf(value, output, DESCRIPTOR)
        output.endStructure(DESCRIPTOR)
    }

    override fun deserialize(decoder: Decoder): AdPrice {
        val desc = DESCRIPTOR
        val input = decoder.beginStructure(desc)
        val f0: String?
        val f1: String?
        val f2: String?
        val f3: Double
        val f4: Long
        var seen = 0

        // When the decoder reports sequential decoding, all five elements are read by index
        // without asking which one comes next.
        if (input.decodeSequentially()) {
            f0 = input.decodeStringElement(desc, 0)
            f1 = input.decodeStringElement(desc, 1)
            f2 = input.decodeStringElement(desc, 2)
            f3 = input.decodeDoubleElement(desc, 3)
            f4 = input.decodeLongElement(desc, 4)
            // Sequential decoding reads every element, so bits 0 through 4 are all set: 0b11111 is
            // 31.
            seen = 0x1F // all 5 bits set
        } else {
            var f0l: String? = null
            var f1l: String? = null
            var f2l: String? = null
            var f3l = 0.0
            var f4l = 0L
            var loop = true
            while (loop) {
                // Bit i of seen is set when element i is read. For example, input holding only
                // elements 0 and 3 gives 1 or 8 = 9. The fields that were not read keep null, 0.0
                // and 0L.
                val idx = input.decodeElementIndex(desc)
                when (idx) {
                    0 -> { f0l = input.decodeStringElement(desc, 0); seen = seen or (1 shl 0) }
                    1 -> { f1l = input.decodeStringElement(desc, 1); seen = seen or (1 shl 1) }
                    2 -> { f2l = input.decodeStringElement(desc, 2); seen = seen or (1 shl 2) }
                    3 -> { f3l = input.decodeDoubleElement(desc, 3); seen = seen or (1 shl 3) }
                    4 -> { f4l = input.decodeLongElement(desc, 4);   seen = seen or (1 shl 4) }
                    // DECODE_DONE ends the loop. Any other index outside 0 to 4 throws
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> loop = false
                    else -> throw UnknownFieldException(idx)
                }
            }
            // Copies the locals into the vals, so both branches leave all five assigned.
            f0 = f0l; f1 = f1l; f2 = f2l; f3 = f3l; f4 = f4l
        }
        input.endStructure(desc)

        // The mask is passed with the values, so AdPrice receives which elements the input held.
        return AdPrice(
            seen,
            f0__serialization = f0,
            f1__serialization = f1,
            f2__serialization = f2,
            f3__serialization = f3,
            f4__serialization = f4
        )
    }

    /**
     * Holds one serializer per element, in index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, StringSerializer, StringSerializer, DoubleSerializer, LongSerializer)
}
