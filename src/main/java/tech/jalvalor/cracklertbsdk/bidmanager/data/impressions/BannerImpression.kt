package tech.jalvalor.cracklertbsdk.bidmanager.data.impressions

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Banner

/**
 * A class that represents an impression object to be sent in the bid request for banners.
 */
@Keep
@Serializable
internal data class BannerImpression(
    val id: String,
    val banner: Banner,
    val tagId: String,
    val bidFloor: Double,
    val bidFloorCur: String,
    val clickBrowser: Int,
    val secure: Int,
    val ssai: Int,
    val exp: Int
)
