package tech.jalvalor.cracklertbsdk.bidmanager.data.formats

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A class that represents a banner format information for the bid request.
 */
@Keep
@Serializable
data class BannerFormat(
    val width: Int,
    val height: Int
)
