/*
 * Shows a cached rewarded ad through its SSP, wrapping callbacks in a RewardedAdListener with
 * showOnLoad true and zero waterfall slots, then clears the ad's cached slot.
 */
package ads.loader

import android.app.Activity
import ad.sdk.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.ssp.SSP

class RewardedShowAction(val activity: Activity, val ad: CrackleRewardedAd) : (SSP, CacheAd) -> Unit {
    override fun invoke(ssp: SSP, cacheAd: CacheAd) {
        val adRequestId = System.currentTimeMillis().toString()
        val loadStartTime = System.currentTimeMillis()
        ssp.showRewardedAd(
            activity, cacheAd.ad,
            RewardedAdListener(
                ad.floorPrice, 0, 0, 0, loadStartTime, activity, adRequestId,
                cacheAd.ssp, cacheAd.ssp, {}, cacheAd.adUnitInfo, cacheAd.inHouseInfo, AdBid(),
                ad.listener, ad.rewardListener, true, false
            ),
            RewardListenerWrapper(ad.rewardListener), LoadCompleteTracker(cacheAd), { PriceCallback(cacheAd)(it.toDoubleOrNull() ?: 0.0) }
        )
        // The cached ad is cleared as soon as showing is started, not when the show ends.
        ad.cachedAd = null
    }
}
