/*
 * Lets an ad view's scheduleRefresh be passed around and run later as a no-argument function.
 */
package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleAdView

class AdViewRefreshAction: () -> Unit {
    private var view: CrackleAdView? = null

    override fun invoke() {
        this.view?.scheduleRefresh()
    }

    constructor(view: CrackleAdView) {
        this.view = view
    }
}
