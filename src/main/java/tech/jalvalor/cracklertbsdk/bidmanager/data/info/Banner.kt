package tech.jalvalor.cracklertbsdk.bidmanager.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import tech.jalvalor.cracklertbsdk.bidmanager.data.formats.BannerFormat

/**
 * format is a list; an empty list still serializes, just with no entries.
 */
@Keep
@Serializable
internal data class Banner(
    val width: Int,
    val height: Int,
    val format: List<BannerFormat>
)
