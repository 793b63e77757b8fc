package nativead

import android.view.View
import common.KeyValuePair
import tech.jalvalor.core_sdk.ads.CrackleAdLoader

/**
 * Releases a shown GAM native ad's loader once its view leaves the window
 * (CrackleGamNativeAdView).
 */
class NativeAdAttachListener(private val entry: KeyValuePair) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        (entry.first as? CrackleAdLoader)?.destroy()
    }
}
