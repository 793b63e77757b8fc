package tech.jalvalor.cracklertbsdk.bidmanager.data.impressions

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A class that represents an impression object to be sent in the bid request for rewarded ads.
 */
@Keep
@Serializable
internal data class RewardedImpression(
    val id: String,
    val tagId: String,
    val bidFloor: Double,
    val bidFloorCur: String,
    val clickBrowser: Int,
    val secure: Int,
    val ssai: Int,
    val exp: Int
)
