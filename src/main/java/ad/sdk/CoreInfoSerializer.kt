/*
 * Converts f2 values to and from kotlinx.serialization structures with a required string keyed a
 * and an optional list keyed b, whose items are read by gp.m_2.a and typed Any?. Encoding goes
 * through f2.write$Self between beginStructure and endStructure. Decoding fills locals, marks each
 * element read as a bit in a mask, and hands the mask and values to the f2 constructor.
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
import tech.jalvalor.core_sdk.core.f2

object CoreInfoSerializer : GeneratedSerializer<f2> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.f2", this, 2).apply {
        this.addElement("a", false)
        // b is flagged optional and a is not; an input without b reaches the constructor with seen
        // at 1 and lst null.
        this.addElement("b", true)
    }

    override fun serialize(encoder: Encoder, value: f2) {
        val composite = encoder.beginStructure(descriptor)
        f2.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): f2 {
        var str: String? = null
        var lst: List<Any?>? = null
        // Bit mask of the elements that were present in the input
        var seen = 0
        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) {
            str = composite.decodeStringElement(descriptor, 0)
            lst = composite.decodeSerializableElement(descriptor, 1, ListSerializer(gp.m_2.a), null)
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
                        // The list read so far is passed as the previous value, so a repeated b
                        // key reaches the list serializer with the earlier list.
                        lst = composite.decodeSerializableElement(descriptor, 1, ListSerializer(gp.m_2.a), lst)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        return f2(seen, str, lst, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 0 is the string and index 1 the list, so this list serializer must be the same one
        // deserialize uses.
        return kotlin.arrayOf<KSerializer<*>>(String.serializer(), ListSerializer(gp.m_2.a))
    }
}
