package ads.loader

import cm.ConfigBlock
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.CoreConfig

// Written from CrackleAdLoader, its only caller.
/** Starts a banner-or-native load of the loader for the given ad unit, as a new request. */
class BannerLoadAction(
    private val loader: CrackleAdLoader,
    private val nativeCallback: ConfigBlock,
    private val viewCallback: ConfigBlock
) : (CoreConfig) -> Unit {
    override fun invoke(adUnitInfo: CoreConfig) {
        loader.loadUnifiedAd(nativeCallback, viewCallback, adUnitInfo, System.currentTimeMillis().toString())
    }
}
