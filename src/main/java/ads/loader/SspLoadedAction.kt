/*
 * When invoked, records an impression for the ad unit under the SSP's name, together with the
 * request parameters.
 */
package ads.loader

import ad.sdk.AdStatsTracker
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.ssp.SSP

class SspLoadedAction(val adUnitInfo: CoreConfig, val ssp: SSP, val loadOptions: AdRequestParams?) : () -> Unit {
    override fun invoke() {
        AdStatsTracker.trackImpression(adUnitInfo.adUnitId, loadOptions, ssp.name)
    }
}
