package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import tech.jalvalor.core_sdk.AdsError

/** Receives an SSP adapter's in-app bid. */
@Keep
interface BidCallback {
    fun onBidFailed(adsError: AdsError)

    fun onBidReceived(crackleInAppBid: AdBid)
}

/** The SSP adapters' name for it. */
typealias CrackleInAppListener = BidCallback

/** The bid gathering's name for it (ad.sdk.BidRequestCallback). */
typealias BidListener = BidCallback
