package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd

class InterstitialLoadAdapter(
    val receiver: CrackleInterstitialAd,
) : (String) -> Unit {
    /**
     * Loads p1 as the ad unit id with the receiver's own context, config, listener and price. The
     * completion action receives the same id.
     */
    override operator fun invoke(p1: String) {
        CrackleInterstitialAd.loadAd(
            receiver.context,
            receiver.adUnitInfo,
            p1,
            receiver.listener,
            receiver.floorPrice,
            true,
            InterstitialLoadAction(receiver, p1)
        )
    }
}
