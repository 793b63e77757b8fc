/*
 * Converts InterstitialImpression values to and from any kotlinx.serialization format as a
 * structure of eight named elements. The descriptor sets each element's index, and both
 * deserialize and childSerializers rely on those indexes, so they must be edited together. Writing
 * is delegated to InterstitialImpression.`write$Self`. Reading fills locals, tracks the elements
 * present in a bit mask, and hands the mask and the values to the InterstitialImpression
 * constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package impression.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.InterstitialImpression

object InterstitialImpressionSerializer : GeneratedSerializer<InterstitialImpression> {
    /**
     * The indexes run from 0 (id) to 7 (exp) in the order shown. There is no banner element, so
     * tagid sits at index 1 here rather than at index 2 as in the banner form. Every element is
     * added as not optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.InterstitialImpression",
            InterstitialImpressionSerializer,
            8
        ).apply {
            addElement("id", false)
            addElement("tagid", false)
            addElement("bidfloor", false)
            addElement("bidfloorcur", false)
            addElement("clickbrowser", false)
            addElement("secure", false)
            addElement("ssai", false)
            addElement("exp", false)
        }

    override fun serialize(encoder: Encoder, value: InterstitialImpression) {
        val output = encoder.beginStructure(descriptor)
        // Field output is delegated to InterstitialImpression.`write$Self` inside one
        // beginStructure/endStructure pair.
        InterstitialImpression.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): InterstitialImpression {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit mask of the elements that were read
        var flag = 0
        // An element that never arrives keeps null or 0 here, and its bit in flag stays unset.
        var id: String? = null
        var tagId: String? = null
        var bidFloor = 0.0
        var bidFloorCurrency: String? = null
        var clickBrowser = 0
        var secure = 0
        var ssai = 0
        var exp = 0
        // This branch is taken when the decoder supplies all elements in index order. Each element
        // is read at a fixed index, and flag becomes 0xff, which is 2^8 - 1, with all eight bits
        // set.
        if (compositeDecoder.decodeSequentially()) {
            id = compositeDecoder.decodeStringElement(descriptor, 0)
            tagId = compositeDecoder.decodeStringElement(descriptor, 1)
            bidFloor = compositeDecoder.decodeDoubleElement(descriptor, 2)
            bidFloorCurrency = compositeDecoder.decodeStringElement(descriptor, 3)
            clickBrowser = compositeDecoder.decodeIntElement(descriptor, 4)
            secure = compositeDecoder.decodeIntElement(descriptor, 5)
            ssai = compositeDecoder.decodeIntElement(descriptor, 6)
            exp = compositeDecoder.decodeIntElement(descriptor, 7)
            flag = 0xff
        } else {
            var shouldContinueLooping = true
            // The loop asks the decoder for the next index until it returns -1. Index n sets bit
            // (1 shl n); for example, tagid and exp alone give 0x2 or 0x80 = 0x82. A repeated
            // element replaces the earlier value.
            while (shouldContinueLooping) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // Any index above 7 throws UnknownFieldException instead of being ignored.
                when (index) {
                    -1 -> shouldContinueLooping = false
                    0 -> {
                        id = compositeDecoder.decodeStringElement(descriptor, index)
                        flag = flag or 0x1
                    }
                    1 -> {
                        tagId = compositeDecoder.decodeStringElement(descriptor, index)
                        flag = flag or 0x2
                    }
                    2 -> {
                        bidFloor = compositeDecoder.decodeDoubleElement(descriptor, index)
                        flag = flag or 0x4
                    }
                    3 -> {
                        bidFloorCurrency = compositeDecoder.decodeStringElement(descriptor, index)
                        flag = flag or 0x8
                    }
                    4 -> {
                        clickBrowser = compositeDecoder.decodeIntElement(descriptor, index)
                        flag = flag or 0x10
                    }
                    5 -> {
                        secure = compositeDecoder.decodeIntElement(descriptor, index)
                        flag = flag or 0x20
                    }
                    6 -> {
                        ssai = compositeDecoder.decodeIntElement(descriptor, index)
                        flag = flag or 0x40
                    }
                    7 -> {
                        exp = compositeDecoder.decodeIntElement(descriptor, index)
                        flag = flag or 0x80
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed only after every element has been consumed, and before the
        // instance is built.
        compositeDecoder.endStructure(descriptor)
        // The mask comes first, then the eight values in descriptor order, then a trailing null.
        return InterstitialImpression(
            flag,
            id,
            tagId,
            bidFloor,
            bidFloorCurrency,
            clickBrowser,
            secure,
            ssai,
            exp,
            null
        )
    }

    /**
     * The class takes no type parameters, so the inherited default is used.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()

    /**
     * The serializers are given in descriptor index order: index 2 is the only Double, and indexes
     * 4 to 7 are Ints.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            StringSerializer,
            DoubleSerializer,
            StringSerializer,
            IntSerializer,
            IntSerializer,
            IntSerializer,
            IntSerializer
        )
}
