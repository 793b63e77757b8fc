package app.rewarded

import android.content.Intent
import android.net.Uri
import android.util.Log
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView

/**
 * Opens a link the user tapped in an RTB banner's creative in the browser, sends the click
 * tracker and reports the click.
 */
class NativeFeatureListener(private val banner: CrackleRtbBannerView) {
    fun handleUrl(url: String) {
        try {
            banner.bidResponse?.clickTracker?.let { MraidListener.fireTracker(it) }
            banner.context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Throwable) {
            Log.e("NativeFeatureListener", "Could not open clicked URL: $url", e)
        }
        banner.listener?.onAdClicked()
    }
}
