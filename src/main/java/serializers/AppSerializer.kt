/*
 * Converts App values to and from a structured encoding with one required string element, id, at
 * index 0. serialize opens a composite encoder for the descriptor and hands the field writing to
 * App's write$Self. deserialize reads id either in fixed order or by index lookup, then passes a
 * mask of the elements it saw to App's constructor. The file annotations silence visibility errors
 * and opt in to the internal serialization API, so the descriptor and built-in serializer classes
 * can be used.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

import tech.jalvalor.cracklertbsdk.bidmanager.data.info.App

object AppSerializer : GeneratedSerializer<App> {
    /**
     * The element count of 1 must equal the number of addElement calls. false marks id as not
     * optional, and its index 0 is what deserialize matches on.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.bidmanager.data.info.App", this, 1).apply { addElement("id", false) }

    override fun serialize(encoder: Encoder, value: App) {
        encoder.beginStructure(descriptor).run {
            App.`write$Self`(value, this, descriptor)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): App {
        return decoder.beginStructure(descriptor).run {
            var id: kotlin.String? = null
            var bitMask0 = 0

            // When the decoder delivers every element in descriptor order, id is read straight
            // from index 0 and its bit is set without a lookup loop.
            if (decodeSequentially()) {
                id = decodeStringElement(descriptor, 0)
                bitMask0 = 0b1
            } else {
                var local0 = false
                loop@ while (!local0) {
                    // Any index other than 0 or DECODE_DONE ends decoding with
                    // UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            local0 = true
                        }

                        0 -> {
                            id = decodeStringElement(descriptor, index)
                            bitMask0 = bitMask0 or 0b1
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // endStructure comes only after the last element has been read, so the decoder closes
            // the structure after every field it holds.
            endStructure(descriptor)

            // The mask of seen fields lets the constructor report missing ones.
            return@run App(bitMask0, id, null)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer)
    }
}
