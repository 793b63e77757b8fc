/*
 * Fetches and parses VAST from vastUrl into directAd.vastData, then tells the ad's listener of
 * success, of a 401 no-media failure with VAST error pixels, or of a 100 failure for any other
 * exception.
 */
package app.rewarded

import ads.vast.parse.TrackingPixelFirer
import ads.vast.parse.VastParser
import kotlin.coroutines.cancellation.CancellationException
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedDirect
import tech.jalvalor.cracklertbsdk.error.AdError

class RewardedDirectLoader(
    private val directAd: CrackleRtbRewardedDirect,
    private val vastUrl: String
) {
    suspend fun load() {
        runCatching {
            // The result is stored before it is checked, so a rejected response stays on the ad
            // and its error URLs can be fired below.
            directAd.vastData = VastParser(30, vastUrl).awaitVastWithTimeout()

            // Loaded when ad info exists and its media file list is absent or non-empty.
            if (directAd.vastData?.adInfo != null && directAd.vastData?.adInfo?.mediaFiles?.isEmpty() != true) {
                directAd.listener?.onAdLoadSucceeded()
            } else {
                directAd.listener?.onAdLoadFailed(
                    AdError(
                        401,
                        "No media file"
                    )
                )

                directAd.vastData?.errors?.let {
                    TrackingPixelFirer.fireErrors(
                        it,
                        401
                    )
                }
            }
        }.onFailure {
            // Cancellation is rethrown so the calling coroutine still stops; anything else thrown
            // in the block, by parsing or by a listener call, is reported as code 100.
            if (it is CancellationException) throw it
            directAd.listener?.onAdLoadFailed(
                AdError(
                    100,
                    "Vast parsing failed."
                )
            )
        }
    }
}
