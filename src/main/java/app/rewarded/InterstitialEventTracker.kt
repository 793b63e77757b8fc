/*
 * Forwards VAST player events for an interstitial ad to the ad's listener and to tracking pixels.
 * Most playback callbacks select the entries of `ad.vastData`'s tracking map whose key names that
 * event, then fire every URL under them as one list. Impressions and clicks instead use their own
 * URL lists on `vastData`. Dismissal and every error path clear the ad's activity reference and
 * the static `ShowInterstitial.adListener`. Each callback catches any `Throwable`, so a tracking
 * or listener failure never reaches the caller.
 */
package app.rewarded

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialDirect
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial
import ads.vast.parse.TrackingEventCallbacks
import ads.vast.parse.TrackingPixelFirer

/**
 * Keeps no state of its own; everything it reads or clears lives on `ad` or on `ShowInterstitial`.
 */
internal class InterstitialEventTracker(private val ad: CrackleRtbInterstitialDirect) : TrackingEventCallbacks {

    override fun onError(errorCode: Int) {
        try {
            // Code 1 only releases the activity; any other code is reported as a display failure.
            if (errorCode == 1) {
                ad.activityRef?.clear()
                ad.activityRef = null
                ShowInterstitial.adListener = null
                return
            }
            // Error pixels get the numeric code along with the error URL list, and they fire
            // before the listener learns of the failure.
            ad.vastData?.errors?.let { urls -> TrackingPixelFirer.fireErrors(urls, errorCode) }
            ad.listener?.onAdFailedToDisplay()
            // This is the same release as in the code-1 branch, so whatever the code,
            // `activityRef` and `adListener` end up null.
            ad.activityRef?.clear()
            ad.activityRef = null
            ShowInterstitial.adListener = null
        } catch (_: Throwable) {
        }
    }

    override fun onResume() {
        try {
            ad.vastData?.adInfo?.trackings?.let { events ->
                val set = events.filter { it.key == "resume" }
                TrackingPixelFirer.fireTrackers(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onAdDismissed() {
        try {
            // The listener hears of the dismissal before the closeLinear pixels fire.
            ad.listener?.onAdDismissed()
            ad.vastData?.adInfo?.trackings?.let { events ->
                val set = events.filter { it.key == "closeLinear" }
                TrackingPixelFirer.fireTrackers(
                    set.flatMap { (_, urls) -> urls }
                )
            }
            // Dismissal ends the display, so the activity and the static listener are dropped just
            // as on error.
            ad.activityRef?.clear()
            ad.activityRef = null
            ShowInterstitial.adListener = null
        } catch (_: Throwable) {
        }
    }

    override fun onMidpoint() {
        try {
            ad.vastData?.adInfo?.trackings?.let { events ->
                val set = events.filter { it.key == "midpoint" }
                TrackingPixelFirer.fireTrackers(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onComplete() {
        try {
            ad.vastData?.adInfo?.trackings?.let { events ->
                val set = events.filter { it.key == "complete" }
                TrackingPixelFirer.fireTrackers(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onFirstQuartile() {
        try {
            ad.vastData?.adInfo?.trackings?.let { events ->
                val set = events.filter { it.key == "firstQuartile" }
                TrackingPixelFirer.fireTrackers(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onThirdQuartile() {
        try {
            ad.vastData?.adInfo?.trackings?.let { events ->
                val set = events.filter { it.key == "thirdQuartile" }
                TrackingPixelFirer.fireTrackers(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onUnmute() {
        try {
            ad.vastData?.adInfo?.trackings?.let { events ->
                val set = events.filter { it.key.equals("unmute", ignoreCase = true) }
                TrackingPixelFirer.fireTrackers(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onSkip() {
        try {
            ad.vastData?.adInfo?.trackings?.let { events ->
                val set = events.filter { it.key == "skip" }
                TrackingPixelFirer.fireTrackers(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onPause() {
        try {
            ad.vastData?.adInfo?.trackings?.let { events ->
                val set = events.filter { it.key == "pause" }
                TrackingPixelFirer.fireTrackers(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onAdClicked() {
        try {
            ad.listener?.onAdClicked()
            // Click pixels come from `clickTrackings`, not from the tracking-event map; the
            // listener is called first.
            ad.vastData?.let { TrackingPixelFirer.fireClickTrackers(it.clickTrackings) }
        } catch (_: Throwable) {
        }
    }

    override fun onAdDisplayed() {
        try {
            // Display is reported to the listener, and then the "start" event pixels fire.
            ad.listener?.onAdDisplayed()
            ad.vastData?.adInfo?.trackings?.let { events ->
                val set = events.filter { it.key == "start" }
                TrackingPixelFirer.fireTrackers(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onAdImpression() {
        try {
            ad.listener?.onAdImpression()
            // Impression pixels come from `vastData.impressions`; nothing fires when `vastData` is
            // null.
            ad.vastData?.let { TrackingPixelFirer.fireImpressionTrackers(it.impressions) }
        } catch (_: Throwable) {
        }
    }

    override fun onMute() {
        try {
            ad.vastData?.adInfo?.trackings?.let { events ->
                val set = events.filter { it.key == "mute" }
                TrackingPixelFirer.fireTrackers(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }
}
