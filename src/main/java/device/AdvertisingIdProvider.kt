package device

/**
 * The advertising id the MRAID views report to their creatives (set by the RTB SDK's init).
 */
class AdvertisingIdProvider {
    var advertisingId: String = ""

    companion object {
        @JvmField
        var instance: AdvertisingIdProvider? = null
    }
}
