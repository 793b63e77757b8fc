/*
 * Function object that, given a request id, starts an app-open load through
 * CrackleAppOpenAd.sdkHelper with the receiver's context, unit, listener and floor.
 */
package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd

class AppOpenLoadAction(private val receiver: CrackleAppOpenAd) : (String) -> Unit {
    override fun invoke(adRequestId: String) {
        CrackleAppOpenAd.sdkHelper.loadAppOpenAd(
            receiver.context, receiver.adUnitInfo, adRequestId,
            receiver.listener, receiver.floorPrice, true,
            LoadCallback(receiver, adRequestId)
        )
    }
}
