package formats

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import tech.jalvalor.cracklertbsdk.bidmanager.data.formats.BannerFormat

/**
 * Serializer for one banner format of a bid request's banner: its "w" and "h".
 */
object FormatSerializer : KSerializer<BannerFormat> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("tech.jalvalor.cracklertbsdk.bidmanager.data.formats.BannerFormat") {
            element<Int>("w")
            element<Int>("h")
        }

    override fun serialize(encoder: Encoder, value: BannerFormat) {
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.width)
            encodeIntElement(descriptor, 1, value.height)
        }
    }

    override fun deserialize(decoder: Decoder): BannerFormat = decoder.decodeStructure(descriptor) {
        var width = 0
        var height = 0
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> width = decodeIntElement(descriptor, 0)
                1 -> height = decodeIntElement(descriptor, 1)
                CompositeDecoder.DECODE_DONE -> break
                else -> error("Unexpected index $index")
            }
        }
        BannerFormat(width, height)
    }
}
