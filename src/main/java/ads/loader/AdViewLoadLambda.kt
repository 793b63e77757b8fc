/*
 * Deferred ad request: invoking it makes the held view request an ad for the stored unit id and
 * config.
 */
package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.CoreConfig

class AdViewLoadLambda(
    private val view: CrackleAdView,
    private val adInfo: CoreConfig,
    private val adUnitId: String,
) : () -> Unit {
    override operator fun invoke() {
        view.requestAd(adUnitId, adInfo)
    }
}
