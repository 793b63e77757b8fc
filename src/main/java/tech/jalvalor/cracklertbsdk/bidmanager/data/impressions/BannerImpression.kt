@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package tech.jalvalor.cracklertbsdk.bidmanager.data.impressions

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Banner
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import impression.serializers.BannerImpressionSerializer
import serializers.BannerSerializer

/**
 * A class that represents an impression object to be sent in the bid request for banners.
 */
@Keep
@Serializable
data class BannerImpression(
    val id: String,
    val banner: Banner,
    val tagId: String,
    val bidFloor: Double,
    val bidFloorCur: String,
    val clickBrowser: Int,
    val secure: Int,
    val ssai: Int,
    val exp: Int
) {
    /** The serialization constructor: seen holds a bit per element read. */
    constructor(seen: Int, id: String?, banner: Banner?, tagId: String?, bidFloor: Double, bidFloorCur: String?, clickBrowser: Int, secure: Int, ssai: Int, exp: Int, marker: Any?) : this(
        id!!,
        banner!!,
        tagId!!,
        bidFloor,
        bidFloorCur!!,
        clickBrowser,
        secure,
        ssai,
        exp
    ) {
        if (seen and 511 != 511) throwMissingFieldException(seen, 511, BannerImpressionSerializer.descriptor)
    }

    companion object {
        /** Writes the elements in the serializer's descriptor order. */
        @JvmStatic
        fun `write$Self`(self: BannerImpression, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.id)
            output.encodeSerializableElement(serialDesc, 1, BannerSerializer, self.banner)
            output.encodeStringElement(serialDesc, 2, self.tagId)
            output.encodeDoubleElement(serialDesc, 3, self.bidFloor)
            output.encodeStringElement(serialDesc, 4, self.bidFloorCur)
            output.encodeIntElement(serialDesc, 5, self.clickBrowser)
            output.encodeIntElement(serialDesc, 6, self.secure)
            output.encodeIntElement(serialDesc, 7, self.ssai)
            output.encodeIntElement(serialDesc, 8, self.exp)
        }
    }
}
