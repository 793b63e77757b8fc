/*
 * Reports a bid price as revenue against the ad unit's id, tagged with the SSP's name.
 */
package ads.loader

import ad.sdk.AdStatsTracker
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.ssp.SSP

class SspBidPriceCallback(private val adUnitInfo: CoreConfig, private val ssp: SSP) : (Double) -> Unit {
    override fun invoke(price: Double) {
        AdStatsTracker.recordRevenue(adUnitInfo.adUnitId, price, ssp.name)
    }
}
