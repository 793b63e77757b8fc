package ads.loader

import cm.ConfigBlock
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.CoreConfig

// Written from CrackleAdLoader, its only caller.
/** Once a requested banner-or-native ad is loaded into the cache, serves it for the same request. */
class UnifiedRetryCallback(
    private val loader: CrackleAdLoader,
    private val nativeCallback: ConfigBlock,
    private val viewCallback: ConfigBlock,
    private val adUnitInfo: CoreConfig,
    private val adKey: String
) : () -> Unit {
    override fun invoke() {
        loader.loadUnifiedAd(nativeCallback, viewCallback, adUnitInfo, adKey)
    }
}
