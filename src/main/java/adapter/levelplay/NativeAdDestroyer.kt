/*
 * Destroys the LevelPlayNativeAd wrapped in a CrackleNativeAd when its ad is of that type; any
 * other value is ignored, and runCatching swallows exceptions from destroyAd.
 */
package adapter.levelplay

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd

class NativeAdDestroyer(private val nativeAd: CrackleNativeAd) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            when (val ad = nativeAd.ad) {
                is LevelPlayNativeAd -> ad.destroyAd()
            }
        }
    }
}
