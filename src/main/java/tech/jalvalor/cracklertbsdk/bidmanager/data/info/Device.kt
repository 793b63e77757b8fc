/*
 * Carries device data for kotlinx.serialization: sixteen elements, including a nested GeoCountry.
 * The secondary constructor takes decoded values plus a read mask and rejects incomplete input,
 * while write$Self writes each element at a fixed index from 0 to 15. Int elements arrive as plain
 * ints, so only the string and geo arguments pass through !!.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package tech.jalvalor.cracklertbsdk.bidmanager.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import serializers.DeviceSerializer
import serializers.GeoCountrySerializer

@Keep
@Serializable
data class Device(
    val userAgent: String,
    val doNotTrack: Int,
    val lmt: Int,
    val deviceType: Int,
    val os: String,
    val osVersion: String,
    val make: String,
    val model: String,
    val height: Int,
    val width: Int,
    val ppi: Int,
    val jsEnabled: Int,
    val mccmnc: String,
    val ifa: String,
    val geo: GeoCountry,
    val language: String
) {
    /** The serialization constructor: seen holds a bit per element read. */
    constructor(seen: Int, userAgent: String?, doNotTrack: Int, lmt: Int, deviceType: Int, os: String?, osVersion: String?, make: String?, model: String?, height: Int, width: Int, ppi: Int, jsEnabled: Int, mccmnc: String?, ifa: String?, geo: GeoCountry?, language: String?, marker: Any?) : this(
        userAgent!!,
        doNotTrack,
        lmt,
        deviceType,
        os!!,
        osVersion!!,
        make!!,
        model!!,
        height,
        width,
        ppi,
        jsEnabled,
        mccmnc!!,
        ifa!!,
        geo!!,
        language!!
    ) {
        // 65535 is 2^16 - 1, one bit for each element 0 through 15; seen 32767 leaves bit 15
        // clear, so the masked value differs from 65535 and a missing-field exception is raised
        // with DeviceSerializer's descriptor.
        if (seen and 65535 != 65535) throwMissingFieldException(seen, 65535, DeviceSerializer.descriptor)
    }

    companion object {
        /** Writes the elements in the serializer's descriptor order. */
        @JvmStatic
        fun `write$Self`(self: Device, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Indices must follow the declared property order, since the descriptor maps each
            // index to one element name and type.
            output.encodeStringElement(serialDesc, 0, self.userAgent)
            output.encodeIntElement(serialDesc, 1, self.doNotTrack)
            output.encodeIntElement(serialDesc, 2, self.lmt)
            output.encodeIntElement(serialDesc, 3, self.deviceType)
            output.encodeStringElement(serialDesc, 4, self.os)
            output.encodeStringElement(serialDesc, 5, self.osVersion)
            output.encodeStringElement(serialDesc, 6, self.make)
            output.encodeStringElement(serialDesc, 7, self.model)
            output.encodeIntElement(serialDesc, 8, self.height)
            output.encodeIntElement(serialDesc, 9, self.width)
            output.encodeIntElement(serialDesc, 10, self.ppi)
            output.encodeIntElement(serialDesc, 11, self.jsEnabled)
            output.encodeStringElement(serialDesc, 12, self.mccmnc)
            output.encodeStringElement(serialDesc, 13, self.ifa)
            // geo is nested, so it is written as a sub-object through GeoCountrySerializer rather
            // than as a primitive element.
            output.encodeSerializableElement(serialDesc, 14, GeoCountrySerializer, self.geo)
            output.encodeStringElement(serialDesc, 15, self.language)
        }
    }
}
