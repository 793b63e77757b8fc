package tech.jalvalor.cracklertbsdk.bidmanager.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Both fields are required; decoding fails without id or consent.
 */
@Keep
@Serializable
internal data class User(
    val id: String,
    val consent: String
)
