package bidding

import adparams.BannerAdParam
import ads.bid.BidListener
import app.bidding.SdkState
import app.bidding.bannerBidSuspend
import app.bidding.interstitialBidSuspend
import app.bidding.rewardedBidSuspend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.cracklertbsdk.bidmanager.data.formats.BannerFormat
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.BannerImpression
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.InterstitialImpression
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.RewardedImpression
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Banner

/**
 * One bid request of the RTB SDK for a banner, interstitial or rewarded impression; fetch sends
 * it and the listener gets the bid or the error on the main thread.
 */
internal class DimensionBox private constructor(
    private val banner: BannerImpression?,
    private val interstitial: InterstitialImpression?,
    private val rewarded: RewardedImpression?
) {
    var listener: BidListener? = null

    constructor(param: BannerAdParam) : this(
        BannerImpression(
            (impressionCounter++).toString(),
            Banner(
                param.sizes.first().width,
                param.sizes.first().height,
                param.sizes.map { BannerFormat(it.width, it.height) }
            ),
            param.adUnitId, param.price, "USD", 1, 0, 0, 1
        ), null, null
    )

    constructor(impression: InterstitialImpression) : this(null, impression, null)

    constructor(impression: RewardedImpression) : this(null, null, impression)

    fun fetch() {
        val state = SdkState(listener)
        CoroutineScope(Dispatchers.Main).launch {
            when {
                banner != null -> bannerBidSuspend(banner, state)
                interstitial != null -> interstitialBidSuspend(interstitial, state)
                rewarded != null -> rewardedBidSuspend(rewarded, state)
            }
        }
    }

    companion object {
        @JvmField
        var impressionCounter: Int = 0
    }
}
