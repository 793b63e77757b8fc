/*
 * A callback that records a click for the SSP's name, with the optional request parameters, when
 * invoked.
 */
package ads.loader

import ad.sdk.AdStatsTracker
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.ssp.SSP

class SspEventTracker(private val ssp: SSP, private val adSlotInfo: AdRequestParams?) : () -> Unit {
    override fun invoke() {
        AdStatsTracker.trackClick(ssp.name, adSlotInfo)
    }
}
