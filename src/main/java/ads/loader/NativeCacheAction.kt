package ads.loader

import ad.sdk.CacheAd
import cm.ConfigBlock
import tech.jalvalor.core_sdk.ads.CrackleAdLoader

// Written from CrackleAdLoader, its only caller.
/** Hands a cached native ad to the app's native callback; the refresh timer then restarts. */
class NativeCacheAction(
    private val loader: CrackleAdLoader,
    private val callback: ConfigBlock,
    private val cacheAd: CacheAd
) : () -> Unit {
    override fun invoke() {
        callback(cacheAd.ad)
        loader.scheduleRefresh()
    }
}
