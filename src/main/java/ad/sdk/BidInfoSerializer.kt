/*
 * Reads and writes ThresholdConfig through kotlinx.serialization by hand, in the shape the
 * serialization plugin generates: a descriptor of eight optional elements, their serializers in
 * the same order, and decode and encode routines. Decoding reads either all eight elements in
 * fixed order or whichever indices the format reports. Each element it finds is recorded in a
 * bitmask that is handed to the ThresholdConfig constructor together with the values. Encoding
 * leaves field writing to ThresholdConfig's write$Self between beginStructure and endStructure.
 * The file-level suppressions and opt-in let the code reach the library's internal classes and
 * members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package ad.sdk

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.ThresholdConfig

object ThresholdConfigSerializer : GeneratedSerializer<ThresholdConfig> {
    /**
     * Element indices 0 to 7 here, the childSerializers entries and the when branches in
     * deserialize must stay in the same order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.g1", this, 8).apply {
        this.addElement("a", isOptional = true)
        this.addElement("b", isOptional = true)
        this.addElement("c", isOptional = true)
        this.addElement("d", isOptional = true)
        this.addElement("e", isOptional = true)
        this.addElement("f", isOptional = true)
        this.addElement("g", isOptional = true)
        this.addElement("h", isOptional = true)
    }

    /**
     * Types by index: 0 and 5 String, 1 to 3 Double, 4 Boolean, 6 and 7 Int, matching the decode
     * call used for each index.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), Double.serializer(), Double.serializer(), Double.serializer(), Boolean.serializer(), String.serializer(), Int.serializer(), Int.serializer())
    }

    override fun deserialize(decoder: Decoder): ThresholdConfig {
        val dec = decoder.beginStructure(this.descriptor)
        // Placeholders that stay in place for any element the input omits.
        var local0: String = ""
        var local1: Double = 0.0
        var local2: Double = 0.0
        var local3: Double = 0.0
        var local4: Boolean = false
        var local5: String = ""
        var local6: Int = 0
        var local7: Int = 0
        // Bit mask of the elements present in the input
        var seen = 0
        
        // When the format promises every element in declaration order, all eight are read directly
        // and the mask is set to 255, which is all eight low bits.
        if (dec.decodeSequentially()) {
            local0 = dec.decodeStringElement(descriptor, 0)
            local1 = dec.decodeDoubleElement(descriptor, 1)
            local2 = dec.decodeDoubleElement(descriptor, 2)
            local3 = dec.decodeDoubleElement(descriptor, 3)
            local4 = dec.decodeBooleanElement(descriptor, 4)
            local5 = dec.decodeStringElement(descriptor, 5)
            local6 = dec.decodeIntElement(descriptor, 6)
            local7 = dec.decodeIntElement(descriptor, 7)
            seen = 255
        } else {
            while (true) {
                // Each reported index sets bit 1 shl index in seen, so element 3 adds 0x8; -1 ends
                // the loop, and any index above 7 throws UnknownFieldException.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    -1 -> {
                        break
                    }

                    0 -> {
                        local0 = dec.decodeStringElement(descriptor,0)
                        seen = seen or 1
                    }

                    1 -> {
                        local1 = dec.decodeDoubleElement(descriptor, 1)
                        seen = seen or 2
                    }

                    2 -> {
                        local2 = dec.decodeDoubleElement(descriptor, 2)
                        seen = seen or 4
                    }

                    3 -> {
                        local3 = dec.decodeDoubleElement(descriptor, 3)
                        seen = seen or 0x8
                    }

                    4 -> {
                        local4 = dec.decodeBooleanElement(descriptor, 4)
                        seen = seen or 0x10
                    }

                    5 -> {
                        local5 = dec.decodeStringElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    6 -> {
                        local6 = dec.decodeIntElement(descriptor, 6)
                        seen = seen or 0x40
                    }
                    7 -> {
                        local7 = dec.decodeIntElement(descriptor, 7)
                        seen = seen or 0x80
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        
        // Closes the structure only after every element has been read.
        dec.endStructure(descriptor)
        // Passes the mask first, then the eight values in element order; the trailing null fills
        // the constructor's final parameter.
        return ThresholdConfig(seen, local0, local1, local2, local3, local4, local5, local6, local7, null)
    }

    override fun serialize(encoder: Encoder, value: ThresholdConfig) {
        val enc = encoder.beginStructure(this.descriptor)
        ThresholdConfig.`write$Self`(value, enc, descriptor)
        enc.endStructure(descriptor)
    }
}
