/*
 * Reports each revenue amount it is invoked with to AdStatsTracker, tagged with the bound config's
 * ad unit id and the bound SSP's name.
 */
package ads.loader

import ad.sdk.AdStatsTracker
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.ssp.SSP

class ReportSspValueAction: (Double) -> Unit {
    private var adConfig: CoreConfig? = null
    private var ssp: SSP? = null
    override fun invoke(revenue: Double) {
        AdStatsTracker.trackRevenue(adConfig!!.adUnitId, revenue, ssp!!.name)
    }

    constructor(
        adConfig: CoreConfig,
        ssp: SSP
    ) {
        this.adConfig = adConfig
        this.ssp = ssp
    }
}
