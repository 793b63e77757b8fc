package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd

class InterstitialLoadAdapter(
    val receiver: CrackleInterstitialAd,
) : (String) -> Unit {
    /**
     * Loads adUnitId as the ad unit id with the receiver's own context, config, listener and price. The
     * completion action receives the same id.
     */
    override operator fun invoke(adUnitId: String) {
        CrackleInterstitialAd.loadAd(
            receiver.context,
            receiver.adUnitInfo,
            adUnitId,
            receiver.listener,
            receiver.floorPrice,
            true,
            InterstitialLoadAction(receiver, adUnitId)
        )
    }
}
