@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package tech.jalvalor.cracklertbsdk.bidmanager.data.impressions

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import impression.serializers.InterstitialImpressionSerializer

/**
 * A class that represents an impression object to be sent in the bid request for interstitials.
 */
@Keep
@Serializable
data class InterstitialImpression(
    val id: String,
    val tagId: String,
    val bidFloor: Double,
    val bidFloorCur: String,
    val clickBrowser: Int,
    val secure: Int,
    val ssai: Int,
    val exp: Int
) {
    /** The serialization constructor: seen holds a bit per element read. */
    constructor(seen: Int, id: String?, tagId: String?, bidFloor: Double, bidFloorCur: String?, clickBrowser: Int, secure: Int, ssai: Int, exp: Int, marker: Any?) : this(
        id!!,
        tagId!!,
        bidFloor,
        bidFloorCur!!,
        clickBrowser,
        secure,
        ssai,
        exp
    ) {
        if (seen and 255 != 255) throwMissingFieldException(seen, 255, InterstitialImpressionSerializer.descriptor)
    }

    companion object {
        /** Writes the elements in the serializer's descriptor order. */
        @JvmStatic
        fun `write$Self`(self: InterstitialImpression, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.id)
            output.encodeStringElement(serialDesc, 1, self.tagId)
            output.encodeDoubleElement(serialDesc, 2, self.bidFloor)
            output.encodeStringElement(serialDesc, 3, self.bidFloorCur)
            output.encodeIntElement(serialDesc, 4, self.clickBrowser)
            output.encodeIntElement(serialDesc, 5, self.secure)
            output.encodeIntElement(serialDesc, 6, self.ssai)
            output.encodeIntElement(serialDesc, 7, self.exp)
        }
    }
}
