/*
 * Converts g2 values to and from kotlinx.serialization structures with 40 optional elements of
 * string, double, int, boolean and list types. Encoding delegates to g2.write$Self between
 * beginStructure and endStructure. Decoding keeps one local per element, starting at null, 0, 0.0
 * or false, and overwrites those that appear in the input. It records each arrival as one bit in
 * two Int masks, because 40 bits do not fit in one Int. The masks and all 40 values then go to the
 * g2 constructor in index order, and childSerializers lists the element serializers in that same
 * order.
 */
package ad.sdk

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.g2

/**
 * The descriptor is built with this object as its serializer, which lets it reach childSerializers
 * for the element descriptors.
 */
object AdUnitInfoSerializer : GeneratedSerializer<g2> {
    /**
     * Every element is flagged optional (true), so a format may leave any of them out; the index
     * given to each decode call below is the position of its addElement here, counting from 0.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.g2", this, 40).apply {
        this.addElement("a", true)
        this.addElement("b", true)
        this.addElement("c", true)
        this.addElement("d", true)
        this.addElement("e", true)
        this.addElement("f", true)
        this.addElement("g", true)
        this.addElement("h", true)
        this.addElement("i", true)
        this.addElement("j", true)
        this.addElement("k", true)
        this.addElement("l", true)
        this.addElement("m", true)
        this.addElement("n", true)
        this.addElement("o", true)
        this.addElement("p", true)
        this.addElement("q", true)
        this.addElement("r", true)
        this.addElement("s", true)
        this.addElement("t", true)
        this.addElement("u", true)
        this.addElement("v", true)
        this.addElement("w", true)
        this.addElement("x", true)
        // Index 24 has the key z and there is no key y, so from here on a key's letters no longer
        // match its index by alphabet position (z is index 24, aa is 25, ao is 39).
        this.addElement("z", true)
        this.addElement("aa", true)
        this.addElement("ab", true)
        this.addElement("ac", true)
        this.addElement("ad", true)
        this.addElement("ae", true)
        this.addElement("af", true)
        this.addElement("ag", true)
        this.addElement("ah", true)
        this.addElement("ai", true)
        this.addElement("aj", true)
        this.addElement("ak", true)
        this.addElement("al", true)
        this.addElement("am", true)
        this.addElement("an", true)
        this.addElement("ao", true)
    }

    /**
     * Only delegation happens here; which elements get written is up to g2.write$Self.
     */
    override fun serialize(encoder: Encoder, value: g2) {
        val composite = encoder.beginStructure(descriptor)
        g2.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    /**
     * Both paths only fill locals, so the single g2 instance is created once, after endStructure.
     */
    override fun deserialize(decoder: Decoder): g2 {
        // Each local holds one element's value in index order (str is index 0, str2 is 1, through
        // iValue15 at 39); the numbers in the names count per type, not per index.
        var str: String? = null
        var str2: String? = null
        var str3: String? = null
        var str4: String? = null
        var str5: String? = null
        // Primitive locals start at zero or false, and an element absent from the input is passed
        // on with that value and a clear bit, so only the mask tells an absent 0 from a decoded 0.
        var dValue = 0.0
        var dValue2 = 0.0
        var lst: List<String>? = null
        var lst2: List<Int>? = null
        var iValue = 0
        var iValue2 = 0
        var iValue3 = 0
        var iValue4 = 0
        var str6: String? = null
        var iValue5 = 0
        var iValue6 = 0
        // Index 16 is the only element whose items use a serializer from this package,
        // BidInfoSerializer.
        var lst3: List<BidInfo>? = null
        var iValue7 = 0
        var iValue8 = 0
        var iValue9 = 0
        var bValue = false
        var iValue10 = 0
        var bValue2 = false
        var str7: String? = null
        var iValue11 = 0
        var dValue3 = 0.0
        var dValue4 = 0.0
        var dValue5 = 0.0
        var dValue6 = 0.0
        var dValue7 = 0.0
        var str8: String? = null
        var iValue12 = 0
        var str9: String? = null
        var iValue13 = 0
        var str10: String? = null
        var iValue14 = 0
        var lst4: List<Int>? = null
        var lst5: List<Double>? = null
        var str11: String? = null
        var iValue15 = 0
        // Bit masks of the elements that were present in the input (0..31 and 32..39)
        var seen0 = 0
        var seen1 = 0
        val composite = decoder.beginStructure(descriptor)
        // In sequential mode the format delivers all 40 elements in index order, so each one is
        // read once with a fixed index and no element index is requested.
        if (composite.decodeSequentially()) {
            str = composite.decodeStringElement(descriptor, 0)
            str2 = composite.decodeStringElement(descriptor, 1)
            str3 = composite.decodeStringElement(descriptor, 2)
            str4 = composite.decodeStringElement(descriptor, 3)
            str5 = composite.decodeStringElement(descriptor, 4)
            dValue = composite.decodeDoubleElement(descriptor, 5)
            dValue2 = composite.decodeDoubleElement(descriptor, 6)
            lst = composite.decodeSerializableElement(descriptor, 7, ListSerializer(String.serializer()), null)
            lst2 = composite.decodeSerializableElement(descriptor, 8, ListSerializer(Int.serializer()), null)
            iValue = composite.decodeIntElement(descriptor, 9)
            iValue2 = composite.decodeIntElement(descriptor, 10)
            iValue3 = composite.decodeIntElement(descriptor, 11)
            iValue4 = composite.decodeIntElement(descriptor, 12)
            str6 = composite.decodeStringElement(descriptor, 13)
            iValue5 = composite.decodeIntElement(descriptor, 14)
            iValue6 = composite.decodeIntElement(descriptor, 15)
            lst3 = composite.decodeSerializableElement(descriptor, 16, ListSerializer(BidInfoSerializer), null)
            iValue7 = composite.decodeIntElement(descriptor, 17)
            iValue8 = composite.decodeIntElement(descriptor, 18)
            iValue9 = composite.decodeIntElement(descriptor, 19)
            bValue = composite.decodeBooleanElement(descriptor, 20)
            iValue10 = composite.decodeIntElement(descriptor, 21)
            bValue2 = composite.decodeBooleanElement(descriptor, 22)
            str7 = composite.decodeStringElement(descriptor, 23)
            iValue11 = composite.decodeIntElement(descriptor, 24)
            dValue3 = composite.decodeDoubleElement(descriptor, 25)
            dValue4 = composite.decodeDoubleElement(descriptor, 26)
            dValue5 = composite.decodeDoubleElement(descriptor, 27)
            dValue6 = composite.decodeDoubleElement(descriptor, 28)
            dValue7 = composite.decodeDoubleElement(descriptor, 29)
            str8 = composite.decodeStringElement(descriptor, 30)
            iValue12 = composite.decodeIntElement(descriptor, 31)
            str9 = composite.decodeStringElement(descriptor, 32)
            iValue13 = composite.decodeIntElement(descriptor, 33)
            str10 = composite.decodeStringElement(descriptor, 34)
            iValue14 = composite.decodeIntElement(descriptor, 35)
            lst4 = composite.decodeSerializableElement(descriptor, 36, ListSerializer(Int.serializer()), null)
            lst5 = composite.decodeSerializableElement(descriptor, 37, ListSerializer(Double.serializer()), null)
            str11 = composite.decodeStringElement(descriptor, 38)
            iValue15 = composite.decodeIntElement(descriptor, 39)
            // -1 has all 32 bits set, which marks indices 0 through 31 as read.
            seen0 = -1
            // 255 is 0xFF, the low 8 bits, which marks indices 32 through 39.
            seen1 = 255
        } else {
            // Otherwise the format names each element it has, in any order; a repeated scalar key
            // overwrites the earlier value.
            while (true) {
                val index = composite.decodeElementIndex(descriptor)
                // -1 is CompositeDecoder.DECODE_DONE, returned once no elements remain.
                if (index == -1) break
                when (index) {
                    // For an index i below 32 the bit is 1 shl i: index 0 sets 1, index 13 sets
                    // 8192 and index 20 sets 1048576.
                    0 -> { str = composite.decodeStringElement(descriptor, 0); seen0 = seen0 or 1 }
                    1 -> { str2 = composite.decodeStringElement(descriptor, 1); seen0 = seen0 or 2 }
                    2 -> { str3 = composite.decodeStringElement(descriptor, 2); seen0 = seen0 or 4 }
                    3 -> { str4 = composite.decodeStringElement(descriptor, 3); seen0 = seen0 or 8 }
                    4 -> { str5 = composite.decodeStringElement(descriptor, 4); seen0 = seen0 or 16 }
                    5 -> { dValue = composite.decodeDoubleElement(descriptor, 5); seen0 = seen0 or 32 }
                    6 -> { dValue2 = composite.decodeDoubleElement(descriptor, 6); seen0 = seen0 or 64 }
                    // List elements receive the list decoded so far as the previous value, so a
                    // repeated key reaches the list serializer with the earlier list instead of
                    // starting from null.
                    7 -> { lst = composite.decodeSerializableElement(descriptor, 7, ListSerializer(String.serializer()), lst); seen0 = seen0 or 128 }
                    8 -> { lst2 = composite.decodeSerializableElement(descriptor, 8, ListSerializer(Int.serializer()), lst2); seen0 = seen0 or 256 }
                    9 -> { iValue = composite.decodeIntElement(descriptor, 9); seen0 = seen0 or 512 }
                    10 -> { iValue2 = composite.decodeIntElement(descriptor, 10); seen0 = seen0 or 1024 }
                    11 -> { iValue3 = composite.decodeIntElement(descriptor, 11); seen0 = seen0 or 2048 }
                    12 -> { iValue4 = composite.decodeIntElement(descriptor, 12); seen0 = seen0 or 4096 }
                    13 -> { str6 = composite.decodeStringElement(descriptor, 13); seen0 = seen0 or 8192 }
                    14 -> { iValue5 = composite.decodeIntElement(descriptor, 14); seen0 = seen0 or 16384 }
                    15 -> { iValue6 = composite.decodeIntElement(descriptor, 15); seen0 = seen0 or 32768 }
                    16 -> { lst3 = composite.decodeSerializableElement(descriptor, 16, ListSerializer(BidInfoSerializer), lst3); seen0 = seen0 or 65536 }
                    17 -> { iValue7 = composite.decodeIntElement(descriptor, 17); seen0 = seen0 or 131072 }
                    18 -> { iValue8 = composite.decodeIntElement(descriptor, 18); seen0 = seen0 or 262144 }
                    19 -> { iValue9 = composite.decodeIntElement(descriptor, 19); seen0 = seen0 or 524288 }
                    20 -> { bValue = composite.decodeBooleanElement(descriptor, 20); seen0 = seen0 or 1048576 }
                    21 -> { iValue10 = composite.decodeIntElement(descriptor, 21); seen0 = seen0 or 2097152 }
                    22 -> { bValue2 = composite.decodeBooleanElement(descriptor, 22); seen0 = seen0 or 4194304 }
                    23 -> { str7 = composite.decodeStringElement(descriptor, 23); seen0 = seen0 or 8388608 }
                    24 -> { iValue11 = composite.decodeIntElement(descriptor, 24); seen0 = seen0 or 16777216 }
                    25 -> { dValue3 = composite.decodeDoubleElement(descriptor, 25); seen0 = seen0 or 33554432 }
                    26 -> { dValue4 = composite.decodeDoubleElement(descriptor, 26); seen0 = seen0 or 67108864 }
                    27 -> { dValue5 = composite.decodeDoubleElement(descriptor, 27); seen0 = seen0 or 134217728 }
                    28 -> { dValue6 = composite.decodeDoubleElement(descriptor, 28); seen0 = seen0 or 268435456 }
                    29 -> { dValue7 = composite.decodeDoubleElement(descriptor, 29); seen0 = seen0 or 536870912 }
                    30 -> { str8 = composite.decodeStringElement(descriptor, 30); seen0 = seen0 or 1073741824 }
                    // Bit 31 is the sign bit, so it is written as Int.MIN_VALUE, and a mask with
                    // index 31 read is negative.
                    31 -> { iValue12 = composite.decodeIntElement(descriptor, 31); seen0 = seen0 or Int.MIN_VALUE }
                    // From index 32 on, the second mask takes over with bit 1 shl (i - 32): index
                    // 32 sets 1, index 35 sets 8 and index 39 sets 0x80.
                    32 -> { str9 = composite.decodeStringElement(descriptor, 32); seen1 = seen1 or 1 }
                    33 -> { iValue13 = composite.decodeIntElement(descriptor, 33); seen1 = seen1 or 2 }
                    34 -> { str10 = composite.decodeStringElement(descriptor, 34); seen1 = seen1 or 4 }
                    35 -> { iValue14 = composite.decodeIntElement(descriptor, 35); seen1 = seen1 or 8 }
                    36 -> { lst4 = composite.decodeSerializableElement(descriptor, 36, ListSerializer(Int.serializer()), lst4); seen1 = seen1 or 0x10 }
                    37 -> { lst5 = composite.decodeSerializableElement(descriptor, 37, ListSerializer(Double.serializer()), lst5); seen1 = seen1 or 0x20 }
                    38 -> { str11 = composite.decodeStringElement(descriptor, 38); seen1 = seen1 or 0x40 }
                    39 -> { iValue15 = composite.decodeIntElement(descriptor, 39); seen1 = seen1 or 0x80 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // This is reached only when every read succeeded; any index outside 0..39 has already
        // thrown UnknownFieldException.
        composite.endStructure(descriptor)
        // Arguments follow the constructor's order: seen0 and seen1 first, then the 40 values by
        // index, then null for the last parameter. For example, an input with only index 33 gives
        // seen0 = 0 and seen1 = 2, and every other value stays at its starting null, 0, 0.0 or
        // false.
        return g2(
            seen0,
            seen1,
            str,
            str2,
            str3,
            str4,
            str5,
            dValue,
            dValue2,
            lst,
            lst2,
            iValue,
            iValue2,
            iValue3,
            iValue4,
            str6,
            iValue5,
            iValue6,
            lst3,
            iValue7,
            iValue8,
            iValue9,
            bValue,
            iValue10,
            bValue2,
            str7,
            iValue11,
            dValue3,
            dValue4,
            dValue5,
            dValue6,
            dValue7,
            str8,
            iValue12,
            str9,
            iValue13,
            str10,
            iValue14,
            lst4,
            lst5,
            str11,
            iValue15,
            null,
        )
    }

    /**
     * Entry i must be the serializer for element i and match what deserialize reads: strings at
     * 0–4, 13, 23, 30, 32, 34 and 38, doubles at 5, 6 and 25–29, booleans at 20 and 22, lists at
     * 7, 8, 16, 36 and 37, and ints everywhere else.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return kotlin.arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            Double.serializer(),
            Double.serializer(),
            ListSerializer(String.serializer()),
            ListSerializer(Int.serializer()),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            String.serializer(),
            Int.serializer(),
            Int.serializer(),
            ListSerializer(BidInfoSerializer),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Boolean.serializer(),
            Int.serializer(),
            Boolean.serializer(),
            String.serializer(),
            Int.serializer(),
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
            String.serializer(),
            Int.serializer(),
            String.serializer(),
            Int.serializer(),
            String.serializer(),
            Int.serializer(),
            ListSerializer(Int.serializer()),
            ListSerializer(Double.serializer()),
            String.serializer(),
            Int.serializer(),
        )
    }
}
