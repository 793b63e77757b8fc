/*
 * Turns playback callbacks from a VAST interstitial into listener calls and tracking pixels for
 * one ad. Most event methods pick the tracking URLs whose event key matches the callback, such as
 * "firstQuartile", and fire them. Impression and click also send the bid response's tracker on an
 * IO coroutine. Dismissal, and errors other than code 1, clear the ad's ready flag, release its
 * activity reference and clear the static ShowInterstitial listener. Every body runs inside
 * runCatching, so any exception thrown in a callback is discarded.
 */
package app.rewarded

import ads.vast.parse.TrackingEventCallbacks
import ads.vast.parse.TrackingPixelFirer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

internal class InterstitialEventDispatcher(private val ad: CrackleRtbInterstitialAd) : TrackingEventCallbacks {

    override fun onAdImpression() {
        runCatching {
            val tracker = ad.bidResponse?.impressionTracker
            // The tracker is read before launching, and it is sent on a new IO scope tied to no
            // lifecycle. The send is not awaited, so the listener is called right away.
            CoroutineScope(Dispatchers.IO).launch {
                TrackingUrlSender.send(tracker)
            }
            ad.listener?.onAdImpression()
            // VAST impression pixels fire after the listener call and are skipped when no VAST
            // data is stored.
            ad.vastData?.let { vd -> TrackingPixelFirer.fireImpressionTrackers(vd.impressions) }
        }
    }

    override fun onAdDisplayed() {
        runCatching {
            ad.listener?.onAdDisplayed()
            // Only entries whose key is exactly "start" are kept, and their URL lists are
            // flattened into one. For example, {"start":[a,b],"pause":[c]} fires a and b.
            ad.vastData?.adInfo?.trackings?.let { events ->
                TrackingPixelFirer.fireTrackers(events.filter { it.key == "start" }.flatMap { it.value })
            }
        }
    }

    override fun onAdClicked() {
        runCatching {
            val tracker = ad.bidResponse?.clickTracker
            CoroutineScope(Dispatchers.IO).launch {
                TrackingUrlSender.send(tracker)
            }
            ad.listener?.onAdClicked()
            ad.vastData?.let { vd -> TrackingPixelFirer.fireClickTrackers(vd.clickTrackings) }
        }
    }

    override fun onAdDismissed() {
        runCatching {
            ad.listener?.onAdDismissed()
            ad.vastData?.adInfo?.trackings?.let { events ->
                TrackingPixelFirer.fireTrackers(events.filter { it.key == "closeLinear" }.flatMap { it.value })
            }
            // The ready flag and activity reference are reset only after the listener and the
            // closeLinear trackers have run.
            ad.ready = false
            ad.activityRef?.clear()
            ad.activityRef = null
            ShowInterstitial.adListener = null
        }
    }

    override fun onComplete() {
        runCatching {
            ad.vastData?.adInfo?.trackings?.let { events ->
                TrackingPixelFirer.fireTrackers(events.filter { it.key == "complete" }.flatMap { it.value })
            }
        }
    }

    override fun onFirstQuartile() {
        runCatching {
            ad.vastData?.adInfo?.trackings?.let { events ->
                TrackingPixelFirer.fireTrackers(events.filter { it.key == "firstQuartile" }.flatMap { it.value })
            }
        }
    }

    override fun onMidpoint() {
        runCatching {
            ad.vastData?.adInfo?.trackings?.let { events ->
                TrackingPixelFirer.fireTrackers(events.filter { it.key == "midpoint" }.flatMap { it.value })
            }
        }
    }

    override fun onThirdQuartile() {
        runCatching {
            ad.vastData?.adInfo?.trackings?.let { events ->
                TrackingPixelFirer.fireTrackers(events.filter { it.key == "thirdQuartile" }.flatMap { it.value })
            }
        }
    }

    override fun onSkip() {
        runCatching {
            ad.vastData?.adInfo?.trackings?.let { events ->
                TrackingPixelFirer.fireTrackers(events.filter { it.key == "skip" }.flatMap { it.value })
            }
        }
    }

    override fun onPause() {
        runCatching {
            ad.vastData?.adInfo?.trackings?.let { events ->
                TrackingPixelFirer.fireTrackers(events.filter { it.key == "pause" }.flatMap { it.value })
            }
        }
    }

    override fun onResume() {
        runCatching {
            ad.vastData?.adInfo?.trackings?.let { events ->
                TrackingPixelFirer.fireTrackers(events.filter { it.key == "resume" }.flatMap { it.value })
            }
        }
    }

    override fun onError(errorCode: Int) {
        runCatching {
            if (errorCode == 1) {
                // Code 1 only releases the held references; other codes also report a display failure
                ad.activityRef?.clear()
                ad.activityRef = null
                ShowInterstitial.adListener = null
            } else {
                // Error trackers receive the player's code, and the ad is marked not ready because
                // display failed.
                ad.vastData?.errors?.let { trackers -> TrackingPixelFirer.fireErrors(trackers, errorCode) }
                ad.listener?.onAdFailedToDisplay()
                ad.ready = false
                ad.activityRef?.clear()
                ad.activityRef = null
                ShowInterstitial.adListener = null
            }
        }
    }

    override fun onMute() {
        runCatching {
            // Unlike onUnmute, the "mute" key is matched case-sensitively.
            ad.vastData?.adInfo?.trackings?.let { events ->
                TrackingPixelFirer.fireTrackers(events.filter { it.key == "mute" }.flatMap { it.value })
            }
        }
    }

    override fun onUnmute() {
        // The key "unmute" is matched without regard to case, so "unMute" also matches.
        runCatching {
            ad.vastData?.adInfo?.trackings?.let { events ->
                TrackingPixelFirer.fireTrackers(events.filter { it.key.equals("unmute", ignoreCase = true) }.flatMap { it.value })
            }
        }
    }
}
