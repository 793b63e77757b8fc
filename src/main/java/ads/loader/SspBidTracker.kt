package ads.loader

import ad.sdk.AdStatsTracker
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Written from its callers (the rewarded loaders): the SSP's revenue callback, which reports the
 * paid value (as the SSP contract's string) as revenue of the ad unit and SSP.
 */
class SspBidTracker(private val adUnitInfo: CoreConfig, private val ssp: SSP) : (String) -> Unit {
    override fun invoke(value: String) {
        AdStatsTracker.trackRevenue(adUnitInfo.adUnitId, value.toDoubleOrNull() ?: 0.0, ssp.name)
    }
}
