package ads.loader

import ad.sdk.CacheAd
import cm.ConfigBlock
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd

// Written from CrackleAdLoader, its only caller.
/**
 * Hands a cached banner-or-native ad to the app: a native ad to the native callback, any other ad
 * in the loader's CrackleAdView to the view callback. The loader's refresh timer then restarts.
 */
class UnifiedCacheAction(
    private val loader: CrackleAdLoader,
    private val cacheAd: CacheAd,
    private val nativeCallback: ConfigBlock,
    private val viewCallback: ConfigBlock
) : () -> Unit {
    override fun invoke() {
        val ad = cacheAd.ad
        if (ad is CrackleNativeAd) {
            nativeCallback(ad)
        } else {
            val view = loader.adView ?: CrackleAdView(loader.context).also { loader.adView = it }
            view.ad = cacheAd
            view.addAdView(cacheAd)
            viewCallback(view)
        }
        loader.scheduleRefresh()
    }
}
