package ad.sdk

import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdPriceList

/**
 * Puts the in-app bids stored at the last save back into the bid cache; bids already expired are
 * left out.
 */
object ThumbCache {
    fun save(list: AdPriceList) {
        val now = System.currentTimeMillis()
        list.prices.filter { it.timestamp > now }.forEach {
            AdBidHelper.cacheBidSet.add(AdBid(it.name, it.amount, true, it.timestamp))
        }
    }
}
