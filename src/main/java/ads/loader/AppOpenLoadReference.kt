/*
 * Invoking it loads an app-open ad through CrackleAppOpenAd.sdkHelper, using the receiver's
 * context, ad unit, listener and floor price.
 */
package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd

// Bound reference to CrackleAppOpenAd.loadAndCacheAd.
class AppOpenLoadReference(private val receiver: CrackleAppOpenAd) : () -> Unit {
    override fun invoke() {
        // The third argument is the current epoch time in milliseconds as a string, so each call
        // gets a fresh value.
        CrackleAppOpenAd.sdkHelper.loadAppOpenAd(
            receiver.context,
            receiver.adUnitInfo,
            System.currentTimeMillis().toString(),
            receiver.listener,
            receiver.floorPrice
        )
    }
}
