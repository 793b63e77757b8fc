/*
 * Holds an app's string id and converts it to and from kotlinx.serialization form. The secondary
 * constructor rebuilds an App from decoded values plus a bit mask of the elements read, and
 * write$Self emits it through a CompositeEncoder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package tech.jalvalor.cracklertbsdk.bidmanager.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import serializers.AppSerializer

@Keep
@Serializable
data class App(
    val id: String
) {
    /** The serialization constructor: seen holds a bit per element read. */
    constructor(seen: Int, id: String?, marker: Any?) : this(
        id!!
    ) {
        // Mask 1 is bit 0, the single id element; if that bit is unset, the error is reported
        // against AppSerializer's descriptor.
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, AppSerializer.descriptor)
    }

    companion object {
        /** Writes the elements in the serializer's descriptor order. */
        @JvmStatic
        fun `write$Self`(self: App, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.id)
        }
    }
}
