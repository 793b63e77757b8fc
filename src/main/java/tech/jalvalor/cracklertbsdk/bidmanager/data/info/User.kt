/*
 * Holds a user's id and consent strings for kotlinx.serialization. A read-mask constructor
 * rebuilds a User, and write$Self writes the two strings as elements 0 and 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package tech.jalvalor.cracklertbsdk.bidmanager.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import serializers.UserSerializer

/**
 * The secondary constructor runs its mask check inside the first argument, before either !!. With
 * mask 3 (bits 0 and 1), input with seen 1 reports the missing consent element instead of reaching
 * consent!!.
 */
@Keep
@Serializable
data class User(
    val id: String,
    val consent: String
) {
    /** The serialization constructor: seen holds a bit per element read. */
    constructor(seen: Int, id: String?, consent: String?, marker: Any?) : this(
        id.also { if (seen and 3 != 3) throwMissingFieldException(seen, 3, UserSerializer.descriptor) }!!,
        consent!!
    )

    companion object {
        /** Writes the elements in the serializer's descriptor order. */
        @JvmStatic
        fun `write$Self`(self: User, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.id)
            output.encodeStringElement(serialDesc, 1, self.consent)
        }
    }
}
