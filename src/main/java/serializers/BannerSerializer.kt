/*
 * Converts Banner values with three required elements: the integers w and h at indices 0 and 1,
 * and a list of banner formats at index 2 that FormatSerializer encodes. Encoding calls Banner's
 * write$Self inside one composite structure. Decoding fills local variables and a bitmask whose
 * bit i marks element i as read, then passes both to Banner's constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

import tech.jalvalor.cracklertbsdk.bidmanager.data.formats.BannerFormat as Format
import formats.FormatSerializer

import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Banner

object BannerSerializer : GeneratedSerializer<Banner> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.bidmanager.data.info.Banner", this, 3).apply {
            addElement("w", false); addElement("h", false); addElement("format", false)
        }

    override fun serialize(encoder: Encoder, value: Banner) {
        encoder.beginStructure(descriptor).run {
            Banner.`write$Self`(value, this, descriptor)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): Banner {
        return decoder.beginStructure(descriptor).run {
            // w and h are non-null Ints, so they have no null placeholder. Both branches must
            // assign them before the constructor call.
            var w: Int; var h: Int; var format: kotlin.collections.List<Format>? = null
            var bitMask0 = 0

            if (decodeSequentially()) {
                w = decodeIntElement(descriptor, 0); h = decodeIntElement(descriptor, 1)
                format = decodeSerializableElement(descriptor, 2, ListSerializer(FormatSerializer), null)
                // 0b111 marks all three elements as read, because sequential decoding supplies
                // each of them.
                bitMask0 = 0b111
            } else {
                // The zero defaults only satisfy definite assignment. If w is never read, its bit
                // stays clear; for example, reading only h and format gives the mask 0b110.
                var local0 = false; w = 0; h = 0
                loop@ while (!local0) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            local0 = true
                        }

                        0 -> {
                            w = decodeIntElement(descriptor, index); bitMask0 = bitMask0 or 0b1
                        }

                        1 -> {
                            h = decodeIntElement(descriptor, index); bitMask0 = bitMask0 or 0b10
                        }

                        2 -> {
                            // If the format key repeats, the list read so far is passed as the
                            // previous value. The sequential branch passes null because no earlier
                            // value can exist there.
                            format = decodeSerializableElement(descriptor, index, ListSerializer(FormatSerializer), format)
                            bitMask0 = bitMask0 or 0b100
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(descriptor)

            return@run Banner(bitMask0, w, h, format, null)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order must match the element indices in the descriptor: two ints, then the format
        // list.
        return arrayOf(IntSerializer, IntSerializer, ListSerializer(FormatSerializer))
    }
}
