package ad.sdk

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig

import java.util.Collections
import tech.jalvalor.core_sdk.core.AdBid

/**
 * Bids kept from earlier requests for later ones.
 */
object AdBidHelper {
    val cacheBidSet: MutableSet<AdBid> = Collections.synchronizedSet(LinkedHashSet())
    /**
     * Written from its callers (ads/loader): the bidding step of a request with one SSP at a time.
     * The best valid bid kept for one of the bidding SSPs goes to onBid (and leaves the cache);
     * without one, onNoBid gets NoFill. notifyFailure is the request's own flag.
     */
    fun loadBids(
        context: Context,
        bidSsps: List<NamedAdNetwork>,
        adUnitInfo: CoreConfig,
        notifyFailure: Boolean,
        onNoBid: (AdsError) -> Unit,
        onBid: (AdBid) -> Unit
    ) {
        val names = bidSsps.map { it.ssp.name }
        val bid = synchronized(cacheBidSet) {
            cacheBidSet.removeAll { !it.isValidBid() }
            cacheBidSet.filter { it.ssp in names }.maxByOrNull { it.price }?.also { cacheBidSet.remove(it) }
        }
        if (bid != null) onBid(bid) else onNoBid(AdErrors.NoFill)
    }
}
