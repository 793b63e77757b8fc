package adcallbacks

import ads.bid.BidListener
import ads.error.BidError
import ads.vast.parse.TrackingPixelFirer
import ads.vast.parse.VastParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.bidmanager.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdDataInterstitial
import tech.jalvalor.cracklertbsdk.error.AdError

/**
 * The bid result of an RTB interstitial: the bid's VAST markup is parsed into the ad; with a media
 * file the ad is ready (load time in seconds, as CrackleRtbInterstitialAd tests it) and the load
 * succeeds with the bid's price, else it fails with 401 and the VAST error URLs are fired.
 */
internal class InterstitialLoadListener(private val ad: CrackleRtbInterstitialAd) : BidListener {

    override fun onBidLoaded(bidResponse: BidResponse) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                ad.vastData = VastParser(5, bidResponse.adm).awaitVastWithTimeout()
                val adInfo = ad.vastData?.adInfo
                if (adInfo == null || adInfo.mediaFiles.isEmpty()) {
                    ad.listener?.onAdLoadFailed(AdError(401, "No media file"))
                    ad.vastData?.errors?.let { TrackingPixelFirer.fireErrors(it, 401) }
                } else {
                    ad.bidResponse = bidResponse
                    ad.ready = true
                    ad.loadTime = System.currentTimeMillis() / 1000
                    ad.listener?.onAdLoadSucceeded(AdDataInterstitial(bidResponse.price, bidResponse.cur))
                }
            } catch (_: Throwable) {
                ad.listener?.onAdLoadFailed(AdError(100, "Vast parsing failed."))
            }
        }
    }

    override fun onFailed(error: BidError) {
        ad.listener?.onAdLoadFailed(AdError(error.code, error.message))
    }
}
