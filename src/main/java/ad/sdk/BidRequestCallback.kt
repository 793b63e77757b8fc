/*
 * Collects received bids into a shared list and reports each outcome, with the shared pending
 * counter and both callbacks, to AdBidHelper.notifyResult.
 */
package ad.sdk

import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.BidListener

class BidRequestCallback(
    val bids: ArrayList<AdBid>,
    val pendingCount: Ref.IntRef,
    val onSuccess: (List<AdBid>) -> Unit,
    val onFailure: (AdsError) -> Unit
) : BidListener {
    /**
     * Decrements the shared counter first, so notifyResult reads the count with this failure
     * already deducted.
     */
    override fun onBidFailed(adsError: AdsError) {
        pendingCount.element -= 1
        AdBidHelper.notifyResult(pendingCount, onSuccess, bids, onFailure, adsError)
    }

    override fun onBidReceived(crackleInAppBid: AdBid) {
        bids.add(crackleInAppBid)
        AdBidHelper.notifyResult(
            pendingCount,
            onSuccess,
            bids,
            onFailure,
            AdErrors.internalError
        )
    }

}
