/*
 * Serializes AdSettings as a structure of twenty string elements. serialize opens a structure and
 * hands the writing to AdSettings.writeSelf. deserialize reads the elements either in fixed order
 * or by asking the decoder for each next index, and it records each index read as a bit in an int
 * mask. It then builds AdSettings from the mask and the twenty values. The descriptor, the index
 * cases and childSerializers all rely on the same index order.
 */
package ad.sdk

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tech.jalvalor.core_sdk.core.AdSettings

object AdSettingsSerializer : GeneratedSerializer<AdSettings> {
    /**
     * Declared with twenty elements. This count, the addElement calls below and the twenty-entry
     * array in childSerializers must stay equal.
     */
    private val DESCRIPTOR = PluginGeneratedSerialDescriptor(
        "tech.jalvalor.core_sdk.core.i2",
        this,
        20
    )

    init {
        DESCRIPTOR.apply {
            // Each element is added as not optional, in index order 0 to 19.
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
            addElement("o", false)
            addElement("p", false)
            addElement("q", false)
            addElement("r", false)
            addElement("s", false)
            addElement("t", false)
        }
    }

    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    /**
     * Only the structure bracket is handled here. Field encoding and its order come from
     * writeSelf, which has to follow the same descriptor indices.
     */
    override fun serialize(encoder: Encoder, value: AdSettings) {
        val output = encoder.beginStructure(DESCRIPTOR)
        AdSettings.writeSelf(value, output, DESCRIPTOR)
        output.endStructure(DESCRIPTOR)
    }

    override fun deserialize(decoder: Decoder): AdSettings {
        val desc = DESCRIPTOR
        // beginStructure must be paired with endStructure after the last element, on both decoding
        // paths.
        val input = decoder.beginStructure(desc)
        val f0: String?
        val f1: String?
        val f2: String?
        val f3: String?
        val f4: String?
        val f5: String?
        val f6: String?
        val f7: String?
        val f8: String?
        val f9: String?
        val f10: String?
        val f11: String?
        val f12: String?
        val f13: String?
        val f14: String?
        val f15: String?
        val f16: String?
        val f17: String?
        val f18: String?
        val f19: String?
        var seen = 0

        // When the decoder reports sequential decoding, elements arrive in index order, so each
        // one is read directly without calling decodeElementIndex.
        if (input.decodeSequentially()) {
            f0 = input.decodeStringElement(desc, 0)
            f1 = input.decodeStringElement(desc, 1)
            f2 = input.decodeStringElement(desc, 2)
            f3 = input.decodeStringElement(desc, 3)
            f4 = input.decodeStringElement(desc, 4)
            f5 = input.decodeStringElement(desc, 5)
            f6 = input.decodeStringElement(desc, 6)
            f7 = input.decodeStringElement(desc, 7)
            f8 = input.decodeStringElement(desc, 8)
            f9 = input.decodeStringElement(desc, 9)
            f10 = input.decodeStringElement(desc, 10)
            f11 = input.decodeStringElement(desc, 11)
            f12 = input.decodeStringElement(desc, 12)
            f13 = input.decodeStringElement(desc, 13)
            f14 = input.decodeStringElement(desc, 14)
            f15 = input.decodeStringElement(desc, 15)
            f16 = input.decodeStringElement(desc, 16)
            f17 = input.decodeStringElement(desc, 17)
            f18 = input.decodeStringElement(desc, 18)
            f19 = input.decodeStringElement(desc, 19)
            // Twenty bits are set: 2^20 - 1 = 1048575, which is 0xFFFFF.
            seen = 0xFFFFF // all 20 bits set
        } else {
            // The locals start as null, so any element missing from the input reaches the
            // constructor as null.
            var f0l: String? = null
            var f1l: String? = null
            var f2l: String? = null
            var f3l: String? = null
            var f4l: String? = null
            var f5l: String? = null
            var f6l: String? = null
            var f7l: String? = null
            var f8l: String? = null
            var f9l: String? = null
            var f10l: String? = null
            var f11l: String? = null
            var f12l: String? = null
            var f13l: String? = null
            var f14l: String? = null
            var f15l: String? = null
            var f16l: String? = null
            var f17l: String? = null
            var f18l: String? = null
            var f19l: String? = null
            var loop = true
            while (loop) {
                // The decoder returns the index of the next element present in the input, in
                // whatever order the input lists them.
                val idx = input.decodeElementIndex(desc)
                when (idx) {
                    // Each case stores its value and sets bit i. For example, input carrying only
                    // elements 0, 2 and 19 leaves seen = 1 + 4 + 524288 = 524293. If an element
                    // repeats, the later value overwrites the earlier one and the bit simply stays
                    // set.
                    0  -> { f0l  = input.decodeStringElement(desc, 0);  seen = seen or (1 shl 0)  }
                    1  -> { f1l  = input.decodeStringElement(desc, 1);  seen = seen or (1 shl 1)  }
                    2  -> { f2l  = input.decodeStringElement(desc, 2);  seen = seen or (1 shl 2)  }
                    3  -> { f3l  = input.decodeStringElement(desc, 3);  seen = seen or (1 shl 3)  }
                    4  -> { f4l  = input.decodeStringElement(desc, 4);  seen = seen or (1 shl 4)  }
                    5  -> { f5l  = input.decodeStringElement(desc, 5);  seen = seen or (1 shl 5)  }
                    6  -> { f6l  = input.decodeStringElement(desc, 6);  seen = seen or (1 shl 6)  }
                    7  -> { f7l  = input.decodeStringElement(desc, 7);  seen = seen or (1 shl 7)  }
                    8  -> { f8l  = input.decodeStringElement(desc, 8);  seen = seen or (1 shl 8)  }
                    9  -> { f9l  = input.decodeStringElement(desc, 9);  seen = seen or (1 shl 9)  }
                    10 -> { f10l = input.decodeStringElement(desc, 10); seen = seen or (1 shl 10) }
                    11 -> { f11l = input.decodeStringElement(desc, 11); seen = seen or (1 shl 11) }
                    12 -> { f12l = input.decodeStringElement(desc, 12); seen = seen or (1 shl 12) }
                    13 -> { f13l = input.decodeStringElement(desc, 13); seen = seen or (1 shl 13) }
                    14 -> { f14l = input.decodeStringElement(desc, 14); seen = seen or (1 shl 14) }
                    15 -> { f15l = input.decodeStringElement(desc, 15); seen = seen or (1 shl 15) }
                    16 -> { f16l = input.decodeStringElement(desc, 16); seen = seen or (1 shl 16) }
                    17 -> { f17l = input.decodeStringElement(desc, 17); seen = seen or (1 shl 17) }
                    18 -> { f18l = input.decodeStringElement(desc, 18); seen = seen or (1 shl 18) }
                    19 -> { f19l = input.decodeStringElement(desc, 19); seen = seen or (1 shl 19) }
                    // DECODE_DONE ends the loop. Any index outside 0 to 19 throws
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> loop = false
                    else -> throw UnknownFieldException(idx)
                }
            }
            // The vals are assigned once here from the locals, so both branches leave all twenty
            // definitely assigned.
            f0  = f0l;  f1  = f1l;  f2  = f2l;  f3  = f3l;  f4  = f4l
            f5  = f5l;  f6  = f6l;  f7  = f7l;  f8  = f8l;  f9  = f9l
            f10 = f10l; f11 = f11l; f12 = f12l; f13 = f13l; f14 = f14l
            f15 = f15l; f16 = f16l; f17 = f17l; f18 = f18l; f19 = f19l
        }
        // The structure is closed before construction. If decoding above throws, no AdSettings is
        // built.
        input.endStructure(desc)

        // The mask is passed along with the values, so AdSettings receives which elements the
        // input held.
        return AdSettings(
            seen,
            f0__serialization = f0,
            f1__serialization = f1,
            f2__serialization = f2,
            f3__serialization = f3,
            f4__serialization = f4,
            f5__serialization = f5,
            f6__serialization = f6,
            f7__serialization = f7,
            f8__serialization = f8,
            f9__serialization = f9,
            f10__serialization = f10,
            f11__serialization = f11,
            f12__serialization = f12,
            f13__serialization = f13,
            f14__serialization = f14,
            f15__serialization = f15,
            f16__serialization = f16,
            f17__serialization = f17,
            f18__serialization = f18,
            f19__serialization = f19
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // All twenty elements share this one StringSerializer instance.
        val s: KSerializer<*> = StringSerializer
        return arrayOf(s, s, s, s, s, s, s, s, s, s,
            s, s, s, s, s, s, s, s, s, s)
    }
}
