/*
 * Carries one interstitial bid request and serializes it without the generated plugin code. A
 * bitmask constructor reads it back, and the static writer puts out eight indexed elements. Both
 * follow the element order in the InterstitialBidRequestSerializer descriptor, so reordering the
 * properties on either side breaks decoding. The file-level suppressions open up the internal
 * throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package tech.jalvalor.cracklertbsdk.bidmanager.data.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.InterstitialImpression
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.App
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Device
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Regulation
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.User
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import serializer.bidrequest.InterstitialBidRequestSerializer
import serializers.DeviceSerializer
import serializers.UserSerializer
import serializers.AppSerializer
import serializers.RegulationSerializer
import impression.serializers.InterstitialImpressionSerializer

/**
 * A request built in code gets omidFlag = true unless another value is passed. The other seven
 * values have no default.
 */
@Keep
@Serializable
data class InterstitialBidRequest(
    val device: Device,
    val user: User,
    val imp: InterstitialImpression,
    val app: App,
    val tMax: Int,
    val cur: String,
    val regs: Regulation,
    val omidFlag: Boolean = true
) {
    /** The serialization constructor: seen holds a bit per element read. */
    constructor(seen: Int, device: Device?, user: User?, imp: InterstitialImpression?, app: App?, tMax: Int, cur: String?, regs: Regulation?, omidFlag: Boolean, marker: Any?) : this(
        device!!,
        user!!,
        imp!!,
        app!!,
        tMax,
        cur!!,
        regs!!,
        if (seen and 128 == 0) true else omidFlag
    ) {
        // A seen value lacking any of bits 0 to 6 counts as missing a required element. For
        // example, 0b1111111 is accepted, and bit 7 only decides whether omidFlag keeps its read
        // value or becomes true.
        if (seen and 127 != 127) throwMissingFieldException(seen, 127, InterstitialBidRequestSerializer.descriptor)
    }

    companion object {
        /** Writes the elements in the serializer's descriptor order. */
        @JvmStatic
        fun `write$Self`(self: InterstitialBidRequest, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Indices 0 to 6 are written unconditionally, which matches the constructor treating
            // those seven bits as mandatory.
            output.encodeSerializableElement(serialDesc, 0, DeviceSerializer, self.device)
            output.encodeSerializableElement(serialDesc, 1, UserSerializer, self.user)
            output.encodeSerializableElement(serialDesc, 2, InterstitialImpressionSerializer, self.imp)
            output.encodeSerializableElement(serialDesc, 3, AppSerializer, self.app)
            output.encodeIntElement(serialDesc, 4, self.tMax)
            output.encodeStringElement(serialDesc, 5, self.cur)
            output.encodeSerializableElement(serialDesc, 6, RegulationSerializer, self.regs)
            // Only a non-default omidFlag is always written. true appears only when
            // shouldEncodeElementDefault allows it, and the decoder restores true when the element
            // is missing.
            if (output.shouldEncodeElementDefault(serialDesc, 7) || !self.omidFlag) output.encodeBooleanElement(serialDesc, 7, self.omidFlag)
        }
    }
}
