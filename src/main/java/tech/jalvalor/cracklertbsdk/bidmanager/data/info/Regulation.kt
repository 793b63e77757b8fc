/*
 * Holds the regulation values coppa, gdpr, gpp and us_privacy (two ints and two strings) and
 * converts them for kotlinx.serialization. A read-mask constructor handles decoding, and
 * write$Self writes elements 0 to 3 in declared order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package tech.jalvalor.cracklertbsdk.bidmanager.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import serializers.RegulationSerializer

@Keep
@Serializable
data class Regulation(
    val coppa: Int,
    val gdpr: Int,
    val gpp: String,
    val us_privacy: String
) {
    /** The serialization constructor: seen holds a bit per element read. */
    constructor(seen: Int, coppa: Int, gdpr: Int, gpp: String?, us_privacy: String?, marker: Any?) : this(
        coppa,
        gdpr,
        gpp!!,
        us_privacy!!
    ) {
        // 15 is binary 1111, one bit per element; seen 11 (binary 1011) lacks bit 2, gpp, so the
        // test fails and the exception uses RegulationSerializer's descriptor.
        if (seen and 15 != 15) throwMissingFieldException(seen, 15, RegulationSerializer.descriptor)
    }

    companion object {
        /** Writes the elements in the serializer's descriptor order. */
        @JvmStatic
        fun `write$Self`(self: Regulation, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeIntElement(serialDesc, 0, self.coppa)
            output.encodeIntElement(serialDesc, 1, self.gdpr)
            output.encodeStringElement(serialDesc, 2, self.gpp)
            output.encodeStringElement(serialDesc, 3, self.us_privacy)
        }
    }
}
