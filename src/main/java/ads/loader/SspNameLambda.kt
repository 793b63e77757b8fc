/*
 * Records an impression for the config's ad unit under the given SSP's name, with null as the
 * second argument.
 */
package ads.loader

import ad.sdk.AdStatsTracker
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.ssp.SSP

class SspNameLambda(
    private val adInfo: CoreConfig,
    private val ssp: SSP,
) : () -> Unit {
    override operator fun invoke() {
        AdStatsTracker.trackImpression(adInfo.adUnitId, null, ssp.name)
    }
}
