/*
 * Converts an InterstitialBidRequest to and from a kotlinx.serialization structure with device,
 * user, imp, app, tmax, cur and regs as required elements and omidFlag as an optional one.
 * serialize wraps InterstitialBidRequest.write$Self between beginStructure and endStructure.
 * deserialize fills eight locals, either all in order or one index at a time as the decoder names
 * them. It then builds the result from a bit mask of the elements seen plus those locals. The
 * element order is fixed by the descriptor and must be the same in the index branches and in
 * childSerializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package serializer.bidrequest

import impression.serializers.InterstitialImpressionSerializer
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
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.InterstitialImpression
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.App
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Device
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Regulation
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.User
import tech.jalvalor.cracklertbsdk.bidmanager.data.request.InterstitialBidRequest

object InterstitialBidRequestSerializer: GeneratedSerializer<InterstitialBidRequest> {
    /**
     * The 8 given here must match the eight addElement calls, whose order sets indices 0 to 7.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.bidmanager.data.request.InterstitialBidRequest", this, 8).apply {
            addElement("device", false)
            addElement("user", false)
            addElement("imp", false)
            addElement("app", false)
            addElement("tmax", false)
            addElement("cur", false)
            addElement("regs", false)
            // The true flag makes omidFlag the only optional element; the false on the rest marks
            // them required.
            addElement("omidFlag", true)
        }

    override fun serialize(
        encoder: Encoder,
        value: InterstitialBidRequest
    ) {
        // Writing happens inside one structure opened and closed on this descriptor.
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // Element writing is delegated to the request type, using this descriptor so that indices
        // line up with deserialize.
        InterstitialBidRequest.`write$Self`(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): InterstitialBidRequest {
        val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
        // Placeholders of null, 0 and false stay in place for any element the input lacks, with
        // its mask bit left at 0.
        var readDevice: Device? = null
        var readUser: User? = null
        var readImp: InterstitialImpression? = null
        var readApp: App? = null
        var readTmax = 0
        var readCur: String? = null
        var readRegs: Regulation? = null
        var readOmidFlag: Boolean = false
        // One bit per element that was read, handed to the serialization constructor
        var seenMask = 0

        // Sequential decoding means the format delivers every element in descriptor order, so each
        // is read by its fixed index and the mask becomes 255, all eight bits set.
        if (compositeInput.decodeSequentially()) {
            readDevice = compositeInput.decodeSerializableElement(descriptor, 0, DeviceSerializer, null)
            readUser = compositeInput.decodeSerializableElement(descriptor, 1, UserSerializer, null)
            // Impressions go through InterstitialImpressionSerializer; only this serializer and
            // the imp type differ from the other two bid request serializers.
            readImp = compositeInput.decodeSerializableElement(descriptor, 2, InterstitialImpressionSerializer, null)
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
                // The decoder returns the next element's index in input order, so fields may
                // arrive in any sequence.
                val currentIndex: Int = compositeInput.decodeElementIndex(descriptor)
                // Indices outside 0..7, other than DECODE_DONE, reach the UnknownFieldException
                // branch and abort decoding before endStructure.
                when (currentIndex) {
                    CompositeDecoder.DECODE_DONE -> {
                        isRunning = false
                    }
                    0 -> {
                        readDevice = compositeInput.decodeSerializableElement(descriptor, 0, DeviceSerializer, readDevice)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        readUser = compositeInput.decodeSerializableElement(descriptor, 1, UserSerializer, readUser)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        // The imp read so far is passed as the previous value when the key
                        // repeats; the OR keeps bit 4 set just once.
                        readImp = compositeInput.decodeSerializableElement(descriptor, 2, InterstitialImpressionSerializer, readImp)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        readApp = compositeInput.decodeSerializableElement(descriptor, 3, AppSerializer, readApp)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        readTmax = compositeInput.decodeIntElement(descriptor, 4)
                        seenMask = seenMask or 0x10
                    }
                    5 -> {
                        // String, int and boolean reads have no previous value, so a later
                        // duplicate replaces the earlier one.
                        readCur = compositeInput.decodeStringElement(descriptor, 5)
                        seenMask = seenMask or 0x20
                    }
                    6 -> {
                        readRegs = compositeInput.decodeSerializableElement(descriptor, 6, RegulationSerializer, readRegs)
                        seenMask = seenMask or 0x40
                    }
                    7 -> {
                        readOmidFlag = compositeInput.decodeBooleanElement(descriptor, 7)
                        // If only device, user, imp, app and regs arrive, the mask is 1+2+4+8+0x40
                        // = 79, and tmax, cur and omidFlag keep 0, null and false.
                        seenMask = seenMask or 0x80
                    }
                    else -> throw UnknownFieldException(currentIndex)
                }
            }
        }

        // The structure is closed once reading has finished by either branch, before the instance
        // is created.
        compositeInput.endStructure(descriptor)

        // The constructor takes the mask, the eight values in descriptor order and a final null.
        return InterstitialBidRequest(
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
     * With no type arguments on InterstitialBidRequest, no type-parameter serializers are added
     * beyond the interface default.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

    /**
     * Order follows element indices 0..7; slot 2 holds InterstitialImpressionSerializer for imp.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(
            DeviceSerializer,
            UserSerializer,
            InterstitialImpressionSerializer,
            AppSerializer,
            IntSerializer,
            StringSerializer,
            RegulationSerializer,
            BooleanSerializer
        )
}
