package ad.sdk

import android.content.Context
import java.util.Collections
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig

/**
 * Bids kept from earlier requests for later ones.
 */
object AdBidHelper {
    val cacheBidSet: MutableSet<AdBid> = Collections.synchronizedSet(LinkedHashSet())

    /**
     * Asks each bid-capable SSP of the request for a bid at its price. The first bid received is
     * reported (the highest of those in by then) through onBidLoaded; when every SSP has failed,
     * onBidFailed gets the last error.
     */
    fun loadBids(
        context: Context,
        ssps: List<NamedAdNetwork>,
        adUnitInfo: CoreConfig,
        personalized: Boolean,
        onBidFailed: (AdsError) -> Unit,
        onBidLoaded: (AdBid) -> Unit
    ) {
        val adFormat = NewsCardAdapter.resolveFormat(adUnitInfo.placementId)
        if (ssps.isEmpty() || adFormat == null) {
            onBidFailed(AdErrors.NoFill)
            return
        }
        val bids = ArrayList<AdBid>()
        val pendingCount = Ref.IntRef().also { it.element = ssps.size }
        val callback = BidRequestCallback(
            bids, pendingCount,
            { received -> onBidLoaded(received.maxByOrNull { it.price } ?: AdBid()) },
            onBidFailed
        )
        ssps.forEach {
            it.ssp.getBid(
                context, adUnitInfo.resolveSspValue(it.ssp.name), adFormat, it.price,
                personalized, "", callback
            )
        }
    }

    /**
     * Reports once: the bids as soon as one is in, or the error when no SSP is left to answer.
     * A count below zero marks the request as reported.
     */
    fun notifyResult(
        pendingCount: Ref.IntRef,
        onSuccess: (List<AdBid>) -> Unit,
        bids: ArrayList<AdBid>,
        onFailure: (AdsError) -> Unit,
        adsError: AdsError
    ) {
        synchronized(pendingCount) {
            if (pendingCount.element < 0) return
            if (bids.isNotEmpty()) {
                pendingCount.element = -1
                onSuccess(bids.toList())
            } else if (pendingCount.element == 0) {
                pendingCount.element = -1
                onFailure(adsError)
            }
        }
    }
}
