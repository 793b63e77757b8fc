/*
 * Builds the view for one native ad by asking the sspMap entry for the ad's name to render it with
 * the binder. The returned view becomes this frame's only child, and any failure is logged rather
 * than thrown.
 */
package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import ad.sdk.AdUtils
import ad.sdk.DebugOverlayHelper
import ad.sdk.ErrorLogger

@SuppressLint("ViewConstructor")
@Keep
class CrackleNativeAdView(
    context: Context,
    ad: CrackleNativeAd,
    crackleNativeAdViewBinder: CrackleNativeAdViewBinder
) : FrameLayout(context) {

    init {
        try {
            synchronized(AdUtils.sspMap) { AdUtils.sspMap[ad.name] }?.apply {
                this.showNativeAd(context, ad, crackleNativeAdViewBinder).apply {
                    // Add debug overlay if enabled
                    if (AdUtils.debugSettings.enabled && ad.name != "") {
                        DebugOverlayHelper.showOverlay(this, context, ad.name)
                    }

                    this@CrackleNativeAdView.removeAllViews()
                    this@CrackleNativeAdView.addView(this)
                }
            }
        } catch (e: Throwable) {
            ErrorLogger.log(
                e.toString(), "CRACKLE_NATIVE_RENDERING_EXCEPTION"
            )
        }
    }


}
