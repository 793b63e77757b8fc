package ad.sdk

import java.util.Collections
import tech.jalvalor.core_sdk.core.AdBid

/**
 * Bids kept from earlier requests for later ones.
 */
object AdBidHelper {
    val cacheBidSet: MutableSet<AdBid> = Collections.synchronizedSet(LinkedHashSet())
}
