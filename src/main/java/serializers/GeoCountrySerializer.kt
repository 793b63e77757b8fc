/*
 * Converts GeoCountry values that hold one required string element, country, at index 0. serialize
 * wraps GeoCountry's write$Self in a composite structure. deserialize reads country either
 * sequentially or through an index loop and tracks it in a one-bit mask that goes to the
 * constructor. DeviceSerializer uses this object for its nested geo element.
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

import tech.jalvalor.cracklertbsdk.bidmanager.data.info.GeoCountry

object GeoCountrySerializer : GeneratedSerializer<GeoCountry> {
    /**
     * The count of 1 matches the single addElement call, and the serial name ties this descriptor
     * to the GeoCountry class.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.bidmanager.data.info.GeoCountry", this, 1).apply {
            addElement("country", false)
        }

    override fun serialize(encoder: Encoder, value: GeoCountry) {
        encoder.beginStructure(descriptor).run {
            GeoCountry.`write$Self`(value, this, descriptor)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): GeoCountry {
        return decoder.beginStructure(descriptor).run {
            var country: String? = null
            var bitMask0 = 0

            // Sequential mode reads country unconditionally, so the mask is set to 0b1 directly.
            if (decodeSequentially()) {
                country = decodeStringElement(descriptor, 0)
                bitMask0 = 0b1
            } else {
                var local0 = false
                loop@ while (!local0) {
                    // If the input ends without country, the loop exits on DECODE_DONE with
                    // country still null and the mask still 0.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            local0 = true
                        }

                        0 -> {
                            country = decodeStringElement(descriptor, index)
                            bitMask0 = bitMask0 or 0b1
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(descriptor)

            return@run GeoCountry(bitMask0, country, null)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer)
    }
}
