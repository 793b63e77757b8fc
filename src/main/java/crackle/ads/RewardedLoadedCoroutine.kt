/*
 * When invoked, caches a rewarded ad that has already loaded in AdManager, then reports its price
 * and the load to the caller. The order means the ad is already cached by the time the listener
 * hears of it.
 */
package crackle.ads

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.data.AdDataRewarded

internal class RewardedLoadedCoroutine(
    private val data: AdDataRewarded,
    private val context: Context,
    private val adController: CrackleAdController,
    private val rewardedAd: CrackleRtbRewardedAd,
    private val cacheTime: Int,
    private val placement: String,
    private val callback: (Double) -> Unit,
    private val listener: CrackleAdListener
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This runs on whatever dispatcher the invoking scope uses. Width and height are recorded
        // as zero, and a zero or negative cacheTime falls back to 230.
        AdManager.cacheAd(
            context = context.applicationContext,
            sspName = adController.name,
            adType = AdFormat2.R,
            data = rewardedAd,
            expirationTime = if (cacheTime > 0)
                cacheTime else 230,
            adUnitId = placement,
            adStatus = CrackleAd(
                data.cpm,
                0, 0
            )
        )
        callback(data.cpm / 1000)
        listener.onAdLoaded()
    }
}
