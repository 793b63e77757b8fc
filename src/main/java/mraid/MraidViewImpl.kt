package mraid

import android.content.Context
import android.view.ViewGroup
import app.rewarded.MraidListener
import app.rewarded.NativeFeatureListener
import listeners.AdListener

/**
 * The MRAID view of an RTB banner: holds the bid's creative, loads it once the view is on screen
 * and carries out the creative's commands.
 */
internal open class MraidViewImpl(
    context: Context,
    listener: MraidListener,
    nativeFeatureListener: NativeFeatureListener,
    supportedNativeFeatures: List<String>
) : MraidView(context, listener, nativeFeatureListener, supportedNativeFeatures) {

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The creative's page has loaded: set up the MRAID state the creative reads. */
    fun onPageFinished() {
        if (pageFinished) return
        pageFinished = true
        injectDeviceInfo()
        injectSupportedFeatures()
        updateScreenSize()
        updateMaxSize()
        updatePosition(false)
        updatePosition(true)
        (listener as AdListener).onPageLoaded()
        requestLayout()
    }

    fun close() {
        (listener as AdListener).onClose()
    }

    fun resize() {}

    fun expand(url: String?) {}

    fun open(url: String?) {
        openUrl(url)
    }

    fun playVideo(url: String?) {
        openUrl(url)
    }

    fun storePicture(url: String?) {}

    fun createCalendarEvent(eventJson: String?) {}

    /** Takes the view off screen and releases its WebView. */
    fun destroy() {
        (parent as? ViewGroup)?.removeView(this)
        scheduleWebViewDestroy()
    }
}
