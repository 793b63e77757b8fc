package tech.jalvalor.cracklertbsdk.bidmanager.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so renaming id changes the output.
 */
@Keep
@Serializable
internal data class App(
    val id: String
)
