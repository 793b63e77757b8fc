/*
 * Converts Device values with sixteen required elements. These mix strings, integer flags and
 * sizes, and a nested GeoCountry object that GeoCountrySerializer handles. serialize opens one
 * composite structure and leaves the field writing to Device's write$Self. deserialize keeps one
 * local per element plus a 16-bit mask and fills them in descriptor order or by index lookup. It
 * then passes the mask and the values to Device's constructor in the same order as the descriptor.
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
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Device
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.GeoCountry

object DeviceSerializer : GeneratedSerializer<Device> {
    /**
     * The index order here is a contract shared by deserialize's when branches, the mask bits and
     * childSerializers. ua is 0 and language is 15, so moving or inserting an element means
     * renumbering all three places.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.bidmanager.data.info.Device", this, 16).apply {
            addElement("ua", false); addElement("dnt", false); addElement("lmt", false); addElement("devicetype", false)
            addElement("os", false); addElement("osv", false); addElement("make", false); addElement("model", false)
            addElement("h", false); addElement("w", false); addElement("ppi", false); addElement("js", false)
            addElement("mccmnc", false); addElement("ifa", false); addElement("geo", false); addElement("language", false)
        }

    override fun serialize(encoder: Encoder, value: Device) {
        encoder.beginStructure(descriptor).run {
            Device.`write$Self`(value, this, descriptor)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): Device {
        return decoder.beginStructure(descriptor).run {
            // String and object fields start as null. The seven Int fields stay unassigned here
            // and get their values in whichever branch runs.
            var ua: kotlin.String? = null; var dnt: Int; var lmt: Int; var devicetype: Int; var os: kotlin.String? = null
            var osv: kotlin.String? = null; var make: kotlin.String? = null; var model: kotlin.String? = null
            var h: Int; var w: Int; var ppi: Int; var js: Int; var mccmnc: kotlin.String? = null; var ifa: kotlin.String? = null
            var geo: GeoCountry? = null; var language: kotlin.String? = null; var bitMask0 = 0

            if (decodeSequentially()) {
                ua = decodeStringElement(descriptor, 0); dnt = decodeIntElement(descriptor, 1); lmt = decodeIntElement(descriptor, 2)
                devicetype = decodeIntElement(descriptor, 3); os = decodeStringElement(descriptor, 4); osv = decodeStringElement(descriptor, 5)
                make = decodeStringElement(descriptor, 6); model = decodeStringElement(descriptor, 7); h = decodeIntElement(descriptor, 8)
                w = decodeIntElement(descriptor, 9); ppi = decodeIntElement(descriptor, 10); js = decodeIntElement(descriptor, 11)
                mccmnc = decodeStringElement(descriptor, 12); ifa = decodeStringElement(descriptor, 13)
                // geo is decoded as a nested structure through GeoCountrySerializer. The previous
                // value is null because nothing has been read for it yet.
                geo = decodeSerializableElement(descriptor, 14, GeoCountrySerializer, null); language = decodeStringElement(descriptor, 15)
                // Sixteen one-bits, 0xFFFF or 65535, mark every element as read when the decoder
                // delivers all of them in order.
                bitMask0 = 0b1111_1111_1111_1111
            } else {
                // Zeros for the Int fields only satisfy definite assignment. A missing field keeps
                // its bit clear, so reading just ua and w gives the mask 0b1000000001, which is
                // 513.
                var local0 = false; dnt = 0; lmt = 0; devicetype = 0; h = 0; w = 0; ppi = 0; js = 0
                loop@ while (!local0) {
                    // Each case stores element i and sets bit 1 shl i. Any other index the decoder
                    // reports, apart from DECODE_DONE, ends in UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            local0 = true
                        }

                        0 -> {
                            ua = decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 0b1
                        }

                        1 -> {
                            dnt = decodeIntElement(descriptor, index); bitMask0 = bitMask0 or 0b10
                        }

                        2 -> {
                            lmt = decodeIntElement(descriptor, index); bitMask0 = bitMask0 or 0b100
                        }

                        3 -> {
                            devicetype = decodeIntElement(descriptor, index); bitMask0 = bitMask0 or 0b1000
                        }

                        4 -> {
                            os = decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 0b10000
                        }

                        5 -> {
                            osv = decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 0b100000
                        }

                        6 -> {
                            make = decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 0b1000000
                        }

                        7 -> {
                            model = decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 0b10000000
                        }

                        8 -> {
                            h = decodeIntElement(descriptor, index); bitMask0 = bitMask0 or 0b100000000
                        }

                        9 -> {
                            w = decodeIntElement(descriptor, index); bitMask0 = bitMask0 or 0b1000000000
                        }

                        10 -> {
                            ppi = decodeIntElement(descriptor, index); bitMask0 = bitMask0 or 0b10000000000
                        }

                        11 -> {
                            js = decodeIntElement(descriptor, index); bitMask0 = bitMask0 or 0b100000000000
                        }

                        12 -> {
                            mccmnc = decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 0b1000000000000
                        }

                        13 -> {
                            ifa = decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 0b10000000000000
                        }

                        14 -> {
                            // Any geo read earlier is passed to GeoCountrySerializer as the
                            // previous value.
                            geo = decodeSerializableElement(descriptor, index, GeoCountrySerializer, geo)
                            bitMask0 = bitMask0 or 0b100000000000000
                        }

                        15 -> {
                            language = decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 0b1000000000000000
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(descriptor)
            // After the mask, the arguments follow descriptor order. A clear bit means the value
            // beside it is only its null or zero default.
            return@run Device(bitMask0, ua, dnt, lmt, devicetype, os, osv, make, model, h, w, ppi, js, mccmnc, ifa, geo, language, null)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // There are sixteen entries, one per index, and GeoCountrySerializer sits at index 14 to
        // match geo.
        return arrayOf(StringSerializer, IntSerializer, IntSerializer, IntSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, IntSerializer, IntSerializer, IntSerializer, IntSerializer, StringSerializer, StringSerializer, GeoCountrySerializer, StringSerializer)
    }
}
