package app.rewarded

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialDirect
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial
import vast.ConfigStore
import ads.vast.parse.TrackingPixelFirer

/**
 * Bridges player callbacks to the listener and VAST tracking pixels; every callback swallows
 * Throwable so a tracking or listener failure never reaches the player.
 */
internal class InterstitialEventTracker(private val ad: CrackleRtbInterstitialDirect) : ConfigStore {

    override fun onError(errorCode: Int) {
        try {
            // Code 1 only releases the activity; any other code is reported as a display failure.
            if (errorCode == 1) {
                ad.activityRef?.clear()
                ad.activityRef = null
                ShowInterstitial.adListener = null
                return
            }
            // Error pixels carry the same code the player reported, and fire before the listener
            // hears of the failure.
            ad.vastData?.errorUrls?.let { urls -> TrackingPixelFirer.fireErrorUrls(urls, errorCode) }
            ad.listener?.onAdFailedToDisplay()
            // Drops the activity and the static listener so neither outlives a failed display.
            ad.activityRef?.clear()
            ad.activityRef = null
            ShowInterstitial.adListener = null
        } catch (_: Throwable) {
        }
    }

    override fun onResume() {
        try {
            ad.vastData?.info?.trackingEvents?.let { events ->
                val set = events.filter { it.key == "resume" }
                TrackingPixelFirer.fireUrls(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onDismissed() {
        try {
            // The listener is told before the closeLinear pixels fire; releasing the activity
            // comes last, after both.
            ad.listener?.onAdDismissed()
            ad.vastData?.info?.trackingEvents?.let { events ->
                val set = events.filter { it.key == "closeLinear" }
                TrackingPixelFirer.fireUrls(
                    set.flatMap { (_, urls) -> urls }
                )
            }
            ad.activityRef?.clear()
            ad.activityRef = null
            ShowInterstitial.adListener = null
        } catch (_: Throwable) {
        }
    }

    override fun onMidpoint() {
        try {
            ad.vastData?.info?.trackingEvents?.let { events ->
                val set = events.filter { it.key == "midpoint" }
                TrackingPixelFirer.fireUrls(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onComplete() {
        try {
            ad.vastData?.info?.trackingEvents?.let { events ->
                val set = events.filter { it.key == "complete" }
                TrackingPixelFirer.fireUrls(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onFirstQuartile() {
        try {
            ad.vastData?.info?.trackingEvents?.let { events ->
                val set = events.filter { it.key == "firstQuartile" }
                TrackingPixelFirer.fireUrls(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onThirdQuartile() {
        try {
            ad.vastData?.info?.trackingEvents?.let { events ->
                val set = events.filter { it.key == "thirdQuartile" }
                TrackingPixelFirer.fireUrls(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onUnmute() {
        try {
            ad.vastData?.info?.trackingEvents?.let { events ->
                val set = events.filter { it.key == "unMute" }
                TrackingPixelFirer.fireUrls(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onSkip() {
        try {
            ad.vastData?.info?.trackingEvents?.let { events ->
                val set = events.filter { it.key == "skip" }
                TrackingPixelFirer.fireUrls(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onPause() {
        try {
            ad.vastData?.info?.trackingEvents?.let { events ->
                val set = events.filter { it.key == "pause" }
                TrackingPixelFirer.fireUrls(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onAdClicked() {
        try {
            ad.listener?.onAdClicked()
            // The listener is notified even when vastData is null; only the click pixels are
            // skipped.
            ad.vastData?.let { TrackingPixelFirer.fireClickUrls(it.clickUrls) }
        } catch (_: Throwable) {
        }
    }

    override fun onAdDisplayed() {
        try {
            // Display fires "start" pixels; impression pixels fire separately in onAdImpression.
            ad.listener?.onAdDisplayed()
            ad.vastData?.info?.trackingEvents?.let { events ->
                val set = events.filter { it.key == "start" }
                TrackingPixelFirer.fireUrls(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onAdImpression() {
        try {
            ad.listener?.onAdImpression()
            ad.vastData?.let { TrackingPixelFirer.fireImpressionUrls(it.impressionUrls) }
        } catch (_: Throwable) {
        }
    }

    override fun onMute() {
        try {
            ad.vastData?.info?.trackingEvents?.let { events ->
                val set = events.filter { it.key == "mute" }
                TrackingPixelFirer.fireUrls(
                    set.flatMap { (_, urls) -> urls }
                )
            }
        } catch (_: Throwable) {
        }
    }
}
