/*
 * Follows one rewarded interstitial load from one SSP and routes every outcome. Display, click,
 * dismissal and show-failure go on to the caller's listener, and the last two first start a fresh
 * load when AdUtils permits a request. A failed load at priority 1 walks the waterfall: another
 * SSP's valid bid, then further rounds up to maxAttempts, then the final failure. At other
 * priorities, failures per unit id accumulate in AdRetryTracker until a target count is met. Each
 * load outcome decrements the FullScreenAdCache counter, and the reward listener travels along
 * with every reload.
 */
package ads.loader

import android.content.Context
import ad.sdk.AdRetryTracker
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.FrequencyCapper
import ad.sdk.FullScreenAdCache
import ad.sdk.addToBidCache
import ad.sdk.isValidBid
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class RewardedInterstitialAdListener(
    private val price: Double,
    private val attempt: Int,
    private val maxAttempts: Int,
    private val loadTimeout: Int,
    private val startTime: Long,
    private val context: Context,
    private val adUnitId: String,
    private val sspName: String,
    private val placement: String,
    private val onLoaded: () -> Unit,
    private val adInfo: CoreConfig,
    private val adRequest: AdBid,
    private val listener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val notifyOnLoad: Boolean,
    private val bidding: Boolean
) : CrackleAdListener {

    override fun onAdClicked() {
        listener?.onAdClicked()
    }

    override fun onAdDismissed() {
        // A new load begins with the same config, unit id, both listeners and floor price before
        // the caller learns of the dismissal.
        if (AdUtils.isRequestAllowed(adInfo)) {
            RewardedInterstitialWaterfall.loadRewardedInterstitial(
                context,
                adInfo,
                adUnitId,
                listener,
                rewardListener,
                price
            )
        }
        listener?.onAdDismissed()
    }

    override fun onAdDisplayed() {
        // Frequency capping counts the impression before the caller is notified.
        FrequencyCapper.recordImpression(adInfo)
        listener?.onAdDisplayed()
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        // Shared give-up step: passes the error, both listeners and the load settings to
        // notifyLoadFailure.
        fun fail() = RewardedInterstitialWaterfall.notifyLoadFailure(
            adsError,
            context,
            adInfo,
            adUnitId,
            listener,
            rewardListener,
            price,
            notifyOnLoad,
            loadTimeout
        )

        // Decremented on every failure callback before any branch, mirroring the decrement in
        // onAdLoaded.
        FullScreenAdCache.decrementFullScreenCounter(adInfo.adUnitId)
        val sspMap = AdUtils.sspMap

        if (adInfo.priority == 1) {
            // With notifyOnLoad set and a valid bid won by a different SSP, that SSP is loaded
            // next with notification forced to true.
            if (notifyOnLoad && adRequest.isValidBid() && adRequest.ssp != sspName) {
                val ssp =
                    synchronized(sspMap) {
                        // Lookup guarded by the map's own monitor.
                        sspMap[adRequest.ssp]
                    }
                // An unknown bid SSP ends the chain with a failure callback.
                if (ssp != null) {
                    RewardedInterstitialWaterfall.loadFromSsp(
                        ssp,
                        context,
                        adInfo,
                        adUnitId,
                        listener,
                        rewardListener,
                        price,
                        true,
                        onLoaded,
                        attempt,
                        maxAttempts,
                        adRequest.price,
                        adRequest,
                        bidding,
                        placement,
                        loadTimeout
                    )
                } else {
                    fail()
                }
            } else if (attempt < maxAttempts - 1) {
                // With maxAttempts 2, attempt 0 starts round 1 at index 0, while attempt 1 is the
                // last and moves on to the bid fallback.
                RewardedInterstitialWaterfall.loadFromSsps(
                    context,
                    adInfo,
                    adUnitId,
                    listener,
                    rewardListener,
                    price,
                    notifyOnLoad,
                    onLoaded,
                    0,
                    attempt + 1,
                    adRequest,
                    bidding,
                    AdErrors.internalError,
                    loadTimeout
                )
            } else if (adRequest.isValidBid() && adRequest.ssp != sspName) {
                // On the final round the bid's SSP is tried with the caller's notifyOnLoad instead
                // of true.
                val ssp =
                    synchronized(sspMap) {
                        sspMap[adRequest.ssp]
                    }
                if (ssp != null) {
                    RewardedInterstitialWaterfall.loadFromSsp(
                        ssp,
                        context,
                        adInfo,
                        adUnitId,
                        listener,
                        rewardListener,
                        price,
                        notifyOnLoad,
                        onLoaded,
                        attempt,
                        maxAttempts,
                        adRequest.price,
                        adRequest,
                        bidding,
                        placement,
                        loadTimeout
                    )
                } else {
                    fail()
                }
            } else {
                fail()
            }
        } else {
            // Report the failure only once the failure count reaches the expected number of requests
            AdRetryTracker.increment(adUnitId)
            // The target is priority capped by maxAttempts: priority 2 with maxAttempts 5 reports
            // after the second failure and clears the count.
            if (AdRetryTracker.count(adUnitId) == adInfo.priority.coerceAtMost(maxAttempts)) {
                AdRetryTracker.reset(adUnitId)
                fail()
            }
        }

        // Recorded for every failure, whether or not it ended the chain.
        AdStatsTracker.trackLoadDuration(startTime, adInfo.adUnitId, sspName)
    }

    override fun onAdFailedToShow(adsError: AdsError) {
        if (AdUtils.isRequestAllowed(adInfo)) {
            RewardedInterstitialWaterfall.loadRewardedInterstitial(
                context,
                adInfo,
                adUnitId,
                listener,
                rewardListener,
                price
            )
        }
        listener?.onAdFailedToShow(adsError)
    }

    override fun onAdLoaded() {
        FullScreenAdCache.decrementFullScreenCounter(adInfo.adUnitId)
        // Only non-priority-1 loads use the failure count, so only they reset it on success.
        if (adInfo.priority != 1) {
            AdRetryTracker.reset(adUnitId)
        }

        // Caches the bid under the SSP that delivered the ad.
        adRequest.addToBidCache(sspName)

        // onLoaded runs only when this load was asked to notify.
        if (notifyOnLoad) onLoaded()

        AdStatsTracker.trackLoaded(startTime, adInfo.adUnitId, notifyOnLoad, sspName)
    }
}
