/*
 * Converts BannerImpression values to and from any kotlinx.serialization format as a structure of
 * nine named elements. The descriptor fixes each element's name and index, and deserialize and
 * childSerializers address elements by those same indexes, so all three lists must change
 * together. Writing is handed to BannerImpression.`write$Self`. Reading collects each element into
 * a local, records which elements arrived in a bit mask, and passes the mask with the values to
 * the BannerImpression constructor. The nested banner element is read and listed with
 * BannerSerializer.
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
import serializers.BannerSerializer
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.BannerImpression
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Banner

object BannerImpressionSerializer : GeneratedSerializer<BannerImpression> {
    /**
     * Element indexes run from 0 (id) to 8 (exp) in the order they are added below. Each element
     * is registered with false as its second argument, so none is marked optional. The count 9
     * must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.BannerImpression",
            BannerImpressionSerializer,
            9
        ).apply {
            addElement("id", false)
            addElement("banner", false)
            addElement("tagid", false)
            addElement("bidfloor", false)
            addElement("bidfloorcur", false)
            addElement("clickbrowser", false)
            addElement("secure", false)
            addElement("ssai", false)
            addElement("exp", false)
        }

    override fun serialize(encoder: Encoder, value: BannerImpression) {
        val output = encoder.beginStructure(descriptor)
        // The per-field writing happens in BannerImpression.`write$Self`, between the
        // beginStructure and endStructure calls on the same descriptor.
        BannerImpression.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BannerImpression {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Strings and the banner start as null, and numbers start at 0. An element missing from
        // the input keeps that default, and its bit in flag stays clear.
        var id: String? = null
        var banner: Banner? = null
        var tagId: String? = null
        var bidFloor = 0.0
        var bidFloorCurrency: String? = null
        var clickBrowser = 0
        var secure = 0
        var ssai = 0
        var exp = 0
        // Bit mask of the elements that were read
        var flag = 0
        // This branch runs when the decoder reports that it will supply every element in index
        // order. Each index is read once with no lookup, and all nine bits are set, since 0x1ff is
        // 2^9 - 1.
        if (compositeDecoder.decodeSequentially()) {
            id = compositeDecoder.decodeStringElement(descriptor, 0)
            banner = compositeDecoder.decodeSerializableElement(
                descriptor,
                1,
                BannerSerializer
            )
            tagId = compositeDecoder.decodeStringElement(descriptor, 2)
            bidFloor = compositeDecoder.decodeDoubleElement(descriptor, 3)
            bidFloorCurrency = compositeDecoder.decodeStringElement(descriptor, 4)
            clickBrowser = compositeDecoder.decodeIntElement(descriptor, 5)
            secure = compositeDecoder.decodeIntElement(descriptor, 6)
            ssai = compositeDecoder.decodeIntElement(descriptor, 7)
            exp = compositeDecoder.decodeIntElement(descriptor, 8)
            flag = 0x1ff
        } else {
            var shouldContinueLooping = true
            // Otherwise the decoder names each element's index as it finds it, and -1 ends the
            // structure. Each branch sets bit (1 shl index), so input holding only id and bidfloor
            // ends with flag = 0x1 or 0x8 = 0x9. If an element appears again, the later value
            // overwrites the earlier one.
            while (shouldContinueLooping) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // Any index outside 0..8 is rejected with UnknownFieldException rather than
                // skipped.
                when (index) {
                    -1 -> shouldContinueLooping = false
                    0 -> {
                        id = compositeDecoder.decodeStringElement(descriptor, index)
                        flag = flag or 0x1
                    }
                    1 -> {
                        // The banner read so far is passed as the previous value, so a decoder
                        // that meets this element twice can build on it instead of starting from
                        // null.
                        banner = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            index,
                            BannerSerializer,
                            banner
                        )
                        flag = flag or 0x2
                    }
                    2 -> {
                        tagId = compositeDecoder.decodeStringElement(descriptor, index)
                        flag = flag or 0x4
                    }
                    3 -> {
                        bidFloor = compositeDecoder.decodeDoubleElement(descriptor, index)
                        flag = flag or 0x8
                    }
                    4 -> {
                        bidFloorCurrency = compositeDecoder.decodeStringElement(descriptor, index)
                        flag = flag or 0x10
                    }
                    5 -> {
                        clickBrowser = compositeDecoder.decodeIntElement(descriptor, index)
                        flag = flag or 0x20
                    }
                    6 -> {
                        secure = compositeDecoder.decodeIntElement(descriptor, index)
                        flag = flag or 0x40
                    }
                    7 -> {
                        ssai = compositeDecoder.decodeIntElement(descriptor, index)
                        flag = flag or 0x80
                    }
                    8 -> {
                        exp = compositeDecoder.decodeIntElement(descriptor, index)
                        flag = flag or 0x100
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // This runs after the loop sees -1 or the sequential reads finish, and before the object
        // is built, so the whole structure is consumed first.
        compositeDecoder.endStructure(descriptor)
        // The mask comes first, followed by the nine values in descriptor order and a trailing
        // null.
        return BannerImpression(
            flag,
            id,
            banner,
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
     * BannerImpression has no type parameters, so the interface default is kept.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()

    /**
     * The serializers are listed by element index to match the descriptor: index 1 is
     * BannerSerializer, index 3 is the only Double, and indexes 5 to 8 are Ints.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            BannerSerializer,
            StringSerializer,
            DoubleSerializer,
            StringSerializer,
            IntSerializer,
            IntSerializer,
            IntSerializer,
            IntSerializer
        )
}
