/*
 * Serializes ConfigGroup as three optional elements: a string, a list of longs decoded item by
 * item with TimestampSerializer, and a boolean. Writing is handed to ConfigGroup.writeSelf.
 * Reading collects the elements into locals plus a presence mask, and both are passed to the
 * ConfigGroup constructor.
 */
package ad.sdk

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tech.jalvalor.core_sdk.core.ConfigGroup

object ConfigGroupSerializer : GeneratedSerializer<ConfigGroup> {
    private val DESCRIPTOR = PluginGeneratedSerialDescriptor(
        "tech.jalvalor.core_sdk.core.d2",
        this,
        3
    )

    init {
        DESCRIPTOR.apply {
            // Each element is marked optional, so the input may omit any of the three.
            addElement("a", isOptional = true)
            addElement("b", isOptional = true)
            addElement("c", isOptional = true)
        }
    }

    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    override fun serialize(encoder: Encoder, value: ConfigGroup) {
        val output = encoder.beginStructure(DESCRIPTOR)
        ConfigGroup.writeSelf(value, output, DESCRIPTOR)
        output.endStructure(DESCRIPTOR)
    }

    override fun deserialize(decoder: Decoder): ConfigGroup {
        val desc = DESCRIPTOR
        val input = decoder.beginStructure(desc)
        val f0: String?
        val f1: List<Long>?
        val f2: Boolean
        var seen = 0

        if (input.decodeSequentially()) {
            f0 = input.decodeStringElement(desc, 0)
            // In the sequential path, the list is read with no previous value.
            f1 = input.decodeSerializableElement(desc, 1, ArrayListSerializer(TimestampSerializer), null)
            f2 = input.decodeBooleanElement(desc, 2)
            // 7 is 0b111, with one bit for each of the three elements.
            seen = 7 // all 3 bits set
        } else {
            var f0l: String? = null
            var f1l: List<Long>? = null
            // If the boolean is absent it reaches the constructor as false. An absent string or
            // list reaches it as null.
            var f2l = false
            var loop = true
            while (loop) {
                val idx = input.decodeElementIndex(desc)
                when (idx) {
                    0 -> { f0l = input.decodeStringElement(desc, 0); seen = seen or (1 shl 0) }
                    // The list read so far is passed as the previous value for a repeated element.
                    // For example, input with only element 2 gives seen = 4.
                    1 -> { f1l = input.decodeSerializableElement(desc, 1, ArrayListSerializer(TimestampSerializer), f1l); seen = seen or (1 shl 1) }
                    2 -> { f2l = input.decodeBooleanElement(desc, 2); seen = seen or (1 shl 2) }
                    // DECODE_DONE ends the loop. Any other index throws UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> loop = false
                    else -> throw UnknownFieldException(idx)
                }
            }
            f0 = f0l; f1 = f1l; f2 = f2l
        }
        input.endStructure(desc)

        return ConfigGroup(
            seen,
            f0__serialization = f0,
            f1__serialization = f1,
            f2__serialization = f2
        )
    }

    /**
     * Must list the same serializers, in the same order, as the element decoding above.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, ArrayListSerializer(TimestampSerializer), BooleanSerializer)
}
