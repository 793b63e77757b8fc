/*
 * Binds a CrackleAdLoader and a ConfigBlock callback, so that invoking it with a CoreConfig asks
 * the loader to load a native ad.
 */
package ads.loader

import cm.ConfigBlock
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.CoreConfig

class LoadCachedAdAction: (CoreConfig) -> Unit {
    private var loader: CrackleAdLoader? = null
    private var callback: ConfigBlock? = null
    override fun invoke(coreConfig: CoreConfig) {
        // The current epoch milliseconds, as a string, go in as the third argument.
        loader!!.loadNativeAd(callback!!, coreConfig, System.currentTimeMillis().toString())
    }

    constructor(
        loader: CrackleAdLoader,
        callback: ConfigBlock
    ) {
        this.loader = loader
        this.callback = callback
    }
}
