package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleAdLoader

// Written from CrackleAdLoader, its only caller.
/** After a failed load the loader's refresh timer restarts, so it tries again later. */
class BannerFailAction(private val loader: CrackleAdLoader) : () -> Unit {
    override fun invoke() {
        loader.scheduleRefresh()
    }
}
