package adcallbacks

import ads.bid.BidListener
import ads.error.BidError
import android.view.ViewGroup
import app.rewarded.MraidListener
import app.rewarded.NativeFeatureListener
import mraid.MraidViewImpl
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.bidmanager.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.error.AdError

/**
 * The bid result of an RTB banner: a bid's creative goes into an MRAID view in the banner
 * (loaded once on screen) and the load succeeds with the bid's price and size; a failed bid fails
 * the load with its code.
 */
internal class ClipBookParser(private val banner: CrackleRtbBannerView) : BidListener {
    override fun onBidLoaded(bidResponse: BidResponse) {
        banner.handler.post {
            try {
                banner.loading = false
                banner.bidResponse = bidResponse
                val view = MraidViewImpl(
                    banner.context, MraidListener(banner), NativeFeatureListener(banner), listOf("")
                )
                view.setAdData(bidResponse.adm)
                banner.removeAllViews()
                banner.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                banner.listener?.onAdLoadSucceeded(
                    AdData(bidResponse.price, bidResponse.cur, bidResponse.creativeWidth, bidResponse.creativeHeight)
                )
            } catch (e: Throwable) {
                banner.listener?.onAdLoadFailed(AdError(900, "Undefined Error"))
            }
        }
    }

    override fun onFailed(error: BidError) {
        banner.handler.post {
            banner.loading = false
            banner.listener?.onAdLoadFailed(AdError(error.code, error.message))
        }
    }
}
