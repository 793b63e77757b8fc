/*
 * Parses an interstitial's VAST markup in a suspending call, stores the result on the ad and tells
 * its listener whether loading succeeded. A parse exception reports code 100, while missing ad
 * info or an empty media list reports 401 and fires the VAST error trackers with that code.
 */
package app.rewarded

import ads.vast.parse.TrackingPixelFirer
import ads.vast.parse.VastParser
import kotlin.coroutines.cancellation.CancellationException
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialDirect
import tech.jalvalor.cracklertbsdk.error.AdError

internal class DirectInterstitialLoader(
    private val direct: CrackleRtbInterstitialDirect,
    private val vastContent: String
) {

    suspend fun load() {
        runCatching {
            direct.vastData = VastParser(5, vastContent).awaitVastWithTimeout()
            val adInfo = direct.vastData?.adInfo
            // Loaded unless the ad info is missing or its media file list is present but empty
            if (adInfo != null && adInfo.mediaFiles?.isEmpty() != true) {
                direct.listener?.onAdLoadSucceeded()
            } else {
                direct.listener?.onAdLoadFailed(AdError(401, "No media file"))
                direct.vastData?.errors?.let { trackers -> TrackingPixelFirer.fireErrors(trackers, 401) }
            }
        }
            .onFailure {
                // Cancellation is rethrown so that a cancelled caller is not told that parsing
                // failed.
                if (it is CancellationException) throw it
                direct.listener?.onAdLoadFailed(AdError(100, "Vast parsing failed ."))
            }
    }
}
