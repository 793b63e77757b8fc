/*
 * When invoked, records an impression for the config's ad unit under the given SSP's name, passing
 * null as the middle argument.
 */
package ads.loader

import ad.sdk.AdStatsTracker
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.ssp.SSP

internal class LogSspLoad(
    private val coreConfig: CoreConfig,
    private val ssp: SSP
) : () -> Unit {
    override fun invoke() {
        AdStatsTracker.trackImpression(coreConfig.adUnitId, null, ssp.name)
    }
}
