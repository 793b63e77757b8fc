/*
 * Converts CacheSettings to and from kotlinx.serialization formats in the plugin-generated
 * pattern, using three optional elements: a long at index 0, a list read with
 * PluginFilesSerializer at index 1, and a long at index 2. Decoding records which elements
 * appeared in a bit mask and hands it to the CacheSettings constructor together with the values.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ad.sdk

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.CacheSettings

object CacheSettingsSerializer : GeneratedSerializer<CacheSettings> {
    /**
     * All three element names are empty, and the true flag marks each element as optional, so a
     * format may leave any of them out.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.h3", CacheSettingsSerializer, 3).apply {
            addElement("", true)
            addElement("", true)
            addElement("", true)
        }

    override fun serialize(encoder: Encoder, value: CacheSettings) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        CacheSettings.`write$Self`(value, composite, desc)
        composite.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): CacheSettings {
        val desc = descriptor
        val reader = decoder.beginStructure(desc)
        var mask = 0
        // Absent elements keep these starting values, 0 for both longs and null for the list; for
        // example, input holding only index 2 gives mask 0b100 with timestamp 0 and plugins null.
        var timestamp = 0L
        var plugins: List<PluginFiles>? = null
        var ttl = 0L

        if (reader.decodeSequentially()) {
            timestamp = reader.decodeLongElement(desc, 0)
            plugins = reader.decodeSerializableElement(desc, 1, ListSerializer(PluginFilesSerializer), null)
            ttl = reader.decodeLongElement(desc, 2)
            mask = 0b111
        } else {
            var cont = true
            while (cont) {
                when (val idx = reader.decodeElementIndex(desc)) {
                    -1 -> cont = false
                    0 -> { timestamp = reader.decodeLongElement(desc, 0); mask = mask or 0b1 }
                    // The current list is passed as the previous value so that a repeated element
                    // 1 can be merged into it.
                    1 -> { plugins = reader.decodeSerializableElement(desc, 1, ListSerializer(PluginFilesSerializer), plugins); mask = mask or 0b10 }
                    2 -> { ttl = reader.decodeLongElement(desc, 2); mask = mask or 0b100 }
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        reader.endStructure(desc)
        // Clear bits in mask mark the elements that never arrived; the trailing null fills the
        // constructor's last parameter.
        return CacheSettings(mask, timestamp, plugins, ttl, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LongSerializer,
        ListSerializer(PluginFilesSerializer),
        LongSerializer,
    )
}
