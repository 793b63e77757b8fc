/*
 * Renders a native ad through the AdUtils.sspMap entry stored under the ad's name. The caller's
 * views are passed through unchanged to showMaxNativeAd, and the view it returns becomes this
 * frame's only child. Failures are logged under a MAX tag.
 */
package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import ad.sdk.AdUtils
import ad.sdk.ErrorLogger

@SuppressLint("ViewConstructor")
@Keep
class CrackleMaxNativeAdView(
    context: Context,
    ad: CrackleNativeAd,
    mainView: View?,
    container: ViewGroup,
    mediaView: View?,
    clickableViews: List<View>
) : FrameLayout(context) {

    init {
        try {
            // The lookup holds the map's lock; with no entry for the name, the frame stays empty.
            synchronized(AdUtils.sspMap) { AdUtils.sspMap[ad.name] }?.apply {
                removeAllViews()
                addView(
                    showMaxNativeAd(
                        context,
                        ad,
                        mainView,
                        container,
                        mediaView,
                        clickableViews
                    )
                )
            }
        } catch (e: Throwable) {
            ErrorLogger.log(
                e.toString(), "MAX_NATIVE_RENDERING_EXCEPTION"
            )
        }
    }

}
