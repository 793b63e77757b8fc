package app.rewarded

import listeners.AdListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reports an RTB banner's MRAID events to the banner's listener: displayed once its creative has
 * loaded, the impression (and its tracker) the first time it is on screen, dismissed on close.
 */
class MraidListener(private val banner: CrackleRtbBannerView) : AdListener {
    private var impressed = false

    override fun onPageLoaded() {
        banner.listener?.onAdDisplayed()
    }

    override fun onClose() {
        banner.listener?.onAdDismissed()
    }

    fun onViewableChanged(viewable: Boolean) {
        if (!viewable || impressed) return
        impressed = true
        banner.bidResponse?.impressionTracker?.let { fireTracker(it) }
        banner.listener?.onAdImpression()
    }

    companion object {
        /** Sends a tracker URL off the main thread; a blank URL sends nothing. */
        fun fireTracker(url: String) {
            if (url.isBlank()) return
            Thread {
                try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    connection.responseCode
                    connection.disconnect()
                } catch (e: Throwable) {
                }
            }.start()
        }
    }
}
