/*
 * Converts a BannerBidRequest to and from a kotlinx.serialization structure of eight elements:
 * device, user, imp, app, tmax, cur, regs and an optional omidFlag. Writing opens a structure on
 * the descriptor, passes the value to BannerBidRequest.write$Self and closes the structure.
 * Reading takes the elements either in fixed order or by index, keeps each in a local, records
 * which ones arrived in a bit mask, and passes the mask and values to a BannerBidRequest
 * constructor. The descriptor, the indices in deserialize and childSerializers all share one
 * element order, so adding or moving a field means changing all three together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package serializer.bidrequest

import impression.serializers.BannerImpressionSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import serializers.AppSerializer
import serializers.DeviceSerializer
import serializers.RegulationSerializer
import serializers.UserSerializer
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.BannerImpression
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.App
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Device
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Regulation
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.User
import tech.jalvalor.cracklertbsdk.bidmanager.data.request.BannerBidRequest

object BannerBidRequestSerializer : GeneratedSerializer<BannerBidRequest> {
    /**
     * Element indices follow the addElement order below, device 0 through omidFlag 7, and the
     * count of 8 must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.bidmanager.data.request.BannerBidRequest", this, 8).apply {
            addElement("device", false)
            addElement("user", false)
            addElement("imp", false)
            addElement("app", false)
            addElement("tmax", false)
            addElement("cur", false)
            addElement("regs", false)
            // Only omidFlag is registered as optional (true); the other seven are required.
            addElement("omidFlag", true)
        }

    override fun serialize(
        encoder: Encoder,
        value: BannerBidRequest
    ) {
        // beginStructure and endStructure bracket the write, so the format receives the fields as
        // one object.
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // Receives the same descriptor, so the element indices it writes match the ones
        // deserialize reads.
        BannerBidRequest.`write$Self`(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BannerBidRequest {
        val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
        // Locals start as null, 0 or false; an element that never arrives keeps its placeholder,
        // and its bit in the mask stays clear.
        var readDevice: Device? = null
        var readUser: User? = null
        var readImp: BannerImpression? = null
        var readApp: App? = null
        var readTmax: Int = 0
        var readCur: String? = null
        var readRegs: Regulation? = null
        var readOmidFlag: Boolean = false
        // One bit per element that was read, handed to the serialization constructor
        var seenMask = 0

        // When the format reports sequential decoding, all eight elements are read in descriptor
        // order without asking for indices, so the mask is set to 255, with all eight bits on.
        if (compositeInput.decodeSequentially()) {
            readDevice = compositeInput.decodeSerializableElement(descriptor, 0, DeviceSerializer, null)
            readUser = compositeInput.decodeSerializableElement(descriptor, 1, UserSerializer, null)
            readImp = compositeInput.decodeSerializableElement(descriptor, 2, BannerImpressionSerializer, null)
            readApp = compositeInput.decodeSerializableElement(descriptor, 3, AppSerializer, null)
            readTmax = compositeInput.decodeIntElement(descriptor, 4)
            readCur = compositeInput.decodeStringElement(descriptor, 5)
            readRegs = compositeInput.decodeSerializableElement(descriptor, 6, RegulationSerializer, null)
            readOmidFlag = compositeInput.decodeBooleanElement(descriptor, 7)
            seenMask = 255
        }
        else {
            var isRunning = true

            while (isRunning) {
                val currentIndex: Int = compositeInput.decodeElementIndex(descriptor)
                // Any index other than DECODE_DONE or 0..7 throws UnknownFieldException before
                // endStructure is reached.
                when (currentIndex) {
                    CompositeDecoder.DECODE_DONE -> {
                        isRunning = false
                    }
                    0 -> {
                        // The value read so far is passed as previousValue, so a repeated device
                        // key is decoded with the earlier result available; OR-ing the bit means a
                        // repeat leaves the mask unchanged.
                        readDevice = compositeInput.decodeSerializableElement(descriptor, 0, DeviceSerializer, readDevice)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        readUser = compositeInput.decodeSerializableElement(descriptor, 1, UserSerializer, readUser)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        readImp = compositeInput.decodeSerializableElement(descriptor, 2, BannerImpressionSerializer, readImp)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        readApp = compositeInput.decodeSerializableElement(descriptor, 3, AppSerializer, readApp)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        // Primitive reads take no previous value, so a repeated tmax overwrites
                        // the earlier one.
                        readTmax = compositeInput.decodeIntElement(descriptor, 4)
                        seenMask = seenMask or 0x10
                    }
                    5 -> {
                        readCur = compositeInput.decodeStringElement(descriptor, 5)
                        seenMask = seenMask or 0x20
                    }
                    6 -> {
                        readRegs = compositeInput.decodeSerializableElement(descriptor, 6, RegulationSerializer, readRegs)
                        seenMask = seenMask or 0x40
                    }
                    7 -> {
                        // For input with every field except omidFlag, the mask ends as
                        // 1+2+4+8+0x10+0x20+0x40 = 127, and readOmidFlag stays false.
                        readOmidFlag = compositeInput.decodeBooleanElement(descriptor, 7)
                        seenMask = seenMask or 0x80
                    }
                    else -> throw UnknownFieldException(currentIndex)
                }
            }
        }

        // Reached only after the sequential reads or DECODE_DONE, so the structure is closed
        // before the object is built.
        compositeInput.endStructure(descriptor)

        // The mask comes first, then the eight values in descriptor order, then a trailing null;
        // unread elements pass their placeholders unchanged.
        return BannerBidRequest(
            seenMask,
            readDevice,
            readUser,
            readImp,
            readApp,
            readTmax,
            readCur,
            readRegs,
            readOmidFlag,
            null
        )
    }

    /**
     * BannerBidRequest is used here without type arguments, so the interface default is kept.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

    /**
     * Listed by element index to match the descriptor, with IntSerializer for tmax at 4,
     * StringSerializer for cur at 5 and BooleanSerializer for omidFlag at 7.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(
            DeviceSerializer,
            UserSerializer,
            BannerImpressionSerializer,
            AppSerializer,
            IntSerializer,
            StringSerializer,
            RegulationSerializer,
            BooleanSerializer
        )
}
