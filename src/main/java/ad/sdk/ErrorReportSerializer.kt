/*
 * Serializer for ErrorReport, a record of eleven required String elements from errorMsg through
 * requestEndpoint. deserialize tracks each decoded element as one bit of an 11-bit mask, 0x1 for
 * index 0 up to 0x400 for index 10. It throws a missing-field error unless the full mask 0x7FF is
 * set. serialize hands the element writes to ErrorReport.writeSelf inside a single structure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package ad.sdk

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.core_sdk.core.ErrorReport

object ErrorReportSerializer : GeneratedSerializer<ErrorReport> {
    /**
     * Element names are the keys in encoded form, and their order fixes the indices that both
     * decode paths use; all are marked non-optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.i4", this, 11).apply {
            addElement("errorMsg", false)
            addElement("errorCode", false)
            addElement("adId", false)
            addElement("version", false)
            addElement("type", false)
            addElement("isGetDataPresent", false)
            addElement("userId", false)
            addElement("requestBody", false)
            addElement("requestHeaders", false)
            addElement("requestParams", false)
            addElement("requestEndpoint", false)
        }

    /**
     * One StringSerializer per element, in index order; the count must stay at 11 to match the
     * descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer, StringSerializer, StringSerializer, StringSerializer, 
        StringSerializer, StringSerializer, StringSerializer, StringSerializer, 
        StringSerializer, StringSerializer, StringSerializer
    )

    /**
     * Builds an ErrorReport from either decoding path; input missing any element fails instead of
     * producing a partial report.
     */
    override fun deserialize(decoder: Decoder): ErrorReport {
        val descriptor = this.descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit n of seen records that index n was decoded; each field stays null until then.
        var seen = 0
        var errorMsg: String? = null
        var errorCode: String? = null
        var adId: String? = null
        var version: String? = null
        var type: String? = null
        var isGetDataPresent: String? = null
        var userId: String? = null
        var requestBody: String? = null
        var requestHeaders: String? = null
        var requestParams: String? = null
        var requestEndpoint: String? = null

        // Sequential decoding reads all 11 elements in declared order, so the mask is set straight
        // to 0x7FF, which is 2^11 - 1.
        if (compositeDecoder.decodeSequentially()) {
            errorMsg = compositeDecoder.decodeStringElement(descriptor, 0)
            errorCode = compositeDecoder.decodeStringElement(descriptor, 1)
            adId = compositeDecoder.decodeStringElement(descriptor, 2)
            version = compositeDecoder.decodeStringElement(descriptor, 3)
            type = compositeDecoder.decodeStringElement(descriptor, 4)
            isGetDataPresent = compositeDecoder.decodeStringElement(descriptor, 5)
            userId = compositeDecoder.decodeStringElement(descriptor, 6)
            requestBody = compositeDecoder.decodeStringElement(descriptor, 7)
            requestHeaders = compositeDecoder.decodeStringElement(descriptor, 8)
            requestParams = compositeDecoder.decodeStringElement(descriptor, 9)
            requestEndpoint = compositeDecoder.decodeStringElement(descriptor, 10)
            seen = 0x7FF
        } else {
            // Otherwise elements may arrive in any order, and the loop runs until
            // decodeElementIndex returns -1, the end-of-structure signal.
            var iteratedRepeatedLotOnce = true
            while (iteratedRepeatedLotOnce) {
                val decodedValue = compositeDecoder.decodeElementIndex(descriptor)
                
                // A repeated key overwrites the earlier value and sets the same bit again; any
                // index outside 0 to 10 raises UnknownFieldException.
                when (decodedValue) {
                    -1 -> iteratedRepeatedLotOnce = false
                    0 -> {
                        errorMsg = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        errorCode = compositeDecoder.decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        adId = compositeDecoder.decodeStringElement(descriptor, 2)
                        seen = seen or 0x4
                    }
                    3 -> {
                        version = compositeDecoder.decodeStringElement(descriptor, 3)
                        seen = seen or 0x8
                    }
                    4 -> {
                        type = compositeDecoder.decodeStringElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        isGetDataPresent = compositeDecoder.decodeStringElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    6 -> {
                        userId = compositeDecoder.decodeStringElement(descriptor, 6)
                        seen = seen or 0x40
                    }
                    7 -> {
                        requestBody = compositeDecoder.decodeStringElement(descriptor, 7)
                        seen = seen or 0x80
                    }
                    8 -> {
                        requestHeaders = compositeDecoder.decodeStringElement(descriptor, 8)
                        seen = seen or 0x100
                    }
                    9 -> {
                        requestParams = compositeDecoder.decodeStringElement(descriptor, 9)
                        seen = seen or 0x200
                    }
                    10 -> {
                        requestEndpoint = compositeDecoder.decodeStringElement(descriptor, 10)
                        seen = seen or 0x400
                    }
                    else -> throw UnknownFieldException(decodedValue)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Every element is required
        if ((seen and 0x7FF) != 0x7FF) throwMissingFieldException(seen, 0x7FF, descriptor)
        
        // This point is reached only with all 11 bits set, so none of the !! can fail. For
        // example, input lacking requestEndpoint leaves seen at 0x3FF, and the check above throws
        // for that field.
        val result = ErrorReport(
            errorMsg!!,
            errorCode!!,
            adId!!,
            version!!,
            type!!,
            isGetDataPresent!!,
            userId!!,
            requestBody!!,
            requestHeaders!!,
            requestParams!!,
            requestEndpoint!!
        )
        return result
    }

    /**
     * The structure is opened and closed here, and writeSelf only writes the elements between
     * those two calls.
     */
    override fun serialize(encoder: Encoder, value: ErrorReport) {
        val descriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        ErrorReport.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
