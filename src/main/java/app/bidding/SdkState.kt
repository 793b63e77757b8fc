package app.bidding

import ads.bid.BidListener
import network.BidService
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.App
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Device
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Regulation
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.User

/**
 * One bid request's receiver; the companion holds what the RTB SDK's init gathered for every
 * request: the session, app, user, device and regulation objects and the bidder.
 */
internal class SdkState(val listener: BidListener?) {
    companion object {
        @JvmField
        var sessionID: String? = null
        lateinit var app: App
        lateinit var user: User
        lateinit var device: Device
        lateinit var regulation: Regulation
        var bidder: BidService = BidService
    }
}
