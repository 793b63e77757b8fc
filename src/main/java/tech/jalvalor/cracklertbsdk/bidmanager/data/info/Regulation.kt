package tech.jalvalor.cracklertbsdk.bidmanager.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * us_privacy keeps its underscore because the property name is the serialized key.
 */
@Keep
@Serializable
internal data class Regulation(
    val coppa: Int,
    val gdpr: Int,
    val gpp: String,
    val us_privacy: String
)
