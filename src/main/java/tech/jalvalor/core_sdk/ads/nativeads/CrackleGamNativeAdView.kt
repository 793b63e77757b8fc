/*
 * Renders a native ad queued ahead of time: each construction takes the oldest queued entry, casts
 * its value to CrackleNativeAd and hosts a CrackleNativeAdView built with the given binder.
 * Failures are logged, not thrown.
 */
package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.Keep
import ad.sdk.ErrorLogger
import nativead.NativeAdAttachListener
import common.KeyValuePair
import common.value
import java.util.concurrent.ConcurrentLinkedQueue

@SuppressLint("ViewConstructor")
@Keep
class CrackleGamNativeAdView(
    context: Context,
    crackleNativeAdViewBinder: CrackleNativeAdViewBinder
) : FrameLayout(context) {

    companion object {
        /**
         * Exposed as a static Java field so entries can be offered from outside this class; each
         * view built consumes one entry, first in first out.
         */
        @JvmField
        val cacheNativeAd = ConcurrentLinkedQueue<KeyValuePair>()
    }

    init {
        try {
            // An empty queue yields null, so the frame stays empty. A value that is not a
            // CrackleNativeAd throws on the cast and is logged below.
            synchronized(cacheNativeAd) { cacheNativeAd.poll() }?.apply {
                removeAllViews()
                addView(
                    CrackleNativeAdView(
                        context,
                        value as CrackleNativeAd,
                        crackleNativeAdViewBinder
                    )
                )
                addOnAttachStateChangeListener(NativeAdAttachListener(this))
            }
        } catch (e: Throwable) {
            ErrorLogger.log(
                e.toString(), "GAM_NATIVE_RENDERING_EXCEPTION"
            )
        }
    }

}
