/*
 * Converts User values with two required string elements, id and consent, at indices 0 and 1.
 * serialize leaves the field output to User's write$Self within one composite structure.
 * deserialize fills both strings plus a two-bit mask, either in order or by index lookup, before
 * calling User's constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

import tech.jalvalor.cracklertbsdk.bidmanager.data.info.User

object UserSerializer : GeneratedSerializer<User> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.bidmanager.data.info.User", this, 2).apply {
            // Declaration order fixes id at index 0 and consent at index 1, which the when
            // branches and the mask bits rely on.
            addElement("id", false); addElement("consent", false)
        }

    override fun serialize(encoder: Encoder, value: User) {
        encoder.beginStructure(descriptor).run {
            User.`write$Self`(value, this, descriptor)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): User {
        return decoder.beginStructure(descriptor).run {
            var id: String? = null; var consent: String? = null
            var bitMask0 = 0

            if (decodeSequentially()) {
                id = decodeStringElement(descriptor, 0); consent = decodeStringElement(descriptor, 1)
                // 0b11 marks both id and consent as read.
                bitMask0 = 0b11
            } else {
                var local0 = false
                loop@ while (!local0) {
                    // Keys can arrive in any order here. Input with only consent leaves id null
                    // and gives the mask 0b10.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            local0 = true
                        }

                        0 -> {
                            id = decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 0b1
                        }

                        1 -> {
                            consent = decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 0b10
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(descriptor)
            // Either string can still be null at this point when its bit is clear.
            return@run User(bitMask0, id, consent, null)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // There is one StringSerializer per element, in index order.
        return arrayOf(StringSerializer, StringSerializer)
    }
}
