/*
 * Reports LevelPlay rewarded ad loads to the core SDK. A load caches the LevelPlayRewardedAd under
 * AdFormat.R with a size-less CrackleAd holding its CPM. It records the impression callback under
 * the auction id for the impression data listener in LevelPlayInitializer, reports the raw revenue
 * and notifies the publisher. A failure only forwards a converted error, and display, reward,
 * click, close and info-change events are not forwarded.
 */
package adapter.levelplay

import android.content.Context
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat2 as AdFormat
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class RewardedAdListener(
    private val listener: CrackleAdListener,
    private val adapter: LevelPlayAdapter,
    private val context: Context,
    private val ad: LevelPlayRewardedAd,
    private val floorPrice: Int,
    private val configId: String,
    private val onImpression: () -> Unit,
    private val onRevenue: (Double) -> Unit
) : LevelPlayRewardedAdListener {
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        // Determine CPM
        val cpm = adInfo.revenue * 1000

        // Create core ad
        val ad = CrackleAd(cpm, 0, 0)

        // Cache it
        AdManager.cacheAd(
            context = context.applicationContext,
            sspName = adapter.name,
            adType = AdFormat.R,
            data = this.ad,
            expirationTime = floorPrice.takeIf { it > 0 } ?: 230,
            adUnitId = configId,
            adStatus = ad
        )

        // Remember the impression callback for this auction
        LevelPlayAdapter.auctionCallbacks()[adInfo.auctionId] = onImpression

        // Report revenue
        onRevenue(adInfo.revenue)

        // Tell publisher that ad has been loaded
        listener.onAdLoaded()
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        listener.onAdFailedToLoad(adapter.toAdsError(error))
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        // Nothing to do
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        // Nothing to do
    }

    override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
        // Nothing to do
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        // Nothing to do
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        // Nothing to do
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        // Nothing to do
    }

}
