package tech.jalvalor.cracklertbsdk.bidmanager.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Nested under Device.geo; renaming country changes the serialized key.
 */
@Keep
@Serializable
internal data class GeoCountry(
    val country: String
)
