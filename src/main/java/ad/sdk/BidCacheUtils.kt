/*
 * AdBid helpers: cache cacheable bids from other SSPs under a lock, check for a non-empty ssp that
 * has not expired, and replace same-SSP bids with a default.
 */
package ad.sdk

import tech.jalvalor.core_sdk.core.AdBid

fun AdBid.addToBidCache(sspName: String) {
    if (ssp != sspName && cacheable) synchronized(AdBidHelper.cacheBidSet) { AdBidHelper.cacheBidSet.add(this) }
}

fun AdBid.isValidBid() = ssp.isNotEmpty() && expiryTime > System.currentTimeMillis()

fun AdBid.resetIfSameSsp(sspName: String) = if (ssp == sspName) AdBid() else this
