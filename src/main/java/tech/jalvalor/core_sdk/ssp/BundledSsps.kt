package tech.jalvalor.core_sdk.ssp

import adapter.levelplay.LevelPlayAdapter
import ads.fyber.adapter.MraidWebView
import ads.loader2.AdLoaderHelper
import crackle.ads.CrackleAdController
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdManager

/**
 * The SSPs bundled with the SDK: Google Ad Manager ("1"), LevelPlay ("2"), DT Exchange ("6") and the
 * SDK's own RTB network ("9", CrackleAdController).
 * The SDK's init (SdkInitializer) puts them in AdManager.sspMap, the pool it inits the SSPs that
 * the remote config enables from; an SSP that finishes its init becomes ready for the loaders
 * (CrackleSdk.onSspInitialized). One the host has already put under a name is kept.
 */
internal object BundledSsps {
    fun register() {
        listOf<SSP>(AdLoaderHelper(), LevelPlayAdapter(), MraidWebView(), CrackleAdController()).forEach { AdManager.sspMap.putIfAbsent(it.name, it) }
    }

    /** Runs a bundled SSP's init, load or show step on the main thread, in the process's lifecycle scope. */
    fun start(block: suspend (CoroutineScope) -> Unit) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) { block(this) }
    }

    /** A native ad's texts in the binder's layout, as the bundled SSPs show it. */
    fun nativeAdView(context: Context, ad: CrackleNativeAd, binder: CrackleNativeAdViewBinder): ViewGroup =
        FrameLayout(context).apply {
            val layout = LayoutInflater.from(context).inflate(binder.layoutResourceId, this, false)
            fun text(id: Int, value: String?) { (layout.findViewById<View>(id) as? TextView)?.text = value }
            if (binder.headlineTextViewId != -1) text(binder.headlineTextViewId, ad.headline)
            if (binder.bodyTextViewId != -1) text(binder.bodyTextViewId, ad.body)
            if (binder.advertiserTextViewId != -1) text(binder.advertiserTextViewId, ad.advertiser)
            if (binder.callToActionButtonId != -1) text(binder.callToActionButtonId, ad.callToAction)
            addView(layout)
        }
}
