/*
 * Converts RewardedImpression values to and from any kotlinx.serialization format as a structure
 * of eight named elements. Its element layout matches the interstitial form: id, tagid, bidfloor,
 * bidfloorcur, then four Ints. The descriptor, the index branches in deserialize and the
 * childSerializers array all depend on one index order. Output goes through
 * RewardedImpression.`write$Self`. Input is gathered into locals plus a presence bit mask, which
 * are then passed to the RewardedImpression constructor.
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
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.RewardedImpression

object RewardedImpressionSerializer : GeneratedSerializer<RewardedImpression> {
    /**
     * Elements are numbered 0 (id) to 7 (exp) in the order added. Each is flagged not optional,
     * and 8 must match the number of addElement calls.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.RewardedImpression",
            RewardedImpressionSerializer,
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

    override fun serialize(encoder: Encoder, value: RewardedImpression) {
        val output = encoder.beginStructure(descriptor)
        // RewardedImpression.`write$Self` writes the fields, and this method only opens and closes
        // the structure around it.
        RewardedImpression.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): RewardedImpression {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit mask of the elements that were read
        var flag = 0
        // Defaults of null and 0 remain for any element the input lacks, and the matching bit in
        // flag stays 0.
        var id: String? = null
        var tagId: String? = null
        var bidFloor = 0.0
        var bidFloorCurrency: String? = null
        var clickBrowser = 0
        var secure = 0
        var ssai = 0
        var exp = 0
        // When the decoder promises every element in index order, each element is read directly by
        // its index, and the mask is set to 0xff (2^8 - 1) for all eight elements.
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
            // Each pass reads one index from the decoder and stops on -1. Reading index n sets bit
            // (1 shl n), so input with id, bidfloor and secure yields 0x1 or 0x4 or 0x20 = 0x25. A
            // second occurrence of an element overwrites the first.
            while (shouldContinueLooping) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // Indexes outside 0..7 make the decoder fail with UnknownFieldException.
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
        // Closing the structure comes after all elements have been read and before construction.
        compositeDecoder.endStructure(descriptor)
        // The constructor takes the mask, then the values in descriptor order, then null.
        return RewardedImpression(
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
     * RewardedImpression has no type parameters, so the default from the interface stands.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()

    /**
     * The array order must track the descriptor: two Strings, one Double at index 2, a String at
     * index 3, then four Ints.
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
