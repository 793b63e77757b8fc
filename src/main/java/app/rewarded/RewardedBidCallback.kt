/*
 * Turns a bid result into a loaded rewarded ad. A loaded bid's markup is parsed as VAST, with 30
 * passed to the parser, on an IO coroutine. If there is no ad info or no media file, loading fails
 * with code 401; otherwise the ad is stored, marked ready and reported with price and currency.
 * Parsing errors report code 100.
 */
package app.rewarded

import ads.bid.BidListener
import ads.error.BidError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.bidmanager.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdDataRewarded
import tech.jalvalor.cracklertbsdk.error.AdError
import ads.vast.parse.TrackingPixelFirer
import ads.vast.parse.VastParser

internal class RewardedBidCallback(
    private val ad: CrackleRtbRewardedAd
) : BidListener {

    override fun onBidLoaded(bidResponse: BidResponse) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Listener callbacks below run on this IO coroutine, not on the caller's
                    // thread.
                    ad.vastData = VastParser(30, bidResponse.adm).awaitVastWithTimeout()
                    ad.impressionTracker = bidResponse.impressionTracker
                    ad.clickTracker = bidResponse.clickTracker
                    // If `adInfo` is present but `mediaFiles` is null, the check yields false, so
                    // the success branch is taken.
                    if (ad.vastData?.adInfo == null || ad.vastData?.adInfo?.mediaFiles?.isEmpty() == true) {
                        ad.listener?.onAdLoadFailed(AdError(401, "No media file"))
                        ad.vastData?.errors?.let {
                            TrackingPixelFirer.fireErrors(it, 401)
                        }
                    } else {
                        ad.bidResponse = bidResponse
                        // `ready` is set before `onAdLoadSucceeded`, so the ad already reads as
                        // ready inside that callback.
                        ad.ready = true
                        ad.listener?.onAdLoadSucceeded(
                            AdDataRewarded(
                                bidResponse.price,
                                bidResponse.cur
                            )
                        )
                        // `loadTime` is recorded only after the listener returns.
                        ad.loadTime = System.currentTimeMillis()
                    }
                } catch (_: Throwable) {
                    ad.listener?.onAdLoadFailed(AdError(100, "Vast parsing failed."))
                }
            }
        } catch (_: Throwable) {
            // This catch covers only a failure to launch the coroutine.
            ad.listener?.onAdLoadFailed(
                AdError(100, "Vast parsing failed .")
            )
        }
    }

    override fun onFailed(error: BidError) {
        // The bid error's code is passed through unchanged.
        ad.listener?.onAdLoadFailed(
            AdError(error.code, "Bid failed : ${error.message}")
        )
    }
}
