package ads.loader

import cm.ConfigBlock
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.CoreConfig

// Written from CrackleAdLoader, its only caller.
/** Once a requested native ad is loaded into the cache, serves it for the same request. */
class NativeRetryCallback(
    private val loader: CrackleAdLoader,
    private val callback: ConfigBlock,
    private val adUnitInfo: CoreConfig,
    private val adKey: String
) : () -> Unit {
    override fun invoke() {
        loader.loadNativeAd(callback, adUnitInfo, adKey)
    }
}
