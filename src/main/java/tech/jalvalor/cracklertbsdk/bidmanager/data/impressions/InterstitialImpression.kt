package tech.jalvalor.cracklertbsdk.bidmanager.data.impressions

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A class that represents an impression object to be sent in the bid request for interstitials.
 */
@Keep
@Serializable
internal data class InterstitialImpression(
    val id: String,
    val tagId: String,
    val bidFloor: Double,
    val bidFloorCur: String,
    val clickBrowser: Int,
    val secure: Int,
    val ssai: Int,
    val exp: Int
)
