/*
 * Holds one bid result decoded from JSON with kotlinx.serialization, and maps wire keys such as
 * "demandpartner" or "flquarttracker" onto readable property names. Every property is non-null and
 * has no default, so decoding throws if any key is absent or null.
 */
package tech.jalvalor.cracklertbsdk.bidmanager.data.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class BidResponse(

    @SerialName("price")
    val price: Double,

    @SerialName("adm")
    val adm: String,

    @SerialName("cur")
    val cur: String,

    @SerialName("demandpartner")
    val demandPartner: String,

    @SerialName("creativewidth")
    val creativeWidth: Int,

    @SerialName("creativeheight")
    val creativeHeight: Int,

    @SerialName("clicktracker")
    val clickTracker: String,

    @SerialName("imptracker")
    val impressionTracker: String,

    @SerialName("flquarttracker")
    val firstQuarterTracker: String,

    @SerialName("slquarttracker")
    val secondQuarterTracker: String,

    @SerialName("tlquarttracker")
    val thirdQuarterTracker: String,

    @SerialName("frquarttracker")
    val fourthQuarterTracker: String,

    @SerialName("expirytime")
    val expiryTime: Int,

    @SerialName("logenabled")
    val logEnabled: Int,

    @SerialName("rewardedUrl")
    val rwdUrl:String
)
