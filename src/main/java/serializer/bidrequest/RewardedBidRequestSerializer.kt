/*
 * Converts a RewardedBidRequest to and from a kotlinx.serialization structure of eight named
 * elements, with omidFlag the only optional one. Encoding opens a structure, lets
 * RewardedBidRequest.write$Self write the value and closes the structure. Decoding either reads
 * all elements in fixed order or loops over the indices the decoder reports, storing each value
 * and setting one mask bit per element. It then passes the mask and the values to a
 * RewardedBidRequest constructor. The descriptor's element order is the contract shared by both
 * decoding branches and by childSerializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package serializer.bidrequest

import impression.serializers.RewardedImpressionSerializer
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
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.RewardedImpression
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.App
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Device
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Regulation
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.User
import tech.jalvalor.cracklertbsdk.bidmanager.data.request.RewardedBidRequest

object RewardedBidRequestSerializer: GeneratedSerializer<RewardedBidRequest> {
    /**
     * The declared count of 8 matches the addElement calls, and their order gives device index 0
     * up to omidFlag index 7.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.bidmanager.data.request.RewardedBidRequest", this, 8).apply {
            addElement("device", false)
            addElement("user", false)
            addElement("imp", false)
            addElement("app", false)
            addElement("tmax", false)
            addElement("cur", false)
            addElement("regs", false)
            // omidFlag alone is optional; the seven elements above it are required.
            addElement("omidFlag", true)
        }

    override fun serialize(
        encoder: Encoder,
        value: RewardedBidRequest
    ) {
        // One structure per value: begun before the fields are written and ended after.
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // The request type writes its own fields using this descriptor, so the indices agree with
        // those read below.
        RewardedBidRequest.`write$Self`(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): RewardedBidRequest {
        val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
        // Each local keeps null, 0 or false until its element is read; a missing element leaves
        // that value and a cleared mask bit.
        var readDevice: Device? = null
        var readUser: User? = null
        var readImp: RewardedImpression? = null
        var readApp: App? = null
        var readTmax = 0
        var readCur: String? = null
        var readRegs: Regulation? = null
        var readOmidFlag: Boolean = false
        // One bit per element that was read, handed to the serialization constructor
        var seenMask = 0

        // If the format decodes sequentially, all eight elements arrive in descriptor order and
        // are read by fixed index, and 255 marks every bit.
        if (compositeInput.decodeSequentially()) {
            readDevice = compositeInput.decodeSerializableElement(descriptor, 0, DeviceSerializer, null)
            readUser = compositeInput.decodeSerializableElement(descriptor, 1, UserSerializer, null)
            // RewardedImpressionSerializer is the only element serializer that differs from the
            // banner and interstitial versions.
            readImp = compositeInput.decodeSerializableElement(descriptor, 2, RewardedImpressionSerializer, null)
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
                // Index-driven reading: each call returns the next element's position in the
                // descriptor, in whatever order the input holds.
                val currentIndex: Int = compositeInput.decodeElementIndex(descriptor)
                // An index other than DECODE_DONE or 0..7 throws UnknownFieldException, so
                // endStructure is not reached.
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
                        // Passing readImp as the previous value means a second imp key is decoded
                        // with the first result available; bit 4 is OR-ed, so it cannot be counted
                        // twice.
                        readImp = compositeInput.decodeSerializableElement(descriptor, 2, RewardedImpressionSerializer, readImp)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        readApp = compositeInput.decodeSerializableElement(descriptor, 3, AppSerializer, readApp)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        // An int element has no merge step, so a repeated tmax keeps only the last
                        // value read.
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
                        // Input carrying only tmax and omidFlag yields a mask of 0x10+0x80 = 144,
                        // with the object fields left null.
                        readOmidFlag = compositeInput.decodeBooleanElement(descriptor, 7)
                        seenMask = seenMask or 0x80
                    }
                    else -> throw UnknownFieldException(currentIndex)
                }
            }
        }

        // Closing the structure only after the loop or the sequential reads lets the decoder
        // finish the object before construction.
        compositeInput.endStructure(descriptor)

        // Arguments are the mask, then the eight values in descriptor order, then null.
        return RewardedBidRequest(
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
     * RewardedBidRequest appears here without type arguments, so the interface default for
     * type-parameter serializers is kept.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

    /**
     * Each entry sits at its element's index, from DeviceSerializer at 0 to BooleanSerializer for
     * omidFlag at 7.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(
            DeviceSerializer,
            UserSerializer,
            RewardedImpressionSerializer,
            AppSerializer,
            IntSerializer,
            StringSerializer,
            RegulationSerializer,
            BooleanSerializer
        )
}
