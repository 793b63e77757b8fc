/*
 * Converts o4 values to and from kotlinx.serialization structures with two elements, keyed a (a
 * string) and b (a list read by AdMetaSerializer), both flagged as not optional. Encoding hands
 * the whole value to o4.write$Self between beginStructure and endStructure. Decoding reads the
 * elements in fixed order or by index, records each one that arrived as a bit in a mask, and
 * passes that mask with the values to the o4 constructor.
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
import tech.jalvalor.core_sdk.core.o4

object AdResponseSerializer : GeneratedSerializer<o4> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.o4", this, 2).apply {
        this.addElement("a", false)
        this.addElement("b", false)
    }

    override fun serialize(encoder: Encoder, value: o4) {
        val composite = encoder.beginStructure(descriptor)
        o4.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): o4 {
        var str: String? = null
        var lst: List<AdMeta>? = null
        // Bit mask of the elements that were present in the input
        var seen = 0
        val composite = decoder.beginStructure(descriptor)
        // Sequential mode means the format delivers every element in index order, so both are read
        // without asking for indices and the mask is set to 3 (bits 0 and 1).
        if (composite.decodeSequentially()) {
            str = composite.decodeStringElement(descriptor, 0)
            lst = composite.decodeSerializableElement(descriptor, 1, ListSerializer(AdMetaSerializer), null)
            seen = 3
        } else {
            while (true) {
                val index = composite.decodeElementIndex(descriptor)
                if (index == -1) break
                when (index) {
                    0 -> {
                        str = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // Passing the list read so far as the previous value hands a repeated b
                        // key to the list serializer together with the earlier list.
                        lst = composite.decodeSerializableElement(descriptor, 1, ListSerializer(AdMetaSerializer), lst)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // An input that had only a leaves seen at 1 and lst null, and the constructor receives
        // both as they are.
        return o4(seen, str, lst, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entry order must match the element indices, and the list serializer here must be the
        // same one deserialize uses.
        return kotlin.arrayOf<KSerializer<*>>(String.serializer(), ListSerializer(AdMetaSerializer))
    }
}
