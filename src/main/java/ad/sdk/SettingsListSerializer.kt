/*
 * Serializes SettingsList as one optional element: a list of lists of longs, whose inner lists use
 * LongListSerializer. Writing is handed to SettingsList.writeSelf. Reading collects the element
 * and a one-bit presence mask and passes both to the SettingsList constructor.
 */
package ad.sdk

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.SettingsList

object SettingsListSerializer : GeneratedSerializer<SettingsList> {
    private val DESCRIPTOR = PluginGeneratedSerialDescriptor(
        "tech.jalvalor.core_sdk.core.h1",
        this,
        1
    )

    init {
        DESCRIPTOR.apply {
            // The element is optional, so input without it decodes to a null list with seen left
            // at 0.
            addElement("a", isOptional = true)
        }
    }

    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    override fun serialize(encoder: Encoder, value: SettingsList) {
        val output = encoder.beginStructure(DESCRIPTOR)
        SettingsList.writeSelf(value, output, DESCRIPTOR)
        output.endStructure(DESCRIPTOR)
    }

    override fun deserialize(decoder: Decoder): SettingsList {
        val desc = DESCRIPTOR
        val input = decoder.beginStructure(desc)
        val f0: List<List<Long>>?
        var seen = 0

        if (input.decodeSequentially()) {
            f0 = input.decodeSerializableElement(
                desc, 0,
                ArrayListSerializer(LongListSerializer), null
            )
            // Bit 0 is set because the element was read.
            seen = 1
        } else {
            var f0l: List<List<Long>>? = null
            var loop = true
            while (loop) {
                val idx = input.decodeElementIndex(desc)
                when (idx) {
                    0 -> {
                        // The list decoded so far is passed as the previous value when the element
                        // appears again.
                        f0l = input.decodeSerializableElement(
                            desc, 0,
                            ArrayListSerializer(LongListSerializer), f0l
                        )
                        seen = seen or (1 shl 0)
                    }
                    // DECODE_DONE ends the loop. Any index other than 0 throws
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> loop = false
                    else -> throw UnknownFieldException(idx)
                }
            }
            f0 = f0l
        }
        input.endStructure(desc)

        return SettingsList(
            seen,
            f0__serialization = f0
        )
    }

    /**
     * Holds a single entry, for element 0, matching the serializer used in deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(ArrayListSerializer(LongListSerializer))
}
