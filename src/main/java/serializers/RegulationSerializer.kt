/*
 * Converts Regulation values with four required elements: the integers coppa and gdpr, then the
 * strings gpp and us_privacy. Encoding runs through Regulation's write$Self inside one composite
 * structure. Decoding maps the serial name us_privacy onto the local usPrivacy, tracks read
 * elements in a four-bit mask and builds the result with that mask first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Regulation

object RegulationSerializer : GeneratedSerializer<Regulation> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.bidmanager.data.info.Regulation", this, 4).apply {
            // us_privacy is the key used in the encoded form. Only its index 3 links it to the
            // usPrivacy local and the matching constructor argument.
            addElement("coppa", false); addElement("gdpr", false); addElement("gpp", false); addElement("us_privacy", false)
        }

    override fun serialize(encoder: Encoder, value: Regulation) {
        encoder.beginStructure(descriptor).run {
            Regulation.`write$Self`(value, this, descriptor)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): Regulation {
        return decoder.beginStructure(descriptor).run {
            // coppa and gdpr are non-null Ints, so they stay unassigned until a branch sets them.
            // The strings start as null.
            var coppa: Int; var gdpr: Int; var gpp: kotlin.String? = null; var usPrivacy: kotlin.String? = null
            var bitMask0 = 0

            if (decodeSequentially()) {
                coppa = decodeIntElement(descriptor, 0); gdpr = decodeIntElement(descriptor, 1); gpp = decodeStringElement(descriptor, 2)
                usPrivacy = decodeStringElement(descriptor, 3)
                // 0b1111 sets one bit for each of the four elements.
                bitMask0 = 0b1111
            } else {
                // The zero defaults only satisfy definite assignment. Input holding only gpp and
                // us_privacy yields the mask 0b1100, which leaves coppa and gdpr as unread zeros.
                var local0 = false; coppa = 0; gdpr = 0
                loop@ while (!local0) {
                    // The decoder matches keys against the descriptor to produce these indices.
                    // Anything other than 0 to 3 or DECODE_DONE throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            local0 = true
                        }

                        0 -> {
                            coppa = decodeIntElement(descriptor, index); bitMask0 = bitMask0 or 0b1
                        }

                        1 -> {
                            gdpr = decodeIntElement(descriptor, index); bitMask0 = bitMask0 or 0b10
                        }

                        2 -> {
                            gpp = decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 0b100
                        }

                        3 -> {
                            usPrivacy = decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 0b1000
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(descriptor)
            // The mask goes first, followed by the values in index order.
            return@run Regulation(bitMask0, coppa, gdpr, gpp, usPrivacy, null)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The types line up with indices 0 to 3: two ints, then two strings.
        return arrayOf(IntSerializer, IntSerializer, StringSerializer, StringSerializer)
    }
}
