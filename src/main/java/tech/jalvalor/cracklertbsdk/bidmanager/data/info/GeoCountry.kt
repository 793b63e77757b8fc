/*
 * Wraps a single country string for serialization, with a mask-checking constructor for decoding
 * and write$Self for encoding. Device holds one as its geo element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package tech.jalvalor.cracklertbsdk.bidmanager.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import serializers.GeoCountrySerializer

@Keep
@Serializable
data class GeoCountry(
    val country: String
) {
    /** The serialization constructor: seen holds a bit per element read. */
    constructor(seen: Int, country: String?, marker: Any?) : this(
        country!!
    ) {
        // Mask 1 is bit 0, the country element; seen 0 fails the test and throws with
        // GeoCountrySerializer's descriptor.
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, GeoCountrySerializer.descriptor)
    }

    companion object {
        /** Writes the elements in the serializer's descriptor order. */
        @JvmStatic
        fun `write$Self`(self: GeoCountry, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.country)
        }
    }
}
