/*
 * Suspending step that finishes a native load from a CacheAd. It tells the loader's listener that
 * the ad loaded, then hands a CrackleNativeAd to onNativeAdLoaded or wraps any other ad in a new
 * CrackleAdView.
 */
package ads.loader

import ad.sdk.CacheAd
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd

class NativeAdLoadCoroutine(
    val adLoader: CrackleAdLoader,
    val nativeResult: CacheAd,
    val onNativeAdLoaded: (CrackleNativeAd) -> Unit,
    val onAdViewCreated: (CrackleAdView) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        adLoader.listener?.onAdLoaded()
        val loadedAd = nativeResult.ad
        if (loadedAd is CrackleNativeAd) {
            onNativeAdLoaded(loadedAd)
        } else {
            CrackleAdView(adLoader.context).apply {
                ad = nativeResult
                addAdView(nativeResult)
                onAdViewCreated(this)
                adLoader.adView = this
            }
        }
        // Runs after either branch and clears the loader's active flag once the result has been
        // delivered.
        adLoader.active.set(false)
    }
}
