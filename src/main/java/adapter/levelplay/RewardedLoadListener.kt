/*
 * On a successful rewarded load, caches the ad and its revenue in the shared ad manager and
 * registers the completion callback under the auction id. It then reports revenue and tells the
 * caller the ad loaded. A failed load is mapped to an ad error, and every other event is ignored
 * because showing attaches its own listener.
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

// ── Listener: load ───────────────────────────────────────────────────────────
internal class RewardedLoadListener(
    private val listener: CrackleAdListener,
    private val adapter: LevelPlayAdapter,
    private val context: Context,
    private val ad: LevelPlayRewardedAd,
    private val index: Int,
    private val placement: String,
    private val callback: () -> Unit,
    private val onRevenue: (Double) -> Unit,
) : LevelPlayRewardedAdListener {
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        // Scaled by 1000 before caching, so a reported 0.0025 is stored as 2.5, while onRevenue
        // below still receives the unscaled 0.0025.
        val revenue = adInfo.revenue * 1000
        val imp = CrackleAd(revenue, 0, 0)
        AdManager.cacheAd(
            context.applicationContext,
            adapter.name,
            AdFormat.RI,
            ad,
            // fall back to 230 when no positive index was given
            if (index > 0) index else 230,
            placement,
            imp,
        )
        // Stored by auction id so that this callback can be found again from that id.
        LevelPlayAdapter.pendingCallbacks[adInfo.auctionId] = callback
        onRevenue(adInfo.revenue)
        // Called last, so when the caller hears of the load, the ad is already cached and its
        // callback registered.
        listener.onAdLoaded()
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) = listener.onAdFailedToLoad(adapter.toAdError(error))
    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {}
    override fun onAdClicked(adInfo: LevelPlayAdInfo) {}
    override fun onAdClosed(adInfo: LevelPlayAdInfo) {}
    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {}
    override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {}
}
