package tech.jalvalor.cracklertbsdk.bidmanager.data.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.BannerImpression
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.App
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Device
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Regulation
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.User

@Keep
@Serializable
data class BannerBidRequest(
    val device: Device,
    val user: User,
    val imp: BannerImpression,
    val app: App,
    val tMax: Int,
    val cur: String,
    val regs: Regulation,
    val omidFlag: Boolean = true,
)
