/*
 * Callback that starts a fresh interstitial load for the receiver, using the current time in
 * milliseconds as a new request id.
 */
package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd

class InterstitialLoadRef(private val receiver: CrackleInterstitialAd) : () -> Unit {
    override fun invoke() {
        CrackleInterstitialAd.Companion.loadAd(
            receiver.context, receiver.adUnitInfo, System.currentTimeMillis().toString(),
            receiver.listener, receiver.floorPrice
        )
    }
}
