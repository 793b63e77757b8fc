/*
 * Converts ContentPayload values to and from any kotlinx.serialization format by hand, in the
 * shape the serialization plugin generates. The descriptor lists 21 required elements: element 1
 * is a list read with AdConfigSerializer and the other 20 are strings. Serializing hands field
 * writing to ContentPayload's own write$Self between beginStructure and endStructure.
 * Deserializing reads elements into locals, records each one seen in a bit mask, and passes the
 * mask and the values to ContentPayload's mask-taking constructor. The descriptor order, the
 * locals, childSerializers and the mask bits must stay aligned.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ad.sdk

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tech.jalvalor.core_sdk.core.ContentPayload

object AppConfigSerializer : GeneratedSerializer<ContentPayload> {
    /**
     * Element indexes follow the addElement order, 0 through 20, and the count of 21 must match
     * the number of addElement calls; the false flag marks each element as required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.o1", AppConfigSerializer, 21).apply {
            addElement("a", false)
            addElement("b", false)
            addElement("c", false)
            addElement("d", false)
            addElement("e", false)
            addElement("f", false)
            addElement("g", false)
            addElement("h", false)
            addElement("i", false)
            addElement("j", false)
            addElement("k", false)
            addElement("l", false)
            addElement("m", false)
            addElement("n", false)
            addElement("p", false)
            addElement("q", false)
            addElement("r", false)
            addElement("s", false)
            addElement("t", false)
            addElement("u", false)
            addElement("v", false)
        }

    /**
     * Opening and closing the structure here while write$Self only emits the elements keeps the
     * encoder's nesting balanced.
     */
    override fun serialize(encoder: Encoder, value: ContentPayload) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        ContentPayload.`write$Self`(value, composite, desc)
        composite.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): ContentPayload {
        val desc = descriptor
        val reader = decoder.beginStructure(desc)
        // Bit i of mask is set once element i has been read; each local starts null, so an element
        // that never arrives stays null.
        var mask = 0
        var s0: String? = null
        var s1: List<AdConfig>? = null
        var s2: String? = null
        var s3: String? = null
        var s4: String? = null
        var s5: String? = null
        var s6: String? = null
        var s7: String? = null
        var s8: String? = null
        var s9: String? = null
        var s10: String? = null
        var s11: String? = null
        var s12: String? = null
        var s13: String? = null
        var s14: String? = null
        var s15: String? = null
        var s16: String? = null
        var s17: String? = null
        var s18: String? = null
        var s19: String? = null
        var s20: String? = null

        // When the format reports sequential decoding, every element arrives in descriptor order
        // with no index stream, so each one is read directly and the list has no previous value to
        // merge into.
        if (reader.decodeSequentially()) {
            s0 = reader.decodeStringElement(desc, 0)
            s1 = reader.decodeSerializableElement(desc, 1, ListSerializer(AdConfigSerializer), null)
            s2 = reader.decodeStringElement(desc, 2)
            s3 = reader.decodeStringElement(desc, 3)
            s4 = reader.decodeStringElement(desc, 4)
            s5 = reader.decodeStringElement(desc, 5)
            s6 = reader.decodeStringElement(desc, 6)
            s7 = reader.decodeStringElement(desc, 7)
            s8 = reader.decodeStringElement(desc, 8)
            s9 = reader.decodeStringElement(desc, 9)
            s10 = reader.decodeStringElement(desc, 10)
            s11 = reader.decodeStringElement(desc, 11)
            s12 = reader.decodeStringElement(desc, 12)
            s13 = reader.decodeStringElement(desc, 13)
            s14 = reader.decodeStringElement(desc, 14)
            s15 = reader.decodeStringElement(desc, 15)
            s16 = reader.decodeStringElement(desc, 16)
            s17 = reader.decodeStringElement(desc, 17)
            s18 = reader.decodeStringElement(desc, 18)
            s19 = reader.decodeStringElement(desc, 19)
            s20 = reader.decodeStringElement(desc, 20)
            // Every element was read on this path, so all 21 bits are set at once: 2^21 - 1 =
            // 0x1FFFFF.
            mask = 0x1FFFFF
        } else {
            var cont = true
            while (cont) {
                // On this path elements may come in any order or not at all. decodeElementIndex
                // returns -1 at the end of the structure, and any index outside 0..20 throws
                // UnknownFieldException. For example, reading index 3 and then index 0 gives mask
                // 0x8 or 0x1 = 0x9.
                when (val idx = reader.decodeElementIndex(desc)) {
                    -1 -> cont = false
                    0 -> { s0 = reader.decodeStringElement(desc, 0); mask = mask or 0x1 }
                    // Passing the current s1 as the previous value lets a format merge a repeated
                    // element 1 into the list already read.
                    1 -> { s1 = reader.decodeSerializableElement(desc, 1, ListSerializer(AdConfigSerializer), s1); mask = mask or 0x2 }
                    2 -> { s2 = reader.decodeStringElement(desc, 2); mask = mask or 0x4 }
                    3 -> { s3 = reader.decodeStringElement(desc, 3); mask = mask or 0x8 }
                    4 -> { s4 = reader.decodeStringElement(desc, 4); mask = mask or 0x10 }
                    5 -> { s5 = reader.decodeStringElement(desc, 5); mask = mask or 0x20 }
                    6 -> { s6 = reader.decodeStringElement(desc, 6); mask = mask or 0x40 }
                    7 -> { s7 = reader.decodeStringElement(desc, 7); mask = mask or 0x80 }
                    8 -> { s8 = reader.decodeStringElement(desc, 8); mask = mask or 0x100 }
                    9 -> { s9 = reader.decodeStringElement(desc, 9); mask = mask or 0x200 }
                    10 -> { s10 = reader.decodeStringElement(desc, 10); mask = mask or 0x400 }
                    11 -> { s11 = reader.decodeStringElement(desc, 11); mask = mask or 0x800 }
                    12 -> { s12 = reader.decodeStringElement(desc, 12); mask = mask or 0x1000 }
                    13 -> { s13 = reader.decodeStringElement(desc, 13); mask = mask or 0x2000 }
                    14 -> { s14 = reader.decodeStringElement(desc, 14); mask = mask or 0x4000 }
                    15 -> { s15 = reader.decodeStringElement(desc, 15); mask = mask or 0x8000 }
                    16 -> { s16 = reader.decodeStringElement(desc, 16); mask = mask or 0x10000 }
                    17 -> { s17 = reader.decodeStringElement(desc, 17); mask = mask or 0x20000 }
                    18 -> { s18 = reader.decodeStringElement(desc, 18); mask = mask or 0x40000 }
                    19 -> { s19 = reader.decodeStringElement(desc, 19); mask = mask or 0x80000 }
                    20 -> { s20 = reader.decodeStringElement(desc, 20); mask = mask or 0x100000 }
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        reader.endStructure(desc)
        // Locals for elements that never arrived are passed as null, and their clear bits in mask
        // mark them as absent; the trailing null fills the constructor's last parameter.
        return ContentPayload(
            mask, s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15, s16, s17, s18, s19, s20, null
        )
    }

    /**
     * The order mirrors the descriptor, with index 1 as the AdConfig list and every other index a
     * string; the descriptor, built with this object as its generated serializer, takes its
     * element descriptors from this array.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        ListSerializer(AdConfigSerializer),
        StringSerializer, StringSerializer, StringSerializer, StringSerializer,
        StringSerializer, StringSerializer, StringSerializer, StringSerializer,
        StringSerializer, StringSerializer, StringSerializer, StringSerializer,
        StringSerializer, StringSerializer, StringSerializer, StringSerializer,
        StringSerializer, StringSerializer, StringSerializer
    )
}
